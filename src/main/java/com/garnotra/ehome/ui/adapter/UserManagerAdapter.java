/*
 * Shows family members in an expandable list, with one header per FamilyList group and one row per
 * Family member inside it. getGroupView and getChildView read mgroup by position and bind recycled
 * views through small holder classes. Tapping a member row saves its positions in gid and cid and
 * opens one of three detail screens, picked by the member's ismy and ismain flags. update() later
 * writes a new typeid onto that same saved member, so it depends on a tap having set gid and cid
 * first.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Family;
import com.garnotra.ehome.data.FamilyList;
import com.garnotra.ehome.ui.fragment.UserFramilyItemActivity;
import com.garnotra.ehome.ui.fragment.UserFramilyItemActivity1;
import com.garnotra.ehome.ui.fragment.UserFramilyItemActivity2;
import com.garnotra.ehome.ui.view.CustomImageView;
import com.garnotra.ehome.utils.Log;

import java.util.List;

public class UserManagerAdapter extends BaseExpandableListAdapter {

	Context mctx;
	/**
	 * Positions of the member last tapped; both start at -1 and only the child click handler sets
	 * them.
	 */
	public int gid = -1, cid = -1;
	private BitmapUtils bitmapUtils;
	/**
	 * Backing list shared with the caller: addAll and cleanAll change this same list in place
	 * rather than replacing the reference.
	 */
	List<FamilyList> mgroup;

	public UserManagerAdapter(Context ctx, List<FamilyList> group) {
		super();
		mctx = ctx;
		mgroup = group;
		bitmapUtils = new BitmapUtils(ctx);
	}

	/**
	 * Sets typeid on the member picked by the last child click, using gid and cid as that click
	 * left them; it does not call notifyDataSetChanged.
	 */
	public void update(int typeid) {
		if (mgroup != null) {
			mgroup.get(gid).getListFrmaily().get(cid).setTypeid(typeid);
		}
	}

	/**
	 * Clears and refills the existing list so the constructor's list stays the data source; when
	 * mgroup is null the new items are dropped but the view is still refreshed.
	 */
	public void addAll(List<FamilyList> group) {
		if (mgroup != null) {
			mgroup.clear();
			mgroup.addAll(group);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged for the new group to
	 * appear.
	 */
	public void add(FamilyList item) {
		mgroup.add(item);
	}

	public void cleanAll() {
		if (mgroup != null) {
			mgroup.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mgroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mgroup.get(groupPosition).getListFrmaily().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mgroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mgroup.get(groupPosition).getListFrmaily().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mctx).inflate(
					R.layout.family_group_item, null);
			groupViewHolder.tv = (TextView) convertView
					.findViewById(R.id.group_t);
			convertView.setTag(groupViewHolder);
			convertView.setClickable(true);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		try {
			String groupTitle = mgroup.get(groupPosition).getGrouptitle();
			groupViewHolder.tv.setText(groupTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class GroupViewHolder {

		TextView tv;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildwHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new ChildwHolder();
			convertView = LayoutInflater.from(mctx).inflate(
					R.layout.user_manager_item, null);
			childViewHolder.sample1 = (LinearLayout) convertView
					.findViewById(R.id.sample1);
			childViewHolder.img_user_icon = (CustomImageView) convertView
					.findViewById(R.id.img_user_icon);
			childViewHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			childViewHolder.user_is_true = (TextView) convertView
					.findViewById(R.id.user_is_true);
			childViewHolder.user_relationship = (TextView) convertView
					.findViewById(R.id.user_relationship);
			childViewHolder.line_bg = convertView
					.findViewById(R.id.line_bg);

			// Group and child positions are stored as tags on the clickable row, keyed by R.id
			// values, and rewritten on every bind below. A recycled row's click handler therefore
			// reads the position it shows now, not the one it was inflated for.
			childViewHolder.sample1.setTag(R.id.img_user_icon, groupPosition);
			childViewHolder.sample1.setTag(R.id.user_name, childPosition);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildwHolder) convertView.getTag();
			childViewHolder.sample1.setTag(R.id.img_user_icon, groupPosition);
			childViewHolder.sample1.setTag(R.id.user_name, childPosition);
		}

		try {
			final ChildwHolder holder = childViewHolder;
			childViewHolder.sample1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the positions from the tags at click time and keeps them in gid and
					// cid for a later update() call.
					gid = (int) holder.sample1.getTag(R.id.img_user_icon);
					cid = (int) holder.sample1.getTag(R.id.user_name);
					FamilyList familyList = mgroup.get(gid);
					Family family = familyList.getListFrmaily().get(cid);

					// The four checks cover each combination of ismy and ismain exactly once, so
					// one screen opens. The user's own entry goes to UserFramilyItemActivity
					// whether or not it is the main account, another main account goes to
					// UserFramilyItemActivity2, and any other member goes to
					// UserFramilyItemActivity1. Each screen gets fid, typeid and the group's
					// groupid.
					if (family.ismain() && family.ismy()) {
						Log.e("------------主账号（自己）");
						Intent intent = new Intent(mctx,
								UserFramilyItemActivity.class);
						intent.putExtra("fid", family.getFid());
						intent.putExtra("typeid", family.getTypeid());
						intent.putExtra("groupid", familyList.getGroupid());
						mctx.startActivity(intent);
					}
					if (!family.ismy() && !family.ismain()) {
						Log.e("------------不是自己不是主账号");
						Intent intent = new Intent(mctx,
								UserFramilyItemActivity1.class);
						intent.putExtra("fid", family.getFid());
						intent.putExtra("typeid", family.getTypeid());
						intent.putExtra("groupid", familyList.getGroupid());
						mctx.startActivity(intent);
					}
					if (family.ismy() && !family.ismain()) {
						Log.e("------------自己");
						Intent intent = new Intent(mctx,
								UserFramilyItemActivity.class);
						intent.putExtra("fid", family.getFid());
						intent.putExtra("typeid", family.getTypeid());
						intent.putExtra("groupid", familyList.getGroupid());
						mctx.startActivity(intent);
					}
					if (!family.ismy() && family.ismain()) {
						Log.e("------------主账号");
						Intent intent = new Intent(mctx,
								UserFramilyItemActivity2.class);
						intent.putExtra("fid", family.getFid());
						intent.putExtra("typeid", family.getTypeid());
						intent.putExtra("groupid", familyList.getGroupid());
						mctx.startActivity(intent);
					}

				}
			});
			// The avatar loads asynchronously from the member's faces value, and the nickname and
			// username fill the two text fields.
			bitmapUtils.display(
					childViewHolder.img_user_icon,
					mgroup.get(groupPosition).getListFrmaily()
							.get(childPosition).getFaces());
			childViewHolder.user_name.setText(mgroup.get(groupPosition)
					.getListFrmaily().get(childPosition).getNickname());
			childViewHolder.user_relationship.setText(mgroup.get(groupPosition)
					.getListFrmaily().get(childPosition).getUsername());
			// Hides the divider under the last child of a group. With three children,
			// childPosition 2 equals 3 - 1, so line_bg is GONE, while positions 0 and 1 keep it
			// VISIBLE. Both branches are needed because a recycled row keeps its old visibility.
			if (childPosition == (getChildrenCount(groupPosition) - 1)) {
				childViewHolder.line_bg.setVisibility(View.GONE);
			} else {
				childViewHolder.line_bg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// An exception here is only printed, so the row may be returned partly bound.
			e.printStackTrace();
		}
		return convertView;
	}

	class ChildwHolder {
		CustomImageView img_user_icon;
		TextView user_name;
		TextView user_is_true;
		TextView user_relationship;
		LinearLayout sample1;
		View line_bg;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
