/*
 * Exercises the main screen: tab choice through the static index, the side menu and back handling,
 * storing boxes and control panels on start, the live link service and its network receiver, home
 * alarms, the home entries, update offers, and sign-out. Each test signs in and publishes release
 * 1 first, and start() records every activity it builds so tearDown can pause, stop and destroy
 * them and drop the shared socket. Started services are only recorded by Robolectric, so tests
 * build and run LanchService and DownLoadService themselves.
 */
package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.ui.fragment.BuyFragment;
import com.garnotra.ehome.ui.fragment.HomeEnergyActivity;
import com.garnotra.ehome.ui.fragment.HomeFrangmentMain;
import com.garnotra.ehome.ui.fragment.HomeModeActivity;
import com.garnotra.ehome.ui.fragment.HomeSmartActivity;
import com.garnotra.ehome.ui.fragment.HomeVideoActivity;
import com.garnotra.ehome.ui.fragment.ring.HomeRingActivity;
import com.garnotra.ehome.ui.fragment.UserinfoFragment;
import com.garnotra.ehome.ui.service.DownLoadService;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.MainRoutes;
import cloud.SocketHub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AccountRoutes.Account account;
    private Application app;
    /**
     * Every controller built through start(), in order; tearDown takes them down.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        // Storage write is granted before any activity starts, so no test waits on a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Release 1 with an empty payload is the baseline; the update test checks that this
        // release offers no dialog.
        MainRoutes.release(1, "1.0", new byte[0]);
    }

    @After
    public void tearDown() {
        // The tabs are shared instances: they must leave with their activity, as in the app.
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        // The socket utility is one instance per application, so it is disconnected to keep a live
        // link from one test out of the next.
        SocketIOUtil.getInstance(app).disConnect();
    }

    /**
     * Builds and sets up MainActivity and keeps its controller for tearDown.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        TestSupport.waitFor(() -> true);
        return controller.get();
    }

    private static Object tab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void opensTheTabIsIndexNamesAndTheSideMenuSwitchesTabs() {
        // The static index picks the opening tab: 2 shows the shop; the user info entry sets it to
        // 3, and back from a non-home tab returns home instead of finishing.
        Constants.isIndex = 2;
        MainActivity activity = start();
        assertTrue(tab(activity) instanceof BuyFragment);
        activity.findViewById(R.id.menu_item_userinfo).performClick();
        TestSupport.waitFor(() -> tab(activity) instanceof UserinfoFragment);
        assertEquals(3, Constants.isIndex);
        activity.onBackPressed();
        TestSupport.waitFor(() -> tab(activity) instanceof HomeFrangmentMain);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceOnTheHomeTabWithinASecondLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.click_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startStoresTheBoxesAndThePanelsAndSetsThePushAlias() {
        DeviceRoutes.addBox(account.uid, "BOX0001", "客厅");
        start();
        // Waits until exactly one box and at least one panel row are in the local database.
        TestSupport.waitFor(() -> DbUtil.getBoxesIR().size() == 1 && SQLite.select().from(IntypeidModelF.class).queryList().size() > 0);
        assertEquals("BOX0001", DbUtil.getBoxesIR().get(0).getEqmnumber());
        String page = SQLite.select().from(IntypeidModelF.class).queryList().get(0).getModeurl();
        // Each panel's modeurl names an HTML page expected as files/control/<modeurl>.html once it
        // is downloaded.
        TestSupport.waitFor(() -> new File(app.getFilesDir(), "control/" + page + ".html").exists());
        assertTrue((boolean) SharedPreUtil.get(app, Constants.AlEARDY_SET_ALIAS, false));
    }

    @Test
    public void startRunsTheLiveLinkAndTheNetworkReceiverRestartsIt() {
        start();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LanchService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the recorded intent is used to build and run
        // the service by hand.
        Robolectric.buildService(LanchService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(app).isScoketConnected());
        // The connectivity broadcast must start LanchService again; the second recorded start is
        // checked.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> true);
        assertEquals(LanchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theHomeShowsTheSafetySwitchAndAlarmsFromTheLiveLink() throws Exception {
        MainActivity activity = start();
        Robolectric.buildService(LanchService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(app).isScoketConnected());
        activity.findViewById(R.id.home_safety_swicth).performClick();
        TextView safety = activity.findViewById(R.id.home_safety_text);
        TestSupport.waitFor(() -> "安保已启动，请放心出门".equals(safety.getText().toString()));

        // An alarm event for this account must raise the badge to "1" and open the alarm screen.
        SocketHub.publish(account.uid, "pubAlarmChange", new JSONObject().put("eqmsn", "s1").put("state", "1").put("type", 3));
        TextView badge = activity.findViewById(R.id.point);
        TestSupport.waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals(AlarmActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((View) badge.getParent()).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, (int) (Integer) SharedPreUtil.get(app, "badgeViewpoint", 1));
        assertEquals(AlarmListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeEntriesOpenTheirScreens() {
        MainActivity activity = start();
        // ids and screens are parallel: entry i must open screen i.
        int[] ids = {R.id.home_smarthome, R.id.home_envtest, R.id.home_mode, R.id.home_video, R.id.home_ring};
        Class<?>[] screens = {HomeSmartActivity.class, HomeEnergyActivity.class, HomeModeActivity.class,
                HomeVideoActivity.class, HomeRingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNewerReleaseOffersTheUpdateAndDownloadsIt() {
        start();
        TestSupport.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // Release 2 with a three-byte payload; a fresh start must offer it as "最新版本2.0".
        MainRoutes.release(2, "2.0", new byte[]{1, 2, 3});
        start();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本2.0", ((TextView) dialog.findViewById(R.id.update_show_text)).getText().toString());
        dialog.findViewById(R.id.commit).performClick();
        // The service started by the commit click is run by hand; the download is complete when
        // the APK holds the payload's 3 bytes.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ehome.apk");
        TestSupport.waitFor(() -> apk.length() == 3);
    }

    @Test
    public void signingOutReturnsToLogin() {
        // Index 3 opens the user info tab, where the logout entry lives.
        Constants.isIndex = 3;
        MainActivity activity = start();
        activity.findViewById(R.id.user_logout).performClick();
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutActivity.class.getName(), out.getComponent().getClassName());
        Robolectric.buildActivity(OutActivity.class, out).setup().get().findViewById(R.id.dialog_queren).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default "x" would come back if the key were missing, so "" shows the password was
        // written as empty.
        assertEquals("", SharedPreUtil.get(app, Constants.USER_PW, "x"));
    }
}
