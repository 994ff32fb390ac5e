/*
 * Drives StartActivity against SongServer and checks where the launch-time version check leads:
 * the language screen on a first run, and home on later runs. It also covers an update dialog that
 * opens the store or goes on, a blocking dialog below the minimum version, and a retry dialog when
 * connections are refused. The reply comes from other threads, so each step idles the main looper
 * until an activity starts or a dialog shows. Recorded dialogs are reset before an action so that
 * only new ones count.
 */
package com.solvidor.calvavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.calvavo.repository.SongRepository;
import app.viewmodel.SlideShowViewModel;

import com.solvidor.calvavo.database.AppDatabase;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The version check at launch and where it routes. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Before each test the rule starts a fresh SongServer, resets the app's static state and
     * reports an online network; after the test it stops host.server.
     */
    @Rule
    public final TestServer host = new TestServer();

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0);
    }

    /** Runs the main looper until the activity routes on or shows a dialog, for up to ten seconds. */
    private static void settle(StartActivity activity) throws InterruptedException {
        // This allows up to 1000 rounds of 10 ms. getLatestDialog keeps returning the last dialog
        // until ShadowDialog.reset, so this returns at once while an older dialog is still
        // recorded.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Gives a second answer half a second to come, as a second check would. */
    private static void settleAnyMore() throws InterruptedException {
        // All 50 rounds always run, so a duplicate check that answers late still has time to show
        // a dialog that gets counted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static StartActivity launch() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    private static String nextActivity(StartActivity activity) {
        // This removes the intent from Robolectric's queue, so a later call sees only activities
        // started after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as the store link, is reported by its action.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesToTheLanguageScreenWithAUsableTokenAndTheServersSlides() throws Exception {
        StartActivity activity = launch();
        assertEquals(LanguageActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());

        String token = prefs().getString("Token", null);
        SongRepository repository = new SongRepository(AppDatabase.companion.getInstance(activity).songDao());
        // SongServer answers 403 to a token it did not issue, so 200 shows that the token saved at
        // launch, as the repository sends it, is accepted.
        assertEquals(200, repository.api.getAllSongs(token).execute().code());
        List<?> slides = new SlideShowViewModel(RuntimeEnvironment.getApplication()).slides;
        assertEquals(3, slides.size());
    }

    @Test
    public void laterRunsGoHome() throws Exception {
        // commit writes synchronously, so the launch below already reads both values.
        prefs().edit().putBoolean("IsFirstTimeLaunch", false).putString("Lang", "my").commit();
        StartActivity activity = launch();
        assertEquals(HomeActivity.class.getName(), nextActivity(activity));
        assertEquals("my", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndMayGoOn() throws Exception {
        // The update dialog needs the app's version to compare below 1.3 but not below the
        // catalogue's minimum; SongServer answers such a version with update.
        host.server.latestVersion = "1.3";
        StartActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        // Cleared so that the later settle waits for the dialog from the next check instead of
        // returning on this one.
        ShadowDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertOpensTheStore(activity);

        // Dismissing checks again; the second button then goes on.
        settle(activity);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void aVersionBelowTheMinimumCanOnlyOpenTheStore() throws Exception {
        host.server.latestVersion = "2.0";
        // With the minimum above the app's version, SongServer answers expired.
        host.server.minimumVersion = "1.5";
        StartActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensTheStore(activity);
        assertFalse(activity.isFinishing());
    }

    private static void assertOpensTheStore(StartActivity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.solvidor.calvavo", store.getDataString());
        assertNull(store.getComponent());
    }

    @Test
    public void aResumeWithTheUpdateDialogShowingChecksOnce() throws Exception {
        host.server.latestVersion = "1.3";
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        settle(controller.get());
        // From here exactly one dialog may be shown. settle waits for the one the resume brings,
        // and settleAnyMore gives a duplicate check time to add a second.
        ShadowDialog.reset();
        controller.pause().resume();
        settle(controller.get());
        settleAnyMore();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRefusedConnectionOffersARetryThatChecksAgain() throws Exception {
        // With the server stopped its port refuses connections, so the check fails instead of
        // getting an answer.
        host.server.stop();
        StartActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Still offline, a retry checks once and offers one new dialog.
        ShadowDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity);
        settleAnyMore();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The new server listens on a newly chosen port. TestServer.start points the app's
        // properties at it and clears the cached Retrofit client. Storing it in host lets the rule
        // stop it after the test.
        host.server = TestServer.start();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click handler, which starts the check; settle then waits for its reply.
        shadowOf(Looper.getMainLooper()).idle();
        settle(activity);
        assertEquals(LanguageActivity.class.getName(), nextActivity(activity));
    }
}
