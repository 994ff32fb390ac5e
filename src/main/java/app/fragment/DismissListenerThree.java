/*
 * When the dialog closes, clears pending messages with what 0 from the owning MoreSongFragment's
 * mHandler, stopping anything still queued there.
 */
package app.fragment;

import android.content.DialogInterface;

public final class DismissListenerThree implements DialogInterface.OnDismissListener {
    public final MoreSongFragment owner;

    public DismissListenerThree(MoreSongFragment c) {
      this.owner = c;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.mHandler.removeMessages(0);
    }
}
