/*
 * Robolectric tests of the helpers the screens rest on, mostly built directly instead of reached
 * through the UI. They cover song-id extraction and duration formatting on AllSongsFragment,
 * play-count scaling in SongAdapter, the filters of SongAdapter and ArtistAdapter, and
 * DownloadWorker's refusal of a title that leaves its folder. The filter test calls
 * performFiltering by reflection, to check the background step apart from publishing. The worker
 * test enqueues a request with WorkManager and polls its state. Only the last test goes through
 * HomeActivity, so only it grants storage permissions.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.artist.list.ArtistAdapter;
import app.artist.list.SongAdapter;
import app.permission.PermissionHelper;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.worker.DownloadWorker;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.TestServer;

/** The rules that playback, lists and downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class SongRulesTest {
    /**
     * Starts the stub server that the worker test downloads from and that the last test plays
     * from.
     */
    @Rule
    public final TestServer host = new TestServer();

    @Test
    public void songIdsAndDurationsAreReadAsTheScreensShowThem() {
        AllSongsFragment fragment = new AllSongsFragment();
        // A joox single link yields its id, and a plain file link yields the text "no song id".
        assertEquals("jx5005", fragment.extractSongId("http://host/joox/single/jx5005"));
        assertEquals("no song id", fragment.extractSongId("http://host/files/1.mp3"));
        // 125000 ms is 2 min 5 s, shown as "02:05". Minutes are not wrapped into hours: 6000000 ms
        // is 100 minutes, shown as "100:00".
        assertEquals("02:05", fragment.formatDuration(125000));
        assertEquals("100:00", fragment.formatDuration(6000000));
    }

    @Test
    public void playCountsFromAThousandUpAreScaled() {
        Context context = RuntimeEnvironment.getApplication();
        // The click listener is empty, because only the binding is tested.
        SongAdapter adapter = new SongAdapter(context, true, (song, parent, position) -> { });
        // With these three counts, 999 shows as is, 1500 shows as "1.5 k" and 2500000 shows as
        // "2.5 M".
        adapter.setSongs(Arrays.asList(song(999), song(1500), song(2500000)));
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each row gets a new holder with a FrameLayout parent and view type 0, and is then
            // bound to its position.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            shown[i] = ((SongAdapter.SongHolder) holder).getPlayCountText().getText().toString();
        }
        assertEquals(Arrays.asList("999", "1.5 k", "2.5 M"), Arrays.asList(shown));
    }

    @Test
    public void aFilterChangesTheShownRowsOnlyAsItPublishesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SongAdapter songs = new SongAdapter(context, true, (song, parent, position) -> { });
        songs.setSongs(Arrays.asList(song(1), song(2)));
        // ArtistAdapter needs an activity, and its lists are set directly, with the filtered list
        // being the same list as the full one.
        ArtistAdapter artists = new ArtistAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get(), context, 1);
        artists.artists = Arrays.asList(new Artist(1, "Aye Chan", "a.png", Arrays.asList()));
        artists.filteredArtists = artists.artists;
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(songs, artists)) {
            int shown = adapter.getItemCount();
            // The filter's own thread runs performFiltering; only publishResults, on the main
            // thread, may change the rows the list shows.
            ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering",
                    ReflectionHelpers.ClassParameter.from(CharSequence.class, "zzz"));
            assertEquals(shown, adapter.getItemCount());
            ((Filterable) adapter).getFilter().filter("zzz");
            // No row matches "zzz", so the published result empties the adapter.
            assertEquals(0, adapter.getItemCount());
        }
    }

    private static CalvavoSong song(int plays) {
        // The id and the play count both take the value plays.
        return new CalvavoSong(plays, "Title", "http://host/c.png", "http://host/s.mp3", "Singer", "1", plays);
    }

    @Test
    public void theWorkerRefusesATitleOutsideItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(new Data.Builder()
                .putString("songLink", host.server.origin() + "/files/1.mp3").putString("songTitle", "../outside").build()).build();
        WorkManager.getInstance(context).enqueue(request);
        WorkInfo.State state = null;
        // Polls up to 100 times at 50 ms, about 5 s, and stops once the state is finished.
        for (int i = 0; i < 100 && (state == null || !state.isFinished()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // get() waits on the future that WorkManager returns for the request's info.
            WorkInfo info = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get();
            state = info == null ? null : info.getState();
        }
        assertEquals(WorkInfo.State.FAILED, state);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "outside.mp3").exists());
    }

    @Test
    public void theLastRowEndsWithoutPlayingAnother() throws Exception {
        // Granted here because this class has no @Before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        // Row 7 is the last of the eight rows and plays song 8.
        SongListsTest.tap(SongListsTest.songs(all), 7);
        assertEquals(8, HomeActivity.playingId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestServer.SONG_MILLIS));
        HomeTest.idle();
        // When the last song ends, playingId stays 8 and the player stops instead of moving on.
        assertEquals(8, HomeActivity.playingId);
        assertFalse(HomeActivity.player.isPlaying());
    }
}
