/*
 * Collects a phone number and a new password for password recovery, asks the server for a
 * verification code and then moves the login flow on to the code screen. The confirm button leads
 * to Recover, which validates both fields, stores them on the host LoginActivity, sends the
 * request and shows a waiting dialog. The reply comes back later as a NoticeEvent on
 * onEventMainThread, which closes the dialog and either shows an error or jumps to
 * YanzhengmaFragment. onViewCreated must run first, because it sets mActitvity and the views that
 * every later step uses.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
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

 public class RecoveryFragment extends AbsActionbarFragment<LoginActivity> implements View.OnClickListener {

    private EditText mUserNameView;
    private EditText mPwView;
    /**
     * Waiting dialog opened after the code request is sent and closed by each of the three handled
     * replies.
     */
    ZDialong dd;
    private LoginActivity mActitvity;

    public static RecoveryFragment newInstance() {
        return new RecoveryFragment();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        // Inflating with a null parent means the root layout parameters from the XML are ignored.
        return inflater.inflate(R.layout.fragment_recovery, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host is not a LoginActivity. Recover, the event handler and home
        // all rely on this reference.
        mActitvity=(LoginActivity)getActivity();
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.recovery_find_pwd);
        InitView(view);
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    private void InitView(View view) {
        dd=ZDialong.getInstance(mContext);
        mUserNameView = (EditText) view.findViewById(R.id.recovery_edit_name);
        mPwView=(EditText)view.findViewById(R.id.recovery_edit_password);

        mUserNameView.requestFocus();

        view.findViewById(R.id.recovery_btn_ok).setOnClickListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * greenrobot EventBus delivers posts to a method with this name on the main thread, so it can
     * touch the dialog and toasts directly. An event that matches none of the three constants
     * leaves the dialog open.
     */
    public void onEventMainThread(NoticeEvent event) {

        if (event.equals(Constants.MSG_GETCODE_FALSE)) {//获取验证码失败
            dd.dismiss();
            //接口请求错误
            ToastUtil.show(mContext, event.getData().toString());
        } else if (event.equals(Constants.MSG_GETCODE_TRUE)) {
            dd.dismiss();
            //判断下一跳转
            mActitvity.jump("yanzhengma", YanzhengmaFragment.newInstance());

        } else if(event.equals(Constants.MSG_NET_WRONG)) {   //网络错误
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recovery_btn_ok:
                Recover();
                break;
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast: empty number, malformed number,
     * empty password, then a password failing isRightPwd. When all pass, the values are saved on
     * the activity and the request is sent with type 2, where registration sends 1. The password
     * box is then cleared, while the copy is kept in uPwd.
     */
    private void Recover() {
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
            mActitvity.mYzmType="recovery";//设定验证码类型
            ServerClient.newInstance().GetCode(mUserNameView.getText().toString(), 2);
            dd.show();
            mPwView.setText("");
        }
    }



    @Override
    public void home() {
        // The keyboard is closed with the name field's window token before going back, so it does
        // not stay up over the previous screen.
        KeyboardUtil.closeKeybord(mUserNameView.getWindowToken(),mContext);
        mActitvity.back();
    }
}
