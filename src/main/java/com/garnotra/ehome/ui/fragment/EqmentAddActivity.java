/*
 * Final step of adding a scanned device: it shows the device barcode, info text and a picture
 * chosen by the "etype" extra. It then lets the user pick a gateway box and sends an add request
 * to the server. Barcode and info come from shared preferences, while the box id and box serial
 * are set only by the box-selection dialog. The server reply arrives later as a NoticeEvent on the
 * main thread. Success opens MainActivity and posts a refresh event carrying the chosen box;
 * failure dismisses the loading dialog and shows a toast.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.adapter.BoxAdapter;
import com.garnotra.ehome.ui.inter.OnBoxListener;
import com.garnotra.ehome.ui.uitl.DialogUtils;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EqmentAddActivity extends AbsActionbarActivity implements View.OnClickListener {

    private Button btnAdd;
    private EditText etLocal;
    /**
     * Loading indicator shown while boxes are loaded and while the add request is in flight; each
     * of the three non-success event branches and onDestroy dismiss it.
     */
    ZDialong loadingDialog;
    private TextView eqment_add_info;
    private ImageView pic;
    private String eqment_info;
    private int etype;
    private LinearLayout selectBox;
    private TextView eqment_box_title;
    private TextView device_bardcode;
    private String barcode;
    /**
     * 盒子串号
     */
    private String boxnumber;
    /**
     * 盒子id
     */
    private int boxid;
    /**
     * Built fresh from the loaded box list on each box-selection tap; the confirm callback in
     * showDialog reads the user's choice from it.
     */
    private BoxAdapter boxAdapter;
    private Dialog dialog;
    private String title;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_eqment_install3);
        setTitle("设备管理");
        setBackRes(R.drawable.actionbar_arrow_left);
        // Views must be looked up in InitView before InitData writes text and images into them, so
        // these two calls cannot swap places.
        InitView();
        InitData();
    }

    private void InitView() {
        loadingDialog = ZDialong.getInstance(mContext);
        etLocal = (EditText) findViewById(R.id.eqment_add_location);
        btnAdd = (Button) findViewById(R.id.eqment_add);
        pic = (ImageView) findViewById(R.id.install_setting_pic);
        eqment_add_info = (TextView) findViewById(R.id.eqment_add_info);
        selectBox = (LinearLayout) findViewById(R.id.eqment_select_box);
        eqment_box_title = (TextView) findViewById(R.id.eqment_box_title);
        device_bardcode = (TextView) findViewById(R.id.device_bardcode);
        selectBox.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Plain dialog with its title bar removed; the feature must be requested before the
        // dialog's content is set.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void InitData() {
        // Values are read from shared preferences under "bardcode" and "eqment_info"; a missing
        // key yields an empty string, so the ID line then shows just "ID:".
        barcode = SharedPreUtil.get(mContext, "bardcode", "").toString();
        eqment_info = SharedPreUtil.get(mContext, "eqment_info", "").toString();
        // Defaults to -1 when the extra is missing, which matches no case below and leaves the
        // picture as the layout defines it.
        etype = getIntent().getIntExtra("etype", -1);
        eqment_add_info.setText(eqment_info);
        Log.e("eqment_info===============================>>" + eqment_info);
        Log.e("bardcode===============================>>" + barcode);
        Log.e("etype===============================>>" + etype);
        device_bardcode.setText("ID:" + barcode);
        // Each supported device type gets its own install picture. Some types use FIT_CENTER to
        // show the whole image, and the rest use CENTER_CROP to fill the view.
        switch (etype)
        {
            case 1:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_swicth_pic);
                break;
            case 2:
                pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pic.setImageResource(R.drawable.device_chazuo_pic);
                break;
            case 3:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_curtain_set);
                break;
            case 7:
                pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pic.setImageResource(R.drawable.smart_type_kongtiao);
                break;
            case 9:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_mubu_icon);
                break;
            case 11:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_kaichuangqi_pic);
                break;
            case 13:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_toushiji_pic);
                break;
            case 14:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_shengjiaji_pic);
                break;
            case 15:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_taps_icon);
                break;
            case 19:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_lock_set);
                break;
            case 23:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_sanjianhongwai);
                break;
            case 24:
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setImageResource(R.drawable.install_ranqibaojingqi_pic);
                break;
            case 25:
                pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pic.setImageResource(R.drawable.install_sos_pic);
                break;
            case 31:
                pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pic.setImageResource(R.drawable.install_xifan_pic);
                break;
        }
    }

    /**
     * Sizes the view to the full screen width with a 1080:645 aspect. For example, a
     * 720-pixel-wide screen gives 720*645/1080 = 430 pixels of height, and integer division drops
     * any fraction.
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
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Handles server replies on the UI thread. On success the loading dialog is left showing;
     * onDestroy dismisses it once ToDeviceAllFragment finishes this screen.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals(Constants.MSG_ADDNEWEQMT_TRUE)) {
            //去设备列表页
            CreateFileParams createFileParams = new CreateFileParams(boxid, boxnumber, 0, null);
            Log.i("testq", "盒子串号："+boxnumber);
            ToDeviceAllFragment(createFileParams);
        } else if (event.equals(Constants.MSG_ADDNEWEQMT_FALSE)) {
            loadingDialog.dismiss();
            ToastUtil.show(mContext, event.getData().toString());
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            loadingDialog.dismiss();
            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
        } else if (event.equals("EqmentAddActivityfalse")) {
            loadingDialog.dismiss();
            ToastUtil.show(mContext, event.getData().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity window, including after the
        // success path finishes the screen.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eqment_select_box://选择盒子
                // Shown before the asynchronous box query; the callback cancels it whatever the
                // result.
                loadingDialog.show();
                DbUtil.asyncBoxNew(new OnBoxListener() {
                    @Override
                    public void result(List<BoxIRModel> boxes) {
                        loadingDialog.cancel();
                        // A new adapter is made on each tap, so repeated taps do not add the same
                        // boxes to one list twice.
                        boxAdapter = new BoxAdapter(mContext);
                        boxAdapter.addAll(boxes);
                        // With no boxes there is nothing to attach the device to, so only a toast
                        // appears and the selection dialog is not opened.
                        if (boxes==null||boxes.size()==0){
                            ToastUtil.getInstance(mContext).show("没有盒子,无法添加设备");
                        }else {
                            showDialog();
                        }

                    }
                });

                break;
            case R.id.eqment_add:
                // The text is trimmed, so a location made only of spaces counts as empty.
                String etLocaltext = etLocal.getText().toString().trim();

                if (TextUtils.isEmpty(etLocaltext)) {
                    ToastUtil.getInstance(mContext).show("请先输入安装位置");
                } else if (etLocaltext.length() > 8) {
                    ToastUtil.getInstance(mContext).show(getResources().getString(R.string.smart_text_lenth));
                } else if (boxid == 0 || TextUtils.isEmpty(boxnumber)) {
                    ToastUtil.getInstance(mContext).show("请先选择网关");
                } else {
                    // Refuses the add when the chosen box already holds its maximum number of
                    // devices, which the message gives as 200.
                    if (DbUtil.isGreaterThanMaxBox(boxnumber)) {
                        ToastUtil.getInstance(mContext).show("盒子所属设备超过200个");
                    } else {
                        // With an empty barcode, no request is sent and no message appears;
                        // otherwise the loading dialog is shown right after the request starts.
                        if (!TextUtils.isEmpty(barcode))
                        {
                            ServerClient.newInstance().ADDNEWEQMT(barcode, boxid, boxnumber, "", etLocaltext,0);
                            loadingDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    private void showDialog() {
        DialogUtils.getInstance().showBoxDialog(mContext,boxAdapter, new DialogUtils.UCallback() {

            @Override
            public void cancel(Dialog dialog, View btn) {
                dialog.dismiss();
            }

            @Override
            public void commit(Dialog dialog, View btn) {
                if (boxAdapter != null) {

                    // An eqmentid of -1 means nothing was picked, and the box fields then keep
                    // their earlier values.
                    if (boxAdapter.eqmentid != -1) {
                        boxid = (Integer) SharedPreUtil.get(mContext, "boxId", 0 );
                        // The serial comes from the "boxNum" preference. The id read from "boxId"
                        // just above is replaced on the next line by the adapter's eqmentid, so
                        // the final box id is the adapter's choice.
                        boxnumber = (String) SharedPreUtil.get(mContext, "boxNum", "");
                        Log.e("-------"+boxnumber);
                        boxid = boxAdapter.eqmentid;
                        title = boxAdapter.title;
                        // Shows the chosen box name in the selection row.
                        eqment_box_title.setText(title);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void dismiss(Dialog dialog, View btn) {

            }
        });
    }
    @Override
    public void home() {
        finish();
    }
    private void ToDeviceAllFragment(CreateFileParams createFileParams) {
        Constants.isIndex=1;
        Intent intent=new Intent(mContext,MainActivity.class);
        startActivity(intent);
        // The refresh event is posted after MainActivity is started and before this screen
        // finishes, carrying the selected box to the device list.
        EventBus.getDefault().post(new NoticeEvent("DevicesAllFragmentREFRESHDATA", createFileParams));
        finish();
    }
}
