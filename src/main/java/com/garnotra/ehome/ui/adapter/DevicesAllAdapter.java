/*
 * Backs a pull-to-refresh expandable list of devices grouped under type titles, where each
 * EqmentInfo is a group and its EqmentType list supplies the children. Group rows toggle expansion
 * by hand. Child rows are swipe layouts: tapping the surface opens a detail screen for certain
 * device types, a long press opens a rename dialog, and the revealed trash button opens a delete
 * confirmation. Rename and delete both first query the server and go ahead only when its error
 * code is 1 and its result data is 0. Confirming a delete stores the row's positions and device
 * fields in public fields, which the no-argument deleteDevice later uses to drop the row locally.
 */
package com.garnotra.ehome.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentInfo;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.fragment.DeviceMinuteActivity;
import com.garnotra.ehome.ui.fragment.DevicesAllFragment;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
import com.garnotra.ehome.ui.uitl.DialogUtils;
import com.garnotra.ehome.ui.view.SwipeLayout;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DevicesAllAdapter extends BaseExpandableListAdapter {
    /**
     * Groups in display order; every count and lookup below indexes straight into it, so positions
     * passed in must be in range.
     */
    public List<EqmentInfo> listData;
    public Context mctx;
    private PullToRefreshExpandableListView expandableListView;
    /**
     * Group and child index of the row last confirmed for deletion, -1 when none; the confirm
     * callback sets them and deleteDevice() consumes and resets them.
     */
    public int mgroupPosition = -1;
    public int mchildPosition = -1;
    /**
     * Etype, box id and box serial of the device last confirmed for deletion, copied from it in
     * that same callback; the ints stay -1 until then.
     */
    public int boxid = -1;
    public String Boxnumber;
    public int etype = -1;

    public DevicesAllAdapter(PullToRefreshExpandableListView xListView, Context ctx) {
        super();
        this.listData = new ArrayList<EqmentInfo>();
        this.mctx = ctx;
        this.expandableListView = xListView;
    }

    /**
     * Removes the row picked in the last confirmed delete. When its group holds only one child the
     * whole group goes, so no empty header is left: group 1 with a single device disappears
     * entirely, while group 1 with three devices loses just the child at mchildPosition. Resetting
     * both positions to -1 afterwards makes a repeated call return early.
     */
    public void deleteDevice() {
        if (this.listData != null) {
            if (this.mgroupPosition == -1 || this.mchildPosition == -1) {
                return;
            }
            if (this.listData.get(this.mgroupPosition).getEqmentList().size() == 1) {
                this.listData.remove(this.mgroupPosition);
            } else
                this.listData.get(mgroupPosition).getEqmentList().remove(mchildPosition);
            notifyDataSetChanged();
            mgroupPosition = -1;
            mchildPosition = -1;
        }
    }

    /**
     * Empties the groups without notifying, so the view changes only once the caller calls
     * notifyDataSetChanged.
     */
    public void clear() {
        if (this.listData != null)
            this.listData.clear();
    }

    public void add(EqmentInfo eqmentInfo) {
        if (this.listData != null)
            this.listData.add(eqmentInfo);
    }

    /**
     * Replaces rather than appends, since existing groups are cleared first; as with add and
     * clear, notifying the view is left to the caller.
     */
    public void addAll(List<EqmentInfo> DataList) {
        if (this.listData != null) {
            this.listData.clear();
            this.listData.addAll(DataList);
        }
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listData.get(groupPosition).getEqmentList().size();
    }

    /**
     * Returns the group's title, not the EqmentInfo itself.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition).getTypeTitle();
    }

    @Override
    public EqmentType getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).getEqmentList().get(childPosition);
    }

    /**
     * Ids are plain positions, so a child's id is unique only within its own group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds a header row. The group position goes under device_manager_nures and -1 under
     * device_manager_restart, marking the view as a group row rather than a child.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx).inflate(R.layout.fragment_list_group_item, null);
            convertView.setClickable(true);
        }
        TextView device_group_tiele = (TextView) convertView.findViewById(R.id.list_group_name);
        final ImageView list_group_go = (ImageView) convertView.findViewById(R.id.list_group_go);
        list_group_go.setImageResource(isExpanded ? R.drawable.device_group_top : R.drawable.device_group_bottom);
        device_group_tiele.setText(listData.get(groupPosition).getTypeTitle());
        convertView.setTag(R.id.device_manager_nures, groupPosition);
        convertView.setTag(R.id.device_manager_restart, -1);
        // Expansion is toggled on the inner list, and the arrow is swapped at once instead of
        // waiting for the next bind to pass the new isExpanded.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView.getRefreshableView().isGroupExpanded(groupPosition)) {
                    expandableListView.getRefreshableView().collapseGroup(groupPosition);
                    list_group_go.setImageResource(R.drawable.device_group_bottom);
                } else {
                    expandableListView.getRefreshableView().expandGroup(groupPosition);
                    list_group_go.setImageResource(R.drawable.device_group_top);
                }
            }
        });
        return convertView;
    }

    /**
     * Binds a device row. A freshly inflated view gets a ChildwHolder stored as its tag; a
     * recycled view reuses the holder it already carries.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildwHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildwHolder();
            convertView = LayoutInflater.from(mctx).inflate(R.layout.fragment_device_list_item1, null);
            childViewHolder.sample = (SwipeLayout) convertView.findViewById(R.id.divice_all_swipelayout);
            childViewHolder.sample.setTag(R.id.device_manager_nures, groupPosition);
            childViewHolder.sample.setTag(R.id.device_manager_restart, childPosition);
            childViewHolder.trash = (TextView) convertView.findViewById(R.id.trash);
            childViewHolder.trash.setTag(R.id.device_manager_nures, groupPosition);
            childViewHolder.trash.setTag(R.id.device_manager_restart, childPosition);
            childViewHolder.bottom_wrapper = (LinearLayout) convertView.findViewById(R.id.bottom_wrapper);
            childViewHolder.img_logo = (ImageView) convertView.findViewById(R.id.devices_type_img);
            childViewHolder.device_tiele = (TextView) convertView.findViewById(R.id.devices_title);
            childViewHolder.device_eqmnumber = (TextView) convertView.findViewById(R.id.devices_eqmnumber);
            childViewHolder.img_go = (ImageView) convertView.findViewById(R.id.device_go_img);
            childViewHolder.firstGroupDivider = convertView.findViewById(R.id.device_first_group_divider);
            childViewHolder.child_line = (TextView) convertView.findViewById(R.id.list_child_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildwHolder) convertView.getTag();
            // A recycled row may now show a different device, so the position tags read by the
            // click listeners are rewritten on every bind, not only at inflation.
            childViewHolder.sample.setTag(R.id.device_manager_nures, groupPosition);
            childViewHolder.sample.setTag(R.id.device_manager_restart, childPosition);
            childViewHolder.trash.setTag(R.id.device_manager_nures, groupPosition);
            childViewHolder.trash.setTag(R.id.device_manager_restart, childPosition);
        }
        // The divider shows only under the last child of group 0; with four devices in the first
        // group only child 3 shows it, and every other row, child 0 included, hides it.
        if (groupPosition == 0 && childPosition == listData.get(groupPosition).getEqmentList().size() - 1) {
            childViewHolder.firstGroupDivider.setVisibility(View.VISIBLE);
        } else if (groupPosition == 0 && childPosition == 0) {
            childViewHolder.firstGroupDivider.setVisibility(View.GONE);
        } else {
            childViewHolder.firstGroupDivider.setVisibility(View.GONE);
        }
        childViewHolder.sample.setShowMode(SwipeLayout.ShowMode.PullOut);// 拖动展示界面为自动推出
        // Registers the bottom wrapper as the content revealed by dragging from the right edge;
        // this runs on each bind, recycled rows included.
        childViewHolder.sample.addDrag(SwipeLayout.DragEdge.Right, childViewHolder.bottom_wrapper);
        // The tap handler reads positions from the tags when tapped, so it follows the latest bind
        // rather than the positions present when the listener was created.
        childViewHolder.sample.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("------------------------dianji");
                Integer childPosition = (Integer) childViewHolder.sample.getTag(R.id.device_manager_restart);
                Integer groupPosition = (Integer) childViewHolder.sample.getTag(R.id.device_manager_nures);
                EqmentType eqmentType = listData.get(groupPosition).getEqmentList().get(childPosition);
                if (eqmentType != null) {
                    // Two independent checks open DeviceMinuteActivity: etype 2 only when its port
                    // type is "TC", and etypes 4, 5, 22, 23, 24, 25 and 28 whatever their port.
                    // Other types do nothing on tap. Both bundles carry the same four keys:
                    // number, id, type and name.
                    if (eqmentType.getEtype() == 2 && eqmentType.getPortType().equals("TC")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceNumber", eqmentType.getEqmnumber());
                        bundle.putInt("deviceId", eqmentType.getAuto_id());
                        bundle.putInt("deviceType", eqmentType.getEtype());
                        bundle.putString("deviceName", eqmentType.getTitle().toString());
                        Intent intent = new Intent(mctx, DeviceMinuteActivity.class);
                        intent.putExtras(bundle);
                        mctx.startActivity(intent);
                    }
                    if (eqmentType.getEtype() == 4 || eqmentType.getEtype() == 5 ||
                            eqmentType.getEtype() == 23 || eqmentType.getEtype() == 24 ||
                            eqmentType.getEtype() == 25 || eqmentType.getEtype() == 22 ||
                            eqmentType.getEtype() == 28) {
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceNumber", eqmentType.getEqmnumber());
                        bundle.putInt("deviceId", eqmentType.getAuto_id());
                        bundle.putInt("deviceType", eqmentType.getEtype());
                        bundle.putString("deviceName", eqmentType.getTitle().toString());
                        Intent intent = new Intent(mctx, DeviceMinuteActivity.class);
                        intent.putExtras(bundle);
                        mctx.startActivity(intent);
                    }
                }
            }
        });
        childViewHolder.sample.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Integer childPosition = (Integer) childViewHolder.sample.getTag(R.id.device_manager_restart);
                Integer groupPosition = (Integer) childViewHolder.sample.getTag(R.id.device_manager_nures);
                // The long press starts the rename flow for the device at the tagged position.
                EqmentType type = listData.get(groupPosition).getEqmentList().get(childPosition);
                updateName(type);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        // Lets a tap on the surface close a row whose swipe is open.
        childViewHolder.sample.setClickToClose(true);
        childViewHolder.trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("------------------------delete");
                int childPos = (Integer) view.getTag(R.id.device_manager_restart);
                int groupPos = (Integer) view.getTag(R.id.device_manager_nures);
                EqmentType eq = getChild(groupPos, childPos);
                // Sub-accounts are refused locally with a toast; for everyone else the
                // confirmation dialog and the server decide.
                if (DbUtil.isChildUser()) {
                    ToastUtil.getInstance(mctx).show("子账号不能删除设备");
                } else {
                    deleteDevice(groupPosition, childPosition, eq, childViewHolder);
                }
            }
        });
        EqmentType eq = listData.get(groupPosition).getEqmentList().get(childPosition);
        DeviceTypeUtil.DeviceType(childViewHolder, eq);
        childViewHolder.device_tiele.setText(listData.get(groupPosition).getEqmentList().get(childPosition).getTitle()
                .toString());
        childViewHolder.device_eqmnumber.setText("ID:" + listData.get(groupPosition).getEqmentList().get(childPosition).getEqmnumber().toString());
        childViewHolder.img_go.setImageResource(R.drawable.arrow_right_dark);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a row's subviews so rebinding skips findViewById; DeviceTypeUtil.DeviceType receives
     * it together with each bound device.
     */
    public class ChildwHolder {
        public SwipeLayout sample;// 滑动控件
        public TextView trash;// 删除编辑块
        public LinearLayout bottom_wrapper;
        public ImageView img_logo;//设备
        public TextView device_tiele;
        public TextView device_eqmnumber;
        public ImageView img_go;//跳转箭头
        public View firstGroupDivider;
        public TextView child_line;
    }

    /**
     * Shows the delete confirmation. Only commit reaches the server; dismiss just closes the
     * dialog, and cancel also slides the row shut.
     */
    private void deleteDevice(final int groupPosition, final int childPosition,
                              final EqmentType type, final ChildwHolder holder) {
        DialogUtils.getInstance().showDeleteDeviceDialog(mctx,
                null, null, null, new DialogUtils.UCallback() {

                    @Override
                    public void dismiss(Dialog dialog, View textView) {
                        dialog.dismiss();
                    }

                    @Override
                    public void commit(final Dialog dialog, View textView) {
                        // Positions and device fields are recorded before the server replies, so
                        // they are set even when the request is later refused or fails.
                        mgroupPosition = groupPosition;
                        mchildPosition = childPosition;
                        holder.sample.close();
                        etype = type.getEtype();
                        Log.e("------------------devicesAllAdapter---etype---" + etype);
                        boxid = type.getBoxid();
                        Boxnumber = type.getBoxsn();
                        Log.e("------------------devicesAllAdapter---boxid---" + boxid);
                        // Observed on the main thread because the handlers show toasts and dismiss
                        // the dialog. A reply whose error code is not 1 shows its message, closes
                        // the dialog and is filtered out, so the subscriber sees only replies with
                        // code 1.
                        ServerClient.newInstance()
                                .getIsUserFather().observeOn(AndroidSchedulers.mainThread())
                                .filter(userMZ1 -> {
                                    if (userMZ1.getErrCode() == 1) {
                                        return true;
                                    } else {
                                        ToastUtil.getInstance(mctx).show(userMZ1.getMsg());
                                        dialog.dismiss();
                                        return false;
                                    }
                                }).subscribe(userMZ -> {
                            dialog.dismiss();
                            // Result data 0 allows deletion: etype 28 devices go through
                            // HomeRingClient, tagged "ring_delete" and logged in with the device's
                            // member id, while every other type goes to DelEqmInfoNew. Any other
                            // value shows a no-permission toast.
                            if (userMZ.getResult().getData() == 0) {
                                if (type.getEtype() == 28) {
                                    HomeRingClient.getInstance().setTag("ring_delete").setData(type)
                                            .equesLogin(type.getMember_id());
                                } else {
                                    ServerClient.newInstance().DelEqmInfoNew(1, type, null);
                                }
                                DevicesAllFragment.dd.show();
                            } else {
                                ToastUtil.getInstance(mctx).show("您无设备管理权限");
                            }
                        }, throwable -> {
                            // A failed request shows the login error and leaves the dialog open.
                            ToastUtil.getInstance(mctx).show(mctx.getString(R.string.login_error));
                            Log.e("-----" + String.valueOf(throwable.getCause()));
                        });
                    }

                    @Override
                    public void cancel(Dialog dialog, View textView) {
                        holder.sample.close();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Opens a rename dialog prefilled with the current title. Commit passes the dialog's EditText
     * on to getIsUserFather, which closes the dialog only once a valid name has been sent.
     */
    private void updateName(final EqmentType type) {
        DialogUtils.getInstance().showUpdateNameDialog(mctx, type.getTitle(), new DialogUtils.UCallback() {
            @Override
            public void dismiss(Dialog dialog, View textView) {
            }

            @Override
            public void commit(Dialog dialog, View textView) {
                if (type == null) {
                    ToastUtil.getInstance(mctx).show("编辑设备信息失败");
                } else {
                    getIsUserFather(dialog, (EditText) textView, type);
                }
            }

            @Override
            public void cancel(Dialog dialog, View textView) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs the same server check as delete, but a reply with an error code other than 1 only shows
     * its message and keeps the dialog open.
     */
    private void getIsUserFather(Dialog dialog, EditText textView, EqmentType type) {
        ServerClient.newInstance().getIsUserFather().observeOn(AndroidSchedulers.mainThread())
                .filter(userMZ1 -> {
                    if (userMZ1.getErrCode() == 1) {
                        return true;
                    } else {
                        ToastUtil.getInstance(mctx).show(userMZ1.getMsg());
                        return false;
                    }
                }).subscribe(userMZ -> {
            if (userMZ.getResult().getData() == 0) {
                // The name must be non-empty and at most 8 characters; a 9-character name, for
                // example, shows the length warning and returns with the dialog still open for
                // editing.
                String tx = textView.getText().toString();
                if (TextUtils.isEmpty(tx)) {
                    ToastUtil.getInstance(mctx).show(mctx.getString(R.string.device_title_hint));
                    return;
                } else if (tx.length() > 8) {
                    ToastUtil.getInstance(mctx).show(mctx.getString(R.string.smart_text_lenth));
                    return;
                }
                // After the edit is sent, the dialog is closed and the field's text cleared.
                ServerClient.newInstance().EditEqmInfo(tx, 1, type, null);
                dialog.dismiss();
                textView.setText("");
            } else {
                ToastUtil.getInstance(mctx).show("您无设备管理权限");
            }
        }, throwable -> {
            // Failures show the login error and leave the rename dialog open.
            ToastUtil.getInstance(mctx).show(mctx.getString(R.string.login_error));
            Log.e("-----" + String.valueOf(throwable.getCause()));
        });
    }
}
