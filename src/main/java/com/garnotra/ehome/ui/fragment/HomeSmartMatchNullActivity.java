/*
 * Shows a fixed help screen titled 帮助 with a back arrow; the arrow runs the base home handling,
 * then closes the screen.
 */
package com.garnotra.ehome.ui.fragment;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;

/**
 *帮助界面
 * 
 */
public class HomeSmartMatchNullActivity extends AbsActionbarActivity {
	@Override
	protected boolean hasBack() {
		return true;
	}
	
	@Override
	protected void setABar() {
		setContent(R.layout.activity_smart_match_null);
		setTitle("帮助");
		setBackRes(R.drawable.actionbar_arrow_left);
	}
	
	@Override
	public void home() {
		super.home();
		finish();
	}

}
