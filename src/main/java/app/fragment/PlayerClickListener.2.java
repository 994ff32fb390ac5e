package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.calvavo.database.SongDaoImpl;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Ref;

/**
 * actionId picks the behaviour. 0 toggles play and pause on the bottom card, and 1 opens the
 * player dialog. target must be an AllSongsFragment for both.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    public PlayerClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any other actionId throws a NullPointerException.
        int i = this.actionId;
        if (i == 0) {
            if (HomeActivity.player.isPlaying()) {
                HomeActivity.player.pause();
                ((AllSongsFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
                ((AllSongsFragment) this.target).getLottieSound().e();
                return;
            }
            HomeActivity.player.start();
            ((AllSongsFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
            ((AllSongsFragment) this.target).getLottieSound().setVisibility(View.VISIBLE);
            ((AllSongsFragment) this.target).getLottieSound().f();
        } else if (i == 1) {
            // The dialog opens only when a song is set and the spinner is hidden, so getDuration
            // and getCurrentPosition are never read while the stream is still preparing.
            if (HomeActivity.currentSong != null
                    && ((AllSongsFragment) this.target).progressBar.getVisibility() == View.INVISIBLE) {
                AllSongsFragment allSongsFragment = (AllSongsFragment) this.target;
                CalvavoSong song = HomeActivity.currentSong;
                AlertDialog.Builder builder = new AlertDialog.Builder(allSongsFragment.getContext(), R.style.customizedAlert);
                View dialogView = LayoutInflater.from(allSongsFragment.getContext()).inflate(R.layout.custome_musicplayer_dialog, null);
                builder.setView(dialogView);
                Dialog dialog = builder.show();
                // Stored so the completion listener can dismiss the dialog when it advances to the
                // next song.
                allSongsFragment.playerDialog = dialog;
                dialog.setOnDismissListener(new DismissCallbackListener(allSongsFragment));
                SeekBar seekBar = dialogView.findViewById(R.id.seekbar);
                ImageView imgTogglePlay = dialogView.findViewById(R.id.img_playPause);
                ImageView imgNext = dialogView.findViewById(R.id.img_playNext);
                ImageView imgPrevious = dialogView.findViewById(R.id.img_playPrevious);
                ImageView songCover = dialogView.findViewById(R.id.img_songCover);
                ImageView imgClose = dialogView.findViewById(R.id.img_Close);
                TextView txtTitle = dialogView.findViewById(R.id.txt_songTitle);
                TextView txtSinger = dialogView.findViewById(R.id.txt_songSinger);
                TextView txtStartTime = dialogView.findViewById(R.id.txt_startTime);
                TextView txtEndTime = dialogView.findViewById(R.id.txt_endTime);
                ImageView btnFav = dialogView.findViewById(R.id.img_favorite);
                ImageView btnLooping = dialogView.findViewById(R.id.img_looping);
                ImageView btnDownload = dialogView.findViewById(R.id.img_download);
                imgClose.setOnClickListener(new PlaylistNavEClickListener(0, allSongsFragment));
                RequestCreator requestCreator = Picasso.get().load(song.getSongImgLink());
                requestCreator.placeholder(R.drawable.ic_music_note);
                requestCreator.c = true;
                requestCreator.a();
                requestCreator.into(songCover, null);
                txtTitle.setText(allSongsFragment.prefManager.getText(song.getSongTitle()));
                txtSinger.setText(allSongsFragment.prefManager.getText(song.getSongSinger()));
                txtStartTime.setText(allSongsFragment.formatDuration((long) HomeActivity.player.getCurrentPosition()));
                // The seek bar works in whole seconds. A 215000 ms track gives a max of 215.
                seekBar.setMax(HomeActivity.player.getDuration() / 1000);
                txtEndTime.setText(allSongsFragment.formatDuration((long) HomeActivity.player.getDuration()));
                // Shared with the favourite toggle, which updates it on each click
                Ref.IntRef favorite = new Ref.IntRef();
                SongDaoImpl songDao = (SongDaoImpl) allSongsFragment.mViewModel.repository.songDao;
                // Treated as a flag, where any non-zero value shows the filled heart.
                favorite.element = songDao.countById(song.getSongId());
                btnFav.setImageResource(favorite.element != 0 ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite_border);
                btnFav.setOnClickListener(new FavoriteToggleListener(allSongsFragment, favorite, song, btnFav));
                btnLooping.setBackgroundResource(HomeActivity.player.isLooping() ? R.drawable.bg_circle_black
                        : R.drawable.bg_circle);
                btnLooping.setOnClickListener(new PlaylistNavEClickListener(1, btnLooping));
                imgTogglePlay.setImageResource(HomeActivity.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                imgTogglePlay.setOnClickListener(new SongPlaybackEClickListener(0, allSongsFragment, imgTogglePlay));
                imgNext.setOnClickListener(new PlaylistNavEClickListener(2, allSongsFragment));
                imgPrevious.setOnClickListener(new PlaylistNavEClickListener(3, allSongsFragment));
                btnDownload.setOnClickListener(new SongPlaybackEClickListener(1, allSongsFragment, song));
                Activity activity = allSongsFragment.getActivity();
                // SeekProgressTask runs first on the UI thread. The seek listener is attached
                // after it.
                activity.runOnUiThread(new SeekProgressTask(allSongsFragment, seekBar, txtStartTime));
                seekBar.setOnSeekBarChangeListener(new SeekBarPlayListener(imgTogglePlay));
            }
        } else {
            throw null;
        }
    }
}
