/*
 * Tests the doorbell settings screen and the screens it opens: the light and motion switches,
 * deleting the bell, renaming it, choosing a door ring, and reading and saving alarm settings.
 * Each result is checked against what the bell reports, the account's doorbell list in the cloud,
 * or the text shown. setUp reaches the settings the way a user does, by tapping the setting entry
 * in the list's only row, and waits until the wifi row shows "home", the value given at install,
 * as the sign that the bell's settings have loaded. pick drives HomeRingDoorRingSettingActivity,
 * which is the picker for both the door ring and the alarm picture count.
 */
package com.garnotra.ehome.ui.fragment.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cloud.AccountRoutes;
import cloud.RingRoutes;

@RunWith(RobolectricTestRunner.class)
public class RingSettingTest {

    AccountRoutes.Account account;
    Doorbell bell;
    HomeRingSettingActivity setting;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        // The client is a shared instance; closing it keeps state from an earlier test out of this
        // one.
        HomeRingClient.getInstance().close();
        bell = Cloud.get().install(String.valueOf(account.uid), "home");
        RingRoutes.addDoorbell(account.uid, "前门", "3A1000", bell.bid, "home");
        HomeRingActivity ring = Robolectric.buildActivity(HomeRingActivity.class).setup().get();
        ListView list = ring.findViewById(R.id.lv_ring);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ring_setting).performClick();
        setting = Robolectric.buildActivity(HomeRingSettingActivity.class, shadowOf(ring).getNextStartedActivity())
                .setup().get();
        TestSupport.waitFor(() -> "home".equals(text(setting, R.id.ring_setting_device_wifi)));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row that opens a picker, picks a row there and comes back as the picker does. */
    static Activity pick(Activity screen, int row, int position) {
        screen.findViewById(row).performClick();
        // The row starts the picker for a result, so the picker is built from that request's
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(HomeRingDoorRingSettingActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_ring);
        // Waits until the list has at least position + 1 rows, so the row to click exists.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        // The row id passed is the position itself.
        list.performItemClick(list.getChildAt(position), position, position);
        return picker;
    }

    @Test
    public void lightAndMotionSwitchesGoToTheBellAndDeleteRemovesIt() {
        // The light switch starts out on.
        assertEquals("已开启", text(setting, R.id.ring_setting_device_light_state));
        setting.findViewById(R.id.ring_setting_device_light_sb).performClick();
        setting.findViewById(R.id.ring_setting_device_check_sb).performClick();
        TestSupport.waitFor(() -> "已关闭".equals(text(setting, R.id.ring_setting_device_light_state))
                && "已开启".equals(text(setting, R.id.ring_setting_device_check_state)));
        // The bell's own info must show the light turned off (0) and alarms turned on (1).
        assertEquals(0, bell.info("").optInt("db_light_enable"));
        assertEquals(1, bell.info("").optInt("alarm_enable"));
        setting.findViewById(R.id.ring_setting_delte_device).performClick();
        // The delete confirmation is a dialog fragment found by its tag.
        TestSupport.waitFor(() -> setting.getFragmentManager().findFragmentByTag("ringDeleteDialog") != null);
        ((DialogFragment) setting.getFragmentManager().findFragmentByTag("ringDeleteDialog")).getView()
                .findViewById(R.id.ring_dialog_ok).performClick();
        // Confirming closes the screen and empties the account's doorbell list; the bell itself is
        // then gone from the cloud as well.
        TestSupport.waitFor(() -> setting.isFinishing() && RingRoutes.doorbells(account.uid).isEmpty());
        assertNull(Cloud.get().doorbell(bell.bid));
    }

    /** Taps the name row and gives the dialog, which opens with the name shown, a new name. */
    private void enterName(View dialog, String name) {
        // setText replaces the whole name the dialog opened with.
        EditText edit = dialog.findViewById(R.id.ring_dialog_editname);
        edit.setText(name);
        dialog.findViewById(R.id.ring_dialog_ok).performClick();
    }

    @Test
    public void theNameRowRenamesTheBellAndABlankNameIsRefused() {
        setting.findViewById(R.id.ll_ring_name).performClick();
        TestSupport.waitFor(() -> setting.getFragmentManager().findFragmentByTag("ringUpdateNameDialog") != null);
        View dialog = ((DialogFragment) setting.getFragmentManager()
                .findFragmentByTag("ringUpdateNameDialog")).getView();
        assertEquals("前门", ((EditText) dialog.findViewById(R.id.ring_dialog_editname)).getText().toString());
        // Two spaces count as blank, so the dialog shows a toast asking for a name.
        enterName(dialog, "  ");
        assertEquals("请输入要修改的设备昵称", ShadowToast.getTextOfLatestToast());
        // a blank name keeps the dialog open for another try
        assertTrue(dialog.isAttachedToWindow());
        enterName(dialog, "后门");
        // A valid name closes the dialog, updates the nickname row and changes the title in the
        // cloud.
        TestSupport.waitFor(() -> setting.getFragmentManager().findFragmentByTag("ringUpdateNameDialog") == null);
        TestSupport.waitFor(() -> "后门".equals(text(setting, R.id.ring_setting_nick)));
        assertEquals("后门", RingRoutes.doorbells(account.uid).get(0).title);
        // A newly built list screen must also show the new name.
        ListView list = Robolectric.buildActivity(HomeRingActivity.class).setup().get().findViewById(R.id.lv_ring);
        TestSupport.waitFor(() -> list.getChildCount() == 1
                && "后门".equals(((TextView) list.getChildAt(0).findViewById(R.id.ring_name)).getText().toString()));
    }

    @Test
    public void theChosenDoorRingIsSetOnTheBellAndShown() {
        // Picks position 2 of the door-ring list.
        Activity picker = pick(setting, R.id.ll_ring_setting_device_doorbell_ring, 2);
        // the picker keeps the choice once the bell's reply reaches it, and only then goes back
        TestSupport.waitFor(() -> (Integer) SharedPreUtil.get(picker, "ring_voice_setting", -1) == 2);
        // The choice reached the bell as ring 2.
        assertEquals(2, bell.info("").optInt("doorbell_ring"));
        picker.findViewById(R.id.iv_left_back).performClick();
        // Delivers the picker's result code back to the settings screen by hand, the way it would
        // come back from the picker.
        shadowOf(setting).receiveResult(new Intent(setting, HomeRingDoorRingSettingActivity.class),
                shadowOf(picker).getResultCode(), null);
        // Position 2 is shown as the third ring, since positions count from 0.
        TestSupport.waitFor(() -> "铃声三".equals(text(setting, R.id.ring_setting_device_doorbell_ring)));
    }

    @Test
    public void backFromTheRingPickerWhileTheBellIsOfflineKeepsTheScreen() {
        // Changes the store id in the screen's own extra to one that no installed bell has, so the
        // new screen works with an offline bell.
        EqmentType offline = (EqmentType) setting.getIntent().getSerializableExtra("ring_data");
        offline.setStore_id("offline-bell");
        // A stored door-ring choice of 3 exists before the screen is built.
        SharedPreUtil.put(setting, "ring_voice_setting", 3);
        HomeRingSettingActivity screen = Robolectric.buildActivity(HomeRingSettingActivity.class,
                new Intent(setting, HomeRingSettingActivity.class).putExtra("ring_data", offline)).setup().get();
        String shown = text(screen, R.id.ring_setting_device_doorbell_ring);
        screen.findViewById(R.id.ll_ring_setting_device_doorbell_ring).performClick();
        // Returns RESULT_OK at once, without any choice made in the picker.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The door-ring text must stay as it was before the picker opened.
        assertEquals(shown, text(screen, R.id.ring_setting_device_doorbell_ring));
    }

    @Test
    public void alarmSettingsAreReadChangedAndSaved() {
        setting.findViewById(R.id.ll_ring_setting_device_ring_setting).performClick();
        Activity alarm = Robolectric.buildActivity(HomeRingAlarmSettingActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The alarm screen has loaded the bell's settings once the time row shows 5 seconds.
        TestSupport.waitFor(() -> "5秒".equals(text(alarm, R.id.ring_settting_time)));
        Activity picker = pick(alarm, R.id.ll_ring_settting_number, 2);
        // Unlike the door-ring choice, this picker finishes right after the row is clicked.
        assertTrue(picker.isFinishing());
        shadowOf(alarm).receiveResult(new Intent(alarm, HomeRingDoorRingSettingActivity.class),
                shadowOf(picker).getResultCode(), null);
        // Picking position 2 sets the count row to 5 pictures.
        assertEquals("5 张", text(alarm, R.id.ring_settting_number));
        alarm.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(alarm::isFinishing);
        // Saving sends the count to the bell, whose PIR info then reports a capture_num of 5.
        assertEquals(5, bell.pirInfo("").optInt("capture_num"));
    }
}
