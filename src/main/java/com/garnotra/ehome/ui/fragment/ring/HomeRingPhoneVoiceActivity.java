/*
 * Runs a voice call with a doorbell device through HomeRingClient. initView only logs in under the
 * tag "ring_voice"; when a NoticeEvent with that cls arrives on the main thread, vedio() wires the
 * push-to-talk button, reads the volume, makes this activity the SurfaceView's callback and shows
 * the surface, and surfaceCreated then opens the call into that surface and starts the
 * elapsed-time display. Mute, push-to-talk and speaker routing share audioManager, current, callId
 * and isMuteFlag, and each client call that needs callId is skipped while it is null. Home, back,
 * the close button and onPause all hang up and finish.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.fragment.imagecache.ImageManeger;
import com.garnotra.ehome.utils.SDCardUtil;
import com.garnotra.ehome.utils.SharedPreUtil;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeRingPhoneVoiceActivity extends AbsActionbarActivity implements View.OnClickListener, SurfaceHolder.Callback {

    @BindView(id = R.id.ring_detail_surface)
    SurfaceView surfaceView;

    @BindView(id = R.id.chronometer)
    Chronometer chronometer;

    @BindView(id = R.id.ring_phone_surface)
    ImageView ring_phone_surface;

    @BindView(id = R.id.tv_voice)
    TextView tv_voice;

    @BindView(id = R.id.ring_phone_click)
    Button ring_phone_click;

    @BindView(click = true, id = R.id.ring_phone_talk)
    LinearLayout ring_phone_talk;

    @BindView(click = true, id = R.id.ring_phone_vedio)
    LinearLayout ring_phone_vedio;

    @BindView(click = true, id = R.id.ring_phone_close)
    LinearLayout ring_phone_close;

    /**
     * Seconds shown since the call opened; it starts at 0, so the first tick shows 00:00:01.
     */
    int elapsedSeconds = 0;

    private String bid;
    private String userid;

    private boolean isMuteFlag;// 是否静音

    private AudioManager audioManager;
    /**
     * Volume read just before the speakerphone is switched, then written back so switching routes
     * keeps the level.
     */
    private int currVolume;

    private int devType = 0;
    /**
     * Null until surfaceCreated opens the call; mute, talk and hang-up send nothing to the client
     * while it is null.
     */
    String callId;

    int height = 480;
    String urlString;
    /**
     * Music-stream volume read in initAudioManager; unmuting and closeSpeaker restore the stream
     * to this value.
     */
    int current;

    /**
     * Hangs up after the base handling, so leaving through the action bar also closes the device
     * call.
     */
    @Override
    public void home() {
        super.home();
        hangUpCall();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    /**
     * 播放过程中保持屏幕不息屏，并可在锁屏上显示
     */
    @Override
    protected void initWindow() {
        super.initWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_ring_phone_voice);
        setTitle("语音电话");
        setBackRes(R.drawable.actionbar_arrow_left);
    }

    /**
     * bid picks the device to call in surfaceCreated, and userid is the login used by
     * equesOpenCall; an empty bid means no call is opened.
     */
    @Override
    protected void getIntentInfo() {
        super.getIntentInfo();

        bid = getIntent().getStringExtra("ring_bid");
        userid = getIntent().getStringExtra("ring_userid");
    }

    /**
     * Fetches the bitmap on the io scheduler and sets it on the main thread; an empty name does
     * nothing, a null bitmap leaves the image as it is, and errors are only logged.
     */
    private void setImage(String ringpeople) {
        if (!TextUtils.isEmpty(ringpeople)) {
            Observable.just(ringpeople).map(e -> ImageManeger.getInstance(HomeRingPhoneVoiceActivity.this).getBitmap(e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("======onError", e.toString());
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    if (bitmap != null) {
                        ring_phone_surface.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * initAudioManager must run first, because the headset check and openSpeaker use audioManager.
     * The callback is added before the surface is shown so that surfaceCreated reaches this
     * activity. The speaker is turned on only when no wired headset is plugged in.
     */
    private void vedio() {
        ring_phone_click.setOnTouchListener(new MyOnTouchListener());
        initAudioManager();
        surfaceView.getHolder().addCallback(this);
        surfaceView.setVisibility(View.VISIBLE);
        if (!audioManager.isWiredHeadsetOn()) {
            openSpeaker();
        }
    }


    @Override
    protected void initView() {
        // Only logs in here; the call itself opens later, after the "ring_voice" event makes the
        // surface visible.
        equesOpenCall();
    }

    private void equesOpenCall() {
        // "ring_voice" is the same cls that onEventMainThread checks before calling vedio().
        HomeRingClient.getInstance().setTag("ring_voice").equesLogin(userid);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!TextUtils.isEmpty(bid)) {
            Log.e("=====bid", bid);
            // The id returned here is what later mute, talk and hang-up calls pass back to the
            // client; the timer starts only when bid is non-empty.
            callId = HomeRingClient.getInstance().equesOpenCall(bid, surfaceView, null);
            chronometer.start();
            // Each tick adds one to elapsedSeconds and replaces the chronometer's own text, so the
            // shown time is elapsedSeconds formatted, not the chronometer's base.
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    elapsedSeconds = elapsedSeconds + 1;
                    chronometer.setText(formatElapsed(elapsedSeconds));
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For 3725: 3725 / 3600 = 1 gives
     * "01", 3725 % 3600 = 125 and 125 / 60 = 2 gives "02", 125 % 60 = 5 gives "05", so "01:02:05".
     * Hours have no upper wrap, so 360000 seconds shows "100:00:00".
     */
    public String formatElapsed(int seconds) {
        String hh = "", mm = "";
        hh = seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600;
        mm = seconds % 3600 / 60 > 9 ? seconds % 3600 / 60 + "" : "0" + seconds % 3600 / 60;
        return hh + ":" + mm + ":" + (seconds % 3600 % 60 > 9 ? seconds % 3600 % 60 + "" : "0" + seconds % 3600 % 60);
    }


    /**
     * 设置静音
     */
    private void setAudioMute() {
        // Muting silences the music stream and stops both playback and recording on the call.
        // Unmuting restores the stream to current and goes through callSpeakerSetting(false),
        // which turns playback back on, recording off and the speaker on.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
        if (isMuteFlag) {
            if (callId != null) {
                HomeRingClient.getInstance().equesAudioPlayEnable(false, callId);
                HomeRingClient.getInstance().equesAudioRecordEnable(false, callId);
            }
            tv_voice.setText("静音");
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
            callSpeakerSetting(false);
            tv_voice.setText("外放");
        }
    }

    /**
     * Stores the starting volume in both current and currVolume; writing the same value back
     * changes no level.
     */
    void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("============", current + "");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        currVolume = current;
    }


    /**
     * The talk button toggles mute only once a call exists. The second button saves a snapshot,
     * and the close button hangs up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ring_phone_talk:
                if (callId != null) {
                    isMuteFlag = !isMuteFlag;
                    setAudioMute();
                }
                break;
            case R.id.ring_phone_vedio:
                String path = SDCardUtil.getCamPath();
                boolean isCreateOk = SDCardUtil.createDirectory(path);
                if (isCreateOk) {
                    // StringUtils.join puts no separator between parts, so with bid "abc" and time
                    // 1000 the file name is the camera path followed directly by "abc1000.jpg".
                    path = StringUtils.join(path, bid + System.currentTimeMillis(), ".jpg");
                    if (devType == 9) {
                        height = 360;
                    }
                    HomeRingClient.getInstance().equesSnapCapture(path);
                    Log.e("======抓拍", "抓拍成功\n图片保存地址:" + path);
                } else {
                    Log.e("======抓拍", "抓拍失败");
                }
                break;
            case R.id.ring_phone_close:
                hangUpCall();
                break;
            default:
                break;
        }
    }

    /**
     * 通话功能设置
     *
     * @param isOpen false语音接听，true语音通话
     */
    private void callSpeakerSetting(boolean isOpen) {
        if (isOpen) {
            ring_phone_click.setText("松开结束");
            if (callId != null) {
                HomeRingClient.getInstance().equesAudioRecordEnable(true, callId);
                HomeRingClient.getInstance().equesAudioPlayEnable(false, callId);
            }
            closeSpeaker();
        } else {
            ring_phone_click.setText("按住说话");
            if (callId != null) {
                HomeRingClient.getInstance().equesAudioPlayEnable(true, callId);
                HomeRingClient.getInstance().equesAudioRecordEnable(false, callId);
            }
            openSpeaker();
        }
    }


    /**
     * Fetches the AudioManager again, so it works even before initAudioManager has run. The volume
     * is written back right after turning the speakerphone on so that the switch keeps the level;
     * any exception is printed and ignored.
     */
    public void openSpeaker() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client is told to close only when a call was opened; the activity finishes either way.
     */
    private void hangUpCall() {
        if (callId != null) {
            Log.e("=====callId", callId);
            HomeRingClient.getInstance().equesCloseCall(callId);
        }
        finish();
    }

    /**
     * Does nothing before audioManager is set. Otherwise it unmutes, restores the volume to
     * current, and turns the speakerphone off while keeping the level it had.
     */
    public void closeSpeaker() {
        try {
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
                if (audioManager.isSpeakerphoneOn()) {
                    currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The volume keys act on the music stream, the stream the call's audio levels are set on here.
     * If vedio() has not run yet, the system AudioManager is fetched instead; other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        AudioManager am = audioManager != null ? audioManager : (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * The call ends whenever the activity leaves the foreground, not only when it is closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        hangUpCall();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Each matching event runs vedio() again, so the surface is set up once for every "ring_voice"
     * notice.
     */
    public void onEventMainThread(NoticeEvent event) {
        if ("ring_voice".equals(event.getCls())) {
            vedio();
        }
    }

    /**
     * Hangs up instead of calling the base handling; hangUpCall's finish() closes the screen.
     */
    @Override
    public void onBackPressed() {
        hangUpCall();
    }

    /**
     * Stores "false" under RING_VIDEO_UP, puts the audio route back off the speaker, and stops the
     * timer so no tick runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreUtil.put(mContext, Constants.RING_VIDEO_UP, "false");
        closeSpeaker();
        if (chronometer != null) {
            chronometer.stop();
            chronometer = null;
        }
    }

    /**
     * Returns true for every event so that the button keeps receiving the UP or CANCEL that ends
     * talking.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    ring_phone_click.setBackgroundResource(R.drawable.doorbell_call_talk_hit);
                    callSpeakerSetting(true);
                    break;
                case MotionEvent.ACTION_UP://弹起
                case MotionEvent.ACTION_CANCEL:
                    ring_phone_click.setBackgroundResource(R.drawable.doorbell_call_talk_normal);
                    callSpeakerSetting(false);
                    if (isMuteFlag) {
                        // Talking lifts the mute; put it back once the button is released.
                        setAudioMute();
                    }
                    break;
            }
            return true;
        }
    }
}
