/*
 * Robolectric tests for the SMS code step that LoginActivity reaches from its register and
 * recovery forms, reusing LoginFragmentTest's helpers to start at the login form, type, click,
 * wait for toasts and check that the main screen opened. askCode fills in one of the two forms and
 * waits until the code field appears, and confirm types a code and presses the confirm button.
 * AccountRoutes.sentCode(phone, kind) returns the code the cloud sent to that number, or null if
 * none was sent; these tests pass 1 for registration and 2 for recovery. Each test starts from
 * TestSupport.freshApp with no one signed in.
 */
package com.garnotra.ehome.ui.fragment;

import static android.os.Looper.getMainLooper;
import static com.garnotra.ehome.ui.fragment.LoginFragmentTest.assertMainOpened;
import static com.garnotra.ehome.ui.fragment.LoginFragmentTest.click;
import static com.garnotra.ehome.ui.fragment.LoginFragmentTest.startAtLoginForm;
import static com.garnotra.ehome.ui.fragment.LoginFragmentTest.type;
import static com.garnotra.ehome.ui.fragment.LoginFragmentTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cloud.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class YanzhengmaFragmentTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** From the sign-in form through register or recovery to the SMS code screen. */
    private static LoginActivity askCode(boolean register, String phone, String password) {
        LoginActivity activity = startAtLoginForm();
        // The flag chooses between the register form's view ids and the recovery form's view ids
        // for every step.
        click(activity, register ? R.id.login_resgiter_user : R.id.login_find_password);
        type(activity, register ? R.id.resigter_edit_name : R.id.recovery_edit_name, phone);
        type(activity, register ? R.id.resigter_edit_password : R.id.recovery_edit_password, password);
        click(activity, register ? R.id.resgiter_btn_ok : R.id.recovery_btn_ok);
        // The code screen appears only after the cloud has answered, so the helper polls for its
        // field.
        TestSupport.waitFor(() -> activity.findViewById(R.id.verify_edit_code) != null);
        return activity;
    }

    private static void confirm(LoginActivity activity, String code) {
        type(activity, R.id.verify_edit_code, code);
        click(activity, R.id.verify_code_btn);
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndSignsIn() {
        String phone = TestSupport.newPhone();
        LoginActivity activity = askCode(true, phone, "abc123");
        confirm(activity, AccountRoutes.sentCode(phone, 1));
        assertMainOpened(activity);
        // The account exists only after the code is confirmed, and it keeps the password typed on
        // the register form.
        assertEquals("abc123", AccountRoutes.byPhone(phone).password);
    }

    @Test
    public void recoveryWithTheSmsCodeSetsTheNewPasswordAndSignsIn() {
        AccountRoutes.Account account = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        LoginActivity activity = askCode(false, account.phone, "new456");
        confirm(activity, AccountRoutes.sentCode(account.phone, 2));
        assertMainOpened(activity);
        // On recovery, the password typed on the form becomes the account's new password.
        assertEquals("new456", account.password);
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneStillWorks() {
        String phone = TestSupport.newPhone();
        LoginActivity activity = askCode(true, phone, "abc123");
        String code = AccountRoutes.sentCode(phone, 1);
        // Picks a code that differs from the one sent: "1111" if the real one is "0000", otherwise
        // "0000".
        confirm(activity, code.equals("0000") ? "1111" : "0000");
        waitForToast("验证码错误");
        // A wrong code creates no account; the right code still works afterwards.
        assertNull(AccountRoutes.byPhone(phone));
        confirm(activity, code);
        assertMainOpened(activity);
    }

    @Test
    public void takenNumberCannotRegisterAndUnknownNumberCannotRecover() {
        AccountRoutes.Account account = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        LoginActivity activity = startAtLoginForm();
        click(activity, R.id.login_resgiter_user);
        type(activity, R.id.resigter_edit_name, account.phone);
        type(activity, R.id.resigter_edit_password, "abc456");
        click(activity, R.id.resgiter_btn_ok);
        waitForToast("帐号已存在");
        // A refusal from the cloud keeps the register form and never shows the code field.
        assertNull(activity.findViewById(R.id.verify_edit_code));

        // Goes back from the register form to the login form, which offers the recovery link.
        click(activity, R.id.iv_left_back);
        click(activity, R.id.login_find_password);
        type(activity, R.id.recovery_edit_name, TestSupport.newPhone());
        type(activity, R.id.recovery_edit_password, "abc456");
        click(activity, R.id.recovery_btn_ok);
        waitForToast("帐号不存在");
        assertNull(activity.findViewById(R.id.verify_edit_code));
    }

    @Test
    public void registerFormRulesStopTheCodeRequest() {
        LoginActivity activity = startAtLoginForm();
        click(activity, R.id.login_resgiter_user);
        // Refused in order: a seven-digit number, a five-character password, and a password with
        // an underscore.
        String[][] cases = {
                {"1380000", "abc123", activity.getString(R.string.phoneNum_false)},
                {TestSupport.newPhone(), "abc12", activity.getString(R.string.pwd_false)},
                {TestSupport.newPhone(), "abc_123", activity.getString(R.string.pwd_false)},
        };
        for (String[] c : cases) {
            type(activity, R.id.resigter_edit_name, c[0]);
            type(activity, R.id.resigter_edit_password, c[1]);
            click(activity, R.id.resgiter_btn_ok);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each refusal happens before any code is sent to that number.
            assertNull(AccountRoutes.sentCode(c[0], 1));
        }
    }

    @Test
    public void countDownBlocksResendForAMinuteAndConfirmWaitsForFourDigits() {
        String phone = TestSupport.newPhone();
        LoginActivity activity = askCode(true, phone, "abc123");
        TextView resend = (TextView) activity.findViewById(R.id.verify_code_btn_once);
        TextView yes = (TextView) activity.findViewById(R.id.verify_code_btn);
        // While the countdown runs, resend is disabled and its text contains "s)后"; confirm stays
        // disabled until four digits are typed, so "123" keeps it off and "1234" turns it on.
        assertFalse(resend.isClickable());
        assertTrue(resend.getText().toString().contains("s)后"));
        assertFalse(yes.isClickable());
        type(activity, R.id.verify_edit_code, "123");
        assertFalse(yes.isClickable());
        type(activity, R.id.verify_edit_code, "1234");
        assertTrue(yes.isClickable());

        // Sixty seconds of main-looper time end the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isClickable());
        assertEquals(activity.getString(R.string.yanzhengma_btn_once), resend.getText().toString());
        resend.performClick();
        // Pressing resend starts a new countdown, which disables the button again.
        TestSupport.waitFor(() -> !resend.isClickable());
    }
}
