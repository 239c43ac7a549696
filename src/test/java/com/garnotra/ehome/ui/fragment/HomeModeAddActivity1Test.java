/*
 * Tests HomeModeAddActivity1 end to end. It lists the signed-in account's lamp, refuses to save
 * without a cover, gets a cover by uploading a small JPEG under the upload tag this screen
 * handles, then selects the lamp, names the mode and saves it. The stored mode must carry the
 * title, the uploaded image, and the lamp with status 88.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.fragment.ModesTests.account;
import static com.garnotra.ehome.ui.fragment.ModesTests.lamp;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.server.ServerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cloud.ModeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeModeAddActivity1Test {

    @Test
    public void listsTheStoredDevicesAndSavesAMode() throws Exception {
        ModesTests.signInWithLamp();
        HomeModeAddActivity1 add = Robolectric.buildActivity(HomeModeAddActivity1.class).setup().get();
        ListView devices = add.findViewById(R.id.mode_add_control_list);
        TestSupport.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("台灯", ((TextView) devices.getChildAt(0).findViewById(R.id.item_add_mode_title)).getText().toString());

        add.findViewById(R.id.mode_add_ok).performClick();
        // Without a cover the save is refused with a toast, before the title is checked.
        assertEquals("请先设置封面图片", ShadowToast.getTextOfLatestToast());

        // the cover: the host's MediaStore can't decode pictures (saveBitmapFile's round trip needs a
        // device), so the photo goes up as saveBitmapFile sends it
        File photo = File.createTempFile("cover", ".jpg");
        // A 40x30 RGB JPEG written by the host JVM through ImageIO.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ServerClient.newInstance().UpLoad(photo, "HomeModeAddActivity1UpLode");
        // The screen fills img once the upload under this tag answers.
        TestSupport.waitFor(() -> add.img != null);

        devices.getChildAt(0).performClick();
        // Selects the row, then turns on its switch, which gives the action its status of 88.
        devices.getChildAt(0).findViewById(R.id.item_add_mode_switch).performClick();
        add.etTitle.setText("回家");
        add.findViewById(R.id.mode_add_ok).performClick();
        ModesTests.later(1000);
        TestSupport.waitFor(() -> ModeRoutes.list(account.uid).size() == 1);
        ModeRoutes.Mode mode = ModeRoutes.list(account.uid).get(0);
        assertEquals("回家", mode.title);
        // The mode's image is the URL the screen kept from the upload.
        assertEquals(add.img, mode.image);
        assertEquals(lamp.id, mode.actions.get(0).eqmentId);
        assertEquals("88", mode.actions.get(0).status);
    }
}
