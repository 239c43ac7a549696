/*
 * Shows one device's detail screen and lets the user change its settings. The launching intent
 * supplies the device id, number and type. The type decides which rows are visible, and a
 * GetEqmInfo request is sent whose reply arrives later as an event. onEventMainThread receives
 * every server, socket and local event, matching each by a string key. The device-info reply fills
 * eqmentInfo and eqmentType, which the click handlers, the config-file fetch and the notice toggle
 * then read, so several of those actions do nothing until that reply has arrived. Current readings
 * are cached in SharedPreUtil, so the next visit shows the last values before fresh ones come in.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.CheckRole;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.EqmentList;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.Remreg;
import com.garnotra.ehome.data.TCControl;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.ControlModel;
import com.garnotra.ehome.model.db.ControlModel_Table;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.view.BatteryView;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ScreenUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The activity is its own click listener. onClick dispatches on view id for the rows wired in
 * InitView, while the config-file row has its own anonymous listener because it drives a timer and
 * dialog flow.
 */
public class DeviceMinuteActivity extends AbsActionbarActivity implements OnClickListener {
    private LinearLayout device_lingmindu;
    private ImageView device_logo;
    private LinearLayout devivce_kai_state;
    private TextView devivce_ir_light_state;
    private LinearLayout devivce_getpeizhiwenjian;
    private LinearLayout devivce_dianliu;
    private LinearLayout usb_dianliu;
    private TextView device_dianliu_text;
    private LinearLayout device_state_dianliu;
    private TextView usb_dianliu_text;
    private LinearLayout device_state_dianliang;
    private RelativeLayout devivce_miandaruao;
    /**
     * deviceId, deviceNumber and deviceType are copied from the intent extras in InitData.
     * deviceType chooses the visible rows and which live pushes are applied to the screen.
     */
    public int deviceId;
    public String deviceNumber;
    /**
     * Stays -1 until the device-info reply sets it. The updateWifi confirm button checks it to
     * wait for that reply, and it is forwarded as an extra to EqmentAddOneActivity.
     */
    public int etype = -1;
    public int deviceType;
    private TextView minute_type_show;
    private ImageView minute_type_img;
    private BatteryView powerView;
    private TextView minute_power_number;
    private TextView minute_infrom_result, device_id, lingmindu_result, minute_wifi_name, devivce_ir_color_text;
    private RelativeLayout devices_minute_state;
    private LinearLayout device_internet, devivce_baojing, devivce_ir_color;
    /**
     * Replaced by the payload of MSG_GETEQMINFO_TRUE. The toggle, rename, delete and createFile
     * paths then read and mutate that payload.
     */
    private EqmentList eqmentInfo;
    /**
     * isnoticeType is the target notice state of the pending EditBoxNotice request. It is set in
     * onClick before the request is sent and read back by the reply branch, which does not look at
     * the event data.
     */
    private int noticeType, isnoticeType;
    private LinearLayout infrom_type;
    private EditText editTitle;
    private ImageView btn_swicth;
    private boolean isSwicth;// 布防到撤防的切换
    private CheckRole checkRole;
    private AnimationDrawable animationDrawable;
    private ImageView minute_wifi_img;

    /**
     * Same object as eqmentInfo.getEqments() and null until the device-info reply. That is why the
     * config-file, IR colour and toggle handlers return early on null.
     */
    EqmentType eqmentType;
    /**
     * Created on the first config-file click and reused afterwards, while mCountDownTimer is
     * replaced on every click. createFileParams holds the parameters of the last CreateFile
     * request.
     */
    ProgressDialog mProgressDialog;
    CountDownTimer mCountDownTimer;
    CreateFileParams createFileParams;

    /**
     * Rebuilt each time updateWifi shows its confirm dialog.
     */
    Dialog dialogF = null;
    ZDialong dd;

    @Override
    protected boolean hasBack() {
        return true;
    }

    /**
     * The content view must be set before InitView looks up views, and InitView must run before
     * InitData, because InitData writes into the views InitView found.
     */
    @Override
    protected void setABar() {
        setContent(R.layout.fragment_device_minute);
        setTitle(getIntent().getExtras().getString("deviceName") + "");
        setBackRes(R.drawable.actionbar_arrow_left);
        InitView();
        InitData();
    }

    /**
     * Looks up each view once and registers the click handlers. The final EqmentList is only a
     * placeholder until the device-info reply replaces it.
     */
    private void InitView() {
        dd = ZDialong.getInstance(mContext);
        devices_minute_state = (RelativeLayout) findViewById(R.id.devices_minute_state);
        minute_type_show = (TextView) findViewById(R.id.minute_type_show);
        minute_power_number = (TextView) findViewById(R.id.minute_power_number);
        minute_wifi_name = (TextView) findViewById(R.id.device_internet_result);
        device_id = (TextView) findViewById(R.id.devices_minute_id);
        device_logo = (ImageView) findViewById(R.id.devices_minute_logo);
        minute_infrom_result = (TextView) findViewById(R.id.infrom_type_result);
        lingmindu_result = (TextView) findViewById(R.id.device_lingmindu_result);
        devivce_ir_color_text = (TextView) findViewById(R.id.devivce_ir_color_text);
        minute_type_img = (ImageView) findViewById(R.id.minute_type_img);
        powerView = (BatteryView) findViewById(R.id.minute_power_img);
        btn_swicth = (ImageView) findViewById(R.id.device_minute_swicth);
        btn_swicth.setOnClickListener(this);
        devivce_miandaruao = (RelativeLayout) findViewById(R.id.devivce_miandaruao);
        device_lingmindu = (LinearLayout) findViewById(R.id.devivce_lingmindu);
        device_internet = (LinearLayout) findViewById(R.id.device_internet);
        devivce_kai_state = (LinearLayout) findViewById(R.id.devivce_kai_state);
        devivce_ir_light_state = (TextView) findViewById(R.id.devivce_ir_light_state);
        device_lingmindu.setOnClickListener(this);
        devivce_ir_color = (LinearLayout) findViewById(R.id.devivce_ir_color);
        usb_dianliu = (LinearLayout) findViewById(R.id.usb_dianliu);
        devivce_dianliu = (LinearLayout) findViewById(R.id.devivce_dianliu);
        device_dianliu_text = (TextView) findViewById(R.id.device_dianliu_text);
        usb_dianliu_text = (TextView) findViewById(R.id.usb_dianliu_text);
        device_state_dianliu = (LinearLayout) findViewById(R.id.device_state_dianliu);
        devivce_ir_color.setOnClickListener(this);
        devivce_getpeizhiwenjian = (LinearLayout) findViewById(R.id.devivce_getpeizhiwenjian);
        device_state_dianliang = (LinearLayout) findViewById(R.id.device_state_dianliang);
        devivce_getpeizhiwenjian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing can be requested before the device-info reply has set eqmentType, since
                // the box id and device number come from it.
                if (eqmentType == null) return;
                // Built once and reused on later clicks. It is not cancelable by the user, so the
                // countdown and the request decide when it closes.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setTitle("获取配置文件中……");

                    // Stores the default error title globally. onFinish reads it back and falls
                    // back to the same resource string if it has been cleared to null.
                    EhomeApplication.setTitle(getResources().getString(R.string.access_cretefile_error));

                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }

                // A new 15-second timer ticking about once per second is built on every click.
                // millisUntilFinished / 1000 truncates, so 14800 ms remaining shows as 14s.
                mCountDownTimer = new CountDownTimer(15 * 1000, 1 * 1000) {
                    private Dialog dialog;// 避免Dialog重复创建导致的异常exception

                    @Override
                    public void onTick(long millisUntilFinished) {
                        com.garnotra.ehome.utils.Log.i("testq", "配置文件获取倒计时：" + millisUntilFinished / 1000 + "s");
                        // show() runs on every tick, so the dialog is reopened each second while
                        // the timer is running.
                        mProgressDialog.setMessage(millisUntilFinished / 1000 + "s");
                        mProgressDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        com.garnotra.ehome.utils.Log.i("testq", "倒计时结束，盒子没有成功获取配置文件");
                        // Cancelling the progress dialog also fires its cancel listener, which
                        // cancels this already finished timer.
                        mProgressDialog.cancel();
                        // The retry prompt is built on this timer's first expiry only and reused
                        // if the same timer expires again after a retry.
                        if (dialog == null)
                            dialog = new AlertDialog.Builder(DeviceMinuteActivity.this)
                                    .setTitle(EhomeApplication.getTitle() == null ? getResources().getString(R.string.access_cretefile_error) : EhomeApplication.getTitle())
                                    .setMessage("是否重新拉取配置文件？")
                                    .setPositiveButton("是",
                                            (dialogInterface, which) -> {
                                                dialogInterface.dismiss();
                                                // Cancel then start restarts the same timer from the
                                                // full 15 seconds, which brings the progress dialog
                                                // back on the next tick.
                                                mCountDownTimer.cancel();
                                                mCountDownTimer.start();
                                                // A retry is sent only once the first click has
                                                // created params. The params are rebuilt from the
                                                // current database row before resending.
                                                if (createFileParams != null) {
                                                    // Looks up the local control row by device number.
                                                    // Its user id is passed as a string when the row
                                                    // exists, otherwise null.
                                                    ControlModel eqment = SQLite.select().from(ControlModel.class).where(ControlModel_Table.eqmentnumber.eq(eqmentType.getEqmnumber())).querySingle();
                                                    String detailUid = null;
                                                    if (eqment != null) {
                                                        detailUid = eqment.getUserid() + "";
                                                    }
                                                    createFileParams=new CreateFileParams(eqmentType.getBoxid(), eqmentType.getEqmnumber(), 0, detailUid);
                                                    ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
                                                }
                                            })
                                    .setNegativeButton("否",
                                            (dialogInterface, which) -> dialogInterface.dismiss()).create();
                        dialog.show();
                    }
                };
                // Cancelling the progress dialog stops the countdown, so onFinish and its retry
                // prompt do not appear for a cancelled fetch.
                mProgressDialog.setOnCancelListener(
                        dialogInterface -> mCountDownTimer.cancel());

                ControlModel eqment = SQLite.select().from(ControlModel.class).where(ControlModel_Table.eqmentnumber.eq(eqmentType.getEqmnumber())).querySingle();
                String detailUid = null;
                if (eqment != null) {
                    detailUid = eqment.getUserid() + "";
                }
                createFileParams=new CreateFileParams(eqmentType.getBoxid(), eqmentType.getEqmnumber(), 0, detailUid);
                // The timer starts before the request, so the countdown covers the whole server
                // round trip.
                mCountDownTimer.start();
                ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
            }
        });
        infrom_type = (LinearLayout) findViewById(R.id.infrom_type);
        infrom_type.setOnClickListener(this);
        device_internet.setOnClickListener(this);
        devivce_baojing = (LinearLayout) findViewById(R.id.devivce_baojing);
        devivce_baojing.setOnClickListener(this);
        findViewById(R.id.device_manager).setOnClickListener(this);
        eqmentInfo = new EqmentList();
    }

    /**
     * Restores cached readings, clears the per-device preference keys, then configures the rows
     * for deviceType and requests the device info.
     */
    private void InitData() {
        // Cached current values default to "0", so a device that was never read shows 0 A.
        device_dianliu_text.setText(SharedPreUtil.get(mContext, "device_dianliu_text", "0") + " A");
        usb_dianliu_text.setText(SharedPreUtil.get(mContext, "usb_dianliu_text", "0") + " A");
        // These three keys are written again only when MSG_GETEQMINFO_TRUE arrives, so they are
        // absent between here and that reply.
        if (SharedPreUtil.contains(mContext, "device_id"))
            SharedPreUtil.remove(mContext, "device_id");
        if (SharedPreUtil.contains(mContext, "device_number"))
            SharedPreUtil.remove(mContext, "device_number");
        if (SharedPreUtil.contains(mContext, "device_agility"))
            SharedPreUtil.remove(mContext, "device_agility");
        // The colour is applied only if one was saved earlier; otherwise the swatch keeps the
        // layout's background.
        if (SharedPreUtil.contains(mContext, Constants.DEVICE_IR_COLOR)) {
            devivce_ir_color_text.setBackgroundColor((int) SharedPreUtil.get(mContext, Constants.DEVICE_IR_COLOR, 0));
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras, the rows keep their layout visibility and no device info is requested.
        if (bundle == null) {
            return;
        }
        deviceId = bundle.getInt("deviceId");
        deviceNumber = bundle.getString("deviceNumber");
        deviceType = bundle.getInt("deviceType");
        // Each listed deviceType shows or hides its own set of rows. Any value not listed leaves
        // the layout as inflated but still requests the info below.
        switch (deviceType) {
            case 2:
                device_logo.setImageResource(R.drawable.device_chazuo_pic);
                device_internet.setVisibility(View.VISIBLE);
                usb_dianliu.setVisibility(View.VISIBLE);
                devivce_dianliu.setVisibility(View.VISIBLE);
                devices_minute_state.setVisibility(View.GONE);
                device_state_dianliu.setVisibility(View.GONE);
                devivce_miandaruao.setVisibility(View.GONE);
                // Only this type sends a socket command up front. The readings are shown when
                // TcStateChange or IrStateChange events arrive.
                checkDianliu(mContext, deviceNumber, 5, "R", "88");
                break;
            case 4:
                device_logo.setImageResource(R.drawable.device_door_open);
                minute_type_show.setText(getResources().getString(R.string.device_status_type_menci_true));
                device_internet.setVisibility(View.VISIBLE);
                minute_type_img.setVisibility(View.GONE);
                devivce_baojing.setVisibility(View.VISIBLE);
                infrom_type.setVisibility(View.VISIBLE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                devices_minute_state.setVisibility(View.VISIBLE);
                device_state_dianliu.setVisibility(View.GONE);
                break;
            case 5:
                device_logo.setImageResource(R.drawable.device_box_logo);
                device_internet.setVisibility(View.VISIBLE);
                device_lingmindu.setVisibility(View.VISIBLE);
                devivce_getpeizhiwenjian.setVisibility(View.VISIBLE);
                devivce_baojing.setVisibility(View.VISIBLE);
                infrom_type.setVisibility(View.VISIBLE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                devices_minute_state.setVisibility(View.VISIBLE);
                device_state_dianliu.setVisibility(View.GONE);
                break;
            case 22:
                device_logo.setImageResource(R.drawable.device_irdanpin);
                devices_minute_state.setVisibility(View.VISIBLE);
                device_internet.setVisibility(View.VISIBLE);
                devivce_ir_color.setVisibility(View.VISIBLE);
                devivce_getpeizhiwenjian.setVisibility(View.VISIBLE);
                // The colour name cached in preferences is shown as text, with an empty string as
                // the default.
                devivce_ir_color_text.setText(SharedPreUtil.get(mContext, "colorName", "")
                        .toString());
                device_state_dianliu.setVisibility(View.GONE);
                devivce_miandaruao.setVisibility(View.GONE);
                devivce_kai_state.setVisibility(View.VISIBLE);
                break;
            case 23:
                device_logo.setImageResource(R.drawable.device_sanjianhongwai);
                devices_minute_state.setVisibility(View.GONE);
                devivce_baojing.setVisibility(View.VISIBLE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                break;
            case 24:
                device_logo.setImageResource(R.drawable.device_ranqibaojing);
                devices_minute_state.setVisibility(View.GONE);
                devivce_baojing.setVisibility(View.VISIBLE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                break;
            case 25:
                device_logo.setImageResource(R.drawable.device_sos);
                devices_minute_state.setVisibility(View.GONE);
                devivce_baojing.setVisibility(View.VISIBLE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                break;
            case 28:
                device_logo.setImageResource(R.drawable.icon_yikangmenling);
                device_internet.setVisibility(View.GONE);
                usb_dianliu.setVisibility(View.GONE);
                devivce_dianliu.setVisibility(View.GONE);
                devices_minute_state.setVisibility(View.VISIBLE);
                device_state_dianliu.setVisibility(View.GONE);
                devivce_miandaruao.setVisibility(View.VISIBLE);
                device_state_dianliang.setVisibility(View.GONE);
            default:
                break;
        }
        // Sent for every type that reaches this point. The reply drives the rest of the screen
        // through the MSG_GETEQMINFO_TRUE branch.
        ServerClient.newInstance().GetEqmInfo(deviceId);
    }

    /**
     * Publishes one socket command for box boxsn, built from the fixed ind, key, val and rem
     * strings set below. index, action and value appear only in the log line. The second argument
     * to pubRemregTc is the tag string passed with it.
     */
    private void checkDianliu(Context context, String boxsn, int index, String action,
                              String value) {
        Log.e("---" + boxsn + " " + index + " " + action + " " + value);
        String ind = "9";
        String key = "R";
        String val = "88";
        String rem = "0";
        TCControl tcControl = new TCControl(ind, key, val, rem, boxsn);
        SocketIOUtil.getInstance(context).pubRemregTc(tcControl, "DeviceMinuteActivity_dianliu");
    }


    @Override
    public boolean hasEventBus() {
        return true;
    }


    /**
     * Branches are tested in order and the first match wins, so an event matched by one of the
     * equals checks is never also tested against getCls.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_GETEQMINFO_TRUE)) {
            eqmentInfo = (EqmentList) event.getData();
            // The three keys cleared in InitData are written back here from the fresh reply.
            SharedPreUtil.put(mContext, "device_id", deviceId);
            SharedPreUtil.put(mContext, "device_number", deviceNumber);
            SharedPreUtil.put(mContext, "device_agility", eqmentInfo.getEqments().getEqmagility());
            etype = eqmentInfo.getEqments().getEtype();
            eqmentType = eqmentInfo.getEqments();
            // notice_id 1 to 3 selects notice list entries 0 to 2; for example, notice_id 2 shows
            // the title of the second entry. Other ids leave the text unchanged.
            switch (eqmentType.getNotice_id()) {
                case 1:
                    minute_infrom_result.setText(eqmentInfo.getNoticeList().get(0).getNtitle().toString());
                    break;
                case 2:
                    minute_infrom_result.setText(eqmentInfo.getNoticeList().get(1).getNtitle().toString());
                    break;
                case 3:
                    minute_infrom_result.setText(eqmentInfo.getNoticeList().get(2).getNtitle().toString());
                    break;
            }
            // Agility 1, 2 and 3 map to 低, 中 and 高; any other value leaves the previous text.
            switch (eqmentType.getEqmagility()) {
                case 1:
                    lingmindu_result.setText("低");
                    break;
                case 2:
                    lingmindu_result.setText("中");
                    break;
                case 3:
                    lingmindu_result.setText("高");
                    break;
                default:
                    break;
            }
            // Type 4 shows the open image when state is "88" or "1" and the closed image
            // otherwise.
            switch (eqmentType.getEtype()) {
                case 4:
                    if ("88".equals(eqmentInfo.getEqments().getState()) || eqmentInfo.getEqments().getState().equals("1")) {
                        device_logo.setImageResource(R.drawable.device_door_open);
                        minute_type_show.setText(getResources().getString(R.string.device_status_type_menci_true));
                    } else {
                        device_logo.setImageResource(R.drawable.device_door_off);
                        minute_type_show.setText(getResources().getString(R.string.device_status_type_menci_false));
                    }
                    break;
                case 5:
                case 22:
                // For types 5, 22 and 28, online == 1 shows the working text and starts the
                // animation taken from the work_status background; otherwise only the offline text
                // is set. The state strings "88" and "1" show 开, and anything else shows 关.
                case 28: {
                    if (eqmentInfo.getEqments().getOnline() == 1) {
                        minute_type_show.setText(getResources().getString(R.string.device_status_type_true));
                        minute_type_img.setBackgroundResource(R.drawable.work_status);
                        animationDrawable = (AnimationDrawable) minute_type_img.getBackground();
                        animationDrawable.start();
                    } else {
                        minute_type_show.setText(getResources().getString(R.string.device_status_type_false));
                    }
                    if ("88".equals(eqmentInfo.getEqments().getState()) || "1".equals(eqmentInfo.getEqments().getState())) {
                        devivce_ir_light_state.setText("开");
                    } else {
                        devivce_ir_light_state.setText("关");
                    }
                }
                default:
                    break;
            }
            powerView.setPower(eqmentType.getPower());
            // Above 80 is green and below 15 is red. Both bounds are yellow, so 80 and 15 show
            // yellow while 81 shows green and 14 shows red.
            if (eqmentType.getPower() > 80) {
                powerView.setPaintColor(getResources().getColor(R.color.common_textcolor_green));
            } else if (eqmentInfo.getEqments().getPower() < 15) {
                powerView.setPaintColor(getResources().getColor(R.color.common_textcolor_red));
            } else {
                powerView.setPaintColor(getResources().getColor(R.color.ir_light_color_yellow));
            }
            // isnotice 0 shows the toggle as off and any other value shows it as on. isSwicth
            // mirrors this so the next tap requests the opposite state.
            if (eqmentType.getIsnotice() == 0) {
                isSwicth = false;
                btn_swicth.setImageResource(R.drawable.alarm_free_off);
            } else {
                isSwicth = true;
                btn_swicth.setImageResource(R.drawable.alarm_free_on);
            }
            // An empty or null Wi-Fi name keeps whatever text the row already had.
            if (!TextUtils.isEmpty(eqmentInfo.getEqments().getWifi())) {
                minute_wifi_name.setText(eqmentInfo.getEqments().getWifi());
            }
            minute_power_number.setText(eqmentInfo.getEqments().getPower() + "%");
            device_id.setText("ID:" + eqmentInfo.getEqments().getStore_id());
        } else if (event.equals(Constants.MSG_GETEQMINFO_FALSE)) {
            dd.dismiss();
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals("DeviceMinuteActivityEditBoxNotice")) {
            // isnoticeType was set in onClick just before the request. The local model and toggle
            // icon take that value, and the info is fetched again so the screen follows the
            // server.
            switch (isnoticeType) {
                case 0:
                    eqmentInfo.getEqments().setIsnotice(0);
                    isSwicth = false;
                    btn_swicth.setImageResource(R.drawable.alarm_free_off);
                    ServerClient.newInstance().GetEqmInfo(deviceId);
                    dd.dismiss();
                    ToastUtil.getInstance(mContext).show(getString(R.string.device_miandarao_false_messeng));
                    break;
                case 1:
                    eqmentInfo.getEqments().setIsnotice(1);
                    isSwicth = true;
                    btn_swicth.setImageResource(R.drawable.alarm_free_on);
                    ServerClient.newInstance().GetEqmInfo(deviceId);
                    dd.dismiss();
                    ToastUtil.getInstance(mContext).show(getString(R.string.device_miandarao_true_messeng));
                    break;
                default:
                    break;
            }
        } else if (event.equals("DeviceMinuteActivityEditBoxNoticefalse")) {
            dd.dismiss();
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_EDITEQMINFO_TRUE)) {
            eqmentInfo.getEqments().setTitle(editTitle.getText().toString());
            ServerClient.newInstance().GetEqmInfo(deviceId);
            dd.dismiss();
            ToastUtil.getInstance(mContext).show(getString(R.string.user_name_editOK));
        } else if (event.equals(Constants.MSG_EDITEQMINFO_FALSE)) {// 修改名字是该方法调用
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_DELEQMINFO_TRUE)) {
            Log.e("eqmentInfo", "====================================>>"
                    + eqmentInfo.getEqments().getStore_id());
            Intent intent = new Intent(this, EqmentAddOneActivity.class);
            intent.putExtra("etype", etype);
            startActivity(intent);
            this.finish();
        } else if (event.equals(Constants.MSG_DELEQMINFO_FALSE)) {
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        } else if (event.equals(Constants.MSG_EQMENTCONTROL)) {
            Instruct instruct = (Instruct) event.getData();
            com.garnotra.ehome.utils.Log.i("testq", "收到门磁报警信息");
            // Live pushes change the door image only when this screen was opened for type 4. State
            // 0 shows closed, 1 shows open, and other values are ignored.
            if (deviceType == 4) {
                if (instruct != null) {
                    switch (Integer.valueOf(instruct.getState())) {
                        case 0:
                            device_logo.setImageResource(R.drawable.device_door_off);
                            minute_type_show.setText(getResources().getString(
                                    R.string.device_status_type_menci_false));
                            break;
                        case 1:
                            device_logo.setImageResource(R.drawable.device_door_open);
                            minute_type_show.setText(getResources().getString(
                                    R.string.device_status_type_menci_true));
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (event.equals(Constants.MSG_CHECKROLE_TRUE)) {
            checkRole = (CheckRole) event.getData();
            // A visible value of 0 blocks deletion with a hint; any other value sends DelEqmInfo
            // for the current device.
            if (checkRole != null) {
                if (checkRole.getVisible() == 0) {
                    ToastUtil.show(mContext.getApplicationContext(),
                            getString(R.string.del_eqment_hint));
                } else {
                    ServerClient.newInstance().DelEqmInfo(1, eqmentInfo.getEqments(), null);
                }
            }
        } else if (event.equals(Constants.MSG_CHECKROLE_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
        } else if (event.equals("DeviceMinuteActivity")) {
            // The event data must be a boxed int.
            int agility = (int) event.getData();
            // Uses the same 1/2/3 to 低/中/高 mapping as the device-info reply and ignores other
            // values.
            switch (agility) {
                case 1:
                    lingmindu_result.setText("低");
                    break;
                case 2:
                    lingmindu_result.setText("中");
                    break;
                case 3:
                    lingmindu_result.setText("高");
                    break;
                default:
                    break;
            }
        } else if (event.equals("DeviceMinuteActivitycreateFile")) {
            // The user id is read from preferences as text and parsed, defaulting to 0. The box id
            // and number come from eqmentType, so this branch needs the device-info reply to have
            // arrived.
            SocketIOUtil.getInstance(mContext).createFile(
                    Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_ID, "0").toString()),
                    eqmentType.getBoxid(),
                    eqmentType.getEqmnumber(),
                    "DeviceMinuteActivitycreateFileC");
        } else if (Constants.DEVICE_IR_COLOR.equals(event.getCls())) {
            // The payload is used directly as a colour int for the swatch background.
            if (devivce_ir_color_text != null) {
                devivce_ir_color_text.setBackgroundColor((int) event.getData());
            }
        } else if ("IrStateChange".equals(event.getCls())) {
            Remreg remreg = (Remreg) event.getData();
            // IrStateChange payloads are applied only for types 2 and 22; other types ignore them.
            switch (deviceType) {
                //插座
                case 2:
                    com.garnotra.ehome.utils.Log.i("testq", "获取到插座电流" + remreg.getCurrent());
                    String text = remreg.getCurrent();
                    if (!TextUtils.isEmpty(text)) {
                        // Index 4 updates the main current and index 5 the USB current. Both
                        // values are cached, which is what InitData shows on the next visit.
                        if (remreg.getIndex() == 4) {
                            SharedPreUtil.put(mContext, "device_dianliu_text", text);
                            device_dianliu_text.setText(String.format("%s A", text));
                        }
                        if (remreg.getIndex() == 5) {
                            SharedPreUtil.put(mContext, "usb_dianliu_text", text);
                            usb_dianliu_text.setText(String.format("%s A", text));
                        }
                    }
                    break;
                //红外单品
                case 22:
                    // Pushes whose eqmsn differs from this device's number are ignored, as are
                    // pushes that arrive before eqmentType is set.
                    if (eqmentType != null && eqmentType.getEqmnumber().equals(remreg.getEqmsn())) {
                        com.garnotra.ehome.utils.Log.i("testq", "irState" + remreg.getState());
                        if ("88".equals(remreg.getState())) {
                            devivce_ir_light_state.setText("开");
                        } else {
                            devivce_ir_light_state.setText("关");
                        }
                    }
                    break;
            }
        } else if ("TcStateChange".equals(event.getCls())) {
            TCControl tcControl = (TCControl) event.getData();
            if (tcControl != null) {
                // Ind "4" reads val and "5" reads rem. Ind "9" reads both divided by 10, so val
                // "123" and rem "45" show 12.3 A and 4.5 A. Values pass through
                // Double.parseDouble, so "5" prints as 5.0 A.
                switch (tcControl.getInd()) {
                    case "4":
                        device_dianliu_text.setText(String.format("%s A", Double.parseDouble(tcControl.getVal())));
                        break;
                    case "5":
                        usb_dianliu_text.setText(String.format("%s A", Double.parseDouble(tcControl.getRem())));
                        break;
                    case "9":
                        device_dianliu_text.setText(String.format("%s A", Double.parseDouble(tcControl.getVal()) / 10));
                        usb_dianliu_text.setText(String.format("%s A", Double.parseDouble(tcControl.getRem()) / 10));
                        break;
                }
            }
        }
    }

    @Override
    public void home() {
        finish();
    }

    /**
     * Stops the countdown and closes the progress dialog before the activity goes away, so no
     * later tick or finish callback shows dialogs for it.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The notice-type and agility rows first ask the server for permission, the internet row goes
     * through a confirm dialog first, and the manager and alarm rows open their screens directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infrom_type:
                getIsUserFather("infrom_type");
                break;
            case R.id.device_manager:
                startIntent(DeviceManagerActivity.class);
                break;
            case R.id.device_internet:
                updateWifi("device_internet");
                break;
            case R.id.devivce_baojing:
                startIntent(DeviceBaojingActivity.class);
                break;
            case R.id.devivce_lingmindu:
                getIsUserFather("devivce_lingmindu");
                break;
            case R.id.devivce_ir_color:
                if (eqmentType == null) break;
                Intent intent = new Intent(this, IrLightActivity.class);
                intent.putExtra("eqment", eqmentType);
                startActivity(intent);
                break;
            case R.id.device_minute_swicth:// 设防和撤防的切换按钮
                if (eqmentType == null) break;
                dd.show();
                if (eqmentInfo != null) {
                    // Each tap requests the opposite of the current state: on sends 0 and off
                    // sends 1. The icon changes only when the reply event arrives.
                    if (isSwicth) {
                        isnoticeType = 0;
                        ServerClient.newInstance().EditBoxNotice(eqmentInfo.getEqments().getEqmnumber(), eqmentInfo
                                .getEqments().getNotice_id(), isnoticeType, "DeviceMinuteActivityEditBoxNotice");
                    } else {
                        isnoticeType = 1;
                        ServerClient.newInstance().EditBoxNotice(eqmentInfo.getEqments().getEqmnumber(), eqmentInfo
                                .getEqments().getNotice_id(), isnoticeType, "DeviceMinuteActivityEditBoxNotice");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Child accounts get a toast. Other users see a confirm dialog whose commit button leads to
     * the permission check for the given row name.
     */
    private void updateWifi(String name) {
        if (DbUtil.isChildUser()) {
            ToastUtil.show(this, "子账号不能重设wifi");
        } else {
            dialogF = new Dialog(mContext, R.style.selectorDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_device_minute, null);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView commit = (TextView) view.findViewById(R.id.commit);
            dialogF.setContentView(view);
            int w = ScreenUtil.getScreenWidth(mContext);
            Window dialogWindow = dialogF.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog takes two thirds of the screen width; for example, a 1080-pixel wide
            // screen gives 720.
            lp.width = w * 2 / 3;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            commit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogF.dismiss();
                    // Proceeds only after the device-info reply has set etype; before that, the
                    // tap just closes the dialog.
                    if (etype != -1) {
                        getIsUserFather(name);
                    }
                }
            });
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogF.cancel();
                    dialogF.dismiss();
                }
            });
            dialogF.show();
        }
    }

    /**
     * Asks the server for the user's role and handles the reply on the main thread. name must be
     * one of the three row keys used in onClick; any other string leads to no screen being opened.
     */
    private void getIsUserFather(String name) {
        ServerClient.newInstance().getIsUserFather()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(userMZ -> {
                    // Replies whose errCode is not 1 are dropped after their message is shown, so
                    // the subscriber only sees successful replies.
                    if (userMZ.getErrCode() == 1) {
                        return true;
                    } else {
                        ToastUtil.getInstance(mContext).show(userMZ.getMsg());
                        return false;
                    }
                }).subscribe(userMZ -> {
            // Only a result value of 0 opens the screen chosen by name; any other value shows the
            // no-permission toast.
            if (userMZ.getResult().getData() == 0) {
                if (name.equals("devivce_lingmindu")) {
                    startIntent(DeviceAgilityActivity.class);
                }
                if (name.equals("infrom_type")) {
                    Intent intent = new Intent(this, InfromActivity.class);
                    // Request code 100 is the one onActivityResult matches to show the chosen
                    // notice type.
                    startActivityForResult(intent, 100);
                }
                if (name.equals("device_internet")) {
                    // The device number and store id are handed over through preferences. The
                    // doubleMatch extra is set only on this path, not on the launch after a
                    // deletion.
                    SharedPreUtil.put(mContext, "eqmnumber", eqmentInfo.getEqments().getEqmnumber());
                    SharedPreUtil.put(mContext, "bardcode", eqmentInfo.getEqments().getStore_id());
                    Intent intent = new Intent(this, EqmentAddOneActivity.class);
                    intent.putExtra("etype", etype);
                    intent.putExtra("doubleMatch", "doubleMatch");
                    startActivity(intent);
                }
            } else
                ToastUtil.getInstance(mContext).show("您无设备管理权限");
        }, throwable -> {
            // Network or parse failures end the stream here with a generic error toast, and no
            // screen is opened.
            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
            Log.e("-----" + throwable.getCause());
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a back press, leave the notice text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            String noticeType = data.getStringExtra("noticeType");
            minute_infrom_result.setText(noticeType);
        }
    }

    /**
     * Starts the given activity without extras. The target screens therefore get nothing about
     * this device from the intent itself.
     */
    private void startIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
