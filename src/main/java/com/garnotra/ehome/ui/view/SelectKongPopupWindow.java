/*
 * Popup for editing an air conditioner status held as a 14-character string of seven two-character
 * pairs. Pair 0 (chars 0-2) is the temperature as a hex code, pair 4 (chars 8-10) the switch and
 * pair 6 (chars 12-14) the mode. The constructor takes the device status if it has 14 characters,
 * splits it to set the switch, mode and temperature display, and loads the mode list on an io
 * thread into the grid adapter on the main thread. The minus and plus buttons, the switch and grid
 * clicks each splice a new pair into mtext. OK copies mtext into the static meqment, while cancel
 * leaves it unchanged.
 */
package com.garnotra.ehome.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ACMode;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.handle.HandleKong;
import com.garnotra.ehome.ui.adapter.ACModeAdapter;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectKongPopupWindow extends PopupWindow implements
		View.OnClickListener, SlideButton.OnToggleStateChangeListener,
		AdapterView.OnItemClickListener {

	/**
	 * Static handle to a popup. getInstance overwrites it, show sets it only when empty, and
	 * dismissal clears it only if it still points to the dismissed popup.
	 */
	private static SelectKongPopupWindow instance = null;

	private View mMenuView;

	private GridView mode_grid;

	private SlideButton mode_open;

	private TextView mode_ok;

	private Activity context;

	/**
	 * Default status, used when no device or a status of another length is given.
	 */
	private String mtext = "19010201000101";

	String[] textList = null;

	private TextView mode_cancel;

	private TextView mode_add_false;

	private TextView mode_add_true;

	/**
	 * Mirrors pair 6; "01" blocks temperature changes.
	 */
	private String defaultmode = "01";

	/**
	 * Mirrors pair 4; "00" blocks temperature and mode changes.
	 */
	private String defaultopen = "00";

	private TextView mode_add_text;

	/**
	 * Static, so it is shared by all instances. OK writes to the eqment of the latest constructor
	 * call, and to none when that call passed none.
	 */
	private static Eqment meqment;

	/**
	 * Shown temperature; setTemp keeps it from 19 to 30.
	 */
	int temp = 25;

	int mode = 4;

	/**
	 * Builds a new popup on every call and replaces instance, even if an earlier one is still
	 * showing.
	 */
	public static SelectKongPopupWindow getInstance(Activity context,
			Eqment eqment) {
		instance = new SelectKongPopupWindow(context, eqment);
		return instance;
	}

	ACModeAdapter adapter;

	public SelectKongPopupWindow(Activity context, Eqment eqment) {
		super(context);
		this.context = context;
		meqment = eqment;
		// A status of any other length is ignored, so mtext always has 14 characters from here on.
		if (eqment != null) {
			if (eqment.getStatus().length() == 14) {
				mtext = eqment.getStatus();
			}
		}
		// Because mtext has 14 characters here, textList is always filled before setUI reads it.
		spiltString(mtext);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_acdtetail, null);
		mode_grid = (GridView) mMenuView.findViewById(R.id.mode_grid);
		mode_open = (SlideButton) mMenuView.findViewById(R.id.mode_open);
		mode_ok = (TextView) mMenuView.findViewById(R.id.mode_ok);
		mode_cancel = (TextView) mMenuView.findViewById(R.id.mode_cancel);
		mode_add_false = (TextView) mMenuView.findViewById(R.id.mode_add_false);
		mode_add_true = (TextView) mMenuView.findViewById(R.id.mode_add_true);
		mode_add_text = (TextView) mMenuView.findViewById(R.id.mode_add_text);
		setUI(textList);
		// Starts from the same status string that onItemClick later passes to adapter.update.
		adapter = new ACModeAdapter(context, mtext);
		mode_grid.setAdapter(adapter);
		// 事件捕获
		mode_open.setOnToggleStateChangeListener(this);
		mode_cancel.setOnClickListener(this);
		mode_grid.setOnItemClickListener(this);
		mode_ok.setOnClickListener(this);
		mode_add_false.setOnClickListener(this);
		mode_add_true.setOnClickListener(this);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化背景ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.common_color_black_4));
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 解决 虚拟键盘挡住popupwidow的方法
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.setOnDismissListener(new poponDismissListener());

		// 请求数据
		HandleKong.getacModes().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ArrayList<ACMode>>() {
					@Override
					public void call(ArrayList<ACMode> acModes) {
						adapter.addAll(acModes);
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Only a 14-character string is split; otherwise textList keeps its value. Example:
	 * "19010201000101" gives 19, 01, 02, 01, 00, 01, 01.
	 */
	private void spiltString(String text) {
		if (!TextUtils.isEmpty(text) && text.length() == 14) {
			textList = new String[text.length() / 2];
			for (int i = 0; i < textList.length; i++) {
				textList[i] = text.substring(i * 2, i * 2 + 2);
			}
			Log.e("------------------------textList:" + textList.toString());
		}
	}

	/**
	 * If instance already holds another popup, that popup is shown and this one is not.
	 */
	public void show(View view) {
		if (instance == null) {
			instance = this;
		}
		instance.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.4f);
	}

	// 弹出popupWindow消失后背景变亮
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			// The check stops this popup from clearing a newer one registered by getInstance.
			if (instance == SelectKongPopupWindow.this) {
				instance = null;
			}
		}
	}

	private void setUI(String[] textList) {
		if (textList != null) {
			// Only "01" turns the switch on; any other pair leaves it off.
			if (textList[4].equals("01")) {
				mode_open.setToggleState(true);
			} else {
				mode_open.setToggleState(false);
			}
			defaultopen = textList[4];
			defaultmode = textList[6];
			// getTemp also stores the value in temp, so setTemp steps from the shown number.
			mode_add_text.setText(getTemp(textList) + "");
		}
	}

	/**
	 * Reads pair 0 as a hex temperature code: "13" to "1e" map to 19 to 30, e.g. "1a" gives 26,
	 * and any other code gives 25.
	 */
	private int getTemp(String[] textList) {
		if (textList == null) {
			textList[0] = "19";
		}
		switch (textList[0]) {
		case "13":
			temp = 19;
			break;
		case "14":
			temp = 20;
			break;
		case "15":
			temp = 21;
			break;
		case "16":
			temp = 22;
			break;
		case "17":
			temp = 23;
			break;
		case "18":
			temp = 24;
			break;
		case "19":
			temp = 25;
			break;
		case "1a":
			temp = 26;
			break;
		case "1b":
			temp = 27;
			break;
		case "1c":
			temp = 28;
			break;
		case "1d":
			temp = 29;
			break;
		case "1e":
			temp = 30;
			break;
		default:
			temp = 25;
			break;
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_add_false:
			setTemp(false);
			break;
		case R.id.mode_add_true:
			setTemp(true);
			break;
		case R.id.mode_cancel:
			dismiss();
			break;
		// Edits live only in mtext until this point, so cancel or closing any other way leaves the
		// device status as it was.
		case R.id.mode_ok:
			if (meqment != null) {
				meqment.setStatus(mtext);
			}
			dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * The switch check comes before the mode check, so when both block, only the switch message is
	 * shown.
	 */
	private void setTemp(boolean isadd) {
		if (defaultopen.equals("00")) {
			ToastUtil.getInstance(context).show("开关为关的情况下不能设置");
		} else {
			if (defaultmode.equals("01")) {
				ToastUtil.getInstance(context).show("自动模式下不能调节温度");
			} else {
				if (isadd) {
					// At the 30 and 19 limits, the display is refreshed and mtext keeps its code.
					if (temp == 30) {
						mode_add_text.setText(String.valueOf(temp));
					} else {
						mode_add_text.setText(String.valueOf(++temp));
						Log.e("------------------------temp:" + temp);
						// Integer.toHexString of 19 to 30 gives two characters, "13" to "1e", so
						// mtext keeps 14 characters; 25 to 26 writes "1a".
						replaceString(Integer.toHexString(temp), 0, 2);
					}
				} else {
					if (temp == 19) {
						mode_add_text.setText(String.valueOf(temp));
					} else {
						mode_add_text.setText(String.valueOf(--temp));
						Log.e("------------------------temp:" + temp);
						replaceString(Integer.toHexString(temp), 0, 2);
					}
				}
			}
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Only pair 4 of mtext and defaultopen change; the mode and temperature are kept.
	 */
	@Override
	public void onToggleStateChange(boolean isOpen) {
		if (isOpen) {
			defaultopen = "01";
		} else {
			defaultopen = "00";
		}
		if (defaultopen.equals("00")) {
			replaceString("00", 8, 10);
		} else {
			replaceString("01", 8, 10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (defaultopen.equals("00")) {
			ToastUtil.getInstance(context).show("开关为关的情况下不能设置");
		} else {
			// The mode code must have two characters for mtext to keep its length of 14.
			defaultmode = adapter.getItem(position).getMode_zhiling();
			replaceString(defaultmode, 12, 14);
			adapter.update(position, mtext);
		}
	}

	/**
	 * Replaces the characters from start to end with newChar. Example: replaceString("1a", 0, 2)
	 * on "19010201000101" gives "1a010201000101".
	 */
	private void replaceString(String newChar, int start, int end) {
		mtext = mtext.substring(0, start) + newChar
				+ mtext.substring(end, mtext.length());
		Log.e("------------------------mtext:" + mtext);
	}

}
