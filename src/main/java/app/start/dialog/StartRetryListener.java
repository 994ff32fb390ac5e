/*
 * Handles a dialog button press by calling StartActivity's static retry with the stored activity.
 * The button that was pressed is ignored.
 */
package app.start.dialog;

import android.content.DialogInterface;

import com.solvidor.calvavo.activity.StartActivity;

public final class StartRetryListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public StartRetryListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StartActivity.retry(this.activity);
    }
}
