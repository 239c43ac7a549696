/*
 * Ordered device list for a scene, where the row number shows execution order. remove and insert
 * refresh the list themselves, unlike the base mutators, so moving a row is a remove at the old
 * index followed by an insert at the new one.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;

/**
 * 情景模式设备排序列表：行号即执行顺序，拖动后由 remove/insert 调整位置。
 */
public class DragListAdapter extends AbsAdapter<Eqment> {

	public DragListAdapter(Context ctx) {
		super(ctx);
	}

	public void remove(int position) {
		// Takes an index, not an object, and it must be within 0 to size-1.
		dataList.remove(position);
		notifyDataSetChanged();
	}

	public void insert(Eqment item, int position) {
		// The position may equal size, which appends the item at the end.
		dataList.add(position, item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(R.layout.drag_list_item, null);
			holder.order = (TextView) convertView.findViewById(R.id.drag_item_order);
			holder.title = (TextView) convertView.findViewById(R.id.drag_item_title);
			holder.type = (TextView) convertView.findViewById(R.id.drag_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Eqment eqment = getItem(position);
		// Numbers are 1-based and rebound on each refresh, so moving the item at index 2 to index
		// 0 makes it show "1".
		holder.order.setText(String.valueOf(position + 1));
		holder.title.setText(eqment.getTitle());
		// The type label comes from DeviceTypeUtil, keyed by the device's etype.
		holder.type.setText(DeviceTypeUtil.getTypeName(eqment.getEtype()));
		return convertView;
	}

	class ViewHolder {
		TextView order;
		TextView title;
		TextView type;
	}
}
