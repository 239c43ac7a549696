/*
 * Screen for an incoming ring, opened with "ring_userid" and "ring_bid" extras. It shows a fixed
 * caption and the current time, then waits for one of three taps. Close stores "false" under
 * RING_VIDEO_UP, closes the HomeRingClient session and finishes. Video and talk go through
 * HomeRingPhoneActivityPermissionsDispatcher, which runs showAUDIO or showVoice only once
 * RECORD_AUDIO is held; each passes both ids to the next activity and finishes this one. A
 * NoticeEvent whose cls is "call" also closes the screen.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.fragment.imagecache.ImageManeger;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.TimeUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 门铃来电
 */
@RuntimePermissions
public class HomeRingPhoneActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Both ids come from the starting intent and are passed unchanged to whichever activity
     * handles the call next.
     */
    String bid;
    String userid;
    @BindView(id = R.id.ring_phone_name)
    TextView ring_phone_name;
    @BindView(id = R.id.ring_phone_time)
    TextView ring_phone_time;
    @BindView(id = R.id.ring_phone_image)
    ImageView ring_phone_image;
    @BindView(id = R.id.ring_phone_click)
    Button ring_phone_click;

    @BindView(id = R.id.ring_phone_close, click = true)
    LinearLayout ring_phone_close;
    @BindView(id = R.id.ring_phone_talk, click = true)
    LinearLayout ring_phone_talk;
    @BindView(id = R.id.ring_phone_vedio, click = true)
    LinearLayout ring_phone_vedio;
    String urlString = null;


    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        finish();
        // The back path writes the same "false" to RING_VIDEO_UP that the close button does, so
        // both exits leave the flag in the same state.
        SharedPreUtil.put(mContext, Constants.RING_VIDEO_UP, "false");
    }

    @Override
    protected void setABar() {
        setContentView(R.layout.activity_home_ring_phone);

    }

    @Override
    protected void initView() {
        super.initView();
        ring_phone_name.setText("叮咚mini\n门铃来电");
        // Shows the time at which the screen is built, not a time carried by the ring itself.
        ring_phone_time.setText(TimeUtil.ymdhm(System.currentTimeMillis()));

    }


    @Override
    protected void getIntentInfo() {
        userid = getIntent().getStringExtra("ring_userid");
        bid = getIntent().getStringExtra("ring_bid");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ring_phone_close:
                SharedPreUtil.put(mContext, Constants.RING_VIDEO_UP, "false");
                HomeRingClient.getInstance().close();
                finish();
                break;
            case R.id.ring_phone_vedio:
                // Goes through the dispatcher instead of calling showAUDIO directly, so the
                // RECORD_AUDIO check happens first. If the permission has to be requested, the
                // action resumes from onRequestPermissionsResult.
                HomeRingPhoneActivityPermissionsDispatcher.showAUDIOWithCheck(HomeRingPhoneActivity.this);

                break;
            case R.id.ring_phone_talk:
                HomeRingPhoneActivityPermissionsDispatcher.showVoiceWithCheck(HomeRingPhoneActivity.this);
                break;
        }


    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {

        // The condition is true only when cls is "call", so every other event, including
        // "filetrans", is ignored.
        if (!event.getCls().equals("filetrans") && event.getCls().equals("call")) {

            finish();
        }

    }

    private void setImage(String url) {
        Observable.just(url).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return ImageManeger.getInstance(HomeRingPhoneActivity.this).getBitmap(s);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("======onError", e.toString());
            }

            @Override
            public void onNext(Bitmap b) {
                if (b != null)
                    ring_phone_image.setImageBitmap(b);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher uses the request code to run showAUDIO or showVoice again once the grant
        // arrives. Without this forwarding, a grant given at the prompt would not start the
        // action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        HomeRingPhoneActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void showAUDIO() {

        // Opens HomeRingDetailActivity with a fixed title and both ids. Finishing afterwards keeps
        // this ring screen off the back stack.
        Intent mIntent = new Intent(mContext, HomeRingDetailActivity.class);
        mIntent.putExtra("name", "门铃事件");
        mIntent.putExtra("ring_bid", bid);
        mIntent.putExtra("ring_userid", userid);
        startActivity(mIntent);
        finish();
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void showVoice() {
        // Same hand-off as showAUDIO, but to the voice-only activity and without a title extra.
        Intent mIntent = new Intent(mContext, HomeRingPhoneVoiceActivity.class);
        mIntent.putExtra("ring_bid", bid);
        mIntent.putExtra("ring_userid", userid);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }



}
