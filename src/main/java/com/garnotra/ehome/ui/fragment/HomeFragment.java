/*
 * Shows the home screen: a date line, a safety-mode switch with status text, air, smoke,
 * temperature and humidity readings, and entries to three other screens. When its view is created
 * it asks the host activity to show one of four child fragments, chosen by Constants.isIndex.
 * Results arrive as NoticeEvent objects through the event bus, since hasEventBus returns true, and
 * onEventMainThread fills the views and dismisses dd. Tapping the switch publishes a safety
 * request over the socket with an increasing msgId. The icon and text change only when the
 * matching confirmation event comes back.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Env;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.Calendar;

public class HomeFragment extends AbsActionbarFragment<MainActivity> implements View.OnClickListener {

    private TextView home_time;
    private ImageView home_safety_swicth;//安防开关
    private LinearLayout home_smarthome;
    private LinearLayout home_envtest;
    private LinearLayout home_mode;
    private TextView home_temp;
    private TextView home_hum;
    private TextView home_air;
    private TextView home_smoke;
    private TextView home_text;
    /**
     * Mirrors the last confirmed safety state. It is written only by the MSG_SETNOTICE_TRUE branch
     * of the event handler.
     */
    private boolean issafety = false;
    public Env env;
    private String mMonth;
    private String mDay;
    private String mWeek;
    /**
     * Progress dialog. InitData shows it, and it is dismissed on pause and after every handled
     * event when it is non-null.
     */
    ZDialong dd;
    /**
     * Id for each safety publish, starting at 1. The post-increment in onClick gives every tap a
     * new id: 1, then 2, and so on.
     */
    int msgId = 1;

    @Override
    public void onPause() {
        Log.e("-----home--onPause------------");
        // Dismisses the dialog so one shown by InitData is not left open while the fragment is
        // paused.
        if (dd != null) {
            dd.dismiss();
        }
        super.onPause();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Constants.isIndex picks which of the four child screens the activity jumps to, under a
        // matching tag. A value outside 0–3 leaves the activity as it is.
        switch (Constants.isIndex) {
            case 0:
                mActivity.jump("Home",HomeFrangmentMain.newInstance());
                break;
            case 1:
                mActivity.jump("Device", DevicesAllFragment.newInstance());
                break;
            case 2:
                mActivity.jump("Buy", BuyFragment.newInstance());
                break;
            case 3:
                mActivity.jump("Userinfo", UserinfoFragment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Sets the action bar and binds every view that InitData and the event handler write to, so it
     * has to run before them. It registers this fragment as the click listener of four views, and
     * onClick then routes by view id.
     */
    private void InitView(View view) {
        setTitle(R.string.menu_home);
        addMenuImageItme(R.drawable.sefaty_message_false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(HomeSafetyAlarmHistoryActivity.class);
                // Puts back the unmarked icon after opening the alarm history. This clears the
                // marker that MSG_ALARM and MSG_EQMENTCONTROL events set.
                setMenuImageItem(R.drawable.sefaty_message_false);
            }
        });
        home_time = (TextView) view.findViewById(R.id.home_time);
        home_temp = (TextView) view.findViewById(R.id.home_temp);
        home_hum = (TextView) view.findViewById(R.id.home_hum);
        home_air = (TextView) view.findViewById(R.id.home_air);
        home_smoke = (TextView) view.findViewById(R.id.home_smoke);
        home_text = (TextView) view.findViewById(R.id.home_safety_text);
        home_safety_swicth = (ImageView) view.findViewById(R.id.home_safety_swicth);
        home_smarthome = (LinearLayout) view.findViewById(R.id.home_smarthome);
        home_envtest = (LinearLayout) view.findViewById(R.id.home_envtest);
        home_mode = (LinearLayout) view.findViewById(R.id.home_mode);
        home_smarthome.setOnClickListener(this);
        home_safety_swicth.setOnClickListener(this);
        home_envtest.setOnClickListener(this);
        home_mode.setOnClickListener(this);
    }

    private void InitData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January gives 0 and is shown as "1".
        mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);//获取月份
        mDay = String.valueOf(calendar.get(Calendar.DATE));//获取日
        mWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));//获取周次
        // DAY_OF_WEEK is always 1–7, with 1 being Sunday in Calendar, so one of the seven cases
        // always replaces the number with a weekday string.
        switch (mWeek.toString()) {
            case "1":
                mWeek = getString(R.string.home_time_week_one);
                break;
            case "2":
                mWeek = getString(R.string.home_time_week_two);
                break;
            case "3":
                mWeek = getString(R.string.home_time_week_three);
                break;
            case "4":
                mWeek = getString(R.string.home_time_week_four);
                break;
            case "5":
                mWeek = getString(R.string.home_time_week_five);
                break;
            case "6":
                mWeek = getString(R.string.home_time_week_six);
                break;
            case "7":
                mWeek = getString(R.string.home_time_week_seven);
                break;
        }
        // For example, month 3 and day 8 give "3" + month label + "8" + day label + two spaces +
        // weekday.
        home_time.setText(mMonth + getString(R.string.home_time_month) + mDay + getString(R.string.home_time_day) + "  " + mWeek);
        // Reads the stored safety id with a default of 0. A missing value therefore shows the
        // switch as off, and any non-zero value shows it as on.
        if (Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_SAFEID, 0).toString()) == 0) {
            home_safety_swicth.setImageResource(R.drawable.alarm_free_off);
            home_text.setText("安保已关闭，请注意");
        } else {
            home_safety_swicth.setImageResource(R.drawable.alarm_free_on);
            home_text.setText("安保已启动，请放心出门");
        }
        // Starts the environment request. The answer comes back later as a MSG_GETENV_TRUE or
        // MSG_GETENV_FALSE event, and that event closes the dialog shown next.
        ServerClient.newInstance(mContext).GetEvnInfo();
        dd.show();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Handles each NoticeEvent posted while the fragment is registered. The event is matched
     * against message constants through NoticeEvent.equals, and the first matching branch wins.
     * The dialog is dismissed afterwards even when no branch matches.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_GETENV_TRUE)) {
            env = (Env) event.getData();
            // env is stored even before the views are bound. The text is only updated once
            // home_air exists.
            if (env != null && home_air != null) {
                // Maps PM to one of five grade labels at the bounds 51, 101, 171 and 241. For
                // example, 50 gets the first label, 120 fails the <101 test and passes <171 so it
                // gets the third, and 241 or more gets the last.
                if (env.getPm() < 51) {
                    home_air.setText("优");
                } else if (env.getPm() < 101) {
                    home_air.setText("良");
                } else if (env.getPm() < 171) {
                    home_air.setText("中");
                } else if (env.getPm() < 241) {
                    home_air.setText("差");
                } else {
                    home_air.setText("极差");
                }

                // VOC below 261 shows the normal label. Anything from 261 up shows the exceeded
                // label.
                if (env.getVoc() < 261) {
                    home_smoke.setText("正常");
                } else {
                    home_smoke.setText("超标");
                }
                // Concatenating with "" turns the numeric weather value into text for the
                // temperature field.
                home_temp.setText("" + env.getWeather());
                home_hum.setText(env.getHumi() + "%");
            }
        } else if (event.equals(Constants.MSG_GETENV_FALSE)) {
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            Log.i("testq", "login_error");
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
        } else if (event.equals(Constants.MSG_SETNOTICE_TRUE) && home_safety_swicth != null) {
            // This read uses a default of 2, unlike InitData's 0. A missing value is therefore
            // treated as on here, and the status text comes from the event payload.
            Log.e("notice=====================================>>", SharedPreUtil.get(mContext, Constants.USER_SAFEID, 2).toString());
            if (Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_SAFEID, 2).toString()) == 0) {
                issafety = false;
                home_safety_swicth.setImageResource(R.drawable.alarm_free_off);
                home_text.setText(event.getData().toString());
            } else {
                issafety = true;
                home_safety_swicth.setImageResource(R.drawable.alarm_free_on);
                home_text.setText(event.getData().toString());
            }
        } else if (event.equals(Constants.MSG_SETNOTICE_FALSE)) {
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        } else if (event.equals(Constants.MSG_ALARM)) {
            // Alarm events and equipment-control events both mark the menu icon. It stays marked
            // until the history screen is opened from it.
            setMenuImageItem(R.drawable.sefaty_message_true);
        } else if (event.equals(Constants.MSG_EQMENTCONTROL)) {
            setMenuImageItem(R.drawable.sefaty_message_true);
        }
        if (dd != null) {
            dd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_safety_swicth:
                // Sends the opposite of the stored state: a stored 1 sends 0, and anything else,
                // including a missing value (default 2), sends 1. The preference and the icon are
                // not changed here. They follow the MSG_SETNOTICE_TRUE reply.
                if (Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_SAFEID, 2).toString()) == 1) {
                    SocketIOUtil.getInstance(mContext).pubSafe(msgId++, 0);
                } else {
                    SocketIOUtil.getInstance(mContext).pubSafe(msgId++, 1);
                }
                break;
            case R.id.home_smarthome:
                startIntent(HomeSmartActivity.class);
                break;
            case R.id.home_envtest:
                startIntent(HomeEnergyActivity.class);
                break;
            case R.id.home_mode:
                startIntent(HomeModeActivity.class);
                break;
        }
    }

    /**
     * Opens the given activity with an explicit intent built from the host activity.
     */
    private void startIntent(Class targetClass) {
        Intent intent = new Intent(getActivity(), targetClass);
        startActivity(intent);
    }

    @Override
    public void home() {
        mActivity.openSildeingMenu();
    }
}
