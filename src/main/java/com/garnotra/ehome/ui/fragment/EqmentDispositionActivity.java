/*
 * Runs a four-step device provisioning screen. On creation it reads the stored device MAC,
 * barcode, location and Wi-Fi password, derives boxId from the "etype" extra, and starts the UDP
 * config task with mCallBackResultS. Each callback step marks the previous step done and starts a
 * spinner on the next step's image, recording each spinner in a map so stopAnim can halt whichever
 * are running. When onFinish reports the stored MAC, the code either renames the device's Wi-Fi on
 * the server (doubleMatch mode) or posts an add-device request whose outcome is handled in
 * onEventMainThread. Success paths post message 1 to the handler, which returns to MainActivity
 * after one second, while back and home stop the config task and socket thread.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.espressif.iot.esptouch.demo_activity.EqmentAsyncTask;
import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;
import com.espressif.iot.esptouch.demo_activity.ServerSocketS;
import com.espressif.iot.esptouch.task.CallBackResultS;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.UserMZ;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class EqmentDispositionActivity extends AbsActionbarActivity implements View.OnClickListener {

    private TextView eqment_rel_1_bg;
    private TextView eqment_rel_2_bg;
    private TextView eqment_rel_3_bg;
    private TextView eqment_rel_4_bg;

    private ImageView eqmnet_img_work_1;
    private ImageView eqmnet_img_work_2;
    private ImageView eqmnet_img_work_3;
    private ImageView eqmnet_img_work_4;

    /**
     * Spinner frames for steps 1 to 4, each assigned only when its step starts, so any of them can
     * still be null when a later callback or event runs.
     */
    private AnimationDrawable animationDrawable1;
    private AnimationDrawable animationDrawable2;
    private AnimationDrawable animationDrawable3;
    private AnimationDrawable animationDrawable4;

    private String mac;
    /**
     * Defaults to 1 and is only changed by Indata: etype 5 or 22 gives 0, and etype 4 or any other
     * value keeps 1. The value is sent with the add-device request.
     */
    private int boxId = 1;
    private String wifiName;
    private String weizhi;
    private String barcode;
    private String wifiPass;
    /**
     * Copied from the intent. When it equals the literal "doubleMatch", onFinish renames the
     * device's Wi-Fi instead of adding a new device.
     */
    private String doubleMatch;

    private Button btn_eqment_adding; // 设备添加完成
    ZDialong dd;

    /**
     * Keys "ani1" to "ani4" map to the spinners started so far, so stopAnim can stop them no
     * matter how far provisioning got.
     */
    private HashMap<String, AnimationDrawable> stringAnimationDrawableHashMap;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_eqment_disposition);
        setTitle(R.string.menu_manager);
        setBackRes(R.drawable.actionbar_arrow_left);
        // The map must exist before Indata starts the config task, because every callback step
        // puts its spinner into it.
        stringAnimationDrawableHashMap = new HashMap<>();
        Init();
        Indata();
    }

    private void Init() {
        dd = ZDialong.getInstance(mContext);
        eqment_rel_1_bg = ((TextView) findViewById(R.id.eqment_rel_bg_1));
        eqment_rel_2_bg = ((TextView) findViewById(R.id.eqment_rel_bg_2));
        eqment_rel_3_bg = ((TextView) findViewById(R.id.eqment_rel_bg_3));
        eqment_rel_4_bg = ((TextView) findViewById(R.id.eqment_rel_bg_4));
        eqmnet_img_work_1 = (ImageView) findViewById(R.id.eqmnet_img_work_1);
        eqmnet_img_work_2 = (ImageView) findViewById(R.id.eqmnet_img_work_2);
        eqmnet_img_work_3 = (ImageView) findViewById(R.id.eqmnet_img_work_3);
        eqmnet_img_work_4 = (ImageView) findViewById(R.id.eqmnet_img_work_4);
        btn_eqment_adding = (Button) findViewById(R.id.eqment_ok);
        // The finish button stays disabled and inactive until the add-device success event enables
        // it.
        btn_eqment_adding.setEnabled(false);
        btn_eqment_adding.setOnClickListener(this);
    }

    private void Indata() {
        // 开始初始化udp
        mac = SharedPreUtil.get(mContext, "eqmnumber", "").toString();
        int etype = getIntent().getIntExtra("etype", -1);
        doubleMatch = getIntent().getStringExtra("doubleMatch");
        // For example, etype 22 sets boxId to 0, while etype 7 or the -1 default leaves boxId at
        // 1.
        if (etype == 5 || etype == 22) {
            boxId = 0;
        } else if (etype == 4) {
            boxId = 1;
        }
        weizhi = SharedPreUtil.get(mContext, Constants.LOACTION, "").toString();
        barcode = SharedPreUtil.get(mContext, Constants.BARCODE, "").toString();
        wifiPass = SharedPreUtil.get(mContext, Constants.WIFIPASSWORD, "").toString();
        Log.i("testq", "wifiPass set:" + !TextUtils.isEmpty(wifiPass));
        wifiName = NetUtil.getWifiName(this);
        Log.i("result", mac + "   " + boxId + "   " + weizhi + "     " + barcode);

        // An empty BSSID means no Wi-Fi access point is connected. In that case only a toast
        // appears, no config task starts, and no step spinner ever runs.
        String apBssid = new EspWifiAdminSimple(this).getWifiConnectedBssid();
        if (TextUtils.isEmpty(apBssid)) {
            ToastUtil.getInstance(mContext).show("网络异常，请检查网络");
        } else {
            // Passes the SSID, BSSID, stored password and expected MAC. Progress comes back
            // through mCallBackResultS.
            EqmentAsyncTask.startUDPconfig1(this, wifiName, apBssid, wifiPass, "YES", "1", mac, mCallBackResultS);
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * dd.dismiss runs first so the progress dialog shown before ADDNEWEQMT closes for every
     * notice, including ones no branch matches. On success it marks step 4 done, enables the
     * button, sets shouldStop and schedules message 1 for one second later. On failure it shows
     * the server text if that text is non-empty and closes the screen.
     */
    public void onEventMainThread(NoticeEvent event) {
        dd.dismiss();
        if (event.equals(Constants.MSG_ADDNEWEQMT_TRUE)) {
            Log.i("testq", "设备添加成功");
            eqment_rel_4_bg.setBackgroundResource(R.drawable.eqment_disposition_num_true);
            animationDrawable4.stop();
            eqmnet_img_work_4.setImageResource(R.drawable.eqment_disposition_true);
            btn_eqment_adding.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
            btn_eqment_adding.setEnabled(true);
            EqmentAsyncTask.shouldStop = true;
            ToastUtil.getInstance(mContext).show("设备添加成功");
            handler.sendEmptyMessageDelayed(1, 1000);
        } else if (event.equals(Constants.MSG_ADDNEWEQMT_FALSE)) {
            Log.i("testq", "设备添加失败" + event.getData().toString());
            EqmentAsyncTask.shouldStop = true;
            if (!event.getData().toString().isEmpty()) {
                ToastUtil.getInstance(mContext).show(event.getData().toString());
            }
            finish();
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
            finish();
        }
    }

    /**
     * Each step method stops the previous step's spinner only if that spinner exists, so a step
     * can still advance the UI when its predecessor never fired.
     */
    public CallBackResultS mCallBackResultS = new CallBackResultS() {

        @Override
        public void onStart(String info) {
            Log.i("testq", "设备添加第1步");
            eqmnet_img_work_1.setVisibility(View.VISIBLE);
            eqmnet_img_work_1.setImageResource(R.drawable.disposition_start);
            animationDrawable1 = (AnimationDrawable) eqmnet_img_work_1.getDrawable();
            stringAnimationDrawableHashMap.put("ani1", animationDrawable1);
            animationDrawable1.start();
        }

        @Override
        public void onScan(String info) {
            Log.i("testq", "设备添加第2步");
            eqment_rel_1_bg.setBackgroundResource(R.drawable.eqment_disposition_num_true);
            if (animationDrawable1 != null) {
                animationDrawable1.stop();
            }
            eqmnet_img_work_1.setImageResource(R.drawable.eqment_disposition_true);
            eqmnet_img_work_2.setVisibility(View.VISIBLE);
            eqmnet_img_work_2.setImageResource(R.drawable.disposition_start);
            animationDrawable2 = (AnimationDrawable) eqmnet_img_work_2.getDrawable();
            stringAnimationDrawableHashMap.put("ani2", animationDrawable2);
            animationDrawable2.start();
        }

        @Override
        public void onConfig(String info) {
            Log.i("testq", "设备添加第3步");
            eqment_rel_2_bg.setBackgroundResource(R.drawable.eqment_disposition_num_true);
            if (animationDrawable2 != null) {
                animationDrawable2.stop();
            }
            eqmnet_img_work_2.setImageResource(R.drawable.eqment_disposition_true);
            eqmnet_img_work_3.setVisibility(View.VISIBLE);
            eqmnet_img_work_3.setImageResource(R.drawable.disposition_start);
            animationDrawable3 = (AnimationDrawable) eqmnet_img_work_3.getDrawable();
            stringAnimationDrawableHashMap.put("ani3", animationDrawable3);
            animationDrawable3.start();
        }

        @Override
        public void onFinish(String macAddress, String extra2, String extra3, String extra4) {
            Log.i("testq", "mac:" + macAddress);
            // Only the expected device moves on. For example, a stored "18FE34A1B2C3" matches a
            // reported "18fe34a1b2c3". A different MAC is ignored, and step 3's spinner keeps
            // running.
            if (mac.equalsIgnoreCase(macAddress)) {
                Log.i("testq", "设备添加第4步");
                eqment_rel_3_bg.setBackgroundResource(R.drawable.eqment_disposition_num_true);
                if (animationDrawable3 != null) {
                    animationDrawable3.stop();
                }
                eqmnet_img_work_3.setImageResource(R.drawable.eqment_disposition_true);
                eqmnet_img_work_4.setVisibility(View.VISIBLE);
                eqmnet_img_work_4.setImageResource(R.drawable.disposition_start);
                animationDrawable4 = (AnimationDrawable) eqmnet_img_work_4.getDrawable();
                stringAnimationDrawableHashMap.put("ani4", animationDrawable4);
                animationDrawable4.start();
                // A null or different extra falls through to the normal add-device path.
                if ("doubleMatch".equals(doubleMatch)) {
                    editWifi(mac, wifiName);
                } else {
                    Log.i("testq", "设备已发现，正在绑定...");
                    int type = 1;
                    Log.i("testq", "准备添加该设备:" + mac);
                    Log.i("testq", "barcode:" + barcode + ",boxId:" + boxId + ",wifiName:" + wifiName + ",weizhi:" + weizhi + ",type:" + type);
                    // The dialog stays up until onEventMainThread dismisses it when the server
                    // notice arrives.
                    dd.show();
                    // The third argument is passed as null and type is fixed at 1. The result is
                    // not returned here but handled in onEventMainThread.
                    ServerClient.newInstance().ADDNEWEQMT(barcode, boxId, null, wifiName, weizhi, type);
                }
            }
        }

        @Override
        public void onFail(String info) {
            Log.i("testq", "未发现设备");
            // Stops any running spinner before the screen closes, so no animation keeps running on
            // the finishing views.
            stopAnim();
            ToastUtil.show(getApplicationContext(), "未发现设备，请重启设备再试!");
            stopAnim();
            finish();
        }
    };

    /**
     * Created on the main thread, so handleMessage runs there and can touch views. Message 1
     * returns to the main screen. Message 2 marks step 4 done, stops the config task and opens
     * DeviceMinuteActivity instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Sets the shared index flag and posts the refresh notice before MainActivity
                    // starts, then closes this screen so it is not left on the back stack.
                    Constants.isIndex = 1;
                    EventBus.getDefault().post(new NoticeEvent("DevicesAllFragmentREFRESHDATA"));
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                    break;
                case 2:
                    eqment_rel_4_bg.setBackgroundResource(R.drawable.eqment_disposition_num_true);
                    // Assumes step 4's spinner already exists, which is only true after onFinish
                    // has matched the MAC.
                    animationDrawable4.stop();
                    eqmnet_img_work_4.setImageResource(R.drawable.eqment_disposition_true);
                    btn_eqment_adding.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
                    btn_eqment_adding.setEnabled(true);
                    EqmentAsyncTask.shouldStop = true;
                    Intent intent = new Intent(mContext, DeviceMinuteActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void home() {
        Log.i("testq", "home()");
        stopAnim();
        EqmentAsyncTask.shouldStop = true;
        EqmentAsyncTask.stopE();
        ServerSocketS.stopSocketThread();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eqment_ok:
                Constants.isIndex = 1;
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The cleanup below still runs
        // afterwards, so the task and socket thread do not outlive the screen.
        super.onBackPressed();
        Log.i("testq", "onBackPressed()");
        stopAnim();
        EqmentAsyncTask.shouldStop = true;
        EqmentAsyncTask.stopE();
        ServerSocketS.stopSocketThread();
    }

    /**
     * Skips null entries and spinners that are already stopped, so calling it more than once is
     * harmless.
     */
    private void stopAnim() {
        for (AnimationDrawable value : stringAnimationDrawableHashMap.values()) {
            if (value != null && value.isRunning()) {
                value.stop();
            }
        }
    }

    /**
     * Asks the server to set the device's Wi-Fi name and handles the reply on the main thread.
     * Only errCode 1 passes the filter, and any other code shows the server message and ends the
     * chain. A result data of 1 or more counts as success and schedules message 1. An error shows
     * the login error text and logs the cause, or the throwable itself when there is no cause.
     */
    private void editWifi(String mac ,String wifi){
        ServerClient
                        .newInstance()
                        .editWifi(mac,wifi)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(userMZ -> {
                             Boolean r;
                             if(userMZ.getErrCode()==1){
                                 r=true;
                             }else{
                                 r=false;
                                 ToastUtil.getInstance(mContext).show(userMZ.getMsg());
                             }
                            return r;
                        })
                        .map(userMZ -> userMZ.getResult())
                        .subscribe(resultEntity -> {
                            int r=resultEntity.getData();
                            if(r>=1){
                                ToastUtil.getInstance(mContext).show("设备WIFI名称修改成功");
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }else{
                                ToastUtil.getInstance(mContext).show("设备WIFI名称修改失败");
                            }

                        }, throwable -> {
                            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
                            com.garnotra.ehome.utils.Log.e("-----" + String.valueOf(throwable.getCause() != null ? throwable.getCause() : throwable));
                        });
    }

}
