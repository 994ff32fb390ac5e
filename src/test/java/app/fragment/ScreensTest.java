/*
 * Robolectric tests that drive the search, favourites and artist screens of HomeActivity through
 * their real views, against the stub server started by the TestServer rule. The static search
 * helper types a query into the search box, fires the keyboard's search action and returns
 * whatever fragment the container then holds. SongListsTest reuses that helper. Each test starts
 * from HomeTest.home() and calls HomeTest.idle() after every action that posts work, because rows,
 * database changes and player state arrive only after the main looper runs. Assertions read the
 * player state straight from HomeActivity's static playingId and player fields, and favourites are
 * checked through the song DAO.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.calvavo.database.SongDaoImpl;
import app.permission.PermissionHelper;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.CalvavoSong;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** Artists, search results and favourites, with playback on the last two. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The rule starts the stub server around each test; every song URL built from
     * host.server.origin() points at it.
     */
    @Rule
    public final TestServer host = new TestServer();

    @Before
    public void grantStorage() {
        // Grants each permission in PermissionHelper.permissions to the application's shadow
        // before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
    }

    /**
     * Uses HomeActivity's own et_search box, so it works from the home screen. The cast fails with
     * a ClassCastException if the search did not put a SearchResultFragment in the container.
     */
    static SearchResultFragment search(HomeActivity home, String text) throws InterruptedException {
        EditText box = home.findViewById(R.id.et_search);
        box.setText(text);
        // onEditorAction hands IME_ACTION_SEARCH to the box's editor-action listener, as a
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The fetch and the fragment transaction must finish before the container is read.
        HomeTest.idle();
        return (SearchResultFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String header(SearchResultFragment results) {
        return ((TextView) results.getView().findViewById(R.id.txt_searchTitle)).getText().toString();
    }

    @Test
    public void searchResultsFollowEachSearchAndRefreshOnPull() throws Exception {
        SearchResultFragment results = search(HomeTest.home(), "min");
        assertEquals("Search results for \"min\"", header(results));
        RecyclerView list = SongListsTest.songs(results);
        assertEquals(3, list.getAdapter().getItemCount());

        // The second query goes through the box inside the results screen. The same fragment and
        // the same RecyclerView are then checked, so the title and the rows must update in place.
        EditText box = results.getView().findViewById(R.id.et_search);
        box.setText("rain");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeTest.idle();
        assertEquals("Search results for \"rain\"", header(results));
        assertEquals(1, list.getAdapter().getItemCount());

        // After a pull the screen itself must turn the spinner off, because pull() switches it on
        // first.
        SongListsTest.pull(results.swipeRefresh);
        assertFalse(results.swipeRefresh.isRefreshing());
    }

    @Test
    public void aSearchThatMatchesNothingShowsAnEmptyList() throws Exception {
        // A query that matches nothing must still end with an empty adapter and no spinner left
        // running.
        SearchResultFragment results = search(HomeTest.home(), "zzz");
        assertEquals(0, SongListsTest.songs(results).getAdapter().getItemCount());
        assertFalse(results.swipeRefresh.isRefreshing());
    }

    @Test
    public void aFoundSongPlaysWithItsDialogHeartAndNextRow() throws Exception {
        SearchResultFragment results = search(HomeTest.home(), "min");
        // Row 0 of the "min" results plays song 2, and the dialog's next button moves on to song
        // 5.
        SongListsTest.tap(SongListsTest.songs(results), 0);
        assertEquals(2, HomeActivity.playingId);
        assertTrue(HomeActivity.player.isPlaying());
        // The bottom card opens the player dialog, and ShadowDialog.getLatestDialog returns the
        // dialog shown most recently.
        results.btmCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_favorite).performClick();
        HomeTest.idle();
        // The heart stores the playing song, so the database then holds exactly one row with id 2.
        assertEquals(1, ((SongDaoImpl) AppDatabase.companion.getInstance(results.getContext()).songDao()).countById(2));
        dialog.findViewById(R.id.img_playNext).performClick();
        HomeTest.idle();
        assertEquals(5, HomeActivity.playingId);
    }

    @Test
    public void favouritesListTheStoredSongsInStepAndPlayThem() throws Exception {
        HomeActivity home = HomeTest.home();
        SongDaoImpl dao = (SongDaoImpl) AppDatabase.companion.getInstance(home).songDao();
        // Two favourites are written straight through the DAO before the screen opens, so the list
        // must come from the database.
        dao.insert(new CalvavoSong(3, "Rain Song", host.server.origin() + "/c.png", host.server.origin() + "/files/3.mp3", "Nilar Win", "3", 40));
        dao.insert(new CalvavoSong(6, "Golden Land", host.server.origin() + "/c.png", host.server.origin() + "/files/6.mp3", "Nilar Win", "1", 1));
        PlayerFragment favourites = (PlayerFragment) HomeTest.open(home, R.id.nav_favorite);
        HomeTest.idle();
        RecyclerView list = SongListsTest.songs(favourites);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) favourites.getView().findViewById(R.id.et_search)).setText("gold");
        // Typing alone filters, with no search action: "gold" leaves one of the two rows.
        HomeTest.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) favourites.getView().findViewById(R.id.et_search)).setText("");
        // Clearing the box restores both rows, so row 0 is song 3 again before the tap.
        HomeTest.idle();

        SongListsTest.tap(list, 0);
        assertEquals(3, HomeActivity.playingId);
        assertTrue(HomeActivity.player.isPlaying());
        // On this screen the bottom bar's field is bottomCard, not btmCard.
        favourites.bottomCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The heart on a song that is already a favourite removes it, and the list drops from two
        // rows to one.
        dialog.findViewById(R.id.img_favorite).performClick();
        HomeTest.idle();
        assertEquals(0, dao.countById(3));
        assertEquals(1, list.getAdapter().getItemCount());

        // A delete made outside the screen also empties the list, so the list follows the database
        // rather than its own clicks.
        dao.deleteById(6);
        HomeTest.idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void artistsAreListedFilteredAndOpenTheirSongs() throws Exception {
        HomeActivity home = HomeTest.home();
        ArtistFragment artists = (ArtistFragment) HomeTest.open(home, R.id.nav_artist);
        RecyclerView list = artists.getView().findViewById(R.id.recycler);
        assertEquals(4, list.getAdapter().getItemCount());
        Toolbar toolbar = artists.getView().findViewById(R.id.toolbar);
        // This passes when the toolbar has no navigation icon, or has one with no content
        // description.
        assertNull(toolbar.getNavigationIcon() == null ? null : toolbar.getNavigationContentDescription());

        SongListsTest.pull(artists.swipeRefresh);
        assertFalse(artists.swipeRefresh.isRefreshing());
        ((EditText) artists.getView().findViewById(R.id.et_search)).setText("win");
        HomeTest.idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the only artist left replaces the container with a MoreSongFragment that lists
        // that artist's two songs.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTest.idle();
        MoreSongFragment songs = (MoreSongFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(2, SongListsTest.songs(songs).getAdapter().getItemCount());
    }

    @Test
    public void anArtistWithNoSongsShowsAnEmptyList() throws Exception {
        HomeActivity home = HomeTest.home();
        // recycler is the artists row on the home screen. Position 3 is scrolled into view first
        // so that it has a bound holder to click.
        RecyclerView row = home.findViewById(R.id.recycler);
        row.scrollToPosition(3);
        HomeTest.idle();
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        HomeTest.idle();
        MoreSongFragment songs = (MoreSongFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(0, SongListsTest.songs(songs).getAdapter().getItemCount());
        assertFalse(songs.swipeRefresh.isRefreshing());
    }

    @Test
    public void artistsOpenedFromHomeGoBackAndFromTheDrawerOpenIt() throws Exception {
        HomeActivity home = HomeTest.home();
        // Opened from the home screen's more link, the artist screen must show a navigation icon.
        home.findViewById(R.id.txt_moreSong).performClick();
        HomeTest.idle();
        ArtistFragment fromHome = (ArtistFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        Toolbar toolbar = fromHome.getView().findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        ((View) toolbar.getChildAt(1)).performClick();
        // The toolbar's child at index 1 is clicked as its navigation button. From the home route
        // it goes back to ClassicFragment.
        HomeTest.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClassicFragment);

        // The same button on an artist screen opened from the drawer must open the drawer instead
        // of going back.
        ArtistFragment fromDrawer = (ArtistFragment) HomeTest.open(home, R.id.nav_artist);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ((Toolbar) fromDrawer.getView().findViewById(R.id.toolbar)).getChildAt(1).performClick();
        // The frames of the drawer's slide, which Robolectric does not draw.
        for (int i = 0; i < 60; i++) {
            // Sixty frames of 16 ms advance the main looper by 960 ms in all, and computeScroll
            // steps the drawer's settle animation as drawing would, so the drawer can reach its
            // open state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
