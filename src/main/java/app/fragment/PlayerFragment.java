/*
 * Shows the song list from FavoriteViewModel with a search filter, a bottom now-playing bar,
 * banner and interstitial ads, and WorkManager downloads. Playback uses one MediaPlayer, with
 * currentSong, playingId and autoPlay kept as static fields of HomeActivity; onCreateView installs
 * this fragment's prepared and completion listeners on that shared player. A chosen song reaches
 * onSongAction, which resets the player, then either prepares the link through playSong or queues
 * a delayed song-info download, and refreshes the bar. onPrepared starts playback and swaps the
 * spinner for a pause icon; onCompletion taps the next row.
 */
package app.fragment;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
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
import app.common.shared.helper.CallHelper;
import app.artist.list.SongAdapter;
import app.song.callback.OnSongActionListener;
import app.util.MessageUtil;
import app.calvavo.repository.PlayCountCallback;
import app.permission.PermissionHelper;
import app.permission.PrefManager;
import app.viewmodel.FavoriteViewModel;
import u.p.c.g;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A [Fragment] subclass.
 */
public final class PlayerFragment extends Fragment implements OnSongActionListener {

    /**
     * Log tag, set in the constructor to the class's simple name and used by playSong's error log.
     */
    public final String tag;
    /**
     * Read from PrefManager in onCreateView and sent with each play-count request. onSongAction
     * checks it for null only after the new song has been handed to the player.
     */
    public String token;
    public RecyclerView recyclerView;
    public FavoriteViewModel viewModel;
    public SongAdapter songAdapter;
    public BottomNavigationView bottomCard;
    public TextView bottomTitle;
    public TextView bottomSinger;
    public ImageView bottomCover;
    public ImageView bottomPlayPause;
    public LottieAnimationView lottieSound;
    public ProgressBar progressBar;
    public AdView adView;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * The latest list from the view model, set by the observer in onCreateView. The completion
     * listener reads its size and throws while it is still null.
     */
    public List<? extends Object> songList;
    /**
     * Adapter position of the last chosen row, taken from onSongAction's pos. The completion
     * listener advances to currentIndex + 1.
     */
    public int currentIndex;
    /**
     * The most recent download request. enqueueDownload and downloadSong each overwrite it, then
     * read it back for the id to observe.
     */
    public WorkRequest downloadWork;
    /**
     * Set by ControlClickListener when the full player dialog opens; the completion listener
     * dismisses it after tapping the next row.
     */
    public Dialog playerDialog;
    public final Handler uiHandler;
    /**
     * Carries the delayed song-info run posted in onSongAction. Removing message code 0 cancels
     * it, because posted runnables carry that code.
     */
    public final Handler retryHandler;
    /**
     * Counts runs of the delayed song-info runnable. It is reset to 0 for each selection, and the
     * request is queued by the run that finds it at 1.
     */
    public int loadingTicks;
    public PrefManager prefManager;

    @Override
    public void onDetach() {
        super.onDetach();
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
     * Returns the text after the first "single/" when the link contains "/single", otherwise the
     * literal "no song id". For "x/single/abc" the split gives ["x/", "abc"] and "abc" is
     * returned; for "x/single/a/single/b" it returns "a/". If "/single" is not followed by "/",
     * there is no "single/" to split on, and get(1) throws IndexOutOfBoundsException.
     */
    public final String extractSongId(String link) {
        return StringsKt.contains(link, "/single", false) ? StringsKt.split(link, new String[]{"single/"}, false, 0).get(1) : "no song id";
    }

    /**
     * The view model and PrefManager are set up first because the bottom bar, the adapter and the
     * player listeners use them. The bar's views are found before updateBottomBar may run. Any
     * missing view or field ends the method with throw null; only the normal path reaches the
     * final return of root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Scoped to this fragment's ViewModelStore, so it outlives a recreated view but not the
        // fragment.
        ViewModel vm = new ViewModelProvider(this).get(FavoriteViewModel.class);
        this.viewModel = (FavoriteViewModel) vm;
        Context context = getContext();
        if (context == null) {
            g.a();
            throw null;
        }
        g.a((Object) context, "context!!");
        this.prefManager = new PrefManager(context);
        this.token = prefManager.getToken();

        View findViewById = root.findViewById(R.id.btm_card);
        g.a((Object) findViewById, "view.findViewById(R.id.btm_card)");
        this.bottomCard = (BottomNavigationView) findViewById;
        View findViewById2 = root.findViewById(R.id.txt_btmSongTitle);
        g.a((Object) findViewById2, "view.findViewById(R.id.txt_btmSongTitle)");
        this.bottomTitle = (TextView) findViewById2;
        View findViewById3 = root.findViewById(R.id.txt_btmSongSinger);
        g.a((Object) findViewById3, "view.findViewById(R.id.txt_btmSongSinger)");
        this.bottomSinger = (TextView) findViewById3;
        View findViewById4 = root.findViewById(R.id.img_btmSongCover);
        g.a((Object) findViewById4, "view.findViewById(R.id.img_btmSongCover)");
        this.bottomCover = (ImageView) findViewById4;
        View findViewById5 = root.findViewById(R.id.img_btmPlayPause);
        g.a((Object) findViewById5, "view.findViewById(R.id.img_btmPlayPause)");
        this.bottomPlayPause = (ImageView) findViewById5;
        View findViewById6 = root.findViewById(R.id.lottie);
        g.a((Object) findViewById6, "view.findViewById(R.id.lottie)");
        this.lottieSound = (LottieAnimationView) findViewById6;
        View findViewById7 = root.findViewById(R.id.progress);
        g.a((Object) findViewById7, "view.findViewById(R.id.progress)");
        this.progressBar = (ProgressBar) findViewById7;
        ImageView imageView = this.bottomPlayPause;
        if (imageView == null) {
            g.b("imgBtmPlayPause");
            throw null;
        }
        // Code 0 makes the play/pause icon toggle the shared player.
        imageView.setOnClickListener(new ControlClickListener(0, this));

        FrameLayout frameLayout = this.bottomCard;
        if (frameLayout == null) {
            g.b("btmCard");
            throw null;
        }
        // Code 1 makes a tap on the bar itself open the full player dialog.
        frameLayout.setOnClickListener(new ControlClickListener(1, this));

        HomeActivity homeActivity = HomeActivity.instance;

        // If a song is already current when the view is built, the bar is restored for it.
        // Otherwise the bar stays hidden until the first updateBottomBar from onSongAction shows
        // it.
        if (HomeActivity.currentSong != null) {
            HomeActivity homeActivity2 = HomeActivity.instance;

            CalvavoSong calvavoSong = HomeActivity.currentSong;

            if (calvavoSong == null) {
                g.a();
                throw null;
            }

            updateBottomBar(calvavoSong);
        } else {
            FrameLayout frameLayout2 = this.bottomCard;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(View.GONE);
            } else {
                g.b("btmCard");
                throw null;
            }
        }

        View findViewById8 = root.findViewById(R.id.toolbar);
        g.a((Object) findViewById8, "view.findViewById(R.id.toolbar)");
        ((Toolbar) findViewById8).setNavigationOnClickListener(DrawerToggleListener.instance);

        View findViewById9 = root.findViewById(R.id.et_search);
        g.a((Object) findViewById9, "view.findViewById(R.id.et_search)");
        ((EditText) findViewById9).addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            // Each keystroke filters the adapter through a new SongFilter over the whole typed
            // text. songAdapter is assigned further down in this method.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                SongAdapter songAdapter = PlayerFragment.this.songAdapter;
                if (songAdapter != null) {
                    songAdapter.new SongFilter().filter(charSequence);
                } else {
                    g.b("moreSongAdapter");
                    throw null;
                }
            }
        });

        View findViewById10 = root.findViewById(R.id.recycler_song);
        g.a((Object) findViewById10, "view.findViewById(R.id.recycler_song)");
        this.recyclerView = (RecyclerView) findViewById10;

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            g.b("recyclerView");
            throw null;
        }
        // Declares that changes to the rows do not change the list view's own size.
        recyclerView.setHasFixedSize(true);

        Context mContext = getContext();
        if (mContext == null) {
            g.a();
            throw null;
        }

        g.a((Object) mContext, "context!!");
        // This fragment is passed as the adapter's OnSongActionListener; its onSongAction below
        // handles a chosen song.
        this.songAdapter = new SongAdapter(
                mContext, true, (OnSongActionListener) this);

        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            g.b("recyclerView");
            throw null;
        }
        SongAdapter songAdapter = this.songAdapter;
        if (songAdapter != null) {
            recyclerView2.setAdapter(songAdapter);
        } else {
            g.b("moreSongAdapter");
            throw null;
        }


        FavoriteViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Observed with the view's lifecycle, so updates stop when the view is destroyed. Each
            // emission replaces both the adapter's songs and songList, which the completion
            // listener uses for its bounds check.
            viewModel.songs.observe(getViewLifecycleOwner(), new Observer() {

                @Override
                public void onChanged(Object obj) {
                    List list = (List) obj;
                    SongAdapter adapter = PlayerFragment.this.songAdapter;
                    if (adapter != null) {
                        g.a(list, "songList");
                        adapter.setSongs(list);
                        PlayerFragment.this.songList = list;
                        return;
                    }
                    g.b("moreSongAdapter");
                    throw null;
                }
            });
            HomeActivity homeActivity2 = HomeActivity.instance;

            // MediaPlayer keeps one prepared listener, so this replaces any set before. When
            // playSong's prepareAsync finishes, autoPlay is cleared and playback starts. If the
            // player then reports playing, the spinner is hidden (4 is View.INVISIBLE), the sound
            // animation is made visible and the pause icon is shown; otherwise the play icon is
            // shown.
            HomeActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public final void onPrepared(MediaPlayer it) {
                    HomeActivity homeActivity = HomeActivity.instance;
                    HomeActivity.autoPlay = false;
                    HomeActivity homeActivity2 = HomeActivity.instance;
                    HomeActivity.player.start();
                    HomeActivity homeActivity3 = HomeActivity.instance;
                    if (HomeActivity.player.isPlaying()) {
                        ProgressBar progressBar = PlayerFragment.this.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(4);
                            PlayerFragment.this.getLottieSound().setVisibility(View.VISIBLE);
                            PlayerFragment.this.getBottomPlayPause().setVisibility(View.VISIBLE);
                            PlayerFragment.this.getBottomPlayPause().setImageResource(R.drawable.ic_pause);
                            return;
                        }
                        g.b("progressBar");
                        throw null;
                    }
                    PlayerFragment.this.getBottomPlayPause().setImageResource(R.drawable.ic_play);
                }
            });
            HomeActivity homeActivity3 = HomeActivity.instance;

            // Advances only when a next row exists. With 5 songs, currentIndex 3 gives 4 > 3 and
            // row 4 is tapped; currentIndex 4 stops at the end of the list. performClick runs the
            // row's click handling as a user tap would, and an open player dialog is then
            // dismissed.
            HomeActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    List<? extends Object> list = PlayerFragment.this.songList;
                    if (list == null) {
                        g.b("recyclerList");
                        throw null;
                    } else if (list.size() - 1 > PlayerFragment.this.currentIndex) {
                        PlayerFragment fragment = PlayerFragment.this;
                        // The view holder exists only if that row is laid out; the list's layout
                        // lays out every row, off-screen ones too.
                        RecyclerView.ViewHolder viewHolderForAdapterPosition = fragment.getRecyclerView().findViewHolderForAdapterPosition(PlayerFragment.this.currentIndex + 1);
                        if (viewHolderForAdapterPosition != null) {
                            viewHolderForAdapterPosition.itemView.performClick();
                            Dialog dialog = fragment.playerDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            g.a();
                            throw null;
                        }
                    }
                }
            });

            View findViewById11 = root.findViewById(R.id.adView);
            g.a((Object) findViewById11, "view.findViewById(R.id.adView)");
            this.adView = (AdView) findViewById11;

            // One request object serves both the banner and the interstitial.
            adRequest = new AdRequest.Builder().build();
            g.a((Object) adRequest, "AdRequest.Builder().build()");

            AdView adView = this.adView;
            if (adView != null) {
                adView.loadAd(adRequest);
                // A new interstitial is created and loaded on every view creation. Its listener
                // shows it as soon as it loads, so each opening of this screen can show one.
                interstitialAd = new InterstitialAd(getContext());
                InterstitialAd ad = this.interstitialAd;
                if (ad != null) {
                    ad.setAdUnitId(getString(R.string.interstitial_id));
                    InterstitialAd ad2 = this.interstitialAd;
                    if (ad2 != null) {
                        ad2.setAdListener(new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                // isLoaded is checked again inside onAdLoaded; the else branch
                                // only logs.
                                if (getInterstitialAd(PlayerFragment.this).isLoaded()) {
                                    getInterstitialAd(PlayerFragment.this).show();
                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }
                            }
                        });
                        ad2.loadAd(adRequest);
                        return root;
                    }
                    g.b("mInterstitialAd");
                    throw null;
                }
                g.b("mInterstitialAd");
                throw null;
            }
            g.b("mAdView");
            throw null;
        }
        g.b("mViewModel");
        throw null;
    }

    /**
     * Expects the shared player in its idle state, which onSongAction brings about with stop() and
     * reset(); setDataSource on a player that already has a source throws. prepareAsync returns at
     * once, and the prepared listener from onCreateView starts playback. autoPlay marks a pending
     * start that updateBottomBar shows as the spinner. If any step throws, the exception is only
     * logged and autoPlay stays unset.
     */
    public final void playSong(String url) {
        try {
            HomeActivity homeActivity = HomeActivity.instance;
            HomeActivity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            HomeActivity homeActivity2 = HomeActivity.instance;
            HomeActivity.player.setDataSource(url);
            HomeActivity homeActivity3 = HomeActivity.instance;
            HomeActivity.player.prepareAsync();
            HomeActivity homeActivity4 = HomeActivity.instance;
            HomeActivity.autoPlay = true;
        } catch (Exception e) {
            Log.e(this.tag, e.toString());
        }
    }

    /**
     * Called from onSongAction's delayed run with playAfterDownload true. The input carries the
     * link and an empty title, and no constraints are set. The request's WorkInfo is observed by
     * DownloadObserverTwo, which also receives playAfterDownload. Like downloadSong, it stores the
     * request in downloadWork and throws NullPointerException if the fragment has no context.
     */
    public static final void enqueueDownload(PlayerFragment playerFragment, String url, boolean playAfterDownload) {
        HashMap hashMap = new HashMap();
        hashMap.put("songLink", url);
        hashMap.put("songTitle", "");
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        Data inputData = new Data.Builder().putAll(hashMap).build();
        requestBuilder.setInputData(inputData);

        playerFragment.downloadWork = requestBuilder.build();
        Context k = playerFragment.getContext();
        if (k == null) {
            g.a();
            throw null;
        }

        // WorkManager.getInstance returns the same process-wide instance both times, so the status
        // is read from the manager that received the request.
        WorkManager workManager = WorkManager.getInstance(k);
        WorkRequest work = playerFragment.downloadWork;
        if (work != null) {
            workManager.enqueue(work);
            k = playerFragment.getContext();
            if (k != null) {
                WorkManager setup = WorkManager.getInstance(k);
                work = playerFragment.downloadWork;
                if (work != null) {
                    LiveData a2 = setup.getWorkInfoByIdLiveData(work.getId());
                    g.a((Object) a2, "WorkManager.getInstance(\u2026veData(downloadWorker.id)");
                    // Observed with the view's lifecycle, so the observer is dropped when this
                    // view is destroyed, even if the work is still running.
                    a2.observe(playerFragment.getViewLifecycleOwner(), new DownloadObserverTwo(playerFragment, playAfterDownload));
                    return;
                }
                g.b("downloadWorker");
                throw null;
            }

            g.a();
            throw null;
        }
        g.b("downloadWorker");
        throw null;
    }

    /**
     * Queues a DownloadWorker with the link and title as input and reports only the finished
     * result, as a toast. The constraints hold the work back until a network is connected and
     * storage is not low.
     */
    public final void downloadSong(String songTitle, String downLink) {

        HashMap hashMap = new HashMap();
        hashMap.put("songLink", downLink);
        hashMap.put("songTitle", songTitle);

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        constraintsBuilder.setRequiresStorageNotLow(true);
        Constraints constraints = constraintsBuilder.build();

        g.a((Object) constraints, "Constraints.Builder()\n  \u2026\n                .build()");
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        // The constraints are attached before building the request. Setting them after
        // requestBuilder.build() would not affect downloadWork.
        requestBuilder.setConstraints(constraints);

        Data data = new Data.Builder().putAll(hashMap).build();
        requestBuilder.setInputData(data);
        downloadWork = requestBuilder.build();
        Context k = getContext();
        if (k == null) {
            g.a();
            throw null;
        }
        else {
            WorkManager workManager = WorkManager.getInstance(k);
            WorkRequest work = downloadWork;
            if (work != null) {
                workManager.enqueue(work);
                k = getContext();
                if (k != null) {
                    WorkManager setup = WorkManager.getInstance(k);
                    work = downloadWork;
                    if (work != null) {
                        LiveData a2 = setup.getWorkInfoByIdLiveData(work.getId());
                        g.a((Object) a2, "WorkManager.getInstance(\u2026veData(downloadWorker.id)");
                        a2.observe(getViewLifecycleOwner(), new Observer() {

                            @Override
                            public void onChanged(Object obj) {
                                WorkInfo workInfo = (WorkInfo) obj;
                                if (workInfo != null) {
                                    WorkInfo.State state = workInfo.getState();
                                    g.a((Object) state, "workInfo.state");
                                    // Only finished states produce a toast: SUCCEEDED gives the
                                    // finished message, and FAILED or CANCELLED gives the error
                                    // message.
                                    if (state.isFinished()) {
                                        Log.d("my_work", workInfo.getState().toString());
                                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                            MessageUtil appToast = MessageUtil.INSTANCE;
                                            String string = PlayerFragment.this.getString(R.string.downfinished);
                                            g.a((Object) string, "getString(R.string.downfinished)");
                                            Context k = PlayerFragment.this.getContext();
                                            if (k != null) {
                                                g.a((Object) k, "context!!");
                                                appToast.showToast(string, k);
                                                return;
                                            } else {
                                                g.a();
                                                throw null;
                                            }
                                        } else {
                                            MessageUtil appToast2 = MessageUtil.INSTANCE;
                                            String string = PlayerFragment.this.getString(R.string.downerror);
                                            g.a((Object) string, "getString(R.string.downerror)");
                                            Context k2 = PlayerFragment.this.getContext();
                                            if (k2 != null) {
                                                g.a((Object) k2, "context!!");
                                                appToast2.showToast(string, k2);
                                                return;
                                            } else {
                                                g.a();
                                                throw null;
                                            }
                                        }
                                    }
                                }

                                // Reached both for a null WorkInfo and for every unfinished state
                                // (enqueued, running, blocked), since only the finished branches
                                // return.
                                Log.d("my_work", "Download worker null");
                            }
                        });
                        return;
                    }
                    g.b("downloadWorker");
                    throw null;
                }
                g.a();
                throw null;
            }
            g.b("downloadWorker");
            throw null;
        }

    }

    /**
     * position_ is not read; pos becomes currentIndex. Without the needed permissions it only asks
     * for them, leaving the player, the bar and currentSong as they were.
     */
    @Override
    public void onSongAction(CalvavoSong calvavoSong, int position_, int pos) {
        if (calvavoSong == null) {
            g.a("calvavoSong");
            throw null;
        }

        else {

            Context k = getContext();
            if (k == null) {
                g.a();
                throw null;
            } else {
                g.a((Object) k, "context!!");
                if (PermissionHelper.hasPermissions(k)) {
                    Log.i("mypermission", "already granted");

                    HomeActivity homeActivity = HomeActivity.instance;

                    // Choosing the song already loaded skips the reset, so playback carries on;
                    // only currentSong and currentIndex are rewritten below.
                    if (HomeActivity.playingId != calvavoSong.getSongId()) {
                        HomeActivity homeActivity2 = HomeActivity.instance;
                        // stop() then reset() returns the shared player to idle, which
                        // setDataSource in playSong requires.
                        HomeActivity.player.stop();
                        HomeActivity homeActivity3 = HomeActivity.instance;
                        HomeActivity.player.reset();
                        // Links containing this substring are not played directly. The song id is
                        // taken from the link and a song-info request is queued instead.
                        if (StringsKt.contains(calvavoSong.getSongLink(), "joox", false)) {
                            String songId = this.extractSongId(calvavoSong.getSongLink());
                            // Resetting the counter and removing pending runs drops a delayed
                            // request left from an earlier selection, so only the latest song's
                            // request is sent.
                            this.loadingTicks = 0;
                            retryHandler.removeMessages(0);

                            Activity activity = getActivity();
                            if (activity != null) {
                                // Waits one tick before requesting the song info
                                activity.runOnUiThread(new Runnable() {

                                    // Called from the UI thread, runOnUiThread runs this at once
                                    // with loadingTicks 0, which sets it to 1 and posts this same
                                    // runnable 1000 ms later. That second run finds 1 and queues
                                    // the request. Its address is a base read from a system
                                    // property with a default, then the song-info path, then the
                                    // id.
                                    public void run() {

                                        PlayerFragment fragment = PlayerFragment.this;
                                        int ticks = fragment.loadingTicks;
                                        if (ticks == 1) {
                                            PlayerFragment.enqueueDownload(fragment, CallHelper.newBuilder(System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid=").append(songId).toString(), true);
                                            Log.i("myHandler2", "myhandler2 finished");
                                            PlayerFragment.this.retryHandler.removeMessages(0);
                                        } else {
                                            fragment.loadingTicks = ticks + 1;
                                            fragment.retryHandler.postDelayed(this, 1000);
                                        }
                                        Log.i("myHandler", "myhandler");
                                    }
                                });
                            } else {
                                g.a();
                                throw null;
                            }
                        }

                        else {
                            playSong(calvavoSong.getSongLink());
                        }
                        // Called while playingId still holds the previous song, so the bar shows
                        // the loading spinner; updateBottomBar then records the new id.
                        updateBottomBar(calvavoSong);

                        FavoriteViewModel viewModel = this.viewModel;
                        if (viewModel != null) {
                            String token = this.token;
                            if (token != null) {
                                int id = calvavoSong.getSongId();
                                // The play-count request carries the token and song id and runs
                                // asynchronously, with its result handled by PlayCountCallback.
                                PermissionHelper.apiService.increasePlayCount(token, id).enqueue(new PlayCountCallback());
                            } else {
                                g.b("token");
                                throw null;
                            }
                        } else {
                            g.b("mViewModel");
                            throw null;
                        }
                    }

                    HomeActivity homeActivity5 = HomeActivity.instance;

                    // Runs for a new song and a repeated choice alike, making this the song
                    // ControlClickListener acts on.
                    HomeActivity.currentSong = calvavoSong;
                    currentIndex = pos;

                    return;
                } else {
                    FragmentActivity activity = getActivity();

                    if (activity != null) {
                        g.a((Object) activity, "activity!!");
                        PermissionHelper.requestPermissions(activity);
                    } else {
                        g.a();
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Shows the bar if it was GONE, then picks one of four looks before recording song_ as
     * playingId. The same song playing gets the pause icon and running sound animation. The same
     * song not playing with autoPlay set gets the spinner, and the same song paused gets the play
     * icon. A different song gets the spinner, since it is about to load. Cover, title and singer
     * are then filled through CallHelper.
     */
    public final void updateBottomBar(CalvavoSong song_) {

        FrameLayout frameLayout = this.bottomCard;
        if (frameLayout == null) {
            g.b("btmCard");
            throw null;
        } else if (frameLayout.getVisibility() == View.GONE) {
            FrameLayout frameLayout2 = this.bottomCard;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(View.VISIBLE);
            } else {
                g.b("btmCard");
                throw null;
            }
        }
        ImageView imageView;
        HomeActivity homeActivity = HomeActivity.instance;
        // This comparison must see the previous playingId, which is why the new id is written only
        // at the end.
        if (HomeActivity.playingId == song_.getSongId()) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
                ImageView imageView2 = this.bottomPlayPause;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.VISIBLE);
                    HomeActivity homeActivity2 = HomeActivity.instance;
                    if (HomeActivity.player.isPlaying()) {
                        ImageView imageView3 = this.bottomPlayPause;
                        if (imageView3 != null) {
                            imageView3.setImageResource(R.drawable.ic_pause);
                            LottieAnimationView lottieAnimationView = this.lottieSound;
                            if (lottieAnimationView != null) {
                                lottieAnimationView.setVisibility(View.VISIBLE);
                                LottieAnimationView lottieAnimationView2 = this.lottieSound;
                                if (lottieAnimationView2 != null) {
                                    lottieAnimationView2.playAnimation();
                                } else {
                                    g.b("lottieSound");
                                    throw null;
                                }
                            } else {
                                g.b("lottieSound");
                                throw null;
                            }
                        } else {
                            g.b("imgBtmPlayPause");
                            throw null;
                        }
                    } else {
                        HomeActivity homeActivity3 = HomeActivity.instance;
                        if (HomeActivity.autoPlay) {
                            ProgressBar progressBar2 = this.progressBar;
                            if (progressBar2 != null) {
                                progressBar2.setVisibility(View.VISIBLE);
                                ImageView imageView4 = this.bottomPlayPause;
                                if (imageView4 != null) {
                                    imageView4.setVisibility(View.INVISIBLE);
                                    // LottieAnimationView is an ImageView, so both non-playing
                                    // branches leave it in imageView for the shared hide below.
                                    imageView = this.lottieSound;
                                    if (imageView == null) {
                                        g.b("lottieSound");
                                        throw null;
                                    }
                                } else {
                                    g.b("imgBtmPlayPause");
                                    throw null;
                                }
                            } else {
                                g.b("progressBar");
                                throw null;
                            }
                        } else {
                            imageView = this.bottomPlayPause;
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.ic_play);
                                imageView = this.lottieSound;
                                if (imageView == null) {
                                    g.b("lottieSound");
                                    throw null;
                                }
                            } else {
                                g.b("imgBtmPlayPause");
                                throw null;
                            }
                        }
                        // Hides the sound animation for both the preparing and the paused look.
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    g.b("imgBtmPlayPause");
                    throw null;
                }
            } else {
                g.b("progressBar");
                throw null;
            }
        } else {
            ProgressBar progressBar3 = this.progressBar;
            if (progressBar3 != null) {
                progressBar3.setVisibility(View.VISIBLE);
                ImageView imageView5 = this.bottomPlayPause;
                if (imageView5 != null) {
                    imageView5.setVisibility(View.INVISIBLE);
                    LottieAnimationView lottieAnimationView3 = this.lottieSound;
                    if (lottieAnimationView3 != null) {
                        lottieAnimationView3.setVisibility(View.INVISIBLE);
                    } else {
                        g.b("lottieSound");
                        throw null;
                    }
                } else {
                    g.b("imgBtmPlayPause");
                    throw null;
                }
            } else {
                g.b("progressBar");
                throw null;
            }
        }
        HomeActivity homeActivity4 = HomeActivity.instance;
        HomeActivity.playingId = song_.getSongId();

        // The cover is fitted to the bar's image view and center-cropped, with the music-note
        // placeholder while it loads.
        RequestCreator requestCreator = CallHelper.loadSongImage(song_, Picasso.get(), R.drawable.ic_music_note);
        requestCreator.fit();
        requestCreator.centerCrop();
        ImageView imageView6 = this.bottomCover;
        if (imageView6 != null) {
            requestCreator.into(imageView6, null);
            TextView textView = this.bottomTitle;
            if (textView != null) {
                PrefManager prefManager2 = this.prefManager;
                if (prefManager2 != null) {
                    CallHelper.showSongTitle(song_, prefManager2, textView);
                    TextView textView2 = this.bottomSinger;
                    if (textView2 != null) {
                        PrefManager prefManager3 = this.prefManager;
                        if (prefManager3 != null) {
                            CallHelper.showSongSinger(song_, prefManager3, textView2);
                            return;
                        } else {
                            g.b("prefManager");
                            throw null;
                        }
                    } else {
                        g.b("txtBtmSongSinger");
                        throw null;
                    }
                } else {
                    g.b("prefManager");
                    throw null;
                }
            } else {
                g.b("txtBtmSongTitle");
                throw null;
            }
        } else {
            g.b("imgBtmSongCover");
            throw null;
        }
    }

    /**
     * Both handlers use the no-argument constructor, so they bind to the looper of the thread that
     * constructs the fragment.
     */
    public PlayerFragment() {
        String simpleName = PlayerFragment.class.getSimpleName();
        g.a((Object) simpleName, "javaClass.simpleName");
        tag = simpleName;
        uiHandler = new Handler();
        retryHandler = new Handler();
    }

    /**
     * Static accessor used by the ad listener; throws NullPointerException if the interstitial has
     * not been created.
     */
    public static final InterstitialAd getInterstitialAd(final PlayerFragment instance) {
        InterstitialAd interstitialAd = instance.interstitialAd;
        if (interstitialAd != null) {
            return interstitialAd;
        }
        g.b("mInterstitialAd");
        throw null;
    }

    /**
     * Used by ControlClickListener and the player listeners; throws NullPointerException before
     * onCreateView has set the field.
     */
    public final ImageView getBottomPlayPause() {
        ImageView imageView = this.bottomPlayPause;
        if (imageView != null) {
            return imageView;
        }
        g.b("imgBtmPlayPause");
        throw null;
    }

    /**
     * Same rule as getBottomPlayPause: the view must already be found in onCreateView.
     */
    public final LottieAnimationView getLottieSound() {
        LottieAnimationView lottieAnimationView = this.lottieSound;
        if (lottieAnimationView != null) {
            return lottieAnimationView;
        }
        g.b("lottieSound");
        throw null;
    }

    /**
     * Used by the completion listener to find the next row; throws NullPointerException before
     * onCreateView.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        g.b("recyclerView");
        throw null;
    }

    /**
     * Whole minutes, then the seconds left over. For 125000 ms that is 2 minutes and 125 - 120 = 5
     * seconds, so "02:05". Minutes are not folded into hours, so 3725000 ms gives "62:05", and
     * fractions of a second are dropped.
     */
    public final String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        Object[] objArr = new Object[2];
        objArr[0] = Long.valueOf(minutes);
        objArr[1] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        String format = String.format("%02d:%02d", Arrays.copyOf(objArr, 2));
        g.a((Object) format, "java.lang.String.format(format, *args)");
        return format;
    }
}
