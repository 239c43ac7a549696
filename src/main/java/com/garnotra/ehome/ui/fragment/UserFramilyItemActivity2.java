/*
 * Shows a family member in a read-only form: the relation row and save button are hidden, and only
 * removal is offered. Views are injected through @BindView fields, and setABar creates the image
 * loader and loading dialog. initData requests the member by fid, and replies reach
 * onEventMainThread as NoticeEvents. A member reply fills the screen through setInfo. Removal
 * sends the stored user id with the member's pid and closes the screen when the matching success
 * key arrives.
 */
package com.garnotra.ehome.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.FamilyInfo;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class UserFramilyItemActivity2 extends AbsActionbarActivity implements View.OnClickListener {

    @Override
    public void getIntentInfo() {
        super.getIntentInfo();
        fid = getIntent().getExtras().getInt("fid");
        typeid=getIntent().getExtras().getInt("typeid");
        // These calls need the @BindView fields to be bound before getIntentInfo runs; otherwise
        // they dereference null fields.
        delete.setVisibility(View.VISIBLE);
        update_info.setVisibility(View.GONE);
        lin_user_family_ser.setVisibility(View.GONE);
        user_framily_bodyname.setEnabled(false);

    }

    @BindView(id = R.id.framily_icon_bg)
    private ImageView framily_icon_bg;
    @BindView(id = R.id.framily_icon)
    private ImageView framily_icon;
    private BitmapUtils bitmapUtils;
    @BindView(id = R.id.user_framily_bodyname)
    private TextView user_framily_bodyname;
    @BindView(click = true, id = R.id.lin_user_framily_bodysex)
    private LinearLayout lin_user_framily_bodysex;
    @BindView(id = R.id.user_framily_bodysex)
    private TextView user_framily_bodysex;
    @BindView(click = true, id = R.id.lin_user_framily_bodytime)
    private LinearLayout lin_user_framily_bodytime;
    @BindView(id = R.id.user_framily_bodytime)
    private TextView user_framily_bodytime;
    @BindView(id = R.id.user_framily_ser)
    private TextView user_framily_ser;
    @BindView(click = true, id = R.id.lin_user_framily_ser)
    private LinearLayout lin_user_family_ser;
    @BindView(click = true, id = R.id.delete)
    private TextView delete;
    @BindView(click = true, id = R.id.update_info)
    private TextView update_info;
    ZDialong loadingDialog;
    int fid;
    /**
     * Defaults to 0 and is overwritten by the intent value; getInt also yields 0 when the extra is
     * absent.
     */
    int typeid=0;
    String grouptitle = "";
    FamilyInfo minfo = null;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.user_list_item_layout1);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.family_item_);
        // Both objects are created here, so setABar must run before initData, which shows
        // loadingDialog.
        bitmapUtils = new BitmapUtils(mContext);
        loadingDialog = ZDialong.getInstance(mContext);
    }

    @Override
    public void initData() {
        ServerClient.newInstance().getFamilyInfo(fid);
        loadingDialog.show();
    }

    @Override
    public void home() {
        this.finish();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    private void setInfo(FamilyInfo info) {
        // Renders the avatar the same way as the editable screen: a blurred background and a round
        // icon on success, and login_face on the icon otherwise. It then still requests the group
        // list by the member's group id.
        bitmapUtils.display(framily_icon, info.getFaces(), new BitmapLoadCallBack<ImageView>() {

            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                if (bitmap == null) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_face));
                } else {
                    framily_icon_bg.setImageDrawable(BitmapUtil.BoxBlurFilter(bitmap));
                    imageView.setImageBitmap(BitmapUtil.toRound(bitmap));
                }
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_face));
            }

        });
        user_framily_bodyname.setText(info.getNickname());
        user_framily_bodytime.setText(info.getBirthday());
        if (info.getGender()==1){
            user_framily_bodysex.setText("男");
        }else {
            user_framily_bodysex.setText("女");
        }

        ServerClient.newInstance().GetUserGroup(info.getGroupid());
    }

    public void onEventMainThread(NoticeEvent event) {
        // The dialog is dismissed for every event. A network error, or any key without a branch,
        // does nothing beyond that.
        loadingDialog.dismiss();
        if (event.equals(Constants.MSG_GETFAMILYINFO_TRUE)) {
            minfo = (FamilyInfo) event.getData();
            setInfo(minfo);
        } else if (event.equals(Constants.MSG_GETFAMILYINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_NET_WRONG)) {

        }  
        else if (event.equals("UserFramilyItemActivity2")) {
            // This key is the tag passed to DelFamily in onClick. On it the screen posts
            // delete_success and closes. No failure key is checked, so a failed removal only
            // dismisses the dialog.
            ToastUtil.show(mContext, "解除成功");
            EventBus.getDefault().post(new NoticeEvent("delete_success"));
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.delete:
                // minfo is null until the member reply arrives, so an early tap does nothing.
                if (minfo!=null){
                    int pid=minfo.getPid();
                    // The user id comes from SharedPreUtil's USER_ID with "0" as fallback rather
                    // than from the member record; pid still comes from minfo.
                    String uid=SharedPreUtil.get(mContext, Constants.USER_ID,"0").toString();
                    ServerClient.newInstance().DelFamily(uid,""+pid,"UserFramilyItemActivity2");
                    loadingDialog.show();
                }
                break;
            
        }
    }

}
