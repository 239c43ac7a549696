/*
 * Checks the colour disk on the infrared light screen. A touch shows the picked colour at once,
 * and the colour is written to preferences only later, once the light has answered. Setup signs in
 * and waits for the socket link before the screen is built.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class IrLightActivityTest {

    private AccountRoutes.Account account;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        SocketIOUtil socket = SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        socket.connectWithChangeSignal(SocketIOUtil.APP_START);
        TestSupport.waitFor(socket::isScoketConnected);
    }

    @Test
    public void aPickedColourIsSentAtOnceAndStoredWhenTheLightAnswers() throws Exception {
        // The box number is null, so the light is added without a box.
        DeviceRoutes.Device light = DeviceRoutes.addDevice(account.uid, null, 22, "IRL" + account.uid, 0, "红外单品");
        // As the device page opens it; the right edge of the disk is red.
        EqmentType eqment = new Gson().fromJson(light.toEqmentType().toString(), EqmentType.class);
        // The device is converted to JSON and read back as an EqmentType, which gives the extra
        // the form the device page passes.
        IrLightActivity activity = Robolectric.buildActivity(IrLightActivity.class,
                new Intent().putExtra("eqment", eqment)).setup().get();
        View disk = activity.findViewById(R.id.colorDisk);
        // Waits for layout; before it the disk's width is 0, and a touch at its right edge would
        // land at x = 0.
        TestSupport.waitFor(() -> disk.getWidth() > 0);
        // A single ACTION_UP at the middle of the right edge is enough to pick a colour.
        disk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, disk.getWidth(), disk.getHeight() / 2f, 0));
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.ir_select_color).getBackground()).getColor());
        // Polled because the colour is stored only after the light's reply.
        TestSupport.waitFor(() -> SharedPreUtil.contains(RuntimeEnvironment.getApplication(), Constants.DEVICE_IR_COLOR));
        assertEquals(Color.RED, SharedPreUtil.get(RuntimeEnvironment.getApplication(), Constants.DEVICE_IR_COLOR, 0));
    }
}
