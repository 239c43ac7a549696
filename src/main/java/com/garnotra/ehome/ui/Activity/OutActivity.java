/*
 * OutActivity is a title-less confirmation screen that MainActivity opens on a LOGIN_OUT notice.
 * Both buttons post LOGIN_OUT_OK on EventBus and close, so either choice starts MainActivity's
 * logout.
 */
package com.garnotra.ehome.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;

import de.greenrobot.event.EventBus;

public class OutActivity extends Activity implements View.OnClickListener {
    TextView dialog_queren, dialog_quxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_out);

        dialog_queren = (TextView) findViewById(R.id.dialog_queren);
        dialog_queren.setOnClickListener(this);
        dialog_quxiao = (TextView) findViewById(R.id.dialog_quxiao);
        dialog_quxiao.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen can only be left through its two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_queren:
            // Both buttons share the same action.
            case R.id.dialog_quxiao:
                EventBus.getDefault().post(new NoticeEvent(Constants.LOGIN_OUT_OK));
                finish();
                break;
        }
    }
}
