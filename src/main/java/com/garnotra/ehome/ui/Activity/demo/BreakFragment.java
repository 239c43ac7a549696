/*
 * Shows today's alarms as a paged pull-to-refresh list and alarm counts over a week, month or year
 * as a line chart. Each view is first served from a short-lived ACache store and fetched from
 * ServerClient only on a miss. onViewCreated binds the views and calls initData, which wires the
 * refresh callbacks and tries both caches before any request. List pages come from getAlarmlist;
 * chart series come from getDataShow, whose filter methods fill a date template before drawChart
 * builds the chart off the main thread. Both paths call show or dismiss on the host, which must be
 * an AlarmListActivity, and fall back to cache on network errors.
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

/**
 * The paging cursor, page size and cache handle are fields shared by the refresh callbacks and the
 * request subscribers, which all run on the main thread through AndroidSchedulers.mainThread().
 */
public class BreakFragment extends Fragment {
    private PullToRefreshListView alarm_listview;
    private RadioGroup date_item;
    private LineChartView chart;
    private TextView none_data;
    private TextView alarm_count;
    /**
     * Stays 0 until initData reads it from shared preferences, and is also 0 when no id is stored
     * there.
     */
    private int userId = 0;
    private AlarmlistAdapter alarmlistAdapter;

    Context context;
    /**
     * Page size sent with each list request. It is reset to 10 on pull-down and grows by 10 on
     * each pull-up, so a second pull-up asks for 30.
     */
    int pageNum = 10;
    /**
     * Paging cursor: the alarm_id of the last item in the latest non-empty page, sent as the start
     * of a pull-up request. A start of 0 marks a first-page request.
     */
    int pageStart = 0;
    /**
     * Namespaced as "BreakFragment" in onViewCreated and null before that, so no cache helper may
     * run earlier.
     */
    ACache aCache = null;
    /**
     * Chart type codes checked in drawChart. The string fields below are the matching cache keys
     * for each range.
     */
    private int WEEK = 0;
    /**
     * These codes differ from the server's timelimit codes used in getDataShow, where 2 is week, 1
     * is month and 0 is year. onDateTabChecked and the getDataShow callbacks translate between the
     * two.
     */
    private int MOUTH = 1;
    private int YEAR = 2;

    private String WEEKCACHE = "WEEK";
    private String MOUTHCACHE = "MOUTH";
    private String YEARCACHE = "YEAR";
    /**
     * Week x-axis labels, Monday to Sunday, picked by point index in drawChart. A week series must
     * therefore hold at most seven entries.
     */
    String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日",};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.all_alarm_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Later cast to AlarmListActivity for show and dismiss, so this fragment only works inside
        // that activity.
        context = getActivity();
        aCache = ACache.get(context, "BreakFragment");
        alarm_listview = (PullToRefreshListView) view.findViewById(R.id.alarm_listview);
        date_item = (RadioGroup) view.findViewById(R.id.date_item);
        chart = (LineChartView) view.findViewById(R.id.chart);
        none_data = (TextView) view.findViewById(R.id.none_data);
        alarm_count = (TextView) view.findViewById(R.id.alarm_count);
        // Each tab change tries that range's cached chart before asking the server.
        date_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDateTabChecked(checkedId);
            }
        });
        // Runs last because it reads the views bound above and may draw cached data at once.
        initData();
    }

    private void initData() {
        // The stored id is parsed as text. A stored value that is not an integer makes
        // Integer.valueOf throw NumberFormatException here.
        userId = Integer.valueOf(SharedPreUtil.get(context, Constants.USER_ID, "0").toString());
        alarmlistAdapter = new AlarmlistAdapter(getActivity());
        alarm_listview.getRefreshableView().setAdapter(alarmlistAdapter);
        // BOTH enables pull-down to reload the first page and pull-up to load the next one.
        alarm_listview.setMode(PullToRefreshBase.Mode.BOTH);

        alarm_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging with start 0, which routes the reply into the
                // first-page branch of getAlarmlist.
                pageNum = 10;
                getAlarmlist(3, AlarmHandle.calculateDATE(), userId, pageNum, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = pageNum + 10;
                // Passes the current cursor, so the server continues after the last alarm already
                // shown.
                getAlarmlist(3, AlarmHandle.calculateDATE(), userId, pageNum, pageStart);
            }
        });
        // A cache hit skips the request entirely. With iserror false, a miss asks the host to show
        // its indicator, and the request below later dismisses it.
        if (!showCachedAlarmList(false)) {
            getAlarmlist(3, AlarmHandle.calculateDATE(), userId, pageNum, 0);
        }
        // The chart opens on the week range, which is server timelimit 2.
        if (!showCachedChart(WEEK, WEEKCACHE)) {
            getDataShow(3, 2, userId);
        }

    }


    /**
     * Reads the named range's cached series and draws it with the given chart type, returning true
     * on a hit. Callers request from the server only when this returns false.
     */
    private boolean showCachedChart(final int type, String name) {
        boolean isok = false;
        List<AlarmNew.ReturnResultEntity> alarmList = getCacheReturnResultEntityList(name);
        if (alarmList != null) {
            isok = true;
            drawChart(type, alarmList);
        } else {
            ((AlarmListActivity) context).show();
        }

        return isok;
    }

    /**
     * Fills the count text and the list from today's cached page and returns true on a hit. On a
     * miss, iserror true comes from a failed request and shows the empty view, while false comes
     * from the first load and shows the host's indicator.
     */
    private boolean showCachedAlarmList(boolean iserror) {
        boolean isok = false;
        AlarmList alarmList = getCacheAlarmList();

        if (alarmList != null && alarmList.getAlarmlist() != null) {
            isok = true;
            int count = alarmList.getAlarmcount();
            alarm_count.setText("今日共发生了" + count + "次报警");
            // This class caches only first pages that are non-empty, so the last element exists
            // and seeds the cursor for the next pull-up.
            pageStart = alarmList.getAlarmlist().get(alarmList.getAlarmlist().size() - 1).getAlarm_id();
            alarmlistAdapter.addAll(alarmList.getAlarmlist());
            alarmlistAdapter.notifyDataSetChanged();
            ((AlarmListActivity) context).dismiss();
        } else {
            if (iserror) {
                none_data.setVisibility(View.VISIBLE);
            }
            if (!iserror) {
                ((AlarmListActivity) context).show();
            }

        }
        return isok;
    }

    /**
     * The requestStart parameter is captured per request and may differ from the pageStart field
     * once replies arrive.
     */
    private void getAlarmlist(int category, String time, int userId, final int pageNum, final int requestStart) {
        // The request runs on an io thread and the reply is handled on the main thread. Success
        // replies are split by requestStart: 0 means a fresh first page, and anything else is a
        // follow-on page.
        ServerClient.newInstance()
                .getAlarmDataByDate(category, time, userId, pageNum, requestStart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AbsT<AlarmList>>() {
                    @Override
                    public void call(AbsT<AlarmList> alarms) {
                        // Stops the pull animation for every reply, success or not.
                        alarm_listview.onRefreshComplete();
                        if (alarms.isSuccess()) {
                            ((AlarmListActivity) context).dismiss();
                            List<AlarmList.AlarmlistEntity> pageAlarms = alarms.data.getAlarmlist();
                            int count = alarms.data.getAlarmcount();
                            alarm_count.setText("今日共发生了" + count + "次报警");
                            // A first page updates the cache and the cursor. An empty first page
                            // only shows the empty view.
                            if (requestStart == 0) {
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    none_data.setVisibility(View.GONE);
                                    // Only first pages are cached, under today's date key, which
                                    // makes them what showCachedAlarmList restores.
                                    cacheAlarmList(alarms.data);
                                    BreakFragment.this.pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAll(pageAlarms);
                                    Log.e("---------------if--pageStart:" + BreakFragment.this.pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                } else {
                                    none_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    BreakFragment.this.pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    // Later pages go through addAllO instead of addAll. An empty
                                    // later page changes nothing, so the cursor keeps its old
                                    // value and the next pull-up repeats the same start.
                                    alarmlistAdapter.addAllO(pageAlarms);
                                    Log.e("---------------if--pageStart:" + BreakFragment.this.pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A server-side failure dismisses the indicator and shows its message.
                            // The list, count and cache stay untouched.
                            ((AlarmListActivity) context).dismiss();
                            ToastUtil.getInstance(context).show(alarms.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity) context).dismiss();
                        alarm_listview.onRefreshComplete();
                        // A failed first-page request falls back to today's cached page and shows
                        // the empty view when none exists. A failed pull-up leaves the list as it
                        // is.
                        if (requestStart == 0) {
                            showCachedAlarmList(true);
                        }
                    }
                });
    }


    /**
     * Maps each radio id to this class's chart type, its cache key and the server timelimit, for
     * example date_month to MOUTH, "MOUTH" and 1. Ids not listed are ignored.
     */
    private void onDateTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.date_week:
                Log.e("--------------date_week:" + checkedId);
                if (!showCachedChart(WEEK, WEEKCACHE)) {
                    getDataShow(3, 2, userId);
                }
                break;
            case R.id.date_mouth:
                Log.e("--------------date_mouth:" + checkedId);
                if (!showCachedChart(MOUTH, MOUTHCACHE)) {
                    getDataShow(3, 1, userId);
                }
                break;
            case R.id.date_year:
                Log.e("--------------date_year:" + checkedId);
                if (!showCachedChart(YEAR, YEARCACHE)) {
                    getDataShow(3, 0, userId);
                }
                break;
        }
    }

    /**
     * Fetches counts for one range, fills a date template with them on a new thread, then draws
     * and caches the result on the main thread. On a network error, the same range is redrawn from
     * cache instead.
     */
    private void getDataShow(final int category, final int timelimit, int uid) {
        ServerClient.newInstance()
                .getAlarmData(category, timelimit, uid)
                .map(new Func1<AlarmNew, List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public List<AlarmNew.ReturnResultEntity> call(AlarmNew alarmNew) {
                        List<AlarmNew.ReturnResultEntity> returnResultEntities = null;
                        // Any reply with return_num other than 1 maps to null, which the
                        // subscriber below treats as nothing to draw.
                        if (alarmNew.getReturn_num() == 1) {
                            // timelimit 0 picks the year template, 1 the month template and any
                            // other value the week template.
                            returnResultEntities = timelimit == 0 ? filterYear(alarmNew) : timelimit == 1 ? filterMoutn(alarmNew) : filterWeek(alarmNew);
                        }
                        return returnResultEntities;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public void call(List<AlarmNew.ReturnResultEntity> alarms) {
                        ((AlarmListActivity) context).dismiss();
                        // A null list leaves the chart and the cache unchanged; only the indicator
                        // is dismissed.
                        if (alarms != null) {
                            if (timelimit == 0) {
                                drawChart(YEAR, alarms);
                                cacheReturnResultEntityList(YEARCACHE, alarms);
                            } else if (timelimit == 1) {
                                drawChart(MOUTH, alarms);
                                cacheReturnResultEntityList(MOUTHCACHE, alarms);
                            } else {
                                drawChart(WEEK, alarms);
                                cacheReturnResultEntityList(WEEKCACHE, alarms);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity) context).dismiss();
                        // On network failure, the same range is redrawn from cache if present.
                        // The indicator showCachedChart shows on a miss is dismissed afterwards.
                        if (timelimit == 0) {
                            showCachedChart(YEAR, YEARCACHE);
                        } else if (timelimit == 1) {
                            showCachedChart(MOUTH, MOUTHCACHE);
                        } else {
                            showCachedChart(WEEK, WEEKCACHE);
                        }
                        ((AlarmListActivity) context).dismiss();
                    }
                });
    }

    /**
     * Overlays server counts onto the week template from AlarmHandle.calculateWeek. A server entry
     * whose key is not in the template is dropped, and a template day with no server entry keeps
     * the count the template gave it. For a repeated datenums value, the later entry's count
     * replaces the earlier one.
     */
    private List<AlarmNew.ReturnResultEntity> filterWeek(AlarmNew alarm) {
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateWeek();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re : als) {
            String datenum = re.getDatenums();
            // Week keys are normalised through an int, so "07" looks up "7". A non-numeric
            // datenums throws here, and the error handler in getDataShow redraws from cache.
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get("" + Integer.parseInt(datenum));
            if (returnResultEntity != null) {
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }
        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        // HashMap iteration order is unspecified, so the entries are ordered by
        // ReturnResultEntity's own comparison before being drawn left to right.
        Collections.sort(sorted);
        Log.e("---------------filterWeek:" + sorted.toString());
        return sorted;
    }

    /**
     * Works the same way as filterWeek over the month template, except that datenums is used as
     * the key exactly as received, so it must match the template's key format.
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
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterMoutn:" + sorted.toString());
        return sorted;
    }

    /**
     * Works the same way as filterMoutn over the year template from AlarmHandle.calculateYear.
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
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterYear:" + sorted.toString());
        return sorted;
    }


    /**
     * Builds one red line and both axes on a new thread, then applies them on the main thread.
     * Each list entry becomes a point at x equal to its index and y equal to its count. The type
     * value chooses how x labels are made: from the weeks array for WEEK, or from datenums for
     * month and year.
     */
    private void drawChart(final int type, final List<AlarmNew.ReturnResultEntity> datalist) {
        // Each redraw computes its largest count in a local maxCount in the background map step
        // and hands it to the main-thread subscriber through range, where it becomes the viewport
        // top.
        final int[] range = new int[1];
        Log.e("-----------------datalist:" + datalist.toString());
        Observable
                .just(datalist)
                .map(new Func1<List<AlarmNew.ReturnResultEntity>, LineChartData>() {
                    @Override
                    public LineChartData call(List<AlarmNew.ReturnResultEntity> returnResultEntities) {
                        List<Line> lines = new ArrayList<Line>();
                        int maxCount = 0;
                        int count = 0;
                        // The chart is built from datalist itself, which is the same list the
                        // Observable emits, so the map argument and datalist refer to one list.
                        int numValues = datalist.size();


                        List<PointValue> values = new ArrayList<PointValue>();
                        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
                        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
                        // Week labels come from the weeks array by index instead of from datenums.
                        if (type == WEEK) { //周节点
                            for (int i = 0; i < numValues; ++i) {
                                count = datalist.get(i).getAlarmcount();
                                xAxisValues.add(new AxisValue(i).setLabel(weeks[i]));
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

                        if (type == MOUTH) {//月节点
                            for (int i = 0; i < numValues; ++i) {
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                count = datalist.get(i).getAlarmcount();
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

                        if (type == YEAR) {//年节点
                            for (int i = 0; i < numValues; ++i) {
                                count = datalist.get(i).getAlarmcount();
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


                        // An all-zero series still gets a scale: maxCount becomes 20, so the y
                        // labels run 0, 5 … 20 and the viewport top is 20 rather than 0.
                        if (maxCount == 0) {
                            maxCount = 20;
                            for (int i = 0; i <= maxCount; i += 5) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        // The tick step widens with maxCount to keep the label count small. For
                        // example, a maximum of 73 uses step 10, giving 0, 10 … 70. The top tick
                        // can sit below the maximum, but the viewport still uses 73.
                        if (maxCount > 0 && maxCount <= 50) {
                            for (int i = 0; i <= maxCount; i += 5) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 50 && maxCount <= 100) {
                            for (int i = 0; i <= maxCount; i += 10) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        // For example, a maximum of 250 uses step 20, giving thirteen ticks from 0
                        // to 240.
                        if (maxCount > 100 && maxCount <= 500) {
                            for (int i = 0; i <= maxCount; i += 20) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 500 && maxCount <= 1000) {
                            for (int i = 0; i <= maxCount; i += 50) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 1000 && maxCount <= 5000) {
                            for (int i = 0; i <= maxCount; i += 100) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 5000 && maxCount <= 10000) {
                            for (int i = 0; i <= maxCount; i += 200) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 10000 && maxCount <= 100000) {
                            for (int i = 0; i <= maxCount; i += 500) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        // Above 100000 the step jumps to 10000. For example, a maximum of 230000
                        // gives 0, 10000 … 230000, which is twenty-four ticks.
                        if (maxCount > 100000 && maxCount <= 500000) {
                            for (int i = 0; i <= maxCount; i += 10000) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }
                        if (maxCount > 500000) {
                            for (int i = 0; i <= maxCount; i += 20000) {
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
                            }
                        }

                        Axis yAxis = new Axis(yAxisValues)
                                .setHasLines(true)
                                .setMaxLabelChars(6)
                                .setTextColor(Color.GRAY);
                        data.setAxisYLeft(yAxis);
                        // Written on the background thread and read only after observeOn delivers
                        // data, so the subscriber sees this run's value.
                        range[0] = maxCount;

                        return data;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LineChartData>() {
                    @Override
                    public void call(LineChartData data) {
                        chart.setLineChartData(data);
                        // The maximum viewport is read after the new data is set, so its left,
                        // right and bottom reflect the new points. Only the top is replaced by the
                        // computed maxCount, and using it for both maximum and current viewports
                        // shows the full range.
                        Viewport v = chart.getMaximumViewport();
                        v.set(v.left, range[0], v.right, v.bottom);
                        chart.setMaximumViewport(v);
                        chart.setCurrentViewport(v);
                        chart.setZoomEnabled(false);
                        chart.setInteractive(true);
                        chart.setValueTouchEnabled(false);
                        // Only INVISIBLE is turned visible; a chart set to GONE stays hidden.
                        if (chart.getVisibility() == View.INVISIBLE) {
                            chart.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**************************************
     * 缓存报警数据
     ********************************************/
    private void cacheAlarmList(AlarmList alarms) {
        // The key is today's date from AlarmHandle.calculateDATE, so a page cached on another day
        // is never read back. The entry is stored with a lifetime of 300.
        aCache.put(AlarmHandle.calculateDATE(), new Gson().toJson(alarms), 300);
    }

    private AlarmList getCacheAlarmList() {
        // Uses the same date key as cacheAlarmList. A miss yields a null string, for which Gson
        // returns null, and showCachedAlarmList treats that as having no cache.
        String object = aCache.getAsString(AlarmHandle.calculateDATE());
        Type type = new TypeToken<AlarmList>() {
        }.getType();
        return new Gson().fromJson(object, type);
    }

    private void cacheReturnResultEntityList(String name, List<AlarmNew.ReturnResultEntity> alarms) {
        // Keyed by range name (WEEK, MOUTH or YEAR) with a lifetime of 300, and read back by
        // getCacheReturnResultEntityList through showCachedChart.
        aCache.put(name, new Gson().toJson(alarms), 300);
    }

    private List<AlarmNew.ReturnResultEntity> getCacheReturnResultEntityList(String name) {
        String object = aCache.getAsString(name);
        Type type = new TypeToken<List<AlarmNew.ReturnResultEntity>>() {
        }.getType();
        // As above, a miss returns null, and showCachedChart then asks the activity to show its
        // indicator.
        return new Gson().fromJson(object, type);
    }
}
