/*
 * Checks the first run on Robolectric. LanguageActivity must store and apply the chosen language
 * and open the intro. In IntroSliderActivity, next and skip must open Home and clear the
 * first-launch flag, and back must return to the language screen. Each assertion reads the app's
 * own preferences file or the intent an activity started.
 */
package com.solvidor.calvavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.solvidor.calvavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run language choice and the intro slides. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Mode 0 is MODE_PRIVATE; the name must match the file the app writes, or every read here
     * would see only defaults.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("calvavo-song", 0);
    }

    @Test
    public void theChosenLanguageIsStoredAppliedAndTheIntroOpens() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinnerLanguage);
        assertEquals(3, spinner.getAdapter().getCount());
        // Index 2 is the last of the three entries, which is expected to store the code mm.
        spinner.setSelection(2);
        activity.findViewById(R.id.btnGetStart).performClick();

        assertEquals("mm", prefs().getString("Lang", null));
        assertEquals("mm", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(IntroSliderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWalksThreeSlidesThenOpensHomeAndEndsTheFirstRun() {
        IntroSliderActivity activity = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        activity.findViewById(R.id.img_next).performClick();
        activity.findViewById(R.id.img_next).performClick();
        // Two clicks from page 0 reach page 2, the last slide, without leaving the intro.
        assertEquals(2, pager.getCurrentItem());
        // With a default of true, this holds both while the flag is unset and while it is true; it
        // fails only if the flag was written false too early.
        assertTrue(prefs().getBoolean("IsFirstTimeLaunch", true));

        // On the last slide, next no longer pages but opens Home.
        activity.findViewById(R.id.img_next).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("IsFirstTimeLaunch", true));
    }

    @Test
    public void skipOpensHomeAndBackReturnsToTheLanguageScreen() {
        IntroSliderActivity skipped = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        skipped.findViewById(R.id.txt_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("IsFirstTimeLaunch", true));

        // A fresh activity is built because the skipped one has already started Home.
        IntroSliderActivity backed = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        backed.onBackPressed();
        assertEquals(LanguageActivity.class.getName(), shadowOf(backed).getNextStartedActivity().getComponent().getClassName());
    }
}
