/*
 * Turns user drags on a seek bar into seeks on HomeActivity.player, with progress in seconds, so
 * 30 means 30000 ms. If the player is not playing, it is started and the icon shows the pause
 * drawable before the seek.
 */
package app.fragment;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

import u.p.c.g;

public final class SeekBarListenerThree implements SeekBar.OnSeekBarChangeListener {

    public final ImageView icon;

    public SeekBarListenerThree(ImageView icon){
        this.icon = icon;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) g.a("seekBar");
        if(HomeActivity.player != null){
            // Progress set from code comes through with fromUser false and is ignored, so periodic
            // position updates cause no seek.
            if(fromUser) {
                if(!HomeActivity.player.isPlaying()){
                    HomeActivity.player.start();
                    icon.setImageResource(R.drawable.ic_pause);
                }
                HomeActivity.player.seekTo(progress*1000);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) g.a("seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) g.a("seekBar");
    }
}
