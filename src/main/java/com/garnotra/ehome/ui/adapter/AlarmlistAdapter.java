/*
 * Builds alarm list rows showing "title:content", the alarm time formatted with TimeUtil.hms, a
 * status-dependent image and alternating background colours.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AlarmList;
import com.garnotra.ehome.utils.TimeUtil;

public class AlarmlistAdapter extends AbsAdapter<AlarmList.AlarmlistEntity> {

	public AlarmlistAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views found only when no recycled view is passed in; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(R.layout.alarmlist_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.alarm_list_item_content);
			holder.titleimage = (ImageView) convertView.findViewById(R.id.alarm_list_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.alarm_list_item_date);
			holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four views are set on every bind, so recycled rows carry nothing over from their
		// previous item.
		AlarmList.AlarmlistEntity alarm = getItem(position);
		holder.content.setText(alarm.getTitle() + ":" + alarm.getContent());
		holder.date.setText(TimeUtil.hms(alarm.getAlarm_time()));

		// Statuses 0, 1 and 6 use the door image. Statuses 2–5, 7 and any other status use the box
		// image.
		switch (alarm.getAlarm_status()) {
		case 0:
		case 1:
		case 6:
			holder.titleimage.setImageResource(R.drawable.alarm_list_menci_image);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		default:
			holder.titleimage.setImageResource(R.drawable.alarm_list_box_image);
			break;
		}
		// 奇数行的背景色
		if (position % 2 == 1) {
			holder.lin.setBackgroundColor(mctx.getResources().getColor(R.color.common_content_bg));
		} else {// 偶数的为白色
			holder.lin.setBackgroundColor(mctx.getResources().getColor(R.color.common_color_white));
		}
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView date;
		ImageView titleimage;
		LinearLayout lin;
	}
}
