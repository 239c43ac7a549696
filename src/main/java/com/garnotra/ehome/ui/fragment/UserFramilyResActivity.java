/*
 * Lists relation groups and returns the one the user taps to the caller as a bodyres_ok
 * NoticeEvent, then closes. setABar builds the list view, an empty dataList and the adapter.
 * getIntentInfo then swaps in the list passed as the dataList extra and refreshes, so setABar must
 * have run first. A group-list reply that arrives while the screen is open replaces the list
 * again.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.UserGroup;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFramilyResActivity extends AbsActionbarActivity implements
		ListView.OnItemClickListener {
	private ListView user_res_list;
	int typeid;

	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		typeid = getIntent().getExtras().getInt("typeid");
		Log.e("-----UserFramilyResActivity-----getIntentInfo-----" + typeid);
		// Replaces the empty list built in setABar. The adapter reads dataList on every call, so
		// notifying it is enough to show the new rows.
		dataList = getIntent().getParcelableArrayListExtra("dataList");
		userResAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.user_res_list_layout);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle("确认关系");
		user_res_list = (ListView) findViewById(R.id.user_res_list);
		user_res_list.setItemChecked(1, true);
		user_res_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		user_res_list.setOnItemClickListener(this);
		// The list starts empty so the adapter reports zero rows until the intent list is swapped
		// in.
		dataList = new ArrayList<UserGroup>();
		userResAdapter = new UserResAdapter();
		user_res_list.setAdapter(userResAdapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void home() {
		this.finish();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETUSERGROUP_TRUE)) {
			dataList = (List<UserGroup>) event.getData();
			userResAdapter.notifyDataSetChanged();
		} else if (event.equals(Constants.MSG_GETUSERGROUP_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData()
					.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every stored mark is cleared and only the tapped position is marked before the result is
		// posted.
		for (Integer i : userResAdapter.states.keySet()) {
			userResAdapter.states.put(i, false);
		}
		typeid=0;
		userResAdapter.states.put(position, true);
		userResAdapter.notifyDataSetChanged();
		// The caller takes the group's typeid and title from this event; tapping row 2, for
		// example, sends dataList.get(2).
		EventBus.getDefault().post(
				new NoticeEvent("bodyres_ok", dataList.get(position)));
		this.finish();
	}

	private List<UserGroup> dataList;

	private class UserResAdapter extends BaseAdapter {
		public Map<Integer, Boolean> states = new HashMap<Integer, Boolean>();

		@Override
		public int getCount() {
			// Equals dataList.size(), giving 0 for an empty list.
			return dataList.size() > 0 ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its children are cached in a
			// ViewHolder tag only when convertView is null.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.user_res_list_item, null);
				holder = new ViewHolder();
				holder.user_res_icon = (ImageView) convertView
						.findViewById(R.id.user_res_icon);
				holder.user_res_text = (TextView) convertView
						.findViewById(R.id.user_res_text);
				holder.user_res_isbtn = (ImageView) convertView
						.findViewById(R.id.user_res_isbtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// mContext must be an Activity for this cast. Glide shows login_face until the group
			// icon loads, then cross-fades to it.
			Glide.with(((Activity) mContext))
					.load((dataList.get(position)).getGroup_icon())
					.placeholder(R.drawable.login_face).crossFade()
					.into(holder.user_res_icon);
			holder.user_res_text.setText((dataList.get(position))
					.getGroup_title());
			return convertView;
		}
	}

	private UserResAdapter userResAdapter;

	private class ViewHolder {
		private ImageView user_res_icon, user_res_isbtn;
		private TextView user_res_text;
	}
}
