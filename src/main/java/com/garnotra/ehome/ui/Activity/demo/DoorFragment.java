/*
 * Shows today's alarms as a pageable pull-to-refresh list and draws a line chart of alarm counts
 * for a chosen week, month or year, using the host AlarmListActivity's show and dismiss for a
 * progress dialog. After the views are bound, initData draws whatever it finds in ACache and goes
 * to ServerClient only on a miss. getAlarmlist fills the list and shares the paging state pageNum
 * and pageStart with the pull callbacks. Chart data goes through getDataShow, one of the filter
 * methods and then drawChart, and the filtered list is cached under the tab's key. Because context
 * is cast to AlarmListActivity throughout, the fragment needs that activity as its host.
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
 * [Description]
 * 全部报警
 * <p>
 */
public class DoorFragment extends Fragment {
    private PullToRefreshListView alarm_listview;
    private AlarmlistAdapter alarmlistAdapter;
    private RadioGroup date_item;
    private LineChartView chart;
    /**
     * Read once in initData, and 0 when no user id is stored, because the preference default there
     * is "0".
     */
    private int userId = 0;
    /**
     * Page size sent to the server. It goes back to 10 on pull-down and grows by 10 on each
     * pull-up, so the third pull-up in a row asks for 40.
     */
    int pageNum = 10;
    /**
     * alarm_id of the last entry in the latest non-empty page or cached list. Pull-up sends it as
     * the request start, while a start of 0 marks a first load.
     */
    int pageStart = 0;
    private TextView none_data, alarm_count;
    /**
     * Created in onViewCreated under the name "DoorFragment", so every cache helper below needs
     * onViewCreated to have run first.
     */
    ACache aCache = null;
    /**
     * These codes select the drawing branch in drawChart and run the opposite way to the server's
     * timelimit. WEEK 0 goes with timelimit 2, MOUTH 1 with 1, and YEAR 2 with 0 (see
     * onDateTabChecked).
     */
    private int WEEK = 0;
    private int MOUTH = 1;
    private int YEAR = 2;
    /**
     * Cache keys for the three chart ranges, so each range's filtered list is stored apart and
     * switching tabs never overwrites another range.
     */
    private String WEEKCACHE = "WEEK";
    private String MOUTHCACHE = "MOUTH";
    private String YEARCACHE = "YEAR";
    /**
     * drawChart looks up the label by list position, so the weekly list must hold at most seven
     * entries. An eighth entry would index past this array.
     */
    String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Host activity, set in onViewCreated and cast to AlarmListActivity wherever the progress
     * dialog is shown or dismissed.
     */
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout unattached, and the fragment manager
        // adds it to the container itself.
        return inflater.inflate(R.layout.all_alarm_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before ACache.get and initData, which both read it.
        context = getActivity();
        aCache = ACache.get(context, "DoorFragment");

        alarm_listview = (PullToRefreshListView) view.findViewById(R.id.alarm_listview);
        date_item = (RadioGroup) view.findViewById(R.id.date_item);
        chart = (LineChartView) view.findViewById(R.id.chart);
        none_data = (TextView) view.findViewById(R.id.none_data);
        alarm_count = (TextView) view.findViewById(R.id.alarm_count);

        // Each tab change goes to onDateTabChecked, which may draw from cache or fetch the chosen
        // range.
        date_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDateTabChecked(checkedId);
            }
        });
        // Runs last because it uses the adapter target and chart views found above.
        initData();
    }

    private void initData() {
        // The id is stored as a string. Integer.valueOf throws NumberFormatException if the stored
        // text is not a whole number.
        userId = Integer.valueOf(SharedPreUtil.get(context, Constants.USER_ID, "0").toString());
        alarmlistAdapter = new AlarmlistAdapter(getActivity());
        alarm_listview.getRefreshableView().setAdapter(alarmlistAdapter);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks below.
        alarm_listview.setMode(PullToRefreshBase.Mode.BOTH);
        alarm_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page. The size goes back to 10 and
                // requestStart 0 sends the reply into the first-page branch, which rewrites the
                // cache.
                pageNum = 10;
                getAlarmlist(1, AlarmHandle.calculateDATE(), userId, pageNum, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Each pull-up asks for ten more than the last request and starts from pageStart.
                // After 10, pulls ask for 20, then 30.
                pageNum = pageNum + 10;
                getAlarmlist(1, AlarmHandle.calculateDATE(), userId, pageNum, pageStart);
            }
        });
        // Cached data is drawn first. On a miss, showCachedAlarmList(false) shows the host's
        // progress dialog, which the network callback dismisses.
        if (!showCachedAlarmList(false)) {
            getAlarmlist(1, AlarmHandle.calculateDATE(), userId, pageNum, 0);
        }
        // The chart opens on the weekly range, so this uses the week cache key and timelimit 2,
        // the same as the date_week tab.
        if (!showCachedChart(WEEK, WEEKCACHE)) {
            getDataShow(1, 2, userId);
        }
    }

    /**
     * Draws the cached list for one chart range and returns true, or returns false so the caller
     * fetches it.
     */
    private boolean showCachedChart(final int type, String name) {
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
     * 从本地缓存读取今日报警列表
     * iserror = true  无缓存时显示无数据提示
     * iserror = false 无缓存时弹出提示框 show
     *
     * @param iserror
     * @return 是否读取到缓存
     */
    private boolean showCachedAlarmList(boolean iserror) {
        AlarmList alarmList = getCacheAlarmList();
        if (alarmList != null && alarmList.getAlarmlist() != null) {
            int count = alarmList.getAlarmcount();
            alarm_count.setText("今日共发生了" + count + "次报警");
            // Restoring pageStart from the last cached entry lets a later pull-up carry on after
            // the cached page. Only a non-empty first page is ever cached, so the list has at
            // least one entry.
            pageStart = alarmList.getAlarmlist().get(alarmList.getAlarmlist().size() - 1).getAlarm_id();
            alarmlistAdapter.addAll(alarmList.getAlarmlist());
            alarmlistAdapter.notifyDataSetChanged();
            ((AlarmListActivity) context).dismiss();
            return true;
        } else {
            if (iserror) {
                none_data.setVisibility(View.VISIBLE);
            }
            if (!iserror) {
                ((AlarmListActivity) context).show();
            }
        }
        return false;
    }

    /**
     * 获取指定日期的报警列表
     *
     * @param category     报警类别
     * @param time         格式化时间
     * @param userId       用户id
     * @param pageNum      数量
     * @param requestStart 起始报警id, 0 表示首次加载
     */
    private void getAlarmlist(int category, String time, int userId, int pageNum, final int requestStart) {
        // The request runs on the io scheduler and the callbacks on the main thread, since they
        // change views.
        ServerClient.newInstance().
                getAlarmDataByDate(category, time, userId, pageNum, requestStart).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<AbsT<AlarmList>>() {
                    @Override
                    public void call(AbsT<AlarmList> alarms) {
                        ((AlarmListActivity) context).dismiss();
                        alarm_listview.onRefreshComplete();
                        if (alarms.isSuccess()) {
                            // The count text is updated from every successful reply, whatever page
                            // it answers.
                            List<AlarmList.AlarmlistEntity> pageAlarms = alarms.data.getAlarmlist();
                            int count = alarms.data.getAlarmcount();
                            alarm_count.setText("今日共发生了" + count + "次报警");
                            // requestStart is captured at call time, so the reply is handled as a
                            // first page only if the request itself started at 0.
                            if (requestStart == 0) {
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    none_data.setVisibility(View.GONE);
                                    // Only a non-empty first page is cached, under today's date
                                    // key, for showCachedAlarmList to read back.
                                    cacheAlarmList(alarms.data);
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAll(pageAlarms);
                                    Log.e("---------------if--pageStart:" + pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page shows the no-data text and leaves the
                                    // cache and pageStart as they were.
                                    none_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty later page leaves pageStart unchanged, so the next
                                // pull-up asks again from the same id with a larger size.
                                if (pageAlarms != null && pageAlarms.size() != 0) {
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAllO(pageAlarms);
                                    Log.e("---------------if--pageStart:" + pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A reply the server marks as failed only shows its message, and the
                            // list, cache and paging state stay as they were.
                            ToastUtil.getInstance(context).show(alarms.getMsg());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity) context).dismiss();
                        alarm_listview.onRefreshComplete();
                        // A network error on a first load falls back to the cache with iserror
                        // true, so a miss shows the no-data text rather than opening the dialog.
                        // Errors on later pages only stop the spinner.
                        if (requestStart == 0) {
                            showCachedAlarmList(true);
                        }
                    }
                });
    }

    /**
     * Each tab tries its cache first, so switching tabs within the cache lifetime makes no
     * request. Ids other than the three tabs do nothing.
     */
    private void onDateTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.date_week:
                Log.e("--------------date_week:" + checkedId);
                if (!showCachedChart(WEEK, WEEKCACHE)) {
                    getDataShow(1, 2, userId);
                }
                break;
            case R.id.date_mouth:
                Log.e("--------------date_mouth:" + checkedId);
                if (!showCachedChart(MOUTH, MOUTHCACHE)) {
                    getDataShow(1, 1, userId);
                }
                break;
            case R.id.date_year:
                Log.e("--------------date_year:" + checkedId);
                if (!showCachedChart(YEAR, YEARCACHE)) {
                    getDataShow(1, 0, userId);
                }
                break;
        }
    }


    /**
     * 获取报警统计数据
     *
     * @param category  报警类别
     * @param timelimit 0 表示获取当年 1表示获取当月  2默认获取最近7天
     * @param userId    用户id
     */
    private void getDataShow(final int category, final int timelimit, int userId) {
        // Fetches counts for one range, fills them into a dated template, draws them and caches
        // the result, or falls back to the cache on error.
        ServerClient.newInstance()
                .getAlarmData(category, timelimit, userId)
                .map(new Func1<AlarmNew, List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public List<AlarmNew.ReturnResultEntity> call(AlarmNew alarmNew) {
                        // A return_num of 1 counts as success. Anything else maps to null, which
                        // the subscriber skips, so the chart keeps what it showed and no cache
                        // fallback runs.
                        if (alarmNew.getReturn_num() == 1) {
                            // timelimit 0 picks the year filter and 1 the month filter, and any
                            // other value the week filter.
                            return timelimit == 0 ? filterYear(alarmNew) : timelimit == 1 ? filterMoutn(alarmNew) : filterWeek(alarmNew);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public void call(List<AlarmNew.ReturnResultEntity> alarms) {
                        ((AlarmListActivity) context).dismiss();
                        if (alarms != null) {
                            // The drawing code and cache key come from the same timelimit that
                            // chose the filter, so cached lists always match their range.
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
                        // On a miss showCachedChart opens the dialog again, and the dismiss that
                        // follows this chain closes it. Exceptions thrown in the filters also
                        // arrive here.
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
     * Fills the server's weekly counts into the template from AlarmHandle.calculateWeek and
     * returns every template entry, sorted.
     */
    private List<AlarmNew.ReturnResultEntity> filterWeek(AlarmNew alarm) {
        // Entries come from this template, not from the reply. A day the server does not report
        // keeps whatever count the template gave it.
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateWeek();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re : als) {
            String datenum = re.getDatenums();
            // The parseInt round trip strips leading zeros, so "07" looks up key "7". A
            // non-numeric datenums throws NumberFormatException, which ends in the error callback
            // and its cache fallback.
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(Integer.parseInt(datenum) + "");
            // Server entries whose key has no template entry are dropped.
            if (returnResultEntity != null) {
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }
        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<>();
        // HashMap iteration order is unspecified, so entries are gathered in any order and ordered
        // only by the sort below.
        Iterator iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = (Map.Entry<String, AlarmNew.ReturnResultEntity>) iter.next();
            sorted.add(entry.getValue());
        }
        // Sorting by the entity's own compareTo fixes the x positions in drawChart, where the
        // weekly labels are picked by position from weeks.
        Collections.sort(sorted);
        Log.e("---------------filterWeek:" + sorted.toString());
        return sorted;
    }

    /**
     * Works like filterWeek on the template from calculateMouth, but looks up datenums as the
     * exact string, so "07" and "7" are different keys here.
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
        Iterator iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = (Map.Entry<String, AlarmNew.ReturnResultEntity>) iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterMoutn:" + sorted.toString());
        return sorted;
    }

    /**
     * Works like filterMoutn on the template from calculateYear, with the same exact-string lookup
     * and sort by compareTo.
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
        Iterator iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = (Map.Entry<String, AlarmNew.ReturnResultEntity>) iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterYear:" + sorted.toString());
        return sorted;
    }


    /**
     * Builds one red cubic line from the counts in list order, with x labels and a y scale that
     * depends on the range and the largest count, then applies it to the chart on the main thread.
     */
    private void drawChart(final int type, final List<AlarmNew.ReturnResultEntity> datalist) {
        // A one-element array lets the map step hand maxCount to the subscriber, because the
        // anonymous classes can only read final locals.
        final int[] range = new int[1];
        Log.e("-----------------datalist:" + datalist.toString());
        Observable
                .just(datalist)
                .map(new Func1<List<AlarmNew.ReturnResultEntity>, LineChartData>() {
                    @Override
                    public LineChartData call(List<AlarmNew.ReturnResultEntity> returnResultEntities) {
                        List<Line> lines = new ArrayList<Line>();
                        int maxCount = 0;
                        // Reads datalist directly. It is the same list that just() emits as
                        // returnResultEntities.
                        int numValues = datalist.size();
                        List<PointValue> values = new ArrayList<PointValue>();
                        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
                        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
                        // WEEK, MOUTH and YEAR differ, so exactly one of the three branches adds a
                        // line. Any other type leaves the line list empty.
                        if (type == WEEK) {
                            for (int i = 0; i < numValues; ++i) {
                                int count = datalist.get(i).getAlarmcount();
                                // Weekly labels come from weeks by index, so the first sorted
                                // entry is labelled Monday whatever its date.
                                xAxisValues.add(new AxisValue(i).setLabel(weeks[i]));
                                // maxCount starts at 0, so negative counts never lower it, and a
                                // list of zeros or negatives leaves it at 0.
                                maxCount = maxCount > count ? maxCount : count;
                                PointValue pointValue = new PointValue(i, count);
                                {
                                    values.add(pointValue);
                                }

                            }
                            Line line = new Line(values);
                            line.setColor(Color.RED);
                            line.setHasPoints(true);//显示点
                            line.setHasLabels(false);
                            line.setCubic(true);//曲线
                            line.setFilled(true);
                            line.setStrokeWidth(1);
                            line.setPointRadius(3);
                            line.setPointColor(Color.RED);
                            line.setSquare(true);
                            lines.add(line);

                        }
                        if (type == MOUTH) {
                            for (int i = 0; i < numValues; ++i) {
                                // Monthly and yearly labels are the datenums text of the filled
                                // template entries.
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                int count = datalist.get(i).getAlarmcount();
                                maxCount = maxCount > count ? maxCount : count;
                                PointValue pointValue = new PointValue(i, count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(Color.RED);
                            line.setHasPoints(true);//显示点
                            line.setHasLabels(false);
                            line.setCubic(true);//曲线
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
                            line.setHasPoints(true);//显示点
                            line.setHasLabels(false);
                            line.setCubic(true);//曲线
                            line.setFilled(true);
                            line.setPointRadius(3);
                            line.setStrokeWidth(1);
                            line.setPointColor(Color.RED);
                            // Only the yearly line also sets hasLines.
                            line.setHasLines(true);//显示线
                            line.setSquare(true);
                            lines.add(line);
                        }
                        LineChartData data = new LineChartData(lines);
                        /**x轴**/
                        Axis xAxis = new Axis();
                        xAxis.setTextColor(Color.GRAY);
                        // Label width is capped at two characters, which suits datenums labels of
                        // up to two digits.
                        xAxis.setMaxLabelChars(2);
                        xAxis.setAutoGenerated(true);
                        xAxis.setHasSeparationLine(true);
                        xAxis.setLineColor(Color.RED);
                        xAxis.setValues(xAxisValues);
                        xAxis.setHasLines(false);
                        xAxis.setHasTiltedLabels(false);
                        data.setAxisXBottom(xAxis);
                        /** Y轴 **/
                        if (maxCount == 0) {
                            maxCount = 20;
                            for (int i = 0; i <= maxCount; i = i + 5) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        // The label step grows with the maximum, and labels stop at the largest
                        // multiple not above it. For a maximum of 73 the step is 10 and the labels
                        // run 0 to 70, while range[0] stays 73.
                        if (maxCount > 0 && maxCount <= 50) {
                            for (int i = 0; i <= maxCount; i = i + 5) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 50 && maxCount <= 100) {
                            for (int i = 0; i <= maxCount; i = i + 10) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }

                        }
                        if (maxCount > 100 && maxCount <= 500) {
                            for (int i = 0; i <= maxCount; i = i + 20) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 500 && maxCount <= 1000) {
                            for (int i = 0; i <= maxCount; i = i + 50) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 1000 && maxCount <= 5000) {
                            for (int i = 0; i <= maxCount; i = i + 100) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 5000 && maxCount <= 10000) {
                            for (int i = 0; i <= maxCount; i = i + 200) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        // With step 500 up to 100000 the axis can carry as many as 201 labels, for
                        // 0 to 100000.
                        if (maxCount > 10000 && maxCount <= 100000) {
                            for (int i = 0; i <= maxCount; i = i + 500) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 100000 && maxCount <= 500000) {
                            for (int i = 0; i <= maxCount; i = i + 10000) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }
                        if (maxCount > 500000) {
                            for (int i = 0; i <= maxCount; i = i + 20000) {//y坐标总范围//y每格范围值
                                yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));//y坐标实际值
                            }
                        }

                        // Room for six-character labels fits every value below 1000000.
                        Axis yAxis = new Axis(yAxisValues).setHasLines(true).setMaxLabelChars(6).setTextColor(Color.GRAY);
                        data.setAxisYLeft(yAxis);
                        // Stored after the all-zero substitution, so an empty chart gets a top of
                        // 20.
                        range[0] = maxCount;
                        return data;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LineChartData>() {
                    @Override
                    public void call(LineChartData data) {
                        // The subscriber runs on the main thread, as setting chart data and the
                        // viewport needs.
                        chart.setLineChartData(data);
                        Viewport v = chart.getMaximumViewport();//设置最大缩放
                        // Keeps the chart's horizontal extent and bottom, and moves only the top
                        // to range[0], so the tallest point touches the upper edge.
                        v.set(v.left, range[0], v.right, v.bottom);
                        chart.setMaximumViewport(v);
                        chart.setCurrentViewport(v);
                        // Zoom is off, so the viewport set above stays fixed, while touch input is
                        // still accepted.
                        chart.setZoomEnabled(false);
                        chart.setInteractive(true);
                        chart.setValueTouchEnabled(false);
                        // Only an INVISIBLE chart is made visible. A chart set to GONE stays
                        // hidden.
                        if (chart.getVisibility() == View.INVISIBLE) {
                            chart.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void cacheAlarmList(AlarmList alarms) {
        // The key is today's date string from calculateDATE, so a read on another day misses. The
        // entry is stored with a lifetime argument of 60 * 5 = 300.
        aCache.put(AlarmHandle.calculateDATE(), new Gson().toJson(alarms), 60 * 5);
    }

    private AlarmList getCacheAlarmList() {
        // Reads the same date key. When the lookup yields null, Gson returns null, and callers
        // treat that as a miss.
        String object = aCache.getAsString(AlarmHandle.calculateDATE());
        Type type = new TypeToken<AlarmList>() {
        }.getType();
        return new Gson().fromJson(object, type);
    }

    private void cacheReturnResultEntityList(String name, List<AlarmNew.ReturnResultEntity> alarms) {
        // Stored under the range's cache name with the same lifetime argument of 300 as the alarm
        // list.
        aCache.put(name, new Gson().toJson(alarms), 60 * 5);
    }

    private List<AlarmNew.ReturnResultEntity> getCacheReturnResultEntityList(String name) {
        String object = aCache.getAsString(name);
        // The TypeToken keeps the generic element type, so Gson builds ReturnResultEntity objects
        // instead of generic maps.
        Type type = new TypeToken<List<AlarmNew.ReturnResultEntity>>() {
        }.getType();
        return new Gson().fromJson(object, type);
    }
}
