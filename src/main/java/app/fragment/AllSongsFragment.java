/*
 * Shows the full song list with live search, pull-to-refresh and a bottom player card, and drives
 * the player held as static state on HomeActivity. Songs flow from the view model's LiveData into
 * the adapter, which is handed this fragment as its song action listener. onSongAction resets the
 * player and either streams the link directly or, for links carrying a song-id marker, queues a
 * delayed background request for song info. updatePlayerCard and the player's prepared and
 * completion listeners keep the card's spinner, icon and animation in step with the player, and
 * completion moves to the next row. Downloads run as background work whose outcome is shown in a
 * dialog.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.artist.list.SongAdapter;
import app.permission.PermissionHelper;
import app.permission.PrefManager;
import app.song.callback.OnSongActionListener;
import app.util.MessageUtil;
import app.viewmodel.SongListViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.worker.DownloadWorker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The public fields hold views bound in onCreateView and are null until it runs, so any method
 * touching the card, list or progress bar needs a created view.
 */
public final class AllSongsFragment extends Fragment implements OnSongActionListener {
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public SongAdapter moreSongAdapter;
    /**
     * Latest list delivered by the songs LiveData; the completion listener compares its size with
     * position to decide whether a next row exists.
     */
    public List<? extends Object> recyclerList;
    public BottomNavigationView btmCard;
    public ImageView imgBtmSongCover;
    public ImageView imgBtmPlayPause;
    public LottieAnimationView lottieSound;
    public TextView txtBtmSongTitle;
    public TextView txtBtmSongSinger;
    public ProgressBar progressBar;
    /**
     * Adapter index of the most recently acted-on song; the completion listener clicks the row at
     * position + 1.
     */
    public int position;
    /**
     * Tick counter for the delayed song-info fetch in onSongAction: it is reset to 0 on each tap,
     * and the fetch fires on the run that reads 1.
     */
    public int waitCount;
    public Dialog playerDialog;
    /**
     * Holds the most recently built work request; every download or song-info fetch overwrites it,
     * and its id is used to look up the progress LiveData.
     */
    public WorkRequest downloadWorker;
    public SongListViewModel mViewModel;
    public String token;
    public PrefManager prefManager;
    public AdView mAdView;
    public AdRequest adRequest;
    public InterstitialAd mInterstitialAd;
    public final String TAG;
    public final Handler mainHandler;
    public final Handler progressHandler;

    /**
     * Both handlers bind to the looper of the thread that constructs the fragment; progressHandler
     * carries the delayed song-info run so that removeMessages(0) can cancel it.
     */
    public AllSongsFragment() {
        TAG = AllSongsFragment.class.getSimpleName();
        mainHandler = new Handler();
        progressHandler = new Handler();
    }

    /**
     * Queues a song-info work request with no constraints and an empty title, stores it on the
     * fragment, and watches it through DownloadCompleteObserver with isPlaying passed along. The
     * observation is tied to the view lifecycle, so this must be called while the view exists, and
     * it stops delivering once the view is destroyed.
     */
    public static final void enqueueDownload(AllSongsFragment fragment, String songLink, boolean isPlaying) {
        Data data = new Data.Builder()
                .putString("songLink", songLink)
                .putString("songTitle", "")
                .build();
        fragment.downloadWorker = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(data)
                .build();
        WorkManager.getInstance(fragment.getContext()).enqueue(fragment.downloadWorker);
        LiveData<WorkInfo> workInfoData = WorkManager.getInstance(fragment.getContext())
                .getWorkInfoByIdLiveData(fragment.downloadWorker.getId());
        workInfoData.observe(fragment.getViewLifecycleOwner(), new DownloadCompleteObserver(fragment, isPlaying));
    }

    /**
     * The shared player must be idle, which onSongAction ensures by stopping and resetting it;
     * otherwise setDataSource throws and the error is only logged. prepareAsync returns at once,
     * and autoPlay = true marks the preparing phase, which updatePlayerCard shows as a spinner and
     * the onPrepared listener clears.
     */
    public final void startPlayback(String streamUrl) {
        try {
            HomeActivity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            HomeActivity.player.setDataSource(streamUrl);
            HomeActivity.player.prepareAsync();
            HomeActivity.autoPlay = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Neither a pending song-info run nor the shared player calls back into this screen once
        // its view is gone.
        progressHandler.removeMessages(0);
        HomeActivity.releasePlayerCallbacks();
    }

    /**
     * Each call builds a new request and replaces downloadWorker. The constraints hold the work
     * pending until the device has a network connection and storage is not low, so the download
     * may start long after the call.
     */
    public final void downloadSong(String songTitle, String songLink) {
        Data data = new Data.Builder()
                .putString("songLink", songLink)
                .putString("songTitle", songTitle)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
        downloadWorker = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
        WorkManager.getInstance(getContext()).enqueue(downloadWorker);
        LiveData<WorkInfo> workInfoData = WorkManager.getInstance(getContext())
                .getWorkInfoByIdLiveData(downloadWorker.getId());
        workInfoData.observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Only terminal states produce a dialog, and any outcome other than success,
                // including cancellation, shows the error text. Null updates and updates that are
                // still running both reach the log line below.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    Log.d("my_work", workInfo.getState().toString());
                    String message;
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        message = getString(R.string.downfinished);
                    } else {
                        message = getString(R.string.downerror);
                    }
                    MessageUtil.INSTANCE.showDialogbox(message, getContext());
                    return;
                }
                Log.d("my_work", "Download worker null");
            }
        });
    }

    /**
     * Without permissions it only requests them and leaves currentSong and position unchanged.
     * With permissions, a song different from playingId restarts the player. Tapping the song
     * already playing skips the restart but still records it as current and updates position.
     */
    @Override
    public void onSongAction(CalvavoSong calvavoSong, int what, int pos) {
        Context context = getContext();
        if (PermissionHelper.INSTANCE.hasPermissions(context)) {
            Log.i("mypermission", "already granted");
            if (HomeActivity.playingId != calvavoSong.getSongId()) {
                // reset returns the player to the idle state that setDataSource needs, whether in
                // startPlayback or in the later song-info path.
                HomeActivity.player.stop();
                HomeActivity.player.reset();
                // Links with this marker are not streamed directly: a song id is cut from the link
                // and a song-info request is queued instead.
                if (calvavoSong.getSongLink().contains("joox")) {
                    final String jooxId = extractSongId(calvavoSong.getSongLink());
                    waitCount = 0;
                    // Cancels a countdown still pending from an earlier tap, so only the latest
                    // song's fetch fires.
                    progressHandler.removeMessages(0);
                    // Waits one tick before fetching the song info, then stops re-posting itself
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: the first run reads 0, sets waitCount to 1 and re-posts with
                            // a 1000 ms delay. The second run reads 1 and queues the fetch, so it
                            // starts about one second after the tap.
                            int count = waitCount;
                            if (count == 1) {
                                enqueueDownload(AllSongsFragment.this,
                                        System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid=" + jooxId, true);
                                Log.i("myHandler2", "myhandler2 finished");
                                progressHandler.removeMessages(0);
                            } else {
                                waitCount = count + 1;
                                progressHandler.postDelayed(this, 1000L);
                            }
                            Log.i("myHandler", "myhandler");
                        }
                    });
                } else {
                    startPlayback(calvavoSong.getSongLink());
                }
                // At this point playingId still differs from the song, so the card is drawn in its
                // loading state; updatePlayerCard then records the new playingId.
                updatePlayerCard(calvavoSong);
                // The play count is reported only when a different song starts, not when the
                // current one is tapped again.
                mViewModel.repository.increasePlayCount(token, calvavoSong.getSongId());
            }
            HomeActivity.currentSong = calvavoSong;
            position = pos;
            return;
        }
        PermissionHelper.INSTANCE.requestPermissions(getActivity());
    }

    /**
     * Binds the views, restores the card from HomeActivity.currentSong when one exists, and wires
     * search, refresh, the list, the player's listeners and the ads. The player listeners are
     * reinstalled on every view creation because the player is shared static state, and setting
     * them replaces any listener set earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_all_songs, group, false);
        // The view model is scoped to the fragment rather than its view, so loaded songs survive
        // view recreation and the reload below is skipped when a value is already present.
        mViewModel = new ViewModelProvider(this).get(SongListViewModel.class);
        prefManager = new PrefManager(getContext());
        token = prefManager.getToken();
        btmCard = view.findViewById(R.id.btm_card);
        txtBtmSongTitle = view.findViewById(R.id.txt_btmSongTitle);
        txtBtmSongSinger = view.findViewById(R.id.txt_btmSongSinger);
        imgBtmSongCover = view.findViewById(R.id.img_btmSongCover);
        imgBtmPlayPause = view.findViewById(R.id.img_btmPlayPause);
        lottieSound = view.findViewById(R.id.lottie);
        progressBar = view.findViewById(R.id.progress);
        imgBtmPlayPause.setOnClickListener(new PlayerClickListener(0, this));
        btmCard.setOnClickListener(new PlayerClickListener(1, this));
        if (HomeActivity.currentSong != null) {
            updatePlayerCard(HomeActivity.currentSong);
        } else {
            btmCard.setVisibility(View.GONE);
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(DrawerClickListener.INSTANCE);
        EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence searchText, int i, int i1, int i2) {
                // Each keystroke re-filters the adapter with the whole current text, not only the
                // change.
                moreSongAdapter.getFilter().filter(searchText);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        swipeRefresh = view.findViewById(R.id.refresh);
        // The spinner shows from the start and turns off only when the songs observer delivers a
        // list.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the view model's song data with a freshly loaded one
                SongListViewModel viewModel = getMViewModel();
                viewModel.songs = viewModel.repository.getAllSongs(token);
            }
        });
        recyclerView = view.findViewById(R.id.recycler_song);
        recyclerView.setHasFixedSize(true);
        moreSongAdapter = new SongAdapter(getContext(), true, this);
        recyclerView.setAdapter(moreSongAdapter);

        // A non-null value means songs were already loaded for an earlier view, so only the count
        // is logged and no new request is made.
        if (mViewModel.songs.getValue() != null) {
            Log.i("lifecycle", String.valueOf(mViewModel.songs.getValue().size()));
        } else {
            mViewModel.songs = mViewModel.repository.getAllSongs(token);
        }
        // LiveData delivers its current value as soon as the observer becomes active, which also
        // clears the refresh spinner on a recreated view.
        mViewModel.songs.observe(getViewLifecycleOwner(), new Observer<List<CalvavoSong>>() {
            @Override
            public void onChanged(List<CalvavoSong> songList) {
                swipeRefresh.setRefreshing(false);
                moreSongAdapter.setSongs(songList);
                recyclerList = songList;
            }
        });
        // Runs when prepareAsync from startPlayback completes. It clears autoPlay, starts the
        // player and swaps the spinner for the pause icon and sound animation; if the player still
        // reports not playing, only the play icon is set.
        HomeActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                HomeActivity.autoPlay = false;
                HomeActivity.player.start();
                if (HomeActivity.player.isPlaying()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    getLottieSound().setVisibility(View.VISIBLE);
                    getImgBtmPlayPause().setVisibility(View.VISIBLE);
                    getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
                } else {
                    getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
                }
            }
        });
        HomeActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example: with 10 songs and position 8, 9 > 8, so row 9 is clicked. At position 9
                // the check fails and playback ends at the last song.
                if (recyclerList.size() - 1 > position) {
                    RecyclerView.ViewHolder vh = getRecyclerView().findViewHolderForAdapterPosition(position + 1);
                    vh.itemView.performClick();
                    // Any open player dialog is closed once the next song is selected.
                    if (playerDialog != null) {
                        playerDialog.dismiss();
                    }
                }
            }
        });

        mAdView = view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is shown as soon as it finishes loading, so each creation of this view
        // requests one and displays it.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        mInterstitialAd.loadAd(adRequest);

        return view;
    }

    /**
     * If the song matches playingId, the card shows the pause icon and animation while playing,
     * the spinner while preparing (autoPlay) and the play icon otherwise. A different song always
     * shows the spinner until onPrepared swaps it. Needs the views and prefManager bound in
     * onCreateView.
     */
    public final void updatePlayerCard(CalvavoSong calvavoSong) {
        if (btmCard.getVisibility() == View.GONE) {
            btmCard.setVisibility(View.VISIBLE);
        }
        if (HomeActivity.playingId == calvavoSong.getSongId()) {
            progressBar.setVisibility(View.INVISIBLE);
            imgBtmPlayPause.setVisibility(View.VISIBLE);
            if (HomeActivity.player.isPlaying()) {
                imgBtmPlayPause.setImageResource(R.drawable.ic_pause);
                lottieSound.setVisibility(View.VISIBLE);
                lottieSound.playAnimation();
            } else {
                if (HomeActivity.autoPlay) {
                    progressBar.setVisibility(View.VISIBLE);
                    imgBtmPlayPause.setVisibility(View.INVISIBLE);
                    lottieSound.setVisibility(View.INVISIBLE);
                } else {
                    imgBtmPlayPause.setImageResource(R.drawable.ic_play);
                    lottieSound.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            imgBtmPlayPause.setVisibility(View.INVISIBLE);
            lottieSound.setVisibility(View.INVISIBLE);
        }
        // This runs after the comparison above, so that check reflects the previously shown song.
        HomeActivity.playingId = calvavoSong.getSongId();
        RequestCreator requestCreator = Picasso.get().load(calvavoSong.getSongImgLink())
                .placeholder(R.drawable.ic_music_note);
        // fit with centerCrop scales the cover to the image view's measured size and crops the
        // excess; the note icon shows while the cover loads.
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.into(imgBtmSongCover, null);
        txtBtmSongTitle.setText(prefManager.format(calvavoSong.getSongTitle()));
        txtBtmSongSinger.setText(prefManager.format(calvavoSong.getSongSinger()));
    }

    public final ImageView getImgBtmPlayPause() {
        return imgBtmPlayPause;
    }

    public final LottieAnimationView getLottieSound() {
        return lottieSound;
    }

    public final SongListViewModel getMViewModel() {
        return mViewModel;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Minutes are total minutes, not wrapped at 60, and seconds are the remainder: 125000 ms gives
     * 2 minutes and 125 - 120 = 5 seconds, so 02:05, while 3723000 ms gives 62:03.
     */
    public final String formatDuration(long milli) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milli),
                TimeUnit.MILLISECONDS.toSeconds(milli) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)));
    }

    /**
     * Returns the segment after the first single/ in the link, up to any later single/, so a path
     * ending in /single/ABC yields ABC. Links without /single give the fixed text no song id,
     * which becomes the id in the song-info request.
     */
    public final String extractSongId(String songLink) {
        return songLink.contains("/single") ? songLink.split("single/", -1)[1] : "no song id";
    }
}
