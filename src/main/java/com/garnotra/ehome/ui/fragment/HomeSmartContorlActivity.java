/*
 * Hosts an HTML remote-control page in a WebView for one device passed in through the launching
 * Intent, and turns button presses on that page into socket publish calls. setABar chooses which
 * local HTML file to load from the device's port type, either a bundled asset path taken from the
 * Intent or a mode URL looked up by etype in the local DBFlow table, then registers
 * JsInterationNew under the JavaScript name SmartControl. The page calls initHtmlControl and
 * iRControl, which keep per-page state, push display updates back into the page through
 * javascript: URLs on the UI thread, and publish the resulting command. For AC devices a
 * seven-field status string is also saved in SharedPreferences under the device number, so a later
 * visit to the screen starts from the last state sent.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.model.db.IntypeidModelF_Table;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * Expects the Intent extras to hold a String under CONTROL_HTML_URL and a serializable Eqment
 * under CONTROL_HTML_EQMENT. Both are read in setABar before anything else uses the device.
 */
public class HomeSmartContorlActivity extends AbsActionbarActivity {
    /**
     * Read by setABar and by both bridge classes. It must be assigned before JsInterationNew is
     * constructed, because that class's field initializers call getEqmentnumber() and getStatus()
     * on it at construction time.
     */
    private Eqment eqment;
    private WebView wvControl;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_smart_control);
        setBackRes(R.drawable.actionbar_arrow_left);

        wvControl = (WebView) findViewById(R.id.wv_control);
        // JavaScript has to be on for two things: the page calling the SmartControl methods, and
        // the javascript: URLs sent by callJsSetMode and callJsSetTemp.
        wvControl.getSettings().setJavaScriptEnabled(true);
        wvControl.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A wide viewport together with overview mode makes the control page scale to the screen
        // width instead of opening zoomed in.
        wvControl.getSettings().setUseWideViewPort(true);
        wvControl.getSettings().setLoadWithOverviewMode(true);

        Bundle extras = getIntent().getExtras();

        String url = extras.getString("CONTROL_HTML_URL");
        eqment = (Eqment) extras.getSerializable("CONTROL_HTML_EQMENT");

        assert eqment != null;
        setTitle(eqment.getTitle());

        switch (eqment.getPortType()) {
            case "ZY":
                wvControl.loadUrl("file:///android_asset" + url);
                break;
            case "KK":
            case "KB":
                // querySingle returns one row matching the device's etype. A row for that etype
                // has to exist, since getModeurl is called directly on the result.
                String kModeurl = SQLite.select().from(IntypeidModelF.class).where(IntypeidModelF_Table.etype.is(eqment.getEtype())).querySingle().getModeurl();
                wvControl.loadUrl("file:///android_asset/control/"+kModeurl+".html");
                break;
            default:
                String modeurl = SQLite.select().from(IntypeidModelF.class).where(IntypeidModelF_Table.etype.is(eqment.getEtype())).querySingle().getModeurl();
                wvControl.loadUrl("file:///"+ EhomeApplication.getInstance().getContext().getFilesDir()+"/control/"+modeurl+".html");
                break;
        }
        Log.i("testq", url);

        // The page reaches the handlers as window.SmartControl. Only methods marked
        // @JavascriptInterface are callable from the page, so the private helpers below stay
        // hidden.
        wvControl.addJavascriptInterface(new JsInterationNew(), "SmartControl");
    }

    /**
     * Closes the screen after the base class handles the action bar home action.
     */
    @Override
    public void home() {
        super.home();
        finish();
    }

    /**
     * Bridge object whose fields live as long as the registered instance, so counters and status
     * carry over from one button press to the next. WebView calls its annotated methods on a
     * background thread, not the UI thread, which is why every page update goes through
     * runOnUiThread.
     */
    public class JsInterationNew {

        /**
         * Increased once on every iRControl call before dispatch. It is forwarded only on the
         * pubIrdCmd2 path, where the first press sends 1.
         */
        int msgId = 0;
        /**
         * These codes are written into status field 5 to record the last key. key[0] is also the
         * value field 4 holds while the device counts as powered on.
         */
        String[] key = new String[]{"01", "02", "03", "04", "05", "06", "07"};//表头按钮
        /**
         * Cycled by modeClickCount and written into status field 6. While field 6 equals mode[0]
         * or mode[2], the temperature buttons leave the temperature unchanged.
         */
        String[] mode = new String[]{"01", "02", "03", "04", "05"};//模式
        /**
         * Order used by the mode button on ZY, KK and KB devices. The index wraps when it reaches
         * 4.
         */
        String[] modeKK = new String[]{"02","05","04","03"};//模式

        /**
         * Values cycled into status field 2 by controlId 6.
         */
        String[] winddirector = new String[]{"01", "02", "03"};//风向
        /**
         * Values alternated into status field 3 by controlId 7.
         */
        String[] windAuto = new String[]{"01", "02"};//扫风
        /**
         * Key number, mode field and temperature from the most recent AC press, passed to
         * pubTestIrCmd2 right after being set.
         */
        int oldKey;
        String oldMod;
        int oldTemp;
        /**
         * Each counter starts at 0 and is increased before it is used, so the first press picks
         * index 1. For example, the first mode press sends mode[1] = "02".
         */
        int modeClickCount = 0;
        int modeClickKKCount =0;
        int winddirectorCount = 0;
        int windAutoCount = 0;
        /**
         * Value sent with oldKey. Cases that leave it unset, such as an unknown controlId or a
         * blocked temperature press, resend the previous value.
         */
        int vals;
        /**
         * Shared temperature. The AC path re-derives it from status field 0 on every press, while
         * the ZY, KK and KB paths step it from 25 and clamp it to the range 16 to 32.
         */
        int temp = 25;
        /**
         * Loaded once at construction from the device number key, falling back to the default when
         * nothing was saved. Field indexes used below: 0 is temperature as hex, 2 is wind
         * direction, 3 is swing, 4 is power, 5 is last key and 6 is mode. In the default, field 0
         * "19" parses as 25.
         */
        String status = (String) SharedPreUtil.get(HomeSmartContorlActivity.this, eqment.getEqmentnumber(), "19010201010101");
        String setMode;
        /**
         * Starts from the device's stored status. Flag 1 toggles it between "88" and "89", and
         * every other handled flag forces it to "88" before publishing.
         */
        String kBstatus = eqment.getStatus();

        @android.webkit.JavascriptInterface
        public void initHtmlControl() {
            switch (eqment.getPortType()){
                case "AC":
                    callJsSetMode(status.substring(12, 14));
                    callJsSetTemp(getTempByCode(status.substring(0, 2))+"");
                    break;
                case "ZY":
                    callJsSetMode("02");
                    callJsSetTemp("25");
                    break;
                case "KK":
                    callJsSetMode("02");
                    callJsSetTemp("25");
                    break;
                default:
                    break;
            }
        }

        @android.webkit.JavascriptInterface
        public void iRControl(String flag) {

            int controlId = Integer.parseInt(flag);//按钮代码
            msgId = msgId + 1;

            switch (eqment.getPortType()) {
                case "AC":
                    Log.i("testq", "eqmnumber_" + eqment.getEqmentnumber() +
                            "_controlId_" + controlId);
                    // status holds seven two-digit hex fields
                    String[] strings = new String[7];
                    // status must be at least 14 characters long for these substrings to work.
                    // Field 1 is carried through without change.
                    for (int i = 0; i < 7; i++) {
                        strings[i] = status.substring(i * 2, i * 2 + 2);
                    }
                    // Re-reading the temperature from the stored field on each press keeps the AC
                    // path independent of the temp steps made by the other port types.
                    temp = getTempByCode(strings[0]);
                    switch (controlId) {
                        case 1://开关机
                            oldKey = 6;
                            // Power toggles field 4 between "00" and "01", with vals 0 or 1. Field
                            // 5 records key "01" in both directions.
                            if (strings[4].equals(key[0])) {
                                strings[4] = "00";
                                vals = 0;
                            } else {
                                strings[4] = key[0];
                                vals = 1;
                            }
                            strings[5] = key[0];
                            break;

                        case 2://模式
                            oldKey = 8;
                            vals = 1;
                            // Every button below power changes fields only while field 4 is "01".
                            // When the device is off, only oldKey and vals change, and the
                            // unchanged status is still published.
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[1];
                                // The counter wraps after 4, so successive presses choose indexes
                                // 1, 2, 3, 4, 0, which gives "02", "03", "04", "05", "01".
                                modeClickCount++;
                                if (modeClickCount > 4) {
                                    modeClickCount = 0;
                                }
                                strings[6] = mode[modeClickCount];
                                callJsSetMode(strings[6]);
                            }
                            break;
                        // Directly selects mode "02" with vals 2. modeClickCount is not updated,
                        // so the next mode press continues from wherever the counter last stood.
                        case 3://制冷
                            oldKey = 8;
                            vals = 2;
                            if (strings[4].equals(key[0])) {
                                strings[6] = mode[1];
                                strings[5] = key[1];
                                callJsSetMode(strings[6]);
                            }
                            break;
                        // Directly selects mode "05" with vals 5, and leaves modeClickCount as it
                        // was.
                        case 4:
                            oldKey = 8;
                            vals = 5;
                            if (strings[4].equals(key[0])) {
                                strings[6] = mode[4];
                                strings[5] = key[1];
                                callJsSetMode(strings[6]);
                            }
                            break;
                        // Sets the mode to mode[3] and the key to key[4], but sends no setMode to
                        // the page.
                        case 5:
                            oldKey = 8;
                            vals = 1;
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[4];
                                strings[6] = mode[3];
                            }
                            break;
                        case 6://风向
                            oldKey = 8;
                            vals = 1;
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[3];
                                // Wraps after 2, so successive presses choose indexes 1, 2, 0.
                                winddirectorCount++;
                                if (winddirectorCount > 2) {
                                    winddirectorCount = 0;
                                }
                                strings[2] = winddirector[winddirectorCount];
                            }
                            break;
                        case 7:
                            oldKey = 8;
                            vals = 1;
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[3];
                                // Alternates between indexes 1 and 0.
                                windAutoCount++;
                                if (windAutoCount > 1) {
                                    windAutoCount = 0;
                                }
                                strings[3] = windAuto[windAutoCount];
                            }
                            break;
                        case 8://温度++
                            oldKey = 1;
                            if (strings[4].equals(key[0])) {
                                if (!strings[6].equals(mode[0]) && !strings[6].equals(mode[2])) {
                                    strings[5] = key[5];
                                    temp = temp + 1;
                                    // Wraps rather than clamps. At 30 a press gives 31, which
                                    // becomes 19 and is encoded as "13".
                                    if (temp > 30) {
                                        temp = 19;
                                    }
                                    // Temperatures 19 to 30 always encode to two lowercase hex
                                    // digits, so the rebuilt status keeps its 14-character width.
                                    strings[0] = getCodeByTemp(temp);
                                    vals = temp;
                                }
                            }

                            break;
                        case 9://温度--
                            oldKey = 2;
                            if (strings[4].equals(key[0])) {
                                if (!strings[6].equals(mode[0]) && !strings[6].equals(mode[2])) {
                                    strings[5] = key[6];
                                    temp = temp - 1;
                                    // Wraps from below 19 up to 30, encoded as "1e".
                                    if (temp < 19) {
                                        temp = 30;
                                    }
                                    vals = temp;
                                    strings[0] = getCodeByTemp(temp);
                                }
                            }

                            break;
                        default:
                            break;
                    }

                    // Captured after the switch, so the publish carries the mode and temperature
                    // that result from this press.
                    oldMod = strings[6];
                    oldTemp = temp;
                    StringBuilder stringBuffer = new StringBuilder();
                    for (int i = 0; i < 7; i++) {
                        stringBuffer.append(strings[i]);
                    }

                    status = stringBuffer.toString();
                    // Refreshes the page temperature on every AC press, even when it did not
                    // change.
                    callJsSetTemp("" + temp);
                    SocketIOUtil.getInstance(HomeSmartContorlActivity.this).pubTestIrCmd2(oldKey, vals, oldMod, oldTemp,
                            eqment.getEqmId(),
                            eqment.getControlId(),
                            1, eqment.getBoxnumber(), status, eqment.getIntypeid(),
                            eqment.getBrandrows(), eqment.getIncontentrows(), null, eqment.getUserid());
                    // Persisted after publishing. The next JsInterationNew built for this device
                    // reads it back as its starting status.
                    SharedPreUtil.put(HomeSmartContorlActivity.this, eqment.getEqmentnumber(), status);
                    break;
                case "ZY":
                    // Matches on the raw flag string, so a flag such as "01" matches no case here
                    // even though it parses to 1. It is still published below with the parsed
                    // value.
                    switch (flag){
                        case "1":
                            if ("88".equals(kBstatus)) {
                                kBstatus = "89";
                            } else {
                                kBstatus = "88";
                            }
                            break;
                        case "2":
                            // Wraps at 4, so successive presses show "05", "04", "03", "02" from
                            // modeKK.
                            modeClickKKCount++;
                            if(modeClickKKCount ==4){
                                modeClickKKCount =0;
                            }
                            callJsSetMode(modeKK[modeClickKKCount]);
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        case "3":
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        case "4":
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        case "5":
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        case "6":
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        case "7":
                            if (kBstatus.equals("88")) {
                            }
                            kBstatus = "88";
                            break;
                        case "8":
                            temp++;
                            // Clamped rather than wrapped, so repeated presses stay at 32.
                            if(temp> 32){
                                temp = 32;
                            }
                            callJsSetTemp(""+temp);
                            if (kBstatus.equals("88")) {
                            }
                            kBstatus = "88";
                            break;
                        case "9":
                            temp--;
                            // Clamped at 16 from below.
                            if(temp<16){
                                temp = 16;
                            }
                            callJsSetTemp(""+temp);
                            if (kBstatus.equals("88")) {

                            }
                            kBstatus = "88";
                            break;
                        default:
                            break;
                    }
                    // kBstatus and the parsed flag are sent whether or not any case matched.
                    SocketIOUtil.getInstance(HomeSmartContorlActivity.this).pubStateCenterAir(eqment,kBstatus,Integer.parseInt(flag));
                    break;
                default:
                    if("KB".equals(eqment.getPortType()) || "KK".equals(eqment.getPortType())){
                        // KB and KK use a shorter map: 3 and 4 step the temperature, 5 and 6 only
                        // force "88". They share modeClickKKCount and temp with the ZY path.
                        switch (flag) {
                            case "1":
                                if ("88".equals(kBstatus)) {
                                    kBstatus = "89";
                                } else {
                                    kBstatus = "88";
                                }
                                break;
                            case "2":
                                modeClickKKCount++;
                                if(modeClickKKCount ==4){
                                    modeClickKKCount =0;
                                }
                                callJsSetMode(modeKK[modeClickKKCount]);
                                if (kBstatus.equals("88")) {

                                }
                                kBstatus = "88";
                                break;
                            case "3":
                                temp++;
                                if(temp> 32){
                                    temp = 32;
                                }
                                callJsSetTemp(""+temp);
                                if (kBstatus.equals("88")) {

                                }
                                kBstatus = "88";
                                break;
                            case "4":
                                temp--;
                                if(temp<16){
                                    temp = 16;
                                }
                                callJsSetTemp(""+temp);
                                if (kBstatus.equals("88")) {

                                }
                                kBstatus = "88";
                                break;
                            case "5":
                            case "6":
                                if (kBstatus.equals("88")) {

                                }
                                kBstatus = "88";
                                break;
                            default:
                                break;
                        }
                        SocketIOUtil.getInstance(HomeSmartContorlActivity.this).pubStateXifan(eqment,kBstatus,Integer.parseInt(flag));
                    }else{
                        Log.i("testq", "boxsn_" + eqment.getBoxnumber() +
                                "_controlId_" + controlId);
                        // Other port types keep no local state. The flag string and the running
                        // msgId are forwarded as they are.
                        SocketIOUtil.getInstance(HomeSmartContorlActivity.this).pubIrdCmd2(eqment.getEqmId()
                                , flag,
                                eqment.getControlId(),
                                eqment.getBoxnumber(), msgId, eqment.getIntypeid(),
                                eqment.getBrandrows(), eqment.getIncontentrows(), null, eqment.getUserid());
                    }
                    break;
            }
        }

        private void callJsSetMode(String mode) {
            // The value is inserted without quotes, so the page receives a JavaScript numeric
            // literal such as 02 rather than a string.
            setMode = "javascript:setMode(" + mode + ")";
            // WebView must be driven from the UI thread, and this helper is reached from bridge
            // methods running on a background thread.
            HomeSmartContorlActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvControl.loadUrl(setMode);
                }
            });
        }

        private void callJsSetTemp(String s) {
            // A final local, so the Runnable captures this call's value.
            final String setTemp = "javascript:setTemp(" + s + ")";
            HomeSmartContorlActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvControl.loadUrl(setTemp);
                }
            });
        }

        private String getCodeByTemp(int temp) {
            // Gives lowercase hex with no padding, for example 25 becomes "19".
            return Integer.toHexString(temp);
        }

        private int getTempByCode(String substring) {
            // Parses a two-digit hex field, for example "1e" becomes 30. Non-hex text throws
            // NumberFormatException.
            return Integer.parseInt(substring, 16);
        }

    }

    /**
     * Second bridge that maps named flags such as AIR_POWER or DVD_PLAY to fixed command codes.
     * Its on/off state lives in booleans rather than a status string.
     */
    public class JsInteration {
        private int temp;

        private int mode = 2;
        private boolean isAirOn = false;
        private boolean isTyyOn = false;
        /**
         * Post-incremented on each pubIrCmd, so the first command carries 1 and each later one the
         * next number.
         */
        private int msgId = 1;

        @JavascriptInterface
        public void airControl(String flag) {
            Log.i("testq", "ari_control");
            switch (flag) {
                case "AIR_POWER":
                    // Toggles the local flag and sends key 6 with 0 for off or 1 for on. The
                    // temperature comes from the "airTemp" preference, defaulting to 0, converted
                    // through toString and parseInt.
                    if (isAirOn) {
                        isAirOn = false;
                        SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 0, mode, eqment.getControlId(), eqment.getBoxnumber(), 1,
                                Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
                    } else {
                        isAirOn = true;
                        SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 1, mode, eqment.getControlId(), eqment.getBoxnumber(), 1,
                                Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
                    }
                    break;

                case "AIR_SAOFENG":

                    break;

                // Key 8 with mode 5 passed as both the value and the mode. This matches the vals
                // and oldKey that iRControl uses for controlId 4.
                case "AIR_HOT":
                    mode = 5;
                    Log.i("制热");
                    SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(),
                            eqment.getBoxnumber(), 1,
                            Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());

                    break;

                // Key 8 with mode 2 in both positions. This matches iRControl's controlId 3.
                case "AIR_COLD":
                    mode = 2;
                    Log.i("制冷");
                    SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(),
                            eqment.getBoxnumber(), 1,
                            Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());

                    break;

                case "AIR_FENGXIANG":

                    break;

                case "AIR_FENGLIANG":

                    break;

                case "AIR_TEMP_REDUCE":
                    temp = 23;
                    if (temp < 30) {
                        SharedPreUtil.put(mContext, "airTemp", temp + 1);
                    } else {
                        temp = 29;
                    }
                    // The temperature command is skipped while mode equals 1.
                    if (mode != 1) {
                        SocketIOUtil.getInstance(mContext).pubAirIrCmd(1, temp + 1, mode, eqment.getControlId(),
                                eqment.getBoxnumber(), 1, temp + 1, eqment.getEqmId());
                    }
                    break;

                case "AIR_TEMP_ADD":
                    temp = 18;
                    if (temp > 19) {
                        SharedPreUtil.put(mContext, "airTemp", temp - 1);
                    } else {
                        temp = 20;
                    }
                    if (mode != 1) {
                        SocketIOUtil.getInstance(mContext).pubAirIrCmd(2, temp - 1, mode, eqment.getControlId(),
                                eqment.getBoxnumber(), 1, temp - 1, eqment.getEqmId());
                    }
                    break;

                case "AIR_MODE":
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void tyyControl(String flag) {
            Log.i("testq", "投影仪控制");
            switch (flag) {
                case "TYY_MENU":

                    break;

                case "TYY_POWER":
                    // Toggles the local power flag, sending code 2 when switching off and code 1
                    // when switching on.
                    if (isTyyOn) {
                        isTyyOn = false;
                        SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 2, eqment.getControlId(), eqment.getEqmId());
                    } else {
                        isTyyOn = true;
                        SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
                    }
                    break;

                case "TYY_BACK":

                    break;

                // Each of these flags sends its own fixed code through pubIrCmd.
                case "TYY_CHANNEL_ADD":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 6, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "TYY_CHANNEL_REDUCE":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 7, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "TYY_VOICE_ADD":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 17, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "TYY_VOICE_REDUCE":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 18, eqment.getControlId(), eqment.getEqmId());
                    break;

                default:
                    break;
            }
        }

        @JavascriptInterface
        public void boxControl(String flag) {
            switch (flag) {
                case "BOX_POWER":

                    break;

                case "BOX_MENU":

                    break;

                case "BOX_BOX":

                    break;

                case "BOX_BACK":

                    break;

                case "BOX_HOME":

                    break;

                default:
                    break;
            }
        }

        @JavascriptInterface
        public void fanControl(String flag) {
            switch (flag) {
                case "FAN_POWER":

                    break;

                case "FAN_FIX_TIME":

                    break;

                default:
                    break;
            }
        }

        @JavascriptInterface
        public void dvdControl(String flag) {
            // Each flag that publishes takes the next msgId. The others only break out of the
            // switch.
            switch (flag) {
                case "DVD_OPEN":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 17, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_PAUSE":

                    break;

                case "DVD_STOP":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 12, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_MENU":

                    break;

                case "DVD_BOX":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_PLAY":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 9, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_PROGRESS_BACK":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 8, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_PROGRESS_FORWARD":
                    SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), 10, eqment.getControlId(), eqment.getEqmId());
                    break;

                case "DVD_PRE":

                    break;

                case "DVD_NEXT":

                    break;

                case "DVD_VOICE_NONE":

                    break;

                default:
                    break;
            }
        }


    }


}
