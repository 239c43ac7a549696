/*
 * Verification-code screen shared by registration and password recovery, chosen by the host
 * LoginActivity's mYzmType. When the view is created, a 60-second countdown starts. It keeps the
 * resend button unclickable and shows the seconds left. The confirm button becomes clickable once
 * four characters are typed, and it submits either Register or Recovery with the host's stored
 * name and password. Server replies arrive as NoticeEvents on the main thread. They dismiss the
 * progress dialog, show errors, restart the countdown after a resend, or move on to login.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.LoginActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.KeyboardUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class YanzhengmaFragment extends AbsActionbarFragment<LoginActivity>
		implements View.OnClickListener {

	private EditText mCodeView;
	private LoginActivity mActitvity;
	ZDialong dd;
	private TextView yzm_btn_once ;
	private TextView yzm_btn_yes ;
	/**
	 * Runs for 60000 ms with a tick every 1000 ms; the same instance is restarted after each
	 * successful resend.
	 */
	MyTimer myTimer = new MyTimer(60000, 1000);

	public static YanzhengmaFragment newInstance() {
		return new YanzhengmaFragment();
	}

	public View onCreateView(Bundle savedInstanceState, ViewGroup container,
			LayoutInflater inflater) {
		// This overload takes the inflater last and inflates with no parent.
		return inflater.inflate(R.layout.fragment_verify_code, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActitvity = (LoginActivity) getActivity();
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(R.string.yanzhenma);
		InitView(view);
		InitData();
	}

	private void InitView(View view) {
		dd = ZDialong.getInstance(mContext);
		mCodeView = (EditText) view.findViewById(R.id.verify_edit_code);
		mCodeView.requestFocus();
		mCodeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an exact length of four makes confirm clickable. Nothing sets it back, so
				// once four characters have been typed it stays clickable even if some are
				// deleted.
				if (s.length() == 4) {
					yzm_btn_yes.setClickable(true);
				}
			}
		});
		yzm_btn_once = (TextView) view.findViewById(R.id.verify_code_btn_once);
		yzm_btn_yes =  (TextView) view.findViewById(R.id.verify_code_btn);
		yzm_btn_once.setOnClickListener(this);
		yzm_btn_yes.setOnClickListener(this);
		// Starts unclickable until four characters are typed (after setOnClickListener, which makes it clickable).
		yzm_btn_yes.setClickable(false);
	}

	private void InitData() {
		myTimer.start();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		// Every event re-enables confirm, undoing the setEnabled(false) from checkYanzhengma,
		// whether or not the event answers that submission.
		yzm_btn_yes.setEnabled(true);
		if (event.equals(Constants.MSG_GETCODE_FALSE)) {
			dd.dismiss();
			// 获取验证码错误
			ToastUtil.show(mContext, event.getData().toString());
		} else if (event.equals(Constants.MSG_GETCODE_TRUE)) {
			dd.dismiss();
			// A successful resend restarts the countdown, which blocks resending for another 60
			// seconds.
			myTimer.start();
		} else if (event.equals(Constants.MSG_REGISTER_TRUE)) {
			dd.dismiss();
			// 注册成功
			ToastUtil.show(mContext, getString(R.string.register_ok));
			// Other subscribers are notified before this screen is replaced by the login fragment.
			EventBus.getDefault().post(new NoticeEvent("showtext"));
			mActitvity.jump("login", LoginFragment.newInstance());
		} else if (event.equals(Constants.MSG_REGISTER_FALSE)) {
			dd.dismiss();
			// 注册失败
			ToastUtil.show(mContext, event.getData().toString());
		} else if (event.equals(Constants.MSG_RECOVERY_TRUE)) {
			dd.dismiss();
			// 找回密码成功
			ToastUtil.show(mContext, getString(R.string.recovery_ok));
			// After recovery, the fragment logs straight in with the stored name and the new
			// password.
			ServerClient.newInstance().Login(mActitvity.uName, mActitvity.uPwd);
	
		} else if (event.equals(Constants.MSG_RECOVERY_FALSE)) {
			dd.dismiss();
			// 找回密码失败
			ToastUtil.show(mContext, event.getData().toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			// 网络错误
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(),
					getString(R.string.login_error));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify_code_btn:
			checkYanzhengma();
			break;
		case R.id.verify_code_btn_once:
			//重新获取验证码接口
			if (mActitvity.mYzmType.equals("register")) {
				 // Code type 1 is requested when registering and 2 otherwise, matching the flow
				 // the host was opened for.
				 ServerClient.newInstance().GetCode(mActitvity.uName, 1);
			} else {
				ServerClient.newInstance().GetCode(mActitvity.uName, 2);
			}
			// The dialog is dismissed by the GETCODE results or by a network-error event.
			dd.show();
			break;
		}
	}

	class MyTimer extends CountDownTimer {

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 设置不可点击
			if (yzm_btn_once.isClickable()) {
				// Clickability is cleared on each tick, so the resend button stays locked for the
				// whole countdown.
				yzm_btn_once.setClickable(false);
			}
			yzm_btn_once.setBackgroundColor(getResources().getColor(
					R.color.common_color_origen));
			// Whole seconds are shown, truncated: 45500 ms remaining gives "(45s)" before the
			// resend label.
			yzm_btn_once.setText(" ("
					+ String.valueOf(millisUntilFinished / 1000) + "s)后"
					+ getResources().getString(R.string.yanzhengma_btn_once));
		}

		@Override
		public void onFinish() {
			// 设置可点击
			if (!yzm_btn_once.isClickable()) {
				yzm_btn_once.setClickable(true);
			}
			yzm_btn_once.setText(R.string.yanzhengma_btn_once);
			yzm_btn_once.setBackgroundColor(getResources().getColor(
					R.color.common_color_origen));
		}
	}

	private void checkYanzhengma() {
		// Empty input only shows a toast; any non-empty text is submitted whatever its length.
		if (!mCodeView.getText().equals("")
				&& mCodeView.getText().length() != 0) {

			if (mActitvity.mYzmType.equals("register")) {
				ServerClient.newInstance().Register(mActitvity.uName,
						mActitvity.uPwd, mCodeView.getText().toString(), 1, 0);
			} else {
				ServerClient.newInstance().Recovery(mActitvity.uName,
						mActitvity.uPwd, mCodeView.getText().toString());
			}
			// Confirm stays disabled until the next event arrives, which blocks double submission
			// meanwhile.
			yzm_btn_yes.setEnabled(false);
			dd.show();
			// The field is cleared after submitting, so a failed attempt needs the code typed
			// again.
			mCodeView.setText("");
		} else {
			ToastUtil.show(mContext, "验证码不能为空");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown is stopped so ticks no longer update the resend button after its view is
		// destroyed.
		myTimer.cancel();
	}

	@Override
	public void home() {
		// The keyboard is closed before going back, since the code field took focus in InitView.
		KeyboardUtil.closeKeybord(mCodeView.getWindowToken(), mContext);
		mActitvity.back();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}
}
