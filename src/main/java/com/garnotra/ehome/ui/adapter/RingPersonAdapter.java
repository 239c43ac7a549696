/*
 * Binds each ring record to one list row. In edit mode the row shows a selection marker that
 * follows the record's delete flag. The row also gets a device name looked up in the local
 * database by the ring's bid, a date and a time split from the formatted ring time, and a picture
 * loaded off the main thread. editPic switches edit mode for every row, and tapping a marker
 * toggles that one record's flag; both redraw the list. Row parity picks the icon and text color,
 * and the first and last rows hide the line that joins them to their neighbours.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo_Table;
import com.garnotra.ehome.data.ringbean.RingPersonInfo;
import com.garnotra.ehome.ui.fragment.imagecache.ImageManeger;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.utils.TimeUtil;

import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RingPersonAdapter extends AbsAdapter<RingPersonInfo.RingsEntity> {

    /**
     * Edit mode flag, changed only by editPic and read on every bind to show or hide the selection
     * marker.
     */
    private boolean isEdit;

    public RingPersonAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx)
                    .inflate(R.layout.item_ring_alarm, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RingPersonInfo.RingsEntity ringsEntity = getItem(position);
        // The marker image comes from the record's own delete flag, so a selection stays with its
        // data when the row view is recycled for another position.
        if (isEdit) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            if (ringsEntity.isdelete()) {
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choiceon);
            } else {
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
            }
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        // A single-row query by the ring's bid runs on each bind to find the device that rang.
        RingDeviceListInfo ringDeviceListInfo = SQLite.select()
                .from(RingDeviceListInfo.class)
                .where(RingDeviceListInfo_Table.bid.eq(ringsEntity.getBid()))
                .querySingle();
        // If no device row matches the bid, the row falls back to a fixed default label.
        if (ringDeviceListInfo == null) {
            viewHolder.item_ring_alarm_content.setText("\u53ee\u549amini");
        } else {
            viewHolder.item_ring_alarm_content.setText(ringDeviceListInfo.getNick());
        }

        // The pattern has exactly one space, so the split gives two parts, e.g. "03/14 08:05:09"
        // becomes date "03/14" and time "08:05:09".
        String time = TimeUtil.getString(ringsEntity.getRingtime(), "MM/dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            String[] strings = time.split(" ");
            viewHolder.item_ring_alarm_date.setText(strings[0]);
            viewHolder.item_ring_alarm_time.setText(strings[1]);
        }

        // A record with no url gets one built by the ring client from its fid and bid. The url is
        // stored back into the record, so later binds of the same item reuse it.
        if (TextUtils.isEmpty(ringsEntity.getUrl())) {
            URL url = HomeRingClient.getInstance().equesGetRingPicture(ringsEntity.getFid(), ringsEntity.getBid());
            ringsEntity.setUrl(url.toString());
        }
        final String picUrl = ringsEntity.getUrl();
        // The tag records which url this view currently expects. onNext checks it, so a bitmap
        // that arrives late for an earlier item bound to this recycled view is dropped.
        viewHolder.item_ring_alarm_image.setTag(picUrl);
        // This default picture is shown until the loaded bitmap replaces it.
        viewHolder.item_ring_alarm_image.setImageResource(R.drawable.bg_video);
        // The bitmap is fetched on the io scheduler and applied on the main thread. A null bitmap
        // leaves the default picture.
        Observable.just(ringsEntity.getUrl())
                .map((String url) -> ImageManeger.getInstance(mctx).getBitmap(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load error is only logged, and the default picture stays.
                        Log.e("======onError",e.toString());
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null && picUrl.equals(viewHolder.item_ring_alarm_image.getTag())) {
                            viewHolder.item_ring_alarm_image.setImageBitmap(bitmap);
                        }
                    }
                });


        // A new listener is set on every bind and captures this position's record, so a recycled
        // view acts on the item it now shows. The full redraw then updates the marker image.
        viewHolder.delete.setOnClickListener(v -> {
            ringsEntity.setIsdelete(!ringsEntity.isdelete());
            notifyDataSetChanged();
        });

        // Even positions get the red icon and colored text, odd positions the green icon and dark
        // text, e.g. position 0 is red and position 1 is green.
        if (position % 2 == 0) {
            viewHolder.item_ring_alarm_line_image.setImageResource(R.drawable.door_visit_icon_callred);
            viewHolder.item_ring_alarm_content.setTextColor(mctx.getResources().getColor(R.color.color_fd7d7d));
        } else {
            viewHolder.item_ring_alarm_line_image.setImageResource(R.drawable.door_visit_icon_callgreen);
            viewHolder.item_ring_alarm_content.setTextColor(mctx.getResources().getColor(R.color.color_333333));
        }
        // The bottom line is hidden on the last row and the top line on the first, so the
        // connecting line stops at both ends. With a single item, both lines are hidden.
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
        return convertView;
    }

    /**
     * Flips edit mode for all rows and redraws them. The delete flags on the records are left
     * unchanged.
     */
    public void editPic() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so recycled rows skip
     * the findViewById calls.
     */
    class ViewHolder {
        public TextView item_ring_alarm_content;
        public TextView item_ring_alarm_date;
        public TextView item_ring_alarm_time;
        public ImageView item_ring_alarm_line_image;
        public TextView item_ring_alarm_line_bottom;
        public TextView item_ring_alarm_line_top;
        public ImageView item_ring_alarm_image;
        public ImageView delete;

        public ViewHolder(View convertView) {
            item_ring_alarm_content = (TextView) convertView.findViewById(R.id.item_ring_alarm_content);
            item_ring_alarm_date = (TextView) convertView.findViewById(R.id.item_ring_alarm_date);
            item_ring_alarm_time = (TextView) convertView.findViewById(R.id.item_ring_alarm_time);
            item_ring_alarm_line_bottom = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_bottom);
            item_ring_alarm_line_top = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_top);
            item_ring_alarm_image = (ImageView) convertView.findViewById(R.id.item_ring_alarm_image);
            item_ring_alarm_line_image = (ImageView) convertView.findViewById(R.id.item_ring_alarm_line_image);
            delete = (ImageView) convertView.findViewById(R.id.delete);
        }
    }
}
