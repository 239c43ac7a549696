/*
 * Shows the alarm log in a pull-to-refresh list loaded page by page from ServerClient. setABar
 * builds the views and sends the first request behind a loading dialog; pulling in either
 * direction re-requests with the cursor aid. Replies arrive as NoticeEvents in onEventMainThread,
 * which adds rows, moves aid to the last alarm's id, dismisses the dialog and ends the refresh.
 */
package com.garnotra.ehome.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.AlarmHistoryAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

/**
 * 智能家居——安防--报警日志
 */
public class HomeSafetyAlarmHistoryActivity extends AbsActionbarActivity
{

	/** 下拉刷新列表 **/
	private PullToRefreshListView pullToRefreshListView;
	/** 适配器 **/
	private AlarmHistoryAdapter alarmAdapter;
	/**
	 * aid is the paging cursor: 0 for the first page, otherwise the id of the last alarm shown; pg
	 * and ps are passed unchanged on every call.
	 */
	private int aid = 0, pg = 0, ps = 10;
	ZDialong dd;

	@Override
	protected boolean hasBack()
	{
		return true;
	}

	@Override
	protected void setABar()
	{
		setContent(R.layout.fragment_safety_history);
		setTitle(R.string.device_baojing_history);
		setBackRes(R.drawable.actionbar_arrow_left);
		// Views and first load are set up here, and InitView must run first because InitData shows
		// dd.
		InitView();
		InitData();
	}

	private void InitView()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		dd = ZDialong.getInstance(mContext);
		alarmAdapter = new AlarmHistoryAdapter(mContext);
		pullToRefreshListView.getRefreshableView().setAdapter(alarmAdapter);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Resetting aid sends the reply down the first-page branch, which uses addAll
				// instead of addAllO.
				aid = 0;
				ServerClient.newInstance().GetAllAlarm(aid, pg, ps);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				ServerClient.newInstance().GetAllAlarm(aid, pg, ps);
			}
		});

	}

	private void InitData()
	{
		dd.show();
		ServerClient.newInstance().GetAllAlarm(aid, pg, ps);
	}

	@Override
	public boolean hasEventBus()
	{
		return true;
	}

	public void onEventMainThread(NoticeEvent event)
	{

		if (event.equals(Constants.MSG_GETALLALARM_TRUE))
		{
			@SuppressWarnings("unchecked")
			List<Alarm> alarmlist = (List<Alarm>) event.getData();
			// A non-zero aid means the reply continues an earlier page; e.g. a first page ending
			// with alarm id 57 sets aid to 57, and the next pull-up sends 57 and appends through
			// addAllO. A null or empty list leaves both aid and the rows unchanged.
			if (aid != 0)
			{
				if (alarmlist != null)
				{
					if (alarmlist.size() != 0)
					{
						Alarm alarm = alarmlist.get(alarmlist.size() - 1);
						aid = alarm.getAlarmid();
						alarmAdapter.addAllO(alarmlist);
					}
				}
			} else
			{
				if (alarmlist != null)
				{
					if (alarmlist.size() != 0)
					{
						Alarm alarm = alarmlist.get(alarmlist.size() - 1);
						aid = alarm.getAlarmid();
						alarmAdapter.addAll(alarmlist);
					}
				}
			}
			Log.e("aid-------------------------" + aid);

			alarmAdapter.notifyDataSetChanged();
			dd.dismiss();

		} else if (event.equals(Constants.MSG_GETALLALARM_FALSE))
		{
			ToastUtil.getInstance(mContext).show(event.getData().toString());
			dd.dismiss();
		} else if (event.equals(Constants.MSG_NET_WRONG))
		{
			ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
			dd.dismiss();
		}
		// Runs for every NoticeEvent, matched or not, so the pull indicator is always cleared.
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void home()
	{
		// Back from the action bar only closes the screen.
		finish();
	}
}
