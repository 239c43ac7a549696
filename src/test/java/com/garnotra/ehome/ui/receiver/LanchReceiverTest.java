/*
 * Checks two background paths. The boot broadcast must start LanchService while a password is
 * stored and start nothing once it is cleared. AsyncBoxListService must schedule a wakeup alarm
 * whose PendingIntent starts the service again.
 */
package com.garnotra.ehome.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.service.AsyncBoxListService;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LanchReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        // Signing in stores the credentials that the boot check reads.
        TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootStartsTheLiveLinkOnlyForASignedInUser() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition holds at once; the call only gives the broadcast's handling time to finish
        // before the check.
        TestSupport.waitFor(() -> true);
        assertEquals(LanchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // An empty stored password counts as signed out.
        SharedPreUtil.put(app, Constants.USER_PW, "");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theBoxListServiceAndItsAlarmKeepEachOtherGoing() throws Exception {
        // Creates the service and delivers one start with flags 0 and start id 1.
        Robolectric.buildService(AsyncBoxListService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Firing the alarm's PendingIntent must lead to the service being started again.
        alarm.operation.send();
        TestSupport.waitFor(() -> true);
        assertEquals(AsyncBoxListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
