/*
 * Robolectric tests that drive the family-member screen for an account signed in through
 * TestSupport, and check both what the screen shows and the member records in UserRoutes. Helpers
 * build UserInfo_userManageActivity and poll its static adapter until the group titles match the
 * expected ones in order. Other helpers tap a member row and build whatever activity that tap
 * started. Joining writes a QR code PNG to a temp file and points Camera.FRAME_PROPERTY at it, so
 * the scan screen decodes that image; the @After hook clears the property afterwards. A member
 * record's pid tells whose family it belongs to: a signed-in account starts with its own uid as
 * pid.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.FamilyList;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.view.zxing.QRCodeEncoder;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cloud.AccountRoutes;
import cloud.UserRoutes;
import device.Camera;

/** Family members: joining by the main account's code, a member's relation, one's own entry, leaving. */
@RunWith(RobolectricTestRunner.class)
public class UserFamilyTest {

    /**
     * Signed-in account for the current test; its uid is the key for the member record checked in
     * UserRoutes.
     */
    private AccountRoutes.Account me;

    @Before
    public void setUp() {
        // Runs before every test, so each screen opens for a signed-in account.
        me = TestSupport.signIn();
    }

    @After
    public void cameraOff() {
        // Clearing the property keeps a QR frame set by one test from being scanned in a later
        // one.
        System.clearProperty(Camera.FRAME_PROPERTY);
    }

    /**
     * Takes the intent the given activity started most recently (getNextStartedActivity removes it
     * from the shadow's queue) and builds that activity with the same intent, taking it through
     * create, start and resume.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked because getIntentClass only declares Class<?>.
        return Robolectric.buildActivity((Class<? extends Activity>) shadowOf(intent).getIntentClass(), intent)
                .setup().get();
    }

    /** The member screen, once it shows the groups with these titles. */
    static UserInfo_userManageActivity manage(String... titles) {
        // The groups come from the cloud after the screen starts, so the helper waits for them
        // before returning the screen.
        UserInfo_userManageActivity manage = Robolectric.buildActivity(UserInfo_userManageActivity.class).setup().get();
        waitForGroups(manage, titles);
        return manage;
    }

    /**
     * Polls through TestSupport.waitFor until the group count equals the number of titles and each
     * group's getGrouptitle equals the title at the same index. For example, after a join, ("自己",
     * "主账号") needs exactly two groups with the own entry first. The adapter is static, so this
     * reads whichever member screen filled it most recently.
     */
    static void waitForGroups(UserInfo_userManageActivity manage, String... titles) {
        TestSupport.waitFor(() -> {
            // The count is checked first so that getGroup is never asked for an index past the
            // last group.
            if (UserInfo_userManageActivity.adapter.getGroupCount() != titles.length) {
                return false;
            }
            for (int i = 0; i < titles.length; i++) {
                if (!titles[i].equals(((FamilyList) UserInfo_userManageActivity.adapter.getGroup(i)).getGrouptitle())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps a member's row; returns the screen it opens. */
    static Activity open(UserInfo_userManageActivity manage, int group, int child) {
        // The pull-to-refresh wrapper holds the real ExpandableListView, which getChildView needs
        // as its parent.
        ExpandableListView list = ((PullToRefreshExpandableListView) manage.findViewById(R.id.expandableListView))
                .getRefreshableView();
        // The row is built fresh from the adapter rather than found on screen, so the click works
        // even if the group is collapsed or not laid out; the click listener sits on the sample1
        // view inside the row.
        UserInfo_userManageActivity.adapter.getChildView(group, child, false, null, list)
                .findViewById(R.id.sample1).performClick();
        return next(manage);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningTheMainAccountsCodeJoinsItsFamilyAndTheMemberCanLeave() throws Exception {
        // A second account that will act as the main account; the signed-in account starts as a
        // main account of its own, shown as the single group "主账号(自己)".
        AccountRoutes.Account main = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        main.nickname = "爸爸";
        UserInfo_userManageActivity manage = manage("主账号(自己)");
        // This view opens the add-member screen, which next() then builds.
        manage.findViewById(R.id.user_false_context).performClick();
        Activity add = next(manage);

        File code = File.createTempFile("code", ".png");
        code.deleteOnExit();
        // The QR payload carries the main account's uid as a string under "uid" and its phone
        // number under "puname".
        String json = new JSONObject().put("uid", String.valueOf(main.uid)).put("puname", main.phone).toString();
        try (FileOutputStream out = new FileOutputStream(code)) {
            QRCodeEncoder.syncEncodeQRCode(json, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scan screen takes this PNG as its camera frame.
        System.setProperty(Camera.FRAME_PROPERTY, code.getPath());
        // Camera permission is granted before the click so the scan screen can open the camera
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.family_add_son_lin).performClick();
        Activity scan = next(add);
        // Advances the main looper by one second so that scheduled frame processing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(scan::isFinishing);
        waitForGroups(manage, "自己", "主账号");
        // After joining, the signed-in account's member record points at the main account.
        assertEquals(main.uid, UserRoutes.member(me.uid).pid);

        // Group 1, child 0 is the main account's entry, which opens UserFramilyItemActivity2
        // rather than the editable screen.
        Activity mainsEntry = open(manage, 1, 0);
        assertEquals(UserFramilyItemActivity2.class, mainsEntry.getClass());
        TestSupport.waitFor(() -> "爸爸".equals(text(mainsEntry, R.id.user_framily_bodyname)));
        // Deleting from the main account's entry is how a member leaves that family.
        mainsEntry.findViewById(R.id.delete).performClick();
        TestSupport.waitFor(mainsEntry::isFinishing);
        waitForGroups(manage, "主账号(自己)");
        // Leaving resets pid to the account's own uid, the same state as a fresh account.
        assertEquals(me.uid, UserRoutes.member(me.uid).pid);
    }

    @Test
    public void theMemberListShowsAgainOnceItLoadsAfterANetworkFailure() {
        UserInfo_userManageActivity manage = manage("主账号(自己)");
        View list = manage.findViewById(R.id.expandableListView);
        // A network-failure notice hides the list.
        EventBus.getDefault().post(new NoticeEvent(Constants.MSG_NET_WRONG));
        assertEquals(View.GONE, list.getVisibility());
        // Any later notice that reloads the members, here "delete_success", shows the list again
        // once loading finishes.
        EventBus.getDefault().post(new NoticeEvent("delete_success"));
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMainAccountSetsAMembersRelationKeepsItAndCanRemoveTheMember() {
        AccountRoutes.Account kid = AccountRoutes.addAccount(TestSupport.newPhone(), "abc123");
        kid.nickname = "小明";
        // Linking the kid to the signed-in account before the screen opens puts the kid in a
        // second group, "家庭成员".
        UserRoutes.member(kid.uid).pid = me.uid;
        UserInfo_userManageActivity manage = manage("主账号(自己)", "家庭成员");
        Activity member = open(manage, 1, 0);
        assertEquals(UserFramilyItemActivity1.class, member.getClass());
        // Until a relation is set, the relation field shows the prompt "请设置成员关系".
        TestSupport.waitFor(() -> "请设置成员关系".equals(text(member, R.id.user_framily_ser)));
        assertEquals("小明", text(member, R.id.user_framily_bodyname));

        member.findViewById(R.id.lin_user_framily_ser).performClick();
        Activity relations = next(member);
        ListView list = (ListView) relations.findViewById(R.id.user_res_list);
        // Clicks position 1 of the relation list; the asserts below show that this item is "母亲",
        // is saved as typeid 2, and that the list screen closes on the pick.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(true, relations.isFinishing());
        assertEquals("母亲", text(member, R.id.user_framily_ser));
        member.findViewById(R.id.update_info).performClick();
        TestSupport.waitFor(member::isFinishing);
        // Pressing update_info stores the relation on the kid's record.
        assertEquals(2, UserRoutes.member(kid.uid).typeid);
        // Waits for the member screen to reload, so its adapter carries the new typeid too.
        TestSupport.waitFor(() -> ((FamilyList) UserInfo_userManageActivity.adapter.getGroup(1)).getListFrmaily()
                .get(0).getTypeid() == 2);

        Activity again = open(manage, 1, 0);
        TestSupport.waitFor(() -> "母亲".equals(text(again, R.id.user_framily_ser)));
        again.findViewById(R.id.delete).performClick();
        TestSupport.waitFor(again::isFinishing);
        waitForGroups(manage, "主账号(自己)");
        // Removing the member resets the kid's pid to its own uid.
        assertEquals(kid.uid, UserRoutes.member(kid.uid).pid);
    }

    @Test
    public void myOwnEntryNeedsABirthdayAndSavesSexAndBirthday() {
        me.nickname = "我";
        UserInfo_userManageActivity manage = manage("主账号(自己)");
        Activity mine = open(manage, 0, 0);
        assertEquals(UserFramilyItemActivity.class, mine.getClass());
        // The own entry starts with sex shown as "女".
        TestSupport.waitFor(() -> "女".equals(text(mine, R.id.user_framily_bodysex)));
        mine.findViewById(R.id.update_info).performClick();
        // Saving without a birthday is refused with a toast, and the screen stays open.
        assertEquals("生日不能为空", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.lin_user_framily_bodysex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // main_user in the sex popup picks the choice that is saved as gender 1.
        sex.getContentView().findViewById(R.id.main_user).performClick();
        mine.findViewById(R.id.lin_user_framily_bodytime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the field shows "1990年5月6日".
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted updates so the chosen date reaches the text view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990年5月6日", text(mine, R.id.user_framily_bodytime));
        mine.findViewById(R.id.update_info).performClick();
        TestSupport.waitFor(mine::isFinishing);
        assertEquals(1, UserRoutes.member(me.uid).gender);
        assertEquals("1990年5月6日", UserRoutes.member(me.uid).birthday);
    }
}
