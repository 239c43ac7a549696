/*
 * A base ListView adapter over a List<T>. Count, item and id come from the list, and the
 * subclass's setItmeView builds each row view.
 */
package com.garnotra.ehome.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以数据列表构造的适配器基类，子类在 setItmeView 中生成每一行
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	private List<T> dataList;

	public AbsAdapter(List<T> dataList) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
	}

	/**
	 * Returns the adapter's own list; after changing it, call notifyDataSetChanged.
	 */
	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setItmeView(position, convertView, parent);
	}

	public abstract View setItmeView(int position, View convertView, ViewGroup parent);
}
