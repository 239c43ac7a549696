/*
 * Tests for the home card's environment summary and its live updates. setUp signs in, seeds one
 * box with one stored reading and starts MainActivity. It then picks LanchService out of the
 * started services and runs it by hand, since Robolectric only records started services. It waits
 * until the socket link is up and the stored humidity shows. report pushes a new reading and waits
 * until its humidity appears, so each call must use a humidity that differs from the one on
 * screen.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.SocketIOUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.EnvRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeFrangmentMainEnvTest {

    private AccountRoutes.Account user;
    private MainActivity main;

    /** A signed-in start with a box that reported once: the home tab, its service opening the live link. */
    @Before
    public void setUp() {
        user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX8001", "客厅盒子");
        EnvRoutes.record(user.uid, "BOX8001", System.currentTimeMillis(), "26", "45", "30", "10", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // Takes started services in order until the LanchService one comes up.
        while (!LanchService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Creates the service and delivers a start with flags 0 and start id 1.
        Robolectric.buildService(LanchService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(app).isScoketConnected()
                && "45%".equals(text(R.id.home_hum)));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A reading the box reports now, once the home card shows it (humidity tells them apart). */
    private void report(String humi, String pm, String voc) {
        // The temperature is always 27, so only humidity, PM and VOC vary between reports.
        EnvRoutes.report(user.uid, "BOX8001", "27", humi, pm, voc, "0");
        TestSupport.waitFor(() -> (humi + "%").equals(text(R.id.home_hum)));
    }

    @Test
    public void homeCardShowsTheBoxReadingAndItsLiveChanges() {
        assertEquals("26", text(R.id.home_temp));
        // These grades come from the stored reading: PM 30, VOC 10.
        assertEquals("优", text(R.id.home_air));
        assertEquals("正常", text(R.id.home_smoke));
        assertEquals("安保已关闭，请注意", text(R.id.home_safety_text));

        report("60", "120", "50");
        assertEquals("27", text(R.id.home_temp));
        assertEquals("中度污染", text(R.id.home_air));
        assertEquals("警告", text(R.id.home_smoke));
        // The safety line does not change with environment reports.
        assertEquals("安保已关闭，请注意", text(R.id.home_safety_text));
    }

    @Test
    public void pmAndVocGradesChangeAtTheirThresholds() {
        // Each row is PM, VOC, expected air grade, expected VOC grade. PM values sit on both sides
        // of each boundary (35/36, 75/76, 115/116, 150/151, 250/251). VOC values do the same
        // around 0, 39/40 and 59/60; VOC 0 gets a grade of its own, unlike VOC 10.
        String[][] rows = {
                {"35", "0", "优", "优"}, {"36", "39", "良", "正常"}, {"75", "40", "良", "警告"},
                {"76", "59", "轻度污染", "警告"}, {"115", "60", "轻度污染", "危险"}, {"116", "0", "中度污染", "优"},
                {"150", "0", "中度污染", "优"}, {"151", "0", "重度污染", "优"}, {"250", "0", "重度污染", "优"},
                {"251", "0", "严重污染", "优"}};
        for (int i = 0; i < rows.length; i++) {
            // Humidity 50+i differs from the 45 set up and from the row before it, so the wait in
            // report always sees the new reading.
            report(String.valueOf(50 + i), rows[i][0], rows[i][1]);
            assertEquals("PM " + rows[i][0], rows[i][2], text(R.id.home_air));
            assertEquals("VOC " + rows[i][1], rows[i][3], text(R.id.home_smoke));
        }
    }
}
