/*
 * Checks that reordering the chosen devices by dragging on the mode-building screen carries
 * through to the saved mode. Setup signs in with a lamp on a box and adds two more devices on that
 * box, which gives three rows in a known order. The test passes those devices to the activity as a
 * JSON list of Eqment entries and drags row one onto row three with synthetic touch events. It
 * then saves and reads the mode back from the server routes to compare the action order with the
 * dragged order.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.fragment.ModesTests.account;
import static com.garnotra.ehome.ui.fragment.ModesTests.lamp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dslv.DragSortListView;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Eqment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloud.DeviceRoutes;
import cloud.ModeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeModeAddDragListActivityTest {

    /**
     * Filled in the order lamp, then the etype 20 device, then the etype 6 device; the indexes
     * used in the expected order below rely on this.
     */
    private final List<DeviceRoutes.Device> devices = new ArrayList<>();

    @Before
    public void setUp() {
        ModesTests.signInWithLamp();
        devices.add(lamp);
        devices.add(DeviceRoutes.addDevice(account.uid, lamp.boxnumber, 20, "SK" + account.uid, 1, "插座"));
        devices.add(DeviceRoutes.addDevice(account.uid, lamp.boxnumber, 6, "CL" + account.uid, 1, "窗帘"));
    }

    /**
     * Builds one touch at the horizontal middle of the view and height y, and dispatches it to the
     * list itself so the drag logic sees it. The event is recycled afterwards because obtain takes
     * it from a shared pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDraggedRowKeepsItsNewPlaceInTheSavedMode() {
        List<Eqment> chosen = new ArrayList<>();
        for (DeviceRoutes.Device device : devices) {
            Eqment eqment = new Eqment();
            eqment.setEqmentid(device.id);
            eqment.setTitle(device.title);
            eqment.setEtype(device.etype);
            eqment.setStatus("1");
            chosen.add(eqment);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeModeAddDragListActivity.class)
                .putExtra("HomeModeAddActivity_eqment", new Gson().toJson(chosen))
                .putExtra("HomeModeAddActivity_etTitle", "睡眠")
                .putExtra("HomeModeAddActivity_imgUrlfromintenet", "http://127.0.0.1/sleep.jpg");
        HomeModeAddDragListActivity activity = Robolectric.buildActivity(HomeModeAddDragListActivity.class, intent)
                .setup().get();
        DragSortListView list = activity.findViewById(R.id.editListView);
        TestSupport.waitFor(() -> list.getChildCount() == 3);

        // long-press the first row, drag it onto the last one and let go
        View first = list.getChildAt(0);
        // Row tops are read before any touch, so the drag targets the positions as first laid out.
        View last = list.getChildAt(2);
        touch(list, MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2f);
        // The drag list only starts a drag after a long press, so the main looper is advanced past
        // the long-press timeout before the move.
        ModesTests.later(ViewConfiguration.getLongPressTimeout() + 50);
        touch(list, MotionEvent.ACTION_MOVE, last.getTop() + last.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, last.getTop() + last.getHeight() / 2f);
        // After the drop the first row sits last and the other two shift up one place, so the old
        // second row is now at index 0.
        assertEquals("插座", activity.dragListAdapter.getItem(0).getTitle());
        assertEquals("台灯", activity.dragListAdapter.getItem(2).getTitle());

        activity.findViewById(R.id.tv_right).performClick();
        // Lets the save's delayed main-thread work run before the server is polled for the new
        // mode.
        ModesTests.later(1000);
        TestSupport.waitFor(() -> ModeRoutes.list(account.uid).size() == 1);
        ModeRoutes.Mode mode = ModeRoutes.list(account.uid).get(0);
        assertEquals("睡眠", mode.title);
        // The expected action order follows the dragged order: devices 1 and 2, then the lamp at
        // index 0.
        int[] order = {devices.get(1).id, devices.get(2).id, devices.get(0).id};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], mode.actions.get(i).eqmentId);
        }
    }
}
