/*
 * Runs as a started Android service that owns one full-screen system-alert dialog and fills it
 * with alarm details. onCreate sizes the dialog to the screen and registers with EventBus, and
 * onStartCommand asks SocketIOUtil to connect each time the service is started. Notice events
 * arrive on the main thread: alarm events refill and show the dialog, and close-success events
 * cancel it. Close-failure events show a toast. The dialog's delete button passes the current
 * alarm's sn to ServerClient.SetEqmClose. onDestroy unregisters and dismisses the dialog.
 */
package com.garnotra.ehome.data.server;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 全局控制报警服务
 */
public class MySeivrce extends Service {

    TextView tvKnow, tvName, quite;
    TextView tvLocal, tvTime;
    ImageView ivType;
    /**
     * A single dialog is reused for every alarm; showMsg replaces its content view each time.
     */
    Dialog dialog = null;
    /**
     * The alarm currently displayed, read later by the delete button's listener.
     */
    Alarm alarm;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so the service is only useful when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dialog = new Dialog(this ,R.style.dialog_Notitle);
        // TYPE_SYSTEM_ALERT lets a dialog created from a Service context appear over other apps
        // without an Activity; Android requires the system alert window permission for it.
        dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The new DisplayMetrics is discarded at once in favour of the resources' metrics.
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        d = getResources().getDisplayMetrics();
        lp.alpha = 0.9f;
        lp.width = d.widthPixels;
        // Width and height in pixels equal to the display, with 0.9 alpha, make the dialog cover
        // the whole screen slightly translucently.
        lp.height = d.heightPixels;

        dialogWindow.setAttributes(lp);
        ins=new Instruct();
        // hasEventBus returns true here, so registration always happens; onDestroy performs the
        // matching unregister.
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
        Log.e("启动报警***********************");

    }
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Greenrobot EventBus delivers events to methods named onEventMainThread on the main thread,
     * so the dialog can be touched here. The branch is chosen by comparing the event to message
     * constants with equals.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_ALARM)) {
            // Any dialog already showing is cancelled before showMsg swaps in the new content and
            // shows it again.
            if(dialog.isShowing()){
                dialog.cancel();
            }
            showMsg(event);
        } else  if (event.equals(Constants.MSG_SETEQMCLOSE_TRUE)) {
            // Cancels the dialog whether or not it is showing.
            dialog.cancel();
        } else  if (event.equals(Constants.MSG_SETEQMCLOSE_FALSE)){
            // The event's data is shown through its toString value.
            ToastUtil.show(this,event.getData().toString());
        }
    }

    public static Instruct ins;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call, not only the first, so connect may be called
        // repeatedly.
        SocketIOUtil.getInstance(this).connect();
        return super.onStartCommand(intent, flags, startId);
    }


    private void showMsg(NoticeEvent event) {
            // A fresh view is inflated per alarm, so the view fields and click listeners always
            // refer to the latest content.
            final View view = View.inflate(this, R.layout.activity_alarm, null);
            dialog.setContentView(view);
            dialog.show();
            tvLocal = (TextView) view.findViewById(R.id.alarm_location);
            tvName = (TextView) view.findViewById(R.id.alarm_name);
            ivType = (ImageView) view.findViewById(R.id.alarm_icon);
            tvTime = (TextView) view.findViewById(R.id.alarm_time);
            tvKnow = (TextView) view.findViewById(R.id.alarm_know);
            quite = (TextView) view.findViewById(R.id.alarm_del);
            // This button only hides the dialog; it sends nothing to the server.
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                }
            });
            quite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no alarm was set, the click does nothing and the dialog stays open.
                    if (alarm != null) {
                        ServerClient.newInstance(MySeivrce.this).SetEqmClose(alarm.getSn());
                        dialog.cancel();
                    }
                }
            });
            try {
                // The event data must be an Alarm. Any exception while filling the views is caught
                // below and leaves the dialog shown with whatever the layout already holds.
                alarm=(Alarm)event.getData();
                Log.e("Alarm***********************"+alarm.getTime());
                if (alarm != null) {
                    tvName.setText(alarm.getContent());
                    tvLocal.setText(alarm.getTitle());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // getTime is treated as milliseconds since the epoch and formatted in the
                    // device's time zone.
                    tvTime.setText(simpleDateFormat.format(new Date(alarm.getTime())));
                    // State values 0 to 7 each pick an icon; any other value leaves the layout's
                    // default icon.
                    switch (Integer.valueOf(alarm.getState())) {
                        case 0:
                            ivType.setImageResource(R.drawable.alarm_closedoor_icon);
                            break;
                        case 1:
                            ivType.setImageResource(R.drawable.alarm_opendoor_icon);
                            break;
                        case 2:
                            ivType.setImageResource(R.drawable.alarm_smoke_icon);
                            break;
                        case 3:
                            ivType.setImageResource(R.drawable.alarm_run_in_icon);
                            break;
                        case 4:
                            ivType.setImageResource(R.drawable.alarm_pm_icon);
                            break;
                        case 5:
                            ivType.setImageResource(R.drawable.alarm_voc_icon);
                            break;
                        case 6:
                            ivType.setImageResource(R.drawable.alarm_menci_v_icon);
                            break;
                        case 7:
                            ivType.setImageResource(R.drawable.alarm_box_v_icon);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this stopped service.
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses the window so it does not outlive the service that created it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
