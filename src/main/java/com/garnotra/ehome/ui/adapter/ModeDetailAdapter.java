/*
 * Renders each ModeDetail as a row showing its title and a device image chosen by
 * DeviceTypeUtil.setDeviceImage, reusing recycled rows through a tagged holder.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;

public class ModeDetailAdapter extends AbsAdapter<ModeDetail> {

    public ModeDetailAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // The holder is created once per inflated row and read back from the tag when Android
        // passes a recycled view.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout
                    .modedetail_item, null);
            viewholder.deviceName = (TextView) convertView.findViewById(R.id
                    .modedetail_deviceName);

            viewholder.deviceimage = (ImageView) convertView.findViewById(R.id
                    .modedetail_deviceimage);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        final ModeDetail modeDetail = dataList.get(position);
        viewholder.deviceName.setText(modeDetail.getTitle());
        // The holder is handed over so DeviceTypeUtil can set the image view for this item.
        DeviceTypeUtil.setDeviceImage(modeDetail, viewholder);
        return convertView;
    }

    /**
     * Public fields so DeviceTypeUtil.setDeviceImage can reach the row's views.
     */
    public class Viewholder {
        public ImageView deviceimage;

        public TextView deviceName;
    }

}
