package app.util;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/** Short messages to the user: a toast, or a dialog with an OK button. */
public final class MessageUtil {
    /**
     * The class holds no state, so one shared instance serves all callers.
     */
    public static final MessageUtil INSTANCE = new MessageUtil();

    public final void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public final void showDialogbox(String message, Context context) {
        // With a null listener, OK only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
