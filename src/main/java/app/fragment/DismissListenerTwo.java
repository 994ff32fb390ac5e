/*
 * On dismiss, removes pending what-0 messages from the owning PlayerFragment's uiHandler, such as
 * the reposts made by ProgressUpdaterTwo.
 */
package app.fragment;

import android.content.DialogInterface;

public final class DismissListenerTwo implements DialogInterface.OnDismissListener {
    public final PlayerFragment owner;

    public DismissListenerTwo(PlayerFragment c) {
      this.owner = c;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.uiHandler.removeMessages(0);
    }
}
