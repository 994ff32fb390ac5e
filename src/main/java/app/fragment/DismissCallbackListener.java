/*
 * When a dialog is dismissed, removes pending messages with code 0 from the host fragment's main
 * handler, the handler SeekProgressTask reposts itself on.
 */
package app.fragment;

import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
  public final AllSongsFragment host;

  @Override public final void onDismiss(DialogInterface it) {
    host.mainHandler.removeMessages(0);
  }

  public DismissCallbackListener(AllSongsFragment host) {
    this.host = host;
  }
}
