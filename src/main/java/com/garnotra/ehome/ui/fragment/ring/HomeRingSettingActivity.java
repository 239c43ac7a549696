/*
 * Shows and edits a doorbell's settings. initData shows a loading dialog and logs into
 * HomeRingClient with the tag "ring_setting" and the store id; results come back as NoticeEvents
 * on the main thread, where "deviceinfo_result" fills the views and only then enables the two
 * switches, and other results confirm or report light, body-detection, delete and rename changes.
 * The ring choice is kept in SharedPreUtil under "ring_voice_setting", and onActivityResult reads
 * it back when the ring screen returns with request code 100. eqmentType from the intent is read
 * by nearly every path.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.RingDeviceInfo;
import com.garnotra.ehome.data.ringbean.RingPerson_doorRingStatus;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.fragment.ring.dialog.RingDeleteDialog;
import com.garnotra.ehome.ui.fragment.ring.dialog.RingUpdateNameDialog;
import com.garnotra.ehome.ui.widget.SwitchView;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import org.json.JSONObject;

public class HomeRingSettingActivity extends AbsActionbarActivity implements View.OnClickListener{

    @BindView(id = R.id.ring_setting_nick)
    TextView ring_setting_nick;

    @BindView(id = R.id.ring_setting_device_id)
    TextView ring_setting_device_id;

    @BindView(id = R.id.ring_setting_device_wifi)
    TextView ring_setting_device_wifi;

    @BindView(id = R.id.ring_setting_device_vesion)
    TextView ring_setting_device_vesion;

    @BindView(id = R.id.ring_setting_device_doorbell_ring)
    TextView ring_setting_device_doorbell_ring;

    @BindView(id = R.id.ring_setting_device_light_sb)
    SwitchView ring_setting_device_light_sb;

    @BindView(id = R.id.ring_setting_device_check_sb)
    SwitchView ring_setting_device_check_sb;

    @BindView(id = R.id.ring_setting_device_light_state)
    TextView ring_setting_device_light_state;

    @BindView(id = R.id.ring_setting_device_check_state)
    TextView ring_setting_device_check_state;

    @BindView(click = true, id = R.id.ring_setting_delte_device)
    TextView ring_setting_delte_device;

    @BindView(click = true, id = R.id.ll_ring_name)
    LinearLayout ll_ring_name;

    @BindView(click = true, id = R.id.ll_ring_setting_device_doorbell_ring)
    LinearLayout ll_ring_setting_device_doorbell_ring;

    @BindView(click = true, id = R.id.ll_ring_setting_device_ring_setting)
    LinearLayout ll_ring_setting_device_ring_setting;

    /**
     * Device from the "ring_data" extra; it is passed on to the child screens and supplies ids,
     * member id and title.
     */
    EqmentType eqmentType;

    /**
     * Null until device info arrives; setDoorRing's custom-ring case reads its name.
     */
    RingDeviceInfo ringDeviceInfo;
    ZDialong zDialong;
    /**
     * Name typed in the rename dialog, held until the server confirms the edit.
     */
    String mnick;

    /**
     * Finishes after the base handling so leaving through the action bar closes the screen.
     */
    @Override
    public void home() {
        super.home();
        this.finish();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_ring_setting);
        setTitle("管理设置");
        setBackRes(R.drawable.actionbar_arrow_left);
    }

    /**
     * The switches stay disabled until the device info arrives and setListener enables them, so
     * they cannot be toggled before their state is known.
     */
    @Override
    protected void initView() {
        zDialong = ZDialong.getInstance(this);
        ring_setting_device_light_sb.setEnabled(false);
        ring_setting_device_check_sb.setEnabled(false);
    }
    /**
     * The dialog is dismissed only when "deviceinfo_result" arrives. A missing "ring_data" extra
     * leaves eqmentType null, and this line then throws.
     */
    @Override
    protected void initData() {
        zDialong.show();
        eqmentType = (EqmentType)getIntent().getSerializableExtra("ring_data");
        HomeRingClient.getInstance().setTag("ring_setting").setData(eqmentType.getStore_id()).equesLogin(eqmentType.getMember_id());
    }

    /**
     * The ring screen is started for result 100 so that the chosen ring can be shown on return;
     * the alarm screen returns nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_ring_setting_device_doorbell_ring:
                Intent intent_deng = new Intent(this,HomeRingDoorRingSettingActivity.class);
                intent_deng.putExtra("ring_data",eqmentType);
                intent_deng.putExtra("title_name","门铃声设置");
                startActivityForResult(intent_deng,100);
                break;
            case R.id.ll_ring_setting_device_ring_setting:
                Intent intent_alarm = new Intent(this,HomeRingAlarmSettingActivity.class);
                intent_alarm.putExtra("ring_data",eqmentType);
                startActivity(intent_alarm);
                break;
            case R.id.ring_setting_delte_device:
                final RingDeleteDialog ringDeleteDialog = new RingDeleteDialog();
                ringDeleteDialog.setDialogCallBack(new RingDeleteDialog.DialogCallBack() {
                    @Override
                    public void clickOk(boolean isok) {
                        if(isok) {
                            // Deleting starts a new login tagged "ring_delete" and carries the
                            // whole device; the screen closes when "rmbdy_result" arrives.
                            HomeRingClient.getInstance().setTag("ring_delete").setData(eqmentType)
                                    .equesLogin(eqmentType.getMember_id());
                        }
                    }
                });
                ringDeleteDialog.show(getFragmentManager(),"ringDeleteDialog");
                break;
            case R.id.ll_ring_name:
                // The dialog opens with the current title filled in.
                final RingUpdateNameDialog ringUpdateNameDialog = RingUpdateNameDialog.newInstance(eqmentType.getTitle());
                ringUpdateNameDialog.setDialogCallBack(new RingUpdateNameDialog.DialogCallBack() {
                    @Override
                    public void clickOk(String name) {
                        // The doorbell is renamed as the device list renames it. The name shows
                        // when the cloud confirms.
                        mnick = name;
                        ServerClient.newInstance().EditEqmInfo(name, 1, eqmentType, null);
                    }

                    @Override
                    public void clickNo() {
                    }
                });
                ringUpdateNameDialog.show(getFragmentManager(),"ringUpdateNameDialog");
                break;
            default:
                break;
        }
    }

    /**
     * Nick and id come from eqmentType, and the rest comes from the device info. For light and
     * alarm, 0 and 1 set both the text and the switch, and any other value leaves them as they
     * were. setListener runs last, so the switches are enabled only after they show the device's
     * state.
     */
    private void setData(RingDeviceInfo ringDeviceInfo){
        ring_setting_nick.setText(eqmentType.getTitle());
        ring_setting_device_id.setText(eqmentType.getEqmnumber());
        ring_setting_device_wifi.setText(ringDeviceInfo.getWifi_config());
        ring_setting_device_vesion.setText("当前设备版本号: "+ringDeviceInfo.getSw_version());

        switch (ringDeviceInfo.getDb_light_enable()){
            case 0:
                ring_setting_device_light_state.setText("已关闭");
                ring_setting_device_light_sb.setOpened(false);
                break;
            case 1:
                ring_setting_device_light_state.setText("已开启");
                ring_setting_device_light_sb.setOpened(true);
                break;
            default:
                break;
        }
        switch (ringDeviceInfo.getAlarm_enable()){
            case 0:
                ring_setting_device_check_state.setText("已关闭");
                ring_setting_device_check_sb.setOpened(false);
                break;
            case 1:
                ring_setting_device_check_state.setText("已开启");
                ring_setting_device_check_sb.setOpened(true);
                break;
            default:
                break;
        }
        setDoorRing(ringDeviceInfo.getDoorbell_ring());
        setListener();
    }

    /**
     * Each toggle moves the switch at once and sends 1 or 0 for the store id; the state text
     * changes only when the matching result event reports success.
     */
    void setListener(){
        ring_setting_device_light_sb.setEnabled(true);
        ring_setting_device_check_sb.setEnabled(true);
        ring_setting_device_light_sb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                HomeRingClient.getInstance().equesSetDoorbellLight(eqmentType.getStore_id(),1);
                Log.e("========门铃灯","toggleToOn");
            }
            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                HomeRingClient.getInstance().equesSetDoorbellLight(eqmentType.getStore_id(),0);
                Log.e("========门铃灯","toggleToOff");
            }
        });
        ring_setting_device_check_sb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                HomeRingClient.getInstance().equesSetPirEnable(eqmentType.getStore_id(),1);
                Log.e("========人体检测","toggleToOn");
            }
            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                HomeRingClient.getInstance().equesSetPirEnable(eqmentType.getStore_id(),0);
                Log.e("========人体检测","toggleToOff");
            }
        });
    }

    /**
     * Codes 0–2 map to fixed ring names. Code 3 uses the custom name from ringDeviceInfo, and
     * leaves the text unchanged while no device info has arrived (the bell is offline). Any other
     * code leaves the text unchanged but is still stored.
     */
    public void setDoorRing(int code){
        switch (code){
            case 0:
                ring_setting_device_doorbell_ring.setText("铃声一");
                break;
            case 1:
                ring_setting_device_doorbell_ring.setText("铃声二");
                break;
            case 2:
                ring_setting_device_doorbell_ring.setText("铃声三");
                break;
            case 3:
                if (ringDeviceInfo != null) {
                    ring_setting_device_doorbell_ring.setText(ringDeviceInfo.getDoorbell_ring_name());
                }
                break;
            default:
                break;
        }
        // The code is saved even when nothing is shown for it, so the stored value always matches
        // the last code passed in.
        SharedPreUtil.put(this,"ring_voice_setting",code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if(requestCode == 100){
                // With nothing stored yet, the default -1 falls through the switch and leaves the
                // text unchanged, and -1 is written back.
                int ring_setting_code = (Integer)SharedPreUtil.get(this,"ring_voice_setting",-1);
                setDoorRing(ring_setting_code);
            }
        }
    }


    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Events with cls "setnick" are ignored; the others are dispatched by cls. For device info,
     * the dialog closes even when the data is null, but the views are then left unfilled.
     */
    public void onEventMainThread(NoticeEvent event){
        if(!event.getCls().equals("setnick")){
            if (event.getCls().equals("deviceinfo_result")){
                Log.e("========收到设备详情","");
                zDialong.dismiss();
                JSONObject jsonObject = (JSONObject) event.getData();
                if(jsonObject != null){
                    ringDeviceInfo = new Gson().fromJson(jsonObject.toString(), RingDeviceInfo.class);
                    setData(ringDeviceInfo);
                }
            }else if(event.getCls().equals("alarm_enable_result")){
                Log.e("========人体检测状态","");
                JSONObject jsonObject = (JSONObject) event.getData();
                RingPerson_doorRingStatus ringPerson_doorRingStatus = new Gson().fromJson(jsonObject.toString(), RingPerson_doorRingStatus.class);
                // A result of 1 counts as success, and the text follows the switch's current
                // position. On any other result the switch stays where the user moved it and only
                // a toast is shown.
                if(ringPerson_doorRingStatus.getResult() == 1) {
                    if (ring_setting_device_check_sb.isOpened()) {
                        ring_setting_device_check_state.setText("已开启");
                    } else {
                        ring_setting_device_check_state.setText("已关闭");
                    }
                }else {
                    ToastUtil.show(this,"人体检测设置失败");
                }
            }else if(event.getCls().equals("db_light_enable_result")){
                JSONObject jsonObject = (JSONObject) event.getData();
                RingPerson_doorRingStatus Status = new Gson().fromJson(jsonObject.toString(), RingPerson_doorRingStatus.class);
                // Same rule as body detection: a result of 1 updates the text from the switch
                // position, and any other result only shows a toast.
                if(Status.getResult() == 1) {
                    if (ring_setting_device_light_sb.isOpened()) {
                        ring_setting_device_light_state.setText("已开启");
                    } else {
                        ring_setting_device_light_state.setText("已关闭");
                    }
                }else {
                    ToastUtil.show(this,"门铃灯设置失败");
                }
            }else if(event.getCls().equals("rmbdy_result")) {
                finish();
            }else if(event.getCls().equals(Constants.MSG_EDITEQMINFO_TRUE)) {
                // The title and label change only after the server confirms, using the name from
                // the last clickOk.
                eqmentType.setTitle(mnick);
                ring_setting_nick.setText(mnick);
            }else if(event.getCls().equals(Constants.MSG_EDITEQMINFO_FALSE)) {
                // On failure the event data is shown as the toast text.
                ToastUtil.show(this, event.getData().toString());
            }
        }
    }
}
