/*
 * Brand list adapter that is also a SectionIndexer keyed by the character code of each brand's
 * sort letters. For each row, getView asks getSectionForPosition for the row's section and
 * getPositionForSection for the first row of that section. It shows the letter header only when
 * the two positions match.
 */
package com.garnotra.ehome.ui.mylistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Brand;
import com.garnotra.ehome.ui.adapter.AbsAdapter;

import java.util.List;

/**
 * 按字母分组的品牌列表：每组第一项上方显示该组的索引字母。列表须已按索引字母排好序。
 */
public class SortAdapter extends AbsAdapter<Brand> implements SectionIndexer {

	public SortAdapter(Context ctx, List<Brand> list) {
		super(ctx, list);
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void updateListView(List<Brand> list) {
		// Stores the caller's list itself rather than a copy, then refreshes the list.
		this.dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Each inflated row keeps its two TextViews in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(R.layout.item_sort_brand, null);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.sort_catalog);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.sort_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Brand brand = getItem(position);
		// Example with rows sorted "A", "A", "B": row 2 has section 'B' and the first 'B' row is
		// 2, so its header shows. Row 1 finds the first 'A' at 0, so its header is hidden.
		int section = getSectionForPosition(position);
		// 该组第一项显示字母
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(brand.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(brand.getBrandname());
		return convertView;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 某项索引字母的字符值
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = dataList.get(position).getSortLetters();
		// Rows without sort letters fall into section '#'.
		return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
	}

	/**
	 * 索引字母为 section 的第一项的位置，没有时为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so the first match wins. Rows with the same letter must be
		// adjacent for each header to appear once.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && Character.toUpperCase(sortStr.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
