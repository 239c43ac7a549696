/*
 * Builds rows for alarm history. Each row gets an icon plus one colour, applied to a marker view
 * and to the text, chosen by the alarm's status code. The row then shows "title:content" and the
 * alarm time formatted with TimeUtil.ymdhms. Codes 0 to 10 each have their own icon, but several
 * of them reuse another code's colour. Any other code falls back to the door icon in red.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.utils.TimeUtil;

public class AlarmHistoryAdapter extends AbsAdapter<Alarm> {
	/**
	 * Taken once from the constructor's context and used to look up colours for every row.
	 */
	Resources res;

	public AlarmHistoryAdapter(Context ctx) {
		super(ctx);
		res = ctx.getResources();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder = null;
		// A row is inflated and its four child views are looked up only when no recycled view is
		// passed in; otherwise the views cached in the holder tag are reused.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mctx).inflate(R.layout.list_safetyalarm_item, null);
			holder.sildeing_view = view.findViewById(R.id.alarm_view);
			holder.sildeing_icon = (ImageView) view.findViewById(R.id.alarm_img);
			holder.sildeing_text = (TextView) view.findViewById(R.id.alarm_text);
			holder.sildeing_time = (TextView) view.findViewById(R.id.alarm_time);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// Every case sets all three properties, so a recycled row never keeps the icon or colours
		// of its previous alarm.
		switch (dataList.get(i).getAlarmstatus()) {
		case 0:
			holder.sildeing_icon.setImageResource(R.drawable.alarm_door_close);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_door_close));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_door_close));
			break;
		case 1:// 门磁
			holder.sildeing_icon.setImageResource(R.drawable.alarm_door_open);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_door_open));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_door_open));
			break;
		case 2:// 烟感
			holder.sildeing_icon.setImageResource(R.drawable.alarm_smoke);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_smoke));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_smoke));
			break;
		case 3:// 红外
			holder.sildeing_icon.setImageResource(R.drawable.alarm_break_in);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_breakin));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_breakin));
			break;
		case 4:// PM2.5
			holder.sildeing_icon.setImageResource(R.drawable.alarm_pm25);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_pm25));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_pm25));
			break;
		case 5:// VOC
			holder.sildeing_icon.setImageResource(R.drawable.alarm_voc);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_voc));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_voc));
			break;
		case 6:// 电子门锁
			holder.sildeing_icon.setImageResource(R.drawable.alarm_electricity_door);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_electricity_door));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_electricity_door));
			break;
		case 7:// 电子防盗箱
			holder.sildeing_icon.setImageResource(R.drawable.alarm_electricity_box);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_electricity_box));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_electricity_box));
			break;
		// Code 8 has its own icon but reuses the colour of code 7.
		case 8: // sos 报警
			holder.sildeing_icon.setImageResource(R.drawable.alarm_sos);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_electricity_box));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_electricity_box));
			break;
		// Code 9 reuses the colour of code 5.
		case 9: // 三建红外
			holder.sildeing_icon.setImageResource(R.drawable.alarm_sanjianhongwai);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_voc));// 和其他报警颜色重复了
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_voc));
			break;
		// Code 10 reuses the colour of code 6.
		case 10:// 药物报警器
			holder.sildeing_icon.setImageResource(R.drawable.alarm_yaowubaojingqi);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.alarm_electricity_door));
			holder.sildeing_text.setTextColor(res.getColor(R.color.alarm_electricity_door));
			break;
		// Covers any code outside 0 to 10, including negative values.
		default:
			holder.sildeing_icon.setImageResource(R.drawable.home_safety_door);
			holder.sildeing_view.setBackgroundColor(res.getColor(R.color.common_textcolor_red));
			holder.sildeing_text.setTextColor(res.getColor(R.color.common_textcolor_red));
			break;
		}
		// For example, title "Front door" and content "opened" give "Front door:opened", drawn in
		// the colour picked above.
		holder.sildeing_text.setText(dataList.get(i).getEqmtitle() + ":" + dataList.get(i).getContent());
		// This adapter formats times with ymdhms, while AlarmlistAdapter uses hms.
		holder.sildeing_time.setText(TimeUtil.ymdhms(dataList.get(i).getAlarmtime()));
		return view;
	}

	class Holder {
		View sildeing_view;
		ImageView sildeing_icon;
		TextView sildeing_text;
		TextView sildeing_time;
	}
}
