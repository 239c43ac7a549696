/*
 * Bottom popup offering camera, gallery or cancel for picking one image through GalleryFinal.
 * Showing it dims the host activity window to 0.4 alpha, and the dismiss listener restores 1 on
 * any close. A camera or gallery click opens GalleryFinal with its request code and the callback
 * from the constructor, which receives the result. Every click then dismisses the popup.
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

import cn.finalteam.galleryfinal.GalleryFinal;

import com.garnotra.ehome.R;

public class SelectImagePopupWindow extends PopupWindow implements
        View.OnClickListener {

	/**
	 * Request codes passed with each open call, 100 for camera and 200 for gallery, so the shared
	 * callback can tell the source of a result.
	 */
	public static final int GET_BITMAP_FROM_CAMERA = 100;

	private Activity activity;

	public static final int GET_BITMAP_FROM_PICTRUE = 200;

	private SelectImagePopupWindow selectPicPopupWindow = null;

	private View mMenuView;
	private TextView cameraOption;
	private TextView galleryOption;
	private TextView cancel;

	private Fragment fragment = null;

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;

	/**
	 * The activity is kept because backgroundAlpha changes its window.
	 */
	public SelectImagePopupWindow(Activity context,
	        GalleryFinal.OnHanlderResultCallback onHanlderResultCallback) {
		super(context);
		activity = context;
		this.mOnHanlderResultCallback = onHanlderResultCallback;
		initView(context);
	}

	public SelectImagePopupWindow(Fragment fragment, Activity context,
	        GalleryFinal.OnHanlderResultCallback onHanlderResultCallback) {
		super(context);
		this.fragment = fragment;
		activity = context;
		this.mOnHanlderResultCallback = onHanlderResultCallback;
		initView(context);
	}

	/**
	 * Pins the popup to the bottom center of the window holding view and dims the activity behind
	 * it.
	 */
	public void show(View view) {
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.4f);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the window size comes from setWidth and setHeight below, full
		// width and content height.
		mMenuView = inflater.inflate(R.layout.dialog_update_image, null);

		// main_user opens the camera and zi_user opens the gallery, as onClick maps them.
		cameraOption = (TextView) mMenuView.findViewById(R.id.main_user);

		galleryOption = (TextView) mMenuView.findViewById(R.id.zi_user);

		cancel = (TextView) mMenuView.findViewById(R.id.cancel);

		cancel.setOnClickListener(this);

		cameraOption.setOnClickListener(this);

		galleryOption.setOnClickListener(this);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化背景ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
		        R.color.transparent));
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 解决 虚拟键盘挡住popupwidow的方法
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The listener runs whether the popup closes from a button, the back key or a touch
		// outside, so the dimming is undone in each case.
		this.setOnDismissListener(new poponDismissListener());

	}

	// 弹出popupWindow消失后背景变亮
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	@Override
	public void onClick(View v) {
		// Results arrive at mOnHanlderResultCallback, not here.
		switch (v.getId()) {
		case R.id.main_user:
			if (fragment != null) {
				GalleryFinal.openCamera(GET_BITMAP_FROM_CAMERA,
				        mOnHanlderResultCallback);
			} else {
				GalleryFinal.openCamera(GET_BITMAP_FROM_CAMERA,
				        mOnHanlderResultCallback);
			}

			break;
		case R.id.zi_user:
			if (fragment != null) {
				GalleryFinal.openGallerySingle(GET_BITMAP_FROM_PICTRUE,
				        mOnHanlderResultCallback);
			} else {
				GalleryFinal.openGallerySingle(GET_BITMAP_FROM_PICTRUE,
				        mOnHanlderResultCallback);
			}

			break;
		default:
			break;
		}

		// Runs for every click, cancel included, so the popup closes as soon as the camera or
		// gallery is requested.
		dismiss();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window: 0.4f while shown, 1f after dismissal.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
}
