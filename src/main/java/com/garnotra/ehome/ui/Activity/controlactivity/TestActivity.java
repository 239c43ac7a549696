/*
 * Offers eight buttons, one per device type, and each opens the matching control screen through an
 * explicit Intent.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.fragment.AbsFragmentActivity;

public class TestActivity extends AbsFragmentActivity {
	/**
	 * click = true makes each button's clicks reach onClick below.
	 */
	@BindView(click = true, id = R.id.touyingyi)
	private Button touyingyi;
	@BindView(click = true, id = R.id.kongtiao)
	private Button kongtiao;
	@BindView(click = true, id = R.id.dvd)
	private Button dvd;
	@BindView(click = true, id = R.id.dianshiji)
	private Button dianshiji;
	@BindView(click = true, id = R.id.jidinghe)
	private Button jidinghe;
	@BindView(click = true, id = R.id.xiaomihezi)
	private Button xiaomihezi;
	@BindView(click = true, id = R.id.gongfang)
	private Button gongfang;
	@BindView(click = true, id = R.id.fengshan)
	private Button fengshan;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_test);
		setTitle("测试");
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each known button id sets the Intent's target class, and the shared startActivity call
		// launches it. No extras are added, so screens such as TVDeviceControlActivity and
		// STBControlActivity open without a "type" extra, their eqment stays null, and their
		// controlAction sends nothing.
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.dianshiji:
			in.setClass(this, TVDeviceControlActivity.class);
			break;
		case R.id.touyingyi:
			in.setClass(this, OHPControlActivity.class);
			break;
		case R.id.dvd:// dvd
			in.setClass(this, DVDControlActivity.class);
			break;
		case R.id.jidinghe:
			in.setClass(this, STBControlActivity.class);
			break;
		case R.id.gongfang:
			in.setClass(this, QSCControlActivity.class);
			break;
		case R.id.fengshan:
			in.setClass(this, AFControlActivity.class);
			break;
		case R.id.kongtiao:
			in.setClass(this, ACControlActivity.class);
			break;
		case R.id.xiaomihezi:
			in.setClass(this, IPSTBControlActivity1.class);
			break;
		}
		startActivity(in);
	}
}
