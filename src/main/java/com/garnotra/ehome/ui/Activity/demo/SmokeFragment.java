/*
 * Shows one user's category-2 alarms as a pull-to-refresh list of today's alarms and as a line
 * chart of alarm counts by week, month or year, preferring cached copies and falling back to the
 * server. onViewCreated binds the views and calls initData, which serves the list and the week
 * chart from the cache and requests from ServerClient only on a miss. List pages are chained by
 * pageStart, the alarm_id of the last row shown, which each page moves forward. Chart data is
 * fitted into the fixed buckets from AlarmHandle, sorted, drawn by drawChart and then cached under
 * its period key. The host activity must be an AlarmListActivity, because every path casts context
 * to it to call show() or dismiss().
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

public class SmokeFragment extends Fragment {
    /**
     * Set to the host activity in onViewCreated, and cast to AlarmListActivity in every callback,
     * so attaching this fragment to any other activity throws ClassCastException on first use.
     */
    Context context;
    private PullToRefreshListView alarm_listview;
    private RadioGroup date_item;
    private LineChartView chart;
    private TextView none_data, alarm_count;

    /**
     * Read from shared preferences in initData; it stays 0 until then, and the default "0" is used
     * when no id is stored.
     */
    private int userId = 0;
    private AlarmlistAdapter alarmlistAdapter;
    int pageNum = 10;//默认请求数据个数
    int pageStart=0;//默认根据id请求

    /**
     * Named "SmokeFragment" in onViewCreated; it holds today's first list page under the date key
     * and each chart list under WEEKCACHE, MOUTHCACHE or YEARCACHE.
     */
    ACache aCache =null;

    /**
     * These are the chart types passed to drawChart. They are not the server timelimit codes, which
     * run the other way.
     */
    private int WEEK=0,MOUTH=1,YEAR=2;
    /**
     * Cache keys for the three chart lists, each paired in showCachedChart and getDataShow with
     * the chart type of the same period.
     */
    private String WEEKCACHE="WEEK", MOUTHCACHE="MOUTH",YEARCACHE="YEAR";
    /**
     * X-axis labels for the week chart, indexed by point position, so a week list longer than
     * seven entries would overrun this array in drawChart.
     */
    String[] weeks = new String[]{"周一","周二", "周三", "周四", "周五", "周六", "周日"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.all_alarm_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups and the cache depend on this context, so it must be set before initData
        // or any server callback runs.
        context = getActivity();
        aCache = ACache.get(context,"SmokeFragment");
        alarm_listview = (PullToRefreshListView)view.findViewById(R.id.alarm_listview);
        date_item = (RadioGroup)view.findViewById(R.id.date_item);
        chart = (LineChartView)view.findViewById(R.id.chart);
        none_data = (TextView)view.findViewById(R.id.none_data);
        alarm_count = (TextView)view.findViewById(R.id.alarm_count);

        // Switching tabs redraws the chart through onDateTabChecked().
        date_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDateTabChecked(checkedId);
            }
        });
        // Runs only after the listener is attached and every view is bound, since the cache paths
        // it takes touch alarm_count, none_data and the chart at once.
        initData();
    }
    private void initData(){

        // SharedPreUtil returns an Object; toString then Integer.valueOf turns it into the id and
        // throws NumberFormatException if the stored value is not numeric.
        userId = Integer.valueOf(SharedPreUtil.get(context, Constants.USER_ID, "0").toString());
        alarmlistAdapter=new AlarmlistAdapter(getActivity());
        alarm_listview.getRefreshableView().setAdapter(alarmlistAdapter);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
        // page after pageStart.
        alarm_listview.setMode(PullToRefreshBase.Mode.BOTH);
        alarm_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the page size to the default 10 and asks for start 0, which
                // sends the result through the first-page branch of getAlarmlist, so it is cached
                // again.
                pageNum = 10;
                getAlarmlist(2, AlarmHandle.calculateDATE(), userId, pageNum, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks for ten more rows than the last request, starting after
                // pageStart: with pageNum at 10, the first pull-up requests 20 and the second 30.
                pageNum = pageNum + 10;
                getAlarmlist(2, AlarmHandle.calculateDATE(), userId, pageNum, pageStart);
            }
        });

        // false marks this as a startup read, so a miss calls show() on the host instead of
        // showing the no-data view before the request below is made.
        if(!showCachedAlarmList(false)){
            getAlarmlist(2,AlarmHandle.calculateDATE(),userId, pageNum,0);
        }

        // The week chart is the startup default; timelimit 2 is the server code for the week
        // period that WEEK stands for here.
        if(!showCachedChart(WEEK,WEEKCACHE)){
            getDataShow(2,2,userId);
        }
    }
    /**
     * Draws the chart straight from the cached list stored under name; on a miss it calls show()
     * on the host and returns false so the caller can request from the server.
     */
    private boolean showCachedChart(int type,String name){
        boolean hit ;
        List<AlarmNew.ReturnResultEntity> alarmList = getCacheReturnResultEntityList(name);

        if(alarmList!=null){
            drawChart(type,alarmList);
            hit = true;
        }else{
            ((AlarmListActivity)context).show();
            hit = false;
        }
        return hit;
    }
    /**
     * Restores today's first list page from the cache; iserror tells it whether the request has
     * already failed (true) or is still to be made (false), which decides what a miss does.
     */
    private boolean showCachedAlarmList(boolean iserror){
        boolean hit;
        AlarmList alarmList = getCacheAlarmList();
        // A non-null cached list is never empty, because cacheAlarmList is called only for
        // non-empty first pages, which keeps the last-element read below in range.
        if(alarmList!=null&&alarmList.getAlarmlist()!=null){
            int count = alarmList.getAlarmcount();
            alarm_count.setText("今日共发生了"+count+"次报警");
            // pageStart is taken from the last cached row so a later pull-up continues after the
            // rows restored from the cache.
            pageStart = alarmList.getAlarmlist().get(alarmList.getAlarmlist().size()-1).getAlarm_id();
            alarmlistAdapter.addAll(alarmList.getAlarmlist());
            alarmlistAdapter.notifyDataSetChanged();
            ((AlarmListActivity)context).dismiss();
            hit = true;
        }else {
            // After a failed request with no cache there is nothing to show, so the no-data view
            // appears; at startup a miss only calls show(), since the request follows.
            if(iserror){
                none_data.setVisibility(View.VISIBLE);
            }
            if(!iserror){
                ((AlarmListActivity)context).show();
            }
            hit = false;
        }
        return hit;
    }
    /***
     * 按日期分页请求报警列表，requestStart为0时表示首次查询
     */
    private void getAlarmlist(int category, String time, int userId, int pageNum, final int requestStart){
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the adapter and views may be touched; requestStart is final so both callbacks can test
        // for a first page.
        ServerClient.newInstance().getAlarmDataByDate(category, time, userId, pageNum, requestStart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AbsT<AlarmList>>() {
                    @Override
                    public void call(AbsT<AlarmList> alarms) {
                        ((AlarmListActivity)context).dismiss();
                        // Ends the pull-to-refresh animation on success and on failure alike, so
                        // the list never stays in its refreshing state.
                        alarm_listview.onRefreshComplete();
                        // On a failed result neither the list nor pageStart changes; only the
                        // server message is shown.
                        if (alarms.isSuccess()){
                            List<AlarmList.AlarmlistEntity> pageAlarms = alarms.data.getAlarmlist();
                            int count  = alarms.data.getAlarmcount();
                            alarm_count.setText("今日共发生了"+count+"次报警");
                            // A requestStart of 0 marks a first page. Only that page is cached, and
                            // an empty one shows the no-data view. Later pages go through addAllO,
                            // and an empty later page changes nothing.
                            if(requestStart==0){
                                if(pageAlarms!=null&&pageAlarms.size()!=0){
                                    none_data.setVisibility(View.GONE);
                                    cacheAlarmList(alarms.data);
                                    // Moves pageStart to the alarm_id of the page's last row; for
                                    // example, if this page ends with alarm_id 57, the next
                                    // pull-up requests rows starting from 57.
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAll(pageAlarms);
                                    Log.e("---------------if--pageStart:"+pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                }else {
                                    none_data.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if(pageAlarms!=null&&pageAlarms.size()!=0){
                                    // An empty later page leaves pageStart unchanged, so the next
                                    // pull-up repeats the same start with a larger page size.
                                    pageStart = pageAlarms.get(pageAlarms.size() - 1).getAlarm_id();
                                    alarmlistAdapter.addAllO(pageAlarms);
                                    Log.e("---------------if--pageStart:"+pageStart);
                                    alarmlistAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            ToastUtil.getInstance(context).show(alarms.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity)context).dismiss();
                        alarm_listview.onRefreshComplete();
                        // Only a failed first page falls back to the cache; a failed later page
                        // leaves the rows already shown as they are.
                        if(requestStart==0){
                            showCachedAlarmList(true);
                        }
                    }
                });
    }
    /**
     * Maps each tab to a chart type and cache key, and to the server timelimit for the same
     * period: week 2, month 1, year 0; other ids do nothing.
     */
    private void onDateTabChecked(int checkedId){
        switch (checkedId){
            case R.id.date_week:
                Log.e("--------------date_week:"+checkedId);
                if(!showCachedChart(WEEK,WEEKCACHE)){
                  getDataShow(2,2,userId);
                }
                break;
            case R.id.date_mouth:
                Log.e("--------------date_mouth:"+checkedId);
                if(!showCachedChart(MOUTH,MOUTHCACHE)){
                    getDataShow(2,1,userId);
                }
                break;
            case R.id.date_year:
                Log.e("--------------date_year:"+checkedId);
                if(!showCachedChart(YEAR,YEARCACHE)){
                    getDataShow(2,0,userId);
                }
                break;
        }
    }
    /**
     * The map step runs on a new thread, parses the response and fits it into the period's
     * buckets; the main-thread subscriber draws the result and caches it under the key that
     * matches timelimit.
     */
    private void getDataShow(int category, final int timelimit, int uid){
        ServerClient.newInstance().getAlarmData(category, timelimit, uid)
                .map(new Func1<AlarmNew, List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public List<AlarmNew.ReturnResultEntity> call(AlarmNew alarmNew) {
                        // A return_num other than 1 turns into a null list, which the subscriber
                        // skips after dismiss(), so the chart and the cache stay as they were.
                        if (alarmNew.getReturn_num() != 1) {
                            return null;
                        }
                        // timelimit picks the bucket filter: 0 is year, 1 is month, and any other
                        // value, including 2, is week.
                        return timelimit==0?filterYear(alarmNew):timelimit==1?filterMoutn(alarmNew): filterWeek(alarmNew);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlarmNew.ReturnResultEntity>>() {
                    @Override
                    public void call(List<AlarmNew.ReturnResultEntity> alarms) {
                        ((AlarmListActivity)context).dismiss();
                        // Drawing comes before caching, and only a non-null list is cached, so the
                        // cache never holds a failed response.
                        if (alarms != null) {
                            if(timelimit==0){
                                drawChart(YEAR,alarms);
                                cacheReturnResultEntityList(YEARCACHE,alarms);
                            }else if(timelimit==1){
                                drawChart(MOUTH,alarms);
                                cacheReturnResultEntityList(MOUTHCACHE,alarms);
                            }else{
                                drawChart(WEEK,alarms);
                                cacheReturnResultEntityList(WEEKCACHE,alarms);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((AlarmListActivity)context).dismiss();
                        // On failure, including an exception thrown inside the map step, the chart
                        // falls back to the cached list for the same period; the second dismiss()
                        // after it cancels the show() that a cache miss calls.
                        if(timelimit==0){
                            showCachedChart(YEAR,YEARCACHE);
                        }else if(timelimit==1){
                            showCachedChart(MOUTH,MOUTHCACHE);
                        }else{
                            showCachedChart(WEEK,WEEKCACHE);
                        }
                        ((AlarmListActivity)context).dismiss();
                    }
                });
    }
    /**
     * Fills the week buckets from AlarmHandle.calculateWeek with the counts from the server and
     * returns them in sorted order, so every bucket is present even when the server sent nothing
     * for it.
     */
    private List<AlarmNew.ReturnResultEntity> filterWeek(AlarmNew alarm){
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateWeek();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re:als) {
            String datenum = re.getDatenums();
            // datenums goes through Integer.parseInt so a zero-padded value such as "05" looks up
            // the bucket key "5"; a non-numeric value throws, which the chain passes to its error
            // handler.
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(""+Integer.parseInt(datenum));
            // Records with no matching bucket are dropped, and buckets with no record keep the
            // count they were created with.
            if(returnResultEntity!=null){
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }

        }
        // HashMap iteration order is undefined, so the values are copied into a list and sorted to
        // give the chart a fixed left-to-right order.
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<AlarmNew.ReturnResultEntity>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        // Relies on ReturnResultEntity's own compareTo for the ordering of the points.
        Collections.sort(sorted);
        Log.e("---------------filterWeek:"+sorted.toString());
        return sorted;
    }
    /**
     * Same bucket filling as filterWeek, over AlarmHandle.calculateMouth, except that datenums is
     * used as the key exactly as sent, with no number parsing.
     */
    private List<AlarmNew.ReturnResultEntity> filterMoutn(AlarmNew alarm){
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateMouth();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re:als) {
            String datenum = re.getDatenums();
            // No parsing here, so a server value must match the bucket key character for character
            // or its count is dropped.
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(datenum);
            if(returnResultEntity!=null){
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }

        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<AlarmNew.ReturnResultEntity>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterMoutn:"+sorted.toString());
        return sorted;
    }
    /**
     * Same as filterMoutn, over the buckets from AlarmHandle.calculateYear, with datenums used as
     * sent and the result sorted for display order.
     */
    private List<AlarmNew.ReturnResultEntity> filterYear(AlarmNew alarm){
        HashMap<String, AlarmNew.ReturnResultEntity> returnResultEntityHashMap = AlarmHandle.calculateYear();
        List<AlarmNew.ReturnResultEntity> als = alarm.getReturn_result();
        for (AlarmNew.ReturnResultEntity re:als) {
            String datenum = re.getDatenums();
            AlarmNew.ReturnResultEntity returnResultEntity = returnResultEntityHashMap.get(datenum);
            if(returnResultEntity!=null){
                returnResultEntity.setAlarmcount(re.getAlarmcount());
            }

        }
        List<AlarmNew.ReturnResultEntity> sorted = new ArrayList<AlarmNew.ReturnResultEntity>();
        Iterator<Map.Entry<String, AlarmNew.ReturnResultEntity>> iter = returnResultEntityHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AlarmNew.ReturnResultEntity> entry = iter.next();
            sorted.add(entry.getValue());
        }
        Collections.sort(sorted);
        Log.e("---------------filterYear:"+sorted.toString());
        return sorted;
    }
    /**
     * Builds the chart data on a new thread and applies it on the main thread; type selects which
     * of the three branches adds the line, and a value that matches none of WEEK, MOUTH or YEAR
     * gives a chart with no line.
     */
    private void drawChart(final int type, final List<AlarmNew.ReturnResultEntity> datalist){
        // Each redraw computes its largest count in a local maxCount in the background map step
        // and hands it to the main-thread subscriber through range, where it becomes the viewport
        // top.
        final int[] range = new int[1];
        Log.e("-----------------datalist:"+datalist.toString());
        // The map step reads datalist through the closure instead of its argument; both are the
        // same list because Observable.just emits it unchanged.
        Observable.just(datalist)
                .map(new Func1<List<AlarmNew.ReturnResultEntity>, LineChartData>() {
                    @Override
                    public LineChartData call(List<AlarmNew.ReturnResultEntity> returnResultEntities) {
                        List<Line> lines = new ArrayList<Line>();
                        int maxCount = 0;
                        LineChartData data;

                        int lineColor = Color.RED;
                        // Point i is placed at x = i, so the x-axis spacing follows list order,
                        // not the dates themselves.
                        int numValues = datalist.size();
                        List<PointValue> values = new ArrayList<PointValue>();
                        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
                        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
                        if (type==WEEK) {
                            for (int i = 0; i < numValues; i++) {
                                int count = datalist.get(i).getAlarmcount();
                                // Week labels come from weeks by position, so point 0 is labelled
                                // with the first weekday string whatever date its bucket holds.
                                xAxisValues.add(new AxisValue(i).setLabel(weeks[i]));
                                // maxCount keeps the largest count seen; for counts 3, 0 and 8 it
                                // ends at 8.
                                maxCount = maxCount>count?maxCount:count;
                                PointValue pointValue = new PointValue(i, count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(lineColor);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setStrokeWidth(1);
                            line.setPointRadius(3);
                            line.setPointColor(lineColor);
                            line.setSquare(true);
                            lines.add(line);
                        }
                        // Month and year points are labelled with their datenums, in the order set
                        // by the sort in the filter.
                        if(type==MOUTH){
                            for (int i = 0; i < numValues; i++) {
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                int count = datalist.get(i).getAlarmcount();
                                maxCount = maxCount>count?maxCount:count;
                                PointValue pointValue = new PointValue(i,count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(lineColor);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setStrokeWidth(1);
                            line.setPointRadius(3);
                            line.setPointColor(lineColor);
                            line.setSquare(true);
                            lines.add(line);
                        }
                        if(type==YEAR){
                            for (int i = 0; i < numValues; i++) {
                                int count = datalist.get(i).getAlarmcount();
                                xAxisValues.add(new AxisValue(i).setLabel(datalist.get(i).getDatenums()));
                                maxCount = maxCount>count?maxCount:count;
                                PointValue pointValue = new PointValue(i,count);
                                values.add(pointValue);
                            }
                            Line line = new Line(values);
                            line.setColor(lineColor);
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setCubic(true);
                            line.setFilled(true);
                            line.setPointRadius(3);
                            line.setStrokeWidth(1);
                            line.setPointColor(lineColor);
                            // Only the year line sets hasLines explicitly; the other style
                            // settings match the week and month lines.
                            line.setHasLines(true);
                            line.setSquare(true);
                            lines.add(line);
                        }

                        data = new LineChartData(lines);
                        Axis xAxis = new Axis();
                        xAxis.setTextColor(Color.GRAY);
                        // Labels are limited to two characters of width, which fits the weekday
                        // strings and short datenums.
                        xAxis.setMaxLabelChars(2);
                        xAxis.setAutoGenerated(true);
                        xAxis.setHasSeparationLine(true);
                        xAxis.setLineColor(Color.RED);
                        // Gives the axis the labelled positions built above; one AxisValue was
                        // added per point.
                        xAxis.setValues(xAxisValues);
                        xAxis.setHasLines(false);
                        xAxis.setHasTiltedLabels(false);
                        data.setAxisXBottom(xAxis);
                        // An all-zero chart gets a top of 20 with ticks 0, 5, 10, 15 and 20, so
                        // the empty line still has a visible scale; maxCount is then 20, so the
                        // next block also adds ticks.
                        if(maxCount==0){
                            maxCount=20;
                            for (int i=0;i<=maxCount;i+=5){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        // The tick step grows with the largest count; for example, a maxCount of
                        // 73 falls in the range below and gets ticks every 10 from 0 to 70, and a
                        // maxCount of 3200 gets ticks every 100 from 0 to 3200.
                        if (maxCount>0&&maxCount<=50){
                            for (int i=0;i<=maxCount;i+=5){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>50&&maxCount<=100){
                            for (int i=0;i<=maxCount;i+=10){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>100&&maxCount<=500){
                            for (int i=0;i<=maxCount;i+=20){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>500&&maxCount<=1000){
                            for (int i=0;i<=maxCount;i+=50){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>1000&&maxCount<=5000){
                            for (int i=0;i<=maxCount;i+=100){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>5000&&maxCount<=10000){
                            for (int i=0;i<=maxCount;i+=200){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>10000&&maxCount<=100000){
                            for (int i=0;i<=maxCount;i+=500){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>100000&&maxCount<=500000){
                            for (int i=0;i<=maxCount;i+=10000){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        if (maxCount>50000){
                            for (int i=0;i<=maxCount;i+=20000){
                                AxisValue axisValue = new AxisValue(i);
                                axisValue.setLabel(String.valueOf(i));
                                yAxisValues.add(axisValue);
                            }
                        }
                        // The y-axis shows only the tick values collected above, with grid lines,
                        // and allows up to six label characters.
                        Axis yAxis = new Axis(yAxisValues).setHasLines(true).setMaxLabelChars(6).setTextColor(Color.GRAY);
                        data.setAxisYLeft(yAxis);
                        range[0] = maxCount;
                        return data;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LineChartData>() {
                    @Override
                    public void call(LineChartData data) {
                        // Runs on the main thread because it changes the chart view.
                        chart.setLineChartData(data);
                        Viewport v = chart.getMaximumViewport();
                        // The viewport top is pinned to the largest count, or to 20 when every
                        // count is zero, so the tallest point reaches the top edge. range[0] is
                        // written in map before this subscriber runs.
                        v.set(v.left,range[0],v.right,v.bottom);
                        chart.setMaximumViewport(v);
                        chart.setCurrentViewport(v);
                        // Zoom and value taps are off while the chart stays interactive, so the
                        // pinned viewport from above is not changed by zooming.
                        chart.setZoomEnabled(false);
                        chart.setInteractive(true);
                        chart.setValueTouchEnabled(false);
                        // The chart becomes visible after its first data is set, and stays visible
                        // after that.
                        if(chart.getVisibility()==View.INVISIBLE){
                            chart.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Called only for a non-empty first page; the key is today's date from
     * AlarmHandle.calculateDATE, so a page cached on one day is not found under the next day's
     * key.
     */
    private void cacheAlarmList(AlarmList alarms){
        aCache.put(AlarmHandle.calculateDATE(), new Gson().toJson(alarms), 300);

    }
    /**
     * Reads back the page stored under today's date; if nothing is stored, Gson returns null for
     * the null string, which showCachedAlarmList treats as a miss.
     */
    private AlarmList getCacheAlarmList(){
       String object = aCache.getAsString(AlarmHandle.calculateDATE());
        Type type = new TypeToken<AlarmList>(){}.getType();
      return  new Gson().fromJson(object, type);
    }

    /**
     * Overwrites any earlier list under the same period key, with a save time of 300, the same as
     * the list cache.
     */
    private void cacheReturnResultEntityList(String name,List<AlarmNew.ReturnResultEntity> alarms){
        aCache.put(name, new Gson().toJson(alarms), 300);

    }
    private List<AlarmNew.ReturnResultEntity> getCacheReturnResultEntityList(String name){
        String object = aCache.getAsString(name);
        Type type = new TypeToken<List<AlarmNew.ReturnResultEntity>>(){}.getType();
        // A missing or expired entry comes back as null, which showCachedChart treats as a cache
        // miss.
        return  new Gson().fromJson(object, type);
    }
}
