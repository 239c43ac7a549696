/*
 * Shows one incoming alarm in a styled dialog, and the activity closes whenever that dialog is
 * dismissed. onCreate reads the Alarm from the "alarm" intent extra and opens the dialog. showMsg
 * then plays the default notification sound and fills in the time, the content text and the
 * colours and icons chosen by alarm type. While the dialog is open, EventBus events drive it: a
 * new alarm replaces the one shown, a close-success event dismisses the screen, a close-failure
 * event shows a toast, and a logout event finishes the activity. One button sends SetEqmClose for
 * the alarm's serial and waits for the result event; the other closes the screen at once.
 */
package com.garnotra.ehome.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ScreenUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AlarmActivity1 extends AbsActivity implements View.OnClickListener {
    int screenHeight;
    int screenWidth;
    Dialog dialog;
    TextView time;
    ImageView alarm_title_image, alarm_image;
    TextView alarm_name, alarm_baojing_type, alarm_miaodaruao, alarm_zhidaole;
    LinearLayout alarm_up_bg;
    Alarm alarm;
    /**
     * Stays false until showMsg first reaches the end of its display path, and becomes true there.
     */
    private boolean isshow;
    GradientDrawable myGrad;
    ObjectAnimator objectAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_new);
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        alarm = (Alarm) getIntent().getSerializableExtra("alarm");
        showTANC(this);

    }

    /**
     * InitView must run before showMsg because showMsg writes into the views that InitView looks
     * up.
     */
    public void showTANC(Context context) {
        dialog = new Dialog(context, R.style.alarmDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.alarm_dialog, null);
        InitView(layout);
        dialog.setContentView(layout);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The listener gets both the press and the release of the back key, so dismiss can
                // run twice. Its isShowing check skips the dialog on the second pass. Returning
                // false leaves the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        dialog.show();
        showMsg(alarm);
    }

    private void InitView(View layout) {

        LinearLayout alarm_all = (LinearLayout) layout.findViewById(R.id.alarm_all);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Top and bottom margins are derived from the width, not the height. For example, a width
        // of 1080 px gives 1080/4+75 = 345 px top and bottom and 1080/10 = 108 px left and right.
        lp.bottomMargin = screenWidth / 4 + 75;
        lp.topMargin = screenWidth / 4 + 75;
        lp.rightMargin = screenWidth / 10;
        lp.leftMargin = screenWidth / 10;
        alarm_all.setLayoutParams(lp);
        ImageView re_alarm_image = (ImageView) layout.findViewById(R.id.re_alarm_image);
        // One full turn every 5000 ms with a linear interpolator is a steady 72 degrees per
        // second. It repeats until it is cancelled in dismiss or onDestroy.
        objectAnimator = ObjectAnimator.ofFloat(re_alarm_image, "rotation",
                0f, 360f);
        objectAnimator.setRepeatCount(Animation.INFINITE);
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();

        alarm_up_bg = (LinearLayout) layout.findViewById(R.id.alarm_up_bg);
        alarm_title_image = (ImageView) layout.findViewById(R.id.alarm_title_image);

        time = (TextView) layout.findViewById(R.id.alarm_shi);
        alarm_name = (TextView) layout.findViewById(R.id.alarm_name);
        alarm_image = (ImageView) layout.findViewById(R.id.alarm_image);
        alarm_baojing_type = (TextView) layout.findViewById(R.id.alarm_baojing_type);
        alarm_miaodaruao = (TextView) layout.findViewById(R.id.alarm_miaodaruao);
        alarm_zhidaole = (TextView) layout.findViewById(R.id.alarm_zhidaole);
        alarm_miaodaruao.setOnClickListener(this);
        alarm_zhidaole.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // The first button only sends a request and leaves the screen open; the screen closes only
        // when MSG_SETEQMCLOSE_TRUE arrives. The second button closes the screen locally without
        // any server call.
        switch (view.getId()) {
            case R.id.alarm_miaodaruao:
                if (alarm != null)
                    ServerClient.newInstance().SetEqmClose(alarm.getSn());
                break;
            case R.id.alarm_zhidaole:
                dismiss();
                break;
        }
    }

    /**
     * Cancels the endlessly repeating animator and finishes the activity, so closing the dialog
     * always ends the whole screen.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        finish();
    }

    /**
     * Returning true also makes onDestroy unregister this screen from the default EventBus.
     */
    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        // A MSG_ALARM1 without an Alarm (throttled, or this screen's own notice) keeps the one shown.
        if (event.equals(Constants.MSG_ALARM1) && event.getData() != null) {
            alarm = (Alarm) event.getData();
            showMsg(alarm);
            Log.e("Alarm***********************MSG_ALARM");
        } else if (event.equals(Constants.MSG_SETEQMCLOSE_TRUE)) {
            Log.e("免打扰***********************MSG_SETEQMCLOSE_TRUE");
            dismiss();

        } else if (event.equals(Constants.MSG_SETEQMCLOSE_FALSE)) {
            // This branch expects the failure event to carry data, because the toString() of that
            // data becomes the toast text.
            ToastUtil.getInstance(this).show(event.getData().toString());
        } else if (Constants.LOGIN_OUT.equals(event.getCls())) {
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
    private void showMsg(Alarm alarm) {

        // A null alarm leaves the dialog unfilled and plays no sound. Any exception inside the try
        // stops the update at that point and is only printed; views already set keep their new
        // values.
        if (alarm != null) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
                alarm_baojing_type.setText(alarm.getContent());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // alarm.getTime() is taken as epoch milliseconds. The HH:mm pattern gives 24-hour
                // time in the device's default time zone.
                String timedate = sdf.format(new Date(alarm.getTime()));
                Log.e("免打扰***********************MSG_SETEQMCLOSE_TRUE" + timedate);
                SpannableString msp = new SpannableString(timedate);
                // For "09:30", indexOf(":") is 2. The hours "09" are drawn at five times the text
                // size and ":30" at 2.5 times.
                msp.setSpan(new RelativeSizeSpan(5.0f), 0, timedate.indexOf(":"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new RelativeSizeSpan(2.5f), timedate.indexOf(":"),
                        timedate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.setText(msp);
                // Types 0, 1 and 6 use the menci set; 8 uses sos; 9 uses sanjian; 10 uses ranqi.
                // Type 13 uses the sanjian title and colour with the shuijin icon. Types 2 to 5, 7
                // and every other value use the hezi set.
                switch (alarm.getType()) {
                    case 0:
                    case 1:
                        if (Integer.valueOf(alarm.getState()) == 0)
                            setBg(R.drawable.alarm_menci_titleicon, R.color.alarm_menci, R.drawable.alarm_menci_icon);
                        else
                            setBg(R.drawable.alarm_menci_titleicon, R.color.alarm_menci, 
                            		R.drawable.alarm_menci_icon);
                        break;
                    case 2:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                    case 3:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                    case 4:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                    case 5:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                    case 6:
                        setBg(R.drawable.alarm_menci_titleicon, R.color.alarm_menci, R.drawable.alarm_menci_icon);
                        break;
                    case 7:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                    case 8:
                        setBg(R.drawable.alarm_sos_titleicon, R.color.alarm_os, R.drawable.alarm_sos_icon);
                        break;
                    case 9:
                        setBg(R.drawable.alarm_sanjian_titleicon, R.color.alarm_zhidao, R.drawable.alarm_sanjian_icon);
                        break;
                    case 10:
                        setBg(R.drawable.alarm_ranqi_titleicon, R.color.alarm_ranqi, R.drawable.alarm_ranqi_icon);
                        break;
                    case 13:
                        setBg(R.drawable.alarm_sanjian_titleicon, R.color.alarm_zhidao, R.drawable.alarm_shuijin_icon);
                        break;
                    default:
                        setBg(R.drawable.alarm_hezi_titleicon, R.color.alarm_title, R.drawable.alarm_hezi_icon);
                        break;
                }
                Log.e("----------------------isshow:" + isshow);
                // The flag is set only after this check, so the first alarm shown never posts the
                // notice; each later alarm shown does post one.
                if (isshow) {
                    EventBus.getDefault().post(new NoticeEvent(Constants.MSG_ALARM1));
                }
                isshow = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The rounded background of alarm_name is fetched once, cast to GradientDrawable and cached in
     * myGrad; later calls recolour that same drawable. The same colour also fills alarm_up_bg.
     */
    private void setBg(int titleIconRes, int colorRes, int iconRes) {
        alarm_title_image.setBackgroundResource(titleIconRes);
        if (myGrad != null) {
            myGrad.setColor(getResources().getColor(colorRes));
        } else {
            myGrad = (GradientDrawable) alarm_name.getBackground();
            myGrad.setColor(getResources().getColor(colorRes));
        }
        alarm_up_bg.setBackgroundColor(getResources().getColor(colorRes));
        alarm_image.setImageResource(iconRes);
    }

    /**
     * The dialog is dismissed before the activity goes away so that its window is not left
     * attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDestroy();
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

}
