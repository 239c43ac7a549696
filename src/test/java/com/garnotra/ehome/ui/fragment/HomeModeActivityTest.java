/*
 * Tests for the modes grid screen. setUp uses ModesTests to sign in with a lamp device and to
 * store one mode that acts on it. The grid helper waits until the adapter and the laid-out grid
 * both hold two items: that mode and a trailing add tile. The tests run a mode by tapping it,
 * delete one in the edit state, and edit one through HomeModeAddActivity2 and
 * HomeModeAddDragListActivity. The results are checked in ModeRoutes and on the lamp.
 */
package com.garnotra.ehome.ui.fragment;

import static com.garnotra.ehome.ui.fragment.ModesTests.account;
import static com.garnotra.ehome.ui.fragment.ModesTests.lamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cloud.ModeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeModeActivityTest {

    /**
     * Kept so the edit test can check that this id is gone after saving.
     */
    private ModeRoutes.Mode mode;

    @Before
    public void setUp() {
        ModesTests.signInWithLamp();
        mode = ModesTests.addMode("回家", lamp);
    }

    private static GridView grid(HomeModeActivity activity) {
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.homeMode_grid)).getRefreshableView();
        // Waits for the child count as well as the adapter count, because the tests read
        // grid.getChildAt.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void homeEntryListsTheModesAndATapRunsOne() {
        HomeModeActivity activity = ModesTests.openModes();
        GridView grid = grid(activity);
        assertEquals("回家", ((TextView) grid.getChildAt(0).findViewById(R.id.homeMode_title)).getText().toString());
        assertEquals("添加模式", ((TextView) grid.getChildAt(1).findViewById(R.id.homeMode_title)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Outside the edit state, a tap runs the mode, and the lamp's state becomes 88.
        TestSupport.waitFor(() -> "88".equals(lamp.state));
    }

    @Test
    public void editStateDeletesAMode() {
        HomeModeActivity activity = Robolectric.buildActivity(HomeModeActivity.class).setup().get();
        GridView grid = grid(activity);
        TextView menu = activity.findViewById(R.id.tv_right);
        // tv_right toggles the edit state; its label switches to mark the state as on.
        menu.performClick();
        assertEquals("完成", menu.getText().toString());
        TestSupport.waitFor(() -> grid.getChildAt(0).findViewById(R.id.mode_delete).getVisibility() == View.VISIBLE);
        View delete = grid.getChildAt(0).findViewById(R.id.mode_delete);

        delete.performClick();
        // Only the add tile remains, and the account has no modes left.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertTrue(ModeRoutes.list(account.uid).isEmpty());
    }

    @Test
    public void editStateOpensAModeAndSavesItsChanges() {
        HomeModeActivity activity = Robolectric.buildActivity(HomeModeActivity.class).setup().get();
        GridView grid = grid(activity);
        activity.findViewById(R.id.tv_right).performClick();
        // In the edit state, the same tap opens the mode for editing instead of running it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        HomeModeAddActivity2 edit = ModesTests.next(activity, HomeModeAddActivity2.class);
        // The edit screen preselects the mode's one lamp action once its devices load.
        TestSupport.waitFor(() -> edit.eqmentsAdapter.selectList.size() == 1);
        assertEquals("回家", edit.etTitle.getText().toString());
        edit.etTitle.setText("离家");
        edit.findViewById(R.id.mode_add_ok).performClick();

        HomeModeAddDragListActivity order = ModesTests.next(edit, HomeModeAddDragListActivity.class);
        order.findViewById(R.id.tv_right).performClick();
        // Saving replaces the mode: the old id is no longer found, and a single mode exists, with
        // the new title and the lamp action.
        TestSupport.waitFor(() -> ModeRoutes.byId(account.uid, mode.id) == null && ModeRoutes.list(account.uid).size() == 1);
        List<ModeRoutes.Mode> modes = ModeRoutes.list(account.uid);
        assertEquals("离家", modes.get(0).title);
        assertEquals(lamp.id, modes.get(0).actions.get(0).eqmentId);
    }
}
