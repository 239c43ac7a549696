/*
 * An activity that shows one list of doorbell options and records the user's pick. The
 * "title_name" extra decides both which list the adapter loads and what a tap does. For most
 * titles, a tap writes the item's code into shared preferences under a key for that title and
 * finishes with RESULT_OK. The ringtone title instead sends the code to the device through
 * HomeRingClient and waits. The outcome comes back as a "set_doorbell_ring_result" event on the
 * event bus, and only a result of 1 saves the code locally and refreshes the list.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.RingPerson_doorRingStatus;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.RingSettingAdapter;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import org.json.JSONObject;

public class HomeRingDoorRingSettingActivity extends AbsActionbarActivity {
    @BindView(id = R.id.lv_ring)
    ListView lv_ring;
    RingSettingAdapter ringSettingAdapter;
    String title;
    EqmentType eqmentType;
    /**
     * Row tapped for the ringtone request; the result event reads it later to find the code that
     * was sent.
     */
    int mposition;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_ring_door_ring_setting);
        setBackRes(R.drawable.actionbar_arrow_left);
    }

    @Override
    protected void getIntentInfo() {
        super.getIntentInfo();
        if (getIntent() != null) {
            eqmentType = (EqmentType) getIntent().getSerializableExtra("ring_data");
            // initView and handle both switch on this title, and a switch on a null String throws
            // NullPointerException.
            title = getIntent().getStringExtra("title_name");
            setTitle(title);
        }
    }

    @Override
    protected void initView() {
        ringSettingAdapter = new RingSettingAdapter(this, null, title);
        lv_ring.setAdapter(ringSettingAdapter);

        // A title that matches no case leaves the list empty, and handle ignores taps for it too.
        switch (title) {
            case "门铃声设置":
                ringSettingAdapter.loadRings();
                break;
            case "自动报警时间":
                ringSettingAdapter.loadTimes();
                break;
            case "监控灵敏度":
                ringSettingAdapter.loadLings();
                break;
            case "连拍张数":
                ringSettingAdapter.loadCameras();
                break;
            case "自动报警铃声选择":
                ringSettingAdapter.loadAlarms();
                break;
            case "报警模式":
                ringSettingAdapter.loadAlarmModes();
                break;
        }
        lv_ring.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handle(position);
            }
        });

    }

    /**
     * Maps a tapped row to the save for the current title. Every case except the ringtone one
     * saves at once and closes the screen. For example, tapping row 2 under the "自动报警时间" title
     * stores that row's code under "ring_alarm_time".
     */
    private void handle(int position) {
        switch (title) {
            case "门铃声设置":
                // Set before the request goes out, because the result event reads the item at this
                // position.
                mposition = position;
                setDoorbellRingtone(ringSettingAdapter.getItem(position).getCode());
                break;
            case "自动报警时间":
                SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_alarm_time",
                        ringSettingAdapter.getItem(position).getCode());
                setResult(RESULT_OK, null);
                finish();
                break;
            case "监控灵敏度":
                SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_alarm_ling",
                        ringSettingAdapter.getItem(position).getCode());
                setResult(RESULT_OK, null);
                finish();
                break;
            case "连拍张数":
                SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_alarm_number",
                        ringSettingAdapter.getItem(position).getCode());
                setResult(RESULT_OK, null);
                finish();
                break;
            case "自动报警铃声选择":
                SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_alarm_select",
                        ringSettingAdapter.getItem(position).getCode());
                setResult(RESULT_OK, null);
                finish();
                break;
            case "报警模式":
                SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_alarm_mode",
                        ringSettingAdapter.getItem(position).getCode());
                setResult(RESULT_OK, null);
                finish();
                break;
        }
    }

    /**
     * Only sends the code to the device; onEventMainThread writes the local preference after the
     * device confirms.
     */
    public void setDoorbellRingtone(int code) {
        HomeRingClient.getInstance().equesSetDoorbellRingtone(eqmentType.getStore_id(), code);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        if (event.getCls().equals("set_doorbell_ring_result")) {
            Log.e("========设置门铃铃声", "");
            JSONObject jsonObject = (JSONObject) event.getData();
            Gson gson = new Gson();
            RingPerson_doorRingStatus ringPerson_doorRingStatus = gson.fromJson(jsonObject.toString(), RingPerson_doorRingStatus.class);
            if (ringPerson_doorRingStatus != null) {
                // Result 1 means success; any other value shows a failure toast and keeps the
                // saved ringtone. The screen stays open either way, unlike the other titles.
                if (ringPerson_doorRingStatus.getResult() == 1) {
                    SharedPreUtil.put(HomeRingDoorRingSettingActivity.this, "ring_voice_setting",
                            ringSettingAdapter.getItem(mposition).getCode());
                    // Redraws the rows after the saved ringtone changes.
                    ringSettingAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, "设置门铃铃声失败");
                }
            }
        }

    }
}
