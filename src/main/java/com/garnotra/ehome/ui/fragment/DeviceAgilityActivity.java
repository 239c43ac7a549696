/*
 * Lets the user choose one of three sensitivity levels (1, 2, 3) for the device whose id is stored
 * under "device_id". On setup it requests the device info, and the reply arrives as a NoticeEvent
 * on the main thread, which marks the image for the current level. A tap sends the chosen level
 * through ServerClient.SetConfig under setting code 8. On the success event the level is stored in
 * the cached device info and marked, a notice tagged "DeviceMinuteActivity" is posted, the same
 * setting is published over SocketIOUtil, and the screen closes. Failure and network events show a
 * toast.
 */
package com.garnotra.ehome.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentList;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 
 * 作用：敏感度
 */
public class DeviceAgilityActivity extends AbsActionbarActivity implements View.OnClickListener {
	private ImageView infrom_max_select, infrom_zhong_select, infrom_min_select;
	/**
	 * Set to an empty EqmentList in InitView and replaced by the server's object on
	 * MSG_GETEQMINFO_TRUE, so it is non-null from setup onward.
	 */
	private EqmentList eqmentInfo;
	/**
	 * Passed to every pubSetting call here and never changed.
	 */
	private int msgId = 1;

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_lingmindu);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(getString(R.string.device_lingmindu));
		// InitView runs first so the image views exist before any reply reaches onEventMainThread.
		InitView();
		InitData();
	}

	private void InitView() {
		eqmentInfo = new EqmentList();
		infrom_max_select = (ImageView) findViewById(R.id.lingmindu_max_select);
		infrom_zhong_select = (ImageView) findViewById(R.id.lingmindu_zhong_select);
		infrom_min_select = (ImageView) findViewById(R.id.lingmindu_min_select);
		findViewById(R.id.lingmindu_max).setOnClickListener(this);
		findViewById(R.id.lingmindu_min).setOnClickListener(this);
		findViewById(R.id.lingmindu_zhong).setOnClickListener(this);
	}

	private void InitData() {
		// The device id comes from shared preferences and defaults to 0. The result arrives later
		// as a MSG_GETEQMINFO_TRUE or MSG_GETEQMINFO_FALSE event.
		ServerClient.newInstance().GetEqmInfo((Integer) SharedPreUtil.get(mContext, "device_id", 0));
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETEQMINFO_TRUE)) {
			eqmentInfo = (EqmentList) event.getData();
			// Levels map 1 to min, 2 to middle and 3 to max. Any other value leaves all images
			// unchanged. Only the matching image is set to the selected drawable, and the other
			// two are not reset here.
			switch (eqmentInfo.getEqments().getEqmagility()) {
				case 1:
					infrom_min_select.setImageResource(R.drawable.infrom_select_true);
					break;
				case 2:
					infrom_zhong_select.setImageResource(R.drawable.infrom_select_true);
					break;
				case 3:
					infrom_max_select.setImageResource(R.drawable.infrom_select_true);
					break;
			}
		} else if (event.equals(Constants.MSG_GETEQMINFO_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
		} else if (event.equals(Constants.MSG_SETBOXCONFIG_TRUE)) {
			// The event data holds the level as text. For example, "2" takes case 2: it stores 2,
			// marks the middle image and posts NoticeEvent("DeviceMinuteActivity", 2). Non-numeric
			// data makes parseInt throw NumberFormatException.
			switch (Integer.parseInt(event.getData().toString())) {
				case 1:
					eqmentInfo.getEqments().setEqmagility(1);
					infrom_min_select.setImageResource(R.drawable.infrom_select_true);
					EventBus.getDefault().post(new NoticeEvent("DeviceMinuteActivity", 1));
					break;
				case 2:
					eqmentInfo.getEqments().setEqmagility(2);
					infrom_zhong_select.setImageResource(R.drawable.infrom_select_true);
					EventBus.getDefault().post(new NoticeEvent("DeviceMinuteActivity", 2));
					break;
				case 3:
					eqmentInfo.getEqments().setEqmagility(3);
					infrom_max_select.setImageResource(R.drawable.infrom_select_true);
					EventBus.getDefault().post(new NoticeEvent("DeviceMinuteActivity", 3));
					break;
			}

			// The same level is published over the socket with the device number and setting code
			// 8, matching the SetConfig request. finish then closes the screen.
			SocketIOUtil
					.getInstance(mContext)
					.pubSetting(msgId, eqmentInfo.getEqments().getEqmnumber(), 8,
							Integer.parseInt(event.getData().toString()), 5);
			finish();
		} else if (event.equals(Constants.MSG_SETBOXCONFIG_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lingmindu_max:
				// Buttons map to the same levels as the display: max to 3, middle to 2 and min to
				// 1.
				setConfig(3);
				break;
			case R.id.lingmindu_zhong:
				setConfig(2);
				break;
			case R.id.lingmindu_min:
				setConfig(1);
				break;
		}
	}

	private void setConfig(int type) {
		// The outcome comes back as MSG_SETBOXCONFIG_TRUE or MSG_SETBOXCONFIG_FALSE. The level is
		// sent as a string under setting code 8, using the device number held in eqmentInfo at the
		// time of the tap.
		if (eqmentInfo != null) {
			ServerClient.newInstance().SetConfig(eqmentInfo.getEqments().getEqmnumber(), 8, String.valueOf(type));
		}
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	public void home() {
		this.finish();
	}

}
