/*
 * Wraps each subclass's content in a shared action bar layout. The framework's onCreateView
 * inflates the bar, asks the subclass for its body through the abstract three-argument overload
 * and places that body in fl_content. hasBack decides whether the left back controls show, and
 * tapping them calls home. The bar's view fields are only filled in onCreateView, so the title and
 * menu setters must be called after it runs. mActivity is set later, in onViewCreated.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.DensityUtil;

public abstract class AbsActionbarFragment<T> extends AbsFragment {
	/**
	 * Host activity, cast to T without a check in onViewCreated; it is null until then.
	 */
	public T mActivity;


	private RelativeLayout actionbar;
	private TextView tv_right, tv_center, tv_left_back;
	private ImageView iv_right, iv_left_back;


	protected abstract boolean hasBack();

	public abstract View onCreateView(Bundle savedInstanceState,ViewGroup container, LayoutInflater inflater);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View mContainer = inflater.inflate(R.layout.actionbar, null);
		actionbar = (RelativeLayout) mContainer.findViewById(R.id.actionbar_layout);
		FrameLayout fl_content = (FrameLayout) mContainer.findViewById(R.id.fl_content);

		iv_left_back = (ImageView) mContainer.findViewById(R.id.iv_left_back);
		tv_left_back = (TextView) mContainer.findViewById(R.id.tv_left_back);
		tv_right = (TextView) mContainer.findViewById(R.id.tv_right);
		tv_center = (TextView) mContainer.findViewById(R.id.tv_center);
		iv_right = (ImageView) mContainer.findViewById(R.id.iv_right);

		// The bar views are already found at this point, so a subclass may call the setters from
		// its own onCreateView. Its body fills the whole content frame.
		fl_content.addView(onCreateView(savedInstanceState,container,inflater),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// INVISIBLE rather than GONE keeps the space the back controls take up in the bar.
		if(!hasBack()){
			iv_left_back.setVisibility(View.INVISIBLE);
			tv_left_back.setVisibility(View.INVISIBLE);
		}else{
			iv_left_back.setVisibility(View.VISIBLE);
			tv_left_back.setVisibility(View.VISIBLE);
			iv_left_back.setOnClickListener(v -> home());
			tv_left_back.setOnClickListener(v -> home());
		}



		return mContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = (T) getActivity();
	}


	public void setTitle(int resId) {
		tv_center.setText(resId);
	}

	public void setTitle(String titleText) {
		tv_center.setText(titleText);
	}

	/**
	 * Also shows iv_right, while setBackRes1 hides it; both show the left icon with the given
	 * image.
	 */
	public void setBackRes(int resId) {
		iv_left_back.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		iv_left_back.setImageResource(resId);
	}

	public void setBackRes1(int resId) {
		iv_left_back.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		iv_left_back.setImageResource(resId);
	}

	/**
	 * The right side shows either text or an image. This call hides the image, and
	 * addMenuImageItme does the reverse.
	 */
	public void addMenuTextItme(int resId, View.OnClickListener clickListener) {
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(resId);
		tv_right.setOnClickListener(clickListener);
	}

	public TextView getaddMenuTextItme() {
		return tv_right;
	}

	public void addMenuImageItme(int resId, View.OnClickListener mOnClickListener) {
		iv_right.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		iv_right.setImageResource(resId);
		iv_right.setOnClickListener(mOnClickListener);
	}

	/**
	 * visiable overrides the VISIBLE set just before it, so iv_right ends with the caller's value.
	 */
	public void addMenuImageItmeNew(int resId, View.OnClickListener mOnClickListener, int visiable) {
		iv_right.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		iv_right.setVisibility(visiable);
		iv_right.setImageResource(resId);
		iv_right.setOnClickListener(mOnClickListener);
	}

	/**
	 * Each call adds another view to the bar, aligned right and centered vertically, with 16dp
	 * padding on every side but the right. The tag "menuView" marks it as such.
	 */
	public void addMenuViewItme(View view, View.OnClickListener mOnClickListener) {
		view.setOnClickListener(mOnClickListener);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		actionbar.addView(view, layoutParams);
		view.setPadding(DensityUtil.dp2px(getActivity(), 16), DensityUtil.dp2px(getActivity(), 16), 0, DensityUtil.dp2px(getActivity(), 16));
		view.setTag("menuView");
	}

	/**
	 * Replaces the back arrow with the menu icon and hides the back text.
	 */
	public void hasBackText() {
		iv_left_back.setImageResource(R.drawable.icon_actionbar_menu);
		tv_left_back.setVisibility(View.INVISIBLE);
		iv_left_back.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both left and right controls but keeps their space, leaving only the title.
	 */
	public void login() {
		iv_left_back.setVisibility(View.INVISIBLE);
		tv_left_back.setVisibility(View.INVISIBLE);

		iv_right.setVisibility(View.INVISIBLE);
		tv_right.setVisibility(View.INVISIBLE);

	}

}
