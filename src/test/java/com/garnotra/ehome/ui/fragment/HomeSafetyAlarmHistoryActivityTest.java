/*
 * Checks paging in the alarm history. The screen first loads the newest ten alarms. Pulling up at
 * the bottom appends the two older ones, and pulling down at the top reloads only the first page.
 * Twelve alarms are raised so that the second page holds exactly two.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Alarm;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.Pulls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountRoutes;
import cloud.AlarmRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeSafetyAlarmHistoryActivityTest {

    @Test
    public void historyPagesOlderAlarmsOnPullUpAndStartsOverOnPullDown() {
        AccountRoutes.Account user = TestSupport.signIn();
        for (int i = 1; i <= 12; i++) {
            AlarmRoutes.raise(user.uid, "MC4001", 1, "1", "第" + i + "次");
        }
        HomeSafetyAlarmHistoryActivity screen = Robolectric.buildActivity(HomeSafetyAlarmHistoryActivity.class)
                .setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.pullToRefreshListView);
        ListView list = pull.getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        // Newest first: the last alarm raised leads the list.
        assertEquals("第12次", ((Alarm) list.getAdapter().getItem(0)).getContent());

        list.setSelection(9);
        // Idling applies the selection, so the pull sees the list scrolled to its end, which is
        // where a pull-up is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Pulls.pull(pull, false);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("第1次", ((Alarm) list.getAdapter().getItem(11)).getContent());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        Pulls.pull(pull, true);
        // The count falls from 12 back to 10, which shows the pull-down replaced the list rather
        // than adding to it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
    }
}
