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

/**
 * One click handler for three views of MoreSongFragment, selected by type. 0 is play/pause on the
 * card, 1 is tapping the card to open the player dialog, and 2 is toolbar navigation back. target
 * must be a MoreSongFragment for all three.
 */
public final class PlayerClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public PlayerClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any other type throws a NullPointerException.
                    throw null;
                }
                ComponentActivity activity = ((MoreSongFragment) this.target).getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                activity.onBackPressed();
                return;
            }
            // With no current song the tap does nothing.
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
                    Dialog dialog = builder.show();
                    // The dialog is kept on the fragment so that song completion can dismiss it.
                    fragment.musicDialog = dialog;
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }
                    // The dismiss listener gets the fragment, so it can act on state kept there
                    // once the dialog closes.
                    dialog.setOnDismissListener(new DialogDismissListener(fragment));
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
                    imgClose.setOnClickListener(new PlaylistNavAClickListener(0, fragment));
                    RequestCreator picassoImage = Picasso.get().load(currentSong.getSongImgLink());
                    picassoImage.a(R.drawable.ic_music_note);
                    picassoImage.c = true;
                    picassoImage.a();
                    picassoImage.into(imgSongCover, null);
                    PrefManager prefManager = fragment.prefManager;
                    if (prefManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    }
                    txtSongTitle.setText(prefManager.convertText(currentSong.getSongTitle()));
                    PrefManager prefManager2 = fragment.prefManager;
                    if (prefManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    }
                    txtSongSinger.setText(prefManager2.convertText(currentSong.getSongSinger()));
                    // Times come from the shared player at the moment the dialog opens. Later
                    // updates come from SeekBarUpdater.
                    txtStartTime.setText(fragment.formatTime((long) HomeActivity.mediaPlayer.getCurrentPosition()));
                    // The bar counts whole seconds. A 185000 ms song gives a max of 185, and the
                    // remainder under a second is dropped.
                    seekBar.setMax(HomeActivity.mediaPlayer.getDuration() / 1000);
                    txtEndTime.setText(fragment.formatTime((long) HomeActivity.mediaPlayer.getDuration()));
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
                    // isFavorite returns an int, and any non-zero value counts as a favorite. The
                    // value is kept in an IntRef so the click listener can flip it and keep it in
                    // step with the icon.
                    imgFav.setImageResource((isFav.element = ((SongDaoImpl) repository.songDao).countById(songId)) != 0
                            ? R.drawable.ic_favorite_fill
                            : R.drawable.ic_favorite_border);
                    imgFav.setOnClickListener(new FavoriteClickListener(fragment, isFav, currentSong, imgFav));
                    // The background reflects the looping state of the player when the dialog
                    // opens.
                    imgLooping.setBackgroundResource(HomeActivity.mediaPlayer.isLooping() ? R.drawable.bg_circle_black
                            : R.drawable.bg_circle);
                    imgLooping.setOnClickListener(new PlaylistNavAClickListener(1, imgLooping));
                    imgPlayPause.setImageResource(HomeActivity.mediaPlayer.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                    imgPlayPause.setOnClickListener(new SongPlaybackClickListener(0, fragment, imgPlayPause));
                    imgPlayNext.setOnClickListener(new PlaylistNavAClickListener(2, fragment));
                    imgPlayPrevious.setOnClickListener(new PlaylistNavAClickListener(3, fragment));
                    imgDownload.setOnClickListener(new SongPlaybackClickListener(1, fragment, currentSong));
                    Activity activity = fragment.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // runOnUiThread runs the updater at once when called on the UI thread.
                    // Repeated updates depend on SeekBarUpdater itself.
                    activity.runOnUiThread(new SeekBarUpdater(fragment, seekBar, txtStartTime));
                    seekBar.setOnSeekBarChangeListener(new SeekBarPlayListener(imgPlayPause));
                }
            }
            return;
        }
        // Pauses or resumes the shared player in place, with no reload. The icon always shows the
        // action the next tap will take.
        if (HomeActivity.mediaPlayer.isPlaying()) {
            HomeActivity.mediaPlayer.pause();
            ((MoreSongFragment) this.target).getPlayPauseButton().setImageResource(R.drawable.ic_play);
            ((MoreSongFragment) this.target).getLottieSound().e();
        } else {
            HomeActivity.mediaPlayer.start();
            ((MoreSongFragment) this.target).getPlayPauseButton().setImageResource(R.drawable.ic_pause);
            ((MoreSongFragment) this.target).getLottieSound().setVisibility(0);
            ((MoreSongFragment) this.target).getLottieSound().f();
        }
    }
}
