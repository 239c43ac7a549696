/*
 * Supplies a fixed six-entry menu. Each position shows a title from titles and an icon from icons,
 * two arrays read by the same index, so their lengths must stay equal.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.R;

public class VideoDealAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount follows this array, so a title added without a matching icon would make getView
     * fail for that position.
     */
    private final String titles[] = {"历史录像", "照片历史", "设置", "报警历史", "云存储", "更换封面"};
    /**
     * Every entry uses the same drawable.
     */
    private final int icons[] = {R.drawable.ic_gf_camera, R.drawable.ic_gf_camera, R.drawable.ic_gf_camera, R.drawable.ic_gf_camera, R.drawable.ic_gf_camera, R.drawable.ic_gf_camera};

    public VideoDealAdapter(Context context){
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the item XML's layout params
            // without attaching the view here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_deal, parent, false);
            viewHolder.mVideoIcon = (ImageView) convertView.findViewById(R.id.ic_video);
            viewHolder.mVideoText = (TextView) convertView.findViewById(R.id.tv_video);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mVideoText.setText(titles[position]);
        // Glide loads the drawable resource into the recycled ImageView and replaces any earlier
        // load aimed at that view.
        Glide.with(mContext).load(icons[position]).into(viewHolder.mVideoIcon);
        return convertView;
    }

    static class ViewHolder{
        ImageView mVideoIcon;
        TextView mVideoText;
    }

}
