/*
 * Robolectric tests for adding doorbells from HomeRingActivity and for resending adds and deletes
 * that were kept in the local DBFlow tables AddFailInfo and DeleteFailInfo. setUp signs in, closes
 * the shared HomeRingClient instance and fakes a connected Wi-Fi network with SSID "home", which
 * the add wizard shows as the network name. The wizard swaps its fragments as it goes, so the
 * click helper waits for a view to exist before clicking it. Cloud state is checked through
 * RingRoutes.
 */
package com.garnotra.ehome.ui.fragment.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.ringbean.AddFailInfo;
import com.garnotra.ehome.data.ringbean.AddFailInfo_Table;
import com.garnotra.ehome.data.ringbean.DeleteFailInfo;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.RingRoutes;

@RunWith(RobolectricTestRunner.class)
public class RingAddTest {

    AccountRoutes.Account account;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        // Closes the shared client instance left from earlier tests, so that this test starts its
        // own connection.
        HomeRingClient.getInstance().close();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void addingABellWalksTheStepsAndTheListShowsIt() throws Exception {
        HomeRingActivity ring = Robolectric.buildActivity(HomeRingActivity.class).setup().get();
        ring.findViewById(R.id.iv_right).performClick();
        // The add screen may start only after an asynchronous step, so the test polls before
        // consuming the intent.
        TestSupport.waitFor(() -> shadowOf(ring).peekNextStartedActivity() != null);
        Intent next = shadowOf(ring).getNextStartedActivity();
        assertEquals(HomeRingAddActivity.class.getName(), next.getComponent().getClassName());
        HomeRingAddActivity add = Robolectric.buildActivity(HomeRingAddActivity.class, next).setup().get();
        click(add, R.id.ringone_next);
        TestSupport.waitFor(() -> add.getFragmentManager().findFragmentByTag("ringOne") != null);
        ((DialogFragment) add.getFragmentManager().findFragmentByTag("ringOne")).getView()
                .findViewById(R.id.ring_dialog_ok).performClick();
        TestSupport.waitFor(() -> add.findViewById(R.id.wifi_pass) != null);
        // The wizard fills the network name from the connected Wi-Fi set up in setUp.
        assertEquals("home", ((TextView) add.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) add.findViewById(R.id.wifi_pass)).setText("secret");
        click(add, R.id.ringtwo_connect);
        click(add, R.id.ringthree_connect);
        click(add, R.id.ringfour_next);
        // the bell reads the code and asks to be added after icvss.join.delay (8 s)
        Thread.sleep(5000);
        TestSupport.waitFor(() -> add.getSupportFragmentManager().findFragmentById(R.id.ll_fragment)
                instanceof HomeRingAddSixFragment);
        assertEquals("恭喜你，配置成功", ((TextView) add.findViewById(R.id.ringthree_help)).getText().toString());
        // The cloud holds exactly one doorbell for the account once the bell has joined.
        TestSupport.waitFor(() -> RingRoutes.doorbells(account.uid).size() == 1);
        click(add, R.id.ringsix_next);
        assertTrue(add.isFinishing());
        ListView list = ring.findViewById(R.id.lv_ring);
        // Closing the wizard leaves the ring list, which reloads to one row.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
    }

    /**
     * Saves an AddFailInfo row for the given user, barcode and title, with type 28 and eqmsn
     * "3A1000", and returns it.
     */
    static AddFailInfo failedAdd(String userid, String bid, String title) {
        AddFailInfo add = new AddFailInfo();
        add.setUserid(userid);
        add.setBarcode(bid);
        add.setTitle(title);
        add.setType(28);
        add.setEqmsn("3A1000");
        add.save();
        return add;
    }

    @Test
    public void failedAddsAndDeletesAreResentAtStartAndKeptUntilAccepted() {
        String uid = String.valueOf(account.uid);
        // Sets up three kept adds: a valid one for this user, one whose title is a single space,
        // and one for user "1"; then one kept delete for a doorbell that already exists in the
        // cloud.
        failedAdd(uid, "bid-ok", "doorbell-3a1000");
        failedAdd(uid, "bid-refused", " ");
        failedAdd("1", "bid-other-user", "doorbell-3a1001");
        DeviceRoutes.Device gone = RingRoutes.addDoorbell(account.uid, "后门", "3A1002", "bid-gone", "home");
        DeleteFailInfo delete = new DeleteFailInfo();
        delete.setMember_id(uid);
        delete.setAuto_id(gone.id);
        delete.setBid(gone.barcode);
        delete.save();
        // Starting MainActivity is what resends the kept adds and deletes.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Expected result: bid-ok is added and bid-gone deleted; the delete table is emptied, and
        // two add rows remain, the refused one and the other user's.
        TestSupport.waitFor(() -> RingRoutes.byBid("bid-ok") != null && RingRoutes.byBid("bid-gone") == null
                && SQLite.select().from(DeleteFailInfo.class).queryList().isEmpty()
                && SQLite.select().from(AddFailInfo.class).queryList().size() == 2);
        // A kept add that belongs to another user is not sent.
        assertNull(RingRoutes.byBid("bid-other-user"));
        // The add the cloud refused stays in the table, so it can be tried again later.
        assertNotNull(SQLite.select().from(AddFailInfo.class).where(AddFailInfo_Table.barcode.eq("bid-refused"))
                .querySingle());
    }

    static void click(android.app.Activity activity, int id) {
        TestSupport.waitFor(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
    }
}
