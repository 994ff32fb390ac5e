/*
 * Handles clicks for the bottom card, the toolbar and the player dialog of two song-list screens
 * in one listener class, chosen by the constructor's type and by the runtime class of target. Type
 * 1 builds the player dialog from the shared HomeActivity player and the current song. It fills
 * the cover, texts and times, reads the favourite state from the database, and gives the dialog's
 * buttons further listeners that hold the fragment. Both screens follow the same steps but use
 * different fragment members, such as musicDialog or playerDialog, and formatTime or
 * formatDuration.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.permission.PrefManager;
import app.viewmodel.MoreSongViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import unnamed.PlaylistNavAClickListener;
import unnamed.PlaylistNavEClickListener;
import unnamed.SongPlaybackClickListener;
import unnamed.SongPlaybackEClickListener;

/**
 * One click handler for three views of MoreSongFragment, selected by type. 0 is play/pause on the
 * card, 1 is tapping the card to open the player dialog, and 2 is toolbar navigation back. target
 * must be a MoreSongFragment for all three; an AllSongsFragment target is handled by
 * onAllSongsClick.
 */
public final class PlayerClickListener implements View.OnClickListener {

    /**
     * 0, 1 or 2 for a MoreSongFragment target; any other value reaches throw null.
     */
    public final int type;
    /**
     * Kept as Object and cast on each click according to its runtime class.
     */
    public final Object target;

    public PlayerClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // The AllSongsFragment test comes before the type switch, so for that target every type
        // goes to onAllSongsClick.
        if (this.target instanceof AllSongsFragment) {
            onAllSongsClick();
            return;
        }
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // throw null throws NullPointerException for an unknown type.
                    throw null;
                }
                ComponentActivity activity = ((MoreSongFragment) this.target).getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                // Back navigation uses the hosting activity's back handling; a detached fragment
                // ends in NullPointerException above.
                activity.onBackPressed();
                return;
            }
            // Without a current song the card click does nothing.
            if (HomeActivity.currentSong != null) {
                ProgressBar progressBar = ((MoreSongFragment) this.target).progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                }
                // The player dialog only opens once the song has finished loading
                if (progressBar.getVisibility() == 4) {
                    MoreSongFragment fragment = (MoreSongFragment) this.target;
                    CalvavoSong currentSong = HomeActivity.currentSong;
                    if (currentSong == null) {
                        Intrinsics.throwNpe();
                    }
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customizedAlert);
                    Context inflaterContext = fragment.getContext();
                    if (inflaterContext == null) {
                        Intrinsics.throwNpe();
                    }
                    View dialogView = LayoutInflater.from(inflaterContext).inflate(R.layout.custome_musicplayer_dialog, null);
                    builder.setView(dialogView);
                    // show builds and displays the dialog in one call; storing it in musicDialog
                    // lets the fragment's completion listener dismiss it.
                    Dialog dialog = builder.show();
                    fragment.musicDialog = dialog;
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }
                    dialog.setOnDismissListener(new DismissListenerThree(fragment));
                    SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekbar);
                    ImageView imgPlayPause = (ImageView) dialogView.findViewById(R.id.img_playPause);
                    ImageView imgPlayNext = (ImageView) dialogView.findViewById(R.id.img_playNext);
                    ImageView imgPlayPrevious = (ImageView) dialogView.findViewById(R.id.img_playPrevious);
                    ImageView imgSongCover = (ImageView) dialogView.findViewById(R.id.img_songCover);
                    ImageView imgClose = (ImageView) dialogView.findViewById(R.id.img_Close);
                    TextView txtSongTitle = (TextView) dialogView.findViewById(R.id.txt_songTitle);
                    TextView txtSongSinger = (TextView) dialogView.findViewById(R.id.txt_songSinger);
                    TextView txtStartTime = (TextView) dialogView.findViewById(R.id.txt_startTime);
                    TextView txtEndTime = (TextView) dialogView.findViewById(R.id.txt_endTime);
                    ImageView imgFav = (ImageView) dialogView.findViewById(R.id.img_favorite);
                    ImageView imgLooping = (ImageView) dialogView.findViewById(R.id.img_looping);
                    ImageView imgDownload = (ImageView) dialogView.findViewById(R.id.img_download);
                    // PlaylistNavAClickListener is attached to close, looping, next and previous
                    // with types 0 to 3. Types 0, 2 and 3 get the fragment and type 1 the looping
                    // view.
                    imgClose.setOnClickListener(new PlaylistNavAClickListener(0, fragment));
                    RequestCreator picassoImage = Picasso.get().load(currentSong.getSongImgLink());
                    picassoImage.placeholder(R.drawable.ic_music_note);
                    picassoImage.fit();
                    picassoImage.centerCrop();
                    picassoImage.into(imgSongCover, null);
                    PrefManager prefManager = fragment.prefManager;
                    if (prefManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    }
                    txtSongTitle.setText(prefManager.format(currentSong.getSongTitle()));
                    PrefManager prefManager2 = fragment.prefManager;
                    if (prefManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    }
                    txtSongSinger.setText(prefManager2.format(currentSong.getSongSinger()));
                    // Both times are read from the shared player as it stands when the dialog
                    // opens.
                    txtStartTime.setText(fragment.formatTime(HomeActivity.player.getCurrentPosition()));
                    // The seek bar counts whole seconds: a 215000 ms song gives a maximum of 215,
                    // and the end label shows "03:35".
                    seekBar.setMax(HomeActivity.player.getDuration() / 1000);
                    txtEndTime.setText(fragment.formatTime(HomeActivity.player.getDuration()));
                    // IntRef gives the favourite click listener a mutable count it shares with
                    // this method; a non-zero countById result selects the filled icon.
                    Ref.IntRef isFav = new Ref.IntRef();
                    MoreSongViewModel mViewModel = fragment.mViewModel;
                    if (mViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    }
                    int songId = currentSong.getSongId();
                    SongRepository repository = mViewModel.repository;
                    if (repository == null) {
                        Intrinsics.throwNpe();
                    }
                    imgFav.setImageResource((isFav.element = ((SongDaoImpl) repository.songDao).countById(songId)) != 0
                            ? R.drawable.ic_favorite_fill
                            : R.drawable.ic_favorite_border);
                    imgFav.setOnClickListener(new FavoriteClickListener3(fragment, isFav, currentSong, imgFav));
                    // The looping state is only read here, and the background marks it.
                    imgLooping.setBackgroundResource(HomeActivity.player.isLooping() ? R.drawable.bg_circle_black
                            : R.drawable.bg_circle);
                    imgLooping.setOnClickListener(new PlaylistNavAClickListener(1, imgLooping));
                    imgPlayPause.setImageResource(HomeActivity.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                    // SongPlaybackClickListener type 0 gets the dialog's play/pause button, and
                    // type 1 on the download button gets the current song.
                    imgPlayPause.setOnClickListener(new SongPlaybackClickListener(0, fragment, imgPlayPause));
                    imgPlayNext.setOnClickListener(new PlaylistNavAClickListener(2, fragment));
                    imgPlayPrevious.setOnClickListener(new PlaylistNavAClickListener(3, fragment));
                    imgDownload.setOnClickListener(new SongPlaybackClickListener(1, fragment, currentSong));
                    Activity activity = fragment.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // runOnUiThread runs the updater at once when already on the UI thread,
                    // otherwise it posts it; the updater gets the seek bar and the start-time
                    // label.
                    activity.runOnUiThread(new SeekBarUpdater(fragment, seekBar, txtStartTime));
                    // SeekBarPlayListener receives the dialog's play/pause button.
                    seekBar.setOnSeekBarChangeListener(new SeekBarPlayListener(imgPlayPause));
                }
            }
            return;
        }
        // Type 0: pausing stops the animation but leaves it visible. Resuming makes it visible and
        // restarts it, because updateBottomCard may have hidden it while loading or paused.
        if (HomeActivity.player.isPlaying()) {
            HomeActivity.player.pause();
            ((MoreSongFragment) this.target).getPlayPauseButton().setImageResource(R.drawable.ic_play);
            ((MoreSongFragment) this.target).getLottieSound().pauseAnimation();
        } else {
            HomeActivity.player.start();
            ((MoreSongFragment) this.target).getPlayPauseButton().setImageResource(R.drawable.ic_pause);
            ((MoreSongFragment) this.target).getLottieSound().setVisibility(0);
            ((MoreSongFragment) this.target).getLottieSound().playAnimation();
        }
    }

    /**
     * For an AllSongsFragment target: 0 toggles play and pause on the bottom card, and 1 opens the
     * player dialog.
     */
    public final void onAllSongsClick() {
        int i = this.type;
        // Same play/pause toggle as type 0 above, using the AllSongsFragment members.
        if (i == 0) {
            if (HomeActivity.player.isPlaying()) {
                HomeActivity.player.pause();
                ((AllSongsFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
                ((AllSongsFragment) this.target).getLottieSound().pauseAnimation();
                return;
            }
            HomeActivity.player.start();
            ((AllSongsFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
            ((AllSongsFragment) this.target).getLottieSound().setVisibility(View.VISIBLE);
            ((AllSongsFragment) this.target).getLottieSound().playAnimation();
        } else if (i == 1) {
            // Same guard as the other screen: a current song and an INVISIBLE progress bar.
            if (HomeActivity.currentSong != null
                    && ((AllSongsFragment) this.target).progressBar.getVisibility() == View.INVISIBLE) {
                AllSongsFragment allSongsFragment = (AllSongsFragment) this.target;
                CalvavoSong song = HomeActivity.currentSong;
                AlertDialog.Builder builder = new AlertDialog.Builder(allSongsFragment.getContext(), R.style.customizedAlert);
                View dialogView = LayoutInflater.from(allSongsFragment.getContext()).inflate(R.layout.custome_musicplayer_dialog, null);
                builder.setView(dialogView);
                Dialog dialog = builder.show();
                // Kept in playerDialog, the counterpart of musicDialog on the other screen.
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
                // PlaylistNavEClickListener and SongPlaybackEClickListener get the same types on
                // the same buttons as their counterparts above.
                imgClose.setOnClickListener(new PlaylistNavEClickListener(0, allSongsFragment));
                RequestCreator requestCreator = Picasso.get().load(song.getSongImgLink());
                requestCreator.placeholder(R.drawable.ic_music_note);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(songCover, null);
                txtTitle.setText(allSongsFragment.prefManager.format(song.getSongTitle()));
                txtSinger.setText(allSongsFragment.prefManager.format(song.getSongSinger()));
                txtStartTime.setText(allSongsFragment.formatDuration((long) HomeActivity.player.getCurrentPosition()));
                seekBar.setMax(HomeActivity.player.getDuration() / 1000);
                txtEndTime.setText(allSongsFragment.formatDuration((long) HomeActivity.player.getDuration()));
                // Shared with the favourite toggle, which updates it on each click
                Ref.IntRef favorite = new Ref.IntRef();
                // The favourite count comes from the view model's repository; the cast requires
                // its songDao to be a SongDaoImpl.
                SongDaoImpl songDao = (SongDaoImpl) allSongsFragment.mViewModel.repository.songDao;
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
                // SeekProgressTask plays the part of SeekBarUpdater for this screen and gets the
                // same seek bar and label.
                activity.runOnUiThread(new SeekProgressTask(allSongsFragment, seekBar, txtStartTime));
                seekBar.setOnSeekBarChangeListener(new SeekBarPlayListener(imgTogglePlay));
            }
        } else {
            // For this target, types other than 0 and 1, including 2, end in NullPointerException
            // from throw null.
            throw null;
        }
    }
}
