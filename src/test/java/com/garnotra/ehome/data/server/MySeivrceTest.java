package com.garnotra.ehome.data.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.utils.SocketIOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MySeivrceTest {

    @Test
    public void startConnectsTheLiveLinkAndAnAlarmIsShownUntilClosed() {
        // signIn runs before the service is built, so the service finds the stored account and
        // freshly reset singletons.
        TestSupport.signIn();
        ServiceController<MySeivrce> controller = Robolectric.buildService(MySeivrce.class).create().startCommand(0, 1);
        MySeivrce service = controller.get();
        // startCommand only sets the connection going. The link comes up on another thread, so the
        // main looper is idled until it reports connected.
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(service).isScoketConnected());

        Alarm alarm = new Alarm();
        alarm.setSn("S0001");
        alarm.setState("2");
        alarm.setContent("烟雾报警");
        alarm.setTime(System.currentTimeMillis());
        EventBus.getDefault().post(new NoticeEvent(Constants.MSG_ALARM, alarm));
        TestSupport.waitFor(() -> service.dialog.isShowing());
        assertEquals("烟雾报警", ((TextView) service.dialog.findViewById(R.id.alarm_name)).getText().toString());
        service.dialog.findViewById(R.id.alarm_del).performClick();
        TestSupport.waitFor(() -> !service.dialog.isShowing());
        // The link is closed by hand before destroy, so no live connection outlives this test.
        SocketIOUtil.getInstance(service).disConnect();
        controller.destroy();
    }
}
