/*
 * On dismiss, removes pending messages with what 0 from the owning ClassicFragment's mainHandler,
 * such as ProgressUpdater's repeating posts.
 */
package app.fragment;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final ClassicFragment owner;


    public DialogDismissListener(ClassicFragment c) {
      this.owner = c;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.mainHandler.removeMessages(0);
    }
}
