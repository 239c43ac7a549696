/*
 * Tests the visitor, alarm and snapshot record screens reached from a doorbell's row: each must
 * list what the bell produced, and deleting in edit mode must remove the records from the bell or
 * the files from disk. setUp signs in, closes the shared HomeRingClient, installs and registers
 * one bell and turns its alarms on. Each test then creates records on the bell, calls open to
 * reach a screen through the list's single row, waits with rows for the expected count and drives
 * selection and deletion with selectAllAndDelete.
 */
package com.garnotra.ehome.ui.fragment.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.ringbean.RingAlarmInfo;
import com.garnotra.ehome.data.ringbean.RingPersonInfo;
import com.garnotra.ehome.data.ringbean.RingPicinfo;
import com.garnotra.ehome.utils.SDCardUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import cloud.AccountRoutes;
import cloud.RingRoutes;

@RunWith(RobolectricTestRunner.class)
public class RingRecordsTest {

    Doorbell bell;
    /**
     * Set by open, which needs it to read the intent the list screen starts.
     */
    HomeRingActivity ring;

    @Before
    public void setUp() {
        AccountRoutes.Account account = TestSupport.signIn();
        // The client is a shared instance; closing it here keeps a test from starting with what an
        // earlier test left open.
        HomeRingClient.getInstance().close();
        bell = Cloud.get().install(String.valueOf(account.uid), "home");
        RingRoutes.addDoorbell(account.uid, "前门", "3A1000", bell.bid, "home");
        // Alarms are enabled on the bell before every test, not only the alarm tests.
        bell.setAlarmEnable(1);
    }

    /** Opens the list and taps an entry of the doorbell's row; returns the screen it starts. */
    <T extends Activity> T open(int entry, Class<T> type) {
        ring = Robolectric.buildActivity(HomeRingActivity.class).setup().get();
        ListView list = ring.findViewById(R.id.lv_ring);
        // Only one bell is registered, so the row to tap is at index 0.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(entry).performClick();
        // The screen is built from the intent the tap started, so it receives the bell's data as a
        // real launch would.
        return Robolectric.buildActivity(type, shadowOf(ring).getNextStartedActivity()).setup().get();
    }

    /**
     * All three record screens use the lv_ring_alarm list id, so one helper serves them; for
     * example, rows(person, 2) returns once both visitor rows exist.
     */
    static ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.lv_ring_alarm);
        TestSupport.waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** Enters edit mode, selects all, waits for the rows to be marked (marked tells) and deletes. */
    static void selectAllAndDelete(Activity screen, BooleanSupplier marked) {
        screen.findViewById(R.id.tv_right).performClick();
        screen.findViewById(R.id.iv_selete_all).performClick();
        // Each screen holds a different item type, so the caller supplies the check; waiting on it
        // keeps the delete tap from coming before the selection has been applied.
        TestSupport.waitFor(marked);
        screen.findViewById(R.id.iv_delte).performClick();
        // The no_data view turning visible is the sign that the list is empty.
        TestSupport.waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    static boolean marked(ListView list, int position) {
        // The cast assumes the alarm screen's item type, so this helper suits only
        // HomeRingAlarmActivity.
        return ((RingAlarmInfo.AlarmsEntity) list.getItemAtPosition(position)).isdelete();
    }

    @Test
    public void visitorsAreListedAndDeletedInEditMode() {
        // Two presses give two visitor records.
        bell.press();
        bell.press();
        HomeRingPersonActivity person = open(R.id.ring_person_record, HomeRingPersonActivity.class);
        ListView list = rows(person, 2);
        // Position 1 is the last of the two rows, so once it is marked the whole selection has
        // been applied.
        selectAllAndDelete(person, () -> ((RingPersonInfo.RingsEntity) list.getItemAtPosition(1)).isdelete());
        // The query covers the whole time range, from 0 to Long.MAX_VALUE, with a limit of 10, so
        // any record left would show here.
        assertEquals(0, bell.rings(0, Long.MAX_VALUE, 10).length());
    }

    @Test
    public void alarmsAreListedAndDeletedInBulk() {
        bell.motion();
        bell.motion();
        HomeRingAlarmActivity alarms = open(R.id.ring_alarm_record, HomeRingAlarmActivity.class);
        ListView list = rows(alarms, 2);
        selectAllAndDelete(alarms, () -> marked(list, 1));
        assertEquals(0, bell.alarms(0, Long.MAX_VALUE, 10).length());
    }

    @Test
    public void snapshotsAreShownByDayAndDeleted() {
        // The snapshot files are named with the bell's bid followed by a number and are written as
        // 64 by 48 frames into the camera folder.
        File dir = new File(SDCardUtil.getCamPath());
        SDCardUtil.createDirectory(dir.getPath());
        File a = new File(dir, bell.bid + "1.jpg");
        File b = new File(dir, bell.bid + "2.jpg");
        bell.save(bell.frame(64, 48, false), a);
        bell.save(bell.frame(64, 48, false), b);
        HomeRingPicActivity pics = open(R.id.ring_pic_record, HomeRingPicActivity.class);
        // Both pictures are saved on the same day, so they form one day row whose grid holds 2
        // pictures.
        ListView list = rows(pics, 1);
        GridView grid = list.getChildAt(0).findViewById(R.id.item_ring_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Entry 1 is the second picture of that day, the last to be marked.
        selectAllAndDelete(pics, () -> ((RingPicinfo) list.getItemAtPosition(0)).getUrl().get(1).isdelete());
        // Deletion removes the image files themselves.
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void onlyTheMarkedAlarmsAreDeleted() {
        bell.motion();
        bell.motion();
        // The last alarm's returned value is kept to check later which record was deleted.
        String newest = bell.motion();
        HomeRingAlarmActivity alarms = open(R.id.ring_alarm_record, HomeRingAlarmActivity.class);
        ListView list = rows(alarms, 3);
        alarms.findViewById(R.id.tv_right).performClick();
        TextView all = alarms.findViewById(R.id.tv_selete_all_text);
        alarms.findViewById(R.id.iv_selete_all).performClick();
        // Position 2 is the last of three rows.
        TestSupport.waitFor(() -> marked(list, 2));
        // After select-all, the label switches to its cancel form; a second tap clears the marks
        // and restores the label.
        assertEquals("取消全选", all.getText().toString());
        alarms.findViewById(R.id.iv_selete_all).performClick();
        TestSupport.waitFor(() -> !marked(list, 2));
        assertEquals("全选", all.getText().toString());
        // Marks only row 0; the later check that newest is gone shows row 0 holds the newest
        // alarm.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(marked(list, 0) && !marked(list, 1));
        alarms.findViewById(R.id.iv_delte).performClick();
        // Of three alarms, one was marked, so 2 remain on the bell.
        TestSupport.waitFor(() -> bell.alarms(0, Long.MAX_VALUE, 10).length() == 2);
        assertFalse(bell.alarms(0, Long.MAX_VALUE, 10).toString().contains(newest));
        // The list also reloads to the 2 remaining rows.
        rows(alarms, 2);
    }
}
