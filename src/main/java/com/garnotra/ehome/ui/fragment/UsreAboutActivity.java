/*
 * Shows the About screen, with one text view filled with a label string followed by the app's
 * version name from AppUtil.
 */
package com.garnotra.ehome.ui.fragment;

import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.AppUtil;

/**
 * 关于我们
 */
public class UsreAboutActivity extends AbsActionbarActivity {

    private TextView user_about_textVersion;

    @Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_user_about);
		setTitle("关于我们");
		setBackRes(R.drawable.actionbar_arrow_left);// 设置返回键
        // InitView must run before InitData, which writes into the found view, and both need
        // setContent to have inflated the layout.
        InitView();
        InitData();

    }

    private void InitView()
    {
        user_about_textVersion = (TextView) findViewById(R.id.user_about_version);
    }

    private void InitData(){
        user_about_textVersion.setText(getString(R.string.user_about_viseron) + AppUtil.getVersionName(mContext));
    }
	@Override
	public void home() {

        finish();
	}
}
