/*
 * Stops the search fragment's pending handler work on dialog dismissal by removing code-0
 * messages, the code SeekProgressTicker's reposts carry.
 */
package app.fragment;

import android.content.DialogInterface;

public final class ProgressDialogDismissListener implements DialogInterface.OnDismissListener {
  public final SearchResultFragment host;

  @Override public final void onDismiss(DialogInterface it) {
    this.host.handler.removeMessages(0);
  }

  public ProgressDialogDismissListener(SearchResultFragment host) {
    this.host = host;
  }
}
