/*
 * Shows a grid of mode titles, one cell per ModeDetail, capped at four cells until setIsMore(true)
 * lifts the cap. setIsMore redraws the grid so a new cap takes effect at once, and each cell keeps
 * its Holder in the view tag for reuse.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ModeDetail;

public class Mode_sonAdateper extends AbsAdapter<ModeDetail> {
    /**
     * When false, getCount reports at most four items, whatever the list size.
     */
    public boolean mismore;

    public Mode_sonAdateper(Context ctx) {
        super(ctx);
    }

    public void setIsMore(boolean ismore) {
        mismore = ismore;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 7 items, this returns 4 while mismore is false and 7 once it is true; with
        // 3 items it returns 3 either way.
        int size = super.getCount();
        if (!mismore) {
            if (size > 4) {
                size = 4;
            }
        }
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A view without a tag is inflated again, because the Holder can only be recovered from
        // the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout.mode_gridview_item, null);
            holder.item_add_mode_title = (TextView) convertView.findViewById(R.id.item_add_mode_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.item_add_mode_title.setText(getItem(position).getTitle());
        return convertView;
    }

    class Holder {
        public TextView item_add_mode_title;
    }

}
