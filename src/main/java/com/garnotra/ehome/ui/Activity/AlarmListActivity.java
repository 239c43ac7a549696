/*
 * Shows alarm records under four radio tabs. Each tab is a Fragment in alarm_list_content, tagged
 * with the string form of its tab id. A tab change runs one transaction that walks TAB_IDS: it
 * adds the chosen page the first time, or shows it again, and hides every other page that already
 * exists, so a page keeps its state once created. One ZDialong progress dialog is shared by all
 * pages and is also closed when the activity is destroyed.
 */
package com.garnotra.ehome.ui.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.demo.AllAlarmFragment;
import com.garnotra.ehome.ui.Activity.demo.BreakFragment;
import com.garnotra.ehome.ui.Activity.demo.DoorFragment;
import com.garnotra.ehome.ui.Activity.demo.SmokeFragment;
import com.garnotra.ehome.ui.widget.ZDialong;

/**
 * 报警记录：全部、门磁、烟感、入侵四个标签，各是一个报警列表加统计图的页面。
 * 页面第一次选中时才创建，之后切换只显示/隐藏；页面加载时通过 show()/dismiss() 显示进度框。
 */
public class AlarmListActivity extends AbsActionbarActivity {

	@BindView(id = R.id.alarm_list_tabs)
	RadioGroup tabs;

	ZDialong dd;

	/**
	 * These ids also serve as fragment tags through String.valueOf, and newTab maps each one to
	 * its page class.
	 */
	private static final int[] TAB_IDS = {R.id.alarm_tab_all, R.id.alarm_tab_door, R.id.alarm_tab_smoke,
			R.id.alarm_tab_break};

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_alarm_list);
		setTitle(R.string.alarm_list_title);
		setBackRes(R.drawable.actionbar_arrow_left);
	}

	@Override
	protected void initView() {
		dd = ZDialong.getInstance(mContext);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		// Checking the default radio button fires the listener, so the "all" page is created while
		// initView runs.
		tabs.check(R.id.alarm_tab_all);
	}

	private void showTab(int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int id : TAB_IDS) {
			// For example, with checkedId alarm_tab_door, the door page is added if its tag is not
			// found, or shown if it is, and any all, smoke or break page that exists is hidden.
			Fragment fragment = fm.findFragmentByTag(String.valueOf(id));
			if (id == checkedId) {
				if (fragment == null) {
					ft.add(R.id.alarm_list_content, newTab(id), String.valueOf(id));
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		// Committed now: the first check() reports the tab twice, and the second call must find its page.
		ft.commitNowAllowingStateLoss();
	}

	private Fragment newTab(int id) {
		switch (id) {
			case R.id.alarm_tab_door:
				return new DoorFragment();
			case R.id.alarm_tab_smoke:
				return new SmokeFragment();
			case R.id.alarm_tab_break:
				return new BreakFragment();
			default:
				// Reached for alarm_tab_all and also for any id not listed above.
				return new AllAlarmFragment();
		}
	}

	/**
	 * 页面开始加载时显示进度框。
	 */
	public void show() {
		// Skipped while the activity is finishing, so a page that starts loading late does not pop
		// the dialog over a closing screen.
		if (!isFinishing()) {
			dd.show();
		}
	}

	/**
	 * 页面加载结束（或用上了缓存）时关闭进度框。
	 */
	public void dismiss() {
		dd.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Closed before the superclass teardown so the dialog does not outlive the activity's
		// window.
		dd.dismiss();
		super.onDestroy();
	}
}
