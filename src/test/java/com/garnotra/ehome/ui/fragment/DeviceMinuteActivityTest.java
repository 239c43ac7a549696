/*
 * Robolectric tests that drive the device detail screen against the cloud route helpers. Each test
 * signs in, seeds boxes, devices or alarms, then clicks views and polls with TestSupport.waitFor
 * until the asynchronous loads show up. The first test reaches the detail screen from MainActivity
 * through the DevicesAllFragmentTest helpers, then follows each screen a click opens with next.
 * The other two build their activity directly, from an Intent or from a stored preference.
 * Assertions read both the views and the seeded route objects, whose fields change when the app
 * saves.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.Activity.demo.CaptureActivity1Test.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.AccountRoutes;
import cloud.AlarmRoutes;
import cloud.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class DeviceMinuteActivityTest {

    @Test
    public void aDeviceOpensFromTheListWithItsSettingsAndAlarms() {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX5001", "客厅盒子");
        // The device object is kept so that later asserts can read the agility value the app
        // writes back to it.
        DeviceRoutes.Device sensor = DeviceRoutes.addDevice(user.uid, "BOX5001", 4, "MC5001", 0, "大门");
        // A single alarm, so the alarm list opened later must hold exactly one row.
        AlarmRoutes.raise(user.uid, "MC5001", 4, "1", "门磁打开");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With one device in a box, that box group holds two rows (see
        // sideMenuOpensTheDevicesGroupedByBox), and child index 1 is the device's row.
        DevicesAllFragmentTest.row(DevicesAllFragmentTest.devicesTab(main, 1), 0, 1).performClick();
        Activity detail = next(main);
        TextView notice = (TextView) detail.findViewById(R.id.infrom_type_result);
        TextView level = (TextView) detail.findViewById(R.id.device_lingmindu_result);
        // Both labels are filled from the loaded device info, so the wait covers that round trip
        // before anything is clicked.
        TestSupport.waitFor(() -> "推送通知".equals(notice.getText().toString()) && "中".equals(level.getText().toString()));

        detail.findViewById(R.id.devivce_lingmindu).performClick();
        Activity agility = next(detail);
        ImageView medium = (ImageView) agility.findViewById(R.id.lingmindu_zhong_select);
        // Waits until the current level is marked before choosing another one, so the click does
        // not race the screen's own load.
        TestSupport.waitFor(() -> medium.getDrawable() != null);
        agility.findViewById(R.id.lingmindu_max).performClick();
        // Picking a level closes the screen. The route device then holds 3 and the still-open
        // detail screen has already refreshed its label.
        TestSupport.waitFor(agility::isFinishing);
        assertEquals(3, sensor.agility);
        assertEquals("高", level.getText().toString());

        detail.findViewById(R.id.devivce_baojing).performClick();
        ListView alarms = ((PullToRefreshListView) next(detail).findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        // Matches the one alarm raised above.
        TestSupport.waitFor(() -> alarms.getAdapter().getCount() == 1);

        detail.findViewById(R.id.device_manager).performClick();
        // Only the intent is checked; the manager screen itself is not built.
        assertEquals(DeviceManagerActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsThatNeedTheDevicesInfoWaitForIt() {
        TestSupport.signIn();
        // No device was seeded under id 99999, so the device info never arrives while both rows
        // are clicked.
        Intent intent = new Intent().putExtra("deviceName", "客厅盒子").putExtra("deviceType", 5).putExtra("deviceId", 99999);
        Activity detail = Robolectric.buildActivity(DeviceMinuteActivity.class, intent).setup().get();
        detail.findViewById(R.id.devivce_getpeizhiwenjian).performClick();
        detail.findViewById(R.id.device_minute_swicth).performClick();
        // Neither click may leave a ProgressDialog as the latest dialog while the info is missing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void eachNoticeWayIsSavedUnderItsCodeAndDoNotDisturbStays() {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.Device sensor = DeviceRoutes.addDevice(user.uid, null, 4, "MC6001", 0, "大门");
        // Set to 1 so that each save below can be checked to keep it.
        sensor.isnotice = 1;
        // The notice screen is built without extras, so the device id reaches it through this
        // preference.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "device_id", sensor.id);
        int[] rows = {R.id.infrom_tuisong, R.id.infrom_messege, R.id.infrom_phone};
        int[] marks = {R.id.infrom_tuisong_select, R.id.infrom_messege_select, R.id.infrom_phone_select};
        String[] names = {"推送通知", "短信通知", "电话通知"};
        for (int i = 0; i < 3; i++) {
            Activity screen = Robolectric.buildActivity(InfromActivity.class).setup().get();
            // noticeId codes start at 1 and marks starts at 0: once i=0 has saved code 1, the next
            // screen must show marks[0].
            int shown = sensor.noticeId - 1;
            TestSupport.waitFor(() -> screen.findViewById(marks[shown]).getVisibility() == View.VISIBLE);
            screen.findViewById(rows[i]).performClick();
            // Only the second way asks for a confirmation dialog, whose commit button must be
            // pressed before the screen closes.
            if (i == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
            }
            TestSupport.waitFor(screen::isFinishing);
            // Way i is saved as code i+1, its name comes back in the result intent, and isnotice
            // stays 1 throughout.
            assertEquals(i + 1, sensor.noticeId);
            assertEquals(names[i], shadowOf(screen).getResultIntent().getStringExtra("noticeType"));
            assertEquals(1, sensor.isnotice);
        }
    }
}
