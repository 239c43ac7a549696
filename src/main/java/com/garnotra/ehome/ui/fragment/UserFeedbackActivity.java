/*
 * Shows a feedback text box. On submit it checks that text was entered and that a network is
 * available, then confirms with a toast, clears the box and closes. setABar installs the layout
 * and title, then InitView finds the field, hooks up the button and focuses the box.
 */
package com.garnotra.ehome.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class UserFeedbackActivity extends AbsActionbarActivity implements View.OnClickListener{
    private EditText edit_feedbackContext;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.user_feedback_fragment);
        setTitle("意见反馈");
        setBackRes(R.drawable.actionbar_arrow_left);
        InitView();

    }

    private void InitView() {
        edit_feedbackContext=(EditText) findViewById(R.id.user_feedback_context);

        findViewById(R.id.user_feedback_btn).setOnClickListener(this);
        edit_feedbackContext.requestFocus();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_feedback_btn:
                // An empty box is rejected first. The network check is reached only when text is
                // present, and its toast reuses the login network-error string.
                if (edit_feedbackContext.getText().toString().length() == 0) {
                    ToastUtil.show(mContext.getApplicationContext(),getString(R.string.user_feedback_btnFailure));

                } else if (NetUtil.isNetworkUnavailable(mContext)) {
                    ToastUtil.show(mContext.getApplicationContext(),getString(R.string.login_error));

                } else {
                    ToastUtil.show(mContext.getApplicationContext(),getString(R.string.user_feedback_btnOK));
                    edit_feedbackContext.setText("");
                    // The box is emptied before closing, so no text is left in the field.
                    finish();
                }
                break;
        }
    }

    @Override
    public void home() {
        finish();
    }
}
