/*
 * Checks the environment trend screen of the signed-in account's one box, reached from the home
 * card's trend button or opened straight with a box number. The trend test records one reading now
 * and, when the clock allows, one two hours earlier, then compares the texts drawn on the chart
 * with the labels and values it builds for the last four hours. The other two tests cover an
 * account that has no box and a box number the account does not own, where the refusal toast shows
 * and the data stays hidden.
 */
package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.view.DrawnTexts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.EnvRoutes;

@RunWith(RobolectricTestRunner.class)
public class EnvActivityTest {

    private AccountRoutes.Account user;

    @Before
    public void setUp() {
        user = TestSupport.signIn();
        // Every test starts with this one box; the no-box test removes it again.
        DeviceRoutes.addBox(user.uid, "BOX6001", "客厅盒子");
    }

    @Test
    public void trendFromTheHomeCardShowsTheLastFourHoursOfTheBoxWithEmptyHoursAtZero() {
        LocalDateTime now = LocalDateTime.now();
        int hour = now.getHour();
        // Before 2 o'clock, two hours back falls on the previous day, which the expected window
        // (from hour 0 at the earliest) leaves out, so no earlier reading is recorded then.
        if (hour >= 2) {
            EnvRoutes.record(user.uid, "BOX6001", now.minusHours(2).atZone(ZoneId.systemDefault()).toInstant()
                    .toEpochMilli(), "24", "50", "20", "5", "0");
        }
        EnvRoutes.record(user.uid, "BOX6001", System.currentTimeMillis(), "26", "45", "30", "10", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_evn_qushi).performClick();
        // A one-slot array lets the lambda hand the found intent out, since captured locals must
        // stay effectively final; intents without a component are waited past.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(EnvActivity.class.getName(), started[0].getComponent().getClassName());
        EnvActivity env = Robolectric.buildActivity(EnvActivity.class, started[0]).setup().get();
        TestSupport.waitFor(() -> env.findViewById(R.id.evn_data_scroll).getVisibility() == View.VISIBLE);

        List<String> expected = new ArrayList<>(Arrays.asList("温度", "(℃)"));
        List<String> values = new ArrayList<>();
        // At 10 o'clock h runs 7..10, giving labels "7:00", "8:00", "9:00", "当前" and values "0",
        // "24", "0", "26"; at 1 o'clock only "0:00" and "当前" with values "0", "26", because hour -
        // 2 is -1 and matches no h.
        for (int h = Math.max(0, hour - 3); h <= hour; h++) {
            expected.add(h == hour ? "当前" : h + ":00");
            values.add(h == hour ? "26" : h == hour - 2 ? "24" : "0");
        }
        expected.addAll(values);
        // The drawn order is title, unit, then every hour label, then every value.
        assertEquals(expected, DrawnTexts.of(env.findViewById(R.id.activity_envqs_view)));
    }

    @Test
    public void theHomeCardOfAnAccountWithoutABoxSaysSo() {
        DeviceRoutes.remove(DeviceRoutes.box(user.uid, "BOX6001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home card's own reading is refused first
        TestSupport.waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.home_evn_qushi).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("智能设备"));
    }

    @Test
    public void aBoxThatIsNotTheUsersShowsTheRefusal() {
        EnvActivity env = Robolectric.buildActivity(EnvActivity.class,
                new Intent().putExtra("boxnumber", "BOX9999")).setup().get();
        TestSupport.waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        // INVISIBLE rather than GONE is the state the refused screen keeps.
        assertEquals(View.INVISIBLE, env.findViewById(R.id.evn_data_scroll).getVisibility());
    }
}
