/*
 * Robolectric tests for the "me" tab of MainActivity and the screens it opens: profile with
 * avatar, nickname, member list, password, feedback and about. Each test signs in through
 * TestSupport and keeps the cloud-side account record, so assertions can compare it with the
 * screen text and with values saved through SharedPreUtil. Small static helpers start an activity
 * through setup, type into or read a TextView by id, click a view, wait for a given toast text,
 * and read all bytes served at a URL.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.Activity.OutActivity;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cloud.AccountRoutes;
import cloud.CloudServer;

/** The "me" tab and the screens it opens: profile, nickname, password, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserinfoFragmentTest {

    /**
     * Cloud-side record of the signed-in account; tests change its fields directly to set up the
     * cloud, and read them back to check what the app sent.
     */
    private AccountRoutes.Account account;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void waitForToast(String text) {
        // Polls because these toasts appear only after a cloud reply, not right after the click.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static byte[] fetch(String url) throws Exception {
        // The try-with-resources closes the stream after CloudServer.readAll has read it to the
        // end.
        try (InputStream in = new URL(url).openStream()) {
            return CloudServer.readAll(in);
        }
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsScreensAndSignsOut() {
        account.nickname = "小明";
        // Set before MainActivity is built, because the test then reads the me tab's views from
        // it.
        Constants.isIndex = 3;
        MainActivity main = start(MainActivity.class);
        TestSupport.waitFor(() -> "小明".equals(text(main, R.id.user_nickname)));
        assertEquals(account.phone, text(main, R.id.user_username));
        // ids and screens are paired by index: clicking ids[i] must start screens[i].
        int[] ids = {R.id.user_info_lin, R.id.user_nickname_lin, R.id.user_manage_lin, R.id.user_pwd_lin,
                R.id.user_feedback_lin, R.id.user_about_lin};
        Class<?>[] screens = {UsreinfoEditAtivity.class, UserInfoNameActivity.class,
                UserInfo_userManageActivity.class, UserRecoverPwdActivity.class, UserFeedbackActivity.class,
                UsreAboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.user_logout);
        assertEquals(OutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileUploadsThePickedAvatarAndSavesItWithTheNickname() throws Exception {
        UsreinfoEditAtivity edit = start(UsreinfoEditAtivity.class);
        click(edit, R.id.user_upload_pic);
        // Uploading before an avatar is picked is refused.
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());

        // a picture in the phone's gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "face.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A real 40x40 PNG is written to the gallery entry; the same bytes are later compared with
        // what the avatar URL serves.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        try (OutputStream out = edit.getContentResolver().openOutputStream(uri)) {
            out.write(picture.toByteArray());
        }
        click(edit, R.id.user_edit_pic);
        // The edit button asks for a gallery pick with startActivityForResult; the test answers it
        // with the new image's URI.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        click(edit, R.id.user_upload_pic);
        // The upload button's text changes to "上传成功" once the cloud accepts the image.
        TestSupport.waitFor(() -> "上传成功".equals(text(edit, R.id.user_upload_pic)));
        click(edit, R.id.user_edit_finish);
        // An empty nickname stops the save even after a successful upload.
        assertEquals("请先输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.user_edit_name, "小红");
        click(edit, R.id.user_edit_finish);
        // Waits on the locally saved nickname, which is written only after the cloud accepts the
        // change.
        TestSupport.waitFor(() -> "小红".equals(SharedPreUtil.get(edit, Constants.USER_NICKNAME, "")));
        assertEquals("小红", account.nickname);
        assertEquals(account.faces, SharedPreUtil.get(edit, Constants.USER_FACES, ""));
        // The avatar URL stored in the cloud and locally serves exactly the bytes that were
        // picked.
        assertArrayEquals(picture.toByteArray(), fetch(account.faces));
    }

    @Test
    public void theNicknameMustNotBeEmptyOrLongerThanTwentyAndIsSaved() {
        UserInfoNameActivity name = start(UserInfoNameActivity.class);
        // The second refused value has 21 characters (twice ten, plus one); the accepted one below
        // has exactly 20.
        String[][] refused = {{"", "用户昵称不能为空"},
                {"一二三四五六七八九十一二三四五六七八九十一", name.getString(R.string.user_btn_name_length)}};
        for (String[] c : refused) {
            type(name, R.id.user_edit_oldname, c[0]);
            click(name, R.id.user_btnok_name);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        type(name, R.id.user_edit_oldname, "一二三四五六七八九十一二三四五六七八九十");
        click(name, R.id.user_btnok_name);
        TestSupport.waitFor(name::isFinishing);
        assertEquals("一二三四五六七八九十一二三四五六七八九十", account.nickname);
        assertEquals(account.nickname, SharedPreUtil.get(name, Constants.USER_NICKNAME, ""));
    }

    /**
     * Fills the old, new and repeated new password fields, in that order, and submits.
     */
    private static void changePassword(UserRecoverPwdActivity pwd, String old, String fresh, String again) {
        type(pwd, R.id.pwd_manager_oldpwd, old);
        type(pwd, R.id.pwd_manager_newpwd, fresh);
        type(pwd, R.id.pwd_manager_newpwd_second, again);
        click(pwd, R.id.pwd_manager_ok);
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndTwoEqualValidNewOnes() {
        UserRecoverPwdActivity pwd = start(UserRecoverPwdActivity.class);
        // Cases in order: wrong old password, empty new password, a two-character new password, no
        // repetition, a repetition that differs. The test reads each toast right after the click
        // without waiting.
        String[][] refused = {{"abc999", "abc456", "abc456", pwd.getString(R.string.old_pwd_false)},
                {"abc123", "", "", pwd.getString(R.string.new_pwd_false)},
                {"abc123", "ab", "ab", pwd.getString(R.string.pwd_false)},
                {"abc123", "abc456", "", pwd.getString(R.string.new_pwd_second_false)},
                {"abc123", "abc456", "abc457", pwd.getString(R.string.new_pwd_not_equal)}};
        for (String[] c : refused) {
            changePassword(pwd, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // changed on another phone meanwhile: the cloud refuses the old one
        account.password = "xyz789";
        changePassword(pwd, "abc123", "abc456", "abc456");
        waitForToast("旧密码错误");
        // A refusal from the cloud leaves the screen open.
        assertFalse(pwd.isFinishing());

        account.password = "abc123";
        changePassword(pwd, "abc123", "abc456", "abc456");
        TestSupport.waitFor(pwd::isFinishing);
        // A successful change updates both the cloud record and the password saved locally.
        assertEquals("abc456", account.password);
        assertEquals("abc456", SharedPreUtil.get(pwd, Constants.USER_PW, ""));
    }

    @Test
    public void aboutShowsTheManifestsVersion() {
        assertEquals("当前版本：1.0", text(start(UsreAboutActivity.class), R.id.user_about_version));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndThanksForOne() {
        UserFeedbackActivity feedback = start(UserFeedbackActivity.class);
        click(feedback, R.id.user_feedback_btn);
        // An empty text gets the failure toast, and the screen stays open.
        assertEquals(feedback.getString(R.string.user_feedback_btnFailure), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.user_feedback_context, "希望增加定时功能");
        click(feedback, R.id.user_feedback_btn);
        assertEquals(feedback.getString(R.string.user_feedback_btnOK), ShadowToast.getTextOfLatestToast());
        // Sending a text gets the thanks toast and closes the screen.
        assertEquals(true, feedback.isFinishing());
    }
}
