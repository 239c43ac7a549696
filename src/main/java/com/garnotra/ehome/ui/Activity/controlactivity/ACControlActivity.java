/*
 * Lets the user control an air conditioner, using AbsFragmentActivity's hooks in order:
 * setRootView sets the layout, getIntentInfo reads the Eqment from the "type" extra, and initData
 * loads the last temperature from shared preferences. Each button press sends an IR air command
 * through SocketIOUtil with the device's control id, box number and equipment id, together with
 * the current mode and temperature. The power flag and the mode exist only in fields, starting as
 * off and 2. The temperature is saved under "airTemp" on each up or down press.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.fragment.AbsFragmentActivity;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * 空调控制界面
 * */
public class ACControlActivity extends AbsFragmentActivity {

	@BindView(id = R.id.control_ac_type_image)
	private ImageView control_ac_type_image;
	
	@BindView(id = R.id.control_ac_type_show)
	private TextView control_ac_type_show;
	
	@BindView(id = R.id.control_ac_temp_show)
	private TextView control_ac_temp_show;
	
	@BindView(click = true ,id = R.id.control_ac_power)
	private LinearLayout control_ac_power;
	
	@BindView(click = true ,id = R.id.control_ac_hot)
	private LinearLayout control_ac_hot;
	
	@BindView(click = true ,id = R.id.control_ac_cold)
	private LinearLayout control_ac_cold;
	
	@BindView(click = true ,id = R.id.control_ac_temp_add)
	private LinearLayout control_ac_temp_add;
	
	@BindView(click = true ,id = R.id.control_ac_temp_down)
	private LinearLayout control_ac_temp_down;
	
	private Eqment eqment;
	
	/**
	 * It is kept between 19 and 30 by makeTempUpADown, but initData shows whatever value is
	 * stored, or 25 if none is.
	 */
	private int tempValue;//默认的温度
	
	/**
	 * This is a local guess and is not read back from the device. It flips only after each power
	 * command is sent.
	 */
	private boolean ispower_open = false;//默认为关闭状态
	
	private int mode = 2;//默认为制冷状态
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_accontrolactivity);
		setBackRes(R.drawable.actionbar_arrow_left);
	}
	
	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		eqment = (Eqment) getIntent().getSerializableExtra("type");
		if(eqment!=null)
			setTitle(eqment.getTitle());
	}

	@Override
	public void initData() {
		// The cast expects an Integer back, with 25 given as the default.
		tempValue = (Integer) SharedPreUtil.get(mContext, "airTemp", 25);
		control_ac_temp_show.setText(tempValue+"");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without an Eqment from the intent, every click is ignored, since each command needs its
		// ids.
		if(eqment!=null){
			switch (v.getId()) {
			case R.id.control_ac_power://点击开关机
				// The flag is inverted, so when it is off this sends an on command.
				makeOpenAClose(ispower_open ? false : true);
				break;
			case R.id.control_ac_hot://点击制热
				makeColdAHot(true);
				break;
			case R.id.control_ac_cold://点击制冷
				makeColdAHot(false);
				break;
			case R.id.control_ac_temp_add://温度上升和下降
				makeTempUpADown(true);
				break;
			case R.id.control_ac_temp_down:
				makeTempUpADown(false);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Command 6 with 1 for on and 0 for off. The state flag changes only after the command is
	 * sent. Temperature is the shown value.
	 */
	private void makeOpenAClose(boolean isopen){
		if(isopen){
			SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 1, mode, eqment.getControlId(), eqment.getBoxnumber(), 1, tempValue, eqment.getEqmId());
		}else{
			SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 0, mode, eqment.getControlId(), eqment.getBoxnumber(), 1, tempValue, eqment.getEqmId());
		}
		ispower_open = isopen;
	}
	
	/**
	 * Mode 5 goes with the hot label and mode 2 with the cold label. The label and icon change
	 * before command 8 is sent, which carries the mode as both its value and its mode.
	 */
	private void makeColdAHot(boolean ishot){
		if(ishot){
			mode = 5;
			control_ac_type_show.setText("制热");
			control_ac_type_image.setImageResource(R.drawable.control_ac_state_hot);
		}else{
			mode = 2;
			control_ac_type_show.setText("制冷");
			control_ac_type_image.setImageResource(R.drawable.control_ac_state_cold);
		}
		SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(), eqment.getBoxnumber(), 1, tempValue, eqment.getEqmId());
	}
	
	private void makeTempUpADown(boolean isUp){
		// The temperature is re-read from the displayed text, so the screen is the source of
		// truth. The text is always an integer, because only initData and this method set it.
		tempValue = Integer.parseInt(control_ac_temp_show.getText().toString());
		int key;
		if(isUp){
			key = 1;
			// At 25, pressing up gives 26. At 30, pressing up stays at 30 and still saves and
			// sends. Pressing down stops at 19 in the same way.
			if(tempValue<30){
				tempValue++;
				SharedPreUtil.put(mContext, "airTemp",tempValue);
			}else{
				tempValue = 30;
				SharedPreUtil.put(mContext, "airTemp",tempValue);
			}
		}else{
			key = 2;
			if(tempValue>19){
				tempValue--;
				SharedPreUtil.put(mContext, "airTemp",tempValue);
			}else{
				tempValue = 19;
				SharedPreUtil.put(mContext, "airTemp",tempValue);
			}
		}
		control_ac_temp_show.setText(tempValue+"");
		// The key (1 for up, 2 for down) is the command, and tempValue is passed both as the value
		// and as the temperature.
		SocketIOUtil.getInstance(mContext).pubAirIrCmd(key, tempValue, mode, eqment.getControlId(), eqment.getBoxnumber(), 1, tempValue, eqment.getEqmId());
	}
	
	@Override
	public void home() {
		super.home();
		finish();
	}
	
}
