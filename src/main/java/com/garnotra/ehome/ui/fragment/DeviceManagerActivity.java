/*
 * Sends restart, shutdown and a third command to the device whose number is stored under
 * "device_number". Each is published over SocketIOUtil with setting code 12 and value 1, 0 or 2
 * respectively. One shared timestamp throttles all three buttons: a press within 30 seconds of the
 * last accepted press of any button only shows a "please wait" toast.
 */
package com.garnotra.ehome.ui.fragment;

import android.view.View;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

/**
 * 
 * 作用：设备管理
 */
public class DeviceManagerActivity extends AbsActionbarActivity implements View.OnClickListener {
	/**
	 * Time of the last accepted command. Starting at 0 lets the first press always go through.
	 */
	private long lodTime=0;
	private long time=0;
	private int msgId=1;

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_device_manager);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(getString(R.string.menu_manager));
		InitView();
	}

	private void InitView() {
		findViewById(R.id.device_manager_restart).setOnClickListener(this);
		findViewById(R.id.device_manager_shutdown).setOnClickListener(this);
		findViewById(R.id.device_manager_nures).setOnClickListener(this);
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * Empty, so no event changes this screen even though hasEventBus returns true.
	 */
	public void onEventMainThread(NoticeEvent event) {
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	public void home() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_manager_restart: // 重启
			time=System.currentTimeMillis();//当前时间
			// The limit is 30 * 1000 = 30000 ms. For example, restart at time t followed by
			// shutdown at t + 10 s shows the toast and sends nothing, while shutdown at t + 31 s
			// is sent.
			if (time-lodTime>30*1000){//2次间隔时间
				lodTime=time;
				// The device number defaults to an empty string if none is stored.
				SocketIOUtil.getInstance(mContext).pubSetting(msgId, SharedPreUtil.get(mContext, "device_number", "").toString(), 12,1,5);
			}else { 	ToastUtil.show(mContext.getApplicationContext(), "正在执行中，请稍后...");}
			break;
		case R.id.device_manager_shutdown: // 关机
			time=System.currentTimeMillis();//当前时间
			if (time-lodTime>30*1000){//2次间隔时间
				lodTime=time;
				SocketIOUtil.getInstance(mContext).pubSetting(msgId, SharedPreUtil.get(mContext, "device_number", "").toString(), 12,0,5);
			}else {	ToastUtil.show(mContext.getApplicationContext(), "正在执行中，请稍后...");}
			break;
		case R.id.device_manager_nures:
			time=System.currentTimeMillis();//当前时间
			if (time-lodTime>30*1000){//2次间隔时间
				lodTime=time;
				// The third button uses the same code 12 with value 2 and shares the same
				// throttle.
				SocketIOUtil.getInstance(mContext).pubSetting(msgId, SharedPreUtil.get(mContext, "device_number", "").toString(), 12,2,5);
			}else {	ToastUtil.show(mContext.getApplicationContext(), "正在执行中，请稍后...");}
			break;
		default:
			break;
		}
	}
}
