/*
 * Robolectric tests that launch the app as a user would: StartActivity routes into HomeActivity,
 * which talks to the local server held by TestServer. idle alternates real sleeps, for network
 * replies and workers, with advances of the main looper's clock, so delayed posts also run. The
 * drawer helpers open and close it without animation and return the fragment left in the
 * container. The tests cover the home content, a section song playing through the bottom bar and
 * dialog, search and "more" screens with the drawer lock, Back order, a rotation during playback,
 * language switching, script conversion, and the storage permission rationale.
 */
package app.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.icu.text.Transliterator;
import android.os.Looper;
import android.app.Dialog;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.permission.PermissionHelper;
import app.permission.PrefManager;
import app.start.dialog.LanguageDialogListener;

import com.google.android.material.navigation.NavigationView;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.activity.StartActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestServer host = new TestServer();

    /** One second on the main looper's clock, with real time for the network and the workers. */
    static void idle() throws InterruptedException {
        // 100 steps of 10 ms give one second of looper time, plus about one second of real sleep.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Ends the drawer's slide at once, as its animation would; Robolectric draws no frames. */
    static void settleDrawer(DrawerLayout drawer) throws InterruptedException {
        // Closing without animation ends the slide at once, so later calls see the drawer fully
        // closed.
        drawer.closeDrawer(Gravity.START, false);
        idle();
    }

    /** Picks a drawer item as a user does and returns the screen it shows. */
    static Fragment open(HomeActivity home, int menuId) throws InterruptedException {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened first, so the item is picked from an open drawer as a user would pick it.
        drawer.openDrawer(Gravity.START, false);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(menuId));
        settleDrawer(drawer);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Launches the app past its first run, as the start screen routes it, and opens Home. */
    static HomeActivity home() throws InterruptedException {
        return homeController().get();
    }

    static ActivityController<HomeActivity> homeController() throws InterruptedException {
        // Writes the same file and key that PrefManager.setIsFirstTimeLaunch uses, before
        // StartActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // HomeActivity is built from the exact intent StartActivity started, so it receives
        // whatever that intent carried.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        idle();
        return home;
    }

    @Test
    public void homeShowsSlidesArtistsAndSections() throws Exception {
        HomeActivity home = home();
        View content = home.findViewById(R.id.container);
        ViewPager slides = content.findViewById(R.id.view_pager);
        // Three slides come from the server. Clicking the first opens a view intent for its link
        // on the server's origin.
        assertEquals(3, slides.getAdapter().getCount());
        slides.getChildAt(0).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(host.server.origin() + "/news/thingyan", link.getDataString());
        assertEquals(4, ((RecyclerView) content.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Three song types plus the two banners ClassicFragment inserts at rows 0 and 2 give 5
        // rows.
        assertEquals(5, ((RecyclerView) content.findViewById(R.id.recycler_song)).getAdapter().getItemCount());
    }

    @Test
    public void aSectionsSongPlaysWithTheBottomBarAndTheHomeDialog() throws Exception {
        // Granted first; otherwise onSongAction would only request permissions and nothing would
        // play.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        HomeActivity home = home();
        ClassicFragment classic = (ClassicFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView sections = home.findViewById(R.id.recycler_song);
        // Row 0 is a banner, so row 1 is the first song section. Its inner list holds that
        // section's songs.
        RecyclerView songs = sections.getChildAt(1).findViewById(R.id.recycler_song);
        songs.getChildAt(1).performClick();
        idle();
        // After idle, the prepared listener has run, so the song with id 6 is loaded and playing.
        assertEquals(6, HomeActivity.playingId);
        assertTrue(HomeActivity.player.isPlaying());
        assertEquals(View.VISIBLE, classic.btmCard.getVisibility());

        // The bar opens the dialog only because preparation has finished and autoPlay is false.
        classic.btmCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button pauses the shared player, so the player reports it is not playing.
        dialog.findViewById(R.id.img_playPause).performClick();
        assertFalse(HomeActivity.player.isPlaying());
        dialog.findViewById(R.id.img_Close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchAndASectionsMoreOpenTheirSongLists() throws Exception {
        HomeActivity home = home();
        EditText search = home.findViewById(R.id.et_search);
        search.setText("min");
        // Triggers the search action directly; the server returns 3 matching songs.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SearchResultFragment);
        assertEquals(3, ((RecyclerView) shown.getView().findViewById(R.id.recycler_song)).getAdapter().getItemCount());

        home.getSupportFragmentManager().popBackStack();
        idle();
        RecyclerView sections = home.findViewById(R.id.recycler_song);
        // The first section's "more" opens MoreSongFragment with that section's 3 songs.
        sections.getChildAt(1).findViewById(R.id.txt_moreSong).performClick();
        idle();
        shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MoreSongFragment);
        assertEquals(3, ((RecyclerView) shown.getView().findViewById(R.id.recycler_song)).getAdapter().getItemCount());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is locked closed while a sub-screen is shown and unlocked again once Back
        // returns home.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        home.getSupportFragmentManager().popBackStack();
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void drawerChoicesShowTheirScreensAndBackClosesTheDrawerThenReturnsHomeThenLeaves() throws Exception {
        HomeActivity home = home();
        open(home, R.id.nav_favorite);
        assertTrue(home.currentFragment instanceof PlayerFragment);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        drawer.openDrawer(Gravity.START, false);
        // The first Back only closes the open drawer; the favourites screen stays.
        home.onBackPressed();
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(home.currentFragment instanceof PlayerFragment);

        // The second Back returns home, and the third finishes the activity.
        home.onBackPressed();
        idle();
        assertTrue(home.currentFragment instanceof ClassicFragment);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTurnKeepsTheSongPlayingAndBackStillReturnsHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        ActivityController<HomeActivity> controller = homeController();
        // Plays the first song of the full list, then rotates. The static player keeps song 1
        // playing across the recreated activity.
        SongListsTest.tap(SongListsTest.songs(open(controller.get(), R.id.nav_all)), 0);
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        idle();
        assertTrue(HomeActivity.player.isPlaying());
        assertEquals(1, HomeActivity.playingId);

        HomeActivity home = controller.get();
        // Back after the rotation still returns to the home screen instead of leaving the app.
        home.onBackPressed();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClassicFragment);
        assertFalse(home.isFinishing());
    }

    @Test
    public void anotherLanguageRestartsHomeInItAndTheSameOneOnlyCloses() throws Exception {
        HomeActivity home = home();
        open(home, R.id.nav_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the language already set, "en", so the dialog just closes and nothing
        // restarts.
        dialog.getListView().performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals("en", RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0).getString("Lang", null));

        // Choosing item 2 stores "mm", switches the locale, restarts HomeActivity and finishes the
        // current one.
        new LanguageDialogListener(home, 0).onClick(dialog, 2);
        assertEquals("mm", RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0).getString("Lang", null));
        assertEquals("mm", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void titlesShowInTheChosenLanguagesScript() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        String unicode = "\u1001\u103b\u1005\u103a\u101e\u1030";
        // format leaves the text unchanged for "my", converts it through the transliterator for
        // "mm", and leaves Latin text unchanged even for "mm".
        prefs.setLanguage("my");
        assertEquals(unicode, prefs.format(unicode));
        prefs.setLanguage("mm");
        assertNotEquals(unicode, prefs.format(unicode));
        assertEquals(Transliterator.getInstance("my-Zawgyi").transliterate(unicode), prefs.format(unicode));
        assertEquals("Golden Land", prefs.format("Golden Land"));
    }

    @Test
    public void storagePermissionIsAskedAndARefusalExplainsAndAsksAgain() throws Exception {
        HomeActivity home = home();
        // Home asks for the storage permissions as soon as it launches.
        assertArrayEquals(PermissionHelper.permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Both permissions are denied (−1) while a rationale should be shown, so Home explains
        // with a dialog.
        home.onRequestPermissionsResult(PermissionHelper.requestCode, PermissionHelper.permissions, new int[]{-1, -1});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        // Confirming the rationale makes a new request with the same request code, checked by
        // comparing it against the first request object.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertEquals(PermissionHelper.requestCode, shadowOf(home).getLastRequestedPermission().requestCode);
    }
}
