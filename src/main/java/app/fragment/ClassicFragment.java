/*
 * Builds the home screen and connects its song taps to the media player, which is shared through
 * static fields on HomeActivity (player, playingId, currentSong, autoPlay). onCreateView reads the
 * token and loads artists and song types into adapters through LiveData tied to the view's
 * lifecycle. A tapped song is either prepared directly or first resolved through a DownloadWorker
 * request. Until the prepared listener clears autoPlay, the bottom bar shows a spinner and the
 * player dialog stays closed. Once prepared, the dialog can seek, pause, loop, favourite and
 * download the current song. onDestroyView detaches the player's callbacks, so they stop touching
 * this view's widgets.
 */
package app.fragment;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.artist.list.ArtistAdapter;
import app.artist.list.HomeAdapter;
import app.artist.list.SlideShowAdapter;
import app.calvavo.database.SongDaoImpl;
import app.permission.PermissionHelper;
import app.permission.PrefManager;
import app.song.callback.OnSongActionListener;
import app.util.MessageUtil;
import app.viewmodel.MainViewModel;
import app.viewmodel.SlideShowViewModel;

import unnamed.PlaylistNavBClickListener;
import unnamed.SongPlaybackDClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.model.SongType;
import com.solvidor.calvavo.worker.DownloadWorker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

/**
 * The home screen: the stored slides, a row of artists, the song sections of every song type with
 * banner rows between them, a search box, and the bottom bar and player dialog of the shared
 * player.
 */
public final class ClassicFragment extends Fragment implements OnSongActionListener {
    /**
     * Owns the repository used for artists, song types, play counts and the favourite count. Its
     * artists and songTypes fields are replaced with new LiveData each time the view is created.
     */
    public MainViewModel viewModel;
    public PrefManager prefManager;
    /**
     * Read from preferences each time the view is created and passed to every repository call. It
     * is empty when no token is stored.
     */
    public String token;
    public HomeAdapter homeAdapter;
    public ArtistAdapter artistAdapter;
    public BottomNavigationView btmCard;
    public ImageView imgBtmSongCover;
    public ImageView imgBtmPlayPause;
    public LottieAnimationView lottieSound;
    public TextView txtBtmSongTitle;
    public TextView txtBtmSongSinger;
    public ProgressBar progressBar;
    /**
     * The dialog from the latest showPlayerDialog call. Each tap on the bar builds a new one and
     * replaces this reference.
     */
    public Dialog playerDialog;
    /**
     * The latest request from downloadSong or enqueueSongDownload. Each call overwrites it, and
     * its id selects which WorkInfo is observed.
     */
    public OneTimeWorkRequest downloadWorker;
    /**
     * Created and given its unit id in onCreateView. Other code reaches it through
     * getInterstitialAd.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs ProgressUpdater for
     * the open dialog.
     */
    public final Handler mainHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classic, container, false);
        // Scoped to this fragment, so other screens get their own MainViewModel instances.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        prefManager = new PrefManager(getContext());
        token = prefManager.getToken();
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(DrawerClickListener.INSTANCE);

        // The search action opens the results for the typed text.
        final EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Other editor actions return false, so the keyboard handles them in its usual
                // way.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                Bundle bundle = new Bundle();
                // An empty box still opens the results screen, with an empty title argument.
                bundle.putString("title", etSearch.getText().toString());
                SearchResultFragment results = new SearchResultFragment();
                results.setArguments(bundle);
                // The transaction is added to the back stack, so Back returns to this screen.
                // HomeTest pops it and finds the home sections again.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, results).addToBackStack("search").commit();
                return true;
            }
        });

        // slides is passed as a plain list and not observed. Rows stored after this point appear
        // only when the view is rebuilt.
        SlideShowViewModel slideViewModel = new ViewModelProvider(this).get(SlideShowViewModel.class);
        ((ViewPager) view.findViewById(R.id.view_pager)).setAdapter(new SlideShowAdapter(getContext(), slideViewModel.slides));

        artistAdapter = new ArtistAdapter(getActivity(), getContext(), 0);
        RecyclerView artistRow = view.findViewById(R.id.recycler);
        // A horizontal list, so the artists form one scrolling row.
        artistRow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        artistRow.setAdapter(artistAdapter);
        // "More" opens the artists screen with arguments, so it shows the back arrow.
        view.findViewById(R.id.txt_moreSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistFragment artists = new ArtistFragment();
                artists.setArguments(new Bundle());
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, artists).addToBackStack("artist").commit();
            }
        });
        // A new request is made on every view creation. A rebuilt view observes its own LiveData,
        // not one left over from the earlier view.
        viewModel.artists = viewModel.repository.getAllArtists(token);
        viewModel.artists.observe(getViewLifecycleOwner(), new Observer<List<Artist>>() {
            @Override
            public void onChanged(List<Artist> artists) {
                // The same list object goes into both fields, so the adapter starts with nothing
                // filtered out.
                artistAdapter.artists = artists;
                artistAdapter.filteredArtists = artists;
                artistAdapter.notifyDataSetChanged();
            }
        });

        // Passing this fragment as the listener routes a tap on any section's song to
        // onSongAction.
        homeAdapter = new HomeAdapter(getActivity(), getContext(), this);
        ((RecyclerView) view.findViewById(R.id.recycler_song)).setAdapter(homeAdapter);
        viewModel.songTypes = viewModel.repository.getSongTypes(token);
        viewModel.songTypes.observe(getViewLifecycleOwner(), new Observer<List<SongType>>() {
            @Override
            public void onChanged(List<SongType> songTypes) {
                // HomeAdapter shows banners at rows 0 and 2 and a song section at every other row.
                ArrayList<Object> items = new ArrayList<>(songTypes);
                // An empty list gets no banners, so a failed request (which the repository reports
                // as an empty list) shows nothing. For example, three types become [banner, type0,
                // banner, type1, type2], which is the five rows HomeTest counts.
                if (!items.isEmpty()) {
                    items.add(0, new AdView(getContext()));
                    items.add(2, new AdView(getContext()));
                }
                // Setting the new items does not redraw the list by itself; notifyDataSetChanged
                // does.
                homeAdapter.setItems(items);
                homeAdapter.notifyDataSetChanged();
            }
        });

        btmCard = view.findViewById(R.id.btm_card);
        txtBtmSongTitle = view.findViewById(R.id.txt_btmSongTitle);
        txtBtmSongSinger = view.findViewById(R.id.txt_btmSongSinger);
        imgBtmSongCover = view.findViewById(R.id.img_btmSongCover);
        imgBtmPlayPause = view.findViewById(R.id.img_btmPlayPause);
        lottieSound = view.findViewById(R.id.lottie);
        progressBar = view.findViewById(R.id.progress);
        imgBtmPlayPause.setOnClickListener(new SongPlaybackDClickListener(0, this, imgBtmPlayPause));
        btmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once the song is prepared.
                if (!HomeActivity.autoPlay && HomeActivity.currentSong != null) {
                    showPlayerDialog(HomeActivity.currentSong);
                }
            }
        });
        // Restores the bar for a song started before this view existed, such as after another
        // screen or a rotation.
        if (HomeActivity.currentSong != null) {
            updatePlayerCard(HomeActivity.currentSong);
        }
        // Set on every view creation and replaces any prepared listener left by another screen.
        // The UI changes at start-up therefore land on this view's widgets.
        HomeActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clearing autoPlay marks preparation as finished. The bar's click handler and
                // updatePlayerCard both test it.
                HomeActivity.autoPlay = false;
                HomeActivity.player.start();
                // Swaps the spinner for the pause button and starts the sound animation once
                // playback begins.
                progressBar.setVisibility(View.INVISIBLE);
                imgBtmPlayPause.setVisibility(View.VISIBLE);
                imgBtmPlayPause.setImageResource(R.drawable.ic_pause);
                lottieSound.setVisibility(View.VISIBLE);
                lottieSound.playAnimation();
            }
        });
        // The home sections have no next row to play; a listener that another screen left on the
        // shared player is removed with it.
        HomeActivity.player.setOnCompletionListener(null);

        ((AdView) view.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared player no longer calls back into this screen once its view is gone.
        HomeActivity.releasePlayerCallbacks();
    }

    @Override
    public void onSongAction(CalvavoSong song, int parentPosition, int position) {
        // Without the permissions nothing plays and currentSong keeps its old value; the
        // permission request is made instead.
        if (!PermissionHelper.hasPermissions(getContext())) {
            PermissionHelper.requestPermissions(getActivity());
            return;
        }
        // Tapping the song that is already loaded skips the restart and only records it as
        // current.
        if (HomeActivity.playingId != song.getSongId()) {
            // stop then reset return the player to the idle state, where setDataSource is allowed
            // again. MediaPlayer throws IllegalStateException if setDataSource is called outside
            // idle.
            HomeActivity.player.stop();
            HomeActivity.player.reset();
            // A "joox" link first fetches its song info; the observer then plays its mp3Url.
            if (song.getSongLink().contains("joox")) {
                // The base address comes from a system property when one is set, otherwise from
                // the built-in default. extractSongId's result is appended as the songid value, so
                // a link without "/single" sends "no song id".
                enqueueSongDownload(this, System.getProperty("calvavo.joox-api", "https://api.joox.com")
                        + "/web-fcgi-bin/web_get_songinfo?songid=" + extractSongId(song.getSongLink()), true);
            } else {
                playSong(song.getSongLink());
            }
            // playingId still holds the previous id at this point, so the bar shows the spinner.
            // updatePlayerCard then stores the new id.
            updatePlayerCard(song);
            // The returned LiveData is not observed here. The count is reported for every newly
            // started song, whether or not preparation succeeds.
            viewModel.repository.increasePlayCount(token, song.getSongId());
        }
        // Recorded even when the tapped song was already loaded, so the bar click opens the dialog
        // for it.
        HomeActivity.currentSong = song;
    }

    /** Prepares the shared player on the link; the prepared listener starts it. */
    public final void playSong(String link) {
        // setDataSource and prepareAsync can throw on a bad link or a player in the wrong state.
        // The exception is only logged, and autoPlay then stays unchanged because its assignment
        // is skipped.
        try {
            HomeActivity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            HomeActivity.player.setDataSource(link);
            HomeActivity.player.prepareAsync();
            // Set once preparation has started. The prepared listener clears it when the player is
            // ready.
            HomeActivity.autoPlay = true;
        } catch (Exception e) {
            Log.e("ClassicFragment", e.toString());
        }
    }

    /** Downloads the song when the device is online and storage is not low, then reports. */
    public final void downloadSong(String songTitle, String songLink) {
        // The worker reads the link and title under these keys.
        Data data = new Data.Builder().putString("songLink", songLink).putString("songTitle", songTitle).build();
        // The work stays enqueued until the device is connected and storage is not low, so it may
        // start much later than the tap.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();
        downloadWorker = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints).setInputData(data).build();
        WorkManager.getInstance(getContext()).enqueue(downloadWorker);
        WorkManager.getInstance(getContext()).getWorkInfoByIdLiveData(downloadWorker.getId())
                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        // isFinished covers SUCCEEDED, FAILED and CANCELLED, so a cancelled
                        // download also shows the error text. Because the observer is tied to the
                        // view's lifecycle, no toast appears after the view is gone.
                        if (workInfo != null && workInfo.getState().isFinished()) {
                            MessageUtil.INSTANCE.showToast(getString(workInfo.getState() == WorkInfo.State.SUCCEEDED
                                    ? R.string.downfinished : R.string.downerror), getContext());
                        }
                    }
                });
    }

    /** Fetches the song info of a "joox" link to info.txt; DownloadObserver then plays or downloads it. */
    public static final void enqueueSongDownload(ClassicFragment fragment, String songLink, boolean isPlaying) {
        // Unlike downloadSong, no constraints are set, so the request can run at once. The title
        // is left empty.
        Data data = new Data.Builder().putString("songLink", songLink).putString("songTitle", "").build();
        fragment.downloadWorker = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(data).build();
        WorkManager.getInstance(fragment.getContext()).enqueue(fragment.downloadWorker);
        LiveData<WorkInfo> workInfo = WorkManager.getInstance(fragment.getContext())
                .getWorkInfoByIdLiveData(fragment.downloadWorker.getId());
        // getViewLifecycleOwner throws while the fragment has no view, so this call only works
        // between onCreateView and onDestroyView. isPlaying is handed to the observer, and
        // onSongAction passes true.
        workInfo.observe(fragment.getViewLifecycleOwner(), new DownloadObserver(fragment, isPlaying));
    }

    public static final InterstitialAd getInterstitialAd(ClassicFragment fragment) {
        return fragment.mInterstitialAd;
    }

    /** The bottom bar for the song: loading while it prepares, then play or pause. */
    public final void updatePlayerCard(CalvavoSong song) {
        btmCard.setVisibility(View.VISIBLE);
        // Preparing is true when the song differs from playingId or preparation is still running.
        // For example, tapping song 6 while 1 is loaded shows the spinner. Rebuilding the view
        // after song 6 is prepared (same id, autoPlay false) shows the play/pause button instead.
        boolean preparing = HomeActivity.playingId != song.getSongId() || HomeActivity.autoPlay;
        progressBar.setVisibility(preparing ? View.VISIBLE : View.INVISIBLE);
        imgBtmPlayPause.setVisibility(preparing ? View.INVISIBLE : View.VISIBLE);
        // The icon follows the player's state even while the button is hidden, so it is already
        // correct when the button appears.
        imgBtmPlayPause.setImageResource(HomeActivity.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // The animation shows only for a prepared song that is currently playing.
        lottieSound.setVisibility(!preparing && HomeActivity.player.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        // Stored only after the comparison above. onSongAction relies on this to tell a new song
        // from a repeated tap.
        HomeActivity.playingId = song.getSongId();
        // The null callback means a failed load leaves the placeholder in place and reports
        // nothing.
        Picasso.get().load(song.getSongImgLink()).placeholder(R.drawable.ic_music_note).fit().centerCrop().into(imgBtmSongCover, null);
        txtBtmSongTitle.setText(prefManager.format(song.getSongTitle()));
        txtBtmSongSinger.setText(prefManager.format(song.getSongSinger()));
    }

    /** The player dialog: seek bar and times, play/pause, loop, favourite, download and close. */
    public final void showPlayerDialog(CalvavoSong song) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custome_musicplayer_dialog, null);
        playerDialog = new Dialog(getContext());
        playerDialog.setContentView(dialogView);
        SeekBar seekBar = dialogView.findViewById(R.id.seekbar);
        ImageView imgPlayPause = dialogView.findViewById(R.id.img_playPause);
        TextView txtStartTime = dialogView.findViewById(R.id.txt_startTime);
        ImageView imgFavorite = dialogView.findViewById(R.id.img_favorite);
        ImageView imgLooping = dialogView.findViewById(R.id.img_looping);
        // Next and previous belong to the flat song lists; the home sections have none.
        dialogView.findViewById(R.id.img_playNext).setVisibility(View.GONE);
        dialogView.findViewById(R.id.img_playPrevious).setVisibility(View.GONE);
        Picasso.get().load(song.getSongImgLink()).placeholder(R.drawable.ic_music_note).fit().centerCrop()
                .into((ImageView) dialogView.findViewById(R.id.img_songCover), null);
        ((TextView) dialogView.findViewById(R.id.txt_songTitle)).setText(prefManager.format(song.getSongTitle()));
        ((TextView) dialogView.findViewById(R.id.txt_songSinger)).setText(prefManager.format(song.getSongSinger()));
        ((TextView) dialogView.findViewById(R.id.txt_endTime)).setText(formatDuration(HomeActivity.player.getDuration()));
        // The bar's range is in whole seconds, so 125000 ms gives a maximum of 125. Its progress
        // values are therefore seconds.
        seekBar.setMax(HomeActivity.player.getDuration() / 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(imgPlayPause));
        imgPlayPause.setImageResource(HomeActivity.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // The same listener class as the bottom bar's button, so pausing here also pauses the
        // shared player.
        imgPlayPause.setOnClickListener(new SongPlaybackDClickListener(0, this, imgPlayPause));
        // The loop button's background reflects the player's looping state at the moment the
        // dialog opens.
        imgLooping.setBackgroundResource(HomeActivity.player.isLooping() ? R.drawable.bg_circle_black : R.drawable.bg_circle);
        imgLooping.setOnClickListener(new PlaylistNavBClickListener(1, imgLooping));
        // A mutable holder handed to the click listener, so the listener can read and change the
        // same favourite count after the dialog is built.
        Ref.IntRef favorite = new Ref.IntRef();
        // Runs the count query on this thread. A nonzero result means the song is stored as a
        // favourite (StoreTest sees 1 after an insert and 0 after a delete).
        favorite.element = ((SongDaoImpl) viewModel.repository.songDao).countById(song.getSongId());
        imgFavorite.setImageResource(favorite.element != 0 ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite_border);
        imgFavorite.setOnClickListener(new FavoriteClickListener2(this, favorite, song, imgFavorite));
        dialogView.findViewById(R.id.img_download).setOnClickListener(new SongPlaybackDClickListener(1, this, song));
        dialogView.findViewById(R.id.img_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.dismiss();
            }
        });
        // Posted before show(), so the first progress update runs on the next pass of the
        // handler's looper.
        mainHandler.post(new ProgressUpdater(this, seekBar, txtStartTime));
        // The fragment is handed to the dismiss listener, so closing the dialog can reach this
        // screen's state.
        playerDialog.setOnDismissListener(new DialogDismissListener(this));
        playerDialog.show();
    }

    public final MainViewModel getViewModel() {
        return viewModel;
    }

    public final ImageView getImgBtmPlayPause() {
        return imgBtmPlayPause;
    }

    public final LottieAnimationView getLottieSound() {
        return lottieSound;
    }

    /** Milliseconds as mm:ss, e.g. 125000 gives "02:05". */
    public final String formatDuration(long milli) {
        // Minutes are not capped at 60. For example, 65000 gives "01:05" (1 minute, 65 − 60 = 5
        // seconds), and 3600000 gives "60:00".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milli),
                TimeUnit.MILLISECONDS.toSeconds(milli) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)));
    }

    /** The text after "single/" of a link containing "/single", else "no song id". */
    public final String extractSongId(String songLink) {
        // The limit of −1 keeps trailing empty parts, and only the text between the first and
        // second "single/" is returned. For example, "x/single/abc" gives "abc", "x/single/" gives
        // "", and "x/single/a/single/b" gives "a/".
        return songLink.contains("/single") ? songLink.split("single/", -1)[1] : "no song id";
    }
}
