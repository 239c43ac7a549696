/*
 * Lists BoxIRModel entries by title and lets the user pick one by tapping its row. The pick is
 * kept in the public fields and in shared preferences under "boxNum" and "boxId", and the list is
 * redrawn. Rows whose number equals box_eqmnumber are drawn blue and all others black.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;

public class BoxAdapter extends AbsAdapter<BoxIRModel> {

	public BoxAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Current selection. The empty number and an id of -1 mean nothing has been picked yet, so no
	 * row is highlighted at first.
	 */
	public String box_eqmnumber = "";
	public String title = "";
	public int eqmentid = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(R.layout.list_choice_box_item, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.item_box);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BoxIRModel box = getItem(position);
		// A new listener is set on every bind, replacing the one from the row's previous item, so
		// the captured box always matches the row shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The choice is only stored, saved and redrawn when
				// isGreaterThanMaxBox returns false.
				if(!DbUtil.isGreaterThanMaxBox(box.getEqmnumber())){
					eqmentid = box.getEqment_id();
					box_eqmnumber = box.getEqmnumber();
					title = box.getTitle();
					SharedPreUtil.put(mctx, "boxNum", box.getEqmnumber());
					SharedPreUtil.put(mctx, "boxId", box.getEqment_id());
					Log.e("----------------串号："+box.getEqmnumber()+"  设备id: "+box.getEqment_id()+"  box_id:");
					notifyDataSetChanged();
				}
			}
		});
		// Matching is by number rather than position, so every entry that shares the picked number
		// is highlighted. Both colours are set because rows are recycled.
		if (!box_eqmnumber.equals(box.getEqmnumber())) {
			viewHolder.tv.setTextColor(mctx.getResources().getColor(R.color.common_color_black));
		} else {
			viewHolder.tv.setTextColor(mctx.getResources().getColor(R.color.common_textcolor_blue));
		}
		viewHolder.tv.setText(box.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
