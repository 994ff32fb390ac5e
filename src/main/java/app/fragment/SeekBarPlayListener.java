/*
 * Drives the HomeActivity player from a seek bar measured in seconds. When the user drags it, a
 * paused player is started, the play button shows the pause image, and playback jumps to the
 * chosen second. Programmatic progress updates leave the player alone.
 */
package app.fragment;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

public final class SeekBarPlayListener implements SeekBar.OnSeekBarChangeListener {
  public final ImageView imageView;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Without fromUser, the once-per-second progress updates would trigger a seek on every tick.
    if (HomeActivity.player != null && fromUser) {
      if (!HomeActivity.player.isPlaying()) {
        HomeActivity.player.start();
        this.imageView.setImageResource(R.drawable.ic_pause);
      }
      // Converts seconds back to milliseconds; progress 12 seeks to 12000 ms.
      HomeActivity.player.seekTo(progress * 1000);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  public SeekBarPlayListener(ImageView imageView) {
    this.imageView = imageView;
  }
}
