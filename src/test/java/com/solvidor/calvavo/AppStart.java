/*
 * Walks the app's screens from launch and saves a picture of each. It starts SongServer through
 * TestServer.start, asks the package manager for the launcher intent, and builds that activity as
 * Android would start it. After each activity settles, its window is drawn to a PNG and the intent
 * it started next becomes the following screen. Native graphics mode makes drawing give real
 * pixels.
 */
package com.solvidor.calvavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.SongServer;
import stub.server.TestServer;

/**
 * The start (not a test; the README runs it by name): the song server stand-in comes up, the
 * manifest's launcher activity starts as Android would start it, and each screen it routes to is
 * started in turn and saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        SongServer server = TestServer.start();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends when an activity starts nothing, which makes next null, or after the sixth
        // screen, so a route that cycles still stops.
        for (int screen = 1; next != null && screen <= 6; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
            // 100 rounds of 20 ms give about two seconds for replies from the server's threads to
            // be posted to the main looper and run before the picture is taken.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            save(activity, screen + "-" + activity.getClass().getSimpleName() + ".png");
            next = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", name);
        // The path is relative to the working directory; mkdirs creates target/screens on the
        // first run.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
