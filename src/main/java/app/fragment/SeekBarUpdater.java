/*
 * Keeps a seek bar and an elapsed-time label in step with the shared player. It reruns every
 * second through the fragment's handler until it is removed from that handler.
 */
package app.fragment;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.calvavo.activity.HomeActivity;

public final class SeekBarUpdater implements Runnable {
    public final MoreSongFragment owner;
    public final SeekBar seekBar;
    public final TextView titleView;

    public SeekBarUpdater(MoreSongFragment moreSongFragment, SeekBar seekBar, TextView textView) {
        this.owner = moreSongFragment;
        this.seekBar = seekBar;
        this.titleView = textView;
    }

    @Override
    public void run() {
        if (HomeActivity.player != null) {
            // The bar counts whole seconds, so 61500 ms of playback sets progress 61, while the
            // label gets the raw milliseconds.
            this.seekBar.setProgress(HomeActivity.player.getCurrentPosition() / 1000);
            this.titleView.setText(this.owner.formatTime((long) HomeActivity.player.getCurrentPosition()));
        }
        // Reschedules itself every second
        this.owner.mHandler.postDelayed(this, 1000L);
        Log.i("myHandler", "myhandler");
    }
}
