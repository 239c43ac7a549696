/*
 * Binds one picture per grid cell and loads it with Glide, with a placeholder shown meanwhile. In
 * edit mode each cell shows a marker whose image follows the item's delete flag. Tapping the
 * marker toggles that flag and redraws the grid. The edit flag is fixed when the adapter is built.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ringbean.PicInfo;

import java.util.List;

public class RingPicImageAdapter extends AbsAdapter<PicInfo> {

    /**
     * Set only in the constructors with no setter, so changing mode needs a new adapter, which the
     * parent list builds on each bind.
     */
    private boolean isEdit;

    public RingPicImageAdapter(Context ctx,boolean isEdit) {
        super(ctx);
        this.isEdit=isEdit;
    }

    public RingPicImageAdapter(Context ctx, List<PicInfo> dataList,boolean isEdit) {
        super(ctx, dataList);
        this.isEdit=isEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx)
                    .inflate(R.layout.item_image, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PicInfo picInfo=getItem(position);

        // The marker state is read from the PicInfo item, so it stays correct when Glide or the
        // grid recycles cell views.
        if (isEdit){
            viewHolder.delete.setVisibility(View.VISIBLE);
            if (picInfo.isdelete()){
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choiceon);
            }else {
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
            }
        }else {
            viewHolder.delete.setVisibility(View.GONE);
        }

        // Glide loads the url into the cell and shows the placeholder until the load finishes.
        // Loading into a recycled ImageView replaces that view's earlier request.
        Glide.with(mctx)
                .load(picInfo.getUrl())
                .placeholder(R.drawable.bg_video)
                .into(viewHolder.imageView);

        // Toggles the item's delete flag, then redraws only this grid's cells to update the
        // marker.
        viewHolder.delete.setOnClickListener(v -> {
            picInfo.setIsdelete(!picInfo.isdelete());
            notifyDataSetChanged();
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public ImageView delete;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageview);
            delete = (ImageView) convertView.findViewById(R.id.delete);
        }
    }
}
