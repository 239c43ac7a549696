/*
 * Login form. It fills the name and password fields from shared preferences and checks the input
 * when the login button is tapped. It then sends a login request through ServerClient while a
 * ZDialong dialog is shown. islogin blocks repeated taps until the fragment receives its next
 * event. Results arrive as NoticeEvents: success opens MainActivity and finishes the login
 * activity, while failure or a network error closes the dialog. A "showtext" event refills the
 * fields from preferences and logs in again. The recovery and register links clear both fields
 * before switching fragments.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.uitl.Utils;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.CheckPhoneNum;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class LoginFragment extends AbsActionbarFragment<LoginActivity> implements View.OnClickListener {

	ZDialong loginDialog ;
	private EditText mUserNameView,mPwView;
	private TextView login;
	private LoginActivity mActivity;
	int heiget = 0;
	/**
	 * Set just before the request and cleared at the top of every event this fragment receives,
	 * whatever that event is.
	 */
	boolean islogin;
	public static LoginFragment newInstance(){
		return new LoginFragment();
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, ViewGroup container,
							 LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_login, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity  = (LoginActivity)getActivity();
		hasBackText();
		login();
		setTitle(R.string.login_title);
		// InitView must come before InitData, because InitData writes into the fields that
		// InitView looks up.
		InitView(view);
		InitData();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		// Any event re-enables the login button, whether or not it is a login result.
		islogin = false;
		if(event.equals(Constants.MSG_NET_WRONG)){
            loginDialog.dismiss();
			ToastUtil.getInstance(mContext).show("请检查连接");
		}else if(event.equals("showtext")){
			// This path sends the request with the stored values but neither sets islogin nor
			// shows the dialog.
			mUserNameView.setText((String) SharedPreUtil.get(mContext, Constants.USER_NAME, ""));
			mPwView.setText((String) SharedPreUtil.get(mContext, Constants.USER_PW, ""));
			ServerClient.newInstance().Login((String) SharedPreUtil.get(mContext, Constants.USER_NAME, ""),(String) SharedPreUtil.get(mContext, Constants.USER_PW, ""));
		}else if(event.equals(Constants.MSG_LOGIN_TRUE)){

            loginDialog.dismiss();

			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
			LoginActivity.mLoginActivity.finish();
		}else if(event.equals(Constants.MSG_LOGIN_FALSE)){
            loginDialog.dismiss();
			Log.i("testq", event.getData().toString());
		}
	}
	private void InitView(View view){
        loginDialog = ZDialong.getInstance(mContext);
		Log.v("login","initview");
		mUserNameView = (EditText) view.findViewById(R.id.login_edit_name);
		mUserNameView.requestFocus();
		login = (TextView) view.findViewById(R.id.login_btn);
		login.setOnClickListener(this);
		mPwView = (EditText) view.findViewById(R.id.login_edit_pwd);
		mUserNameView.requestFocus();
		view.findViewById(R.id.login_btn).setOnClickListener(this);
		view.findViewById(R.id.login_find_password).setOnClickListener(this);
		view.findViewById(R.id.login_resgiter_user).setOnClickListener(this);
	}

	private void InitData(){
		// toString() on the stored values puts "" in both fields when nothing is saved.
		mUserNameView.setText(SharedPreUtil.get(mContext, Constants.USER_NAME, "").toString());
		mPwView.setText(SharedPreUtil.get(mContext, Constants.USER_PW, "").toString());
	}


	@Override
	public void onClick(View view) {
		Log.v("login","click");
		switch (view.getId()) {
		case R.id.login_btn:
			Login();
			break;
		case R.id.login_find_password:
			// Both fields are cleared before leaving, so the form is empty if the user navigates
			// back to it.
			mUserNameView.setText("");
			mPwView.setText("");
			mActivity.jump("recovery", RecoveryFragment.newInstance());
			break;
		case R.id.login_resgiter_user:
			mUserNameView.setText("");
			mPwView.setText("");
			mActivity.jump("register",RegisterFragment.newInstance());
			break;
		}
	}

	/**
	 * Checks run in order: name present, phone-number format, password present, then
	 * hasNoChinese. The first failure shows a toast and stops.
	 */
	private void Login(){

		// A second tap while a request is pending returns here, before any checks run.
		if(islogin){
			return ;
		}
		
		if(mUserNameView.getText().toString().length() == 0 )
		{
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_username_hint));
			return ;
		}
		
		// A name that fails the phone-number check stops here, so no password check runs and no
		// request is sent.
		if(!CheckPhoneNum.isPhoneNum(mUserNameView.getText().toString()))
		{
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.phoneNum_false));
			return ;
		}
		
		
		if(mPwView.getText().toString().length() == 0 )
		{
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_userpass_hint));
			return ;
		}
		
		
		// The request is sent only when hasNoChinese returns true.
		if(!CheckPhoneNum.hasNoChinese(mPwView.getText().toString()))
		{
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.pwd_false));
			return ;
		}

		Utils.exist(mContext);
		// The flag is raised before the request goes out, so a quick second tap is already
		// blocked.
		islogin = true;
		ServerClient.newInstance().Login(mUserNameView.getText().toString(),mPwView.getText().toString());
        loginDialog.show();

	}

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
	public boolean hasBack() {
		// The login form is shown without a back button in its action bar.
		return false;
	}
}
