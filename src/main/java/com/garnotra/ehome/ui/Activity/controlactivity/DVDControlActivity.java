/*
 * Builds the DVD remote on top of the shared control screen. It hides the extension panel and
 * inflates a three-button strip into the upper key area. It also listens to the direction pad.
 * Every button or pad direction becomes an integer command for controlAction. That method
 * publishes it through SocketIOUtil.pubIrCmd, together with the box number, control id and
 * equipment id of the device passed in the "type" extra, plus a running message id.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.view.ControlImageView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * DVD 遥控：电源 1、开关仓 17、停止 12；方向盘中间播放 9，左快退 8，右快进 10。
 */
public class DVDControlActivity extends DeviceAllControlActivity implements ControlImageView.SwitchOnclickListener {

	@BindView(id = R.id.control_konghi)
	public ControlImageView control_konghi;

	public LinearLayout control_dvd_power, control_dvd_open, control_dvd_stop;

	private Eqment eqment;

	/**
	 * Starts at 0 for each new screen and goes up by one per command sent, so the first command
	 * carries 0 and the next carries 1.
	 */
	private int msgId;

	@Override
	public void setRootView() {
		super.setRootView();
		setTitle("DVD");
		setBackRes(R.drawable.actionbar_arrow_left);
	}

	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		// The extra may be missing; then the title stays "DVD" and no command is ever sent.
		eqment = (Eqment) getIntent().getSerializableExtra("type");
		if (eqment != null)
			setTitle(eqment.getTitle());
	}

	@Override
	public void initView() {
		super.initView();
		// The DVD remote has no extension panel, so it is hidden entirely.
		setExtendVisible(View.GONE);
		// Inflated with no parent, so it gets explicit full-width, wrap-height layout params
		// before it is added to the key area.
		View view = LayoutInflater.from(this).inflate(R.layout.control_dvd_layout_up, null);
		control_dvd_power = (LinearLayout) view.findViewById(R.id.control_dvd_power);
		control_dvd_open = (LinearLayout) view.findViewById(R.id.control_dvd_open);
		control_dvd_stop = (LinearLayout) view.findViewById(R.id.control_dvd_stop);
		control_dvd_power.setOnClickListener(this);
		control_dvd_open.setOnClickListener(this);
		control_dvd_stop.setOnClickListener(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		control_kongzhi_menu.addView(view);
		typeImage.setImageResource(R.drawable.home_mode_dvd);
		control_konghi.setSwitchOnclickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its panel-handle ids first; the DVD ids fall through there and
		// are matched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.control_dvd_power:
			controlAction(1);
			break;
		case R.id.control_dvd_open:
			controlAction(17);
			break;
		case R.id.control_dvd_stop:
			controlAction(12);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSwitch(int direction) {
		// Any direction value not listed falls to default and sends nothing.
		switch (direction) {
		case ControlImageView.OK:
			controlAction(9);
			break;
		case ControlImageView.LEFT:
			controlAction(8);
			break;
		case ControlImageView.RIGHT:
			controlAction(10);
			break;
		default:
			break;
		}
	}

	/**
	 * 没有设备信息时不发送指令
	 */
	private void controlAction(int controlAction) {
		// The log is written even when eqment is null and nothing is sent.
		Log.e("dvd-----指令动作：" + controlAction);
		if (eqment == null)
			return;
		// msgId++ passes the current value and then increments, so each command carries a distinct
		// id within this screen.
		SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction,
				eqment.getControlId(), eqment.getEqmId());
	}
}
