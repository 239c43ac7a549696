/*
 * Binds groups of ring pictures: each row shows a group's date and a grid of its pictures. The
 * grid uses a nested RingPicImageAdapter built with the current edit flag. editPic flips the flag
 * and redraws, and each rebind creates inner adapters that carry the new value. The first and last
 * rows hide their top and bottom connecting lines.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ringbean.RingPicinfo;

import java.util.List;

public class RingPicAdapter extends AbsAdapter<RingPicinfo> {

    private boolean isSeleteAll;
    /**
     * Passed to each inner grid adapter when the row is bound. The inner adapter keeps its own
     * copy, so a change reaches the grids only through the redraw in editPic.
     */
    private boolean isEdit;

    public RingPicAdapter(Context ctx) {
        super(ctx);
    }

    public RingPicAdapter(Context ctx, List<RingPicinfo> dataList) {
        super(ctx, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx)
                    .inflate(R.layout.item_ring_pic, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RingPicinfo ringPicinfo = getItem(position);
        viewHolder.item_ring_alarm_date.setText(ringPicinfo.getDate());

        // Hides the bottom line on the last row and the top line on the first, as in the person
        // list. With one group, both are hidden.
        if (position == getCount() - 1) {
            viewHolder.item_ring_alarm_line_bottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.item_ring_alarm_line_bottom.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            viewHolder.item_ring_alarm_line_top.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.item_ring_alarm_line_top.setVisibility(View.VISIBLE);
        }

        // A new inner adapter is built on every bind, so the grid always shows this group's
        // pictures with the current edit flag. Selection is kept on the PicInfo items, not in the
        // inner adapter.
        final RingPicImageAdapter adapter = new RingPicImageAdapter(mctx, ringPicinfo.getUrl(), isEdit);
        viewHolder.item_ring_grid.setAdapter(adapter);

        return convertView;
    }

    /**
     * Flips edit mode and redraws every row, which rebuilds each grid's adapter with the new flag.
     */
    public void editPic() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView item_ring_alarm_date;
        ImageView item_ring_alarm_line_image;
        public TextView item_ring_alarm_line_bottom;
        public TextView item_ring_alarm_line_top;
        public GridView item_ring_grid;

        public ViewHolder(View convertView) {
            item_ring_alarm_date = (TextView) convertView.findViewById(R.id.item_ring_alarm_date);
            item_ring_alarm_line_bottom = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_bottom);
            item_ring_alarm_line_image = (ImageView) convertView.findViewById(R.id.item_ring_alarm_line_image);
            item_ring_alarm_line_top = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_top);
            item_ring_grid = (GridView) convertView.findViewById(R.id.item_ring_grid);
        }
    }
}
