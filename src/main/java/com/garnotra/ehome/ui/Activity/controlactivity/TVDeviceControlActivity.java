/*
 * Runs a full television remote screen with its own layout: annotated fields bind the views, and
 * those bound with click = true report to onClick. On the first layout pass initView sizes a
 * slide-up panel so only its handle shows, storing the hidden distance in bottomMarginheight,
 * which openMoreMenu later animates across. Button clicks and direction-pad gestures become
 * numeric infrared codes that controlAction publishes with the ids of the Eqment taken from the
 * Intent's "type" extra. isopen and isopenott record which panels are showing, and msgId numbers
 * every sent command.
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
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.adapter.ControlAdapter;
import com.garnotra.ehome.ui.fragment.AbsFragmentActivity;
import com.garnotra.ehome.ui.view.ControlImageView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class TVDeviceControlActivity extends AbsFragmentActivity implements
		ControlImageView.SwitchOnclickListener {

	@BindView(click = true, id = R.id.contol_scroll_image)
	public ImageView contol_scroll_image;

	@BindView(id = R.id.control_konghi)
	public ControlImageView control_konghi;

	@BindView(id = R.id.tagcloudLayout)
	public GridView tagcloudLayout;

	@BindView(id = R.id.control_more_menu)
	public LinearLayout control_more_menu;

	@BindView(id = R.id.contol_scroll_button)
	public RelativeLayout contol_scroll_button;

	@BindView(id = R.id.control_all_view)
	public RelativeLayout control_all_view;

	@BindView(click = true, id = R.id.control_power)
	public RelativeLayout control_power;

	@BindView(click = true, id = R.id.control_jingyin)
	public LinearLayout control_jingyin;

	@BindView(click = true, id = R.id.control_back)
	public LinearLayout control_back;

	@BindView(click = true, id = R.id.control_vol_up)
	public ImageView control_vol_up;

	@BindView(click = true, id = R.id.control_vol_down)
	public ImageView control_vol_down;

	@BindView(click = true, id = R.id.control_menu)
	public LinearLayout control_menu;

	@BindView(click = true, id = R.id.control_home)
	public LinearLayout control_home;

	@BindView(click = true, id = R.id.contol_scroll_image_oot)
	public ImageView contol_scroll_image_oot;

	@BindView(id = R.id.control_jianpan_lin)
	public LinearLayout control_jianpan_lin;

	@BindView(id = R.id.control_menu_lin)
	public LinearLayout control_menu_lin;

	@BindView(click = true, id = R.id.control_chanal_up)
	public ImageView control_chanal_up;

	@BindView(click = true, id = R.id.control_chanal_down)
	public ImageView control_chanal_down;

	/**
	 * Part of the sliding panel kept below the screen, computed as the container height minus the
	 * handle height; for a 1000 px container and a 120 px handle this is 880, leaving a 120 px
	 * strip visible.
	 */
	int bottomMarginheight;

	/**
	 * Set once the panel has been sized; only the layout listener reads it.
	 */
	boolean panelSized;

	/**
	 * Device that receives the commands; null when the Intent has no "type" extra, and then
	 * controlAction sends nothing.
	 */
	private Eqment eqment;

	/**
	 * Per-activity message counter, post-incremented on every sent command.
	 */
	private int msgId;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_devicecontrol);
		setTitle("电视机");
		setBackRes(R.drawable.actionbar_arrow_left);
	}

	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		eqment = (Eqment) getIntent().getSerializableExtra("type");
		if (eqment != null)
			setTitle(eqment.getTitle());
	}

	@Override
	public void initView() {
		// Heights are zero until the views are laid out, so sizing waits for a global layout
		// callback instead of running here.
		ViewTreeObserver vto = control_all_view.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 这个回调会调用很多次，用 panelSized 保证只设置一次布局
				if (!panelSized) {
					int height = control_all_view.getHeight();
					int contol_scroll_buttonheight = contol_scroll_button
							.getHeight();
					bottomMarginheight = height - contol_scroll_buttonheight;
					Log.e("--------------height:" + height);
					Log.e("--------------contol_scroll_buttonheight:"
							+ contol_scroll_buttonheight);
					// The panel takes the full container height, sticks to the container's bottom
					// edge and is pushed down by the negative margin; with the numbers above it
					// sits 880 px lower and shows its top 120 px.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.bottomMargin = -bottomMarginheight;
					control_more_menu.setLayoutParams(layoutParams);
					panelSized = true;
				}
			}
		};
		vto.addOnGlobalLayoutListener(l);
		control_konghi.setSwitchOnclickListener(this);

	}

	@Override
	public void onSwitch(int direction) {
		// Directions OK, UP, DOWN, LEFT and RIGHT map to codes 21, 22, 25, 23 and 24.
		switch (direction) {
		case ControlImageView.OK:
			controlAction(eqment, 21);
			break;
		case ControlImageView.UP:
			controlAction(eqment, 22);
			break;
		case ControlImageView.DOWN:
			controlAction(eqment, 25);
			break;
		case ControlImageView.LEFT:
			controlAction(eqment, 23);
			break;

		case ControlImageView.RIGHT:
			controlAction(eqment, 24);
			break;
		}

	}

	/**
	 * True once the slide-up animation has finished; it changes only in onAnimationEnd, so a tap
	 * during the 500 ms animation still toggles from the old value.
	 */
	private boolean isopen;

	/**
	 * True while the keypad group is shown in place of the menu group; openMoreMenuott flips it.
	 */
	private boolean isopenott;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Codes sent per button: power 1, mute 7, back 20, volume up 6, volume down 2, menu 4,
		// channel up 3, channel down 5. The home button only shows a toast and sends nothing, and
		// the two image handles toggle panels instead of sending.
		switch (v.getId()) {
		case R.id.contol_scroll_image:
			openMoreMenu(isopen ? false : true);
			break;
		case R.id.contol_scroll_image_oot:
			openMoreMenuott(!isopenott);
			break;
		case R.id.control_power:// 电源

			controlAction(eqment, 1);
			break;
		case R.id.control_jingyin:// 静音

			controlAction(eqment, 7);
			break;
		case R.id.control_back:// 返回

			controlAction(eqment, 20);
			break;
		case R.id.control_vol_up:// 音增加

			controlAction(eqment, 6);
			break;
		case R.id.control_vol_down:// 音减小

			controlAction(eqment, 2);
			break;
		case R.id.control_menu:// menu

			controlAction(eqment, 4);
			break;
		case R.id.control_home:// home

			ToastUtil.getInstance(mContext).show("点击了主页");
			break;
		case R.id.control_chanal_up:// 频增加

			controlAction(eqment, 3);
			break;
		case R.id.control_chanal_down:// 减小

			controlAction(eqment, 5);
			break;
		}

	}

	@Override
	public void initData() {
		// Fills the adapter's list with 17 labels in display order before handing the adapter to
		// the grid, so the grid sees the whole list on its first bind.
		ControlAdapter mAdapter = new ControlAdapter(this);
		mAdapter.dataList.add("定時");
		mAdapter.dataList.add("频道+");
		mAdapter.dataList.add("频道-");
		mAdapter.dataList.add("退出");
		mAdapter.dataList.add("交替");
		mAdapter.dataList.add("屏显");
		mAdapter.dataList.add("快退");
		mAdapter.dataList.add("播放");
		mAdapter.dataList.add("信号源");
		mAdapter.dataList.add("图像模式");
		mAdapter.dataList.add("显示模式");
		mAdapter.dataList.add("菜单");
		mAdapter.dataList.add("镜像");
		mAdapter.dataList.add("声道");
		mAdapter.dataList.add("3d");
		mAdapter.dataList.add("云分享");
		mAdapter.dataList.add("游戏");
		tagcloudLayout.setAdapter(mAdapter);
	}

	public void openMoreMenu(boolean isoopen) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Opening moves the panel up by exactly bottomMarginheight, bringing it fully on screen
		// (880 px up in the earlier example), and closing animates back to translation 0. The OTT
		// handle is hidden as soon as opening starts and comes back only when closing ends.
		if (isoopen) {
			contol_scroll_image_oot.setVisibility(View.GONE);
			animatorSet.playTogether(ObjectAnimator.ofFloat(control_more_menu,
					"translationY", 0, -bottomMarginheight));
		} else {
			animatorSet.playTogether(ObjectAnimator.ofFloat(control_more_menu,
					"translationY", -bottomMarginheight, 0));
		}
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The handle icon and isopen change only when the animation finishes.
				if (isoopen)
					contol_scroll_image
							.setImageResource(R.drawable.control_device_down_show);
				else {
					contol_scroll_image
							.setImageResource(R.drawable.control_device_up_show);
					contol_scroll_image_oot.setVisibility(View.VISIBLE);
				}
				isopen = isoopen;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.setDuration(500L);
		animatorSet.start();
	}

	private void openMoreMenuott(boolean isoopen) {
		// true shows the keypad group and hides the menu group, false does the reverse; the handle
		// icon is swapped to match and the new state is stored.
		if (isoopen) {
			contol_scroll_image_oot.setImageResource(R.drawable.control_ott);
			control_jianpan_lin.setVisibility(View.VISIBLE);
			control_menu_lin.setVisibility(View.GONE);
		} else {
			contol_scroll_image_oot
					.setImageResource(R.drawable.control_device_ott);
			control_jianpan_lin.setVisibility(View.GONE);
			control_menu_lin.setVisibility(View.VISIBLE);
		}
		isopenott = isoopen;
	}

	@Override
	public void home() {
		super.home();
		// After the parent's home handling, finish closes this screen.
		finish();

	}

	/**
	 * 用于控制
	 * 
	 * @param eqment
	 * @param controlAction
	 */
	private void controlAction(Eqment eqment, int controlAction) {
		// Works like the set-top-box version but with television codes: 1 to 7 and 19 to 25 are
		// published through identical pubIrCmd calls, and any other value is only logged. Logging
		// happens before the null check.
		Log.e("bai-----指令动作：" + controlAction);
		// 没有设备信息时不发送指令
		if (eqment == null)
			return;
		switch (controlAction) {
		case 1: // 开关

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;

		case 2:// 音减小

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 3:// 频增加

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 4:// menu

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 5:// 频减小

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 6:// 音增加

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 7:// 静音

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;
		case 19:

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 20:// 返回

			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 21:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;

		case 22:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 23:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;

		case 24:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;


		case 25:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), controlAction, eqment.getControlId(),
					eqment.getEqmId());
			break;

		}

	}
}
