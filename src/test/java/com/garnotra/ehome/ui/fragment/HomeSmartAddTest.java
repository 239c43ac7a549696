/*
 * Drives the flow for adding an infrared remote: from the smart list's add button, through type
 * and brand choice, to the matching screen. There, keys are tried on candidate remotes and each
 * answer is given in a dialog. Setup signs in, adds a box, loads the panel types and waits both
 * for the socket link and for eight stored type rows, because the type grid and matching need
 * them. IrRoutes records what the hub was asked to send, which lets tests check which remote codes
 * were tried. Two further tests cover the sorted brand list and the older screen that checks one
 * code at a time.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.data.Brand;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.IrRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeSmartAddTest {

    private AccountRoutes.Account account;
    /**
     * Kept so the first test can check, at its end, that the list screen under the new screens
     * reloads.
     */
    private HomeSmartActivity smart;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        DeviceRoutes.addBox(account.uid, "IRBOX" + account.uid, "客厅盒子");
        // As the main screen does at its start: the panel types.
        ServerClient.newInstance().GetIntype1();
        // The eight type rows come from the GetIntype1 call above; the grid later expects the same
        // count.
        SocketIOUtil socket = SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        socket.connectWithChangeSignal(SocketIOUtil.APP_START);
        TestSupport.waitFor(() -> socket.isScoketConnected()
                && SQLite.select().from(IntypeidModelF.class).queryList().size() == 8);
    }

    /**
     * Takes the intent that the given activity started, asserts its target class and builds that
     * screen from it so its extras carry over. getNextStartedActivity consumes the intent, so each
     * started screen can be taken only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the list's add button to the remotes of the TV brand named brand. */
    private HomeSmartMatchControlActivity toMatch(String brand) {
        // Each call builds a new list screen and stores it in smart.
        smart = Robolectric.buildActivity(HomeSmartActivity.class).setup().get();
        smart.findViewById(R.id.iv_right).performClick();
        // Peek leaves the intent in place for next to consume.
        TestSupport.waitFor(() -> shadowOf(smart).peekNextStartedActivity() != null);
        HomeSmartAddActivity add = next(smart, HomeSmartAddActivity.class);
        GridView types = add.findViewById(R.id.home_add);
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 8);
        // The first grid item is the type whose brand list is expected to hold seven entries.
        shadowOf(types).performItemClick(0);
        HomeSmartAddDetailActivity detail = next(add, HomeSmartAddDetailActivity.class);
        ListView brands = detail.findViewById(R.id.smartDetailsList);
        TestSupport.waitFor(() -> brands.getAdapter().getCount() == 7);
        // Clicks every row whose name equals brand; with distinct names that is a single click.
        for (int i = 0; i < 7; i++) {
            if (((Brand) brands.getAdapter().getItem(i)).getBrandname().equals(brand)) {
                shadowOf(brands).performItemClick(i);
            }
        }
        HomeSmartMatchControlActivity match = next(detail, HomeSmartMatchControlActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The matching screen shows a loading dialog while it fetches remotes. The dialog is
        // captured before waiting, so the wait follows that dialog and not a later one.
        TestSupport.waitFor(() -> !loading.isShowing());
        return match;
    }

    /**
     * Calls the page's JavaScript bridge as the panel page would for a key press. It then answers
     * the confirmation dialog that appears by clicking the button whose id is answer.
     */
    private static void tryKey(HomeSmartMatchControlActivity match, String key, int answer) {
        WebView web = match.findViewById(R.id.wv_control);
        ((HomeSmartMatchControlActivity.JsInterationNew) shadowOf(web).getJavascriptInterface("SmartControl"))
                .iRControl(key);
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }

    @Test
    public void aMatchedRemoteIsNamedAndSavedAndTheListReloads() throws Exception {
        HomeSmartMatchControlActivity match = toMatch("长虹");
        // Three different keys must work; a key confirmed twice counts once.
        tryKey(match, "1", R.id.isYes);
        tryKey(match, "1", R.id.isYes);
        // Confirming the same key again only brings this prompt and adds nothing to the count.
        assertEquals("请切换其它按钮尝试!", ShadowToast.getTextOfLatestToast());
        tryKey(match, "2", R.id.isYes);
        // After two distinct keys no screen has started yet.
        assertNull(shadowOf(match).peekNextStartedActivity());
        tryKey(match, "3", R.id.isYes);
        List<JSONObject> sent = IrRoutes.sent(account.uid);
        // Four sends, one per tryKey including the repeated key, since every key press reaches the
        // hub.
        TestSupport.waitFor(() -> sent.size() == 4);
        assertEquals("pubIRMatch2", sent.get(0).getString("event"));
        // Matching sends with the pubIRMatch2 event, and the first remote tried has control id
        // 11021.
        assertEquals(11021, sent.get(0).getInt("controlId"));

        // The third distinct key completes the match and opens the naming screen.
        HomeSmatrOKActivity ok = next(match, HomeSmatrOKActivity.class);
        ((EditText) ok.findViewById(R.id.smart_device_name)).setText("卧室电视");
        ok.findViewById(R.id.smart_btn_ok).performClick();
        TestSupport.waitFor(() -> shadowOf(ok).peekNextStartedActivity() != null);
        assertEquals(HomeSmartActivity.class.getName(),
                shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        // Index 1 because the box added in setup is the account's first device.
        DeviceRoutes.Device added = DeviceRoutes.list(account.uid).get(1);
        assertEquals("卧室电视", added.title);
        assertEquals(6, added.etype);
        assertEquals(11021, added.controlId);
        assertEquals("11", added.intypeid);
        // The list screen underneath hears of the new remote and reloads.
        ListView list = ((PullToRefreshListView) smart.findViewById(R.id.eqment_list)).getRefreshableView();
        // One row shows that the new remote reached the list screen without that screen being
        // reopened.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void keysConfirmedOnOneRemoteDoNotCountForTheNext() throws Exception {
        HomeSmartMatchControlActivity match = toMatch("长虹");
        tryKey(match, "1", R.id.isYes);
        tryKey(match, "2", R.id.isYes);
        // The right arrow moves to the next candidate remote, and the keys confirmed so far do not
        // carry over.
        match.findViewById(R.id.macth_right).performClick();
        tryKey(match, "3", R.id.isYes);
        // Only one key has been confirmed on the new remote, so no screen starts.
        assertNull(shadowOf(match).peekNextStartedActivity());
    }

    @Test
    public void aRefusedRemoteIsLeftWithTheOnesSendingTheSameCodeAndTheLastOneLeadsToHelp() throws Exception {
        // 长虹 has four TV remotes; 1-2 and 3-4 send the same power code.
        HomeSmartMatchControlActivity match = toMatch("长虹");
        // The header shows the brand with the candidate's place and the candidate total in
        // brackets.
        TextView title = match.findViewById(R.id.tv_center);
        // Refusing key 1 on 11021 also drops 11022, which sends the same code, so the header moves
        // straight to the next candidate as 2 of 3.
        tryKey(match, "1", R.id.isNo);
        TestSupport.waitFor(() -> "长虹（2/3）".equals(title.getText().toString()));
        // Key 2 is refused on 11023; as the sent ids below show, 11024 is still offered next as 3
        // of 3.
        tryKey(match, "2", R.id.isNo);
        TestSupport.waitFor(() -> "长虹（3/3）".equals(title.getText().toString()));
        tryKey(match, "1", R.id.isNo);
        // Refusing the last candidate leaves none, and the help screen opens.
        TestSupport.waitFor(() -> shadowOf(match).peekNextStartedActivity() != null);
        assertEquals(HomeSmartMatchNullActivity.class.getName(),
                shadowOf(match).getNextStartedActivity().getComponent().getClassName());
        List<JSONObject> sent = IrRoutes.sent(account.uid);
        // 11022 never appears among the sends, because it was skipped together with 11021.
        assertEquals(Arrays.asList(11021, 11023, 11024), Arrays.asList(sent.get(0).getInt("controlId"),
                sent.get(1).getInt("controlId"), sent.get(2).getInt("controlId")));
    }

    @Test
    public void brandsAreSortedByTheirFirstLetterWithTheLetterOverEachGroup() {
        // Opens the brand list directly, with the extras the type grid would pass.
        Intent intent = new Intent().putExtra("twoId", 11).putExtra("name", "电视");
        HomeSmartAddDetailActivity detail = Robolectric.buildActivity(HomeSmartAddDetailActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.smartDetailsList);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // getView with a null convert view builds each row fresh, so the letter header's
            // visibility is read for every position.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.sort_catalog);
            shown.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "")
                    .append(((TextView) row.findViewById(R.id.sort_title)).getText()).append(' ');
        }
        // The letter shows only on the first row of each letter group; later rows of the group
        // carry no letter.
        assertEquals("C长虹 重庆 创维 H海尔 S索尼 三星 TTCL ", shown.toString());
    }

    @Test
    public void theOlderCheckScreenSendsOneCodeAtATimeUntilOneWorks() throws Exception {
        // The older screen reads the box number from preferences, not from its intent.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "boxNum", "IRBOX" + account.uid);
        Intent intent = new Intent().putExtra("brand", "长虹").putExtra("oneId", 1).putExtra("twoId", 11)
                .putExtra("brandid", 2).putExtra("etype", 6);
        CheckBrandActivity check = Robolectric.buildActivity(CheckBrandActivity.class, intent).setup().get();
        // The screen's list field fills asynchronously, so start is clicked only after it is set.
        TestSupport.waitFor(() -> check.list != null);
        check.findViewById(R.id.smart_btn_start).performClick();
        View code = ShadowDialog.getLatestDialog().findViewById(R.id.qument_check);
        code.performClick();
        // Refusing the first code moves on to the next one, and clicking the same view again sends
        // that next code.
        ShadowDialog.getLatestDialog().findViewById(R.id.isNo).performClick();
        code.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.isYes).performClick();
        // The confirmed code's control id reaches the next screen as the smart_controlId extra.
        assertEquals(11022, shadowOf(check).getNextStartedActivity().getIntExtra("smart_controlId", 0));
        List<JSONObject> sent = IrRoutes.sent(account.uid);
        TestSupport.waitFor(() -> sent.size() == 2);
        assertEquals(11021, sent.get(0).getInt("controlId"));
        assertEquals(11022, sent.get(1).getInt("controlId"));
        assertEquals("pubIRMatch2", sent.get(1).getString("event"));
    }
}
