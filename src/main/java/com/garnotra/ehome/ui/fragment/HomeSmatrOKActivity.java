/*
 * Final step of adding an infrared remote: it shows the type icon and a congratulation line, lets
 * the user name the device, and sends the add request. InitData reads the control id, type, name
 * and row counts from the intent. It also reads the icon URL that the grid screen saved, plus the
 * box id and number, from shared preferences. Pressing OK checks the name and, when a box number
 * is stored, calls AddEqment and shows the loading dialog. The reply comes through
 * onEventMainThread. On success it posts an "IrdAdd_ok" event for the box, opens HomeSmartActivity
 * and closes this screen.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AddWifiInfo;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 完成
 * 
 */
public class HomeSmatrOKActivity extends AbsActionbarActivity implements View.OnClickListener {

    private Button smart_btn_ok;
    private EditText smart_device_name;
    private ImageView smart_edit_clean;
    private int smartCount;
    String text_hint = "";
    private TextView smart_ok_hint;
    private ImageView smart_type_icon;
    ZDialong loadingDialog;
    private BitmapUtils bitmapUtils;
    private AddWifiInfo eqmentAdd;
    private int type;
    private String name;
    private int intypeid;
    private int brandrows;
    private int incontentrows;
    /**
     * boxId and boxNum are read once in InitData for the success event; onClick reads both again
     * from preferences when it builds the request.
     */
    private int boxId;
    private String boxNum;
    /**
     * Read from the "smart_controlId" extra and sent as the control id argument of AddEqment.
     */
    private int controdId;
    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        // No title is set here; InitData sets it from the "smart_name" extra.
        setContent(R.layout.fragment_home_smart_add_ok);
        setBackRes(R.drawable.actionbar_arrow_left);
        InitView();
        InitData();

    }

    private void InitView() {
        loadingDialog = ZDialong.getInstance(mContext);
        smart_device_name = (EditText) findViewById(R.id.smart_device_name);
        smart_ok_hint = (TextView) findViewById(R.id.smart_ok_hint);
        smart_btn_ok = (Button) findViewById(R.id.smart_btn_ok);
        smart_edit_clean = (ImageView) findViewById(R.id.smart_edit_clean);
        smart_type_icon = (ImageView) findViewById(R.id.smart_ok_icon);
        bitmapUtils = new BitmapUtils(mContext);
        smart_edit_clean.setOnClickListener(this);
        smart_btn_ok.setOnClickListener(this);
    }

    private void InitData() {
        controdId = getIntent().getExtras().getInt("smart_controlId");
        smartCount = getIntent().getExtras().getInt("smart_count");
        type = getIntent().getExtras().getInt("smart_etype");
        name = getIntent().getExtras().getString("smart_name");
        intypeid = getIntent().getExtras().getInt("intypeid");
        brandrows = getIntent().getExtras().getInt("brandrows");
        incontentrows = getIntent().getExtras().getInt("incontentrows");
        setTitle(name);
        // The default loading image shows until the saved URL loads; the failure callback leaves
        // the view as it is.
        bitmapUtils.configDefaultLoadingImage(R.drawable.btn_home_smart_ok).display(smart_type_icon,
                (String) SharedPreUtil.get(mContext, "InfraredImageUrl", ""), new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                        container.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    }
                });
        // 盒子编号
        boxId = (Integer) SharedPreUtil.get(mContext, "boxId", 0);
        // 盒子编号
        boxNum = SharedPreUtil.get(mContext, "boxNum", "").toString();
        Log.v("info_boxinfo", "boxNum:" + boxNum + "  " + "boxId:" + boxId);
        text_hint="恭喜您成功添加了";
        // The highlighted text joins the device name with the type label that DeviceTypeUtil
        // returns for the etype value.
        String typename = name + DeviceTypeUtil.getTypeName(type);
        // Only typename is wrapped in the blue font tag, which Html.fromHtml renders; the two
        // full-width spaces indent the line.
        String shoTextString = "　　" + text_hint + "<font color='blue'>" + typename + "</font>遥控器";
        smart_ok_hint.setText(Html.fromHtml(shoTextString));

        // Sets the clear icon to match whatever text the field holds when the screen opens.
        if (smart_device_name.getText().toString() != null && smart_device_name.getText().length() > 0) {
            smart_edit_clean.setVisibility(View.VISIBLE);
        } else {
            smart_edit_clean.setVisibility(View.GONE);
        }
        smart_device_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The icon is hidden before each edit, then onTextChanged shows it again if any
                // text remains.
                smart_edit_clean.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                smart_edit_clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_NET_WRONG)) {
            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
        } else if (event.equals(Constants.MSG_ADDEQMENT_TRUE)) {
            Log.i("testq", "HomeSmartOkActivity+准备添加新设备");
            
            // The box id and number read in InitData, with 0 and null for the other two arguments.
            CreateFileParams createFileParams = new CreateFileParams(boxId, boxNum, 0,null);
            // 通知添加设备
            EventBus.getDefault().post(new NoticeEvent("IrdAdd_ok",createFileParams ));
            // 返回首页
            startActivity(new Intent(this, HomeSmartActivity.class));
            // Finishing after starting HomeSmartActivity keeps Back from returning to this screen.
            finish();
        } else if (event.equals(Constants.MSG_ADDEQMENT_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        }else if(event.equals("HomeSmatrOKActivityfalse")){
            ToastUtil.getInstance(mContext).show("获取配置文件失败");
        }
        // Runs for every NoticeEvent this screen receives, matched or not, so any event closes the
        // dialog.
        loadingDialog.dismiss();
    }

    @Override
    public void home() {
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_edit_clean:
                smart_device_name.setText("");
                smart_edit_clean.setVisibility(View.GONE);
                break;
            case R.id.smart_btn_ok:

                String deviceName = smart_device_name.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty.
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtil.getInstance(mContext).show("请输入设备名称");
                } else if(deviceName.length()>8){
                    ToastUtil.getInstance(mContext).show(getResources().getString(R.string.smart_text_lenth));
                } else {
                    // With no stored box number, nothing is sent, no dialog appears and no message
                    // is shown.
                    if ((SharedPreUtil.get(mContext, "boxNum", "").toString()).length() != 0) {
                        // The box number and id are read again from preferences, and the current
                        // Wi-Fi name comes from NetUtil; boxId is parsed from its string form.
                        ServerClient.newInstance()
                                .AddEqment((String) SharedPreUtil.get(mContext, "boxNum", ""), "", deviceName, 0,
                                Integer.parseInt(SharedPreUtil.get(mContext, "boxId", 0).toString()), 0, type,
                                NetUtil.getWifiName(mContext), 0, controdId, intypeid, brandrows, incontentrows);
                        // onEventMainThread dismisses the dialog when the reply event arrives.
                        loadingDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
