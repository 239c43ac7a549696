package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.AlarmNew;
import com.garnotra.ehome.handle.AlarmHandle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.Pulls;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import cloud.AccountRoutes;
import cloud.AlarmRoutes;
import cloud.CloudServer;
import cloud.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    private AccountRoutes.Account user;

    @Before
    public void setUp() {
        user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX3001", "客厅盒子");
        DeviceRoutes.addDevice(user.uid, "BOX3001", 4, "MC3001", 0, "大门");
        // Times are in seconds, so now - 86400 is exactly one day back and that alarm falls
        // outside today.
        long now = System.currentTimeMillis() / 1000;
        AlarmRoutes.raise(user.uid, "MC3001", 1, "1", "大门被打开", now - 86400);
        AlarmRoutes.raise(user.uid, "MC3001", 1, "1", "大门被打开", now);
        // SM3001 was never added as a device, yet its alarm still counts among today's two.
        AlarmRoutes.raise(user.uid, "SM3001", 2, "2", "厨房有烟雾", now);
    }

    /** The tab's list and texts once its first page arrived. */
    private static View tab(AlarmListActivity screen, int tabId, int rows) {
        screen.tabs.check(tabId);
        // The fragment is tagged with the tab id as a string. It is attached only after the looper
        // runs, hence the wait.
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId)) != null);
        View view = screen.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId)).getView();
        PullToRefreshListView list = view.findViewById(R.id.alarm_listview);
        // Both conditions are needed, because the row count alone could match before the page
        // arrives, for example a 0-row tab whose count text is still empty.
        TestSupport.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == rows
                && ((TextView) view.findViewById(R.id.alarm_count)).length() > 0);
        return view;
    }

    private static String count(View tab) {
        return ((TextView) tab.findViewById(R.id.alarm_count)).getText().toString();
    }

    @Test
    public void homeAlarmEntryShowsTodaysAlarmsCachedUntilPulledDown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getWindow().getDecorView().findViewWithTag("menuView").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The click may record intents without a component; these are skipped until the explicit
        // one.
        while (intent.getComponent() == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(AlarmListActivity.class.getName(), intent.getComponent().getClassName());
        View all = tab(Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get(), R.id.alarm_tab_all, 2);
        assertEquals("今日共发生了2次报警", count(all));

        AlarmRoutes.raise(user.uid, "MC3001", 1, "0", "大门被关上");
        // A second screen still shows 2 after a new alarm was raised, so its first page comes from
        // a cache. Only the pull-down brings the third alarm.
        AlarmListActivity again = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        all = tab(again, R.id.alarm_tab_all, 2);
        Pulls.pull(all.findViewById(R.id.alarm_listview), true);
        tab(again, R.id.alarm_tab_all, 3);
        // all is the view found before the pull, so the refresh updates the existing fragment's
        // view in place.
        assertEquals("今日共发生了3次报警", count(all));
    }

    @Test
    public void eachTabShowsTodaysAlarmsOfItsKind() {
        AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        View door = tab(screen, R.id.alarm_tab_door, 1);
        assertEquals("今日共发生了1次报警", count(door));
        assertEquals(View.GONE, door.findViewById(R.id.none_data).getVisibility());
        LineChartView chart = door.findViewById(R.id.chart);
        // the week drawn on opening must not land over the month
        TestSupport.waitFor(() -> chart.getLineChartData().getLines().size() == 1
                && chart.getLineChartData().getLines().get(0).getValues().size() == 7);
        // The month chart has one point per day, for example 30 points in a 30-day month.
        door.findViewById(R.id.date_mouth).performClick();
        LocalDate today = LocalDate.now();
        TestSupport.waitFor(() -> chart.getLineChartData().getLines().size() == 1
                && chart.getLineChartData().getLines().get(0).getValues().size() == today.lengthOfMonth());
        // Today's point sits at index day - 1 (index 14 on the 15th) and holds today's single door
        // alarm.
        assertEquals(1f, chart.getLineChartData().getLines().get(0).getValues().get(today.getDayOfMonth() - 1).getY(), 0f);
        View smoke = tab(screen, R.id.alarm_tab_smoke, 1);
        assertEquals("今日共发生了1次报警", count(smoke));
        View intrusion = tab(screen, R.id.alarm_tab_break, 0);
        assertEquals("今日共发生了0次报警", count(intrusion));
        // An empty tab still shows its count as 0 and turns none_data visible.
        assertEquals(View.VISIBLE, intrusion.findViewById(R.id.none_data).getVisibility());
        // an alarm that a pull-down brings replaces the no-data text
        AlarmRoutes.raise(user.uid, "HW3001", 3, "3", "有人闯入");
        Pulls.pull(intrusion.findViewById(R.id.alarm_listview), true);
        tab(screen, R.id.alarm_tab_break, 1);
        assertEquals(View.GONE, intrusion.findViewById(R.id.none_data).getVisibility());
    }

    @Test
    public void aFailedChartDrawsNoOtherPeriodsCache() {
        AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        int days = LocalDate.now().lengthOfMonth();
        LineChartView all = tab(screen, R.id.alarm_tab_all, 2).findViewById(R.id.chart);
        TestSupport.waitFor(() -> all.getLineChartData().getLines().get(0).getValues().size() == 7);
        for (int tabId : new int[]{R.id.alarm_tab_door, R.id.alarm_tab_smoke}) {
            View tab = tab(screen, tabId, 1);
            LineChartView chart = tab.findViewById(R.id.chart);
            TestSupport.waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().size() == 7);
            tab.findViewById(R.id.date_mouth).performClick();
            TestSupport.waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().size() == days);
            // The stat route is swapped for one that throws. route() returns the previous handler,
            // which finally puts back even if the wait fails.
            CloudServer.Route stat = CloudServer.get().route("/alarm/stat", (p, ex) -> {
                throw new IllegalStateException("down");
            });
            try {
                tab.findViewById(R.id.date_year).performClick();
                // The failed fetch closes the loading dialog dd, so its closing marks that the
                // request has been handled.
                TestSupport.waitFor(() -> !screen.dd.isShowing());
            } finally {
                CloudServer.get().route("/alarm/stat", stat);
            }
            // no year is cached: the month stays, and the cached week is not drawn in its place
            assertEquals(days, chart.getLineChartData().getLines().get(0).getValues().size());
        }
    }

    @Test
    public void theWeekChartsDaysAreThisWeeksInOrderAfterTheAppRanSinceAnEarlierDay() {
        // Setting the shared c to epoch 0 makes it hold a past day, as it would after the app kept
        // running since an earlier day.
        AlarmHandle.c.setTimeInMillis(0);
        AlarmHandle.c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // This is Monday of the current week in the zone c was given; on a Wednesday the 17th, it
        // is Monday the 15th.
        LocalDate monday = LocalDate.now(ZoneId.of("GMT+8")).with(DayOfWeek.MONDAY);
        List<AlarmNew.ReturnResultEntity> week = new ArrayList<>(AlarmHandle.calculateWeek().values());
        // The values come out of a map in no relied-on order, so they are sorted by the entries'
        // own ordering before comparing.
        Collections.sort(week);
        assertEquals(7, week.size());
        for (int i = 0; i < 7; i++) {
            // datenums is the plain day of month without padding, so the 5th is "5".
            assertEquals("" + monday.plusDays(i).getDayOfMonth(), week.get(i).getDatenums());
        }
    }
}
