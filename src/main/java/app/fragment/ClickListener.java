/*
 * Dispatches clicks for the search-result screen according to a small integer type. Type 0 toggles
 * play and pause on the shared player held in HomeActivity and updates the bottom bar's icon and
 * sound animation. Type 1 opens a full player dialog for HomeActivity.currentSong, and type 2 goes
 * back through the hosting activity. Every branch casts the target to SearchResultFragment and
 * reads its views, prefManager and view model; the dialog branch also stores the dialog in the
 * fragment's playerDialog field. The dialog's buttons are wired to other listeners that receive
 * the same fragment, and a SeekProgressTicker is started with the seek bar and elapsed-time label.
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

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.permission.PrefManager;
import app.viewmodel.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import unnamed.PlaylistNavClickListener;
import unnamed.SongPlaybackBClickListener;

/**
 * One instance is created per clickable view: the fragment uses type 0 for the bottom play/pause
 * image, 1 for the bottom card and 2 for the toolbar navigation icon.
 */
public final class ClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick. Any value other than 0, 1 or 2 ends in a throw.
     */
    public final int type;
    /**
     * Passed to whichever branch runs. Every branch casts it to SearchResultFragment, so any other
     * object fails with a ClassCastException.
     */
    public final Object target;

    public ClickListener(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        int i = this.type;
        // The checks are nested as negations: type 0 falls through to the final else-if chain,
        // type 1 reaches the middle block, and type 2 reaches the innermost block.
        if (i != 0)
        {
            if (i != 1)
            {
                // Throwing null raises a NullPointerException, so an unknown type crashes on click
                // rather than being ignored.
                if (i != 2)
                    throw null;
                else
                {
                    // Type 2 hands leaving the screen to the activity's own back handling instead
                    // of touching fragments itself.
                    ComponentActivity activity = ((SearchResultFragment) this.target).getActivity();
                    if (activity == null)
                    {
                        Intrinsics.throwNpe();
                    }

                    activity.onBackPressed();
                }
            } else
            {
                // Type 1 does nothing at all while no song has been chosen.
                if (HomeActivity.currentSong != null)
                {
                    ProgressBar progressBar = ((SearchResultFragment) this.target).progressBar;
                    if (progressBar == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    }


                    // The dialog opens only while the progress bar is INVISIBLE. showBottomCard
                    // and the fragment's prepared listener set that state once the current song is
                    // ready, so a tap on the card while the song is still loading is ignored.
                    if (progressBar.getVisibility() == View.INVISIBLE)
                    {
                        SearchResultFragment fragment = (SearchResultFragment) this.target;

                        {
                            CalvavoSong song = HomeActivity.currentSong;
                            if (song == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            // Opens the full music player dialog for the current song.
                            Context context = fragment.getContext();
                            if (context == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            // The layout is inflated with a null parent because the builder
                            // attaches it as the dialog's content.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customizedAlert);
                            Context inflaterContext = fragment.getContext();
                            if (inflaterContext == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            View dialogView = LayoutInflater.from(inflaterContext)
                                    .inflate(R.layout.custome_musicplayer_dialog, null);
                            builder.setView(dialogView);
                            // show() both creates and displays the dialog. The reference is kept
                            // in the fragment so its completion listener can dismiss the dialog
                            // when playback moves to the next row.
                            Dialog dialog = builder.show();
                            fragment.playerDialog = dialog;
                            if (dialog == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            dialog.setOnDismissListener(new ProgressDialogDismissListener(fragment));
                            // Each lookup is checked non-null under its id name, so a layout
                            // lacking any of these ids fails at that lookup with the name in the
                            // message.
                            View found = dialogView.findViewById(R.id.seekbar);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.seekbar)");
                            SeekBar seekBar = (SeekBar) found;
                            found = dialogView.findViewById(R.id.img_playPause);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_playPause)");
                            ImageView playButton = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_playNext);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_playNext)");
                            ImageView playNext = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_playPrevious);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_playPrevious)");
                            ImageView playPrevious = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_songCover);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_songCover)");
                            ImageView imgCover = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_Close);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_Close)");
                            ImageView imgClose = (ImageView) found;
                            found = dialogView.findViewById(R.id.txt_songTitle);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.txt_songTitle)");
                            TextView txtSongTitle = (TextView) found;
                            found = dialogView.findViewById(R.id.txt_songSinger);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.txt_songSinger)");
                            TextView txtSongSinger = (TextView) found;
                            found = dialogView.findViewById(R.id.txt_startTime);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.txt_startTime)");
                            TextView txtStartTime = (TextView) found;
                            found = dialogView.findViewById(R.id.txt_endTime);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.txt_endTime)");
                            TextView txtEndTime = (TextView) found;
                            found = dialogView.findViewById(R.id.img_favorite);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_favorite)");
                            ImageView favoriteImage = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_looping);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_looping)");
                            ImageView imgLooping = (ImageView) found;
                            found = dialogView.findViewById(R.id.img_download);
                            Intrinsics.checkExpressionValueIsNotNull(found, "dialogView.findViewById(R.id.img_download)");
                            ImageView imgDownLoad = (ImageView) found;
                            imgClose.setOnClickListener(new PlaylistNavClickListener(0, fragment));


                            // The cover loads asynchronously, and the music-note drawable is shown
                            // until the image arrives.
                            Picasso.get().load(song.getSongImgLink()).placeholder(R.drawable.ic_music_note).fit().centerCrop().into(imgCover);
                            PrefManager prefManager = fragment.prefManager;
                            if (prefManager == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            }

                            // Title and singer pass through prefManager.format, the same as on the
                            // bottom card, so both places show identical text.
                            txtSongTitle.setText(prefManager.format(song.getSongTitle()));
                            prefManager = fragment.prefManager;
                            if (prefManager == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            }

                            txtSongSinger.setText(prefManager.format(song.getSongSinger()));
                            // Position and duration are in milliseconds, but the seek bar works in
                            // whole seconds. For example, a 215,400 ms song gives a seek-bar max
                            // of 215, and formatTime makes the end label read 03:35.
                            txtStartTime.setText(fragment.formatTime(HomeActivity.player.getCurrentPosition()));
                            seekBar.setMax(HomeActivity.player.getDuration() / 1000);
                            txtEndTime.setText(fragment.formatTime(HomeActivity.player.getDuration()));
                            // An IntRef lets FavoriteClickListener read and change the favourite
                            // count after this method has returned.
                            Ref.IntRef favorite = new Ref.IntRef();
                            SearchViewModel viewModel = fragment.mViewModel;
                            if (fragment.mViewModel == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            }

                            int songId = song.getSongId();
                            SongRepository repository = viewModel.repository;
                            if (repository == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            // The favourite state is read from the song DAO: any nonzero count for
                            // this id shows the filled heart, and zero shows the outline.
                            favorite.element = ((SongDaoImpl) repository.songDao).countById(songId);
                            favoriteImage.setImageResource(favorite.element != 0 ?
                                    R.drawable.ic_favorite_fill : R.drawable.ic_favorite_border);
                            favoriteImage.setOnClickListener((View.OnClickListener) (new FavoriteClickListener(
                                    fragment, favorite, song, favoriteImage)));
                            // Looping is shown only through the background: a black circle while
                            // the player loops, a plain one otherwise.
                            int drawable = HomeActivity.player.isLooping() ?
                                    R.drawable.bg_circle_black : R.drawable.bg_circle;
                            imgLooping.setBackgroundResource(drawable);
                            imgLooping.setOnClickListener((View.OnClickListener) (new PlaylistNavClickListener(
                                    1, imgLooping)));

                            // The initial icon mirrors the player's state at the moment the dialog
                            // opens.
                            int res = HomeActivity.player.isPlaying() ?
                                    R.drawable.ic_pause : R.drawable.ic_play;

                            playButton.setImageResource(res);
                            playButton.setOnClickListener((View.OnClickListener) (new SongPlaybackBClickListener(
                                    0, fragment, playButton)));
                            playNext.setOnClickListener((View.OnClickListener) (new PlaylistNavClickListener(
                                    2, fragment)));
                            playPrevious.setOnClickListener((View.OnClickListener) (new PlaylistNavClickListener(
                                    3, fragment)));
                            imgDownLoad.setOnClickListener((View.OnClickListener) (new SongPlaybackBClickListener(
                                    1, fragment, song)));
                            Activity activity = fragment.getActivity();
                            if (activity == null)
                            {
                                Intrinsics.throwNpe();
                            }

                            // runOnUiThread runs the ticker immediately when called on the UI
                            // thread, which is where click handlers run. It is given the seek bar
                            // and the elapsed-time label to update.
                            activity.runOnUiThread((Runnable) (new SeekProgressTicker(fragment, seekBar, txtStartTime)));
                            seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) (new PlayPauseSeekListener(playButton)));
                        }
                    }
                }
            }
        } else if (HomeActivity.player.isPlaying())
        {
            // Pausing swaps the icon to play and freezes the sound animation, which stays visible.
            HomeActivity.player.pause();
            ((SearchResultFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
            ((SearchResultFragment) this.target).getLottieSound().pauseAnimation();
        } else
        {
            // The animation is made visible before it plays, because showBottomCard hides it
            // whenever the song is not playing.
            HomeActivity.player.start();
            ((SearchResultFragment) this.target).getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
            ((SearchResultFragment) this.target).getLottieSound().setVisibility(View.VISIBLE);
            ((SearchResultFragment) this.target).getLottieSound().playAnimation();
        }

    }
}
