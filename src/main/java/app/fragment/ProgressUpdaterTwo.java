/*
 * Reposts itself every 1000 ms on PlayerFragment.uiHandler, setting the seek bar to the player
 * position in whole seconds (for example 90400 ms becomes 90) and the label to formatDuration of
 * that position. It keeps rescheduling when no player exists, until what-0 messages are removed
 * from the handler.
 */
package app.fragment;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.calvavo.activity.HomeActivity;

public final class ProgressUpdaterTwo implements Runnable {
    public final PlayerFragment owner;
    public final SeekBar seekBar;
    public final TextView timeLabel;

    public ProgressUpdaterTwo(PlayerFragment c, SeekBar sb, TextView tv) {
      this.owner = c;
      this.seekBar = sb;
      this.timeLabel = tv;
    }

    @Override
    public void run() {
        if (HomeActivity.player != null) {
            seekBar.setProgress(HomeActivity.player.getCurrentPosition() / 1000);
            timeLabel.setText(owner.formatDuration((long)HomeActivity.player.getCurrentPosition()));
        }
        owner.uiHandler.postDelayed(this, 1000);
        Log.i("myHandler", "myhandler");
    }
}
