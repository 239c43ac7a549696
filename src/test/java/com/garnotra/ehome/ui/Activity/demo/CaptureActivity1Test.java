/*
 * Scans device QR codes through a camera that reads its frame from a PNG file named by a system
 * property. picture() writes a code image, scan() points the camera at it and walks from the
 * devices tab's add button to the scan screen, and next() builds whatever screen an activity
 * started. The tests add a scanned sensor under a chosen box, and check the refusals for a code
 * without a barcode and for a barcode the cloud does not know. Other tests reuse scan and next.
 */
package com.garnotra.ehome.ui.Activity.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.fragment.DevicesAllFragmentTest;
import com.garnotra.ehome.ui.fragment.EqmentAddActivity;
import com.garnotra.ehome.ui.view.zxing.QRCodeEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import device.Camera;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivity1Test {

    @After
    public void cameraOff() {
        // Clears the frame property so later tests do not find a camera image.
        System.clearProperty(Camera.FRAME_PROPERTY);
    }

    /** A picture of a QR code holding text. */
    static File picture(String text) throws Exception {
        // The temp file is removed when the JVM exits; the code is drawn at 300 pixels and saved
        // as PNG.
        File file = File.createTempFile("code", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            QRCodeEncoder.syncEncodeQRCode(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The camera looks at a code; the devices tab's add button opens the scan (groups: the tab's). */
    public static CaptureActivity1 scan(String text, int groups) throws Exception {
        // The camera reads this file as its frame; granting CAMERA first keeps the scan from
        // stopping at a permission request.
        System.setProperty(Camera.FRAME_PROPERTY, picture(text).getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DevicesAllFragmentTest.devicesTab(main, groups);
        main.findViewById(R.id.iv_right).performClick();
        // The scan is the second screen in the chain: main opens one screen and that screen opens
        // the scan.
        CaptureActivity1 scan = (CaptureActivity1) next(next(main));
        // Moves the main looper clock on one second, so posted work of the scan screen runs before
        // it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scan;
    }

    /** The screen `from` opened next (waits for it; skips permission requests). */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // An intent without a component is treated as not yet found, and the loop keeps
            // polling until one with a component arrives.
            started[0] = intent != null && intent.getComponent() != null ? intent : null;
            return started[0] != null;
        });
        return Robolectric.buildActivity((Class<? extends Activity>) shadowOf(started[0]).getIntentClass(), started[0])
                .setup().get();
    }

    @Test
    public void aScannedSensorIsAddedUnderTheChosenBox() throws Exception {
        AccountRoutes.Account user = TestSupport.signIn();
        DeviceRoutes.addBox(user.uid, "BOX3001", "客厅盒子");
        // Registers barcode BC3001 as type 23, kind C, serial PIR3001, matching the SN, TYPE and
        // BarCode fields of the scanned text.
        DeviceRoutes.addCode("BC3001", 23, "C", "PIR3001");
        CaptureActivity1 scan = scan("SN:PIR3001; TYPE:C; BarCode:BC3001", 1);
        TestSupport.waitFor(scan::isFinishing);
        EqmentAddActivity add = (EqmentAddActivity) next(scan);
        add.findViewById(R.id.eqment_select_box).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_choice_box) != null);
        Dialog boxes = ShadowDialog.getLatestDialog();
        ListView list = (ListView) boxes.findViewById(R.id.list_choice_box);
        // Builds the first row of the box list and clicks it, choosing BOX3001 before confirming.
        list.getAdapter().getView(0, null, list).performClick();
        boxes.findViewById(R.id.choice_box_ok).performClick();
        ((EditText) add.findViewById(R.id.eqment_add_location)).setText("卧室");
        add.findViewById(R.id.eqment_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        DeviceRoutes.Device sensor = DeviceRoutes.find(user.uid, "PIR3001");
        assertEquals("卧室", sensor.title);
        assertEquals("BOX3001", sensor.boxnumber);
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeNoDeviceHasIsRefusedWithItsMessage() throws Exception {
        TestSupport.signIn();
        // This text has no BarCode field, so the scan refuses it with the correct-code message.
        CaptureActivity1 scan = scan("SN:1; TYPE:C", 0);
        TestSupport.waitFor(() -> "请扫描正确的设备二维码".equals(ShadowToast.getTextOfLatestToast()));
        scan.findViewById(R.id.c_button).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // Delivers a picked image as the picker's result, holding a barcode the cloud has no
        // record of.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("SN:9; TYPE:C; BarCode:UNKNOWN9"))));
        TestSupport.waitFor(scan::isFinishing);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(DeviceRoutes.codeOf("UNKNOWN9") == null);
    }
}
