/*
 * Wraps each screen's layout in a shared action bar frame. onCreate inflates the bar and wires the
 * back button, then calls setRootView, AnnotateUtil.initBindView, getIntentInfo and initData in
 * that order. The setContentView overloads place the given layout inside the bar's content frame
 * and install the whole frame as the window content, so subclasses call them as usual from
 * setRootView. Other methods change the bar's title, background, back icon and a menu strip that
 * holds image or text items added at run time. On API 21 and later the status bar is transparent
 * and the layout extends beneath it.
 */
package com.garnotra.ehome.ui.widget;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.AnnotateUtil;
import com.garnotra.ehome.ui.Activity.AbsActivity;

public abstract class AbsFragmentActivity extends AbsActivity implements View.OnClickListener{
	private View mContainer;
	private ImageView mActionBarTitleBack;
	private RelativeLayout mActionbarTitle;
	private TextView mActionBarTitleText;
	private LinearLayout mActionBarTitleMenu;
	private FrameLayout mActionBarContent;
	private int dp_16;
	private int dp_64;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// The three layout flags let content lay out behind the status and navigation bars;
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the setStatusBarColor call take
			// effect.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// The frame must exist before setRootView runs, since every setContentView overload below
		// adds into mActionBarContent.
		mContainer = getLayoutInflater().inflate(R.layout.actionbar, null);
		mActionBarTitleBack = (ImageView) mContainer.findViewById(R.id.actionbar_back);
		mActionbarTitle = (RelativeLayout) mContainer.findViewById(R.id.actionbar_layout);
		mActionBarTitleText = (TextView) mContainer.findViewById(R.id.actionbar_title);
		mActionBarTitleMenu = (LinearLayout) mContainer.findViewById(R.id.actionbar_menu);
		mActionBarContent = (FrameLayout) mContainer.findViewById(R.id.actionbar_content);
		
		// INVISIBLE rather than GONE keeps the back button's space, so the title keeps its
		// position.
		if(hasBack()==false){
			mActionBarTitleBack.setVisibility(View.INVISIBLE);
		}else{
			mActionBarTitleBack.setVisibility(View.VISIBLE);
			mActionBarTitleBack.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					home();
				}
			});
		}

		// getDimension returns the value already scaled to pixels; the cast drops any fraction, so
		// 24.75 becomes 24.
		dp_16 = (int) getResources().getDimension(R.dimen.common_dp_16);
		dp_64 = (int) getResources().getDimension(R.dimen.common_dp_64);
		// setRootView must install the layout before initBindView runs on this activity, and
		// getIntentInfo runs before initData so data setup can use what it reads.
		setRootView();
		AnnotateUtil.initBindView(this);
		getIntentInfo();
		initData();
	}

	/**
	 * Empty hook that subclasses override to read the launching intent.
	 */
	public void getIntentInfo() {

	}

	/**
	 * Empty so subclasses can override it and pass this activity as a listener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Finishes directly instead of running the superclass's back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public abstract void setRootView();

	public abstract void initData();

	/**
	 * Installs the frame without adding any layout to the content area.
	 */
	public void setContentView() {
		super.setContentView(mContainer);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call appends another child to the content frame rather than replacing the current
		// one.
		mActionBarContent.addView(getLayoutInflater().inflate(layoutResID,
				null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(mContainer);
	}

	@Override
	public void setContentView(View view) {
		mActionBarContent.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(mContainer);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mActionBarContent.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(mContainer);
	}

	public void setBackgroundResource(int resId) {
		mActionbarTitle.setBackgroundResource(resId);
	}

	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	public void setBackgroundColor(String color) {
		mActionbarTitle.setBackgroundColor(Color.parseColor(color));
	}

	public boolean hasBack() {
		return true;
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and overrides what onCreate set from hasBack().
	 */
	public void hasBack(int visible) {
		mActionBarTitleBack.setVisibility(visible);
	}	

	public void setBackRes(int resId) {
		mActionBarTitleBack.setImageResource(resId);
	}

	public void hasTitle(int visible) {
		mActionBarTitleText.setVisibility(visible);
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	public void setTitle(String title) {
		mActionBarTitleText.setText(title);
	}

	public void setTitleColor(String color) {
		mActionBarTitleText.setTextColor(Color.parseColor(color));
	}

	public void hasMenu(int visible) {
		mActionBarTitleMenu.setVisibility(visible);
	}

	public void addMenuImageItme(int resId,
			android.view.View.OnClickListener mOnClickListener) {
		// Makes the strip visible again even after hasMenu(View.GONE); items appear in the order
		// they are added.
		mActionBarTitleMenu.setVisibility(View.VISIBLE);

		ImageView mMenuItme = new ImageView(mContext);
		mMenuItme.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mMenuItme.setImageResource(resId);
		mMenuItme.setOnClickListener(mOnClickListener);
		mMenuItme.setPadding(0, dp_16, dp_16, dp_16);
		// The item is a square cell dp_64 wide, with no left padding.
		mActionBarTitleMenu.addView(mMenuItme, dp_64, dp_64);
	}

	public void addMenuTextItme(int textId,
			android.view.View.OnClickListener mOnClickListener) {
		mActionBarTitleMenu.setVisibility(View.VISIBLE);
		TextView mTextView = new TextView(mContext);
		mTextView.setText(textId);
		mTextView.setPadding(0, dp_16, dp_16, dp_16);
		// COMPLEX_UNIT_PX because getDimension already returns pixels; passing the value as sp
		// would scale it a second time.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_sp_6));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(getResources().getColor(
				R.color.common_color_white));
		mTextView.setOnClickListener(mOnClickListener);
		mActionBarTitleMenu.addView(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Unlike the two methods above, this adds the view with its own layout params and leaves the
	 * strip's visibility unchanged.
	 */
	public void addMenuItme(View view) {
		mActionBarTitleMenu.addView(view);
	}
}
