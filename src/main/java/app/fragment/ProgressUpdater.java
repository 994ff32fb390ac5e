/*
 * Runnable that reposts itself on ClassicFragment.mainHandler every 1000 ms, moving the seek bar
 * to the player position in whole seconds (65500 ms gives 65) and showing that position through
 * formatDuration. It keeps rescheduling even while no player exists; removing what-0 messages from
 * the handler stops the loop.
 */
package app.fragment;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.calvavo.activity.HomeActivity;

public final class ProgressUpdater implements Runnable {
    public final ClassicFragment owner;
    public final SeekBar seekBar;
    public final TextView timeLabel;

    public ProgressUpdater(ClassicFragment c, SeekBar sb, TextView tv) {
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
        owner.mainHandler.postDelayed(this, 1000);
        Log.i("myHandler", "myhandler");
    }
}
