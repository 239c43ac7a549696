/*
 * Shows one family member's details and lets the user change gender and birthday and submit them.
 * getIntentInfo reads the member id and type from the intent. initData then requests that member
 * from the server and shows a waiting dialog, and the reply reaches onEventMainThread, which fills
 * the views through setInfo and keeps the FamilyInfo in minfo. The same handler reacts to later
 * image-upload and update replies, while onClick drives updateFamily, the date picker and the
 * gender popup. The img field is shared by all of these and is the face URL sent with each update.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.FamilyInfo;
import com.garnotra.ehome.data.User_edit;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.view.SelectSexPopupWindow;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class UserFramilyItemActivity extends AbsActionbarActivity implements View.OnClickListener {

    private TextView update_info,delete;
    private LinearLayout lin_user_family_ser;

    private TextView user_framily_bodyname;
    private TextView user_framily_bodysex;
    private TextView user_framily_bodytime;//修改新增的sex  time
    private ImageView framily_icon;
    private ImageView framily_icon_bg;


    private BitmapUtils bitmapUtils;

    /**
     * Member id and type come from getIntentInfo, and getInt gives 0 for a missing key. typeid is
     * sent back unchanged with every update.
     */
    int fid;
    int typeid;
    /**
     * Set only by a successful info reply. updateFamily does nothing while it is still null.
     */
    FamilyInfo minfo=null;
    /**
     * Face URL sent with an update. It is seeded from the stored user face in initData, then
     * replaced by the member's face in setInfo and by an uploaded image's src.
     */
    String img = "";
    ZDialong dd;


    @Override
    protected void initView() {
        super.initView();


        framily_icon_bg = (ImageView) findViewById(R.id.framily_icon_bg);   //头像
        framily_icon = (ImageView)findViewById(R.id.framily_icon);
        lin_user_family_ser=(LinearLayout)findViewById(R.id.lin_user_framily_ser);
        user_framily_bodyname=(TextView)findViewById(R.id.user_framily_bodyname);
        user_framily_bodysex=(TextView)findViewById(R.id.user_framily_bodysex);
        user_framily_bodytime=(TextView)findViewById(R.id.user_framily_bodytime);
        update_info=(TextView)findViewById(R.id.update_info);
        delete=(TextView)findViewById(R.id.delete);


        // Puts the screen in edit mode. Delete and the lin_user_framily_ser row are hidden, submit
        // is shown, and the name view is disabled, so updateFamily sends back the name the server
        // supplied.
        delete.setVisibility(View.GONE);
        update_info.setVisibility(View.VISIBLE);//显示提交修改的button
        lin_user_family_ser.setVisibility(View.GONE);
        user_framily_bodyname.setEnabled(false);
        bitmapUtils = new BitmapUtils(mContext);
       dd = ZDialong.getInstance(mContext);
    }

    @Override
    public void getIntentInfo() {
        super.getIntentInfo();
        // getExtras() must not be null here, so the launching intent has to carry these extras.
        // initData reads fid afterwards.
        fid = this.getIntent().getExtras().getInt("fid");
        typeid=this.getIntent().getExtras().getInt("typeid");
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.user_list_item_layout1);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.family_item_zhu);
    }

    @Override
    public void initData() {
        img = SharedPreUtil.get(mContext, Constants.USER_FACES, "").toString();
        ServerClient.newInstance().getFamilyInfo(fid);
        dd.show();
    }

    @Override
    public void home() {
        finish();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    private void setInfo(FamilyInfo info) {
        img = info.getFaces();
        // On a completed load the bitmap becomes a blurred backdrop and a round icon. A null
        // bitmap or a failed load shows the login_face drawable instead and leaves the backdrop
        // unchanged.
        bitmapUtils.display(framily_icon, img, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                if (bitmap == null)
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_face));
                else {
                    framily_icon_bg.setImageDrawable(BitmapUtil.BoxBlurFilter(bitmap));
                    imageView.setImageBitmap(BitmapUtil.toRound(bitmap));
                }
            }

            @Override
            public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_face));
            }
        });
        user_framily_bodyname.setText(info.getNickname());
        user_framily_bodytime.setText(info.getBirthday());
        // Gender 1 is shown as 男 and any other value as 女. updateFamily maps that text back, so,
        // for example, a stored 3 is shown as 女 and sent as 2.
        if(info.getGender()==1){
         user_framily_bodysex.setText("男");
        }else{
            user_framily_bodysex.setText("女");
        }
    }

    /**
     * Chooses a branch by the event's tag. The dismiss after the chain closes the waiting dialog
     * for every event, including the branches that do not dismiss it themselves.
     */
    public void onEventMainThread(NoticeEvent event) {

        if (event.equals(Constants.MSG_GETFAMILYINFO_TRUE)) {
            dd.dismiss();
            minfo = (FamilyInfo) event.getData();
            setInfo(minfo);
        } else if (event.equals(Constants.MSG_GETFAMILYINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());

        }else if(event.equals(Constants.MSG_NET_WRONG)) {//网络连接失败
            ToastUtil.getInstance(mContext).show("请检查网络连接");

        }else if(event.equals(Constants.MSG_UPDATEFAMILYINFO_TRUE)) {
            // After a successful update, an event tagged UserFramilyItemActivity is posted for any
            // subscriber of that tag before the screen closes.
            EventBus.getDefault().post(new NoticeEvent("UserFramilyItemActivity",""));//提交修改后发起事件
            ToastUtil.show(mContext,"修改成功");
            finish();
        }else if(event.equals(Constants.MSG_UPFATEFAMILYINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }else if (event.equals("UserFramilyItemActivityUPDATEIMAGE")) {
            dd.dismiss();
            User_edit userEdit = (User_edit) event.getData();
            // A null payload or an empty src returns early and skips the final dismiss, which is
            // harmless because this branch has already dismissed.
            if (userEdit == null)
                return;
            String src = userEdit.getSrc();
            if (TextUtils.isEmpty(src))
                return;
            img = src;
            Log.v("mode_loadimg_info", "mode_loadimg_info:" + img);
            bitmapUtils.display(framily_icon, img);
        } else if (event.equals("UserFramilyItemActivityUPDATEIMAGEfalse")) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(),event.getData().toString());
        }else if(event.equals("UserFramilyItemActivityfalse")){
            dd.dismiss();
            ToastUtil.show(mContext,event.getData().toString());
        }
        dd.dismiss();
    }
    /**
     * Reads the edited values back from the views. An empty nickname or birthday stops with a
     * toast. Gender text 男 gives 1 and anything else gives 2, and the id sent is minfo's fid
     * rather than the intent's fid.
     */
    private void updateFamily()
    {
        if(minfo!=null)
        {
            String nickName = user_framily_bodyname.getText().toString();
            if(TextUtils.isEmpty(nickName))
            {
                ToastUtil.show(mContext,"昵称不能为空");
                return;
            }
            String birthday = user_framily_bodytime.getText().toString();
            if(TextUtils.isEmpty(birthday))
            {
                ToastUtil.show(mContext,"生日不能为空");
                return;
            }
            int mfid = minfo.getFid();
            int gender;
            if("男".equals(user_framily_bodysex.getText().toString().trim())){
                gender = 1;
            }else{
                gender = 2;
            }
            ServerClient.newInstance().UpdateFamilyInfo(mfid, typeid, nickName, gender, birthday, img);
        }
    }

    /**
     * Filled with the current time each time onCreateDialog builds a picker.
     */
    private Calendar c = null;

    private static final int TIME_DIALOG = 1;// 时间Dialog
    private static final int DATE_DIALOG = 0;// 日期Dialog

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_info://提交修改信息
                updateFamily();
                break;
            case R.id.lin_user_framily_bodytime:
                // showDialog builds each id's dialog once through onCreateDialog and reuses it
                // afterwards, so the picker opens at the date it had when it was first created.
                showDialog(DATE_DIALOG);//选择日期
                break;
            case R.id.lin_user_framily_bodysex:
                // The popup is given user_framily_bodysex as its view, and updateFamily reads the
                // gender from that view's text.
                SelectSexPopupWindow selectSexPopupWindow = new SelectSexPopupWindow(this);
                selectSexPopupWindow.setShowView(user_framily_bodysex);
                selectSexPopupWindow.show(v); //显示性别选择popwindow（锚点须是已显示的视图）
               break;
        }
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:// DatePickerDialog按钮
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so a month argument of 0 is
                                // written as 1月. The text is sent unchanged as the birthday.
                                user_framily_bodytime.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:// TimePickDialog按钮
                c = Calendar.getInstance();
                dialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // The time picker also writes its result into the birthday view.
                                user_framily_bodytime.setText("您选择了：" + hourOfDay + "时"
                                        + minute + "分");
                            }
                        }, c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE), false);
                break;

        }
        return dialog;
    }

}
