/*
 * Tests for the home energy page, which shows one box's latest reading at a time and moves between
 * boxes on horizontal swipes. Readings are seeded with EnvRoutes.record, and the page is opened
 * with the intent the main screen starts from its home entry. Plain values are read from
 * TextViews; the grade pairs drawn by custom views are read with DrawnTexts.of. The swipe helper
 * sends a down, move and up sequence, and the asserts check the title to see which box is shown,
 * including at both ends and with no readings at all.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.view.DrawnTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.EnvRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeEnergyActivityTest {

    private static String text(HomeEnergyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Three events on the y=200 line at 0, 50 and 100 ms. A move from 300 to 20 passes 160 halfway
     * and goes leftward, to the next box; 20 to 300 goes back.
     */
    private static void swipe(HomeEnergyActivity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void energyPageGradesEachBoxAndSwipesBetweenThem() {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX7001", "客厅盒子");
        DeviceRoutes.addBox(user.uid, "BOX7002", "卧室盒子");
        // The values after the time are temperature, humidity, PM and VOC, as the asserts below
        // read them.
        EnvRoutes.record(user.uid, "BOX7001", System.currentTimeMillis(), "26", "45", "30", "10", "0");
        EnvRoutes.record(user.uid, "BOX7002", System.currentTimeMillis(), "30", "80", "300", "70", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_envtest).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Skips started intents that have no component and keeps the first explicit one, which is
        // the energy screen.
        while (intent.getComponent() == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        HomeEnergyActivity screen = Robolectric.buildActivity(HomeEnergyActivity.class, intent).setup().get();
        // relativeLayout only turns visible once the readings have loaded.
        TestSupport.waitFor(() -> screen.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE);

        // PM 30 -> index 43 "优", VOC 10 "正常", comfort 100: score 100*0.3 + 100*0.4 + 100*0.3
        assertEquals("客厅盒子", text(screen, R.id.title));
        assertEquals("26", text(screen, R.id.temp));
        assertEquals(Arrays.asList("43", "优"), DrawnTexts.of(screen.findViewById(R.id.pm)));
        assertEquals(Arrays.asList("10.0", "正常"), DrawnTexts.of(screen.findViewById(R.id.methanal)));
        assertEquals(Arrays.asList("100", "分"), DrawnTexts.of(screen.findViewById(R.id.all_ev)));

        swipe(screen, 300, 20);
        // PM 300 -> index (4*300+500)/5 = 340 "严重污染", VOC 70 "危险", comfort 80: 10*0.3 + 0 + 80*0.3
        assertEquals("卧室盒子", text(screen, R.id.title));
        assertEquals("80", text(screen, R.id.humidity));
        assertEquals(Arrays.asList("340", "严重污染"), DrawnTexts.of(screen.findViewById(R.id.pm)));
        assertEquals(Arrays.asList("70.0", "危险"), DrawnTexts.of(screen.findViewById(R.id.methanal)));
        // The weighted sum 10*0.3 + 0 + 80*0.3 = 3 + 24 = 27.
        assertEquals(Arrays.asList("27", "分"), DrawnTexts.of(screen.findViewById(R.id.all_ev)));

        // A leftward swipe on the last box keeps it, and a rightward one returns to the first.
        swipe(screen, 300, 20);
        assertEquals("卧室盒子", text(screen, R.id.title));
        swipe(screen, 20, 300);
        assertEquals("客厅盒子", text(screen, R.id.title));
    }

    @Test
    public void aSwipeWithoutReadingsStaysOnTheFirstPlace() {
        TestSupport.signIn();
        HomeEnergyActivity screen = Robolectric.buildActivity(HomeEnergyActivity.class).setup().get();
        swipe(screen, 300, 20);
        // With no boxes there is nothing to move to, so position stays 0.
        assertEquals(0, screen.position);
    }
}
