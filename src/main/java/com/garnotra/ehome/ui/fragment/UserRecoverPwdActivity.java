/*
 * Lets the user change the account password. Recover checks the three password fields locally and
 * sends EditPassword to the server only when every check passes. The server's answer comes back as
 * a NoticeEvent in onEventMainThread. On success it stores the new password in SharedPreUtil,
 * clears the form and closes the screen. A radio button switches the masking of all three fields,
 * and its label serves as the toggle state.
 */
package com.garnotra.ehome.ui.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.CheckPhoneNum;
import com.garnotra.ehome.utils.KeyboardUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

/**
 * 修改密码
 */
public class UserRecoverPwdActivity extends AbsActionbarActivity implements View.OnClickListener{

	private EditText mOldPwd, mNewPwd, mNewPwdSec;
	private TextView btnChangePwd;
	private RadioButton rbtnShowPwd;
    ZDialong dd;

    @Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_user_pwd_recovery);
		setTitle("密码修改");
		setBackRes(R.drawable.actionbar_arrow_left);// 设置返回键
        // Runs after setContent so that findViewById can find the views of the inflated layout.
        InitView();
	}

    private void InitView() {
        dd = ZDialong.getInstance(mContext);

        mOldPwd = (EditText) findViewById(R.id.pwd_manager_oldpwd);
        mNewPwd = (EditText) findViewById(R.id.pwd_manager_newpwd);
        mNewPwdSec = (EditText) findViewById(R.id.pwd_manager_newpwd_second);
        mOldPwd.requestFocus();

        btnChangePwd = (TextView) findViewById(R.id.pwd_manager_ok);
        rbtnShowPwd = (RadioButton) findViewById(R.id.pwd_manager_showpwd);
        btnChangePwd.setOnClickListener(this);
        rbtnShowPwd.setOnClickListener(this);
    }

    @Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_EDITPASS_TRUE)) {
            dd.dismiss();
			// Stored before mNewPwd is cleared on the next line; saving afterwards would store an
			// empty string. Recover compares against this stored value on the next change.
			SharedPreUtil.put(mContext ,Constants.USER_PW, mNewPwd.getText().toString());
				mNewPwd.setText("");
				mOldPwd.setText("");
				mNewPwdSec.setText("");
				rbtnShowPwd.setText("显示密码");
				rbtnShowPwd.setChecked(false);
                ToastUtil.getInstance(mContext).show(getResources().getString(R.string.update_password_success));
                finish();

		} else if(event.equals(Constants.MSG_EDITPASS_FALSE)){
			dd.dismiss();
			ToastUtil.show(mContext ,event.getData().toString());
		}else if(event.equals(Constants.MSG_NET_WRONG)){
             // A network error only hides the dialog and leaves the typed passwords in place.
             dd.dismiss();
        }
	}

	@Override
	public void home() {
        // Hides the soft keyboard before closing, using the old-password field's window token.
        KeyboardUtil.closeKeybord(mOldPwd.getWindowToken(),mContext);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_manager_ok:
				Recover();
			break;
		case R.id.pwd_manager_showpwd:
			// The label tells the state: "显示密码" means the fields are masked now, so a tap reveals
			// them.
			if ("显示密码".equals(rbtnShowPwd.getText().toString())) {
				passWordShow(true);
			} else {
				passWordShow(false);
			}
			break;
		default:
			break;
		}
	}
	private void passWordShow(boolean show) {
		if (show) {

			mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mNewPwdSec.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			rbtnShowPwd.setText("隐藏密码");
			rbtnShowPwd.setChecked(true);
		} else {

			mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mNewPwdSec.setTransformationMethod(PasswordTransformationMethod.getInstance());
			rbtnShowPwd.setText("显示密码");
			rbtnShowPwd.setChecked(false);
		}
	}
	/**
	 * Checks run in order and only the first failure shows a toast. Example: if the old password
	 * matches but the confirmation differs from the new one, the toast is new_pwd_not_equal and
	 * nothing is sent.
	 */
	private void Recover() {
//		拿到旧密码判断是否正确
		if(!(mOldPwd.getText().toString().equals(""+SharedPreUtil.get(mContext, Constants.USER_PW, "--"))))
        {
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.old_pwd_false));
		}else if(mOldPwd.getText().toString().length() == 0 ||mOldPwd.getText().equals("")){
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.login_userpass_hint));

		}else if(mNewPwd.getText().toString().length() == 0 ||mNewPwd.getText().equals("")){
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.new_pwd_false));

		} else if(!CheckPhoneNum.isRightPwd(mNewPwd.getText().toString()))
		{
			ToastUtil.show(mContext.getApplicationContext(),getString(R.string.pwd_false));

		}else if(TextUtils.isEmpty(mNewPwdSec.getText().toString())){
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.new_pwd_second_false));

		}else if(!(mNewPwd.getText().toString().equals(mNewPwdSec.getText().toString()))){
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.new_pwd_not_equal));
		}else{
            // The dialog stays up until MSG_EDITPASS_TRUE, MSG_EDITPASS_FALSE or MSG_NET_WRONG
            // dismisses it.
            ServerClient.newInstance().EditPassword(mOldPwd.getText().toString(),mNewPwd.getText().toString());
            dd.show();
		}
	}

}
