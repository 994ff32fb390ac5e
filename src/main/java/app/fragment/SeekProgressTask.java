/*
 * Refreshes a seek bar and an elapsed-time label from the HomeActivity player once a second by
 * reposting itself on the host's main handler. It keeps rescheduling even with no player, so the
 * loop ends only when its messages are removed, as DismissCallbackListener does.
 */
package app.fragment;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.calvavo.activity.HomeActivity;

public final class SeekProgressTask implements Runnable {
  public final AllSongsFragment host;
  public final SeekBar seekBar;
  public final TextView timeView;

  @Override
  public void run() {
    if (HomeActivity.player != null) {
      // Integer division truncates, so 61999 ms gives progress 61, the seconds scale the seek
      // listeners multiply back by 1000.
      int seconds = HomeActivity.player.getCurrentPosition() / 1000;
      seekBar.setProgress(seconds);
      timeView.setText(host.formatDuration((long) HomeActivity.player.getCurrentPosition()));
    }
    // Reposts even when the player is null, so the ticker survives until a player exists.
    host.mainHandler.postDelayed(this, 1000);
    Log.i("myHandler", "myhandler");
  }

  public SeekProgressTask(AllSongsFragment host, SeekBar seekBar, TextView timeView) {
    this.host = host;
    this.seekBar = seekBar;
    this.timeView = timeView;
  }
}
