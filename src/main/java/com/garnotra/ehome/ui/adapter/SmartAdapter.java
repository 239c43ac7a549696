/*
 * Shows a list of smart-home devices and turns taps on each row into control commands. getView
 * binds each row's views through a cached Holder and sets listeners for that row. Those listeners
 * open a control page, rename or delete the device through dialogs, or send on/off and IR commands
 * over SocketIOUtil. The three update overloads apply incoming state messages to the matching list
 * items and then refresh the list. Deleting a row happens in two steps: the delete dialog's commit
 * stores the row in dposition, and a later call to deleteDevice() removes that row from the list.
 */
package com.garnotra.ehome.ui.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.Remreg;
import com.garnotra.ehome.data.TCControl;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.fragment.HomeSmartActivity;
import com.garnotra.ehome.ui.fragment.HomeSmartContorlActivity;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
import com.garnotra.ehome.ui.uitl.DialogUtils;
import com.garnotra.ehome.ui.view.SwipeLayout;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

//智能家居列表Adapter
public class SmartAdapter extends AbsAdapter<Eqment> {

    /**
     * A value of -1 means no delete is pending. The delete dialog's commit sets it, and
     * deleteDevice() reads it and resets it.
     */
    public int dposition = -1;//删除条目position
    private ContentValues contentValues;
    /**
     * Index of the row most recently long-pressed. It is set just before the rename dialog opens.
     */
    public int clickPosition = -1;
    /**
     * The last name typed into the rename dialog. It keeps this value after the edit box is
     * cleared on success.
     */
    public String tx = "";
    /**
     * Message counter for IR commands. Each press post-increments it, so successive presses send
     * 0, 1, 2 and so on. One counter is shared by every row of this adapter.
     */
    private int msgId = 0x00;

    public SmartAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Holds the views of one row layout so a recycled convertView skips the findViewById lookups.
     * It is stored as the convertView's tag.
     */
    public class Holder {
        public LinearLayout bottom_wrapper;
        public SwipeLayout sample;

        public TextView trash;
        public ImageView smart_icon;
        public TextView smart_name;
        public ImageView smart_switch;
        public ImageView smart_choice_left;
        public ImageView smart_choice_center;
        public ImageView smart_choice_right;
        public LinearLayout smart_choice;
        public ImageView smart_feed;
        public ImageView smart_more;

    }

    /**
     * Removes the row recorded in dposition by the delete dialog's commit, then sets dposition
     * back to -1.
     */
    public void deleteDevice() {
        if (dataList != null) {
            dataList.remove(dposition);
            notifyDataSetChanged();
        }
        dposition = -1;
    }

    /**
     * An item matches when both its device number and its channel equal the instruction's. Every
     * matching item gets the new state. The list refreshes after the loop even when nothing
     * matched.
     */
    public void update(Instruct instruct) {
        if (instruct == null || dataList.size() == 0) {
            return;
        }

        for (Eqment eqment : dataList) {
            if (eqment.getEqmentnumber().equals(instruct.getEqmsn())) {
                if (eqment.getChannel() == instruct.getChannel()) {
                    System.out.println("-----eqment.getTitle()" + eqment.getTitle());
                    eqment.setStatus(instruct.getState());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches on device number only and ignores the channel. Only the first match is updated, and
     * the list refreshes only if a match was found.
     */
    public void update(Remreg remreg) {
        if (remreg == null || dataList.size() == 0) {
            return;
        }

        for (Eqment eqment : dataList) {
            if (eqment.getEqmentnumber().equals(remreg.getEqmsn())) {
                eqment.setStatus(remreg.getState());
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Compares the message's box number with each item's device number. The first match takes the
     * message value as its status.
     */
    public void update(TCControl remreg) {
        if (remreg == null || dataList.size() == 0) {
            return;
        }

        for (Eqment eqment : dataList) {
            if (eqment.getEqmentnumber().equals(remreg.getBoxsn())) {
                eqment.setStatus(remreg.getVal());
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Recycles the row view, stores the current position on the swipe layout, and sets all
     * listeners again for this item. It then sets swipe and switch state from etype and port type,
     * and hands the row to DeviceTypeUtil.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout.list_smart_itme_layout, null);

            holder.sample = (SwipeLayout) convertView.findViewById(R.id.smart_all_swipelayout);
            holder.trash = (TextView) convertView.findViewById(R.id.trash);
            // The position is stored under a view-id key on the swipe layout. Listeners read it
            // back to find which item the row is showing.
            holder.sample.setTag(R.id.smart_all_swipelayout, position);
            holder.bottom_wrapper = (LinearLayout) convertView.findViewById(R.id.bottom_wrapper);

            holder.smart_icon = (ImageView) convertView.findViewById(R.id.smart_icon);
            holder.smart_name = (TextView) convertView.findViewById(R.id.smart_name);
            holder.smart_switch = (ImageView) convertView.findViewById(R.id.smart_switch);
            holder.smart_choice_left = (ImageView) convertView.findViewById(R.id.smart_choice_left);
            holder.smart_choice_center = (ImageView) convertView.findViewById(R.id.smart_choice_center);
            holder.smart_choice_right = (ImageView) convertView.findViewById(R.id.smart_choice_right);
            holder.smart_choice = (LinearLayout) convertView.findViewById(R.id.smart_choice);
            holder.smart_feed = (ImageView) convertView.findViewById(R.id.smart_feed);
            holder.smart_more = (ImageView) convertView.findViewById(R.id.smart_more);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
            // A recycled row may have shown another item before, so the stored position is
            // overwritten with the current one.
            holder.sample.setTag(R.id.smart_all_swipelayout, position);

        }

        holder.sample.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Swiping from the right edge pulls out bottom_wrapper, which holds the trash button.
        holder.sample.addDrag(SwipeLayout.DragEdge.Right, holder.bottom_wrapper);
        holder.sample.getSurfaceView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = null;

                // Looks up the item through the stored position, so the tap acts on the item the
                // row shows now.
                int p = (Integer) holder.sample.getTag(R.id.smart_all_swipelayout);
                final Eqment eqment = getItem(p);
                Log.e("点击设备etype:" + eqment.getEtype());
                // Each listed etype maps to an HTML control page. Any other etype leaves url null,
                // and the tap does nothing.
                switch (eqment.getEtype()) {

                    case 6:
                        url = "/control/tv.html";
                        break;
                    case 7:
                        url = "/control/centerair.html";
                        break;
                    case 8:
                        url = "/control/jidinghe.html";
                        break;
                    case 10:
                        url = "/control/projecter.html";
                        break;
                    case 16:
                        url = "/control/sd.html";
                        break;
                    case 17:
                        url = "/control/gf.html";
                        Log.e("点击功放");
                        break;
                    case 20:
                        url = "/control/fan.html";
                        break;
                    case 18:
                        url = "/control/dvd.html";
                        break;
                    case 21:
                        url = "/control/iptv.html";
                        break;
                    case 38:
                        url = "/control/zyair.html";
                        Log.i("苏州中央空调");
                        break;
                    case 31:
                        url = "/control/xifan.html";
                        break;
                    default:
                        break;
                }
                if (url != null) {

                    // The control activity receives the page path and the Eqment itself as extras.
                    Intent intent = new Intent(mctx, HomeSmartContorlActivity.class);
                    intent.putExtra("CONTROL_HTML_URL", url);
                    intent.putExtra("CONTROL_HTML_EQMENT", eqment);
                    mctx.startActivity(intent);
                }
            }

        });
        // Tapping an opened row closes the pulled-out panel.
        holder.sample.setClickToClose(true);
        holder.sample.getSurfaceView().setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // The position is recorded in clickPosition before the rename dialog is shown.
                clickPosition = (Integer) holder.sample.getTag(R.id.smart_all_swipelayout);
                Eqment eq = getItem(clickPosition);
                updateName(eq, holder);
                return true;
            }
        });

        holder.trash.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //是否为子账号
                int p = (Integer) holder.sample.getTag(R.id.smart_all_swipelayout);
                Eqment eq = getItem(p);
                // Child accounts get a toast instead of the delete dialog.
                if (DbUtil.isChildUser()) {
                    ToastUtil.getInstance(mctx).show("子账号不能删除设备");
                } else {
                    deleteDevice(position, eq, holder);
                }
            }
        });
        //捕捉元素对象
        final Eqment eqment = getItem(position);
        // For etypes 14 and 9, the left and right buttons show up and down icons.
        if (eqment.getEtype() == 14 || eqment.getEtype() == 9) {
            holder.smart_choice_left.setImageResource(R.drawable.wisdom_up);
            holder.smart_choice_right.setImageResource(R.drawable.wisdom_down);
        }
        // Switch-like types, 13, 22 and 28 cannot be swiped, so they have no trash panel. Other
        // types can be swiped unless their port type is KB or KK.
        switch (eqment.getEtype()) {
            case 1:
            case 2:
            case 3:
            case 9:
            case 11:
            case 12:
            case 14:
            case 15:
                //开关
                holder.sample.setSwipeEnabled(false);
                // The status is rewritten to one of the two canonical codes. For example, "1" or
                // "0x58" becomes "88". "0x59", "0" or any unknown value becomes "89".
                if (judge(eqment)) {
                    //开
                    eqment.setStatus("88");
                    holder.smart_switch.setImageResource(R.drawable.alarm_free_on);
                } else {
                    //关
                    eqment.setStatus("89");
                    holder.smart_switch.setImageResource(R.drawable.alarm_free_off);
                }
                break;
            case 13:
                //三个圆
                holder.sample.setSwipeEnabled(false);
                break;
            case 22:
                holder.sample.setSwipeEnabled(false);
                if (judge(eqment)) {
                    //开
                    holder.smart_switch.setImageResource(R.drawable.alarm_free_on);
                } else {
                    //关
                    holder.smart_switch.setImageResource(R.drawable.alarm_free_off);
                }
                break;
            case 28:
                // 插座 异常
                holder.sample.setSwipeEnabled(false);
                break;
            default:
                // Devices on KB or KK ports cannot be swiped even when their etype falls to the
                // default case.
                if ("KB".equals(eqment.getPortType()) || "KK".equals(eqment.getPortType())) {
                    holder.sample.setSwipeEnabled(false);
                } else {
                    holder.sample.setSwipeEnabled(true);
                }
                break;
        }
        holder.smart_switch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This test comes before the etype switch. A TC device with etype 2 therefore
                // never reaches the case 2 branch below.
                if ("TC".equals(eqment.getPortType()) && eqment.getEtype() == 2) {
                    //红外学习
                    if (!DbUtil.isTCOnline(eqment.getEqmentnumber())) {
                        ToastUtil.getInstance(mctx).show(mctx.getResources().getString(R.string.box_ir_outline));
                    } else {
                        // Sends the opposite of the current state. If the status is "88" (on), the
                        // command is "89", and the reverse.
                        String status = judge(eqment) ? "89" : "88";
                        Eqment ee = dataList.get(position);
                        ee.setStatus(status);
                        // Reinserting at position keeps the row order unchanged.
                        dataList.remove(position);
                        dataList.add(position, ee);
                        notifyDataSetChanged();
                        // The row is updated and redrawn before the TCControl command is
                        // published.
                        TCControl tcControl = new TCControl("2", "W", status, "0", eqment.getEqmentnumber());
                        SocketIOUtil.getInstance(mctx).pubRemregTc(tcControl);
                    }
                } else {
                    //dudu设备
                    switch (eqment.getEtype()) {
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                            // Online state is checked by the item's box number. Case 22 checks by
                            // the device number instead.
                            if (DbUtil.isBoxIROnline(eqment.getBoxnumber())) {
                                String status = judge(eqment) ? "89" : "88";
                                // On this path the command is published first and the local row
                                // updated afterwards.
                                SocketIOUtil.getInstance(mctx).pubState1(eqment, status, "");
                                Eqment ee = dataList.get(position);
                                ee.setStatus(status);
                                dataList.remove(position);
                                dataList.add(position, ee);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(mctx).show(mctx.getResources().getString(R.string.box_ir_outline));
                            }
                            break;
                        case 22:
                            if (DbUtil.isBoxIROnline(eqment.getEqmentnumber())) {
                                String status = judge(eqment) ? "89" : "88";
                                Eqment ee = dataList.get(position);
                                ee.setStatus(status);
                                dataList.remove(position);
                                dataList.add(position, ee);
                                notifyDataSetChanged();
                                // Type 22 is switched with a Remreg-style publish on channel 2
                                // with "W", unlike the pubState1 used for the other switch types.
                                SocketIOUtil.getInstance(mctx).pubRemreg(eqment.getEqmentnumber(), 2, "W", status, "");
                            } else {
                                ToastUtil.getInstance(mctx).show(mctx.getResources().getString(R.string.box_ir_outline));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        holder.smart_choice_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //遥控类别
                if (eqment.getEtype() == 16) {

                    // For etype 16, each button sends an IR command with its own key index: left
                    // 0, centre 2, right 1. The command also carries the box number and the item's
                    // control and equipment ids.
                    SocketIOUtil.getInstance(mctx).pubIrCmd(msgId++, eqment.getBoxnumber(), 0,
                            eqment.getControlId(), eqment.getEqmId());
                } else {
                    // Other types reset the channel to 0 before sending. The left button sends
                    // "89", the same code the switch uses for off.
                    eqment.setChannel(0);
                    SocketIOUtil.getInstance(mctx).pubState1(eqment, "89", "");
                }
            }
        });
        holder.smart_choice_center.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //遥控类别
                if (eqment.getEtype() == 16) {

                    SocketIOUtil.getInstance(mctx).pubIrCmd(msgId++, eqment.getBoxnumber(), 2,
                            eqment.getControlId(), eqment.getEqmId());
                } else {
                    //续流
                    eqment.setChannel(0);
                    // The centre button sends "96" on channel 0.
                    SocketIOUtil.getInstance(mctx).pubState1(eqment, "96", "");
                }
            }
        });
        holder.smart_choice_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //遥控类别
                if (eqment.getEtype() == 16) {
                    SocketIOUtil.getInstance(mctx).pubIrCmd(msgId++, eqment.getBoxnumber(), 1,
                            eqment.getControlId(), eqment.getEqmId());
                } else {
                    eqment.setChannel(0);
                    // The right button sends "88", the same code the switch uses for on.
                    SocketIOUtil.getInstance(mctx).pubState1(eqment, "88", "");
                }
            }
        });

        holder.smart_feed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The feed button always sends "88" and does not change the channel.
                SocketIOUtil.getInstance(mctx).pubState1(eqment, "88", "");
            }
        });

        holder.smart_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        holder.smart_name.setText(eqment.getTitle());
        DeviceTypeUtil.setSmartType(holder, eqment);
        return convertView;
    }

    /**
     * 判断设备当前状态是否为开
     */
    private boolean judge(Eqment eqment) {
        // Only "88", "0x58" and "1" count as on. Any other status, recognised or not, returns
        // false.
        boolean isopen = false;
        if (eqment.getStatus().equals("88") || eqment.getStatus().equals("0x58")|| eqment.getStatus().equals("1")) {
            isopen = true;
        } else if(eqment.getStatus().equals("89") || eqment.getStatus().equals("0x59") || eqment.getStatus().equals("0")){
            isopen = false;
        }
        return isopen;
    }

    /**
     * @param eqment 需要编辑的设备
     */
    private void updateName(final Eqment eqment, final Holder holder) {
        // Opens a dialog prefilled with the current title. In commit, v is cast to EditText and
        // mctx to HomeSmartActivity, so the adapter must be built with that activity as its
        // context. When a check fails, commit shows a toast and leaves the dialog open.
        DialogUtils.getInstance().showUpdateNameDialog(mctx, eqment.getTitle(), new DialogUtils.UCallback() {
            @Override
            public void commit(Dialog dialog, View v) {
                holder.sample.close();
                if (eqment == null) {
                    ToastUtil.getInstance(mctx).show("编辑设备信息失败");
                } else if (Integer.parseInt(SharedPreUtil.get(mctx, Constants.USER_ID, "0").toString()) != eqment.getUserid()) {
                    ToastUtil.getInstance(mctx).show(mctx.getString(R.string.edit_eqment_hint));
                } else {
                    tx = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(tx)) {
                        ToastUtil.getInstance(mctx).show(mctx.getString(R.string.device_title_hint));
                    } else if (tx.length() > 8) {//长度限制
                        ToastUtil.getInstance(mctx).show(mctx.getString(R.string.smart_text_lenth));
                    } else {
                        // Sends the new name to the server, shows the activity's progress dialog,
                        // and then closes the dialog and clears the field. The list item itself is
                        // not renamed here.
                        ServerClient.newInstance().EditEqmInfo(tx, 2, null, eqment);
                        ((HomeSmartActivity) mctx).dd.show();
                        dialog.dismiss();
                        ((EditText) v).setText("");
                    }
                }
            }

            @Override
            public void cancel(Dialog dialog, View v) {
                // Cancelling or dismissing the dialog also closes the row's swipe panel, so the
                // row goes back to its closed state.
                holder.sample.close();
                dialog.dismiss();
            }

            @Override
            public void dismiss(Dialog dialog, View v) {
                holder.sample.close();
            }
        });
    }

    private void deleteDevice(final int position, final Eqment eqment, final Holder holder) {
        // Opens a confirmation dialog for deleting the row at the given position. The row is
        // removed only later, when deleteDevice() runs.
        DialogUtils.getInstance().showDeleteDeviceDialog(mctx, null, null, null, new DialogUtils.UCallback() {
            @Override
            public void commit(Dialog dialog, View v) {
                // dposition is set before the owner and type checks. The branches below only clear
                // it for the types managed elsewhere.
                dposition = position;
                dialog.dismiss();
                holder.sample.close();
                if (Integer.parseInt(SharedPreUtil.get(mctx, Constants.USER_ID, "0").toString()) != eqment.getUserid()) {
                    ToastUtil.show(mctx, mctx.getString(R.string.del_eqment_hint));
                } else {
                    // These types are not deleted from this list. A toast sends the user to device
                    // management, and the pending position is cleared.
                    switch (eqment.getEtype()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 9:
                        case 11:
                        case 13:
                        case 14:
                        case 15:
                            ToastUtil.getInstance(mctx).show("DUDU设备请到设备管理中删除");
                            dposition = -1;
                            break;
                        case 22:
                            ToastUtil.getInstance(mctx).show("请到DUDU设备管理中删除");
                            dposition = -1;
                            break;
                        default:
                            ((HomeSmartActivity) mctx).boxid = eqment.getBoxid();
                            ((HomeSmartActivity) mctx).Boxnumber = eqment.getBoxnumber();
                            Log.e("---------------boxid:          " + eqment.getBoxid() + "        Boxnumber:           " + eqment.getBoxnumber());
                            ServerClient.newInstance().DelEqmInfo(2, null, eqment);
                            ((HomeSmartActivity) mctx).dd.show();
                            break;

                    }

                }
            }

            @Override
            public void cancel(Dialog dialog, View v) {
                holder.sample.close();
                dialog.dismiss();
            }

            @Override
            public void dismiss(Dialog dialog, View v) {
                holder.sample.close();
            }
        });
    }
}
