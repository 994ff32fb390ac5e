package stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Process;

import java.lang.reflect.Field;
import java.util.Collections;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import app.calvavo.api.ApiClient;

import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.database.AppDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the song server stand-in for a test and points the app at it; also starts the app's
 * content providers, as Android does at the start of the process and Robolectric does not. As a
 * rule it does so around each test.
 */
public final class TestServer extends ExternalResource {
    /** How long every song plays in tests. */
    public static final int SONG_MILLIS = 180000;

    /**
     * Public so tests can change its versions, stop it or replace it.
     */
    public SongServer server;

    @Override
    protected void before() throws Exception {
        server = start();
    }

    @Override
    protected void after() {
        stop(server);
    }

    public static SongServer start() throws Exception {
        // Closed first, so this test's screens open the database afresh.
        closeDatabase();
        // A new process: the view-model factory keeps the previous test's Application otherwise.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With the field cleared, the factory is built anew for the current Application.
        factory.set(null, null);
        // The playback state that HomeActivity keeps in statics starts afresh in a new process.
        HomeActivity.player = new MediaPlayer();
        HomeActivity.playingId = -1;
        HomeActivity.currentSong = null;
        HomeActivity.autoPlay = true;
        // Port 0 lets the system pick a free port; origin() reports the port it picked.
        SongServer server = new SongServer(0);
        for (String name : new String[]{"calvavo.music-api", "calvavo.joox-api", "calvavo.media"}) {
            // All three endpoints point at this one server.
            System.setProperty(name, server.origin());
        }
        // A Retrofit kept from an earlier start would still point at that server's port.
        ApiClient.retrofit = null;
        // Retrofit delivers callbacks on the main thread only on Android, which it tells by the VM
        // name; Robolectric runs on the JVM, so Retrofit is loaded once as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The class initializer runs only once per class loader, so later starts leave the
            // Platform chosen here as it is. The finally restores the VM name for everything else.
            Class.forName("retrofit2.Platform", true, ApiClient.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Context app = RuntimeEnvironment.getApplication();
        // Online, as a device on Wi-Fi; Robolectric starts with no active network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The app runs in its main process, which WorkManager's scheduler looks for.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // WorkManager keeps the previous test's instance and constraint trackers in statics.
        WorkManagerImpl.setDelegate(null);
        // Cleared before the providers below start, since those may set WorkManager up again.
        Trackers.setInstance(null);
        // Every provider in the manifest must load on the test class path, or start() throws.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The device streams any song; Robolectric's player needs each source's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        return server;
    }

    /** Stops the server and closes the app's database, which outlives a test otherwise. */
    public static void stop(SongServer server) {
        server.stop();
        // The server stops first, so a screen still closing cannot fetch more from it.
        closeDatabase();
    }

    /** A screen of the last test may still open the database as its views go. */
    private static void closeDatabase() {
        // The null check lets start() and stop() both close without closing twice.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }
}
