/*
 * Drives the app's first screens under Robolectric. Before the pass-code gate is passed, the
 * splash asks for a code and refuses an empty or unknown one. Once AppTesting.passGate has run,
 * the splash goes straight to Explore, where Skip continues as a guest and opens Home. Each test
 * builds an activity, lets queued and background work run with AppTesting.runFor or runUntil, and
 * then builds the next screen from the intent the current one started.
 */
package com.priritix.training;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.priritix.training.db.DataBaseFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void passCodePromptRefusesEmptyAndUnknownCodes() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs queued and delayed work for a second, so the prompt is on screen before the field
        // is looked up.
        AppTesting.runFor(1000);
        EditText code = splash.findViewById(R.id.et_pass_code);
        assertEquals(View.VISIBLE, code.getVisibility());

        // Done on an empty field is refused at once with a toast, so no waiting is needed before
        // the check.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter pass code.", ShadowToast.getTextOfLatestToast());

        code.setText("1234");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The unknown code is refused only after work the test must wait for, so it polls until a
        // second toast has been shown.
        assertTrue(AppTesting.runUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Please enter valid passcode.", ShadowToast.getTextOfLatestToast());
        // Running on for another 300 ms and counting again shows that nothing else follows the
        // refusal.
        AppTesting.runFor(300);
        assertEquals(2, ShadowToast.shownToastCount());
        // The refusal leaves the gate flag unset and starts no screen.
        assertFalse(AppTesting.prefs().getBoolean("isPassCodeValid", false));
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    @Test
    public void behindTheGateANewUserExploresAndSkipReachesHomeWithServerRows() throws Exception {
        // passGate must run before the splash is built; otherwise the splash shows the prompt
        // instead of starting Explore.
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.runFor(1000);
        Intent explore = shadowOf(splash).getNextStartedActivity();
        assertEquals(GKExploreActivity.class.getName(), explore.getComponent().getClassName());

        Activity exploreScreen = Robolectric.buildActivity(GKExploreActivity.class, explore).setup().get();
        exploreScreen.findViewById(R.id.skip_btn).performClick();
        assertTrue(AppTesting.runUntil(() -> shadowOf(exploreScreen).peekNextStartedActivity() != null));
        Intent home = shadowOf(exploreScreen).getNextStartedActivity();
        assertEquals(GkMainActivity.class.getName(), home.getComponent().getClassName());
        // Skip stores a non-empty guest id in the preferences before Home opens.
        assertFalse(AppTesting.prefs().getString("GuestCId", "").isEmpty());

        Activity homeScreen = Robolectric.buildActivity(GkMainActivity.class, home).setup().get();
        LinearLayout rows = homeScreen.findViewById(R.id.main_layout);
        // The first row's subject tiles come from the server's categories, saved to the database.
        assertTrue(AppTesting.runUntil(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.parent_layout)).getAdapter().getItemCount() > 0));
        // Rows from getMainCategoryData(4) show that the categories were written to the database
        // as well as drawn on screen.
        assertFalse(new DataBaseFunctions().getMainCategoryData(4).isEmpty());
    }
}
