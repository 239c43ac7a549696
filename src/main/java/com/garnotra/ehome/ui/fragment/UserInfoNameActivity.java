/*
 * Edits the signed-in user's nickname. The field starts with the nickname stored under
 * USER_NICKNAME. The OK button validates the text and sends it, with the stored face value,
 * through ServerClient.EditUserinfo. On success the reply handler stores the new name locally,
 * posts MSG_GETUSERINFO_TRUE and closes the screen.
 */
package com.garnotra.ehome.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.KeyboardUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class UserInfoNameActivity extends AbsActionbarActivity implements View.OnClickListener {


    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_user_edit_name);
        setTitle(R.string.user_edit_name);
        setBackRes(R.drawable.actionbar_arrow_left);
        // InitView looks views up by id, so it must run after the layout set just above.
        InitView();
    }

    private void InitView() {
        loadingDialog = ZDialong.getInstance(mContext);
        user_name = (EditText) findViewById(R.id.user_edit_oldname);
        user_name.setText((String) SharedPreUtil.get(mContext, Constants.USER_NICKNAME, ""));
        user_name.requestFocus();
        findViewById(R.id.user_btnok_name).setOnClickListener(this);

    }

    ZDialong loadingDialog;
    private EditText user_name;

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        // The dialog is dismissed for every event; a network error also shows login_error.
        loadingDialog.dismiss();
        if (event.equals(Constants.MSG_NET_WRONG)) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
        } else if (event.equals(Constants.MSG_EDITUSERINFO_TRUE)) {
            // The stored name is read from the field when the reply arrives, not when the request
            // was sent. The field is cleared only after the name has been saved.
            SharedPreUtil.put(mContext, Constants.USER_NICKNAME, user_name.getText().toString());
            KeyboardUtil.closeKeybord(user_name.getWindowToken(), mContext);
            ToastUtil.getInstance(this).show(getString(R.string.user_name_editOK));
            EventBus.getDefault().post(new NoticeEvent(Constants.MSG_GETUSERINFO_TRUE));
            user_name.setText("");
            finish();
        } else if (event.equals(Constants.MSG_EDITUSERINFO_FALSE)) {
            ToastUtil.getInstance(this).show(event.getData().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_btnok_name:
                String s = user_name.getText().toString();
                // Checks run in order: an empty name is rejected first, then any name over 20
                // characters. For example, 21 characters are refused and 20 are sent.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.getInstance(mContext).show("用户昵称不能为空");
                } else if (s.length() > 20) {
                    ToastUtil.getInstance(mContext).show(getString(R.string.user_btn_name_length));
                } else {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.show(mContext.getApplicationContext(), "昵称不能为空");
                    } else {
                        // The current faces value is sent along with the name, read from
                        // SharedPreUtil with "" as fallback.
                        ServerClient.newInstance().EditUserinfo(s, (String) SharedPreUtil.get(mContext, Constants.USER_FACES, ""));
                        loadingDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void home() {
        // The keyboard is closed through the edit field's window token before the screen finishes.
        KeyboardUtil.closeKeybord(user_name.getWindowToken(), mContext);
        this.finish();
    }

}
