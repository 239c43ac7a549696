/*
 * Binds a list of video entries to grid rows inflated from item_video. Each row shows a name and a
 * Glide-loaded image with a placeholder. Each row also has a button that swaps the image for a
 * grid of actions backed by VideoDealAdapter.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.VideoInfo;
import com.garnotra.ehome.ui.adapter.VideoDealAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private List<VideoInfo.ListEntity> mVideoInfos = new ArrayList<>();

	private final Context mContext;

	/**
	 * The passed list is kept as is, so the adapter shows later changes to it once notified.
	 */
	public VideoAdapter(Context context, ArrayList<VideoInfo.ListEntity> videoInfos) {
		this.mVideoInfos = videoInfos;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mVideoInfos.size();
	}

	@Override
	public VideoInfo.ListEntity getItem(int position) {
		return mVideoInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as IDs, so IDs are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are looked up once per inflated row and cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
			holder.mVideoIcon = (ImageView) convertView.findViewById(R.id.ic_video);
			holder.mVideoDeal = (ImageView) convertView.findViewById(R.id.iv_deal_more);
			holder.mVideoText = (TextView) convertView.findViewById(R.id.tv_video);
			holder.mDealGrid = (GridView) convertView.findViewById(R.id.lv_video_deal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mVideoText.setText(mVideoInfos.get(position).getVideoname());
		Glide.with(mContext).load(mVideoInfos.get(position).getVideoimage()).placeholder(R.drawable.control_tv)
				.into(holder.mVideoIcon);
		// The anonymous listener needs a final reference to this row's holder.
		final ViewHolder clickHolder = holder;
		holder.mVideoDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two views alternate: whichever of the icon and the action grid is visible, a
				// tap hides it and shows the other.
				if (clickHolder.mVideoIcon.getVisibility() == View.VISIBLE) {
					clickHolder.mDealGrid.setVisibility(View.VISIBLE);
					clickHolder.mVideoIcon.setVisibility(View.INVISIBLE);
				} else {
					clickHolder.mDealGrid.setVisibility(View.INVISIBLE);
					clickHolder.mVideoIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		// Each bind attaches a new action-grid adapter to the row.
		holder.mDealGrid.setAdapter(new VideoDealAdapter(mContext));
		return convertView;
	}

	static class ViewHolder {
		ImageView mVideoIcon;
		ImageView mVideoDeal;
		TextView mVideoText;
		GridView mDealGrid;
	}
}
