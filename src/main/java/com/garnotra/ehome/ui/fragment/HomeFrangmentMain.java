/*
 * The home screen fragment shows the time, humidity, temperature text, a PM2.5 grade, a VOC grade
 * and the security switch, and lets the user open the feature tiles. InitData asks the server for
 * environment data. onEventMainThread receives NoticeEvents, fills the views from an Env and keeps
 * msafe in step with the security state. Tapping the switch publishes the opposite state over the
 * socket, and the UI changes only when the MSG_SETNOTICE_TRUE event arrives. The last Env is
 * cached as JSON under the "evninfo_text"/"evninfo" pair, and the alarm badge count is kept in
 * shared preferences under "badgeViewpoint".
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.cache.ACache;
import com.garnotra.ehome.data.Env;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AlarmListActivity;
import com.garnotra.ehome.ui.Activity.EnvActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.Activity.OutActivity;
import com.garnotra.ehome.ui.fragment.ring.HomeRingActivity;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.ui.view.BadgeView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.TimeUtil;
import com.garnotra.ehome.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFrangmentMain extends AbsActionbarFragment<MainActivity> implements
        View.OnClickListener {

    private TextView home_time;
    private TextView home_temp;
    private TextView home_hum;
    private TextView home_air;
    private TextView home_smoke;
    private TextView home_text;
    private ImageView home_safety_swicth;
    private LinearLayout home_smarthome;
    private LinearLayout home_envtest;
    private LinearLayout home_mode;
    private LinearLayout home_evn_qushi;

    private LinearLayout homeVideo;
    private LinearLayout homeRing;

    /**
     * Last known security state, where 1 means on and any other value is shown as off. onClick
     * reads it to pick the state to publish.
     */
    private int msafe = 0;
    /**
     * Message id for security publishes, post-incremented on each tap, so the first publish uses
     * 1.
     */
    int msgId = 1;

    /**
     * Env from the latest MSG_GETENV_TRUE event, or null if that event carried no data.
     */
    public Env env;

    /**
     * Shared instance handed out by the no-argument newInstance. It is never cleared here, so it
     * outlives fragment views.
     */
    static HomeFrangmentMain homeFrangmentMain;

    public HomeFrangmentMain() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static HomeFrangmentMain newInstance() {
        if (homeFrangmentMain == null) {
            homeFrangmentMain = new HomeFrangmentMain();
        }
        return homeFrangmentMain;
    }

    /**
     * Always builds a new fragment, which is not stored in the static field. The "exit" argument
     * makes onViewCreated open OutActivity when its value is "finish".
     */
    public static HomeFrangmentMain newInstance(String exit) {
        Bundle args = new Bundle();
        args.putString("exit", exit);
        HomeFrangmentMain fragment = new HomeFrangmentMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.fragment_home_title);
        hasBackText();
        // The menu item carries the alarm badge. Tapping it resets the stored count to 0, hides
        // the badge and opens the alarm list.
        addMenuViewItme(getPointView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtil.put(mContext, "badgeViewpoint", 0);
                badgeViewpoint.setVisibility(View.GONE);
                badgeViewpoint.setText("0");
                startIntent(AlarmListActivity.class);
            }
        });
        // InitView must run before InitData, because InitData writes into home_time, which
        // InitView binds.
        this.InitView(view);
        this.InitData();
        // Only fragments built with newInstance(String) have arguments, so the singleton never
        // takes this branch.
        if (getArguments() != null) {
            String exit = getArguments().getString("exit");
            if ("finish".equals(exit)) {
                Intent intent = new Intent(mActivity, OutActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override protected boolean hasBack() {
        return true;
    }

    /**
     * Binds the views and registers this fragment as the click listener for the seven tiles. The
     * text views only display values.
     */
    private void InitView(View view) {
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
        homeVideo = (LinearLayout) view.findViewById(R.id.home_video);
        homeRing = (LinearLayout) view.findViewById(R.id.home_ring);
        home_evn_qushi = (LinearLayout) view.findViewById(R.id.home_evn_qushi);


        home_evn_qushi.setOnClickListener(this);
        homeVideo.setOnClickListener(this);
        homeRing.setOnClickListener(this);

        home_smarthome.setOnClickListener(this);
        home_safety_swicth.setOnClickListener(this);
        home_envtest.setOnClickListener(this);
        home_mode.setOnClickListener(this);
    }

    /**
     * Nothing is returned here. The environment views are filled later by onEventMainThread when
     * an MSG_GETENV_TRUE event carries an Env.
     */
    private void InitData() {
        home_time.setText(TimeUtil.getTimewithWeekday(true));
        ServerClient.newInstance().GetEvnInfo();
        HomeRingClient.getInstance().updateAddDoorBellFail();
        HomeRingClient.getInstance().updateDeleteDoorBellFail();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Routes each event by comparing it with the message constants, and only the first match runs.
     */
    public void onEventMainThread(NoticeEvent event ) {
        if (event.equals(Constants.MSG_GETENV_TRUE)) {
            env = (Env) event.getData();
            if (env != null) {

                Log.e("===================================>>", env.toString());
                // Empty PM or VOC strings are skipped, so the previous grade text stays. A
                // non-numeric string makes Float.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(env.getPm())) {
                    setPM(Float.valueOf(env.getPm()));
                }
                if (!TextUtils.isEmpty(env.getVoc())) {
                    setVoc(Float.valueOf(env.getVoc()));
                }

                // Humidity and temperature text fall back to "0%" and "0" when they are missing.
                if (!TextUtils.isEmpty(env.getHumi())) {
                    home_hum.setText(env.getHumi() + "%");
                } else {
                    home_hum.setText("0%");
                }
                if (!TextUtils.isEmpty(env.getWeather())) {
                    home_temp.setText(env.getWeather());
                } else {
                    home_temp.setText("0");
                }
                // A safe value of -1 leaves the current switch and msafe as they are. A value of 1
                // shows the on image, and any other value shows off.
                int safe = env.getSafe();
                if (safe != -1) {
                    msafe = safe;
                    if (1 == msafe) {
                        home_safety_swicth.setImageResource(R.drawable.alarm_free_on);
                        home_text.setText("安保已启动，请放心出门");
                    } else {
                        home_safety_swicth.setImageResource(R.drawable.alarm_free_off);
                        home_text.setText("安保已关闭，请注意");
                    }
                }
            }
        } else if (event.equals(Constants.MSG_GETENV_FALSE)) {
            // The failure data is shown in a toast through toString, so it must not be null.
            ToastUtil.getInstance(mContext).show(event.getData().toString());

        } else if (event.equals(Constants.MSG_SETNOTICE_TRUE)) {
            // The event data is unboxed to int, so it must be an Integer.
            int safe = (int) event.getData();
            Log.e("notice=====================================>>", safe + "");
            if (safe == 1) {
                home_safety_swicth.setImageResource(R.drawable.alarm_free_on);
                home_text.setText("安保已启动，请放心出门");
            } else {
                home_safety_swicth.setImageResource(R.drawable.alarm_free_off);
                home_text.setText("安保已关闭，请注意");
            }
            msafe = safe;
            // Rewrites the cached Env so that a later getCachedEnv returns the new state.
            updateSafeMode(safe);
        } else if (event.equals(Constants.MSG_SETNOTICE_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }
        else if (!event.equals(Constants.MSG_ALARM) && !event.equals(Constants.MSG_EQMENTCONTROL)
                && event.equals(Constants.MSG_ALARM1))
        {
            setPointText();
        }

    }

    /**
     * Converts a PM2.5 concentration into a piecewise linear index value
     * and shows the matching air quality grade.
     */
    private void setPM(float x) {
        // y stays 0 for negative input, which is graded 优. The segments meet at the grade limits:
        // PM 35→50, 75→100, 115→150, 150→200 and 250→300. For example, x=50 gives
        // (250+25)/4=68.75, which is graded 良.
        float y = 0;
        if (x >= 0 && x <= 35) {
            y = (10 * x) / 7;
        } else if (x > 35 && x <= 75) {
            y = (5 * x + 25) / 4;
        } else if (x > 75 && x <= 115) {
            y = (5 * x + 25) / 4;
        } else if (x > 115 && x <= 150) {
            y = (10 * x - 100) / 7;
        } else if (x > 150 && x <= 250) {
            y = x + 50;
        } else if (x > 250) {
            y = (4 * x + 500) / 5;
        }

        String gradeText = "";
        if (y >= 0 && y <= 50) {
            gradeText = "优";
        } else if (y > 50 && y <= 100) {
            gradeText = "良";
        } else if (y > 100 && y <= 150) {
            gradeText = "轻度污染";
        } else if (y > 150 && y <= 200) {
            gradeText = "中度污染";
        } else if (y > 200 && y <= 300) {
            gradeText = "重度污染";
        } else if (y > 300) {
            gradeText = "严重污染";
        }

        home_air.setText(gradeText);

    }

    /**
     * The ranges do not overlap, so any non-NaN value sets exactly one label. For example, 40
     * gives 警告 and 0 gives 优.
     */
    private void setVoc(float voc) {
        if (voc <= 0) {
            home_smoke.setText("优");
        }

        if (voc > 0 && voc < 40) {
            home_smoke.setText("正常");
        }

        if (voc >= 40 && voc < 60) {
            home_smoke.setText("警告");
        }
        if (voc >= 60) {
            home_smoke.setText("危险");
        }

    }
    /**
     * Stores the count returned by increment1 and shows it capped at "99+", so 100 displays as
     * "99+". Nothing happens before getPointView has created the badge.
     */
    private void setPointText()
    {
        if(badgeViewpoint != null){
            int count = badgeViewpoint.increment1(1);
            SharedPreUtil.put(mContext, "badgeViewpoint", count);
            if(count>99){
                badgeViewpoint.setText("99+");
            }else{
                badgeViewpoint.setText(String.valueOf(count));
            }
            badgeViewpoint.setVisibility(View.VISIBLE);
        }
    }
    private BadgeView badgeViewpoint;
    /**
     * Inflates the badge layout and restores the saved count. A count of 0 hides the badge, and
     * counts above 99 show as "99+".
     */
    private View getPointView(){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.activity_main_point, null);
        badgeViewpoint = (BadgeView)view.findViewById(R.id.point);
        int count = (int) SharedPreUtil.get(mContext, "badgeViewpoint", 0);
        if(count == 0){
            badgeViewpoint.setVisibility(View.GONE);
        }else{
            if(count>99){
                badgeViewpoint.setText("99+");
            }else{
                badgeViewpoint.setText(String.valueOf(count));
            }
            badgeViewpoint.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_evn_qushi:
                // A cached Env opens the environment screen at once. Without one, the data is
                // fetched first.
                Env evn = getCachedEnv();
                if (evn == null) {
                    // The request runs on a new thread. Unsuccessful responses show a toast and
                    // are dropped, as is null data. The Env is cached before the switch to the
                    // main thread, so later taps use the cache.
                    ServerClient.newInstance().GetEvnInfo1()
                            .subscribeOn(Schedulers.newThread())
                            .filter(absT -> {
                                if (!absT.isSuccess()) {
                                    ToastUtil.show(mContext, "无DUDU智能设备");
                                }
                                return absT.isSuccess();
                            })
                            .filter(absT -> absT.data != null)
                            .map(absT -> absT.data)
                            .filter(env -> env != null)
                            .map(env -> {
                                cacheEnv(env);
                                return env;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(env1 -> {
                                Intent intent = new Intent(getActivity(),
                                        EnvActivity.class);
                                intent.putExtra("boxnumber", env1.getBoxnumber());
                                startActivity(intent);
                            },throwable -> {
                                ToastUtil.show(mContext, mContext.getString(R.string.login_error));
                            });
                }else{
                    Intent intent = new Intent(getActivity(),  EnvActivity.class);
                    intent.putExtra("boxnumber", evn.getBoxnumber());
                    startActivity(intent);
                }
                break;
            case R.id.home_safety_swicth:
                // Publishes 0 when msafe is 1 and 1 otherwise, so -1 after onDestroy requests
                // "on". The switch image is left unchanged until MSG_SETNOTICE_TRUE arrives.
                Log.e("--------mstate" + msafe);
                if (msafe == 1) {
                    SocketIOUtil.getInstance(mContext).pubSafe(msgId++, 0);
                } else {
                    SocketIOUtil.getInstance(mContext).pubSafe(msgId++, 1);
                }
                break;
            case R.id.home_envtest:
                startIntent(HomeEnergyActivity.class);
                break;
            case R.id.home_smarthome:
                startIntent(HomeSmartActivity.class);
                break;
            case R.id.home_mode:
                startIntent(HomeModeActivity.class);
                break;
            case R.id.home_video:
                startIntent(HomeVideoActivity.class);
                break;
            case R.id.home_ring:
                startIntent(HomeRingActivity.class);
            // The home_ring case has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    private void startIntent(Class activityClass) {
        Intent intent=new Intent(getActivity(),activityClass);
        startActivity(intent);
    }
    @Override
    public void home() {
        mActivity.openSildeingMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the next switch tap publishes 1 until an event restores the real state.
        msafe = -1;
    }

    /** 缓存数据**/
    public void cacheEnv(Env evn) {
        // Serializes the Env with Gson under key "evninfo" in the cache named "evninfo_text".
        // getCachedEnv and updateSafeMode read the same pair.
        ACache mCache = ACache.get(mContext, "evninfo_text");
        mCache.put("evninfo", new Gson().toJson(evn));
    }

    /** 读取缓存数据 **/
    public Env getCachedEnv() {
        ACache mCache = ACache.get(mContext, "evninfo_text");
        String json = mCache.getAsString("evninfo");
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so this yields null when nothing has been
        // cached.
        return gson.fromJson(json, Env.class);
    }

    /**
     * Expects an Env already cached by cacheEnv under the same cache name and key; only the
     * safe field is rewritten.
     */
    public void updateSafeMode(int safe) {
        // A read-modify-write of the cached JSON. If no Env has been cached yet, the method
        // returns without writing anything.
        Gson gson = new Gson();
        ACache mCache = ACache.get(mContext, "evninfo_text");
        String json = mCache.getAsString("evninfo");
        Env env = gson.fromJson(json, Env.class);
        if (env == null) {
            return;
        }
        env.setSafe(safe);
        cacheEnv(env);
    }

}
