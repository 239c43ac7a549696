/*
 * Tests for the devices list opened from the main screen's side menu, plus two static helpers that
 * other tests reuse to reach a device. devicesTab opens the tab and waits until the adapter
 * reports the expected number of groups. row returns the surface view inside a row's SwipeLayout,
 * so clicks land on the row itself and not on its hidden swipe actions. The tests seed boxes and
 * devices through DeviceRoutes and check grouping, renaming and deletion in both the adapter and
 * the routes.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.view.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class DevicesAllFragmentTest {

    /** The signed-in start, then the side menu's devices entry; waits for the list. */
    public static ExpandableListView devicesTab(MainActivity main, int groups) {
        DevicesAllFragment.devicesAllFragment = null; // one per process: a new start gets a new one
        main.findViewById(R.id.menu_item_device).performClick();
        // Runs the posted main-looper work, so the tab's views exist before devices_type is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.devices_type))
                .getRefreshableView();
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groups);
        return list;
    }

    /** The shown row of a device (the part above the swipe actions). */
    public static View row(ExpandableListView list, int group, int child) {
        // The row is built fresh by the adapter with a null convertView instead of being taken
        // from the list's on-screen children. Its click listeners still act on the real data.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((SwipeLayout) row.findViewById(R.id.divice_all_swipelayout)).getSurfaceView();
    }

    @Test
    public void sideMenuOpensTheDevicesGroupedByBox() {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX1001", "客厅盒子");
        DeviceRoutes.addDevice(user.uid, "BOX1001", 4, "MC1001", 0, "大门");
        // A device with a null box falls into a second group of its own, hence the wait for 2
        // groups and the count of 1 for group 1.
        DeviceRoutes.addDevice(user.uid, null, 2, "TC1001", 0, "插座");
        ExpandableListView list = devicesTab(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        assertEquals("客厅盒子", list.getExpandableListAdapter().getGroup(0));
        // The box group reports 2 children while holding one device.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void aDeviceIsRenamedAndDeletedInTheList() {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX1002", "客厅盒子");
        DeviceRoutes.Device sensor = DeviceRoutes.addDevice(user.uid, "BOX1002", 4, "MC1002", 0, "大门");
        ExpandableListView list = devicesTab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        // A long click on the row opens the rename dialog.
        row(list, 0, 1).performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.device_name_text)).setText("后门");
        rename.findViewById(R.id.commit).performClick();
        // Polls the adapter's child model until the new title arrives, then checks that the route
        // device was renamed too.
        TestSupport.waitFor(() -> "后门".equals(((EqmentType) list.getExpandableListAdapter().getChild(0, 1)).getTitle()));
        assertEquals("后门", sensor.title);
        // A new child view is built again, because the adapter now holds the renamed item. The
        // trash button sits among its swipe actions.
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // After the confirmed delete, the group shrinks to one row and the route no longer finds
        // the device.
        assertNull(DeviceRoutes.find(user.uid, "MC1002"));
    }
}
