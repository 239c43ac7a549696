/*
 * Checks the control panel of a saved infrared appliance. The appliance is added through the app's
 * own server client, opened from the smart list and driven through the page's JavaScript bridge,
 * while IrRoutes records what the hub was asked to send. Setup waits both for the socket link and
 * for the panel page file, which appears after GetIntype1 runs at start; the panel loads that
 * local page. The air-conditioner test follows a packed state string whose first byte is the
 * temperature in hex. It checks that the temperature wraps around, that the page is told the new
 * value, and where the new state is stored.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.view.SwipeLayout;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.IrRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeSmartContorlActivityTest {

    private AccountRoutes.Account account;
    private String box;
    /**
     * Set by open and read by the tests for the page's last loaded URL.
     */
    private WebView web;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        box = "IRBOX" + account.uid;
        DeviceRoutes.addBox(account.uid, box, "客厅盒子");
        // As the main screen does at its start: the panel types, then the panels themselves.
        ServerClient.newInstance().GetIntype1();
        // Setup starts the type load and then waits for this file to exist, so every panel test
        // has its page on disk.
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "control/tv.html");
        SocketIOUtil socket = SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        socket.connectWithChangeSignal(SocketIOUtil.APP_START);
        TestSupport.waitFor(() -> page.exists() && socket.isScoketConnected());
    }

    /** An appliance saved as a match saves it (/eqment/add), opened from the list of controllable devices. */
    private HomeSmartContorlActivity.JsInterationNew open(int etype) {
        // The number joins etype and user id, so each appliance is unique to the account and can
        // be looked up again with find.
        String number = etype + "-" + account.uid;
        ServerClient.newInstance().AddEqment(box, number, "家电", 0, DeviceRoutes.box(account.uid, box).id, 0, etype, "",
                0, 11011, 11, 4, 1);
        // AddEqment returns before the server has stored the device, so the test polls for it.
        TestSupport.waitFor(() -> DeviceRoutes.find(account.uid, number) != null);
        DeviceRoutes.Device device = DeviceRoutes.find(account.uid, number);
        HomeSmartActivity smart = Robolectric.buildActivity(HomeSmartActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) smart.findViewById(R.id.eqment_list)).getRefreshableView();
        // The one row is the appliance just added. The surface view of its swipe row is then
        // clicked, which is the part that opens the panel.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        ((SwipeLayout) list.getAdapter().getView(0, null, list)).getSurfaceView().performClick();
        Intent intent = shadowOf(smart).getNextStartedActivity();
        // The panel intent carries the chosen row as an Eqment extra, whose id must match the
        // server's device.
        assertEquals(device.id, ((Eqment) intent.getSerializableExtra("CONTROL_HTML_EQMENT")).getEqmId());
        HomeSmartContorlActivity activity = Robolectric.buildActivity(HomeSmartContorlActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.wv_control);
        return (HomeSmartContorlActivity.JsInterationNew) shadowOf(web).getJavascriptInterface("SmartControl");
    }

    /**
     * Waits until exactly count commands have been recorded and returns the newest one, so callers
     * pass the running total of sends.
     */
    private JSONObject lastSent(int count) {
        List<JSONObject> sent = IrRoutes.sent(account.uid);
        TestSupport.waitFor(() -> sent.size() == count);
        return sent.get(count - 1);
    }

    @Test
    public void aListRowOpensItsPanelAndAKeyIsSentByTheHub() throws Exception {
        HomeSmartContorlActivity.JsInterationNew panel = open(6);
        panel.iRControl("3");
        JSONObject sent = lastSent(1);
        assertEquals("pubIrdCmd2", sent.getString("event"));
        // The key string "3" goes out as action id 3, together with the control id given when the
        // appliance was added.
        assertEquals(3, sent.getInt("actionId"));
        assertEquals(11011, sent.getInt("controlId"));
        assertEquals(DeviceRoutes.find(account.uid, "6-" + account.uid).id, sent.getInt("eqmId"));
        // The panel loaded the local page from the app's files directory.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/control/tv.html"));
    }

    @Test
    public void airConditionerModeAndTemperatureSteps() throws Exception {
        HomeSmartContorlActivity.JsInterationNew panel = open(7);
        DeviceRoutes.Device ac = DeviceRoutes.find(account.uid, "7-" + account.uid);
        // Stored state: 25 degrees, on, mode 01 (auto), where temperature keys change nothing.
        panel.iRControl("8");
        // In auto mode key 8 leaves the leading temperature byte at 0x19, which is 25.
        assertEquals("19010201010101", lastSent(1).getString("controllervalue"));
        panel.iRControl("2");
        // Key 2 changes the mode field from 01 to 02, after which temperature keys take effect.
        assertEquals("19010201010202", lastSent(2).getString("controllervalue"));
        for (int i = 0; i < 6; i++) {
            panel.iRControl("8");
        }
        // 26 ... 30, then round to 19 (hex 13).
        assertEquals("13010201010602", lastSent(8).getString("controllervalue"));
        // The page is told the new temperature in decimal.
        assertEquals("javascript:setTemp(19)", shadowOf(web).getLastLoadedUrl());
        panel.iRControl("9");
        // Key 9 from 19 steps down and wraps to the top, 30, which is 0x1e.
        assertEquals("1e010201010702", lastSent(9).getString("controllervalue"));
        panel.iRControl("1");
        panel.iRControl("8");
        // After key 1 the state's power field reads 00, and key 8 leaves the temperature byte at
        // 0x1e.
        assertEquals("1e010201000102", lastSent(11).getString("controllervalue"));
        // The last state sent is also saved on the server device and in preferences under the
        // device number.
        assertEquals("1e010201000102", ac.state);
        assertEquals("1e010201000102", SharedPreUtil.get(RuntimeEnvironment.getApplication(), ac.eqmnumber, ""));
        panel.initHtmlControl();
        // Re-initialising the page restores the temperature from the stored state, so the page
        // shows 30 again.
        assertEquals("javascript:setTemp(30)", shadowOf(web).getLastLoadedUrl());
    }
}
