/*
 * Shows an installation guide whose picture depends on the device type stored in preferences under
 * "etype". The next button opens EqmentAddWifiActivity. The screen closes itself when a
 * FINISHACTIVITY event arrives on the event bus, so a later setup step can close the guide.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.SharedPreUtil;

/**
 * 安装向导
 */
public class Eqment_InstallGuideActivity extends AbsActionbarActivity implements OnClickListener {

	private Button btnNext;

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.fragment_eqment_install_guide);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(R.string.install_eqment);
		init();
	}

	private void init() {
		ImageView iv_pic = (ImageView) findViewById(R.id.install_guide_pic);
		// When nothing is stored, the default 0 falls to the default case.
		Integer etype = (Integer) SharedPreUtil.get(mContext, "etype", 0);
		// Types other than 4 and 5 keep whatever image the layout declares.
		switch (etype) {
		case 4:
			iv_pic.setImageResource(R.drawable.install_guide_menci_pic);
			break;
		case 5:
			iv_pic.setImageResource(R.drawable.install_guide_pic);
			break;
		default:
			break;
		}

		btnNext = (Button) findViewById(R.id.guide_next);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_next: {// 下一步
			startActivity(new Intent(this, EqmentAddWifiActivity.class));
			break;
		}
		}

	}

	@Override
	public void home() {
		finish();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * The guide stays on the back stack under the Wi-Fi step, so the FINISHACTIVITY notice is what
	 * removes it once setup moves on.
	 */
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("FINISHACTIVITY")) {
			finish();
		}
	}

}
