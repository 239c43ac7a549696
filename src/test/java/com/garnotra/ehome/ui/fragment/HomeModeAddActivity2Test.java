/*
 * Tests for HomeModeAddActivity2, the screen that creates and edits a mode. The full test opens it
 * from the add tile of an empty modes grid, sets a cover through the picture popup, ticks the
 * lamp, names the mode, and saves it on the order screen. It then checks the stored mode and the
 * grid reload. The second test covers the two refusals: no cover on a new mode, and an empty name
 * on an existing one. tick reads which drawable resource the first device row's check mark was
 * created from.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.fragment.ModesTests.account;
import static com.garnotra.ehome.ui.fragment.ModesTests.lamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cloud.ModeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeModeAddActivity2Test {

    @Before
    public void setUp() {
        ModesTests.signInWithLamp();
    }

    private static int tick(ListView devices) {
        ImageView tick = devices.getChildAt(0).findViewById(R.id.eqment_select_status);
        // The Robolectric drawable shadow records the resource id the drawable was created from,
        // which tells cb_normal from cb_checked.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void createsAModeFromCoverDevicesAndName() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Puts a 40x30 JPEG in the shared Pictures directory before the screen is opened, for the
        // cover step below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "home.jpg"));

        HomeModeActivity modes = ModesTests.openModes();
        GridView grid = ((PullToRefreshGridView) modes.findViewById(R.id.homeMode_grid)).getRefreshableView();
        // With no modes, the grid's only child is the add tile. The wait also covers the modes
        // screen's device list.
        TestSupport.waitFor(() -> grid.getChildCount() == 1 && modes.eqmentList != null);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        HomeModeAddActivity2 add = ModesTests.next(modes, HomeModeAddActivity2.class);

        add.findViewById(R.id.home_mode_add_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.zi_user).performClick();
        // The popup's zi_user choice is followed until the screen holds an uploaded image URL.
        TestSupport.waitFor(() -> add.imgUrlfromintenet != null);
        ListView devices = add.findViewById(R.id.mode_add_control_list);
        TestSupport.waitFor(() -> devices.getChildCount() == 1);
        // The lamp row starts unticked and switches to the checked drawable after one click.
        assertEquals(R.drawable.cb_normal, tick(devices));
        devices.getChildAt(0).findViewById(R.id.eqment_select_status).performClick();
        TestSupport.waitFor(() -> tick(devices) == R.drawable.cb_checked);
        add.etTitle.setText("回家");
        add.findViewById(R.id.mode_add_ok).performClick();

        HomeModeAddDragListActivity order = ModesTests.next(add, HomeModeAddDragListActivity.class);
        // tv_right on the order screen saves the mode.
        order.findViewById(R.id.tv_right).performClick();
        ModesTests.later(1000);
        TestSupport.waitFor(() -> ModeRoutes.list(account.uid).size() == 1);
        ModeRoutes.Mode mode = ModeRoutes.list(account.uid).get(0);
        assertEquals("回家", mode.title);
        assertEquals(add.imgUrlfromintenet, mode.image);
        assertEquals(lamp.id, mode.actions.get(0).eqmentId);
        // the mode list reloads and each box is told to fetch its new config file
        TestSupport.waitFor(() -> grid.getChildCount() == 2 && modes.mProgressDialog.isShowing());
    }

    @Test
    public void refusesAModeWithoutCoverOrName() {
        // A new mode: empty title1, and no mid or image extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeModeAddActivity2.class)
                .putExtra("title", "添加情景模式").putExtra("title1", "");
        HomeModeAddActivity2 add = Robolectric.buildActivity(HomeModeAddActivity2.class, intent).setup().get();
        add.etTitle.setText("回家");
        add.findViewById(R.id.mode_add_ok).performClick();
        // A name alone is not enough; the missing cover is refused first.
        assertEquals("请先设置封面图片", ShadowToast.getTextOfLatestToast());

        ModeRoutes.Mode mode = ModesTests.addMode("回家", lamp);
        // An existing mode, passed with its id, titles and image, so only the name is missing once
        // it is cleared.
        intent = new Intent(RuntimeEnvironment.getApplication(), HomeModeAddActivity2.class)
                .putExtra("mid", mode.id).putExtra("title", mode.title).putExtra("title1", mode.title)
                .putExtra("image", mode.image);
        add = Robolectric.buildActivity(HomeModeAddActivity2.class, intent).setup().get();
        add.etTitle.setText("");
        add.findViewById(R.id.mode_add_ok).performClick();
        assertEquals("情景模式名称不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal starts no order screen and leaves the one stored mode untouched.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(ModeRoutes.list(account.uid).size() == 1);
    }
}
