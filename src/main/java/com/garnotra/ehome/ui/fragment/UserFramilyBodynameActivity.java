/*
 * Edits a family member's name and hands it to other screens over EventBus instead of returning an
 * activity result. The confirm button posts a NoticeEvent tagged bodyname_ok that carries the
 * entered text, then closes the screen. An empty entry shows a toast and keeps the screen open.
 */
package com.garnotra.ehome.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class UserFramilyBodynameActivity extends AbsActionbarActivity implements View.OnClickListener{


    /**
     * Fields are located through the BindView annotation rather than by findViewById calls in this
     * class. click = true marks the confirm button for click handling.
     */
    @BindView(id = R.id.user_edit_oldname, click = false)
    private EditText edit_bodyname;  //得到修改信息

    @BindView(id = R.id.user_btnok_name, click = true)
    private Button btn_bodyname_OK;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_btnok_name://点击确认修改按钮
                // length() is checked first, so an empty box shows the failure toast without
                // posting anything.
                if(edit_bodyname.getText().length()==0 || edit_bodyname.getText().toString()==null){
                    ToastUtil.show(mContext.getApplicationContext(),getString(R.string.user_btn_name_failure));
                }else{
                    EventBus.getDefault().post(new NoticeEvent("bodyname_ok",edit_bodyname.getText().toString()));
                    finish();
                }
                break;
            case R.id.user_feedback_btn:
                if(edit_bodyname.getText().length()==0 || edit_bodyname.getText().toString()==null){
                    ToastUtil.show(mContext.getApplicationContext(),getString(R.string.user_btn_name_failure));
                }else{
                    EventBus.getDefault().post(new NoticeEvent("bodyname_o",edit_bodyname.getText().toString()));
                    finish();
                }
                break;
        }
    }



    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        // setABar only installs the layout, back icon and title. No other setup happens in this
        // class.
        setContent(R.layout.fragment_user_edit_name);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.user_edit_name);

    }



    @Override
    public void home() {
        finish();
    }
}
