/*
 * Lets the user pick a colour for the device passed in the "eqment" extra. On start the swatch
 * shows the colour last saved in shared preferences. Each picker change tints the swatch, stores
 * the colour in colort and publishes it over the socket under the tag "IrLightChange". When an
 * event with that tag comes back, colort is saved and reposted on the EventBus under
 * DEVICE_IR_COLOR.
 */
package com.garnotra.ehome.ui.fragment;

import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.view.ColorPickerView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

import de.greenrobot.event.EventBus;

public class IrLightActivity extends AbsActionbarActivity{

	EqmentType mEqment;
	private TextView irSelectColor;   
	private ColorPickerView pickerView;
	/**
	 * Post-incremented on each publish, so the first message goes out with id 0, the next with 1,
	 * and so on.
	 */
	int msgId = 0;
	int colort = 0;

	@Override
	public void getIntentInfo() {
		mEqment = (EqmentType)getIntent().getSerializableExtra("eqment");
	}
	
	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_irlight);
		setTitle(R.string.Irlighttiaojie);
		setBackRes(R.drawable.actionbar_arrow_left);
		irSelectColor = (TextView)findViewById(R.id.ir_select_color);
		pickerView = (ColorPickerView)findViewById(R.id.colorDisk);
	}
	

	
	

	@Override
	public void initData() {
		// The contains check leaves the swatch's layout background in place when no colour has
		// been saved yet.
		if (SharedPreUtil.contains(mContext, Constants.DEVICE_IR_COLOR)) {
			int color = (int) SharedPreUtil.get(mContext, Constants.DEVICE_IR_COLOR, 0);
			irSelectColor.setBackgroundColor(color);
		}
		pickerView.setOnColorChangedListener(new ColorPickerView.ColorChangedListener() {
			@Override
			public void onChanged(int color,String colorstr) {
				colort = color;
				irSelectColor.setBackgroundColor(color);
				SocketIOUtil.getInstance(mContext).pubSetting(msgId++,0,mEqment.getEqmnumber(),10,colorstr,"IrLightChange");
			}
		});
	}

	@Override
	public void home() {
		super.home();
		finish();
	}
	
	
	@Override
	public boolean hasEventBus() {
		return true;
	}
	
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("IrLightChange")) {
			Log.e("IrLightActivity","IrLightChange");
			// Saves the colour picked most recently at the moment the event arrives.
			SharedPreUtil.put(mContext, Constants.DEVICE_IR_COLOR, colort);
			EventBus.getDefault().post(
					new NoticeEvent(Constants.DEVICE_IR_COLOR,colort));
		}
	}
	

}
