/*
 * First install step for a scanned device: it shows the barcode from shared preferences and, for
 * device types 2, 4, 5, 22 and 28, a matching picture and notice text. For types 4 and 5 the
 * install-guide row opens EqmentInstallGuideActivity; for 2, 22 and 28 that row is hidden. The
 * next button opens EqmentAddWifiActivity. Both target screens receive the same "etype" and
 * "doubleMatch" extras this screen was started with.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.SharedPreUtil;

public class EqmentAddOneActivity extends AbsActionbarActivity implements View.OnClickListener {
    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_eqment_install);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.eqment_manage);
        InitView();
        InitData();
    }

    private TextView   device_bardcode;
    private ImageView    iv_pic;
    private TextView   eqment_install_guide;
    private LinearLayout  ll_eqment_install_guide;
    private TextView eqment_add_next;
    private int etype;
    private TextView device_name;
    /**
     * Passed through unchanged from the incoming intent to whichever screen is opened next; it is
     * null when the extra is absent.
     */
    private String doubleMatch;


    private void InitView() {
        device_bardcode = (TextView) findViewById(R.id.device_bardcode);
        iv_pic = (ImageView) findViewById(R.id.install_type_pic);
        eqment_install_guide = (TextView) findViewById(R.id.eqment_install_guide);
        ll_eqment_install_guide = (LinearLayout) findViewById(R.id.ll_eqment_install_guide);
        eqment_add_next = (TextView) findViewById(R.id.btn_eqment_install_next);
        device_name = (TextView) findViewById(R.id.device_name);

        // Only the next button gets its listener here; the guide row gets one in InitData, and
        // only for types 4 and 5.
        eqment_add_next.setOnClickListener(this);
    }

    private void InitData() {
        String barcode = (String) SharedPreUtil.get(mContext, "bardcode", "");
        doubleMatch = getIntent().getStringExtra("doubleMatch");
        // Defaults to -1 when missing. Like any unsupported type, it falls to default, leaving the
        // picture, name text and guide row as the layout defines them, with the guide row not
        // clickable.
        etype = getIntent().getIntExtra("etype", -1);
        device_bardcode.setText("ID:" + barcode);
        switch (etype) {
            case 2:
                iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv_pic.setImageResource(R.drawable.device_chazuo_pic);
                device_name.setText(getResources().getString(R.string.device_install_notice3));
                ll_eqment_install_guide.setVisibility(View.GONE);
                break;
            case 4:
                iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_pic.setImageResource(R.drawable.install_menci_pic);
                device_name.setText(getResources().getString(R.string.device_install_notice));
                ll_eqment_install_guide.setOnClickListener(this);
                break;
            case 5:
                iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_pic.setImageResource(R.drawable.install_box_set1);
                device_name.setText(getResources().getString(R.string.device_install_notice1));
                ll_eqment_install_guide.setOnClickListener(this);
                break;
            case 22:
                iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_pic.setImageResource(R.drawable.install_ir_pic);
                device_name.setText(getResources().getString(R.string.device_install_notice2));
                ll_eqment_install_guide.setVisibility(View.GONE);
                break;
            case 28:
                iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_pic.setImageResource(R.drawable.install_ir_pic);
                device_name.setText(getResources().getString(R.string.device_install_notice4));
                ll_eqment_install_guide.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    /**
     * Uses the same 1080:645 sizing rule; for example, a 1440-pixel-wide screen gives
     * 1440*645/1080 = 860 pixels of height.
     */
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
    public void home() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eqment_install_next:
                startIntent(EqmentAddWifiActivity.class);
                break;
            case R.id.ll_eqment_install_guide:
                startIntent(EqmentInstallGuideActivity.class);
                break;
        }
    }
    /**
     * Both extras are forwarded so the next screen can keep choosing its behaviour by device type
     * and match mode; a null doubleMatch is forwarded as null.
     */
    private void startIntent(Class activityClass) {
        Intent intent = new Intent(this,activityClass);
        intent.putExtra("doubleMatch", doubleMatch);
        intent.putExtra("etype", etype);
        startActivity(intent);
    }
}
