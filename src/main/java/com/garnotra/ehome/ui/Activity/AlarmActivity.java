/*
 * Shows the alarm currently held by SocketIOUtil on a kept-awake, slightly translucent window, and
 * plays the default notification sound once while the views are being set up. onCreate registers
 * with EventBus, adjusts the window, then initView wires the buttons and reads the alarm, and
 * showMsg fills in the text, time and icon. EventBus notices redraw the alarm on MSG_ALARM, close
 * the screen on MSG_SETEQMCLOSE_TRUE, or toast the event data on MSG_SETEQMCLOSE_FALSE. One button
 * just closes the screen; the other sends a close request to the server for the alarm's serial
 * number.
 */
package com.garnotra.ehome.ui.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AlarmActivity extends Activity {
	TextView tvLocal,tvName,tvTime;
	TextView tvKnow,quite;
	ImageView ivType;
	Alarm alarm;
	Dialog dialog =null;
	protected Context mContext;
	private AbsActivity.HomeReceiver mHomeReceiver;
	public static Instruct ins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		// hasEventBus always returns true, so this registration always happens and is undone by
		// the matching unregister in onDestroy.
		if (hasEventBus()) {
			EventBus.getDefault().register(this);
		}
		 mContext = this;
	    Log.e("Alarm***********************");
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The screen stays on only while this window is showing, and an alpha of 0.90 lets what
		// lies beneath show through a little.
		wl.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wl.alpha = 0.90f;
		window.setAttributes(wl);
		// initView must run before showMsg, because it assigns both the views and the alarm field
		// that showMsg reads.
		initView();
		showMsg();
	}

	private void initView() {

		tvLocal = (TextView) findViewById(R.id.alarm_location);
		tvName = (TextView) findViewById(R.id.alarm_name);

		ivType = (ImageView) findViewById(R.id.alarm_icon);

		tvTime = (TextView) findViewById(R.id.alarm_time);
		tvKnow = (TextView) findViewById(R.id.alarm_know);
		quite=  (TextView) findViewById(R.id.alarm_del);
		tvKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});


		quite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if(alarm!=null){
					// The screen stays open after this request and closes only when
					// onEventMainThread receives MSG_SETEQMCLOSE_TRUE. With no alarm, the click
					// does nothing.
					ServerClient.newInstance(AlarmActivity.this).SetEqmClose(alarm.getSn());
				}
			}
		});
		// The alarm is read once, from the shared SocketIOUtil instance. The click listeners above
		// read this field at click time, so they see the value set here.
		alarm	 = SocketIOUtil.getInstance(this).alarm;

		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		// The Ringtone is held only in a local, so nothing later in this class stops it.
		r.play();

	}

	public boolean hasEventBus() {
		return true;
	}

	/**
	 * EventBus calls this on the main thread because of the onEventMainThread name, so it can
	 * touch views directly.
	 */
	public void onEventMainThread(final NoticeEvent event) {
	  if (event.equals(Constants.MSG_ALARM)){
			showMsg();
			Log.e("Alarm***********************MSG_ALARM");
		} else if (event.equals(Constants.MSG_SETEQMCLOSE_TRUE)){
		  Log.e("免打扰***********************MSG_SETEQMCLOSE_TRUE");
		  AlarmActivity.this.finish();

		}  else if (event.equals(Constants.MSG_SETEQMCLOSE_FALSE)){
		  ToastUtil.show(this, event.getData().toString());
	  }
	}

	/**
	 * Any exception, such as a null alarm or a state that is not a number, is printed and the
	 * remaining steps are skipped. Views set before the failure keep their new text.
	 */
	private void showMsg() {
		try {
			tvName.setText(alarm.getContent());

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getTime is passed to java.sql.Date as milliseconds, and the pattern always gives a
			// 19-character text such as 2-digit hour, minute and second after a 4-digit year.
			String date = simpleDateFormat.format(new Date(alarm.getTime()));
			tvTime.setText(date + "");

			// A state outside 0 to 10, or not a number, keeps the layout's default icon.
			switch (Integer.parseInt(alarm.getState())) {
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
            case 8:
                ivType.setImageResource(R.drawable.alarm_sos_icon);
                break;
				case 9:
					ivType.setImageResource(R.drawable.alarm_sanjianhongwai_icon);
					break;

				case 10:
					ivType.setImageResource(R.drawable.alarm_yaowubaojing_icon);
					break;
        }

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the finished activity no
		// longer gets events.
		super.onDestroy();
		if (hasEventBus()) {
			EventBus.getDefault().unregister(this);
		}
	}
}
