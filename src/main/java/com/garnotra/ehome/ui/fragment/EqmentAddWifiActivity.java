/*
 * Wi-Fi step of device pairing: it pre-fills the current Wi-Fi name, hides the location row when
 * the "doubleMatch" extra equals "doubleMatch", and shows a device-type hint for types 2, 4, 5 and
 * 22. On entry it clears any earlier Wi-Fi password and location from shared preferences. The next
 * button validates the input and saves the password there, plus the location outside doubleMatch
 * mode. It then asks the user to confirm the device light before opening EqmentDispositionActivity
 * with the same extras.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.KeyboardUtil;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EqmentAddWifiActivity extends AbsActionbarActivity implements View.OnClickListener {

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_eqment_install2);
        setTitle(R.string.eqment_manage);
        setBackRes(R.drawable.actionbar_arrow_left);
        InitView();
        InitData();
    }

    private ImageView    iv_pic;
    private LinearLayout location_lin;
    private EditText     eqment_add_name;
    private EditText   eqment_add_password;
    private EditText  eqment_add_wifiname;
    private Button eqment_add_next;
    private TextView match_type_text;
    private int etype;
    private String doubleMatch;

    private void InitView() {
        iv_pic = (ImageView) findViewById(R.id.install_setting_pic);
        // Sizing relies on the view's existing layout params, so it must run after the view is
        // found.
        setImageViewSize(iv_pic);
        location_lin = (LinearLayout) findViewById(R.id.location_lin);
        eqment_add_name = (EditText) findViewById(R.id.eqment_add_name);
        eqment_add_password = (EditText) findViewById(R.id.eqment_add_password);
        eqment_add_wifiname = (EditText) findViewById(R.id.eqment_add_wifiname);
        eqment_add_next = (Button) findViewById(R.id.eqment_adding);
        match_type_text = (TextView) findViewById(R.id.match_type_text);
        eqment_add_next.setOnClickListener(this);
    }

    private void InitData() {
        eqment_add_wifiname.setText(NetUtil.getWifiName(this));
        doubleMatch = getIntent().getStringExtra("doubleMatch");
        // The literal is compared first, so a null extra is handled and simply leaves the location
        // row visible and the location required.
        if ("doubleMatch".equals(doubleMatch)) {
            location_lin.setVisibility(View.GONE);
        }
        etype = getIntent().getIntExtra("etype", -1);
        String typeHintFormat = getResources().getString(R.string.device_type_hint);
        // Stays empty for unsupported types, so the hint text is set blank rather than left as the
        // layout has it.
        String typeHint = "";
        switch (etype) {
            case 2:
                typeHint = String.format(typeHintFormat, "智能插座");
                break;
            case 4:
                typeHint = String.format(typeHintFormat, "智能门磁");
                break;
            case 5:
                typeHint = String.format(typeHintFormat, "智能盒子");
                break;
            case 22:
                typeHint = String.format(typeHintFormat, "红外控制器");
                break;
            default:break;
        }
        match_type_text.setText(typeHint);
        // Clears values saved on an earlier pass through this screen, so these keys hold only what
        // this visit saves.
        if (SharedPreUtil.contains(mContext, Constants.WIFIPASSWORD)){
            SharedPreUtil.remove(mContext, Constants.WIFIPASSWORD);
        }
        if (SharedPreUtil.contains(mContext, Constants.LOACTION)){
            SharedPreUtil.remove(mContext, Constants.LOACTION);
        }
    }
    public void setImageViewSize(ImageView iv) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = width;
        params.height = params.width*645 / 1080;
        iv.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eqment_adding:
                String password = eqment_add_password.getText().toString().trim();
                String location = eqment_add_name.getText().toString().trim();
                String wifiName = eqment_add_wifiname.getText().toString().trim();
                // A Wi-Fi name is required, and the user can type one when NetUtil finds none.
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtil.getInstance(mContext).show("请先连接WiFi");
                    return;
                } else if (Pattern.compile("[\u4e00-\u9fff]").matcher(password).find()) {
                    ToastUtil.getInstance(mContext).show("wifi密码不能包含中文字符");
                    return;
                } else{
                    // The password is saved before the location is checked, so a rejected location
                    // still leaves the new password stored.
                    SharedPreUtil.put(mContext, Constants.WIFIPASSWORD,password);
                    // In doubleMatch mode no location is asked for or saved.
                    if(!"doubleMatch".equals(doubleMatch)) {
                        if (TextUtils.isEmpty(location)) {
                            ToastUtil.getInstance(mContext).show("请输入安装位置");
                            return;
                        } else if (location.length() > 8) {
                            ToastUtil.getInstance(mContext).show(getResources().getString(R.string.smart_text_lenth));
                            return;
                        }
                        SharedPreUtil.put(mContext, Constants.LOACTION,location);
                    }
                }

                // Pairing only moves on after the user confirms. The negative button just closes
                // the dialog, keeping this screen and its input.
                Dialog noticedialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认设备已发出蓝光？")
                        .setPositiveButton("已有", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // This screen is not finished, so it stays under the next one and
                                // the back button returns here.
                                Intent intent = new Intent(EqmentAddWifiActivity.this,EqmentDispositionActivity.class);
                                intent.putExtra("doubleMatch", doubleMatch);
                                intent.putExtra("etype", etype);
                                startActivity(intent);
                            }
                        }).setNegativeButton("仍未", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                noticedialog.show();
                break;
        }
    }

    /**

     * 判断一个字符串中是否全是汉字

     *

     * @param str

     * @return true 汉字 false 不是汉字

     */

    public boolean checkChinese(String str) {

        // Anchored with ^ and $ and needing at least one character, so find() is true only when
        // the whole string is such characters; an empty string, or one that includes a Latin
        // letter, gives false.
        String regEx = "^[\u4e00-\u9fff]+$";

        Pattern pattern = Pattern.compile(regEx);

        Matcher matcher = pattern.matcher(str);

        return matcher.find();

    }

    @Override
    public void home() {
        // Hides the soft keyboard using the Wi-Fi name field's window token before the screen
        // closes.
        KeyboardUtil.closeKeybord(eqment_add_wifiname.getWindowToken(),mContext);
        finish();
    }
}
