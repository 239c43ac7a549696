/*
 * Tests the infrared remote screens: the test hub opens each remote, and the TV, fan and air
 * conditioner keys send their commands over the live link. setUp signs in, adds a box named from
 * the uid, connects the shared socket and waits for it. open() then adds a device of the given
 * type under that box and passes it as an Eqment in the intent. Each test reads the commands the
 * test cloud recorded for the account and compares their action ids or values.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.IrRoutes;

@RunWith(RobolectricTestRunner.class)
public class ControlActivitiesTest {

    private AccountRoutes.Account account;
    /**
     * Fetched once in setUp and then polled, so the tests rely on this list growing as commands
     * reach the cloud.
     */
    private List<JSONObject> sent;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        sent = IrRoutes.sent(account.uid);
        // The box number includes the uid, so each signed-in account gets its own box.
        DeviceRoutes.addBox(account.uid, "IRBOX" + account.uid, "客厅盒子");
        SocketIOUtil socket = SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        socket.connectWithChangeSignal(SocketIOUtil.APP_START);
        TestSupport.waitFor(socket::isScoketConnected);
    }

    /**
     * Every device gets controlId 6021, which each command must carry; a JSON round trip through
     * Gson turns the cloud's record into the Eqment extra named "type".
     */
    private <T extends Activity> T open(Class<T> screen, int etype) throws Exception {
        DeviceRoutes.Device device = DeviceRoutes.addDevice(account.uid, "IRBOX" + account.uid, etype, "", 0, "家电");
        device.controlId = 6021;
        Eqment eqment = new Gson().fromJson(device.toEqment().toString(), Eqment.class);
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", eqment)).setup().get();
    }

    @Test
    public void theTestScreenOpensEachControlScreen() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // buttons and screens are parallel; each target screen is also set up with the received
        // intent to show that it starts.
        int[] buttons = {R.id.dianshiji, R.id.touyingyi, R.id.dvd, R.id.jidinghe, R.id.gongfang, R.id.fengshan,
                R.id.kongtiao, R.id.xiaomihezi};
        Class<?>[] screens = {TVDeviceControlActivity.class, OHPControlActivity.class, DVDControlActivity.class,
                STBControlActivity.class, QSCControlActivity.class, AFControlActivity.class, ACControlActivity.class,
                IPSTBControlActivity1.class};
        for (int i = 0; i < buttons.length; i++) {
            test.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(test).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void eachTvKeySendsItsCode() throws Exception {
        TVDeviceControlActivity tv = open(TVDeviceControlActivity.class, 6);
        int[] keys = {R.id.control_power, R.id.control_vol_down, R.id.control_chanal_up, R.id.control_menu,
                R.id.control_chanal_down, R.id.control_vol_up, R.id.control_jingyin, R.id.control_back, R.id.control_home};
        for (int key : keys) {
            tv.findViewById(key).performClick();
        }
        TestSupport.waitFor(() -> sent.size() == 8);
        List<Integer> codes = new ArrayList<>();
        for (JSONObject command : sent) {
            assertEquals("pubIrdCmd", command.getString("event"));
            assertEquals(6021, command.getInt("controlId"));
            codes.add(command.getInt("actionId"));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 20), codes);
        assertEquals("点击了主页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFanKeySendsItsCode() throws Exception {
        AFControlActivity fan = open(AFControlActivity.class, 20);
        int[] keys = {R.id.control_af_power, R.id.control_af_fengdang, R.id.control_af_yaotou,
                R.id.control_af_fenglei, R.id.control_af_dingshi};
        for (int key : keys) {
            fan.findViewById(key).performClick();
        }
        TestSupport.waitFor(() -> sent.size() == 5);
        List<Integer> codes = new ArrayList<>();
        for (JSONObject command : sent) {
            codes.add(command.getInt("actionId"));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), codes);
    }

    @Test
    public void airConditionerShowsTheStoredTemperatureAndKeepsItWithin19To30() throws Exception {
        // Starts from a stored 29: the first add gives 30, the second stays at the upper bound 30
        // and sends vals 30, and the heat key then sends key 8, mod 5, tmp 30.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "airTemp", 29);
        ACControlActivity ac = open(ACControlActivity.class, 7);
        TextView temp = ac.findViewById(R.id.control_ac_temp_show);
        assertEquals("29", temp.getText().toString());
        ac.findViewById(R.id.control_ac_temp_add).performClick();
        ac.findViewById(R.id.control_ac_temp_add).performClick();
        ac.findViewById(R.id.control_ac_hot).performClick();
        assertEquals("30", temp.getText().toString());
        assertEquals("制热", ((TextView) ac.findViewById(R.id.control_ac_type_show)).getText().toString());
        TestSupport.waitFor(() -> sent.size() == 3);
        assertEquals(30, sent.get(1).getInt("vals"));
        assertEquals(8, sent.get(2).getInt("key"));
        assertEquals(5, sent.get(2).getInt("mod"));
        assertEquals(30, sent.get(2).getInt("tmp"));
    }

    @Test
    public void airConditionerSendsTheShownTemperatureWhenNoneWasStored() throws Exception {
        ACControlActivity ac = open(ACControlActivity.class, 7);
        // With nothing stored the screen shows 25, and power sends that shown value as tmp.
        assertEquals("25", ((TextView) ac.findViewById(R.id.control_ac_temp_show)).getText().toString());
        ac.findViewById(R.id.control_ac_power).performClick();
        TestSupport.waitFor(() -> sent.size() == 1);
        assertEquals(25, sent.get(0).getInt("tmp"));
    }
}
