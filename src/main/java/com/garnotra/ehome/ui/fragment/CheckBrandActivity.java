/*
 * Fetches the list of infrared control codes for the selected brand and lets the user try them one
 * at a time. The list arrives asynchronously through an event-bus event, and until it does, taps
 * in the test dialog do nothing. Each tap on the dialog image sends the current code over the
 * socket and opens a yes/no/cancel prompt. "No" moves to the next code, "yes" opens
 * HomeSmatrOKActivity with the current code, and "cancel" or back rewinds to the first code. The
 * zero-based index position and the one-based counter mposition are shared by these listeners and
 * normally differ by one.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Control;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class CheckBrandActivity extends AbsActionbarActivity implements OnClickListener {

	private Bundle bundle;
	private int brandId;
	private String brandStr;
	private int etype;
	private int oneId;
	private int twoId;
	private int position = 0;
	/**
	 * One-based counter shown to the user as "current/total"; it is kept at position + 1 by every
	 * step that moves or resets them.
	 */
	private int mposition = 1;
	private Animation in;
	private Animation out;
	/**
	 * Set only after a code has actually been sent, so the "no" animation and the "yes" hand-off
	 * cannot run before a code has been tried.
	 */
	private boolean isCheck = false;
	Control control;
	String[] list;
	private int msgId = 1;

	private Dialog dialog = null;
	Dialog dialogF = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.fragment_home_smart_add_one);

		setBackRes(R.drawable.actionbar_arrow_left);
		InitView();
		InitData();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
	}

	/**
	 * If there are no extras, the start button gets no listener and the ids stay 0, so InitData
	 * then requests controls with zero ids.
	 */
	private void InitView() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			brandStr = bundle.getString("brand");
			setTitle("匹配  " + brandStr);
			oneId = bundle.getInt("oneId");
			twoId = bundle.getInt("twoId");
			brandId = bundle.getInt("brandid");
			etype = bundle.getInt("etype");
			Log.e("ServerClient====================================>>" + oneId + "/" + twoId + "/"
					+ brandId);
			findViewById(R.id.smart_btn_start).setOnClickListener(this);
		}

	}

	private void InitData() {
		ServerClient.newInstance(mContext).GetControl(oneId, twoId, brandId);
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		// The control string is split on commas, and each entry is later passed to
		// Integer.parseInt, so any entry that is not a number throws when it is confirmed. A new list
		// restarts at the first code.
		if (event.equals(Constants.MSG_GETCONTROL_TRUE)) {
			control = (Control) event.getData();
			if (control != null) {
				list = control.getControl().split(",");
				Log.e("testq=========================>>" + control.toString());
				Log.e("testq=========================>>" + list.length);
			}
			position = 0;
			msgId = 1;

		} else if (event.equals(Constants.MSG_GETCONTROL_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_btn_start:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * A new dialog is built on each press of the start button. The slide-out animation starts the
	 * slide-in when it ends, so the image leaves and comes back for each new code.
	 */
	private void showDialog() {

		dialog = new Dialog(this, R.style.selectorDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_home_smart_add_check, null);
		final ImageView img_btn_smart = (ImageView) view.findViewById(R.id.qument_check);
		final TextView text_context = (TextView) view.findViewById(R.id.smart_context);
		dialog.setContentView(view);
		dialog.show();
		out = AnimationUtils.loadAnimation(this, R.anim.activity_out_to_left);
		in = AnimationUtils.loadAnimation(this, R.anim.activity_in_from_right);
		out.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_btn_smart.startAnimation(in);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves the key unconsumed, so the dialog's own back handling
				// still runs after the counters are rewound to the first code.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (CheckBrandActivity.this.dialog != null) {
						CheckBrandActivity.this.dialog.dismiss();
					}
					position = 0;
					mposition = 1;
				}

				return false;
			}

		});
		// The counter label is filled only when the list has already arrived; otherwise it keeps
		// the layout's text.
		if (list != null && list.length > 0) {
			text_context.setText("红外指令(" + mposition + "/" + list.length + ")");
		}
		img_btn_smart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null && list.length > 0) {
					// The box number comes from preferences, with "0" used when none is stored.
					String boxNum = SharedPreUtil.get(mContext, "boxNum", "0").toString();
					// Clamps both counters to the last code. For example, with 3 codes, position
					// stops at 2 and mposition at 3, so repeated taps resend the last code.
					if (position >= list.length - 1) {
						position = list.length - 1;
					}
					if (mposition >= list.length) {
						mposition = list.length;
					}
					Log.e("testq=========================>>" + position);
					Log.e("testq=========================>>" + list[position]);
					if (etype != 7) {
						SocketIOUtil.getInstance(mContext).newCheckControl(boxNum, 0,
								list[position], twoId, 0, "0", 1, 0, null);
					} else {
						// 空调：开机、制冷、25 度（状态串格式同 HomeSmartMatchControlActivity）
						SocketIOUtil.getInstance(mContext).newCheckControl(boxNum, 1,
								list[position], twoId, 0, "0", 1, 6, "25010201010102");
					}

					isCheck = true;
					showSmartDialog(img_btn_smart, text_context);

				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		if (dialogF != null && dialogF.isShowing()) {
			dialogF.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only position is rewound here. mposition is left as it was.
		position = 0;
		Log.e("no_response=========================>>" + position);
		super.onBackPressed();
	}

	private void showSmartDialog(final ImageView imageView, final TextView text_context) {

		dialogF = new Dialog(this, R.style.selectorDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_brand, null);
		TextView noView = (TextView) view.findViewById(R.id.isNo);
		TextView yesView = (TextView) view.findViewById(R.id.isYes);
		TextView cancelView = (TextView) view.findViewById(R.id.isCancel);
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.isNo:
					dialogF.dismiss();
					if (isCheck) {
						isCheck = false;
						imageView.startAnimation(out);
					}
					// Advances only while codes remain. At 3/3 the counters stay put and the label
					// is rewritten unchanged.
					if (mposition < list.length) {
						mposition++;
						position++;
					}
					text_context.setText("红外指令(" + mposition + "/" + list.length + ")");
					break;
				case R.id.isCancel:
					mposition = 1;
					position = 0;
					dialogF.dismiss();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case R.id.isYes:
					if (isCheck) {
						// 跳转
						dialogF.dismiss();
						// dialog is set here because this prompt is reached only from the image
						// inside it.
						dialog.cancel();
						Bundle bundle = new Bundle();
						bundle.putInt("smart_etype", etype);
						// The zero-based index of the accepted code goes out as smart_count, and
						// the code itself is parsed to an int as smart_controlId.
						bundle.putInt("smart_count", position);
						bundle.putString("smart_name", brandStr);
						bundle.putInt("smart_controlId", Integer.parseInt(list[position]));
						Intent intent = new Intent(CheckBrandActivity.this,
								HomeSmatrOKActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}

					break;
				}
			}
		};
		yesView.setOnClickListener(clickListener);
		noView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		dialogF.setContentView(view);
		dialogF.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
						&& dialogF != null) {
					dialogF.dismiss();
				}
				return false;
			}
		});
		dialogF.show();
	}

	@Override
	public void home() {
		if (dialogF != null && dialogF.isShowing()) {
			dialogF.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		finish();
	}
}
