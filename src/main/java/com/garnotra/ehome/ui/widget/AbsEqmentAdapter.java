/*
 * Builds each row of an equipment list from a reused or newly inflated layout: an icon, a name
 * field, a menu strip and a content area, each filled from subclass hooks by position. When a
 * subclass reports no menu, the row gets an edit toggle. Tapping it unlocks the name field and
 * appends a second icon; tapping again writes the typed name into the Eqment at that position and
 * removes that icon. The toggle finds its name field, menu strip and item through view tags, so
 * each listener acts on the row it was attached to.
 */
package com.garnotra.ehome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.utils.ToastUtil;
import com.garnotra.ehome.utils.ViewHolder;

import java.util.List;

public abstract class AbsEqmentAdapter extends AbsAdapter {
	private Context context;

	public AbsEqmentAdapter(Context context, List<Object> DataList) {
		super(DataList);
		this.context = context;
	}

	@Override
	public View setItmeView(final int position, View convertView,
			final ViewGroup parent) {
		// Only a null convertView inflates a new layout; a recycled row keeps its old children, so
		// every part below is reset for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_eqment_actionbar, null);
		}
		ImageView eqment_icon = ViewHolder.get(convertView, R.id.eqment_icon);
		EditText eqment_name = ViewHolder.get(convertView, R.id.eqment_name);
		final LinearLayout eqment_menu = ViewHolder.get(convertView, R.id.eqment_menu);
		FrameLayout eqment_content = ViewHolder.get(convertView, R.id.eqment_content);
		eqment_icon.setImageResource(setImageResource(position));
		eqment_name.setText(setTextName(position));
		
		
		// Subclasses replace the edit toggle by overriding hasMenu and setMenu; the defaults
		// return false and null, so the toggle branch runs unless both are overridden.
		if (hasMenu()) {
			eqment_menu.addView(setMenu(position, convertView));
		} else {
			eqment_menu.setVisibility(View.VISIBLE);
			// Clearing first puts the toggle at index 0 of the strip on a reused row, which
			// removeViewAt(1) in the listener relies on.
			eqment_menu.removeAllViews();
			// Each bind starts with the name field locked until the toggle is tapped.
			eqment_name.setEnabled(false);
			ImageView mMenuItme = new ImageView(context);
			mMenuItme.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mMenuItme.setImageResource(R.drawable.edit_black);
			mMenuItme.setPadding(10, 10, 10, 10);
			mMenuItme.setTag(R.id.eqment_name, eqment_name);
			mMenuItme.setTag(R.id.eqment_menu, eqment_menu);
			mMenuItme.setTag(getDataList().get(position));
			mMenuItme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imageView = (ImageView) v;
					LinearLayout eqment_menu = (LinearLayout) v
							.getTag(R.id.eqment_menu);
					EditText eqment_name = (EditText) v
							.getTag(R.id.eqment_name);
					Eqment eqment = (Eqment) v.getTag();
					// An enabled field means this tap confirms the edit; an empty name shows a
					// toast and returns before the enabled flag flips, so the row stays in edit
					// mode.
					if (eqment_name.isEnabled()) {
						String name = eqment_name.getText().toString();
						if (name == null || name.equals("")) {
							ToastUtil.show(context.getApplicationContext(),
									"请输入设备名称");
							return;
						}
						eqment.setTitle(name);
						imageView.setImageResource(R.drawable.edit_black);
						// Index 1 is the icon added by the previous tap, after the toggle at index
						// 0.
						eqment_menu.removeViewAt(1);
					} else {
						imageView.setImageResource(R.drawable.confirm_black);
						ImageView mMenuItme = new ImageView(context);
						mMenuItme
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						mMenuItme.setImageResource(R.drawable.delete_black);
						mMenuItme.setPadding(10, 10, 10, 10);
						mMenuItme.setTag(eqment);
						mMenuItme
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Eqment tag = (Eqment) v.getTag();
									}
								});
						eqment_menu.addView(mMenuItme, LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					// Reached by both branches, so each successful tap switches between locked and
					// editable.
					eqment_name.setEnabled(eqment_name
							.isEnabled() ? false : true);
				}
			});
			eqment_menu.addView(mMenuItme, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// The content area is emptied first so a recycled row does not keep the view from its
		// previous position.
		eqment_content.removeAllViews();
		eqment_content.addView(setContent(position, convertView),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return convertView;
	}

	public boolean hasMenu() {
		return false;
	}

	public View setMenu(int position, View convertView) {
		return null;
	}

	public abstract int setImageResource(int position);

	public abstract String setTextName(int position);

	public abstract View setContent(int position, View convertView);
}
