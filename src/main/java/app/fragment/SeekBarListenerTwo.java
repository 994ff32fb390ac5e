/*
 * Moves HomeActivity.player to the dragged position, treating progress as seconds: a value of 75
 * becomes seekTo(75000). A stopped or paused player is started first, and the icon is set to the
 * pause drawable.
 */
package app.fragment;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

import u.p.c.g;

public final class SeekBarListenerTwo implements SeekBar.OnSeekBarChangeListener {

    public final ImageView icon;

    public SeekBarListenerTwo(ImageView icon){
        this.icon = icon;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) g.a("seekBar");
        if(HomeActivity.player != null){
            // Only user drags pass this check; setProgress calls from the position updater report
            // fromUser false and cause no seek.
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
