package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.activity.StartActivity;
import com.solvidor.calvavo.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SongServer;
import stub.server.TestServer;

/** J4: the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private SongServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches the app past its first run, as the start screen routes it, and opens Home. */
    static HomeActivity home() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return home;
    }

    @Test
    public void homeShowsSlidesArtistsAndSections() throws Exception {
        HomeActivity home = home();
        View content = home.findViewById(R.id.container);
        assertEquals(3, ((ViewPager) content.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) content.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) content.findViewById(R.id.recycler_song)).getAdapter().getItemCount());
    }
}
