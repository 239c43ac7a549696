/*
 * Runs a live video call with a doorbell device. initView shows a spinner and logs in through
 * HomeRingClient, after handing it the tag "ring_vedio" and the bid. When a NoticeEvent with that
 * class arrives, vedio sets up push-to-talk, audio and the surface. surfaceCreated then opens the
 * call on the surface and stores callId, and every audio switch and the hang-up depend on that id.
 * Back, home, the close button and onPause all hang up and finish. The RING_VIDEO_UP preference is
 * "true" while the screen exists and is set to "false" in onDestroy.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.RongPhoneInfo;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.view.avi.AVLoadingIndicatorView;
import com.garnotra.ehome.utils.SDCardUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 视频通话
 */
public class HomeRingDetailActivity extends AbsActionbarActivity
		implements View.OnClickListener, SurfaceHolder.Callback {

	@BindView(click = true, id = R.id.ring_detail_close)
	LinearLayout ring_detail_close;

	@BindView(click = true, id = R.id.ring_detail_zhuapai)
	LinearLayout ring_detail_zhuapai;

	@BindView(id = R.id.ring_detail_surface)
	SurfaceView ring_detail_surface;

	@BindView(id = R.id.ring_detail_click)
	Button ring_detail_click;

	@BindView(id = R.id.ring_detail_avi)
	AVLoadingIndicatorView avLoadingIndicatorView;

	@BindView(click = true, id = R.id.ring_detail_jingyin)
	LinearLayout ring_detail_jingyin;

	@BindView(id = R.id.tv_voice)
	TextView tv_voice;

	/**
	 * Starts false (sound on); it is toggled only after a call id exists.
	 */
	private boolean isMuteFlag;

	RongPhoneInfo rongPhoneInfo;
	String name;
	/**
	 * Null until surfaceCreated opens the call; each HomeRingClient audio or close call is skipped
	 * while it is null.
	 */
	String callId;
	private String bid;
	private String userid;
	private AudioManager audioManager;
	/**
	 * current is the music volume read in initAudioManager and restored on unmute and in
	 * closeSpeaker; currVolume is re-read just before each speakerphone switch.
	 */
	private int currVolume;
	int current;

	/**
	 * 9 selects 16:9 sizing and the 360 capture height; any other value means 4:3.
	 */
	private int devType = 0;

	int height = 480;

	@Override
	public void home() {
		super.home();
		hangUpCall();
		
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void initWindow() {
		super.initWindow();
		// Keeps the screen on and lets the call show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_home_ring_detail);
		setTitle("视频通话");
		setBackRes(R.drawable.actionbar_arrow_left);
		SharedPreUtil.put(mContext, Constants.RING_VIDEO_UP, "true");
		
	}

	@Override
	protected void getIntentInfo() {
		name = getIntent().getStringExtra("name");
		bid = getIntent().getStringExtra("ring_bid");
		userid = getIntent().getStringExtra("ring_userid");
	}

	@Override
	protected void initView() {
		equesOpenCall();
	}

	/**
	 * initAudioManager must run before setVideoSize, because setAudioMute uses audioManager; the
	 * speakerphone is opened only when no wired headset is plugged in.
	 */
	private void vedio() {
		ring_detail_click.setOnTouchListener(new MyOnTouchListener());
		initAudioManager();

		// Registering the callback leads to surfaceCreated, which opens the call.
		ring_detail_surface.getHolder().addCallback(this);
		ring_detail_surface.setVisibility(View.VISIBLE);
		setVideoSize();
		if (!audioManager.isWiredHeadsetOn()) {
			openSpeaker();
		}
	}

	private void equesOpenCall() {
		avLoadingIndicatorView.show();
		HomeRingClient.getInstance().setTag("ring_vedio").setData(bid)
				.equesLogin(userid);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Without a bid no call is opened, so callId stays null and mute, talk audio and close do
		// nothing.
		if (!TextUtils.isEmpty(bid)) {
			Log.e("=====bid", bid);
			callId = HomeRingClient.getInstance().equesOpenCall(bid,
					holder.getSurface());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if ("ring_vedio".equals(event.getCls())) {
			vedio();
		} else if ("RING_VEDIO_COMPLETE".equals(event.getCls())) {
			if (avLoadingIndicatorView != null) {
				avLoadingIndicatorView.hide();
			}
		}
	}

	private int screenWidthPx;
	private int screenHeightPx;

	private void setVideoSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidthPx = dm.widthPixels;
		screenHeightPx = dm.heightPixels;
		if (screenWidthPx == 1812) {
			screenWidthPx = 1920;
		}

		// Applies the mute state (unmuted at first), which restores the volume and sets the label
		// before the surface is sized.
		setAudioMute();
		// In landscape the video buffer matches the full screen; in portrait the height comes from
		// the width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ring_detail_surface.getHolder().setFixedSize(screenWidthPx,
					screenHeightPx);
		} else {
			setPortraitVideoSize();
		}
	}

	private void setPortraitVideoSize() {
		int verticalHeight;
		// For example, a width of 1080 gives 1080*9/16 = 607 (integer division) for 16:9, or
		// 1080*3/4 = 810 for 4:3.
		if (devType == 9) { // 16:9
			verticalHeight = screenWidthPx * 9 / 16;
		} else { // 4:3
			verticalHeight = screenWidthPx * 3 / 4;
		}

		ring_detail_surface.getHolder().setFixedSize(screenWidthPx,
				verticalHeight);
	}

	// 设置静音
	private void setAudioMute() {
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
		if (isMuteFlag) {
			if (callId != null) {
				HomeRingClient.getInstance().equesAudioPlayEnable(false, callId);
				HomeRingClient.getInstance().equesAudioRecordEnable(false,
						callId);
			}
			tv_voice.setText("静音");
		} else {
			// Unmuting restores the volume captured at setup and puts the call back into listen
			// mode (playback on, mic off, speakerphone on).
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
			callSpeakerSetting(false); // 设置听筒和外放
			tv_voice.setText("外放");
		}
	}

	void initAudioManager() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		current = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("============", current + "");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		currVolume = current;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring_detail_zhuapai:
			if (!TextUtils.isEmpty(bid)) {
				String path = SDCardUtil.getCamPath();
				boolean isCreateOk = SDCardUtil.createDirectory(path);
				if (isCreateOk) {
					// The name is the camera directory, then bid plus the current millis, then
					// ".jpg"; for bid "ab" at 12345 ms this gives "<dir>ab12345.jpg".
					path = StringUtils.join(new String[] { path,
							bid + System.currentTimeMillis(), ".jpg" });
					if (devType == 9) {
						height = 360;
					}
					HomeRingClient.getInstance().equesSnapCapture(path);
					ToastUtil.show(this, "抓拍成功");
				} else {
					ToastUtil.show(this, "抓拍失败");
				}
			} else {
				ToastUtil.show(this, "抓拍失败");
			}
			break;
		case R.id.ring_detail_close:
			hangUpCall();
			break;
		case R.id.ring_detail_jingyin:
			if (callId != null) {
				// Mute toggles only during an open call; setAudioMute then applies the new state.
				isMuteFlag = isMuteFlag ? false : true;
				setAudioMute();
			}
			break;
		}
	}

	/**
	 * Push-to-talk: press switches to talking, release or cancel switches back to listening. It
	 * returns true so the button consumes every touch.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ring_detail_click
						.setBackgroundResource(R.drawable.doorbell_call_talk_hit);
				callSpeakerSetting(true); // 设置听筒和外放
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ring_detail_click
						.setBackgroundResource(R.drawable.doorbell_call_talk_normal);
				callSpeakerSetting(false); // 设置听筒和外放
				if (isMuteFlag) {
					// Talking lifts the mute; put it back once the button is released.
					setAudioMute();
				}
				break;
			}
			return true;
		}
	}

	/**
	 * true means talking: the mic is on, playback is off and the speakerphone is off. false
	 * reverses all three.
	 */
	private void callSpeakerSetting(boolean speakerOn) {
		if (speakerOn) {
			ring_detail_click.setText("松开结束");
			if (callId != null) {
				HomeRingClient.getInstance().equesAudioRecordEnable(true, callId);
				HomeRingClient.getInstance().equesAudioPlayEnable(false, callId);
			}
			closeSpeaker(); // 关闭扬声器
		} else {
			ring_detail_click.setText("按住说话");
			if (callId != null) {
				HomeRingClient.getInstance().equesAudioPlayEnable(true, callId);
				HomeRingClient.getInstance().equesAudioRecordEnable(false,
						callId);
			}
			openSpeaker(); // 打开扬声器
		}
	}

	public void openSpeaker() {
		try {
			// Fetches the service again, so this also works before initAudioManager has run.
			audioManager = (AudioManager) getSystemService(
					Context.AUDIO_SERVICE);
			currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The switch and volume restore happen only when the speakerphone is off; otherwise
			// only currVolume is refreshed.
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currVolume, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeSpeaker() {
		try {
			if (audioManager != null) {
				// Unmutes and restores the setup volume before turning the speakerphone off, and
				// keeps the current level across the switch.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current,
						0);
				if (audioManager.isSpeakerphoneOn()) {
					currVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hangUpCall() {
		// The call is closed only if it was opened, but the screen always finishes.
		if (callId != null) {
			Log.e("=====callId", callId);
			HomeRingClient.getInstance().equesCloseCall(callId);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean live = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// audioManager is only set once the call has been set up
			if (audioManager != null) {
				// Volume keys are consumed and never passed to super.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			break;
		default:
			// Every key other than the two volume keys goes to the default handling.
			live = super.onKeyDown(keyCode, event);
			break;
		}
		return live;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground for any reason ends the call and finishes the screen.
		hangUpCall();
		
	}
	
	@Override
	public void onBackPressed() {
		// super is not called; hangUpCall does the finish itself.
		hangUpCall();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreUtil.put(mContext, Constants.RING_VIDEO_UP, "false");
		// Turns the speakerphone off and restores the setup volume when the screen is destroyed.
		closeSpeaker();
	}
}
