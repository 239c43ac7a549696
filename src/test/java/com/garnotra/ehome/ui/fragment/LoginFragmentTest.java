/*
 * Checks the start and sign-in screen: the guide pager on a first run, sign-in that stores the
 * user and opens the main screen, a server error shown as a toast, form checks that stop the
 * request, and automatic sign-in on a later start. freshApp runs before each test so every run
 * starts from fresh app state. Static helpers start the activity, type into fields, click, wait
 * for toasts and assert that the main screen opened.
 */
package com.garnotra.ehome.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.LoginActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cloud.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** Starts the program and lets the first screen's two seconds pass. */
    static LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first screen waits two seconds before showing the guide or the form; advancing the
        // main looper by that time runs the delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Starts at the sign-in form (guide already seen). */
    static LoginActivity startAtLoginForm() {
        // A stored version of 1 marks the guide as seen, so start goes straight to the form.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "version", 1);
        return start();
    }

    static void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the click's posted work, such as toasts, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    static void assertMainOpened(LoginActivity activity) {
        // Finishing the login screen signals that it handed over to the main screen.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guideShowsOnTheFirstRunOfAVersionOnlyAndLeadsToTheForm() {
        LoginActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The guide has four pages, and the button on the last one leads to the form.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        ((LoginLaunchFragmentAdapter) pager.getAdapter()).getItem(3).getView()
                .findViewById(R.id.launch_btn).performClick();
        // The form is showing once its sign-in button can be found.
        TestSupport.waitFor(() -> activity.findViewById(R.id.login_btn) != null);

        // The first run stored the version, so a second start shows no pager.
        LoginActivity again = start();
        assertNull(again.findViewById(R.id.pager));
        TestSupport.waitFor(() -> again.findViewById(R.id.login_btn) != null);
    }

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() {
        AccountRoutes.Account account = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        LoginActivity activity = startAtLoginForm();
        type(activity, R.id.login_edit_name, account.phone);
        type(activity, R.id.login_edit_pwd, "abc123");
        click(activity, R.id.login_btn);
        assertMainOpened(activity);
        // The user id is stored as a string.
        assertEquals(String.valueOf(account.uid), SharedPreUtil.get(activity, Constants.USER_ID, ""));
        assertEquals(account.phone, SharedPreUtil.get(activity, Constants.USER_NAME, ""));
        assertEquals("abc123", SharedPreUtil.get(activity, Constants.USER_PW, ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAllowsAnotherTry() {
        AccountRoutes.Account account = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        LoginActivity activity = startAtLoginForm();
        type(activity, R.id.login_edit_name, account.phone);
        type(activity, R.id.login_edit_pwd, "abc999");
        click(activity, R.id.login_btn);
        waitForToast("帐号或密码错误");
        // The screen stays open, so another attempt with the right password can be made.
        assertFalse(activity.isFinishing());

        type(activity, R.id.login_edit_pwd, "abc123");
        click(activity, R.id.login_btn);
        assertMainOpened(activity);
    }

    @Test
    public void formRulesStopTheRequestWithTheirHint() {
        LoginActivity activity = startAtLoginForm();
        // Each case is name, password and expected toast: an empty name, a seven-digit number, an
        // eleven-digit number that starts with 2, an empty password, and a password containing
        // non-ASCII characters.
        String[][] cases = {
                {"", "abc123", activity.getString(R.string.login_username_hint)},
                {"1380000", "abc123", activity.getString(R.string.phoneNum_false)},
                {"23800000000", "abc123", activity.getString(R.string.phoneNum_false)},
                {"13800000000", "", activity.getString(R.string.login_userpass_hint)},
                {"13800000000", "abc密码123", activity.getString(R.string.pwd_false)},
        };
        for (String[] c : cases) {
            type(activity, R.id.login_edit_name, c[0]);
            type(activity, R.id.login_edit_pwd, c[1]);
            click(activity, R.id.login_btn);
            // The message names the failing case as name/password.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case got past the form to the main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsSignInByThemselvesOnTheNextStart() {
        // signIn leaves stored credentials, so start signs in without any form input.
        TestSupport.signIn();
        assertMainOpened(start());
    }
}
