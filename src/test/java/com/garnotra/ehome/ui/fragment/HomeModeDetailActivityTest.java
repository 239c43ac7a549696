/*
 * Checks that the mode detail screen, opened with a mode's id and title in its intent, shows that
 * title in the header and one row per device of the mode. The mode is built on the server with the
 * fan's action before the lamp's, so the rows must come back in action order even though the lamp
 * was created first.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.fragment.ModesTests.account;
import static com.garnotra.ehome.ui.fragment.ModesTests.lamp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.view.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.DeviceRoutes;
import cloud.ModeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeModeDetailActivityTest {

    @Test
    public void showsTheDevicesOfTheMode() {
        ModesTests.signInWithLamp();
        DeviceRoutes.Device fan = DeviceRoutes.addDevice(account.uid, lamp.boxnumber, 16, "FN" + account.uid, 1, "风机");
        ModeRoutes.Mode mode = ModesTests.addMode("起床", fan, lamp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeModeDetailActivity.class)
                .putExtra("mid", mode.id).putExtra("title", mode.title);
        HomeModeDetailActivity activity = Robolectric.buildActivity(HomeModeDetailActivity.class, intent).setup().get();
        CustomListView list = activity.findViewById(R.id.mode_detail);
        // Rows come from an asynchronous load, so the test waits until both actions have turned
        // into rows before reading them.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("起床", ((TextView) activity.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("风机", ((TextView) list.getChildAt(0).findViewById(R.id.modedetail_deviceName)).getText().toString());
        assertEquals("台灯", ((TextView) list.getChildAt(1).findViewById(R.id.modedetail_deviceName)).getText().toString());
    }
}
