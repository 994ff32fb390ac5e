package stub.server;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import app.calvavo.api.ApiClient;

import com.solvidor.calvavo.database.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the song server stand-in for a test and points the app at it; also starts the app's
 * content providers, as Android does at the start of the process and Robolectric does not.
 */
public final class TestServer {
    private TestServer() {
    }

    public static SongServer start() throws Exception {
        SongServer server = new SongServer(0);
        for (String name : new String[]{"calvavo.music-api", "calvavo.joox-api", "calvavo.media"}) {
            System.setProperty(name, server.origin());
        }
        ApiClient.retrofit = null;
        // Retrofit delivers callbacks on the main thread only on Android, which it tells by the VM
        // name; Robolectric runs on the JVM, so Retrofit is loaded once as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ApiClient.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Context app = RuntimeEnvironment.getApplication();
        WorkManagerImpl.setDelegate(null);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        return server;
    }

    /** Stops the server and closes the app's database, which outlives a test otherwise. */
    public static void stop(SongServer server) {
        server.stop();
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }
}
