/*
 * Shows each Eqment from the inherited dataList as a row with a title, a slide switch, a selection
 * checkbox and a divider style that repeats every three rows. Moving the switch stores the state
 * on the item and passes it to DeviceTypeUtil.DeviceKongzhi. Ticking or unticking the checkbox
 * adds the item to or removes it from the public selectList. Tapping an etype 7 row records its
 * index in mposition and opens a SelectKongPopupWindow. update then copies a status into that
 * recorded row and clears the index, so update only acts after such a tap.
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

public class EqmentsAdapter_new extends AbsAdapter<Eqment> {

    /**
     * Index of the row whose popup was opened last; -1 means update has nothing to write, and
     * update sets it back to -1.
     */
    private int mposition = -1;

    /**
     * Set to the status of the etype 7 item whose row was tapped last; package-visible.
     */
    String defaultText = "";

    /**
     * Items ticked in this list, in tick order; public so the caller can read the selection.
     */
    public List<Eqment> selectList = new ArrayList<Eqment>();

    public EqmentsAdapter_new(Context ctx) {
        super(ctx);
    }

    /**
     * Writes only data's status into the recorded row, then clears the index and redraws; a null
     * argument or no recorded row is a no-op.
     */
    public void update(Eqment data) {
        if (data == null || mposition == -1) return;
        Eqment eqment = dataList.get(mposition);
        eqment.setStatus(data.getStatus());
        mposition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        // The holder is built once per inflated row and kept in the view's tag for recycled rows.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout.fragment_home_mode_add_item_1111, null);

            viewholder.line_view = convertView.findViewById(R.id.line_view);
            viewholder.line_view_line = convertView.findViewById(R.id.line_view_line);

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

        // Rows 0, 3, 6 and so on show line_view and hide line_view_line; every other row does the
        // reverse. For example, position 4 gives 4 % 3 = 1, so only line_view_line is visible.
        // Both views are set in each branch because a recycled row keeps its old visibility.
        if(position % 3 == 0){
            viewholder.line_view.setVisibility(View.VISIBLE);
            viewholder.line_view_line.setVisibility(View.GONE);
        }else{
            viewholder.line_view.setVisibility(View.GONE);
            viewholder.line_view_line.setVisibility(View.VISIBLE);
        }

        final Eqment eqment = dataList.get(position);
        if (eqment != null) {
            viewholder.tv_title.setText(eqment.getTitle());
            // The switch here follows only isChecked, whatever the port type.
            viewholder.iv_switch.setToggleState(eqment.isChecked());

            if (eqment.isImageIsChecked()) {
                viewholder.cb_check_status.setImageResource(R.drawable.cb_checked);
            } else {
                viewholder.cb_check_status.setImageResource(R.drawable.cb_normal);
            }

            // The listener is replaced on every bind so a recycled switch acts on the item now
            // shown, not on an earlier one.
            viewholder.iv_switch.setOnToggleStateChangeListener(new SlideButton
                    .OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean isopen) {
                    Log.e("----------------------getStatus：" + eqment
                            .getStatus());
                    Log.e("----------------------getEtype：" + eqment
                            .getEtype());
                    // The new state is saved on the item, sent to DeviceKongzhi, and the list is
                    // then redrawn from the item data.
                    eqment.setChecked(isopen);
                    DeviceTypeUtil.DeviceKongzhi(eqment, isopen);
                    notifyDataSetChanged();
                }
            });

            viewholder.eqment_select_item.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any etype 7 item opens the popup on a row tap; other etypes ignore the tap.
                    if (eqment.getEtype() == 7) {
                        defaultText = eqment.getStatus();
                        // update writes to this index, which is the first equal item in dataList.
                        mposition = dataList.indexOf(eqment);
                        // The adapter must be created with a HomeModeAddActivity2 context, or this
                        // cast throws.
                        HomeModeAddActivity2 instance = (HomeModeAddActivity2) mctx;
                        SelectKongPopupWindow selectKongPopupWindow =
                                SelectKongPopupWindow
                                        .getInstance(instance, eqment);
                        // The popup is shown against a fresh TextView created only for this call.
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
                    // Flipping first means the following branch tests the new ticked state.
                    eqment.setImageIsChecked(!eqment.isImageIsChecked());
                    if (eqment.isImageIsChecked()) {
                        // An etype 7 item whose status is under 14 characters, such as one of 8
                        // characters, receives the fixed 14-character status before it is added.
                        // Longer statuses and other etypes go to DeviceKongzhi with the current
                        // switch state instead. getStatus must be non-null here.
                        if (eqment.getEtype() == 7 && eqment.getStatus()
                                .length() < 14) {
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
                        // Unticking an item that is not in the list changes nothing; otherwise the
                        // first equal entry is removed.
                        if (selectList.contains(eqment)) {
                            selectList.remove(eqment);
                            Log.e("-----------------selectList-----remove：" +
                                    eqment.getTitle());
                        }
                    }
                    Log.e("-----------------selectList-----size：" +
                            selectList
                            .size());
                    // Redraw so the checkbox image reflects the new flag.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {

        public View line_view;

        public View line_view_line;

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
