package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.SocketIOUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cloud.AccountRoutes;
import cloud.AlarmRoutes;
import cloud.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivity1Test {

    private AccountRoutes.Account user;
    private MainActivity main;
    private DeviceRoutes.Device door;

    /** A signed-in start: the main screen, its service opening the live link. */
    @Before
    public void setUp() {
        // frames take no time here: the dialog's endless spin would otherwise keep the clock running
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // the phone's default notification sound, which both alarm screens play
        Application app = RuntimeEnvironment.getApplication();
        // The sound is registered as a 1000 ms clip with no preparation delay, so the screens'
        // MediaPlayer can load it under the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX2001", "客厅盒子");
        // door is kept to check afterwards which alarm's device do-not-disturb marked.
        door = DeviceRoutes.addDevice(user.uid, "BOX2001", 4, "MC2001", 0, "大门");
        DeviceRoutes.addDevice(user.uid, "BOX2001", 6, "SM2001", 0, "厨房烟感");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records startService calls. Earlier recorded services are skipped until
        // LanchService, which is then created and started by hand from that same intent.
        Intent service = shadowOf(app).getNextStartedService();
        while (!LanchService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(LanchService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(app).isScoketConnected());
    }

    /** Raises an alarm on the stand-in and builds the alarm screen MainActivity opens for it. */
    private AlarmActivity1 raise(String eqmsn, int type, String state, String text) {
        AlarmRoutes.raise(user.uid, eqmsn, type, state, text);
        // A one-slot array lets the lambda keep the intent it last took. Each check takes one
        // intent off the queue, so starts of other activities are discarded along the way.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(AlarmActivity1.class.getName()));
        // The screen is built from the recorded intent, so it gets the alarm extra that
        // MainActivity put there.
        return Robolectric.buildActivity(AlarmActivity1.class, started[0]).setup().get();
    }

    @Test
    public void alarmOpensTheDialogAndKnowClosesIt() {
        AlarmActivity1 screen = raise("mc2001", 1, "1", "大门被打开");
        // The alarm was raised with the serial mc2001, and the screen's extra carries it as
        // MC2001.
        assertEquals("MC2001", ((Alarm) screen.getIntent().getSerializableExtra("alarm")).getSn());
        assertTrue(screen.dialog.isShowing());
        assertEquals("大门被打开", screen.alarm_baojing_type.getText().toString());
        screen.alarm_zhidaole.performClick();
        assertFalse(screen.dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondAlarmRefreshesTheDialogAndDoNotDisturbSilencesItsDevice() {
        AlarmActivity1 screen = raise("mc2001", 1, "1", "大门被打开");
        // The second alarm comes while the dialog is still open. No new screen is built, so the
        // same screen's text must change.
        AlarmRoutes.raise(user.uid, "sm2001", 2, "2", "厨房有烟雾");
        TestSupport.waitFor(() -> "厨房有烟雾".equals(screen.alarm_baojing_type.getText().toString()));
        assertTrue(screen.dialog.isShowing());

        screen.alarm_miaodaruao.performClick();
        TestSupport.waitFor(screen::isFinishing);
        // Do-not-disturb marks the device of the latest alarm shown, SM2001, with isnotice 1,
        // while the door stays at 0.
        assertEquals(1, DeviceRoutes.find(user.uid, "SM2001").isnotice);
        assertEquals(0, door.isnotice);
    }

    @Test
    public void theOtherVersionShowsTheAlarmTheLinkHolds() {
        AlarmRoutes.raise(user.uid, "mc2001", 1, "1", "大门被打开");
        // AlarmActivity is built without an intent, so it can only read the alarm kept by the
        // SocketIOUtil singleton. The wait makes sure the alarm has arrived there first.
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(main).alarm != null);
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("大门被打开", screen.tvName.getText().toString());
        screen.quite.performClick();
        TestSupport.waitFor(screen::isFinishing);
        // Here the alarmed device is the door, so quitting leaves the door marked with isnotice 1.
        assertEquals(1, door.isnotice);
    }
}
