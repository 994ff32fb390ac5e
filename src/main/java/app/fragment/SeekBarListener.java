/*
 * Seeks HomeActivity.player when the user drags the seek bar. Progress counts seconds, so a drag
 * to 42 seeks to 42000 ms; a paused player is started first and the icon swaps to the pause
 * drawable.
 */
package app.fragment;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

import u.p.c.g;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ImageView icon;

    public SeekBarListener(ImageView icon){
        this.icon = icon;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) g.a("seekBar");
        if(HomeActivity.player != null){
            // Updates made with setProgress from code arrive with fromUser false, so the
            // once-a-second position refresh never triggers a seek.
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
