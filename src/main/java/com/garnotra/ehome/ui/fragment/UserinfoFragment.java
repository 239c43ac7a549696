/*
 * The "My" screen. It first shows the user details cached in SharedPreUtil and then asks
 * ServerClient for fresh data. The reply arrives as a NoticeEvent on the main thread. Success
 * redraws from the cache; failure shows the message in the event data as a toast. Row taps start
 * the matching activities, logout is posted as a LOGIN_OUT event, and the back key opens the side
 * menu.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.view.CustomImageView;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * “我的”界面：显示头像、昵称和账号，进入个人信息、昵称、成员管理、密码、反馈、关于各界面，以及退出登录。
 */
public class UserinfoFragment extends AbsActionbarFragment<MainActivity> implements View.OnClickListener {

    /**
     * Shared instance: newInstance keeps returning the same object until that object's onDestroy
     * clears this field.
     */
    static UserinfoFragment userinfoFragment;

    public static UserinfoFragment newInstance() {
        if (userinfoFragment == null) {
            userinfoFragment = new UserinfoFragment();
        }
        return userinfoFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared with this, so a destroyed old instance cannot clear the field after a newer one
        // has replaced it.
        if (userinfoFragment == this) {
            userinfoFragment = null;
        }
    }

    private CustomImageView user_face;
    private TextView user_nickname, user_username;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_userinfo, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.menu_userinfo);
        hasBackText();
        InitView(view);
        // Cached values are shown first so the screen is filled while the server request is
        // pending.
        showUser();
        // The result comes back through onEventMainThread, not as a return value.
        ServerClient.newInstance().GetUserInfo();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    private void InitView(View view) {
        user_face = (CustomImageView) view.findViewById(R.id.user_face);
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_username = (TextView) view.findViewById(R.id.user_username);
        view.findViewById(R.id.user_info_lin).setOnClickListener(this);
        view.findViewById(R.id.user_nickname_lin).setOnClickListener(this);
        view.findViewById(R.id.user_manage_lin).setOnClickListener(this);
        view.findViewById(R.id.user_pwd_lin).setOnClickListener(this);
        view.findViewById(R.id.user_feedback_lin).setOnClickListener(this);
        view.findViewById(R.id.user_about_lin).setOnClickListener(this);
        view.findViewById(R.id.user_logout).setOnClickListener(this);
    }

    /**
     * 显示本地保存的用户信息（登录、GetUserInfo 和修改昵称后都会更新它）。
     */
    private void showUser() {
        String nickname = SharedPreUtil.get(mContext, Constants.USER_NICKNAME, "").toString();
        String username = SharedPreUtil.get(mContext, Constants.USER_NAME, "").toString();
        String faces = SharedPreUtil.get(mContext, Constants.USER_FACES, "").toString();
        // An empty nickname shows the user_nickname_none text instead of a blank.
        user_nickname.setText(TextUtils.isEmpty(nickname) ? getString(R.string.user_nickname_none) : nickname);
        user_username.setText(username);
        // Glide.with(this) ties the request to this fragment's lifecycle; login_face is shown
        // while loading and also on failure.
        Glide.with(this).load(faces).placeholder(R.drawable.login_face).error(R.drawable.login_face)
                .dontAnimate().into(user_face);
    }

    @Override
    public boolean hasEventBus() {
        // Returning true makes AbsFragment register this fragment in onCreate and unregister it in
        // onDestroy.
        return true;
    }

    /**
     * EventBus delivers to this onEventMainThread method on the main thread.
     */
    public void onEventMainThread(NoticeEvent event) {
        // Registration lasts until onDestroy, which is longer than the view lives, so events
        // arriving without a view are ignored.
        if (getView() == null) {
            return;
        }
        if (event.equals(Constants.MSG_GETUSERINFO_TRUE)) {
            showUser();
        } else if (event.equals(Constants.MSG_GETUSERINFO_FALSE)) {
            // A failure event without data shows nothing.
            if (event.getData() != null) {
                ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_lin:
                startIntent(UsreinfoEditAtivity.class);
                break;
            case R.id.user_nickname_lin:
                startIntent(UserInfoNameActivity.class);
                break;
            case R.id.user_manage_lin:
                startIntent(UserInfo_userManageActivity.class);
                break;
            case R.id.user_pwd_lin:
                startIntent(UserRecoverPwdActivity.class);
                break;
            case R.id.user_feedback_lin:
                startIntent(UserFeedbackActivity.class);
                break;
            case R.id.user_about_lin:
                startIntent(UsreAboutActivity.class);
                break;
            case R.id.user_logout:
                // MainActivity 收到后打开 OutActivity 确认退出
                EventBus.getDefault().post(new NoticeEvent(Constants.LOGIN_OUT));
                break;
        }
    }

    /**
     * Starts the given activity class with no extras.
     */
    private void startIntent(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    @Override
    public void home() {
        // The back icon here opens MainActivity's sliding menu instead of leaving the screen.
        mActivity.openSildeingMenu();
    }
}
