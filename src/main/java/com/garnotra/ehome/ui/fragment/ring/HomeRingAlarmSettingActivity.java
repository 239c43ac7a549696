/*
 * Loads, shows and saves a doorbell device's alarm settings. initView asks HomeRingClient for the
 * current settings using the store id from the intent. The reply arrives as a NoticeEvent with
 * class "alarm_get_result", is parsed with Gson, and goes through setData, which fills the fields
 * and labels and seeds five SharedPreUtil keys. Each row opens HomeRingDoorRingSettingActivity
 * under its own request code, and onActivityResult reads the matching key back. Save sends all
 * fields through edit, and an "alarm_set_result" event closes the screen.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.RingAlarmSetting;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.json.JSONObject;

/**
 * @Description 报警设置
 */
public class HomeRingAlarmSettingActivity extends AbsActionbarActivity
		implements View.OnClickListener {

	@BindView(click = true, id = R.id.ll_ring_settting_time)
	LinearLayout ll_ring_settting_time;

	@BindView(id = R.id.ring_settting_time)
	TextView ring_settting_time;

	@BindView(click = true, id = R.id.ll_ring_settting_ling)
	LinearLayout ll_ring_settting_ling;

	@BindView(id = R.id.ring_settting_ling)
	TextView ring_settting_ling;

	@BindView(click = true, id = R.id.ll_ring_settting_number)
	LinearLayout ll_ring_settting_number;

	@BindView(id = R.id.ring_settting_number)
	TextView ring_settting_number;

	@BindView(click = true, id = R.id.ll_ring_settting_voice)
	LinearLayout ll_ring_settting_voice;

	@BindView(id = R.id.ring_settting_voice)
	TextView ring_settting_voice;

	@BindView(id = R.id.ring_settting_voice_seekbar)
	SeekBar ring_settting_voice_seekbar;

	@BindView(click = true, id = R.id.ll_ring_settting_mode)
	LinearLayout ll_ring_settting_mode;

	@BindView(id = R.id.ring_settting_mode)
	TextView ring_settting_mode;

	/**
	 * Null until the first "alarm_get_result" reply is parsed; onClick and edit do nothing while
	 * it is null, so no row opens and nothing is sent before the device settings are shown.
	 */
	RingAlarmSetting mRingAlarmSetting;
	/**
	 * These fields are the values edit sends. Each one changes only through its setter, setData
	 * or, for voice_num, the seek bar.
	 */
	private int setting_time;
	private int sense_sensitivity;
	private int voice_num;
	private int capture_num;
    /**
     * Starts at 0, which setFormat treats as the first of its two modes.
     */
    private int mformat = 0;
    private int ringtone;
    EqmentType eqmentType;

	@Override
	public void onClick(View v) {
		if (mRingAlarmSetting != null) {
			switch (v.getId()) {
			// Request codes pair with the preference keys read in onActivityResult: 100 time, 200
			// sensitivity, 300 capture count, 400 ringtone, 500 mode. If a code or key changes,
			// change it in both places.
			case R.id.ll_ring_settting_time:
				Intent intent1 = new Intent(this,
						HomeRingDoorRingSettingActivity.class);
				intent1.putExtra("title_name", "自动报警时间");
				startActivityForResult(intent1, 100);
				break;
			case R.id.ll_ring_settting_ling:
				Intent intent2 = new Intent(this,
						HomeRingDoorRingSettingActivity.class);
				intent2.putExtra("title_name", "监控灵敏度");
				startActivityForResult(intent2, 200);
				break;
			case R.id.ll_ring_settting_number:
				Intent intent3 = new Intent(this,
						HomeRingDoorRingSettingActivity.class);
				intent3.putExtra("title_name", "连拍张数");
				startActivityForResult(intent3, 300);
				break;
			case R.id.ll_ring_settting_voice:
				Intent intent4 = new Intent(this,
						HomeRingDoorRingSettingActivity.class);
				intent4.putExtra("title_name", "自动报警铃声选择");
				startActivityForResult(intent4, 400);
				break;
			case R.id.ll_ring_settting_mode:
				Intent intent5 = new Intent(this,
						HomeRingDoorRingSettingActivity.class);
				intent5.putExtra("title_name", "报警模式");
				startActivityForResult(intent5, 500);
				break;
			}
		}
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	public void home() {
		super.home();
		finish();
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_home_ring_alarm_setting);
		setTitle("报警设置");
		setBackRes(R.drawable.actionbar_arrow_left);
		addMenuTextItme(R.string.user_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit();
			}
		});
	}

	/**
	 * Sends whatever the fields hold at this moment; nothing is sent until the device settings
	 * have arrived through setData.
	 */
	public void edit() {
		if (mRingAlarmSetting == null) {
			return;
		}
		// The argument order is store id, time, sensitivity, ringtone, volume, capture count,
		// format; ringtone comes before voice_num here.
		HomeRingClient.getInstance().equesSetDevicePirInfo(eqmentType.getStore_id(),
				setting_time, sense_sensitivity, ringtone, voice_num,
				capture_num, mformat);
	}

	@Override
	protected void getIntentInfo() {
		// The store id from this extra is used for both the get and set calls, so it must be read
		// before initView runs.
		eqmentType = (EqmentType) getIntent().getSerializableExtra("ring_data");
	}

	@Override
	protected void initView() {
		ring_settting_voice_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						Log.e("===onProgressChanged", progress + "");
						// A progress of 0 is sent as 1, so the smallest volume edit sends is 1.
						// setProgress in setData also reaches this listener with fromUser false,
						// so a loaded volume of 0 is clamped too.
						if (progress == 0) {
							progress = 1;
						}
						voice_num = progress;
					}
				});
		// Only sends the request; the fields are filled later, when the reply event reaches
		// onEventMainThread.
		equesGetDevicePirInfo();
	}

	public void equesGetDevicePirInfo() {
		HomeRingClient.getInstance().equesGetDevicePirInfo(eqmentType.getStore_id());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves both the field and its label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// -1 comes back only when the key is missing; setData writes all five keys before
				// any row can be opened.
				int ring_alarm_time = (Integer) SharedPreUtil.get(this,
						"ring_alarm_time", -1);
				setSense_time(ring_alarm_time);
				break;
			case 200:
				int ring_alarm_ling = (Integer) SharedPreUtil.get(this,
						"ring_alarm_ling", -1);
				setSense_sensitivity(ring_alarm_ling);
				break;
			case 300:
				int ring_alarm_number = (Integer) SharedPreUtil.get(this,
						"ring_alarm_number", -1);
				setCapture_num(ring_alarm_number);
				break;
			case 400:
				int ring_alarm_select = (Integer) SharedPreUtil.get(this,
						"ring_alarm_select", -1);
				setRingtone(ring_alarm_select);
				break;
			case 500:
				int ring_alarm_mode = (Integer) SharedPreUtil.get(this,
						"ring_alarm_mode", -1);
				setFormat(ring_alarm_mode);
				break;
			}
		}
	}

    private void setSense_time(int time) {
        this.setting_time = time;
        // For example, 30 is shown as "30秒".
        ring_settting_time.setText(time + "秒");
    }

        private void setSense_sensitivity(int Sense_sensitivity) {
        this.sense_sensitivity = Sense_sensitivity;
        // Only 1 gets the first label; any other value, including -1, gets the second.
        if (Sense_sensitivity == 1) {
                ring_settting_ling.setText("高");
            } else {
                ring_settting_ling.setText("低");
            }
    }

            private void setRingtone(int Ringtone) {
        this.ringtone = Ringtone;
        // Values 1 to 6 each set a label; any other value is still stored and sent but leaves the
        // old label in place.
        switch (Ringtone) {
            case 1:
                ring_settting_voice.setText("你是谁呀");
                    break;
            case 2:
                ring_settting_voice.setText("嘟嘟声");
                    break;
            case 3:
                ring_settting_voice.setText("警报声");
                    break;
            case 4:
                ring_settting_voice.setText("尖啸声");
                    break;
            case 5:
                ring_settting_voice.setText("静音");
                    break;
            case 6:
                ring_settting_voice.setText("自定义");
                    break;
        }
    }

    private void setCapture_num(int num) {
        this.capture_num = num;
        ring_settting_number.setText(num + " 张");
    }

    private void setFormat(int format) {
        this.mformat = format;
        // 0 shows the first label; any other value, including -1, shows the second.
        if(format == 0){
            ring_settting_mode.setText("抓拍");
        }else{
            ring_settting_mode.setText("录像");
        }
    }

                /**
                 * Writes each device value to the same keys onActivityResult reads, then runs it
                 * through the setters so the fields and labels match. Volume goes straight to the
                 * field and the seek bar.
                 */
                private void setData(RingAlarmSetting ringAlarmSetting) {
        mRingAlarmSetting = ringAlarmSetting;
        SharedPreUtil.put(this, "ring_alarm_time",
                mRingAlarmSetting.getSense_time());
        SharedPreUtil.put(this, "ring_alarm_ling",
                mRingAlarmSetting.getSense_sensitivity());
        SharedPreUtil.put(this, "ring_alarm_select",
                mRingAlarmSetting.getRingtone());
        SharedPreUtil.put(this, "ring_alarm_number",
                mRingAlarmSetting.getCapture_num());
        SharedPreUtil
                .put(this, "ring_alarm_mode", mRingAlarmSetting.getFormat());

        setSense_time(mRingAlarmSetting.getSense_time());
        setSense_sensitivity(mRingAlarmSetting.getSense_sensitivity());
        setRingtone(mRingAlarmSetting.getRingtone());
        setCapture_num(mRingAlarmSetting.getCapture_num());
        setFormat(mRingAlarmSetting.getFormat());

        voice_num = mRingAlarmSetting.getVolume();
        // Changing the progress calls onProgressChanged, which can rewrite voice_num (0 becomes
        // 1).
        ring_settting_voice_seekbar.setProgress(voice_num);
    }

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.getCls().equals("alarm_get_result")) {
			Log.e("========获取PIR", String.valueOf(event.getData()));
			// The payload is cast to JSONObject; a null payload is ignored, so the screen stays
			// empty.
			JSONObject jsonObject = (JSONObject) event.getData();
			if (jsonObject != null) {
				Gson gson = new Gson();
				// Gson fills RingAlarmSetting by matching JSON field names, and re-serialising
				// through toString is how the org.json object gets into Gson.
				RingAlarmSetting ringAlarmSetting = gson.fromJson(
						jsonObject.toString(), RingAlarmSetting.class);
				if (ringAlarmSetting != null) {
					setData(ringAlarmSetting);
				}
			}
		} else if (event.getCls().equals("alarm_set_result")) {
			// The set reply is taken as the end of a save, so the screen closes whatever the reply
			// holds.
			finish();
		}
	}
}
