/*
 * Shared layout for remote-control screens. initView sizes the extension panel once, after the
 * first layout pass, so that it is as tall as control_all_view and pushed down until only the
 * handle shows. Taps on the handle animate translationY between 0 and -bottomMarginheight. Taps on
 * the ott button swap the upper key area for the number keypad. Subclasses must call
 * super.initView and super.onClick for this behaviour to keep working.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garnotra.ehome.R;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.fragment.AbsFragmentActivity;

/**
 * 遥控界面的公共部分：顶部设备图标、上方按键区 control_kongzhi_menu、方向盘 control_konghi、
 * 下方按键区 control_kongzhi_down，以及从底部拉起的扩展面板（tagcloudLayout 按键表）。
 * 子类把自己的按键布局加进两个按键区。
 */
public abstract class DeviceAllControlActivity extends AbsFragmentActivity {

	@BindView(id = R.id.typeImage)
	public ImageView typeImage;

	@BindView(id = R.id.control_kongzhi_menu)
	public LinearLayout control_kongzhi_menu;

	@BindView(id = R.id.control_kongzhi_down)
	public LinearLayout control_kongzhi_down;

	@BindView(id = R.id.control_jianpan_lin)
	public LinearLayout control_jianpan_lin;

	@BindView(id = R.id.tagcloudLayout)
	public GridView tagcloudLayout;

	@BindView(id = R.id.control_all_view)
	public RelativeLayout control_all_view;

	@BindView(id = R.id.control_more_menu)
	public LinearLayout control_more_menu;

	@BindView(id = R.id.contol_scroll_button)
	public RelativeLayout contol_scroll_button;

	/**
	 * click = true sends taps on both handle images to onClick.
	 */
	@BindView(click = true, id = R.id.contol_scroll_image)
	public ImageView contol_scroll_image;

	@BindView(click = true, id = R.id.contol_scroll_image_oot)
	public ImageView contol_scroll_image_oot;

	/**
	 * 扩展面板收起时向下移出的距离：整个界面高度减去露出的把手高度
	 */
	int bottomMarginheight;

	/**
	 * Set after the first sizing, so later layout passes leave the panel's params untouched.
	 */
	boolean panelSized;

	/**
	 * Changes only when an open or close animation ends.
	 */
	private boolean isopen;

	/**
	 * Unlike isopen, this flips immediately on each tap.
	 */
	private boolean isopenott;

	/**
	 * 子类为切换键设定的可见性，面板收起后恢复成它
	 */
	private int ottVisibility = View.VISIBLE;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_device_all_control);
	}

	@Override
	public void initView() {
		// 第一次布局后才有高度：面板与界面同高，向下移出只留把手
		control_all_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes that run before the view is measured report height 0 and are
				// skipped.
				if (!panelSized && control_all_view.getHeight() > 0) {
					int height = control_all_view.getHeight();
					// Example: a 1200 px screen area and a 100 px handle give 1100, so the panel
					// is 1200 tall with bottomMargin -1100 and only 100 px show.
					bottomMarginheight = height - contol_scroll_button.getHeight();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The negative margin with ALIGN_PARENT_BOTTOM pushes the panel below the
					// screen edge instead of shrinking it.
					layoutParams.bottomMargin = -bottomMarginheight;
					control_more_menu.setLayoutParams(layoutParams);
					panelSized = true;
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * 显示或隐藏整个扩展面板
	 */
	public void setExtendVisible(int visibility) {
		control_more_menu.setVisibility(visibility);
	}

	/**
	 * 显示或隐藏扩展面板上的数字键盘切换键
	 */
	public void setExtendOttVisible(int visibility) {
		// Stored so that closing the panel restores this choice rather than forcing VISIBLE.
		ottVisibility = visibility;
		contol_scroll_image_oot.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.contol_scroll_image:
			openMoreMenu(!isopen);
			break;
		case R.id.contol_scroll_image_oot:
			openMoreMenuott(!isopenott);
			break;
		default:
			break;
		}
	}

	/**
	 * 拉起或收起扩展面板，动画结束后才换箭头和记下状态
	 */
	public void openMoreMenu(final boolean isoopen) {
		ObjectAnimator animator;
		if (isoopen) {
			// The keypad toggle is hidden while the panel opens and comes back only when a close
			// animation ends.
			contol_scroll_image_oot.setVisibility(View.GONE);
			// Moving from 0 to -bottomMarginheight lifts the panel by, for example, 1100 px, so it
			// covers the whole area.
			animator = ObjectAnimator.ofFloat(control_more_menu, "translationY", 0, -bottomMarginheight);
		} else {
			animator = ObjectAnimator.ofFloat(control_more_menu, "translationY", -bottomMarginheight, 0);
		}
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (isoopen) {
					contol_scroll_image.setImageResource(R.drawable.control_device_down_show);
				} else {
					contol_scroll_image.setImageResource(R.drawable.control_device_up_show);
					// The keypad toggle is restored to the visibility last set through
					// setExtendOttVisible.
					contol_scroll_image_oot.setVisibility(ottVisibility);
				}
				isopen = isoopen;
			}
		});
		// Both directions take 500 ms.
		animator.setDuration(500L);
		animator.start();
	}

	/**
	 * 上方按键区与数字键盘二选一
	 */
	private void openMoreMenuott(boolean isoopen) {
		// true shows the keypad and hides the upper keys; false does the reverse, so exactly one
		// of the two is visible.
		if (isoopen) {
			contol_scroll_image_oot.setImageResource(R.drawable.control_ott);
			control_jianpan_lin.setVisibility(View.VISIBLE);
			control_kongzhi_menu.setVisibility(View.GONE);
		} else {
			contol_scroll_image_oot.setImageResource(R.drawable.control_device_ott);
			control_jianpan_lin.setVisibility(View.GONE);
			control_kongzhi_menu.setVisibility(View.VISIBLE);
		}
		isopenott = isoopen;
	}

}
