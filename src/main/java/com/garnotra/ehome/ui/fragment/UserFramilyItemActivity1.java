/*
 * Shows one family member's details and lets the user change the member's relation group, save the
 * change or remove the member. getIntentInfo reads the member id, and initData asks ServerClient
 * for that member and shows a loading dialog. Each reply comes back as a NoticeEvent to
 * onEventMainThread. The member reply fills the screen through setInfo, which then requests the
 * group list; that list gives the relation title and is later handed to UserFramilyResActivity,
 * whose pick returns as a bodyres_ok event. minfo and dataList stay null until their replies
 * arrive, and the delete, relation and save actions do nothing before then.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.FamilyInfo;
import com.garnotra.ehome.data.UserGroup;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserFramilyItemActivity1 extends AbsActionbarActivity implements View.OnClickListener {

    @Override
    public void getIntentInfo() {
        super.getIntentInfo();
        // getExtras() must be non-null here, and getInt yields 0 for any key the caller left out,
        // so a missing typeid becomes 0.
        fid = getIntent().getExtras().getInt("fid");
        typeid=getIntent().getExtras().getInt("typeid");
        yes=getIntent().getExtras().getInt("yes");
    }

    private ImageView framily_icon_bg, framily_icon;
    private BitmapUtils bitmapUtils;
    private TextView user_framily_bodyname, user_framily_bodysex, user_framily_bodytime, user_framily_ser;
    ZDialong loadingDialog;
    /**
     * typeid starts as the intent value and is replaced when a bodyres_ok event arrives;
     * updateFamily sends whatever it holds at that moment.
     */
    int fid,typeid,yes;
    /**
     * Holds the last matched group title and is not cleared between group-list replies.
     */
    String grouptitle = "";
    FamilyInfo minfo = null;

    @Override
    protected void initView() {
        super.initView();
        framily_icon_bg = (ImageView) findViewById(R.id.framily_icon_bg);
        framily_icon = (ImageView) findViewById(R.id.framily_icon);
        user_framily_bodyname = (TextView) findViewById(R.id.user_framily_bodyname);
        user_framily_bodysex = (TextView) findViewById(R.id.user_framily_bodysex);
        user_framily_bodytime = (TextView) findViewById(R.id.user_framily_bodytime);
        user_framily_ser = (TextView) findViewById(R.id.user_framily_ser);
        TextView tvok=(TextView) findViewById(R.id.update_info);
        TextView tvdelete=(TextView) findViewById(R.id.delete);
        tvdelete.setOnClickListener(this);
        tvdelete.setVisibility(View.VISIBLE);
        tvok.setVisibility(View.VISIBLE);
        // The name field is disabled, so updateFamily sends back the nickname exactly as it was
        // loaded.
        user_framily_bodyname.setEnabled(false);
        bitmapUtils = new BitmapUtils(mContext);
        loadingDialog = ZDialong.getInstance(mContext);
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.user_list_item_layout1);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.family_item_);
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
        // The avatar loads asynchronously. With a decoded bitmap, the background gets a
        // box-blurred copy and the icon gets a round crop. With a null bitmap or a failed load,
        // only the icon falls back to login_face and the background is left unchanged.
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
        // Gender 1 shows 男; any other value, including 0, shows 女.
        if (info.getGender()==1){
            user_framily_bodysex.setText("男");
        }else {
            user_framily_bodysex.setText("女");
        }

        // The group list is requested only once the member's group id is known, and its reply
        // arrives later as MSG_GETUSERGROUP_TRUE.
        ServerClient.newInstance().GetUserGroup(info.getGroupid());
    }

    public void onEventMainThread(NoticeEvent event) {
        // The dialog is dismissed for every event, including ones this screen has no branch for,
        // before the key is checked.
        loadingDialog.dismiss();
        if (event.equals(Constants.MSG_GETFAMILYINFO_TRUE)) {
            minfo = (FamilyInfo) event.getData();
            setInfo(minfo);
        } else if (event.equals(Constants.MSG_GETFAMILYINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_NET_WRONG)) {

        } else if (event.equals(Constants.MSG_GETUSERGROUP_TRUE)) {
            // The list is searched for the entry whose typeid equals the current typeid. With
            // typeid 3 and entries of typeids 1 and 3, the second entry's title is shown and the
            // loop stops. On a first reply with no match, or a match with an empty title,
            // grouptitle stays empty and the prompt below is shown.
            dataList = (ArrayList<UserGroup>) event.getData();
            for (UserGroup item : dataList) {
                if (typeid==item.getTypeid()){
                    grouptitle=item.getGroup_title();
                    if (!TextUtils.isEmpty(grouptitle))
                    user_framily_ser.setText(grouptitle);
                    break;
                }
            }

            if (TextUtils.isEmpty(grouptitle)){
                user_framily_ser.setText("请设置成员关系");
            }
        } else if (event.equals(Constants.MSG_GETUSERGROUP_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }
        else if (event.equals("UserFramilyItemActivity1")) {
            // The delete click passes this same string as the third argument to DelFamily. On this
            // key the screen posts delete_success and closes.
            ToastUtil.show(mContext, "解除成功");
            EventBus.getDefault().post(new NoticeEvent("delete_success"));
            this.finish();
        }
        else if (event.equals("UserFramilyItemActivity1false")) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }
        else if (event.equals("bodyres_ok")) {
            // bodyres_ok carries the UserGroup picked in UserFramilyResActivity. Only typeid and
            // the label change here; nothing is saved until updateFamily runs.
            UserGroup userGroup=(UserGroup)event.getData();
            typeid=userGroup.getTypeid();
            user_framily_ser.setText(userGroup.getGroup_title());
        }
        else if (event.equals(Constants.MSG_UPDATEFAMILYINFO_TRUE)) {
            EventBus.getDefault().post(new NoticeEvent("UserFramilyItemActivity",""));
            ToastUtil.getInstance(mContext).show("修改成功");
            this.finish();
        }
        else if (event.equals(Constants.MSG_UPFATEFAMILYINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (minfo!=null){
                    int pid=minfo.getPid();
                    int uid=minfo.getUid();
                    // uid and pid both come from the loaded member record and are sent as strings.
                    ServerClient.newInstance().DelFamily(""+uid,""+pid,"UserFramilyItemActivity1");
                    loadingDialog.show();
                }
                break;
            case R.id.lin_user_framily_ser:
                // dataList is set only by the group-list reply, so the click does nothing before
                // then. The picker receives the current typeid and the whole list.
                if (dataList!=null){
                    Intent in=new Intent(this,UserFramilyResActivity.class);
                    in.putExtra("typeid",typeid);
                    in.putParcelableArrayListExtra("dataList",dataList);
                    startActivity(in);
                }
                break;
            case R.id.update_info:
                updateFamily();
                break;
        }
    }
 /**
  * Sends the loaded member's fid and the current typeid (the picked one if bodyres_ok arrived). It
  * also sends the texts shown for name and birthday, plus gender and faces unchanged from minfo.
  * The result returns as MSG_UPDATEFAMILYINFO_TRUE or MSG_UPFATEFAMILYINFO_FALSE.
  */
 private void updateFamily(){
     if (minfo!=null){
         String nickName=user_framily_bodyname.getText().toString();
         String  birthday=user_framily_bodytime.getText().toString();
         int mfid=minfo.getFid();

         String faces=minfo.getFaces();
         ServerClient.newInstance().UpdateFamilyInfo(mfid,typeid,nickName,minfo.getGender(),birthday,faces);
     }
 }
    /**
     * Null until MSG_GETUSERGROUP_TRUE arrives; the null check in onClick relies on that.
     */
    private ArrayList<UserGroup> dataList=null;

}
