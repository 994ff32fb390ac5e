/*
 * Opens this app's own Google Play listing through a VIEW intent when the dialog button is
 * pressed. The details link is built from the running package name, so it follows whatever package
 * the build uses.
 */
package app.start.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvidor.calvavo.activity.StartActivity;

public final class StoreLinkClickListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public StoreLinkClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}
