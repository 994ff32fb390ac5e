/*
 * Implements OnCancelListener, so it fires when the dialog is cancelled, not on every dismissal.
 * The event goes to StartActivity's static onDialogCancel with this activity.
 */
package app.start.dialog;

import android.content.DialogInterface;

import com.solvidor.calvavo.activity.StartActivity;

public final class StartDismissListener implements DialogInterface.OnCancelListener {
    public final StartActivity activity;

    public StartDismissListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        StartActivity.onDialogCancel(this.activity);
    }
}
