/*
 * Shows search results for the "title" argument and plays a chosen song through the shared
 * MediaPlayer held in HomeActivity. onCreateView binds the bottom card, the search box and
 * pull-to-refresh, then observes the view model's songs LiveData, which fills the adapter and
 * recyclerList. Tapping a row reaches onSongAction, which either prepares the link directly or
 * enqueues a DownloadWorker request for a song-info address; showBottomCard then reflects the
 * loading, paused or playing state. Prepared and completion listeners set on the shared player
 * start playback and advance to the row after playingPosition. Banner and interstitial ads are
 * requested while the view is created.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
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
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.worker.DownloadWorker;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.song.callback.OnSongActionListener;
import app.artist.list.SongAdapter;
import app.permission.PermissionHelper;
import app.calvavo.repository.SongRepository;
import app.viewmodel.SearchViewModel;
import app.permission.PrefManager;
import app.util.MessageUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;

public final class SearchResultFragment extends Fragment implements OnSongActionListener {
    /**
     * The simple class name, used as the log tag when playSong catches an exception.
     */
    public final String logTag;
    public BottomNavigationView btmCard;
    public ImageView imgBtmPlayPause;
    public LottieAnimationView lottieSound;
    public TextView txtBtmSongTitle;
    public TextView txtBtmSongSinger;
    public ImageView imgBtmSongCover;
    public ProgressBar progressBar;
    /**
     * Adapter position of the song last acted on. The completion listener plays the row after this
     * one.
     */
    public int playingPosition;
    /**
     * The full player dialog, set by ClickListener type 1. It is dismissed when playback moves on
     * to the next row.
     */
    public Dialog playerDialog;
    /**
     * Counts the runs of the song-info delay runnable. It is reset to 0 for each new request, and
     * the request is enqueued on the run that finds it at 1.
     */
    public int waitCount;
    public final Handler handler = new Handler();
    /**
     * Posts the song-info delay runnable. removeMessages(0) also clears posted runnables, because
     * those messages carry a what of 0.
     */
    public final Handler retryHandler = new Handler();
    /**
     * Holds the most recent work request. downloadSong and enqueueDownload both overwrite it, and
     * each observes the id right after enqueueing.
     */
    public WorkRequest downloadWorker;
    public RecyclerView recyclerView;
    public SongAdapter moreSongAdapter;
    public SearchViewModel mViewModel;
    public String token;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The last list delivered by the songs observer. The completion listener compares its size
     * with playingPosition to decide whether a next row exists.
     */
    public List<? extends Object> recyclerList;
    public PrefManager prefManager;
    public AdView mAdView;
    public AdRequest adRequest;
    public InterstitialAd mInterstitialAd;
    /** The text last searched for, which a pull searches again. */
    public String query;

    public SearchResultFragment() {
        String simpleName = SearchResultFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
        logTag = simpleName;
    }

    /**
     * The view model is scoped to this fragment, so it outlives a recreated view, and its songs
     * LiveData is reused instead of being searched again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        }

        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        ViewModel model = (new ViewModelProvider(this)).get(SearchViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(this).\u2026rchViewModel::class.java)");
        this.mViewModel = (SearchViewModel) model;
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        this.prefManager = new PrefManager(context);
        // The stored token is read once here and passed to every search and play-count call below.
        this.token = prefManager.getToken();
        View found = view.findViewById(R.id.btm_card);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.btm_card)");
        this.btmCard = (BottomNavigationView) found;
        found = view.findViewById(R.id.txt_btmSongTitle);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.txt_btmSongTitle)");
        txtBtmSongTitle = (TextView) found;
        found = view.findViewById(R.id.txt_btmSongSinger);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.txt_btmSongSinger)");
        txtBtmSongSinger = (TextView) found;
        found = view.findViewById(R.id.img_btmSongCover);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.img_btmSongCover)");
        imgBtmSongCover = (ImageView) found;
        found = view.findViewById(R.id.img_btmPlayPause);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.img_btmPlayPause)");
        imgBtmPlayPause = (ImageView) found;
        found = view.findViewById(R.id.lottie);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.lottie)");
        lottieSound = (LottieAnimationView) found;
        found = view.findViewById(R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.progress)");
        progressBar = (ProgressBar) found;
        // The click types map to ClickListener branches: 0 toggles play and pause, 1 opens the
        // player dialog, and 2 goes back.
        imgBtmPlayPause.setOnClickListener(new ClickListener(0, this));
        btmCard.setOnClickListener(new ClickListener(1, this));
        // The card is filled only when a song is already current from earlier. Otherwise it stays
        // hidden until showBottomCard makes it visible.
        if (HomeActivity.currentSong != null) {
            CalvavoSong currentPlaying = HomeActivity.currentSong;
            if (currentPlaying == null) {
                Intrinsics.throwNpe();
            }

            showBottomCard(currentPlaying);
        } else {
            btmCard.setVisibility(View.GONE);
        }

        found = view.findViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) found;
        toolbar.setNavigationOnClickListener(new ClickListener(2, this));
        found = view.findViewById(R.id.txt_searchTitle);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.txt_searchTitle)");
        final TextView searchTitle = (TextView) found;
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(bundle, "arguments!!");
        // Missing arguments or a missing "title" throws here. The title becomes both the header
        // text and the first query.
        String titleArgument = bundle.getString("title");
        if (titleArgument == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(titleArgument, "bundle.getString(\"title\")!!");
        final String title = titleArgument;
        query = title;
        // The header is the search_result string, a space, and the title in double quotes. For
        // example, with a title of love it reads the string followed by "love".
        searchTitle.setText((CharSequence) (this.getString(R.string.search_result) + ' ' + '"' + title + '"'));
        View searchView = view.findViewById(R.id.et_search);
        Intrinsics.checkExpressionValueIsNotNull(searchView, "view.findViewById(R.id.et_search)");
        final TextView searchInput = (TextView) searchView;
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. Other editor actions are consumed as well,
                // because the method always returns true.
                if (actionId == 3) {
                    SwipeRefreshLayout refreshLayout = SearchResultFragment.this.swipeRefresh;
                    if (refreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                    }

                    refreshLayout.setRefreshing(true);
                    // A new search updates the header and the query that pull-to-refresh
                    // repeats.
                    searchTitle.setText((CharSequence) (SearchResultFragment.this.getString(R.string.search_result) + ' ' + '"' + searchInput.getText().toString() + '"'));
                    SearchViewModel viewModel = SearchResultFragment.this.getViewModel();
                    String currentToken = SearchResultFragment.this.token;
                    if (currentToken == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("token");
                    }

                    query = searchInput.getText().toString();
                    // The spinner set just above is cleared only by the songs observer.
                    viewModel.search(currentToken, searchInput.getText().toString());
                }

                return true;
            }
        };
        searchInput.setOnEditorActionListener(editorActionListener);
        searchView = view.findViewById(R.id.refresh);
        Intrinsics.checkExpressionValueIsNotNull(searchView, "view.findViewById(R.id.refresh)");
        this.swipeRefresh = (SwipeRefreshLayout) searchView;
        SwipeRefreshLayout refreshLayout = this.swipeRefresh;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
        }

        // The spinner shows from the start until the first list reaches the observer.
        refreshLayout.setRefreshing(true);
        refreshLayout = this.swipeRefresh;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SearchViewModel viewModel = SearchResultFragment.this.getViewModel();
                String currentToken = SearchResultFragment.this.token;
                if (currentToken == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("token");
                }

                // Pull-to-refresh repeats the last submitted query, not whatever text is currently
                // typed in the box.
                viewModel.search(currentToken, query);
            }
        });
        searchView = view.findViewById(R.id.recycler_song);
        Intrinsics.checkExpressionValueIsNotNull(searchView, "view.findViewById(R.id.recycler_song)");
        this.recyclerView = (RecyclerView) searchView;
        RecyclerView songRecycler = this.recyclerView;
        if (songRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        // The list's own size does not depend on its contents, which lets it skip full relayouts
        // when rows change.
        songRecycler.setHasFixedSize(true);
        Context adapterContext = this.getContext();
        if (adapterContext == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(adapterContext, "context!!");
        // Row actions come back to onSongAction because this fragment is passed as the adapter's
        // listener.
        this.moreSongAdapter = new SongAdapter(adapterContext, true, (OnSongActionListener) this);
        songRecycler = this.recyclerView;
        if (songRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        SongAdapter adapter = this.moreSongAdapter;
        songRecycler.setAdapter((RecyclerView.Adapter) adapter);
        SearchViewModel viewModel = this.mViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        final SearchViewModel currentViewModel = viewModel;
        String currentToken = this.token;
        if (currentToken == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }

        final String tkn = currentToken;
        // If the view model already holds songs, for example after a configuration change, they
        // are kept and only the count is logged. Otherwise the repository search for the title
        // becomes the view model's LiveData.
        if (currentViewModel.songs.getValue() != null) {
            List songs = (List) currentViewModel.songs.getValue();
            if (songs == null) {
                Intrinsics.throwNpe();
            }

            Log.i("lifecycle", String.valueOf(songs.size()));
        } else {
            SongRepository repository = currentViewModel.repository;
            if (repository == null) {
                Intrinsics.throwNpe();
            }

            LiveData searchResult = repository.searchSongs(tkn, title);
            // The assignment must happen before the observe call below so that the observer
            // attaches to this LiveData rather than a stale one.
            currentViewModel.songs = searchResult;
        }

        viewModel = this.mViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        LiveData songsData = viewModel.songs;
        Observer songsObserver = new Observer() {
            @Override
            public final void onChanged(Object value) {
                List songList = (List) value;
                SwipeRefreshLayout refresh = SearchResultFragment.this.swipeRefresh;
                if (refresh == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                }

                // Every delivery stops the refresh spinner, including an empty list.
                refresh.setRefreshing(false);
                SongAdapter songAdapter = SearchResultFragment.this.moreSongAdapter;
                if (songAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moreSongAdapter");
                }

                songAdapter.setSongs(songList);
                SearchResultFragment.this.recyclerList = songList;
            }
        };
        // The observer is bound to the view lifecycle, so it is removed when the view is destroyed
        // and a recreated view does not receive duplicate callbacks.
        songsData.observe(this.getViewLifecycleOwner(), songsObserver);
        // These listeners replace any listeners another screen set on the shared player;
        // onDestroyView asks HomeActivity to release them.
        HomeActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer player) {
                // autoPlay is cleared once the player is prepared, so showBottomCard then shows
                // play or pause instead of the loading spinner.
                HomeActivity.autoPlay = false;
                HomeActivity.player.start();
                // When the player is not playing after start, only the icon changes to play, and
                // the spinner and animation are left as they were.
                if (HomeActivity.player.isPlaying()) {
                    ProgressBar progress = SearchResultFragment.this.progressBar;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    }

                    progress.setVisibility(View.INVISIBLE);
                    SearchResultFragment.this.getLottieSound().setVisibility(View.VISIBLE);
                    SearchResultFragment.this.getImgBtmPlayPause().setVisibility(View.VISIBLE);
                    SearchResultFragment.this.getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
                } else {
                    SearchResultFragment.this.getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
                }

            }
        });
        HomeActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mplayer) {
                List<? extends Object> list = SearchResultFragment.this.recyclerList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerList");
                }

                // For example, with 5 rows and playingPosition 3, 4 > 3 holds, so row 4 is
                // clicked. At position 4 nothing follows, and playback simply ends.
                if (list.size() - 1 > SearchResultFragment.this.playingPosition) {
                    // The list's layout lays out every row, off-screen ones too, so the next
                    // row has its holder here.
                    RecyclerView.ViewHolder holder = SearchResultFragment.this.getRecyclerView().findViewHolderForAdapterPosition(SearchResultFragment.this.playingPosition + 1);
                    if (holder == null) {
                        Intrinsics.throwNpe();
                    }

                    // performClick runs whatever click handling the adapter attached to that row.
                    holder.itemView.performClick();
                    // The dialog still shows the song that finished, so it is closed.
                    Dialog dialog = SearchResultFragment.this.playerDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }
        });
        View adView = view.findViewById(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(adView, "view.findViewById(R.id.adView)");
        mAdView = (AdView) adView;
        // One request object serves both the banner and the interstitial.
        AdRequest request = (new AdRequest.Builder()).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "AdRequest.Builder().build()");
        this.adRequest = request;
        AdView bannerView = mAdView;
        if (bannerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }

        bannerView.loadAd(request);
        this.mInterstitialAd = new InterstitialAd(this.getContext());
        InterstitialAd interstitialAd = mInterstitialAd;
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial_id));
        interstitialAd = mInterstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        // The interstitial is shown as soon as it finishes loading, so it appears shortly after
        // the screen opens.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (SearchResultFragment.getInterstitialAd(SearchResultFragment.this).isLoaded()) {
                    SearchResultFragment.getInterstitialAd(SearchResultFragment.this).show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        interstitialAd.loadAd(request);
        return view;
    }


    /**
     * Without the required permissions, the tap only triggers a permission request: nothing plays
     * and the song is not made current, so the user must tap again after granting. Tapping the
     * song that is already loaded skips restarting playback but still updates currentSong and
     * playingPosition.
     */
    @Override
    public void onSongAction(final CalvavoSong calvavoSong, final int goDetail, final int position) {
        if (calvavoSong == null) {
            Intrinsics.checkParameterIsNotNull(calvavoSong, "calvavoSong");
            throw null;
        }
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        if (!PermissionHelper.INSTANCE.hasPermissions(context)) {
            FragmentActivity fragmentActivity = this.getActivity();
            if (fragmentActivity == null) {
                Intrinsics.throwNpe();
            }

            PermissionHelper.INSTANCE.requestPermissions(fragmentActivity);
        } else {
            Log.i("mypermission", "already granted");
            if (HomeActivity.playingId != calvavoSong.getSongId()) {
                // reset returns the shared player to its idle state, which setDataSource in
                // playSong requires before a new source can be set.
                HomeActivity.player.stop();
                HomeActivity.player.reset();
                // Links of this kind are not played directly. The id after "single/" is extracted,
                // and a song-info request is queued instead.
                if (StringsKt.contains(calvavoSong.getSongLink(), "joox", false)) {
                    final String songId = this.extractSongId(calvavoSong.getSongLink());
                    // Resetting the counter and removing pending runnables ensures that a run
                    // started by an earlier tap cannot enqueue a request for the wrong song.
                    waitCount = 0;
                    retryHandler.removeMessages(0);
                    Activity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    // Waits one extra tick on the retry handler before fetching the song info.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first run finds 0, increments it to 1 and reposts itself one
                            // second later. The second run finds 1 and enqueues the request.
                            if (waitCount == 1) {
                                // The base address can be overridden through a system property.
                                // isPlay is passed as true to DownloadFinishObserver.
                                enqueueDownload(SearchResultFragment.this, System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid="
                                        + songId, true);
                                Log.i("myHandler2", "myhandler2 finished");
                                retryHandler.removeMessages(0);

                            } else {
                                ++waitCount;
                                retryHandler.postDelayed((Runnable) this, 1000L);
                            }

                            Log.i("myHandler", "myhandler");
                        }
                    });
                } else {
                    // All other links go straight to the player.
                    this.playSong(calvavoSong.getSongLink());
                }

                // This runs while the new song is still preparing, and playingId still holds the
                // old id, so the card shows the spinner. showBottomCard then records the new id.
                this.showBottomCard(calvavoSong);
                SearchViewModel viewModel = this.mViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                }

                String currentToken = this.token;
                if (currentToken == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("token");
                }

                int songId = calvavoSong.getSongId();
                SongRepository repository = viewModel.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                }

                // The play count is reported only for a newly started song, not when the current
                // one is tapped again.
                repository.increasePlayCount(currentToken, songId);
            }

            HomeActivity.currentSong = calvavoSong;
            this.playingPosition = position;
        }
    }

    /**
     * Returns the piece after the first "single/", up to any later occurrence. For example,
     * ".../single/abc" gives "abc". Links without "/single" return the literal "no song id".
     */
    public final String extractSongId(String songLink) {
        return StringsKt.contains((CharSequence) songLink, (CharSequence) "/single", false) ? (String) StringsKt.split(songLink, new String[]{"single/"}, false, 0).get(1) : "no song id";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Neither a pending song-info run nor the shared player calls back into this screen once
        // its view is gone.
        retryHandler.removeMessages(0);
        HomeActivity.releasePlayerCallbacks();
    }

    /**
     * Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED. If the start drawer was held closed,
     * resuming unlocks it with 0, which is LOCK_MODE_UNLOCKED.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HomeActivity.getDrawerLayout().getDrawerLockMode(GravityCompat.START) == 1) {
            HomeActivity.getDrawerLayout().setDrawerLockMode(0);
        }

    }

    /**
     * Chooses one of three card states: playing (pause icon and animation), ready but paused (play
     * icon), or loading (spinner only). Loading is shown for a new song id, and also for the same
     * id while autoPlay is still set, meaning prepareAsync has not finished.
     */
    public final void showBottomCard(CalvavoSong calvavoSong) {
        if (btmCard.getVisibility() == View.GONE) {
            BottomNavigationView card = btmCard;
            if (btmCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btmCard");
            }

            card.setVisibility(View.VISIBLE);
        }

        if (HomeActivity.playingId == calvavoSong.getSongId()) {
            progressBar.setVisibility(View.INVISIBLE);
            imgBtmPlayPause.setVisibility(View.VISIBLE);
            if (HomeActivity.player.isPlaying()) {
                imgBtmPlayPause.setImageResource(R.drawable.ic_pause);
                lottieSound.setVisibility(View.VISIBLE);
                lottieSound.playAnimation();
            } else if (HomeActivity.autoPlay) {
                progressBar.setVisibility(View.VISIBLE);
                imgBtmPlayPause.setVisibility(View.INVISIBLE);
                lottieSound.setVisibility(View.INVISIBLE);
            } else {
                imgBtmPlayPause.setImageResource(R.drawable.ic_play);
                lottieSound.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            imgBtmPlayPause.setVisibility(View.INVISIBLE);
            lottieSound.setVisibility(View.INVISIBLE);
        }

        // The id must be recorded after the comparison above; setting it earlier would make every
        // new song look as if it were already loaded.
        HomeActivity.playingId = calvavoSong.getSongId();
        Picasso.get().load(calvavoSong.getSongImgLink()).placeholder(R.drawable.ic_music_note).fit().centerCrop().into(imgBtmSongCover);
        txtBtmSongTitle.setText(this.prefManager.format(calvavoSong.getSongTitle()));
        txtBtmSongSinger.setText(this.prefManager.format(calvavoSong.getSongSinger()));
    }

    /**
     * Stream type 3 is AudioManager.STREAM_MUSIC. prepareAsync returns at once, and the prepared
     * listener set in onCreateView starts playback. An exception, for example a bad link, is only
     * logged, and autoPlay is then left unset.
     */
    public final void playSong(String songLink) {
        try {
            HomeActivity.player.setAudioStreamType(3);
            HomeActivity.player.setDataSource(songLink);
            HomeActivity.player.prepareAsync();
            HomeActivity.autoPlay = true;
        } catch (Exception exception) {
            Log.e(this.logTag, exception.toString());
        }

    }

    /**
     * Queues a DownloadWorker carrying the link and title that runs only on a connected network
     * while storage is not low. Once the work reaches a finished state, a toast reports either
     * completion or an error. enqueueDownload builds its request without these constraints and
     * with an empty title.
     */
    public final void downloadSong(String title, String downloadLink) {
        Map inputData = new HashMap();
        inputData.put("songLink", downloadLink);
        inputData.put("songTitle", title);
        Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).setRequiresStorageNotLow(true).build();
        Intrinsics.checkExpressionValueIsNotNull(constraints, "Constraints.Builder()\n  \u2026rue)\n            .build()");
        OneTimeWorkRequest.Builder requestBuilder = (new OneTimeWorkRequest.Builder(DownloadWorker.class)).setConstraints(constraints);
        Data data = (new Data.Builder()).putAll((Map) inputData).build();
        this.downloadWorker = requestBuilder.setInputData(data).build();
        Intrinsics.checkExpressionValueIsNotNull(this.downloadWorker, "OneTimeWorkRequestBuilde\u2026ata(data.build()).build()");
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        WorkManager workManager = WorkManager.getInstance(context);
        WorkRequest request = this.downloadWorker;
        if (this.downloadWorker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadWorker");
        }

        workManager.enqueue(request);
        context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        LiveData workInfoData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(downloadWorker.getId());
        Intrinsics.checkExpressionValueIsNotNull(workInfoData, "WorkManager.getInstance(\u2026veData(downloadWorker.id)");
        workInfoData.observe(this.getViewLifecycleOwner(), (Observer) (new Observer() {
            @Override
            public final void onChanged(Object value) {
                WorkInfo workInfo = (WorkInfo) value;
                String msg;
                // A null value and any unfinished state, such as enqueued, running or blocked, are
                // only logged.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    Log.d("my_work", workInfo.getState().toString());
                    Context messageContext;
                    // Failed and cancelled work are both reported with the error message.
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        msg = SearchResultFragment.this.getString(R.string.downfinished);
                        Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.downfinished)");
                        messageContext = SearchResultFragment.this.getContext();
                        if (messageContext == null) {
                            Intrinsics.throwNpe();
                        }
                    } else {
                        msg = SearchResultFragment.this.getString(R.string.downerror);
                        Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.downerror)");
                        messageContext = SearchResultFragment.this.getContext();
                        if (messageContext == null) {
                            Intrinsics.throwNpe();
                        }
                    }

                    Intrinsics.checkExpressionValueIsNotNull(messageContext, "context!!");
                    MessageUtil.INSTANCE.showToast(msg, messageContext);
                } else {
                    Log.d("my_work", "Download worker null");
                }

            }
        }));
    }

    /**
     * A static accessor for the ad listener. It throws Kotlin's uninitialized-property exception
     * if the interstitial was never created.
     */
    public static final InterstitialAd getInterstitialAd(SearchResultFragment fragment) {
        InterstitialAd interstitialAd = fragment.mInterstitialAd;
        if (fragment.mInterstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        return interstitialAd;
    }

    /**
     * Stores the request in the fragment, enqueues it and passes the outcome to
     * DownloadFinishObserver along with isPlay. It needs the fragment's context and view lifecycle
     * owner, and getViewLifecycleOwner throws while no view exists, so this must run while the
     * view is alive.
     */
    public static final void enqueueDownload(SearchResultFragment searchResultFragment, String downloadLink, boolean isPlay) {
        if (searchResultFragment == null) {
            throw null;
        }
        Map inputData = new HashMap();
        inputData.put("songLink", downloadLink);
        inputData.put("songTitle", "");
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        Data data = (new Data.Builder()).putAll((Map) inputData).build();
        searchResultFragment.downloadWorker = requestBuilder.setInputData(data).build();
        Intrinsics.checkExpressionValueIsNotNull(searchResultFragment.downloadWorker, "OneTimeWorkRequestBuilde\u2026ata(data.build()).build()");
        Context context = searchResultFragment.getContext();

        if (context == null) {
            Intrinsics.throwNpe();
        }

        WorkManager.getInstance(context).enqueue(searchResultFragment.downloadWorker);
        context = searchResultFragment.getContext();

        if (context == null) {
            Intrinsics.throwNpe();
        }

        LiveData workInfoData = WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(searchResultFragment.downloadWorker.getId());
        Intrinsics.checkExpressionValueIsNotNull(workInfoData, "WorkManager.getInstance(\u2026veData(downloadWorker.id)");
        workInfoData.observe(searchResultFragment.getViewLifecycleOwner(), new DownloadFinishObserver(searchResultFragment, isPlay));
    }

    /**
     * This getter and the ones below throw Kotlin's uninitialized-property exception if
     * onCreateView has not yet bound the field.
     */
    public final ImageView getImgBtmPlayPause() {
        ImageView playPause = imgBtmPlayPause;
        if (imgBtmPlayPause == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBtmPlayPause");
        }

        return playPause;
    }

    public final LottieAnimationView getLottieSound() {
        LottieAnimationView lottie = lottieSound;
        if (lottieSound == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lottieSound");
        }

        return lottie;
    }

    public final SearchViewModel getViewModel() {
        SearchViewModel viewModel = mViewModel;
        if (mViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        return viewModel;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView songRecycler = recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        return songRecycler;
    }

    /**
     * Produces minutes and then the seconds left after whole minutes, both zero-padded to two
     * digits. For example, 215,400 ms gives 3 minutes and 215 − 180 = 35 seconds, so "03:35".
     * Minutes do not roll over into hours, so 3,725,000 ms gives "62:05". Any remaining
     * milliseconds are dropped.
     */
    public final String formatTime(long timeInMilliSeconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds));
        String format = "%02d:%02d";
        Object[] args = new Object[]{minutes, seconds};
        String formatted = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        return formatted;
    }
}
