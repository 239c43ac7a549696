/*
 * Key grid for the remote extension panel; each cell shows one string from dataList.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotra.ehome.R;

/**
 * 遥控扩展面板上的按键表：每项一个按键名称，按 dataList 的顺序排列。
 */
public class ControlAdapter extends AbsAdapter<String> {

	public ControlAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// Inflated only when there is no recycled view; it has no parent, so the layout's root
			// params are not applied.
			convertView = LayoutInflater.from(mctx).inflate(R.layout.control_grid_item, null);
		}
		// Looked up on every bind because no holder is cached.
		textView = (TextView) convertView.findViewById(R.id.control_grid_text);
		textView.setText(getItem(position));
		return convertView;
	}
}
