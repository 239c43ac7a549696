/*
 * Registers a phone number and password by first requesting a verification code, then handing over
 * to the code-entry screen. The confirm button leads to Register, which validates the inputs,
 * keeps them on the host LoginActivity together with the code type "register", sends the request
 * and shows a waiting dialog. The outcome comes back as a NoticeEvent on onEventMainThread, which
 * closes the dialog and then shows an error or jumps to YanzhengmaFragment. onViewCreated sets up
 * mActitvity and the views before any of this can happen.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.LoginActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.CheckPhoneNum;
import com.garnotra.ehome.utils.KeyboardUtil;
import com.garnotra.ehome.utils.ToastUtil;

 public class RegisterFragment extends AbsActionbarFragment<LoginActivity> implements View.OnClickListener {

    private EditText mUserNameView;
    private EditText mPwView;
    /**
     * Waiting dialog from ZDialong.getInstance. It opens after the code request and is closed by
     * any of the three handled replies.
     */
    ZDialong dd;
    private LoginActivity mActitvity;


    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_register, null);
    }

    @Override
    @Nullable
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Later steps call jump and back and set the uName fields through this reference, so the
        // host must be a LoginActivity or this cast throws.
        mActitvity=(LoginActivity)getActivity();
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.register_title);

        InitView(view);
        // InitData has an empty body, so all setup is done in InitView.
        InitData();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    private void InitView(View view) {
        dd=ZDialong.getInstance(mContext);
        mUserNameView = (EditText) view.findViewById(R.id.resigter_edit_name);
        mPwView=(EditText)view.findViewById(R.id.resigter_edit_password);

        mUserNameView.requestFocus();

        view.findViewById(R.id.resgiter_btn_ok).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void InitData() {


    }
    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Handles NoticeEvent posts on the UI thread. A failure event must carry data, because its
     * toString() is shown as the message.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_GETCODE_FALSE)) {//获取验证码失败
            dd.dismiss();
            //接口请求错误
            ToastUtil.show(mContext, event.getData().toString());
        } else if (event.equals(Constants.MSG_GETCODE_TRUE)) {
            dd.dismiss();
            //判断下一跳转
            mActitvity.jump("yanzhegnma", YanzhengmaFragment.newInstance());

        }else if(event.equals(Constants.MSG_NET_WRONG)) {   //网络错误
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resgiter_btn_ok:
                Register();
                break;
        }
    }

    /**
     * Validation goes field by field and stops at the first problem: a missing or badly formed
     * number, then a missing password or one failing isRightPwd. On success the code is requested
     * with type 1, whereas recovery uses 2. Only the password box is emptied, so the number stays
     * in place for a retry.
     */
    private void Register() {
        if (mUserNameView.getText().toString().length() == 0) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_username_hint));
        } else if (!CheckPhoneNum.isPhoneNum(mUserNameView.getText().toString())) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.phoneNum_false));
        } else if (mPwView.getText().toString().length() == 0) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_userpass_hint));
        } else if (!CheckPhoneNum.isRightPwd(mPwView.getText().toString())) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.pwd_false));
        } else {
            mActitvity.uName = mUserNameView.getText().toString();
            mActitvity.uPwd = mPwView.getText().toString();
            mActitvity.mYzmType="register";//设定验证码类型
            ServerClient.newInstance().GetCode(mUserNameView.getText().toString(), 1);
            dd.show();
            mPwView.setText("");
        }
    }




    @Override
    public void home() {
        // Hides the soft keyboard through the name field's window token before the activity goes
        // back.
        KeyboardUtil.closeKeybord(mUserNameView.getWindowToken(),mContext);
        mActitvity.back();
    }
}
