/*
 * Handles two click actions from PlayerFragment's bottom player bar. The type code given at
 * construction picks the action, and target holds the fragment in both cases. Code 0 toggles the
 * shared player kept on HomeActivity between playing and paused, and brings the bar's icon and
 * sound animation into line. Code 1 builds and shows a full player dialog for
 * HomeActivity.currentSong, fills it from the player's position, its duration and the favorites
 * count in the database, gives each control its own listener, and starts a progress updater on the
 * UI thread. Any other code ends in throw null.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.calvavo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;
import app.calvavo.database.SongDaoImpl;
import app.permission.PrefManager;
import app.viewmodel.FavoriteViewModel;
import u.p.c.g;
import kotlin.jvm.internal.Ref;
import unnamed.PlaylistNavBClickListener;
import unnamed.SongPlaybackCClickListener;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 for play/pause, 1 for the player dialog. Every other value
     * makes onClick throw NullPointerException.
     */
    public final int type;
    /**
     * Both branches cast this to PlayerFragment, so any other object fails with ClassCastException
     * on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View it) {
        if (type == 0) {
            HomeActivity homeActivity = HomeActivity.instance;
            // The player's current state picks the action, so one button serves as both play and
            // pause. The icon set afterwards shows what the next tap will do: play after pausing,
            // pause after starting.
            if (HomeActivity.player.isPlaying()) {
                HomeActivity homeActivity2 = HomeActivity.instance;
                HomeActivity.player.pause();
                ((PlayerFragment) target).getBottomPlayPause().setImageResource(R.drawable.ic_play);
                ((PlayerFragment) target).getLottieSound().pauseAnimation();
                return;
            }
            HomeActivity homeActivity3 = HomeActivity.instance;
            // The sound animation is made visible again before it plays because updateBottomBar
            // hides it whenever the player is not playing. Pausing above leaves it visible but
            // stopped.
            HomeActivity.player.start();
            ((PlayerFragment) target).getBottomPlayPause().setImageResource(R.drawable.ic_pause);
            ((PlayerFragment) target).getLottieSound().setVisibility(View.VISIBLE);
            ((PlayerFragment) target).getLottieSound().playAnimation();
            return;
        } else if (type == 1) {
            HomeActivity homeActivity4 = HomeActivity.instance;
            // With no current song, the click falls through every branch and does nothing.
            if (HomeActivity.currentSong != null) {
                ProgressBar progressBar = ((PlayerFragment) target).progressBar;
                if (progressBar == null) {
                    g.b("progressBar");
                    throw null;
                } else if (progressBar.getVisibility() == 4) {
                    PlayerFragment fragment = (PlayerFragment) target;
                    HomeActivity homeActivity5 = HomeActivity.instance;

                    // Read again from the static field after the check above, so the null test
                    // below is the one that guards every use in this branch.
                    CalvavoSong calvavoSong = HomeActivity.currentSong;

                    if (calvavoSong == null) {
                        g.a();
                        throw null;
                    }

                    // Each opening inflates a fresh dialog layout under the customizedAlert theme;
                    // no views are reused between openings.
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.customizedAlert);
                    LayoutInflater from = LayoutInflater.from(fragment.getContext());

                    View songLayout = from.inflate(R.layout.custome_musicplayer_dialog, null);
                    builder.setView(songLayout);

                    // show() both creates and displays the dialog. Keeping it in playerDialog lets
                    // the fragment's completion listener dismiss it when playback moves on to the
                    // next row.
                    fragment.playerDialog = builder.show();
                    Dialog dialog = fragment.playerDialog;

                    if (dialog != null) {
                        dialog.setOnDismissListener(new DismissListenerTwo(fragment));
                        // Each lookup below casts to the widget type expected at that id in the
                        // dialog layout. A view of another type there fails with
                        // ClassCastException while the dialog is already on screen.
                        View findViewById = ((View) songLayout).findViewById(R.id.seekbar);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.seekbar)");
                        SeekBar seekBar = (SeekBar) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_playPause);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_playPause)");
                        ImageView imageView = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_playNext);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_playNext)");
                        ImageView imageView2 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_playPrevious);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_playPrevious)");
                        ImageView imageView3 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_songCover);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_songCover)");
                        ImageView imageView4 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_Close);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_Close)");
                        ImageView imageView5 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.txt_songTitle);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.txt_songTitle)");
                        TextView textView = (TextView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.txt_songSinger);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.txt_songSinger)");
                        TextView textView2 = (TextView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.txt_startTime);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.txt_startTime)");
                        TextView textView3 = (TextView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.txt_endTime);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.txt_endTime)");
                        TextView textView4 = (TextView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_favorite);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_favorite)");
                        ImageView imageView6 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_looping);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_looping)");
                        ImageView imageView7 = (ImageView) findViewById;

                        findViewById = ((View) songLayout).findViewById(R.id.img_download);
                        g.a((Object) findViewById, "dialogView.findViewById(R.id.img_download)");
                        ImageView imageView8 = (ImageView) findViewById;

                        // PlaylistNavBClickListener is shared by four controls, told apart by
                        // codes 0 (close), 1 (loop), 2 (next) and 3 (previous). Close, next and
                        // previous get the fragment; loop gets only its own button.
                        imageView5.setOnClickListener(new PlaylistNavBClickListener(0, fragment));
                        // fit() waits until the cover view is measured and sizes the image to it,
                        // which centerCrop() needs. The music-note placeholder shows while the
                        // image loads.
                        RequestCreator requestCreator = Picasso.get().load(calvavoSong.getSongImgLink());
                        requestCreator.placeholder(R.drawable.ic_music_note);
                        requestCreator.fit();
                        requestCreator.centerCrop();
                        requestCreator.into(imageView4, null);
                        PrefManager prefManager2 = fragment.prefManager;
                        if (prefManager2 != null) {
                            textView.setText(prefManager2.format(calvavoSong.getSongTitle()));
                            // Both checks read the same prefManager field, so if the first passes
                            // the second does too.
                            prefManager2 = fragment.prefManager;
                            if (prefManager2 != null) {
                                textView2.setText(prefManager2.format(calvavoSong.getSongSinger()));
                                HomeActivity homeActivity = HomeActivity.instance;
                                // Player positions and durations are in milliseconds;
                                // formatDuration turns 75000 into "01:15" for the start label.
                                long j = (long) HomeActivity.player.getCurrentPosition();
                                textView3.setText(fragment.formatDuration(j));
                                homeActivity = HomeActivity.instance;
                                // The seek bar works in whole seconds. A duration of 215500 ms
                                // gives a maximum of 215, with the spare 500 ms dropped by integer
                                // division. The end label still shows the full duration as minutes
                                // and seconds.
                                seekBar.setMax(HomeActivity.player.getDuration() / 1000);
                                homeActivity = HomeActivity.instance;
                                j = (long) HomeActivity.player.getDuration();
                                textView4.setText(fragment.formatDuration(j));
                                // A mutable holder for the favorites count. It is handed to the
                                // favorite button's listener, so the dialog and that listener
                                // share one value instead of a copied int.
                                Ref.IntRef favoriteRef = new Ref.IntRef();
                                FavoriteViewModel viewModel = fragment.viewModel;
                                if (viewModel != null) {
                                    int songId = calvavoSong.getSongId();
                                    // Counts rows stored under this song id. Zero shows the
                                    // outline heart; any other count shows the filled one.
                                    favoriteRef.element = ((SongDaoImpl) viewModel.repository.songDao).countById(songId);
                                    // j is reused to carry the drawable id and is cast back to int
                                    // on the next line.
                                    j = (long) (favoriteRef.element == 0 ? R.drawable.ic_favorite_border
                                            : R.drawable.ic_favorite_fill);
                                    imageView6.setImageResource((int) j);
                                    imageView6.setOnClickListener(new FavoriteClickListenerTwo(fragment, favoriteRef, calvavoSong, imageView6));
                                    homeActivity = HomeActivity.instance;

                                    // The loop button's background mirrors the player's looping
                                    // flag as it is when the dialog opens.
                                    imageView7.setBackgroundResource(HomeActivity.player.isLooping() ? R.drawable.bg_circle_black
                                            : R.drawable.bg_circle);

                                    imageView7.setOnClickListener(new PlaylistNavBClickListener(1, imageView7));
                                    homeActivity = HomeActivity.instance;
                                    // Same rule as the bottom bar: pause icon while playing, play
                                    // icon otherwise.
                                    imageView.setImageResource(HomeActivity.player.isPlaying() ? R.drawable.ic_pause
                                            : R.drawable.ic_play);
                                    imageView.setOnClickListener(
                                            new SongPlaybackCClickListener(0, fragment, imageView));
                                    imageView2.setOnClickListener(new PlaylistNavBClickListener(2, fragment));
                                    imageView3.setOnClickListener(new PlaylistNavBClickListener(3, fragment));
                                    // The download button gets the song itself, while play/pause
                                    // gets the fragment and its icon. Both use codes of
                                    // SongPlaybackCClickListener.
                                    imageView8.setOnClickListener(
                                        new SongPlaybackCClickListener(1, fragment, calvavoSong));
                                    Activity activity = fragment.getActivity();
                                    if (activity != null) {
                                        // onClick runs on the UI thread, and runOnUiThread runs
                                        // the runnable at once when called from that thread. The
                                        // progress updater therefore starts before the seek bar
                                        // listener is attached.
                                        activity.runOnUiThread(new ProgressUpdaterTwo(fragment, seekBar, textView3));

                                        // This listener receives only the play/pause icon, not the
                                        // player or the fragment.
                                        seekBar.setOnSeekBarChangeListener(new SeekBarListener(imageView));

                                        return;
                                    }

                                    g.a();
                                    throw null;
                                } else {
                                    g.b("mViewModel");
                                    throw null;
                                }
                            } else {
                                g.b("prefManager");
                                throw null;
                            }
                        } else {
                            g.b("prefManager");
                            throw null;
                        }
                    } else {
                        g.a();
                        throw null;
                    }
                } else {
                    // The progress bar is visible, so a song is still loading and the dialog is
                    // not opened.
                    return;
                }
            }

        } else {
            // Any code other than 0 or 1 throws NullPointerException.
            throw null;
        }

    }

    /**
     * Nothing is checked here; an unsupported code or a non-PlayerFragment target fails only when
     * clicked.
     */
    public ControlClickListener(final int type_, final Object obj) {
        this.type = type_;
        this.target = obj;
    }
}
