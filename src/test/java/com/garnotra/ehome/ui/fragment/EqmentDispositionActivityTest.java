/*
 * Tests for putting a box on the phone's Wi-Fi and registering it. Before each test, onHomeWifi
 * signs in and makes Robolectric report a connected Wi-Fi network named HomeWiFi. Each test starts
 * a Hub that answers for one MAC-style id, and hubOff stops it afterwards. One test walks from a
 * scanned code through the guide and Wi-Fi form; the other two build EqmentDispositionActivity
 * directly, with the box id in the "eqmnumber" preference. Checks cover what the hub received or
 * replied, the toasts, and the devices stored in DeviceRoutes.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.Activity.demo.CaptureActivity1Test.next;
import static com.garnotra.ehome.ui.Activity.demo.CaptureActivity1Test.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import device.Hub;

@RunWith(RobolectricTestRunner.class)
public class EqmentDispositionActivityTest {

    private AccountRoutes.Account user;
    /**
     * hubOff calls stop on this, so every test assigns it.
     */
    private Hub hub;

    @Before
    public void onHomeWifi() {
        user = TestSupport.signIn();
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
        // The SSID and BSSID are set on WifiManager and the Wi-Fi network state on
        // ConnectivityManager, so both views of the connection agree that Wi-Fi is up.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void hubOff() {
        hub.stop();
    }

    @Test
    public void aScannedBoxIsPutOnTheWifiAndAdded() throws Exception {
        // Registers the bar code with type 5, kind "B" and the hub's id; the scanned text below
        // carries the same three values.
        DeviceRoutes.addCode("BC4001", 5, "B", "18FE34A10001");
        hub = Hub.start("18FE34A10001", "5");
        Activity scan = scan("SN:18FE34A10001; TYPE:B; BarCode:BC4001", 0);
        // The scan screen finishes once the code is accepted, and next then takes the screen it
        // opened.
        TestSupport.waitFor(scan::isFinishing);
        Activity one = next(scan);
        one.findViewById(R.id.ll_eqment_install_guide).performClick();
        Activity guide = next(one);
        guide.findViewById(R.id.guide_next).performClick();
        Activity wifi = next(guide);
        ((EditText) wifi.findViewById(R.id.eqment_add_password)).setText("pw123456");
        ((EditText) wifi.findViewById(R.id.eqment_add_name)).setText("客厅");
        wifi.findViewById(R.id.eqment_adding).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work, so the setup screen has been started before next looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity setup = next(wifi);
        // eqment_ok becomes enabled when setup completes. By then the hub holds the typed
        // password, and the stored box has the typed name and the faked SSID.
        TestSupport.waitFor(() -> setup.findViewById(R.id.eqment_ok).isEnabled());
        assertEquals("pw123456", hub.password);
        DeviceRoutes.Device box = DeviceRoutes.find(user.uid, "18FE34A10001");
        assertEquals("客厅", box.title);
        assertEquals("HomeWiFi", box.wifi);
    }

    @Test
    public void aHubAnsweringWithAnotherMacIsNotAdded() throws Exception {
        // The hub answers with a different id (ending FFFF) than the one stored in "eqmnumber"
        // (ending 0002).
        hub = Hub.start("18FE34A1FFFF", "5");
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "eqmnumber", "18FE34A10002");
        Activity setup = Robolectric.buildActivity(EqmentDispositionActivity.class).setup().get();
        // The mismatch makes the screen finish while the hub records "Fail"; the toast follows and
        // nothing is stored under the hub's id.
        TestSupport.waitFor(() -> setup.isFinishing() && "Fail".equals(hub.reply));
        assertEquals("未发现设备，请重启设备再试!", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceRoutes.find(user.uid, "18FE34A1FFFF"));
    }

    @Test
    public void aKnownBoxPutOnAnotherWifiOnlyGetsTheNewName() throws Exception {
        // The box already exists, and the extras mark this run as a repeat match for type 5.
        DeviceRoutes.Device box = DeviceRoutes.addBox(user.uid, "18FE34A10003", "客厅");
        hub = Hub.start("18FE34A10003", "5");
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "eqmnumber", "18FE34A10003");
        Robolectric.buildActivity(EqmentDispositionActivity.class,
                new Intent().putExtra("etype", 5).putExtra("doubleMatch", "doubleMatch")).setup();
        TestSupport.waitFor(() -> "设备WIFI名称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HomeWiFi", box.wifi);
        // The existing box only gets the new Wi-Fi name; the device count stays 1, so no duplicate
        // is added.
        assertEquals(1, DeviceRoutes.list(user.uid).size());
    }
}
