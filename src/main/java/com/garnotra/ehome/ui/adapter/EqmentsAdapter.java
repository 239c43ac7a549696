/*
 * Shows each Eqment from the inherited dataList as a row with a title, a slide switch, a selection
 * checkbox and type-specific images set by DeviceTypeUtil.setType. Moving the switch stores the
 * new state on the item and passes it to DeviceTypeUtil.DeviceKongzhi. Ticking the checkbox adds
 * the item to the public selectList, and unticking removes it. Tapping the row of an etype 7 item
 * with port type "AC" records its index in mposition and opens a SelectKongPopupWindow. A later
 * update call copies a status into that recorded row, so update only has an effect after such a
 * tap.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.ui.fragment.HomeModeAddActivity2;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
import com.garnotra.ehome.ui.view.SelectKongPopupWindow;
import com.garnotra.ehome.ui.view.SlideButton;
import com.garnotra.ehome.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EqmentsAdapter extends AbsAdapter<Eqment> {

    /**
     * Index into dataList of the row whose popup was opened last; -1 means no update is pending,
     * and update resets it to -1.
     */
    private int mposition = -1;

    /**
     * Receives the status of the etype 7 "AC" item whose row was tapped last; package-visible.
     */
    String defaultText = "";

    /**
     * Items whose checkbox is ticked, in the order they were ticked; callers read this public list
     * directly.
     */
    public List<Eqment> selectList = new ArrayList<Eqment>();

    public EqmentsAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Copies only the status from data into the recorded row and then redraws; a null data or no
     * recorded row returns without changes.
     */
    public void update(Eqment data) {
        if (data == null || mposition == -1) return;
        Eqment eqment = dataList.get(mposition);
        eqment.setStatus(data.getStatus());
        // Clearing the index makes a second update without a new row tap do nothing, instead of
        // overwriting the same row again.
        mposition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        // A new row is inflated and its views are looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout.home_mode_add_item, null);

            viewholder.eqment_select_item = (LinearLayout) convertView.findViewById(R.id.eqment_select_item);

            viewholder.cb_check_status = (ImageView) convertView.findViewById(R.id.eqment_select_status);

            viewholder.iv_type = (ImageView) convertView.findViewById(R.id.item_add_mode_type_img);

            viewholder.tv_title = (TextView) convertView.findViewById(R.id.item_add_mode_title);

            viewholder.iv_switch = (SlideButton) convertView.findViewById(R.id.item_add_mode_switch);

            viewholder.iv_choise = (LinearLayout) convertView.findViewById(R.id.item_add_mode_choice);

            viewholder.iv_choise_left = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_left);

            viewholder.iv_choise_center = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_center);

            viewholder.iv_choise_right = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_right);

            viewholder.iv_feed = (ImageView) convertView.findViewById(R.id.item_add_mode_feed);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        final Eqment eqment = dataList.get(position);
        if (eqment.getEtype() == 7 && "AC".equals(eqment.getPortType())) {
            Log.e("-------eqment.getStatus():" + eqment.getStatus());
        }
        if (eqment != null) {
            viewholder.tv_title.setText(eqment.getTitle());
            // For port type "KK" the switch follows whether the status equals "88", not isChecked.
            // getPortType must be non-null here, because equals is called on it.
            if (eqment.getPortType().equals("KK")) {
                if ("88".equals(eqment.getStatus()))
                    viewholder.iv_switch.setToggleState(true);
                else
                    viewholder.iv_switch.setToggleState(false);
            } else
                viewholder.iv_switch.setToggleState(eqment.isChecked());

            if (eqment.isImageIsChecked()) {
                viewholder.cb_check_status.setImageResource(R.drawable.cb_checked);
            } else {
                viewholder.cb_check_status.setImageResource(R.drawable.cb_normal);
            }

            // Listeners are set again on every bind because rows are recycled, so each closure
            // must capture the item now shown in this row.
            viewholder.iv_switch.setOnToggleStateChangeListener(new SlideButton
                    .OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean isopen) {
                    Log.e("----------------------getStatus：" + eqment
                            .getStatus());
                    Log.e("----------------------getEtype：" + eqment
                            .getEtype());
                    // The item's checked flag is updated before DeviceKongzhi is called, and
                    // notifyDataSetChanged then redraws every row from the item data.
                    eqment.setChecked(isopen);
                    DeviceTypeUtil.DeviceKongzhi(eqment, isopen);
                    notifyDataSetChanged();
                }
            });

            viewholder.eqment_select_item.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only etype 7 items with port type "AC" react to a row tap; taps on other
                    // rows are ignored.
                    if (eqment.getEtype() == 7 && "AC".equals(eqment
                            .getPortType())) {
                        defaultText = eqment.getStatus();
                        // indexOf finds the first equal item in dataList; update later writes to
                        // this index.
                        mposition = dataList.indexOf(eqment);
                        // mctx must be a HomeModeAddActivity2, or this cast throws
                        // ClassCastException.
                        HomeModeAddActivity2 instance = (HomeModeAddActivity2) mctx;
                        SelectKongPopupWindow selectKongPopupWindow =
                                SelectKongPopupWindow
                                        .getInstance(instance, eqment);
                        selectKongPopupWindow.show(new TextView(mctx));
                    }
                }
            });

            viewholder.cb_check_status.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("----------------------" +
                            "isImageIsChecked：" + eqment.isImageIsChecked());
                    // The flag is flipped first, so the branch below sees the new ticked state.
                    eqment.setImageIsChecked(!eqment.isImageIsChecked());
                    if (eqment.isImageIsChecked()) {
                        // An etype 7 "AC" item whose status is shorter than 14 characters, for
                        // example 10 characters, is given the fixed 14-character status before
                        // being added. A status of 14 or more characters takes the else branch and
                        // goes to DeviceKongzhi. getStatus must not be null here.
                        if (eqment.getEtype() == 7 && eqment.getStatus()
                                .length() < 14 && eqment.getPortType()
                                .equals("AC")) {
                            eqment.setStatus("19010201000101");
                            selectList.add(eqment);
                        } else {
                            DeviceTypeUtil.DeviceKongzhi(eqment, eqment
                                    .isChecked());
                            selectList.add(eqment);
                        }
                        Log.e("-----------------selectList-----add：" + eqment
                                .getTitle());
                    } else {
                        // The contains check skips removal when the item was never added; remove
                        // deletes the first equal entry.
                        if (selectList.contains(eqment)) {
                            selectList.remove(eqment);
                            Log.e("-----------------selectList-----remove：" +
                                    eqment.getTitle());
                        }
                    }
                    Log.e("-----------------selectList-----size：" +
                            selectList
                            .size());
                    // Redrawing swaps the checkbox image to match the flipped flag.
                    notifyDataSetChanged();
                }
            });

            // The holder is passed to DeviceTypeUtil.setType, which receives the type, choice and
            // feed views through its public fields.
            DeviceTypeUtil.setType(viewholder, eqment);

        }


        return convertView;
    }

    /**
     * Public fields so the holder can be handed to DeviceTypeUtil.setType.
     */
    public class ViewHolder {
        public ImageView iv_type;

        public ImageView cb_check_status;

        public SlideButton iv_switch;

        public ImageView iv_choise_center;

        public ImageView iv_choise_left;

        public ImageView iv_choise_right;

        public ImageView iv_feed;

        public LinearLayout iv_choise;

        public LinearLayout eqment_select_item;

        public TextView tv_title;

    }
}
