/*
 * Lists alarm records as a timeline. Each row shows a caption naming the device (looked up by bid
 * in the local database), the alarm's date and time, and a thumbnail loaded off the main thread.
 * The connector lines are hidden above the first row and below the last. editPic switches an edit
 * mode on and off; in edit mode each row shows a selection mark, and tapping it flips the entity's
 * isdelete flag. The thumbnail URL is built from the first pvid and stored on the entity, so later
 * binds reuse it.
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
import com.garnotra.ehome.data.ringbean.RingAlarmInfo;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo_Table;
import com.garnotra.ehome.ui.fragment.imagecache.ImageManeger;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.utils.TimeUtil;

import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RingAlarmAdapter extends AbsAdapter<RingAlarmInfo.AlarmsEntity> {
    /**
     * When true, rows show the selection image that reflects each entity's isdelete flag.
     */
    private boolean isEdit;

    public RingAlarmAdapter(Context ctx) {
        super(ctx);
    }

    public RingAlarmAdapter(Context ctx, List<RingAlarmInfo.AlarmsEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx).inflate(R.layout.item_ring_alarm, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RingAlarmInfo.AlarmsEntity alarmsEntity = getItem(position);
        // querySingle yields null when no device row matches the alarm's bid, and that case gets a
        // fixed caption instead of the device nickname.
        final RingDeviceListInfo ringDeviceListInfo = SQLite.select().
                from(RingDeviceListInfo.class).
                where(RingDeviceListInfo_Table.bid.eq(alarmsEntity.getBid()))
                .querySingle();
        if (ringDeviceListInfo == null) {
            viewHolder.item_ring_alarm_content.setText("叮咚mini摄像头抓拍到一张异常情况图片");
        } else {
            viewHolder.item_ring_alarm_content.setText(ringDeviceListInfo.getNick() + "摄像头抓拍到一张异常情况图片");
        }
        if (isEdit) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            if (alarmsEntity.isdelete()) {
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choiceon);
            } else {
                viewHolder.delete.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
            }
        } else {
            viewHolder.delete.setVisibility(View.GONE);

        }
        // The flag is stored on the entity itself, so a selection survives scrolling and
        // recycling; notifyDataSetChanged redraws the row so the new selection image appears.
        viewHolder.delete.setOnClickListener(v -> {
            alarmsEntity.setIsdelete(!alarmsEntity.isdelete());
            notifyDataSetChanged();
        });
        long createTime;
        // A create value of 0 is treated as absent, and the alarm's time field is used instead.
        if (alarmsEntity.getCreate() == 0) {
            createTime = alarmsEntity.getTime();
        } else {
            createTime = alarmsEntity.getCreate();
        }
        // The pattern has exactly one space, so splitting gives the MM/dd part at index 0 and the
        // HH:mm:ss part at index 1. When the formatted string is empty, the split is skipped.
        String time = TimeUtil.getString(createTime, "MM/dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            String[] strings = time.split(" ");
            viewHolder.item_ring_alarm_date.setText(strings[0]);
            viewHolder.item_ring_alarm_time.setText(strings[1]);
        }
        // The placeholder image and a null tag are set before any load, so a recycled row never
        // keeps the previous alarm's thumbnail while the new one is fetched.
        viewHolder.item_ring_alarm_image.setImageResource(R.drawable.bg_video);
        viewHolder.item_ring_alarm_image.setTag(null);
        final List<String> pvids = alarmsEntity.getPvid();
        if (pvids != null && pvids.size() > 0) {
            // The URL is built only when the entity has none, and it is stored so later binds skip
            // rebuilding it.
            if (TextUtils.isEmpty(alarmsEntity.getUrl())) {
                URL url = HomeRingClient.getInstance().equesGetThumbUrl(pvids.get(0), alarmsEntity.getBid());
                alarmsEntity.setUrl(url.toString());
            }
            // 获取图片
            final String imageUrl = alarmsEntity.getUrl();
            // The tag records which URL this ImageView currently expects; the completion check
            // reads it.
            viewHolder.item_ring_alarm_image.setTag(imageUrl);
            // The bitmap is fetched on the IO scheduler and delivered on the main thread, where
            // the ImageView may be changed.
            Observable.just(imageUrl).
                    map(s -> ImageManeger.getInstance(mctx).getBitmap(s)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, and the row keeps the placeholder image.
                            Log.e("======onError", e.toString());
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // If the view has been rebound to another alarm while this load ran,
                            // its tag no longer equals imageUrl and the stale bitmap is dropped. A
                            // null bitmap also leaves the placeholder.
                            if (bitmap != null && imageUrl.equals(viewHolder.item_ring_alarm_image.getTag())) {
                                viewHolder.item_ring_alarm_image.setImageBitmap(bitmap);
                            }
                        }
                    });
        }

        // The last row hides its bottom line and the first row hides its top line; a list with a
        // single row hides both.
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
     * Each call flips edit mode and redraws every row, so two calls return the list to its
     * previous mode.
     */
    public void editPic() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views found once at inflation; getView reuses it through the view tag.
     */
    class ViewHolder {
        public TextView item_ring_alarm_date;
        public TextView item_ring_alarm_time;
        public TextView item_ring_alarm_content;
        public TextView item_ring_alarm_line_bottom;
        public ImageView item_ring_alarm_line_image;
        public TextView item_ring_alarm_line_top;
        public ImageView item_ring_alarm_image;
        public ImageView delete;

        public ViewHolder(View convertView) {
            item_ring_alarm_date = (TextView) convertView.findViewById(R.id.item_ring_alarm_date);
            item_ring_alarm_time = (TextView) convertView.findViewById(R.id.item_ring_alarm_time);
            item_ring_alarm_content = (TextView) convertView.findViewById(R.id.item_ring_alarm_content);
            item_ring_alarm_line_bottom = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_bottom);
            item_ring_alarm_line_image = (ImageView) convertView.findViewById(R.id.item_ring_alarm_line_image);
            item_ring_alarm_line_top = (TextView) convertView.findViewById(R.id.item_ring_alarm_line_top);
            item_ring_alarm_image = (ImageView) convertView.findViewById(R.id.item_ring_alarm_image);
            delete = (ImageView) convertView.findViewById(R.id.delete);
        }
    }
}
