/*
 * Shows the alarm history of the device whose number is stored under "device_number", in a list
 * that refreshes from both ends. Every load calls ServerClient.GetAlarmBySn with an alarm-id
 * cursor, a page and a page size, and replies arrive as NoticeEvent on the main thread. A cursor
 * of 0 asks from the start. After each non-empty page the cursor becomes the last alarm's id, so
 * the next pull-up continues from there. A loading dialog shown on the first load is dismissed by
 * the success, failure and network-error replies.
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
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

/**
 * 
 * 作用：警报列表
 */
public class DeviceBaojingActivity extends AbsActionbarActivity {
	private PullToRefreshListView pullToRefreshListView;
	private AlarmHistoryAdapter baojingAdapter;
	ZDialong dd;
	private int aid = 0; // 最后一条警报ID
	/**
	 * Never changed in this class, so every request passes page 0 and paging relies on aid alone.
	 */
	private int pg = 0; // 当前第几页
	private int ps = 10; // 分页大小

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_safety_history);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(getString(R.string.device_baojing_history));
		InitView();
		InitData();
	}

	private void InitView() {
		dd = ZDialong.getInstance(mContext);
		baojingAdapter = new AlarmHistoryAdapter(mContext);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.getRefreshableView().setAdapter(baojingAdapter);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Resetting aid both asks the server from the start and sends the reply into the
				// addAll branch rather than addAllO.
				aid = 0;
				ServerClient.newInstance().GetAlarmBySn(
						SharedPreUtil.get(mContext, "device_number", "0").toString(), 0, pg, ps);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// If no page has returned alarms yet, aid is still 0, so this request and its
				// reply behave like a pull-down.
				ServerClient.newInstance().GetAlarmBySn(
						SharedPreUtil.get(mContext, "device_number", "0").toString(), aid, pg, ps);
			}
		});
	}

	private void InitData() {
		ServerClient.newInstance().GetAlarmBySn(SharedPreUtil.get(mContext, "device_number", "0").toString(), 0, pg, ps);
		dd.show();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETEQMENTALARM_TRUE)) {
			List<Alarm> alarmlist = (List<Alarm>) event.getData();
			// The value of aid when the reply arrives picks the branch. For example, the first
			// page ends with alarm id 57, so aid becomes 57 via addAll. The next pull-up then
			// sends 57, and its page goes through addAllO. A null or empty list leaves aid and the
			// adapter unchanged, but notify and dismiss still run.
			if (aid != 0) {
				if (alarmlist != null && alarmlist.size() != 0) {
					Alarm alarm = alarmlist.get(alarmlist.size() - 1);
					aid = alarm.getAlarmid();
					baojingAdapter.addAllO(alarmlist);
				}
			} else {
				if (alarmlist != null && alarmlist.size() != 0) {
					Alarm alarm = alarmlist.get(alarmlist.size() - 1);
					aid = alarm.getAlarmid();
					baojingAdapter.addAll(alarmlist);
				}
			}
			Log.e("aid-------------------------" + aid);
			baojingAdapter.notifyDataSetChanged();
			dd.dismiss();
		} else if (event.equals(Constants.MSG_GETEQMENTALARM_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
			dd.dismiss();
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
			dd.dismiss();
		}
		// Runs for every received event, including unrelated ones, so any pull spinner always
		// stops.
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	public void home() {
		this.finish();
	}

}
