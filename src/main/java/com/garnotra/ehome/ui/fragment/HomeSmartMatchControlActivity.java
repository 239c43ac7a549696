/*
 * Walks the user through a brand's candidate remote-control codes to find the one that works their
 * appliance. The activity fetches the candidate list from the server and loads a local HTML remote
 * page into a WebView. The page calls back through `JsInterationNew.iRControl`, which sends a test
 * command over the socket and then shows a dialog asking whether the appliance reacted. Three
 * "yes" answers on different buttons open the success screen. A "no" asks the server for codes to
 * drop, removes them, and advances to the next candidate. `controls`, `position`, `listLenth`,
 * `flags` and `yesClickNum` are shared between the click handlers, the dialog and the JS bridge.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Control;
import com.garnotra.ehome.data.RepeatControlId;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.model.db.IntypeidModelF_Table;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ScreenUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeSmartMatchControlActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Candidate codes returned by `GetControl`; null until that request succeeds. `distincting`
     * removes entries from it, and `position` indexes into it.
     */
    private List<Control> controls;
    Control control;
    List<String> list;
    /**
     * Number of candidates; set after the fetch and after each dedupe. `macth_right` compares
     * `position` against `listLenth - 1` to detect the last candidate.
     */
    int listLenth = 0;
    /**
     * Zero-based index of the candidate being tested; the title shows `position + 1`.
     */
    int position = 0;
    private TextView macth_left, macth_right;
    private WebView wvControl;
    private int brandId;   //品牌id
    private int etype;   //品类id
    /**
     * Read from the intent and sent to the server with every fetch, dedupe and test command;
     * `twoId` is also handed on as "intypeid".
     */
    private int oneId, twoId;
    private String brandStr;
    private String boxNum;
    private ZDialong zDialong;
    /**
     * Comes from the "one_rowcount" extra and is passed through to the dedupe request, the test
     * commands and the success screen.
     */
    private int brandrows;
    /**
     * Confirmed "yes" answers for the current candidate; cleared whenever the candidate changes or
     * the user answers "no".
     */
    private int yesClickNum = 0;  //100%匹配
    Dialog dialogF = null;
    /**
     * Buttons already confirmed with "yes" for the current candidate, so confirming the same
     * button twice does not add to `yesClickNum`.
     */
    List<String> flags = new ArrayList<>();


    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_smart_macth_control);
        setBackRes(R.drawable.actionbar_arrow_left);

        zDialong = ZDialong.getInstance(this);

        // Reads the launch extras, starts the candidate fetch, then wires the buttons and the
        // WebView.
        Bundle bundle = getIntent().getExtras();
        brandStr = bundle.getString("brand");
        // Keeps only the text before the first "(", so "ABC(x)" becomes "ABC" and is used as the
        // title and as "smart_name".
        if (brandStr.contains("(")) {
            brandStr = brandStr.substring(0, brandStr.indexOf("("));
        }

        setTitle(brandStr);
        // Box number stored in preferences, default "0"; it is sent with every test command.
        boxNum = (String) SharedPreUtil.get(mContext, "boxNum", "0");
        oneId = bundle.getInt("oneId");
        twoId = bundle.getInt("twoId");
        Log.e("testq=========================twoId:" + twoId);
        brandId = bundle.getInt("brandid");
        // Runs asynchronously, and its result arrives later on the main thread; until then
        // `controls` is null and `iRControl` returns without sending anything.
        GetControl();
        etype = bundle.getInt("etype");
        brandrows = bundle.getInt("one_rowcount");
        Log.e("testq=========================brandrows:" + brandrows);

        wvControl = (WebView) findViewById(R.id.wv_control);
        // Bypasses the WebView cache so the page is always read fresh from the files directory.
        wvControl.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        macth_left = (TextView) findViewById(R.id.macth_left);
        TextView macth_ok = (TextView) findViewById(R.id.macth_ok);
        macth_right = (TextView) findViewById(R.id.macth_right);
        macth_left.setOnClickListener(this);
        macth_right.setOnClickListener(this);
        macth_ok.setOnClickListener(this);

        WebSettings settings = wvControl.getSettings();
        // JavaScript must be on for the page to call the `SmartControl` bridge and for the
        // `javascript:` URLs used by `callJsSetMode` and `callJsSetTemp`.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The page name comes from the local row whose `etype` matches this appliance type.
        String modeurl = SQLite.select().from(IntypeidModelF.class)
                .where(IntypeidModelF_Table.etype.eq(etype)).querySingle().getModeurl();
        Log.i("testq", modeurl);
        // Loads `<filesDir>/control/<modeurl>.html` from app storage.
        wvControl.loadUrl("file:///" + EhomeApplication.getInstance().getContext().getFilesDir()
                + "/control/"+modeurl+".html");
        // Exposes the bridge to the page's script under the name "SmartControl".
        wvControl.addJavascriptInterface(new JsInterationNew(), "SmartControl");
    }

    private void showDialog() {
        // The checks make repeated show calls no-ops.
        if (zDialong != null && !zDialong.isShowing()) {
            zDialong.show();
        }
    }

    private void dismissDialog() {
        // The checks make repeated dismiss calls no-ops.
        if (zDialong != null && zDialong.isShowing()) {
            zDialong.dismiss();
        }
    }


    @Override
    public void home() {
        super.home();
        finish();
    }

    private void GetControl() {
        showDialog();
        // The request runs on a new thread and its result is delivered on the main thread, so the
        // dialog and toast calls below touch the UI safely.
        ServerClient.newInstance().GetControl1(oneId, twoId, brandId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(abst -> {
                    // An unsuccessful response hides the progress dialog and shows an error toast
                    // here, then is filtered out, so the success callback only sees successful
                    // responses.
                    if (!abst.isSuccess()) {
                        dismissDialog();
                        ToastUtil
                                .getInstance(mContext).show(getString(R.string.login_error));
                    }
                    return abst.isSuccess();
                })
                .subscribe(new Action1<AbsT<List<Control>>>() {
                    @Override
                    public void call(AbsT<List<Control>> controlAbsT) {
                        dismissDialog();
                        // A null payload leaves `controls` and `listLenth` as they were.
                        if (controlAbsT.data != null) {
                            controls = controlAbsT.data;
                            listLenth = controls.size();
                        }
                    }
                }, throwable -> {
                    dismissDialog();
                    ToastUtil
                            .getInstance(mContext).show(getString(R.string.login_error));
                });
    }

    /**
     * 去重
     */
    private void distincting(String flag) {
        // Sends the current candidate's code and row count plus the button that failed. Each
        // returned control id removes the first candidate with the same code. When a removed index
        // lies before `position`, `position` is decremented so it keeps pointing at the same
        // candidate: with `position` 3 and index 1 removed, `position` becomes 2. `macth_right`
        // then advances. If any filter in the chain rejects the response, neither callback runs
        // and the view stays on the current candidate.
        ServerClient.newInstance()
                .Distincting(controls.get(position).getControl(), flag, brandId, twoId, brandrows,
                        controls.get(position).getRowcount())
                .filter(abst -> abst.isSuccess())
                .map(abst -> abst.data)
                .map(repeatControlId -> repeatControlId.getData())
                .filter(dataEntity -> dataEntity != null)
                .map(dataEntity -> dataEntity.getControlId())
                .filter(controlIdEntities -> controlIdEntities != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(controlIdEntities -> {
                            for (RepeatControlId.DataEntity.ControlIdEntity controlIdEntity : controlIdEntities) {
                                Log.i("testq", "去重：" + controlIdEntity.getControlId());
                                for (int i = 0; i < controls.size(); i++) {
                                    if (controlIdEntity.getControlId().equals(controls.get(i).getControl())) {
                                        controls.remove(i);
                                        if (i < position) {
                                            --position;
                                            Log.i("position=:" + position);
                                        }
                                        break;
                                    }
                                }
                            }

                            Log.i("testq", controls.toString());
                            listLenth = controls.size();
                            macth_right();
                        },
                        throwable -> {
                            Log.i("testq", "没有可去重对象！");
                            macth_right();
                        });
    }

    private void splitString(Control control) {
        if (control != null) {
            this.control = control;
            list = new LinkedList<String>(Arrays.asList(control.getControl().split(",")));
            listLenth = list.size();
            Log.e("testq=========================list.length:" + listLenth);

            String rowcount = control.getRowcount();
            if (rowcount != null) {
                List<String> controlrows = new LinkedList<>(Arrays.asList(rowcount.split(",")));
                Log.e("testq=========================controlrows.length:" + controlrows.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three footer buttons: previous, confirm, next.
        switch (v.getId()) {
            case R.id.macth_left:
                macth_left();
                break;
            case R.id.macth_ok:
                matchSuccess();
                break;
            case R.id.macth_right:
                macth_right();
                break;
        }
    }

    /**
     * 换 一个
     */
    private void macth_right() {
        // At the last candidate, for example `position` 4 of 5, the empty-result screen opens and
        // `position` stays put.
        if (position >= listLenth - 1) {
            Log.e("已经没有了:" + listLenth);
            startActivity(new Intent(this, HomeSmartMatchNullActivity.class));
        } else {
            // Advancing slides the page in from the left. It resets the per-candidate answers and
            // relabels both buttons. The left button shows `position`, which is the previous
            // candidate's 1-based number, and the right button shows `position + 2`. Moving to
            // `position` 2 of 5 gives the title "(3/5)", the left label "第2个" and the right label
            // "第4个".
            macth_left.setEnabled(true);
            animtionView(wvControl, false);
            ++position;
            flags.clear();
            yesClickNum = 0;

            setTitle(String.format("%s（%d/%d）", brandStr, (position + 1), listLenth));

            macth_left.setText(String.format("第%d个", position));
            macth_right.setText(String.format("第%d个", (position + 2)));
            Log.e("-------------position:" + position);
        }

        // The back button becomes visible once the user is past the first candidate.
        if (position > 0) {
            macth_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上 一个
     */
    private void macth_left() {
        // Stepping back slides the other way and resets the per-candidate answers, just as moving
        // forward does.
        animtionView(wvControl, true);
        flags.clear();
        yesClickNum = 0;
        // Returning to index 0 restores the plain title, hides the back button and puts back the
        // "换一个" label. Any other step back relabels both buttons with the same formulas
        // `macth_right` uses.
        if (position == 1) {
            --position;
            setTitle(brandStr);
            macth_left.setVisibility(View.INVISIBLE);
            macth_right.setText("换一个");
            Log.e("---------------第一个");
        } else {
            --position;
            setTitle(String.format("%s（%d/%d）", brandStr, (position + 1), listLenth));
            macth_right.setText(String.format("第%d个", (position + 2)));
            macth_left.setText(String.format("第%d个", position));
            Log.e("---------------position:" + position);
        }
    }

    private String getWhatHtml(int etype) {
        String url = "";
        switch (etype) {
            case 6:
                url = "/control/tv.html";
                break;
            case 7:
                url = "/control/centerair.html";
                break;
            case 8:
                url = "/control/jidinghe.html";
                break;
            case 10:
                url = "/control/projecter.html";
                break;
            case 16:
                url = "/control/sd.html";
                break;
            case 18:
                url = "/control/dvd.html";
                break;
            case 20:
                url = "/control/fan.html";
                break;
            case 21:
                url = "/control/iptv.html";
                break;
            default:
                break;
        }
        Log.i("testq", url);
        return url;
    }

    private void animtionView(final View view, boolean isright) {
        // The view stays hidden until the animation actually starts, so the new page never flashes
        // in place before sliding.
        view.setVisibility(View.INVISIBLE);
        Animation slideAnimation;
        // `true` loads the right slide, used when stepping back; `false` loads the left slide,
        // used when advancing.
        if (isright) {
            slideAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.smart_macth_right);
        } else {
            slideAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.smart_macth_left);

        }
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(slideAnimation);
    }

    /**
     * Asks whether the appliance reacted to the button `flag`, and builds a fresh dialog on each
     * call.
     */
    private void showSmartDialog(final String flag) {
        // 自定义Dialog布局
        dialogF = new Dialog(this, R.style.selectorDialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_check_brand, null);
        final TextView noView = (TextView) view.findViewById(R.id.isNo);
        final TextView yesView = (TextView) view.findViewById(R.id.isYes);
        final TextView cancelView = (TextView) view.findViewById(R.id.isCancel);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("testq", "点击按钮：" + flag);
                switch (view.getId()) {
                    // "No" clears this candidate's answers. It asks the server to prune codes,
                    // unless `position` is already beyond the list, in which case it only shows a
                    // toast.
                    case R.id.isNo:
                        flags.clear();
                        dialogF.dismiss();
                        yesClickNum = 0;
                        if (position>=controls.size()) {
                            ToastUtil.show(mContext,"未找到所能匹配的遥控器");
                        }else {
                            distincting(flag);
                        }
                        break;
                    case R.id.isYes:
                        // A repeated "yes" for the same button is rejected without counting.
                        if (flags.contains(flag)) {
                            dialogF.dismiss();
                            ToastUtil.show(mContext, "请切换其它按钮尝试!");
                            return;
                        }
                        flags.add(flag);
                        // `yesClickNum` reaches 2 after two different confirmed buttons, so the
                        // third distinct "yes" completes the match.
                        if (yesClickNum == 2) {
                            dialogF.dismiss();
                            matchSuccess();
                        } else {
                            ++yesClickNum;
                            dialogF.dismiss();
                            ToastUtil.show(mContext, "请换个按钮再试一次");
                        }
                        break;
                    // Cancel closes the dialog and leaves all matching state untouched.
                    case R.id.isCancel:
                        dialogF.dismiss();
                        break;
                }
            }
        };
        yesView.setOnClickListener(clickListener);
        noView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        dialogF.setContentView(view);
        int w = ScreenUtil.getScreenWidth(this);
        Window dialogWindow = dialogF.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the dialog to two thirds of the screen width, for example 720 px on a 1080 px
        // screen.
        lp.width = w * 2 / 3; // 宽度

        // Back dismisses the dialog only on the first key-down, not on auto-repeats. Returning
        // false lets the event continue to the default handling.
        dialogF.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && keyEvent.getRepeatCount() == 0
                    && dialogF != null) {
                dialogF.dismiss();
            }
            return false;
        });
        dialogF.show();
    }

    /**
     * Reached from the confirm button or after three confirmed buttons. It does nothing while no
     * candidates are loaded.
     */
    private void matchSuccess() {
        if (controls == null || controls.size() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("smart_etype", etype);
        // The zero-based index is passed as "smart_count".
        bundle.putInt("smart_count", position);
        bundle.putString("smart_name", brandStr);
        // The candidate's code and row count are sent as integers parsed from their string form.
        bundle.putInt("smart_controlId", Integer.parseInt(controls.get(position).getControl()));
        bundle.putInt("intypeid", twoId);
        bundle.putInt("brandrows", brandrows);
        bundle.putInt("incontentrows",
                Integer.parseInt(controls.get(position).getRowcount()));
        Intent intent = new Intent(this, HomeSmatrOKActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the success screen
        // does not return here.
        finish();
    }

    /**
     * 温度--->16进制
     * <p>
     * 25 - 0x19
     */
    private String getCodeByTemp(int temp) {
        return Integer.toHexString(temp);
    }

    /**
     * 16进制--->温度
     * <p>
     * 0x19 - 25
     */
    private int getTempByCode(String code) {
        return Integer.parseInt(code, 16);
    }

    /**
     * Bridge called by the page's script. Its methods run on a thread that is not the UI thread,
     * which is why each UI change is posted through `runOnUiThread`.
     */
    public class JsInterationNew {

        /**
         * Seven two-character fields. Field 0 is the temperature in decimal. Field 2 is the
         * wind-direction step and field 3 the auto-wind step. Field 4 is the on/off gate that flag
         * 1 toggles. Field 5 is the last key code and field 6 the mode. Field 1 is never changed.
         * The initial value splits into 25, 01, 02, 01, 01, 01, 01.
         */
        String status = "25010201010101";
        int temp;
        int msgId = 0;
        String setMode;
        String[] key = {"01",
                "02",
                "03",
                "04",
                "05",
                "06",
                "07"};
        String[] mode = {"01",
                "02",
                "03",
                "04",
                "05",
        };

        String[] winddirector = {
                "01",
                "02",
                "03",
        };

        String[] windAuto = {
                "01",
                "02",
        };
        /**
         * Cycle indexes into `mode`, `winddirector` and `windAuto`. They persist across calls and
         * are never reset when the candidate changes.
         */
        int modeClickCount = 0;
        int winddirectorCount = 0;
        int windAutoCount = 0;

        @JavascriptInterface
        public void initHtmlControl() {
            // Characters 12–14 hold the mode field and characters 0–2 the temperature, so the page
            // starts with mode "01" and temperature "25".
            callJsSetMode(status.substring(12, 14));
            callJsSetTemp(status.substring(0, 2));
        }

        /**
         * `flag` is the pressed button as a numeric string. For type 7 the full state string is
         * rebuilt and sent; every other type sends the flag itself as the key.
         */
        @JavascriptInterface
        public void iRControl(String flag) {
            Log.i("testq", "控制指令：" + flag);
            // This call does nothing until `GetControl` has delivered candidates.
            if (controls == null || controls.isEmpty()) {
                return;
            }
            ++msgId;
            switch (etype) {
                case 7:
                    String[] strings = new String[7];
                    for (int i = 0; i < 7; i++) {
                        // Splits `status` into its seven fields; field i is the characters from 2i
                        // to 2i+2.
                        strings[i] = status.substring(i * 2, i * 2 + 2);
                    }

                    // Parsed as decimal, so "25" gives 25.
                    temp = Integer.parseInt(strings[0]);
                    Log.i("testq", "初次温度" + temp);

                    switch (Integer.parseInt(flag)) {
                        case 1:
                            // Flag 1 toggles field 4 between "00" and "01". Every other flag below
                            // only acts while field 4 is "01".
                            if (strings[4].equals(key[0])) {
                                strings[4] = "00";
                            } else {
                                strings[4] = key[0];
                            }
                            strings[5] = key[0];
                            break;
                        case 2:
                            //模式
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[1];
                                ++modeClickCount;
                                // The counter cycles from 0 to 4: from 4 it increments to 5, which
                                // wraps to 0.
                                if (modeClickCount > 4) {
                                    modeClickCount = 0;
                                }
                                strings[6] = mode[modeClickCount];
                                callJsSetMode(strings[6]);
                            }

                            break;
                        case 3:
                            if (strings[4].equals(key[0])) {
                                // Flags 3 and 4 jump straight to `mode[1]` and `mode[4]` without
                                // moving `modeClickCount`.
                                strings[6] = mode[1];
                                strings[5] = key[1];
                                callJsSetMode(strings[6]);
                            }
                            break;
                        case 4:
                            if (strings[4].equals(key[0])) {
                                strings[6] = mode[4];
                                strings[5] = key[1];
                                callJsSetMode(strings[6]);
                            }
                            break;
                        case 5:
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[4];
                                strings[6] = mode[3];
                            }
                            break;
                        case 6:
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[3];
                                ++winddirectorCount;
                                // The counter cycles from 0 to 2.
                                if (winddirectorCount > 2) {
                                    winddirectorCount = 0;
                                }
                                strings[2] = winddirector[winddirectorCount];
                            }
                            break;
                        case 7:
                            if (strings[4].equals(key[0])) {
                                strings[5] = key[3];
                                ++windAutoCount;
                                // The counter alternates between 0 and 1.
                                if (windAutoCount > 1) {
                                    windAutoCount = 0;
                                }
                                strings[3] = windAuto[windAutoCount];
                            }
                            break;
                        case 8:
                            // Temperature changes only while the unit is on and the mode is
                            // neither "01" nor "03".
                            if (strings[4].equals(key[0])
                                    && !strings[6].equals(mode[0])
                                    && !strings[6].equals(mode[2])) {
                                strings[5] = key[5];
                                temp++;
                                // The temperature wraps within 19–30: 30 steps up to 31 and
                                // becomes 19, and 19 steps down to 18 and becomes 30.
                                if (temp > 30) {
                                    temp = 19;
                                }
                                Log.i("testq", "+:" + temp);
                                strings[0] = String.valueOf(temp);
                            }
                            break;
                        case 9:
                            if (strings[4].equals(key[0])
                                    && !strings[6].equals(mode[0])
                                    && !strings[6].equals(mode[2])) {
                                strings[5] = key[6];
                                temp--;
                                if (temp < 19) {
                                    temp = 30;
                                }
                                Log.i("testq", "-:" + temp);
                                strings[0] = String.valueOf(temp);
                            }
                            break;
                    }
                    Log.i("testq","temp:"+temp);
                    StringBuilder stringBuffer = new StringBuilder();
                    for (int i = 0; i < 7; i++) {
                        stringBuffer.append(strings[i]);
                    }

                    // The rebuilt string is stored, so the next button press starts from this
                    // state.
                    status = stringBuffer.toString();
                    // The page receives the temperature on every press, even when it did not
                    // change.
                    callJsSetTemp("" + temp);
                    // Type 7 sends 1 in the second and key positions and includes the full state
                    // string.
                    SocketIOUtil.getInstance(mContext).newCheckControl(boxNum, 1, controls
                            .get(position).getControl(), twoId, brandrows,
                            controls.get(position).getRowcount(), 1, 6, status);
                    // Posted to the UI thread because the dialog cannot be built on the bridge
                    // thread.
                    runOnUiThread(() -> showSmartDialog(flag));
                    break;
                default:
                    // Other types send 0 in the second position, the parsed flag as the key, and
                    // no state string.
                    SocketIOUtil.getInstance(mContext).newCheckControl(boxNum, 0, controls
                            .get(position).getControl(), twoId, brandrows,
                            controls.get(position).getRowcount(), Integer.parseInt(flag), 6, null);
                    runOnUiThread(() -> showSmartDialog(flag));
                    break;
            }
        }

        private void callJsSetMode(final String strMode) {
            // The value is inserted without quotes, so the page receives it as a script literal
            // rather than as a string.
            setMode = "javascript:setMode(" + strMode + ")";
            runOnUiThread(() -> wvControl.loadUrl(setMode));
        }

        private void callJsSetTemp(final String temp) {
            String setTemp = "javascript:setTemp(" + temp + ")";
            runOnUiThread(() -> wvControl.loadUrl(setTemp));
        }
    }
}
