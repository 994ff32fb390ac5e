package stub.server;

import app.calvavo.api.ApiClient;

/** Starts the song server stand-in for a test and points the app at it. */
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
        return server;
    }
}
