/*
 * Binds a list of EqmentType devices to rows that show each device's name and online state. Taps
 * on a row's detail, alarm, person, photo and settings areas are forwarded to the OnVedioListener,
 * with the tapped device as the argument. The settings tap reaches onSetting only while the device
 * reports online (getOnline() == 1); otherwise it calls noOnline. Clicks call the listener without
 * a null check, so setOnVedioListener has to be called before any row is tapped.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;

import java.util.List;

public class RingAdapter extends AbsAdapter<EqmentType> {
    /**
     * The click lambdas read this field when a click happens, not when the row is bound, so a
     * listener set later also serves rows that are already on screen.
     */
    private OnVedioListener onVedioListener;

    public void setOnVedioListener(OnVedioListener onVedioListener) {
        this.onVedioListener = onVedioListener;
    }


    public RingAdapter(Context ctx) {
        super(ctx);
    }

    public RingAdapter(Context ctx, List<EqmentType> dataList) {
        super(ctx, dataList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder stored in its tag and skips inflating the layout
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx).inflate(R.layout.item_ring, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EqmentType eqmentType = getItem(position);
        // 0 shows the "device offline" label and 1 shows "device online"; any other value leaves
        // the label's text as it is.
        switch (eqmentType.getOnline()) {
            case 0:
                viewHolder.ring_work_state.setText("工作状态：设备离线");
                break;
            case 1:
                viewHolder.ring_work_state.setText("工作状态：设备在线");
                break;
        }
        viewHolder.ring_name.setText(eqmentType.getTitle());
        // Every bind replaces the listeners, so a recycled row reports the item now at this
        // position rather than the one it showed before. The lambdas capture that item.
        viewHolder.item_detail.setOnClickListener(v -> this.onVedioListener.onVedio(eqmentType));
        viewHolder.ring_alarm_record.setOnClickListener(v -> onVedioListener.onAlarm(eqmentType));
        viewHolder.ring_person_record.setOnClickListener(v -> onVedioListener.onPerson(eqmentType));
        viewHolder.ring_pic_record.setOnClickListener(v -> onVedioListener.onPhoto(eqmentType));
        // Online state is checked when the tap happens, using the entity captured at bind time.
        viewHolder.ring_setting.setOnClickListener(v -> {
            if (eqmentType.getOnline() == 1) {
                onVedioListener.onSetting(eqmentType);
            } else {
                onVedioListener.noOnline();
            }
        });

        return convertView;
    }
    /**
     * Callbacks for the row actions; each receives the device whose row was tapped, except
     * noOnline.
     */
    public interface OnVedioListener {
        void onVedio(EqmentType type);

        void onAlarm(EqmentType type);

        void onPerson(EqmentType type);

        void onPhoto(EqmentType type);

        void onSetting(EqmentType type);
        void noOnline();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding a row does not repeat
     * findViewById lookups.
     */
    class ViewHolder {
        public TextView ring_name;
        public TextView ring_work_state;
        public TextView ring_cd_state;
        public LinearLayout ring_alarm_record;
        public LinearLayout ring_person_record;
        public LinearLayout ring_pic_record;
        public LinearLayout ring_setting;
        FrameLayout item_detail;

        public ViewHolder(View convertView) {
            ring_name = (TextView) convertView.findViewById(R.id.ring_name);
            ring_work_state = (TextView) convertView.findViewById(R.id.ring_work_state);
            ring_cd_state = (TextView) convertView.findViewById(R.id.ring_cd_state);
            ring_alarm_record = (LinearLayout) convertView.findViewById(R.id.ring_alarm_record);
            ring_person_record = (LinearLayout) convertView.findViewById(R.id.ring_person_record);
            ring_pic_record = (LinearLayout) convertView.findViewById(R.id.ring_pic_record);
            ring_setting = (LinearLayout) convertView.findViewById(R.id.ring_setting);
            item_detail = (FrameLayout) convertView.findViewById(R.id.item_detail);
        }
    }
}
