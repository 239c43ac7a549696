/*
 * Checks, under Robolectric, that the home screen's ring entry leads to the doorbell list and that
 * the list shows a bell registered for the signed-in user with its name and online state. The test
 * installs a bell in the cloud under the account's uid, registers it with a name and the bell's
 * bid, then builds MainActivity, clicks the entry and rebuilds the started intent as
 * HomeRingActivity, so the list screen gets the same extras as when launched from home.
 */
package com.garnotra.ehome.ui.fragment.ring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountRoutes;
import cloud.RingRoutes;

@RunWith(RobolectricTestRunner.class)
public class RingListTest {

    @Test
    public void homeRingEntryListsTheDoorbells() {
        AccountRoutes.Account account = TestSupport.signIn();
        Doorbell bell = Cloud.get().install(String.valueOf(account.uid), "home");
        RingRoutes.addDoorbell(account.uid, "前门", "3A1000", bell.bid, "home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry may not exist right after setup, so the test waits for it before clicking.
        TestSupport.waitFor(() -> main.findViewById(R.id.home_ring) != null);
        main.findViewById(R.id.home_ring).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeRingActivity.class.getName(), next.getComponent().getClassName());
        HomeRingActivity ring = Robolectric.buildActivity(HomeRingActivity.class, next).setup().get();
        ListView list = ring.findViewById(R.id.lv_ring);
        // One bell was registered, so exactly one visible row is expected.
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals("前门", ((TextView) list.getChildAt(0).findViewById(R.id.ring_name)).getText().toString());
        // The second row text says the device is online.
        assertEquals("工作状态：设备在线",
                ((TextView) list.getChildAt(0).findViewById(R.id.ring_work_state)).getText().toString());
    }
}
