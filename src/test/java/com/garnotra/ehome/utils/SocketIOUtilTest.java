/*
 * Tests SocketIOUtil against the socket hub. Commands the app sends must reach the cloud as the
 * signed-in user. Each event the hub publishes for that uid must lead to the matching result: a
 * NoticeEvent on the EventBus, a database update, a toast or a sign-out. setUp signs in, registers
 * the Notices collector, connects with the APP_START signal and waits for the connection; tearDown
 * disconnects after each test. publish sends one event and waits for a notice with the given name.
 */
package com.garnotra.ehome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Env;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.MainActivity;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.EnvRoutes;
import cloud.SocketHub;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SocketIOUtilTest {

    /** What the screens hear on the EventBus. */
    public static class Notices {
        /**
         * Notices may arrive on another thread while the test reads the list, and the
         * copy-on-write list lets find iterate without locking.
         */
        final List<NoticeEvent> list = new CopyOnWriteArrayList<>();

        public void onEvent(NoticeEvent event) {
            list.add(event);
        }

        NoticeEvent find(String cls) {
            for (NoticeEvent event : list) {
                // The match is made by NoticeEvent.equals on the name passed as a String; the
                // first match in arrival order is returned.
                if (event.equals(cls)) {
                    return event;
                }
            }
            return null;
        }
    }

    private AccountRoutes.Account account;
    private Application app;
    private SocketIOUtil socket;
    private final Notices notices = new Notices();

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        // The collector is registered before connecting, so no notice that arrives during setup is
        // missed.
        EventBus.getDefault().register(notices);
        socket = SocketIOUtil.getInstance(app);
        socket.connectWithChangeSignal(SocketIOUtil.APP_START);
        TestSupport.waitFor(() -> socket.isScoketConnected());
    }

    @After
    public void tearDown() {
        socket.disConnect();
    }

    private NoticeEvent publish(String event, JSONObject data, String notice) {
        SocketHub.publish(account.uid, event, data);
        // Waits for the expected notice and returns the first one with that name.
        TestSupport.waitFor(() -> notices.find(notice) != null);
        return notices.find(notice);
    }

    @Test
    public void aCommandReachesTheCloudAsTheUserAndTheAnswerReachesTheScreens() {
        assertTrue(socket.pubSafe(1, 1));
        TestSupport.waitFor(() -> notices.find(Constants.MSG_SETNOTICE_TRUE) != null);
        // The notice carries the value that was set, 1.
        assertEquals(1, notices.find(Constants.MSG_SETNOTICE_TRUE).getData());
        // The cloud recorded the safe state for this account's uid.
        assertEquals(1, EnvRoutes.safe(account.uid));
    }

    @Test
    public void eachEventBecomesItsNotice() throws Exception {
        Instruct state = (Instruct) publish("pubStateChange", new JSONObject().put("eqmsn", "ab12").put("state", "1"),
                Constants.MSG_EQMENTCONTROL).getData();
        // The device serial "ab12" is delivered upper-cased.
        assertEquals("AB12", state.getEqmsn());
        Env env = (Env) publish("pubEvnChange", new JSONObject().put("humi", "40").put("safe", 1),
                Constants.MSG_GETENV_TRUE).getData();
        // A safe value of 1 in the event comes out as -1 in the Env notice.
        assertEquals(-1, env.getSafe());
        // The same event name gives a different notice depending on its fields: ind and key give
        // TcStateChange, boxsn and index give IrStateChange.
        publish("pubRemregChange", new JSONObject().put("ind", "1").put("key", "k"), "TcStateChange");
        publish("pubRemregChange", new JSONObject().put("boxsn", "b1").put("index", 1), "IrStateChange");
        publish("pubAlarmChange", new JSONObject().put("eqmsn", "s1").put("state", "1").put("type", 3),
                Constants.MSG_ARARM_ACTION);
        // A type 3 alarm also posts an MSG_ALARM1 notice that carries data.
        assertNotNull(notices.find(Constants.MSG_ALARM1).getData());
    }

    @Test
    public void aSecondAlarmOfTheSameTypeWithin30sOnlyCounts() throws Exception {
        JSONObject alarm = new JSONObject().put("eqmsn", "s1").put("state", "1").put("type", 4);
        publish("pubAlarmChange", alarm, Constants.MSG_ARARM_ACTION);
        // Clearing the list leaves only the second alarm's notices to check.
        notices.list.clear();
        publish("pubAlarmChange", alarm, Constants.MSG_ALARM1);
        // The repeated alarm, sent right after the first, gives an MSG_ALARM1 notice with no data
        // and no alarm action.
        assertNull(notices.find(Constants.MSG_ALARM1).getData());
        assertNull(notices.find(Constants.MSG_ARARM_ACTION));
    }

    @Test
    public void onlineChangesUpdateTheBoxTable() throws Exception {
        BoxIRModel box = new BoxIRModel();
        box.setEqmnumber("BOX9");
        box.setEtype(5);
        box.setOnline(1);
        // The box row starts online so that the event's change can be seen.
        box.save();
        SocketHub.publish(account.uid, "pubOnlineChange",
                new JSONObject().put("state", 0).put("eqmnumber", "BOX9").put("portType", "IC"));
        // A state of 0 for BOX9 must mark the box offline in the database.
        TestSupport.waitFor(() -> !DbUtil.isBoxIROnline("BOX9"));
    }

    @Test
    public void aRefreshFromElsewhereIsPostedButNotOnceThisPhoneSentOne() throws Exception {
        // A refresh sent from elsewhere is posted under its own event name.
        publish("pubUpdateChange", new JSONObject().put("type", 0), "pubUpdateChange");
        notices.list.clear();
        socket.pubUpdate();
        assertTrue(socket.pubSafe(1, 1));
        // Waiting for the answer to a later command gives any echo of this phone's refresh time to
        // arrive, so its absence is meaningful.
        TestSupport.waitFor(() -> notices.find(Constants.MSG_SETNOTICE_TRUE) != null);
        assertNull(notices.find("pubUpdateChange"));
        // the next refresh from elsewhere is posted again
        publish("pubUpdateChange", new JSONObject().put("type", 0), "pubUpdateChange");
    }

    @Test
    public void signedInElsewhereSignsOut() throws Exception {
        SocketHub.publish(account.uid, "pubDisconnect", new JSONObject());
        // The default "x" means an empty result can come only from the password being cleared.
        TestSupport.waitFor(() -> "".equals(SharedPreUtil.get(app, Constants.USER_PW, "x")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is started with exit set to "finish".
        assertEquals("finish", intent.getStringExtra("exit"));
        assertFalse(socket.isScoketConnected());
    }

    @Test
    public void theBoxesAnswersReachTheScreen() throws Exception {
        SocketHub.publish(account.uid, "pubErrorChange", new JSONObject().put("state", 0));
        // A state of 0 shows a toast saying the central box is offline.
        TestSupport.waitFor(() -> "中控设备已离线".equals(ShadowToast.getTextOfLatestToast()));
        DeviceRoutes.Device box = DeviceRoutes.addBox(account.uid, "BOX1", "客厅");
        // The box answers the init request with a notice named "init" that carries 1.
        assertTrue(socket.createFile(account.uid, box.id, "BOX1", "init"));
        TestSupport.waitFor(() -> notices.find("init") != null);
        assertEquals(1, notices.find("init").getData());
    }

    @Test
    public void aSwitchSetFromTheAppIsReportedBackByItsHub() throws Exception {
        DeviceRoutes.addBox(account.uid, "BOX2", "客厅");
        DeviceRoutes.Device lamp = DeviceRoutes.addDevice(account.uid, "BOX2", 1, "SW01", 1, "灯");
        // The cloud's device is turned into the app's Eqment through its JSON form, then sent with
        // state "89".
        assertTrue(socket.pubState1(new Gson().fromJson(lamp.toEqment().toString(), Eqment.class), "89", ""));
        TestSupport.waitFor(() -> notices.find(Constants.MSG_EQMENTCONTROL) != null);
        Instruct state = (Instruct) notices.find(Constants.MSG_EQMENTCONTROL).getData();
        assertEquals("SW01", state.getEqmsn());
        assertEquals("89", state.getState());
        // The cloud's own device record also holds "89", so the state reached the hub and came
        // back.
        assertEquals("89", lamp.state);
    }
}
