/*
 * Robolectric tests of the song lists: All songs, favourites, search results, an artist's songs
 * and the home screen's section rows. They cover filtering, pull-to-refresh, playback through the
 * bottom bar and the player dialog, favourites, and downloads into CalvavoMusic on external
 * storage. ScreensTest and SongRulesTest share the static helpers pull, songs and tap. openSongs
 * reaches each list the way a user does, with the constants ALL to HOME choosing the screen. Play
 * counts are read back from the stub server through a new SongRepository's API. Waits loop
 * HomeTest.idle() a bounded number of times until a toast, a dialog text, a file or the playing
 * state appears.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.permission.PermissionHelper;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.CalvavoSong;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.server.TestServer;

/** Listing, playback, favourites and downloads on All songs and on a section's or an artist's songs. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    /**
     * The rule starts the stub server for each test; the songs, joox info and downloads all come
     * from it.
     */
    @Rule
    public final TestServer host = new TestServer();

    @Before
    public void grantStorage() {
        // Grants the permissions the download and storage tests need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
    }

    /** A pull on the list, as SwipeRefreshLayout reports one. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is the private field where SwipeRefreshLayout keeps its OnRefreshListener. It
        // is fetched by reflection because setRefreshing(true) only shows the spinner and does not
        // call the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on before the callback, so a test can check afterwards that the
        // screen turned it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Lets the reload the listener starts finish before the test reads the rows.
        HomeTest.idle();
    }

    static RecyclerView songs(Fragment fragment) {
        // Returns null if the fragment has no recycler_song in its view.
        return fragment.getView().findViewById(R.id.recycler_song);
    }

    /** Taps a row and lets the song prepare. */
    static void tap(RecyclerView list, int row) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for a row with no bound view, so the row
        // is scrolled into view first.
        list.scrollToPosition(row);
        // The main looper runs the layout that the scroll requested, so the holder exists before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The player prepares here, so after tap() the song is normally playing.
        HomeTest.idle();
    }

    @Test
    public void allSongsListsFiltersAndRefreshes() throws Exception {
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        RecyclerView list = songs(all);
        // The stub server serves eight songs, and no spinner stays on after the first load.
        assertEquals(8, list.getAdapter().getItemCount());
        assertFalse(all.swipeRefresh.isRefreshing());

        ((EditText) all.getView().findViewById(R.id.et_search)).setText("min thu");
        // "min thu" narrows the eight rows to three.
        HomeTest.idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // The filter text is still in the box, yet a pull brings back all eight rows.
        pull(all.swipeRefresh);
        assertFalse(all.swipeRefresh.isRefreshing());
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedSongPlaysWithTheBottomBarAndTheDialogAndTheNextRowFollows() throws Exception {
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        RecyclerView list = songs(all);
        // Clicks child 0 directly instead of using tap(), so the song has not yet been prepared
        // when the bottom card is clicked.
        list.getChildAt(0).performClick();
        // The dialog waits for the song to be prepared.
        all.btmCard.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        HomeTest.idle();
        // Once the looper runs, song 1 is playing, the bottom card shows and the loading bar is
        // hidden.
        assertTrue(HomeActivity.player.isPlaying());
        assertEquals(1, HomeActivity.playingId);
        assertEquals(View.VISIBLE, all.btmCard.getVisibility());
        assertEquals(View.INVISIBLE, all.progressBar.getVisibility());
        // The tap raised song 1's count on the server to 13, which playCount reads back.
        assertEquals(13, playCount(1));
        // A second tap on the playing song counts no new play.
        tap(list, 0);
        assertEquals(13, playCount(1));

        // The bottom bar's button pauses and resumes.
        all.imgBtmPlayPause.performClick();
        // Each click on the bottom bar's button flips the player between paused and playing.
        assertFalse(HomeActivity.player.isPlaying());
        all.imgBtmPlayPause.performClick();
        assertTrue(HomeActivity.player.isPlaying());

        all.btmCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The seek bar counts whole seconds (SONG_MILLIS / 1000), and the end time shows the same
        // length as mm:ss.
        assertEquals(TestServer.SONG_MILLIS / 1000, ((SeekBar) dialog.findViewById(R.id.seekbar)).getMax());
        assertEquals("03:00", ((TextView) dialog.findViewById(R.id.txt_endTime)).getText().toString());
        // After three seconds of looper time the progress must be at least 2, which leaves one
        // update tick of slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((SeekBar) dialog.findViewById(R.id.seekbar)).getProgress() >= 2);

        // Each click on the loop icon flips the player's looping flag.
        dialog.findViewById(R.id.img_looping).performClick();
        assertTrue(HomeActivity.player.isLooping());
        dialog.findViewById(R.id.img_looping).performClick();
        assertFalse(HomeActivity.player.isLooping());

        // Play next closes the dialog and moves from song 1 to song 2.
        dialog.findViewById(R.id.img_playNext).performClick();
        HomeTest.idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, HomeActivity.playingId);

        // When a song ends, the next row plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestServer.SONG_MILLIS));
        // Running the clock for a full song length fires the completion, and idling lets song 3
        // prepare.
        HomeTest.idle();
        assertEquals(3, HomeActivity.playingId);
    }

    @Test
    public void whenTheLastRowOnScreenEndsTheNextRowBelowItPlays() throws Exception {
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        RecyclerView list = songs(all);
        // The loop counts up while the next row has a holder whose view is at least partly on
        // screen. For example, with rows 0 to 5 visible it stops with last at 5.
        int last = 0;
        for (RecyclerView.ViewHolder below; (below = list.findViewHolderForAdapterPosition(last + 1)) != null
                && below.itemView.getGlobalVisibleRect(new Rect()); last++) {
        }
        // There must be a row below the last visible one, or the test would prove nothing.
        assertTrue(last < list.getAdapter().getItemCount() - 1);
        tap(list, last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestServer.SONG_MILLIS));
        HomeTest.idle();
        // The expected id comes from recyclerList at last + 1, a row whose view was not on screen
        // when the song ended.
        assertEquals(((CalvavoSong) all.recyclerList.get(last + 1)).getSongId(), HomeActivity.playingId);
    }

    @Test
    public void theDialogsHeartAddsAndRemovesTheFavouriteAndItsDownloadSavesTheSong() throws Exception {
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        tap(songs(all), 2);
        all.btmCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the DAO from the fragment's own view model, the same one the dialog writes
        // through.
        SongDaoImpl dao = (SongDaoImpl) all.mViewModel.repository.songDao;

        dialog.findViewById(R.id.img_favorite).performClick();
        HomeTest.idle();
        // Row 2 is song 3. The first click on the heart stores it, and the second click removes it
        // without any idling in between.
        assertEquals(1, dao.countById(3));
        dialog.findViewById(R.id.img_favorite).performClick();
        assertEquals(0, dao.countById(3));

        dialog.findViewById(R.id.img_download).performClick();
        // The screen reports when the worker has finished.
        String report = null;
        // Polls up to 30 times until the latest dialog's message reads downfinished. A dialog with
        // no message view leaves report null and the loop continues.
        for (int i = 0; i < 30 && !all.getString(R.string.downfinished).equals(report); i++) {
            HomeTest.idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            report = message == null ? null : message.getText().toString();
        }
        assertEquals(all.getString(R.string.downfinished), report);
        // The file is named after the song's title inside CalvavoMusic, and its length must match
        // what the stub server sent.
        assertEquals(12510, new File(Environment.getExternalStorageDirectory(), "CalvavoMusic/Rain Song.mp3").length());
    }

    @Test
    public void anArtistsSongsAreTitledFilteredRefreshedAndTheToolbarGoesBack() throws Exception {
        HomeActivity home = HomeTest.home();
        RecyclerView artists = home.findViewById(R.id.recycler);
        // Position 1 of the home screen's artist row opens that artist's MoreSongFragment.
        artists.findViewHolderForAdapterPosition(1).itemView.performClick();
        HomeTest.idle();
        MoreSongFragment more = (MoreSongFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The header is the artist's name followed by " Songs".
        assertEquals("Min Thu Songs", ((TextView) more.getView().findViewById(R.id.txt_songType)).getText().toString());
        RecyclerView list = songs(more);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) more.getView().findViewById(R.id.et_search)).setText("new year");
        HomeTest.idle();
        // "new year" narrows the artist's three songs to one.
        assertEquals(1, list.getAdapter().getItemCount());
        pull(more.swipeRefresh);
        assertFalse(more.swipeRefresh.isRefreshing());

        ((Toolbar) more.getView().findViewById(R.id.toolbar)).getChildAt(1).performClick();
        // The toolbar's child at index 1 takes an artist list opened from the home screen back to
        // ClassicFragment.
        HomeTest.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClassicFragment);
    }

    @Test
    public void aJooxSongPlaysAndDownloadsThroughItsSongInfo() throws Exception {
        AllSongsFragment all = (AllSongsFragment) HomeTest.open(HomeTest.home(), R.id.nav_all);
        // Row 4 links to a /joox/single/ page, not to a file. Its song info must be fetched before
        // playback, which is why the wait below loops.
        tap(songs(all), 4);
        for (int i = 0; i < 20 && !HomeActivity.player.isPlaying(); i++) {
            HomeTest.idle();
        }
        // The player's data source is the file address taken from the song info, not the row's own
        // link.
        assertEquals(DataSource.toDataSource(host.server.origin() + "/files/5.mp3"), shadowOf(HomeActivity.player).getDataSource());
        assertTrue(HomeActivity.player.isPlaying());

        all.btmCard.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_download).performClick();
        // The saved name keeps the title's spaces and parentheses.
        File saved = new File(Environment.getExternalStorageDirectory(), "CalvavoMusic/New Year Morning (Remix).mp3");
        for (int i = 0; i < 30 && saved.length() == 0; i++) {
            HomeTest.idle();
        }
        assertTrue(saved.length() > 0);
    }

    /**
     * Screen choices for openSongs; only the values matter, and each one is distinct.
     */
    static final int ALL = 0, FAVOURITES = 1, SEARCH = 2, ARTIST = 3, HOME = 4;

    /** Home, with songs 1 and 5 among the favourites. */
    HomeActivity homeWithFavourites() throws Exception {
        // Song 5 carries a joox link, so the favourites list has a joox row as well.
        HomeActivity home = HomeTest.home();
        SongDaoImpl dao = (SongDaoImpl) AppDatabase.companion.getInstance(home).songDao();
        dao.insert(new CalvavoSong(1, "Water Festival", host.server.origin() + "/c.png", host.server.origin() + "/files/1.mp3", "Aye Chan", "2", 12));
        dao.insert(new CalvavoSong(5, "New Year Morning (Remix)", host.server.origin() + "/c.png", host.server.origin() + "/joox/single/jx5005", "Min Thu", "2", 7));
        return home;
    }

    /** Opens a screen's song list as a user does; the joox song is in its row 1, on All songs in row 4. */
    static RecyclerView openSongs(HomeActivity home, int screen) throws InterruptedException {
        // All songs and favourites open through their drawer items.
        if (screen == ALL || screen == FAVOURITES) {
            return songs(HomeTest.open(home, screen == ALL ? R.id.nav_all : R.id.nav_favorite));
        }
        // Every other screen starts from the home screen.
        HomeTest.open(home, R.id.nav_home);
        if (screen == SEARCH) {
            return songs(ScreensTest.search(home, "min"));
        }
        // ARTIST uses the home screen's artist row. HOME uses the section rows, and its list is
        // the nested recycler_song inside section 3, which is returned without opening anything.
        RecyclerView row = home.findViewById(screen == ARTIST ? R.id.recycler : R.id.recycler_song);
        if (screen == HOME) {
            return row.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.recycler_song);
        }
        // Only ARTIST gets this far; its row 1 opens a MoreSongFragment, whose list is returned.
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        HomeTest.idle();
        return songs(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aListLeftWhileItsSongPlaysOrWaitsForItsInfoCallsBackNoMore() throws Exception {
        HomeActivity home = homeWithFavourites();
        // For each screen, a song is played and the screen is left before the song ends. playingId
        // must not change, so the list it was started from no longer advances.
        for (int screen : new int[]{ALL, FAVOURITES, SEARCH, ARTIST}) {
            tap(openSongs(home, screen), 0);
            int playing = HomeActivity.playingId;
            HomeTest.open(home, R.id.nav_artist);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestServer.SONG_MILLIS));
            HomeTest.idle();
            assertEquals(playing, HomeActivity.playingId);

            // The joox row is clicked and the screen is left at once, before its info arrives. The
            // player must then not be playing.
            openSongs(home, screen).findViewHolderForAdapterPosition(screen == ALL ? 4 : 1).itemView.performClick();
            HomeTest.open(home, R.id.nav_artist);
            HomeTest.idle();
            assertFalse(HomeActivity.player.isPlaying());
        }
    }

    @Test
    public void aFailedSongInfoFetchIsReportedAndPlaysNoEarlierSong() throws Exception {
        HomeActivity home = homeWithFavourites();
        tap(openSongs(home, ALL), 4);
        for (int i = 0; i < 20 && !HomeActivity.player.isPlaying(); i++) {
            HomeTest.idle();
        }
        // The first joox play leaves info.txt in CalvavoMusic.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CalvavoMusic/info.txt").exists());
        // Points the joox API at /gone, so every later info fetch fails.
        System.setProperty("calvavo.joox-api", host.server.origin() + "/gone");
        for (int screen : new int[]{ALL, FAVOURITES, SEARCH, ARTIST, HOME}) {
            RecyclerView list = openSongs(home, screen);
            // A song is already playing before the joox row is clicked. Whatever was playing
            // earlier must not be playing after the fetch fails.
            tap(list, 0);
            // Clears earlier toasts, so the wait sees only the toast from this fetch.
            ShadowToast.reset();
            list.findViewHolderForAdapterPosition(screen == ALL ? 4 : 1).itemView.performClick();
            for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
                HomeTest.idle();
            }
            // The failure is reported with the downerror string.
            assertEquals(home.getString(R.string.downerror), ShadowToast.getTextOfLatestToast());
            assertFalse(HomeActivity.player.isPlaying());
            // Leaves for the artist screen, so the next openSongs call starts from a fresh screen.
            HomeTest.open(home, R.id.nav_artist);
        }
    }

    /** The song's play count as the server now reports it. */
    int playCount(int songId) throws Exception {
        // Calls getAllSongs synchronously with the Token stored in the "calvavo-song" preferences
        // (mode 0, private), which defaults to an empty string. Returns -1 when the song is not in
        // the body.
        for (CalvavoSong song : new SongRepository(AppDatabase.companion.getInstance(RuntimeEnvironment.getApplication()).songDao())
                .api.getAllSongs(RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0).getString("Token", "")).execute().body()) {
            if (song.getSongId() == songId) {
                return song.getSongPlay();
            }
        }
        return -1;
    }
}
