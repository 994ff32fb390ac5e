/*
 * Shows the songs of one category or artist, lets the user filter them, and plays a tapped song
 * through the static player held by HomeActivity. A bottom card tracks that song's state.
 * onCreateView does the wiring: it gets the view model and token, loads or reuses the song list,
 * and installs prepared and completion listeners on the shared player. onSongAction is where
 * playback starts: it stops the old song, then either prepares the link directly or schedules a
 * delayed download for links that contain the checked marker. It then refreshes the card and
 * records a play count. Fields stay public because PlayerClickListener reads and writes them, and
 * downloads run through WorkManager, observed on the view lifecycle.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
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

import app.artist.list.SongAdapter;
import app.song.callback.OnSongActionListener;
import app.util.MessageUtil;
import app.calvavo.repository.SongRepository;
import app.permission.PermissionHelper;
import app.permission.PrefManager;
import app.viewmodel.MoreSongViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Implements OnSongActionListener because the SongAdapter built in onCreateView receives this
 * fragment as its listener.
 */
public final class MoreSongFragment extends Fragment implements OnSongActionListener {

    /**
     * Spins from view creation until the first song list arrives; the list observer then turns it
     * off.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Besides showing the songs, onCompletion uses it to find the view holder of the next row.
     */
    public RecyclerView recyclerView;

    /**
     * Receives every list the observer delivers and builds a fresh filter for each edit of the
     * search box.
     */
    public SongAdapter moreSongAdapter;

    /**
     * Last list the observer delivered; its size decides whether a finished song has a successor
     * to play.
     */
    public List<? extends Object> recyclerList;

    /**
     * GONE until a song is known; updateBottomCard makes it VISIBLE the first time it runs.
     */
    public BottomNavigationView btmCard;

    public ImageView imgBtmSongCover;

    /**
     * Swaps between play and pause icons, and is hidden while a song is still loading.
     */
    public ImageView imgBtmPlayPause;

    /**
     * Sound animation, visible and running only while the shared player is playing.
     */
    public LottieAnimationView lottieSound;

    public TextView txtBtmSongTitle;

    public TextView txtBtmSongSinger;

    /**
     * VISIBLE while a song loads and INVISIBLE once it plays; PlayerClickListener opens the player
     * dialog only in the INVISIBLE state.
     */
    public ProgressBar progressBar;

    /**
     * Adapter position of the song last acted on; onCompletion plays the row at currentPosition +
     * 1.
     */
    public int currentPosition;

    /**
     * Counts runs of the delayed download runnable in onSongAction; reset to 0 on each tap so the
     * download fires on the second run.
     */
    public int handlerCount;

    /**
     * Set by PlayerClickListener when the player dialog opens, and dismissed by onCompletion when
     * playback moves to the next song.
     */
    public Dialog musicDialog;

    /**
     * Newest download request; its id selects which WorkInfo updates are observed.
     */
    public WorkRequest downloadWorker;

    /**
     * Scoped to this fragment by ViewModelProvider, so its songs LiveData survives view
     * recreation.
     */
    public MoreSongViewModel mViewModel;

    /**
     * Read once from PrefManager in onCreateView and passed to every repository call.
     */
    public String token;

    /**
     * Also read by PlayerClickListener to format texts in the player dialog.
     */
    public PrefManager prefManager;

    public AdView mAdView;

    public AdRequest adRequest;

    public InterstitialAd mInterstitialAd;

    public final String TAG;

    public final Handler mHandler;

    /**
     * Runs the delayed download step. Posted runnables carry message code 0, so removeMessages(0)
     * drops a pending run.
     */
    public final Handler mHandler2;

    /**
     * The no-argument Handler constructor binds both handlers to the looper of the thread that
     * constructs the fragment.
     */
    public MoreSongFragment() {
        String simpleName = MoreSongFragment.class.getSimpleName();
        TAG = simpleName;
        mHandler = new Handler();
        mHandler2 = new Handler();
    }

    /**
     * Enqueues a DownloadWorker for link with an empty title and no constraints, so WorkManager
     * does not wait for network or storage. It then observes that request's WorkInfo through
     * DownloadWorkObserver, which receives the fragment and playAfterDownload. The view lifecycle
     * owner is used, so calling this while the fragment has no view throws IllegalStateException.
     */
    public static final void downloadJooxSong(MoreSongFragment fragment, String link, boolean playAfterDownload) {
        Data.Builder data = new Data.Builder();
        data.putString("songLink", link);
        data.putString("songTitle", "");
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(data.build())
                .build();
        // Stored on the fragment first, because the enqueue and the observe steps below both read
        // it back from the field.
        fragment.downloadWorker = oneTimeWorkRequest;
        // Intrinsics.throwNpe throws NullPointerException, so a fragment without a context stops
        // here before anything is enqueued.
        Context context = fragment.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        WorkManager instance = WorkManager.getInstance(context);
        WorkRequest workRequest = fragment.downloadWorker;
        if (workRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadWorker");
        }
        instance.enqueue(workRequest);
        Context context2 = fragment.getContext();
        if (context2 == null) {
            Intrinsics.throwNpe();
        }
        WorkManager instance2 = WorkManager.getInstance(context2);
        WorkRequest workRequest2 = fragment.downloadWorker;
        if (workRequest2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadWorker");
        }
        // The LiveData is looked up by the id of the request just enqueued, so only that request's
        // updates arrive.
        LiveData info = instance2.getWorkInfoByIdLiveData(workRequest2.getId());
        info.observe(fragment.getViewLifecycleOwner(), new DownloadWorkObserver(fragment, playAfterDownload));
    }

    /**
     * Hands link to the shared player and starts asynchronous preparation; the OnPreparedListener
     * set in onCreateView starts playback. The player must be idle, which onSongAction ensures by
     * calling stop and reset first.
     */
    public final void prepareSong(String link) {
        try {
            // 3 is AudioManager.STREAM_MUSIC.
            HomeActivity.player.setAudioStreamType(3);
            HomeActivity.player.setDataSource(link);
            HomeActivity.player.prepareAsync();
            // autoPlay true marks the song as still loading; updateBottomCard shows the progress
            // bar for it and onPrepared sets it back to false.
            HomeActivity.autoPlay = true;
        } catch (Exception e2) {
            Log.e(TAG, e2.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // The parent's view teardown runs first; the cleanup below touches only static or handler
        // state, not this view.
        super.onDestroyView();
        // Mode 1 is locked closed and 0 is unlocked. The screen that opened this one locked the
        // drawer; it is unlocked when this screen closes, or it would stay locked.
        if (HomeActivity.getDrawerLayout().getDrawerLockMode(GravityCompat.START) == 1) {
            HomeActivity.getDrawerLayout().setDrawerLockMode(0);
        }
        // Neither a pending song-info run nor the shared player calls back into this screen once
        // its view is gone.
        mHandler2.removeMessages(0);
        HomeActivity.releasePlayerCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves a song through DownloadWorker, which gets songLink and songTitle as input data. Unlike
     * downloadJooxSong, WorkManager holds the request until a network is connected and storage is
     * not low. The result is reported as a toast.
     */
    public final void downloadSong(String songTitle, String link) {
        Data.Builder data = new Data.Builder();
        data.putString("songLink", link);
        data.putString("songTitle", songTitle);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints)
                .setInputData(data.build())
                .build();
        // Replaces any earlier request; only the request built here is observed by this call.
        this.downloadWorker = oneTimeWorkRequest;
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        WorkManager instance = WorkManager.getInstance(context);
        WorkRequest workRequest = this.downloadWorker;
        if (workRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadWorker");
        }
        instance.enqueue(workRequest);
        Context context2 = getContext();
        if (context2 == null) {
            Intrinsics.throwNpe();
        }
        WorkManager instance2 = WorkManager.getInstance(context2);
        WorkRequest workRequest2 = this.downloadWorker;
        if (workRequest2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadWorker");
        }
        LiveData<WorkInfo> info = instance2.getWorkInfoByIdLiveData(workRequest2.getId());
        // Bound to the view lifecycle, so no toast appears once the view is destroyed, even if the
        // work finishes later.
        info.observe(this.getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo != null) {
                    WorkInfo.State state = workInfo.getState();
                    // isFinished is true for SUCCEEDED, FAILED and CANCELLED. Only SUCCEEDED shows
                    // the finished message; the other two show the error message.
                    if (state.isFinished()) {
                        Log.d("my_work", workInfo.getState().toString());
                        MessageUtil messageUtil;
                        String message;
                        Context context;
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            messageUtil = MessageUtil.INSTANCE;
                            message = MoreSongFragment.this.getString(R.string.downfinished);
                            context = MoreSongFragment.this.getContext();
                            if (context == null) {
                                Intrinsics.throwNpe();
                            }
                        } else {
                            messageUtil = MessageUtil.INSTANCE;
                            message = MoreSongFragment.this.getString(R.string.downerror);
                            context = MoreSongFragment.this.getContext();
                            if (context == null) {
                                Intrinsics.throwNpe();
                            }
                        }
                        // The context check above ends in NullPointerException if the fragment was
                        // detached before the work finished.
                        messageUtil.showToast(message, context);
                        return;
                    }
                }
                // A null info and every update before the work finishes, such as ENQUEUED or
                // RUNNING, reach this log line.
                Log.d("my_work", "Download worker null");
            }
        });
    }

    /**
     * Plays song at list position once permissions are granted; without them it only requests them
     * and returns. Tapping the song that already plays (its id equals playingId) skips reload,
     * card update and play count, yet still records it as the current song and position.
     */
    @Override
    public void onSongAction(CalvavoSong song, int index, int position) {
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        if (PermissionHelper.hasPermissions(context)) {
            Log.i("mypermission", "already granted");
            // playingId still holds the previous song here, because updateBottomCard only
            // overwrites it later; the check must come before that call.
            if (HomeActivity.playingId != song.getSongId()) {
                // stop followed by reset returns the shared player to the idle state that
                // setDataSource in prepareSong requires.
                HomeActivity.player.stop();
                HomeActivity.player.reset();
                // Case-sensitive substring test; a matching link is resolved by its song id
                // instead of being played directly.
                if (StringsKt.contains(song.getSongLink(), "joox", false)) {
                    final String jooxSongId = extractSongId(song.getSongLink());
                    // Resets the counter and drops any run still pending from an earlier tap, so
                    // only the newest tap starts a download.
                    handlerCount = 0;
                    mHandler2.removeMessages(0);
                    Activity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // Joox links are downloaded through the song info API after a one second delay
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MoreSongFragment fragment = MoreSongFragment.this;
                            // Trace: the first run sees count 0, sets it to 1 and posts itself on
                            // mHandler2 1000 ms later; the second run sees 1 and enqueues the
                            // download with playAfterDownload true. The base address comes from a
                            // system property, with a default.
                            int count = fragment.handlerCount;
                            if (count == 1) {
                                MoreSongFragment.downloadJooxSong(fragment, new StringBuilder()
                                        .append(System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid=")
                                        .append(jooxSongId).toString(), true);
                                Log.i("myHandler2", "myhandler2 finished");
                                MoreSongFragment.this.mHandler2.removeMessages(0);
                            } else {
                                fragment.handlerCount = count + 1;
                                fragment.mHandler2.postDelayed(this, 1000L);
                            }
                            Log.i("myHandler", "myhandler");
                        }
                    });
                } else {
                    prepareSong(song.getSongLink());
                }
                // Runs for both kinds of links. For a new song it lands in the loading branch,
                // since playingId still differs at this point.
                updateBottomCard(song);
                MoreSongViewModel viewModel = this.mViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                }
                String userToken = this.token;
                if (userToken == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("token");
                }
                int songId = song.getSongId();
                SongRepository repository = viewModel.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                }
                // The play count is sent with the stored token, and only for a song that was not
                // already playing.
                repository.increasePlayCount(userToken, songId);
            }
            // Set even when the same song is tapped again, so currentPosition follows the latest
            // tap for onCompletion.
            HomeActivity.currentSong = song;
            this.currentPosition = position;
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        // Nothing plays on this tap; the user has to tap again after granting.
        PermissionHelper.requestPermissions(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_song, container, false);
        // Because the view model outlives the view, the reuse branch further down can skip
        // reloading after the view is recreated.
        this.mViewModel = new ViewModelProvider(this).get(MoreSongViewModel.class);
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // The PrefManager instance is kept for text formatting, and the token is read from it once
        // here.
        this.token = (this.prefManager = new PrefManager(context)).getToken();
        this.btmCard = (BottomNavigationView) view.findViewById(R.id.btm_card);
        this.txtBtmSongTitle = (TextView) view.findViewById(R.id.txt_btmSongTitle);
        this.txtBtmSongSinger = (TextView) view.findViewById(R.id.txt_btmSongSinger);
        this.imgBtmSongCover = (ImageView) view.findViewById(R.id.img_btmSongCover);
        this.imgBtmPlayPause = (ImageView) view.findViewById(R.id.img_btmPlayPause);
        this.lottieSound = (LottieAnimationView) view.findViewById(R.id.lottie);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        ImageView imageView = this.imgBtmPlayPause;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
        }
        // The listeners hold this fragment and read its public fields at click time, so they see
        // the current view state.
        imageView.setOnClickListener(new PlayerClickListener(0, this));
        FrameLayout card = this.btmCard;
        if (card == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btmCard");
        }
        card.setOnClickListener(new PlayerClickListener(1, this));
        // A song kept from an earlier screen shows on the card at once; without one, the card
        // stays GONE (8) until onSongAction shows it.
        if (HomeActivity.currentSong != null) {
            CalvavoSong calvavoSong = HomeActivity.currentSong;
            if (calvavoSong == null) {
                Intrinsics.throwNpe();
            }
            this.updateBottomCard(calvavoSong);
        } else {
            FrameLayout hiddenCard = this.btmCard;
            if (hiddenCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btmCard");
            }
            hiddenCard.setVisibility(8);
        }
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new PlayerClickListener(2, this));
        TextView txtSongType = (TextView) view.findViewById(R.id.txt_songType);
        // Arguments are required. title labels the list, and id selects the category or artist,
        // defaulting to 0 when absent. A null type ends in NullPointerException before any load.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        txtSongType.setText(arguments.getString("title"));
        final int id = arguments.getInt("id", 0);
        final String type = arguments.getString("type");
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SongAdapter songAdapter = MoreSongFragment.this.moreSongAdapter;
                if (songAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moreSongAdapter");
                }
                // Each edit builds a new SongFilter from the adapter and filters by the whole
                // current text, empty text included.
                songAdapter.new SongFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
        });
        (this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh)).setRefreshing(true);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                MoreSongViewModel viewModel = MoreSongFragment.this.getmViewModel();
                String accessToken = MoreSongFragment.this.token;
                if (accessToken == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("token");
                }
                // id and type are captured from the arguments read at view creation, so a pull
                // reloads the same list.
                int songTypeId = id;
                String songType = type;
                if (songType == null) {
                    Intrinsics.throwNpe();
                }
                MutableLiveData<List<CalvavoSong>> songList;
                // Only the exact type "more" uses getMoreSongs. Any other value loads by id
                // through getSongsByArtist.
                if ("more".equals(songType)) {
                    SongRepository repository = viewModel.repository;
                    if (repository == null) {
                        Intrinsics.throwNpe();
                    }
                    // Same selection rule as the first load below; the new LiveData replaces the
                    // one held by the view model.
                    songList = repository.getMoreSongs(accessToken, songTypeId);
                } else {
                    SongRepository repository = viewModel.repository;
                    if (repository == null) {
                        Intrinsics.throwNpe();
                    }
                    songList = repository.getSongsByArtist(accessToken, songTypeId);
                }
                viewModel.songs = songList;
            }
        });
        (this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_song)).setHasFixedSize(true);
        Context adapterContext = getContext();
        if (adapterContext == null) {
            Intrinsics.throwNpe();
        }
        // The adapter receives this fragment as its OnSongActionListener, together with the
        // context and the flag true.
        SongAdapter songAdapter = this.moreSongAdapter = new SongAdapter(adapterContext, true, this);
        RecyclerView songRecycler = this.recyclerView;
        if (songRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        songRecycler.setAdapter(songAdapter);
        MoreSongViewModel viewModel = this.mViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        String userToken = this.token;
        if (userToken == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }
        // type must be non-null before it is compared below; a missing type ends here.
        if (type == null) {
            Intrinsics.throwNpe();
        }
        // Reuse the list kept by the view model instead of loading it again
        if (viewModel.songs.getValue() != null) {
            List<CalvavoSong> songs = viewModel.songs.getValue();
            if (songs == null) {
                Intrinsics.throwNpe();
            }
            // Only logs the size; the observer attached below receives the retained value once it
            // becomes active, as LiveData delivers the current value to new observers.
            Log.i("lifecycle", String.valueOf(songs.size()));
        } else {
            MutableLiveData<List<CalvavoSong>> songList;
            if ("more".equals(type)) {
                SongRepository repository = viewModel.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                }
                songList = repository.getMoreSongs(userToken, id);
            } else {
                SongRepository repository = viewModel.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                }
                songList = repository.getSongsByArtist(userToken, id);
            }
            viewModel.songs = songList;
        }
        MoreSongViewModel observedViewModel = this.mViewModel;
        if (observedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        // Bound to the view lifecycle, so each recreated view registers its own observer and the
        // old one is removed.
        observedViewModel.songs.observe(this.getViewLifecycleOwner(), new Observer<List<CalvavoSong>>() {
            @Override
            public void onChanged(List<CalvavoSong> list) {
                SwipeRefreshLayout refreshLayout = MoreSongFragment.this.swipeRefresh;
                if (refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                }
                // Any delivery, even a null list, stops the spinner, goes to the adapter and is
                // kept in recyclerList.
                refreshLayout.setRefreshing(false);
                SongAdapter adapter = MoreSongFragment.this.moreSongAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moreSongAdapter");
                }
                adapter.setSongs(list);
                MoreSongFragment.this.recyclerList = list;
            }
        });
        // Set on the static player, so these listeners replace any that another screen installed
        // and keep referring to this fragment.
        HomeActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                // Clearing autoPlay marks loading as finished, so a later updateBottomCard treats
                // the song as paused rather than loading.
                HomeActivity.autoPlay = false;
                HomeActivity.player.start();
                ImageView playPauseButton;
                int imageRes;
                // start is always called; isPlaying is checked afterwards to pick the icon.
                if (HomeActivity.player.isPlaying()) {
                    ProgressBar progress = MoreSongFragment.this.progressBar;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    }
                    // 4 is INVISIBLE and 0 is VISIBLE: the progress bar gives way to the animation
                    // and the play/pause button.
                    progress.setVisibility(4);
                    MoreSongFragment.this.getLottieSound().setVisibility(0);
                    MoreSongFragment.this.getPlayPauseButton().setVisibility(0);
                    playPauseButton = MoreSongFragment.this.getPlayPauseButton();
                    imageRes = R.drawable.ic_pause;
                } else {
                    playPauseButton = MoreSongFragment.this.getPlayPauseButton();
                    imageRes = R.drawable.ic_play;
                }
                playPauseButton.setImageResource(imageRes);
            }
        });
        // Play the next song of the list when the current one ends
        HomeActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                List<? extends Object> list = MoreSongFragment.this.recyclerList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerList");
                }
                // Example: with 5 songs lastIndex is 4. At position 2, row 3 is clicked; at
                // position 4 nothing further plays.
                int lastIndex = list.size() - 1;
                MoreSongFragment fragment = MoreSongFragment.this;
                if (lastIndex > fragment.currentPosition) {
                    // The next row is played by clicking its view, which goes through the same
                    // path as a user tap. The list's layout gives every row, off-screen ones
                    // too, its bound view.
                    RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(MoreSongFragment.this.currentPosition + 1);
                    if (holder == null) {
                        Intrinsics.throwNpe();
                    }
                    holder.itemView.performClick();
                    // The dialog was filled with the finished song's data when it opened, so it is
                    // closed as the next song starts.
                    Dialog dialog = MoreSongFragment.this.musicDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        this.mAdView = (AdView) view.findViewById(R.id.adView);
        // One AdRequest is built and used for both the banner and the interstitial.
        AdRequest request = new AdRequest.Builder().build();
        this.adRequest = request;
        AdView adView = this.mAdView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }
        adView.loadAd(request);
        Context adContext = this.getContext();
        (this.mInterstitialAd = new InterstitialAd(adContext)).setAdUnitId(this.getString(R.string.interstitial_id));
        InterstitialAd interstitialAd = this.mInterstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }
        // The interstitial is shown as soon as it loads; the load starts below.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is checked inside onAdLoaded, so the else branch only logs.
                if (MoreSongFragment.getInterstitialAd(MoreSongFragment.this).isLoaded()) {
                    MoreSongFragment.getInterstitialAd(MoreSongFragment.this).show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        interstitialAd.loadAd(request);
        // The ad load continues after the view is returned; the listener above shows the ad once
        // it arrives.
        return view;
    }

    /**
     * Brings the card in line with song by comparing its id with playingId before overwriting it.
     * The same song playing shows pause and the running animation. The same song paused shows
     * play, or the progress bar while autoPlay is set. A different song shows the progress bar
     * until onPrepared. Example: a new tap from onSongAction lands in the last case, because
     * playingId still holds the old id.
     */
    public final void updateBottomCard(CalvavoSong song) {
        FrameLayout frameLayout = this.btmCard;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btmCard");
        }
        // 8 is GONE; the card becomes VISIBLE (0) the first time a song is shown.
        if (frameLayout.getVisibility() == 8) {
            FrameLayout hiddenCard = this.btmCard;
            if (hiddenCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btmCard");
            }
            hiddenCard.setVisibility(0);
        }
        ImageView lottieView;
        if (HomeActivity.playingId == song.getSongId()) {
            ProgressBar pb = this.progressBar;
            if (pb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            }
            // The song is already loaded, so the progress bar hides (4) and the button shows (0).
            pb.setVisibility(4);
            ImageView imageView = this.imgBtmPlayPause;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
            }
            imageView.setVisibility(0);
            if (HomeActivity.player.isPlaying()) {
                ImageView playPause = this.imgBtmPlayPause;
                if (playPause == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
                }
                playPause.setImageResource(R.drawable.ic_pause);
                ImageView soundView = this.lottieSound;
                if (soundView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
                }
                soundView.setVisibility(0);
                LottieAnimationView soundAnimation = this.lottieSound;
                if (soundAnimation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
                }
                // Starts the animation, which may have been paused by the play/pause button.
                soundAnimation.playAnimation();
            } else {
                // Preparation is still under way, so the progress bar replaces the button.
                if (HomeActivity.autoPlay) {
                    ProgressBar loadingBar = this.progressBar;
                    if (loadingBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    }
                    loadingBar.setVisibility(0);
                    ImageView playPause = this.imgBtmPlayPause;
                    if (playPause == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
                    }
                    playPause.setVisibility(4);
                    lottieView = this.lottieSound;
                    if (lottieView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
                    }
                } else {
                    ImageView playPause = this.imgBtmPlayPause;
                    if (playPause == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
                    }
                    // Paused and prepared: the button offers play.
                    playPause.setImageResource(R.drawable.ic_play);
                    lottieView = this.lottieSound;
                    if (lottieView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
                    }
                }
                // Both not-playing cases hide the sound animation.
                lottieView.setVisibility(4);
            }
        } else {
            ProgressBar loadingBar = this.progressBar;
            if (loadingBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            }
            // New song: loading state until onPrepared swaps the progress bar for the button and
            // animation.
            loadingBar.setVisibility(0);
            ImageView imageView = this.imgBtmPlayPause;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
            }
            imageView.setVisibility(4);
            lottieView = this.lottieSound;
            if (lottieView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
            }
            lottieView.setVisibility(4);
        }
        // Updated only after the comparison above, which relies on the previous value.
        HomeActivity.playingId = song.getSongId();
        // Picasso loads the cover asynchronously, shows a note icon until it arrives, and fits and
        // center-crops it to the view.
        RequestCreator picassoImage = Picasso.get().load(song.getSongImgLink());
        picassoImage.placeholder(R.drawable.ic_music_note);
        picassoImage.fit();
        picassoImage.centerCrop();
        ImageView coverView = this.imgBtmSongCover;
        if (coverView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBtmSongCover");
        }
        // A null callback means load results are not reported back here.
        picassoImage.into(coverView, null);
        TextView titleView = this.txtBtmSongTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtBtmSongTitle");
        }
        PrefManager titlePrefManager = this.prefManager;
        if (titlePrefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
        }
        // Titles and singers go through PrefManager.format before display, both here and in
        // the player dialog.
        titleView.setText(titlePrefManager.format(song.getSongTitle()));
        TextView singerView = this.txtBtmSongSinger;
        if (singerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtBtmSongSinger");
        }
        PrefManager singerPrefManager = this.prefManager;
        if (singerPrefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
        }
        // The singer goes through the same formatter as the title.
        singerView.setText(singerPrefManager.format(song.getSongSinger()));
    }

    /**
     * Static accessor for the ad listener; it throws UninitializedPropertyAccessException if no
     * interstitial has been created.
     */
    public static final InterstitialAd getInterstitialAd(MoreSongFragment fragment) {
        InterstitialAd interstitialAd = fragment.mInterstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }
        return interstitialAd;
    }

    /**
     * Used by PlayerClickListener and the prepared listener; it throws
     * UninitializedPropertyAccessException before onCreateView has run.
     */
    public final ImageView getPlayPauseButton() {
        ImageView playPause = this.imgBtmPlayPause;
        if (playPause == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
        }
        return playPause;
    }

    /**
     * Same guard as getPlayPauseButton, for the sound animation.
     */
    public final LottieAnimationView getLottieSound() {
        LottieAnimationView lottie = this.lottieSound;
        if (lottie == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
        }
        return lottie;
    }

    /**
     * Used by the refresh listener; it throws UninitializedPropertyAccessException before
     * onCreateView sets the view model.
     */
    public final MoreSongViewModel getmViewModel() {
        MoreSongViewModel viewModel = this.mViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        return viewModel;
    }

    /**
     * Used by onCompletion to find the next row's view holder.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView songRecycler = this.recyclerView;
        if (songRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        return songRecycler;
    }

    /**
     * Formats milliseconds as whole minutes and the remaining seconds, each padded to two digits.
     * Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not
     * folded into hours, so 3900000 ms gives "65:00".
     */
    public final String formatTime(long millis) {
        String str = String.format("%02d:%02d",
                Arrays.copyOf(new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis)),
                Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))}, 2));
        return str;
    }

    /**
     * Returns the piece after the first "single/" (up to any next one) when the link contains
     * "/single", otherwise the literal "no song id". Example: a link ending in "/single/abc123"
     * yields "abc123".
     */
    public final String extractSongId(String songLink) {
        return StringsKt.contains(songLink, "/single", false)
                ? StringsKt.split(songLink, new String[]{"single/"}, false, 0).get(1)
                : "no song id";
    }

}
