/*
 * Drives the login screen under Robolectric: its first fragment in the login frame, the two-step
 * back press that leaves, and a screen destroyed before its delayed step runs. The last test saves
 * the installed version code and credentials, destroys the screen, then runs the main looper two
 * seconds ahead while collecting any uncaught exceptions. It checks that nothing threw and that no
 * activity was started afterwards.
 */
package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.LoginFirstFragment;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startShowsTheFirstScreenInTheLoginFrame() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_content)
                instanceof LoginFirstFragment);
    }

    @Test
    public void firstBackShowsTheHintAndASecondWithinASecondLeaves() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first press only shows the hint toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.click_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Runs right after the first press, well within the one-second window, so this press
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheFirstScreenBeforeItsDelayOpensNothingLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The version is stored as the current versionCode read from the package manager, next to
        // a saved user name and password.
        SharedPreUtil.put(app, "version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        SharedPreUtil.put(app, Constants.USER_NAME, "13800000000");
        SharedPreUtil.put(app, Constants.USER_PW, "abc123");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Destroyed straight away, before any delayed task on the main looper has had its turn.
        controller.pause().stop().destroy();
        // a task of the main looper that throws reaches the thread's handler, as the app's crash would
        List<Throwable> crashes = new ArrayList<>();
        // The current handler is kept so the finally block can put it back and later tests are
        // unaffected.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Advances the main looper clock by two seconds, running every task posted with a
            // delay up to then.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        // No activity may be started by work left over from the destroyed screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
