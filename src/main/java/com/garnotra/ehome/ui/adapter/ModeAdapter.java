/*
 * Lists Mode items as rows; an item missing either a title or an image appears as an "add mode"
 * placeholder. When the public delete flag is on, titled rows show a delete icon. Tapping the icon
 * asks the server through getIsUserFather whether the user may delete. On permission it records
 * the row in mposition and sends DeleMode with the mode id. delete(int) separately removes a row
 * locally and redraws.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Mode;
import com.garnotra.ehome.data.UserMZ;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 情景配置
 */
public class ModeAdapter extends AbsAdapter<Mode> {
    int w = 0;
    int h = 0;

    /**
     * When true, titled rows show the delete icon; setDelete changes it, and the caller must
     * redraw the list to apply it.
     */
    public boolean delete = false;

    /**
     * Position of the last row whose deletion was sent to the server; -1 until then.
     */
    public int mposition = -1;

    public ModeAdapter(Context context) {
        super(context);
    }

    /**
     * Removes the row at position from dataList and redraws; an out-of-range position throws from
     * the list.
     */
    public void delete(int position) {
        Log.i("testq", "情景模式删除");
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void setDelete(boolean mdelete) {
        this.delete = mdelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view without a holder tag is treated like a missing view and inflated again.
        if (convertView == null || convertView.getTag() == null) {

            convertView = LayoutInflater.from(mctx).inflate(
                    R.layout.fragment_home_mode_item, null);

            holder = new Holder();
            holder.mode_img = (ImageView) convertView
                    .findViewById(R.id.homeMode_type_img);
            holder.mode_title = (TextView) convertView
                    .findViewById(R.id.homeMode_title);
            holder.mode_del = (ImageView) convertView
                    .findViewById(R.id.mode_delete);
            holder.mode_add_image = (ImageView) convertView
                    .findViewById(R.id.mode_add_image);
            // Keeps the delete icon drawn above sibling views that overlap it.
            holder.mode_del.bringToFront();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Mode mode = getItem(position);
        // Untitled placeholder rows never get a delete icon, even in delete mode.
        if (delete) {
            if (TextUtils.isEmpty(mode.getTitle())) {
                holder.mode_del.setVisibility(View.INVISIBLE);
            } else {
                holder.mode_del.setVisibility(View.VISIBLE);
                holder.mode_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position and mode captured when this row was bound.
                        getIsUserFather(position, mode);
                    }
                });
            }
        } else {
            // Clearing the listener stops a recycled row from keeping a delete action bound to an
            // earlier item.
            holder.mode_del.setVisibility(View.INVISIBLE);
            holder.mode_del.setOnClickListener(null);
        }

        // Missing title or image shows the default image, the add marker and the text "添加模式" ("add
        // mode").
        if (TextUtils.isEmpty(mode.getTitle()) || TextUtils.isEmpty(mode
                .getImage())) {
            holder.mode_add_image.setVisibility(View.VISIBLE);

            Glide.with(mctx).load(R.drawable.mode_default).into(holder
                    .mode_img);
            holder.mode_title.setText("添加模式");
        } else {
            holder.mode_add_image.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mode.getImage()))
                Glide.with(mctx).load(mode.getImage()).placeholder(R.drawable
                        .mode_default).into(holder.mode_img);
            if (!TextUtils.isEmpty(mode.getTitle()))
                holder.mode_title.setText(mode.getTitle());
        }


        return convertView;
    }

    /**
     * Deletion runs only if the server answers with errCode 1 and result data 0. Any other errCode
     * shows the server message; other data shows "您无设备管理权限" (no device management permission); a
     * stream error shows login_error.
     */
    private void getIsUserFather(final int position, final Mode mode) {

        // observeOn moves the filter, subscriber and error handler to the main thread so they can
        // show toasts.
        ServerClient.newInstance().getIsUserFather()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((UserMZ userMZ) -> {
                    boolean flag = true;
                    // A non-1 errCode toasts the server message and stops the stream here.
                    if (userMZ.getErrCode() != 1) {
                        ToastUtil.getInstance(mctx).show(userMZ.getMsg());
                        flag = false;
                    }
                    return flag;
                })
                .subscribe((UserMZ userMZ) -> {
                    // mposition is set before DeleMode is called, so it holds the row whose
                    // deletion was requested.
                    if (userMZ.getResult().getData() ==0){
                        mposition = position;
                        ServerClient.newInstance().DeleMode(mode.getMode_id());
                    } else {
                        ToastUtil.getInstance(mctx).show("您无设备管理权限");
                    }
                }, throwable -> {
                    ToastUtil.getInstance(mctx).show(mctx.getString(R.string
                            .login_error));
                    Log.e("-----" + String.valueOf(throwable.getCause()));
                });
    }
}
