/*
 * Shows a full-width popup at the bottom of the screen with male, female and cancel options,
 * writing the chosen label into the TextView given to setShowView. Both constructors store the
 * host activity and call initView, which inflates the layout, wires every option to onClick and
 * configures the window. onClick then dismisses the popup whatever was tapped. backgroundAlpha
 * dims the host activity's window, and the nested listener restores full opacity on dismiss.
 */
package com.garnotra.ehome.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnotra.ehome.R;

/**
 * 选择性别的弹出窗口，选中后把结果显示到 setShowView 传入的 TextView 上
 */
public class SelectSexPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private Fragment fragment;
	private TextView maleOption;
	private TextView femaleOption;
	private TextView cancel;
	private View mMenuView;
	/**
	 * Set by getInstance to a newly built popup, so it refers to that other window, not to this
	 * one.
	 */
	private SelectSexPopupWindow instance=null;
	private TextView textView;
	public SelectSexPopupWindow(Activity context) {
		super(context);
		activity=context;
		initView(context);
	}

	public SelectSexPopupWindow(Fragment fragment,Activity context) {
		super(context);
		this.fragment=fragment;
		activity=context;
		initView(context);
	}


	/**
	 * Builds a new popup on every call, using the fragment's activity as the window context.
	 */
	public SelectSexPopupWindow getInstance(Fragment fragment){
		this.instance=new SelectSexPopupWindow(fragment,fragment.getActivity());
		return instance;
	}
	public SelectSexPopupWindow getInstance(Activity context){
		this.instance=new SelectSexPopupWindow(context);;
		return instance;
	}
	public void show(View parent){
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Must be called before an option is tapped, because onClick writes to this view without a
	 * null check.
	 */
	public void setShowView(TextView textView){
		this.textView=textView;
	}
	private void initView(Context mContext){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_sex_select, null);

		maleOption = (TextView) mMenuView.findViewById(R.id.main_user);
		femaleOption = (TextView) mMenuView.findViewById(R.id.nv_user);
		cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		// 设置按钮监听
		cancel.setOnClickListener(this);
		maleOption.setOnClickListener(this);
		femaleOption.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个透明颜色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(
				mContext.getResources().getColor(R.color.transparent));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	/**
	 * 显示点击选项单击事件的监听
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The cancel id reaches the default branch, so the target text is left unchanged.
		switch (v.getId()) {
		case R.id.main_user:
		textView.setText("男");
			break;
		case R.id.nv_user:
		textView.setText("女");
			break;
		default:
			break;
		}
		// Runs for every branch, so any tap, including cancel, closes the popup.
		this.dismiss();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// 1.0 is fully opaque and lower values make the host window more transparent; 0.5, for
			// example, shows it at half opacity.
			lp.alpha = bgAlpha; // 0.0-1.0
			activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * On dismiss, resets the host window alpha to 1, undoing any dimming applied through
	 * backgroundAlpha.
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
		backgroundAlpha(1f);
		}
		}

}
