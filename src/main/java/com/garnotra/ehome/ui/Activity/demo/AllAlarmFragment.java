/*
 * Shows a user's alarms in a fragment that must be hosted by AlarmListActivity: a pull-to-refresh
 * list of alarm rows with today's count, and a line chart of alarm counts over a week, month or
 * year picked in a radio group. Both views read from an ACache named after the fragment first, ask
 * ServerClient only when the cache has nothing, and write fresh replies back to it; after a
 * network error they fall back to the cache. Server calls run on background schedulers and view
 * updates run on the main thread. The list pages forward by remembering the last shown row's id in
 * pageStart. Chart replies are merged into a prefilled map from AlarmHandle, sorted, and turned
 * into chart data off the main thread by drawChart.
 */
package com.garnotra.ehome.ui.Activity.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.cache.ACache;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.AlarmList;
import com.garnotra.ehome.data.AlarmNew;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.handle.AlarmHandle;
import com.garnotra.ehome.ui.Activity.AlarmListActivity;
import com.garnotra.ehome.ui.adapter.AlarmlistAdapter;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllAlarmFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without a parent; onViewCreated then looks up the list, radio group,
        // chart and text views in it.
        return inflater.inflate(R.layout.all_alarm_fragment, null);
    }

    private PullToRefreshListView alarm_listview;
    private RadioGroup date_item;
    private LineChartView chart;
    private TextView none_data;
    private TextView alarm_count;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is the hosting activity and is cast to AlarmListActivity in many callbacks, so
        // hosting this fragment in any other activity throws ClassCastException on the first
        // show() or dismiss() call.
        context = getActivity();
        // All cached data lives in this one named cache: the alarm page under the string
        // AlarmHandle.calculateDATE() returns, and the chart lists under the WEEK, MOUTH and YEAR
        // keys.
        aCache = ACache.get(context, "AllAlarmFragment");
        alarm_listview = (PullToRefreshListView) view.findViewById(R.id.alarm_listview);
        date_item = (RadioGroup) view.findViewById(R.id.date_item);
        chart = (LineChartView) view.findViewById(R.id.chart);
        none_data = (TextView) view.findViewById(R.id.none_data);
        alarm_count = (TextView) view.findViewById(R.id.alarm_count);
        // Each change of the checked button loads the matching chart; the first chart is drawn by
        // initData, which does not look at which button is checked.
        date_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDateTabChecked(checkedId);
            }
        });
        initData();
    }

    private int userId = 0;
    private AlarmlistAdapter alarmlistAdapter;

    private void initData() {
        // The stored user id is read as a string and parsed; the default "0" gives 0, and a stored
        // value that is not an integer makes Integer.valueOf throw NumberFormatException.
        userId = Integer.valueOf(SharedPreUtil.get(context, Constants.USER_ID, "0").toString());
        alarmlistAdapter = new AlarmlistAdapter(getActivity());
        alarm_listview.getRefreshableView().setAdapter(alarmlistAdapter);

        // BOTH turns on pull-down and pull-up, which reach the two listener methods below.
        alarm_listview.setMode(PullToRefreshBase.Mode.BOTH);
        alarm_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pageNum = 10;
                // Passing 0 as the start makes getAlarmlist handle the reply as a first page, and
                // pageNum goes back to 10.
                getAlarmlist(0, AlarmHandle.calculateDATE(), userId, pageNum, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉提示
                pageNum = pageNum + 10;
                // Pull-up sends pageNum grown by 10 together with pageStart, the alarm_id of the
                // last row added so far; for example, after one first page pageNum becomes 20 and
                // the start is that row's id.
                getAlarmlist(0, AlarmHandle.calculateDATE(), userId, pageNum, pageStart);
            }
        });

        // The cached alarm page is shown first and the server is asked only on a miss; the week
        // chart follows the same pattern, with timelimit 2 meaning week.
        if (!showCachedAlarmList(false))
        getAlarmlist(0, AlarmHandle.calculateDATE(), userId, pageNum, 0);
        if (!showCachedChart(WEEK, WEEKCACHE))
            getDataShow(0, 2, userId);
    }

    /**
     * pageNum is the count sent with each list request, starting at 10; pageStart holds the
     * alarm_id of the last row added from a server page or from the cache, and is sent as the
     * start on pull-up.
     */
    int pageNum = 10;
    int pageStart = 0;
    ACache aCache = null;
    Context context;

    /**
     * Draws the chart for type from the cache entry under name and returns true; on a miss it
     * calls the activity's show() and returns false so the caller fetches. That show() is followed
     * by dismiss() in either callback of getDataShow.
     */
    private boolean showCachedChart(int type , String name) {
        List<AlarmNew.ReturnResultEntity> alarmList = getCacheReturnResultEntityList(name);
        if (alarmList != null) {
            drawChart(type, alarmList);
            return true;
        } else {
            ((AlarmListActivity) context).show();
            return false;
        }
    }

    /**
     * Loads the cached page for the current date key into the list and count text. iserror is
     * false on the first load, where a miss calls the activity's show() before the request; it is
     * true after a failed first-page request, where a miss reveals the none_data hint instead.
     */
    private boolean showCachedAlarmList(boolean iserror) {
        AlarmList alarmList = getCacheAlarmList();
        if (alarmList != null&& alarmList.getAlarmlist()!=null) {
            int count = alarmList.getAlarmcount();
            alarm_count.setText("今日共发生了" + count + "次报警");
            // cacheAlarmList is only called with a non-empty page, so entries it wrote have a last
            // row to read here.
            pageStart=alarmList.getAlarmlist().get(alarmList.getAlarmlist().size()-1).getAlarm_id();
            alarmlistAdapter.addAll(alarmList.getAlarmlist());
            alarmlistAdapter.notifyDataSetChanged();
            ((AlarmListActivity) context).dismiss();
            return true;
        } else {
            if(iserror) none_data.setVisibility(View.VISIBLE);
            if (!iserror)((AlarmListActivity) context).show();
            return false;
        }
    }

    /**
     * Fetches one page of alarms on the io scheduler and handles the reply on the main thread.
     * requestStart is both the start sent to the server and the switch for handling: 0 means a
     * first page, anything else a later page. Both callbacks end the refresh animation so the list
     * can be pulled again.
     */
    private void getAlarmlist(int category, String time, int userId, int pageNum, final int requestStart) {
        ServerClient.newInstance().getAlarmDataByDate(category, time, userId, pageNum, requestStart)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AbsT<AlarmList>>() {
                    @Override
                    public void call(AbsT<AlarmList> alarms) {
                        ((AlarmListActivity) context).dismiss();
                        alarm_listview.onRefreshComplete();
                        if (alarms.isSuccess()) {
                            // The count text is updated from every successful reply, first page or
                            // later page.
                            int count = alarms.data.getAlarmcount();
                            alarm_count.setText("今日共发生了" + count + "次报警");
                            List<AlarmList.AlarmlistEntity> pageAlarms = alarms.data.getAlarmlist();
                            // requestStart == 0 marks a first-page request, from the initial load
                            // or a pull-down. Only these replies are cached and can show the empty
                            // hint. A later page with no rows leaves the list as it is.
                            if (requestStart == 0) {
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    none_data.setVisibility(View.GONE);
                                    // Only first pages are cached, so cached startup data never
                                    // holds rows added by pull-up.
                                    cacheAlarmList(alarms.data);
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAll(pageAlarms);
                                    Log.e("---------------if--pageStart:" + pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                } else {
                                    none_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    // Later pages go through addAllO rather than addAll, and move
                                    // pageStart so the next pull-up continues after them.
                                    alarmlistAdapter.addAllO(pageAlarms);
                                    Log.e("---------------if--pageStart:" + pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A reply that is not a success leaves the list and hint as they are
                            // and only shows the server's message.
                            ToastUtil.getInstance(context).show(alarms.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.getInstance(context).show("0000000000000");
                        ((AlarmListActivity) context).dismiss();
                        alarm_listview.onRefreshComplete();
                        // Only a failed first-page request falls back to the cache; a failed
                        // pull-up keeps the rows already shown.
                        if (requestStart == 0) {
                            showCachedAlarmList(true);
                        }
                    }
                });
    }

    /**
     * Seven weekday labels, Monday first, used by position as x labels of the week chart, so a
     * week list must have at most seven entries or weeks[i] throws ArrayIndexOutOfBoundsException.
     */
    String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Maps the checked button to a chart; each case tries the cache first and fetches on a miss,
     * and other ids do nothing.
     */
    private void onDateTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.date_week:
                Log.e("--------------date_week:" + checkedId);
                if (!showCachedChart(WEEK, WEEKCACHE))
                    getDataShow(0, 2, userId);
                break;
            case R.id.date_mouth:
                Log.e("--------------date_mouth:" + checkedId);
                if (!showCachedChart(MOUTH, MOUTHCACHE))
                    getDataShow(0, 1, userId);
                break;
            case R.id.date_year:
                Log.e("--------------date_year:" + checkedId);
                if (!showCachedChart(YEAR, YEARCACHE))
                    getDataShow(0, 0, userId);
                break;
        }
    }

    /**
     * Chart type codes passed to drawChart. They run opposite to the timelimit sent to the server:
     * WEEK 0 goes with timelimit 2, MOUTH 1 with 1, YEAR 2 with 0.
     */
    private int WEEK = 0;
    private int MOUTH = 1;
    private int YEAR = 2;

    /**
     * Cache keys for the three chart lists in aCache.
     */
    private String WEEKCACHE = "WEEK";
    private String MOUTHCACHE = "MOUTH";
    private String YEARCACHE = "YEAR";

    /**
     * Fetches counts for timelimit (0 year, 1 month, any other value week), merges them into a
     * full sorted range inside map on a new thread, then draws and caches on the main thread. An
     * exception thrown inside map, such as from a null result list or a date Integer.parseInt
     * cannot read, reaches the error callback just like a network failure.
     */
    private void getDataShow(int category, final int timelimit, int uid) {
        ServerClient.newInstance()
                .getAlarmData(category, timelimit, uid)
                .map(new Func1<AlarmNew, List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public List<AlarmNew.ReturnResultEntity> call(AlarmNew alarmNew) {
                        List<AlarmNew.ReturnResultEntity> list = null;
                        // A return_num other than 1 yields null, which the subscriber takes as
                        // nothing to draw: no chart change and no cache write.
                        if (alarmNew.getReturn_num() != 1) return list;
                        if (timelimit == 0) {//年
                            list = filterYear(alarmNew);
                        } else if (timelimit == 1) {//月
                            list = filterMoutn(alarmNew);
                        } else {//周
                            Log.i("testq", "显示周门磁报警信息" + alarmNew.toString());
                            list = filterWeek(alarmNew);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public void call(List<AlarmNew.ReturnResultEntity> alarms) {
                        ((AlarmListActivity) context).dismiss();
                        // dismiss() above runs for every reply, including a null list where
                        // nothing is drawn.
                        if (alarms != null) {
                            if (timelimit == 0) {//年
                                drawChart(YEAR, alarms);
                                // Only lists that passed the filters are cached, so
                                // showCachedChart can draw a cached list directly without merging
                                // or sorting again.
                                cacheReturnResultEntityList(YEARCACHE, alarms);
                            } else if (timelimit == 1) {//月
                                drawChart(MOUTH, alarms);
                                cacheReturnResultEntityList(MOUTHCACHE, alarms);
                            } else {//周
                                drawChart(WEEK, alarms);
                                cacheReturnResultEntityList(WEEKCACHE, alarms);
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity) context).dismiss();
                        // On failure the cached chart for the same range is shown; a miss there
                        // calls show(), which the dismiss() after this block follows.
                        if (timelimit == 0) {//年
                            showCachedChart(YEAR, YEARCACHE);
                        } else if (timelimit == 1) {//月
                            showCachedChart(MOUTH, MOUTHCACHE);
                        } else {//周
                            showCachedChart(WEEK, WEEKCACHE);
                        }
                        ((AlarmListActivity) context).dismiss();
                    }
                });
    }

    /**
     * Starts from the map AlarmHandle.calculateWeek() returns and copies each server count onto
     * the entry with the matching key, so days the server leaves out keep the count that map gave
     * them and server rows with no matching key are dropped. The server date is parsed and turned
     * back into a string, so "07" looks up key "7". The values are then sorted by the entity's own
     * ordering, since HashMap iteration order is unspecified.
     */
    private List<AlarmNew.ReturnResultEntity> filterWeek(AlarmNew alarm) {
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateWeek();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re : als) {
            String datenum = re.getDatenums();
            Log.i("testq", "修改报警条数0" + re.getAlarmcount() + "当前日期为：" + datenum);
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get("" + Integer.parseInt(datenum));
            if (returnResultEntity != null) {
                Log.i("testq", "修改报警条数1" + re.getAlarmcount() + "当前日期为：" + datenum);
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }
        }
        Log.i("testq", "修改报警条数结束");
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter =
                returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterWeek:" + sorted.toString());
        return sorted;
    }

    /**
     * Same merge as filterWeek over AlarmHandle.calculateMouth(), but datenums is used as the key
     * exactly as sent, so "07" and "7" are different keys here.
     */
    private List<AlarmNew.ReturnResultEntity> filterMoutn(AlarmNew alarm) {
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateMouth();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re : als) {
            String datenum = re.getDatenums();
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(datenum);
            if (returnResultEntity != null) {
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }
        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter =
                returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterMoutn:" + sorted.toString());
        return sorted;
    }

    /**
     * Same merge over AlarmHandle.calculateYear(), again keyed by the raw datenums string and
     * returned in the entity's sort order.
     */
    private List<AlarmNew.ReturnResultEntity> filterYear(AlarmNew alarm) {
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateYear();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re : als) {
            String datenum = re.getDatenums();
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(datenum);
            if (returnResultEntity != null) {
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }
        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter =
                returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterYear:" + sorted.toString());
        return sorted;
    }


    /**
     * Builds the chart data on a worker thread. Each redraw computes its largest alarm count in a
     * local maxCount, which drives the y labels and is handed to the main-thread subscriber
     * through range as the viewport top.
     */
    private void drawChart(final int type, final List<AlarmNew.ReturnResultEntity> datalist) {
        final int[] range = new int[1];
        Log.e("-----------------datalist:" + datalist.toString());
        Observable.just(datalist)
                .map(new Func1<List<AlarmNew.ReturnResultEntity>, LineChartData>() {
                    @Override
                    public LineChartData call(List<AlarmNew.ReturnResultEntity> returnResultEntities) {
                        List<Line> lines = new ArrayList<Line>();
                        int maxCount = 0;
                        // Point i sits at x = i, so points are evenly spaced in list order, which
                        // is the sorted order from the filters or from the cache.
                        int numValues = datalist.size();
                        List<PointValue> values = new ArrayList<PointValue>();
                        List<AxisValue> xAxisValues = new ArrayList<>();
                        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
                        // The three branches build the same red, filled, cubic line and differ in
                        // x labels: the week uses weeks[i], month and year use each entry's
                        // datenums.
                        if (type == WEEK) {
                            for (int i = 0; i < numValues; ++i) {
                                int count = datalist.get(i).getAlarmcount();
                                xAxisValues.add(new AxisValue(i).setLabel(weeks[i]));
                                // maxCount ends as the largest count; for example, counts 3, 0 and
                                // 12 give 12.
                                maxCount = maxCount > count ? maxCount : count;
                                PointValue pointValue = new PointValue(i, count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(Color.RED);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setStrokeWidth(1);
                            line.setPointRadius(3);
                            line.setPointColor(Color.RED);
                            line.setSquare(true);
                            lines.add(line);
                        }
                        if (type == MOUTH) {
                            for (int i = 0; i < numValues; ++i) {
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                int count = datalist.get(i).getAlarmcount();
                                maxCount = maxCount > count ? maxCount : count;
                                PointValue pointValue = new PointValue(i, count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(Color.RED);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setStrokeWidth(1);
                            line.setPointRadius(3);
                            line.setPointColor(Color.RED);
                            line.setSquare(true);
                            lines.add(line);
                        }
                        if (type == YEAR) {
                            for (int i = 0; i < numValues; ++i) {
                                int count = datalist.get(i).getAlarmcount();
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                maxCount = maxCount > count ? maxCount : count;
                                PointValue pointValue = new PointValue(i, count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(Color.RED);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setPointRadius(3);
                            line.setStrokeWidth(1);
                            line.setPointColor(Color.RED);
                            line.setHasLines(true);
                            line.setSquare(true);
                            lines.add(line);
                        }
                        LineChartData data = new LineChartData(lines);
                        Axis xAxis = new Axis();
                        xAxis.setTextColor(Color.GRAY);
                        xAxis.setMaxLabelChars(2);
                        xAxis.setAutoGenerated(true);
                        xAxis.setHasSeparationLine(true);
                        xAxis.setLineColor(Color.RED);
                        xAxis.setValues(xAxisValues);
                        xAxis.setHasLines(false);
                        xAxis.setHasTiltedLabels(false);
                        data.setAxisXBottom(xAxis);

                        // If every count is zero, maxCount is raised to 20 so the y axis still
                        // has height.
                        if (maxCount == 0) {
                            maxCount = 20;
                            for (int i = 0; i <= maxCount; i = i + 5) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        // The label step grows with maxCount, and labels stop at the last
                        // multiple not above it. For example, a max of 37 gives step 5 and labels
                        // 0 to 35, a max of 75 gives step 10 and 0 to 70, and a max of 300 gives
                        // step 20 and 0 to 300.
                        if (maxCount > 0 && maxCount <= 50) {
                            for (int i = 0; i <= maxCount; i = i + 5) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 50 && maxCount <= 100) {
                            for (int i = 0; i <= maxCount; i = i + 10) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 100 && maxCount <= 500) {
                            for (int i = 0; i <= maxCount; i = i + 20) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 500 && maxCount <= 1000) {
                            for (int i = 0; i <= maxCount; i = i + 50) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 1000 && maxCount <= 5000) {
                            for (int i = 0; i <= maxCount; i = i + 100) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 5000 && maxCount <= 10000) {
                            for (int i = 0; i <= maxCount; i = i + 200) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 10000 && maxCount <= 100000) {
                            for (int i = 0; i <= maxCount; i = i + 500) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 100000 && maxCount <= 500000) {
                            for (int i = 0; i <= maxCount; i = i + 10000) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 50000) {
                            for (int i = 0; i <= maxCount; i = i + 20000) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }

                        // The y axis shows only the labels built above; six label characters leave
                        // room for values such as 100000.
                        Axis yAxis = new Axis(yAxisValues).setHasLines(true).setMaxLabelChars(6).setTextColor(Color.GRAY);
                        data.setAxisYLeft(yAxis);
                        range[0] = maxCount;
                        return data;
                    }
                })
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LineChartData>() {
                    @Override
                    public void call(LineChartData data) {
                        chart.setLineChartData(data);
                        Viewport v = chart.getMaximumViewport();
                        // Keeps the computed left, right and bottom and replaces only the top with
                        // maxCount, so the y range runs to the largest count, or to 20 when all
                        // counts are zero; the current viewport is set to the same box so the
                        // whole range is shown.
                        v.set(v.left, range[0], v.right, v.bottom);
                        chart.setMaximumViewport(v);
                        chart.setCurrentViewport(v);
                        // Zoom is off so the user cannot move away from the fixed range, while
                        // value touches are off too.
                        chart.setZoomEnabled(false);
                        chart.setInteractive(true);
                        chart.setValueTouchEnabled(false);
                        // Only an INVISIBLE chart is revealed; a chart that is GONE stays hidden.
                        if (chart.getVisibility() == View.INVISIBLE)
                            chart.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void cacheAlarmList(AlarmList alarms) {
        // Stores the page as JSON under the key calculateDATE() returns now, with 300 as the
        // ACache time argument; getCacheAlarmList computes its key at read time, so it finds the
        // entry only while calculateDATE() returns the same string.
        aCache.put(AlarmHandle.calculateDATE(), new Gson().toJson(alarms), 300);
    }

    private AlarmList getCacheAlarmList() {
        String object = aCache.getAsString(AlarmHandle.calculateDATE());
        Type type = new TypeToken<AlarmList>() {
        }.getType();
        // With no entry the string is null and Gson returns null, which showCachedAlarmList treats
        // as a miss.
        return new Gson().fromJson(object, type);
    }

    private void cacheReturnResultEntityList(String name,List<AlarmNew.ReturnResultEntity> alarms) {
        // Chart lists are stored as JSON under their WEEK, MOUTH or YEAR key, with the same time
        // argument of 300 as the alarm page.
        aCache.put(name, new Gson().toJson(alarms), 300);
    }

    private List<AlarmNew.ReturnResultEntity> getCacheReturnResultEntityList(String name) {
        String object = aCache.getAsString(name);
        Type type = new TypeToken<List<AlarmNew.ReturnResultEntity>>() {
        }.getType();
        // A missing entry gives a null string and Gson returns null, which showCachedChart reads
        // as a miss and answers with a fetch.
        return new Gson().fromJson(object, type);
    }


}
