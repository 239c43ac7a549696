/*
 * Shows each ACMode's text in a list cell and fills its rounded background with a highlight colour
 * when the item's getMode_zhiling equals the last two characters of a given string. All other
 * cells are filled white.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ACMode;

public class ACModeAdapter extends AbsAdapter<ACMode> {

	/**
	 * The last two characters of the string given to the constructor or to update, for example
	 * "02" from "AC0102". That string must have at least two characters, or substring throws.
	 */
	public String mtext;
	public int mposition;

	public ACModeAdapter(Context ctx) {
		super(ctx);
	}

	public ACModeAdapter(Context ctx, String text) {
		super(ctx);
		mtext = text.substring(text.length() - 2, text.length());
	}

	/**
	 * Replaces the highlight key and redraws every visible cell.
	 */
	public void update(int position, String text) {
		mposition = position;
		mtext = text.substring(text.length() - 2, text.length());
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(R.layout.kongtiao_mode_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.mode_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ACMode acMode = getItem(position);
		viewHolder.textView.setText(acMode.getModeText());

		if (mtext != null && mtext.equals(acMode.getMode_zhiling())) {
			// mutate() gives this cell its own drawable state, so recolouring does not spread to
			// other cells sharing the same background. The background must be a GradientDrawable,
			// or the cast fails.
			GradientDrawable myGrad = (GradientDrawable) viewHolder.textView.getBackground().mutate();
			myGrad.setColor(mctx.getResources().getColor(R.color.kongtiao_click));

		} else {
			GradientDrawable myGrad = (GradientDrawable) viewHolder.textView.getBackground().mutate();
			myGrad.setColor(mctx.getResources().getColor(R.color.common_color_white));

		}

		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
}
