/*
 * Finishes StartActivity when its dialog is cancelled, such as by Back or an outside tap, rather
 * than leaving the start screen open.
 */
package app.start.dialog;

import android.content.DialogInterface;

import com.solvidor.calvavo.activity.StartActivity;

public final class StartCancelListener implements DialogInterface.OnCancelListener {
    public final StartActivity activity;

    public StartCancelListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
