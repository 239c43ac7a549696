/*
 * UserErweimaActivity shows a QR code holding the logged-in user's id and name as JSON, and lets
 * the user save it as an image. initData reads both values from shared preferences and hands the
 * JSON to QRCodeEncoder. The delegate stores the resulting bitmap in mBitmap and displays it. The
 * save button first ensures write permission, requesting it with code 1 if needed, and then savaQR
 * writes mBitmap through BitmapUtil and reports the result in a toast.
 */
package com.garnotra.ehome.ui.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.view.qrcode.core.BGAQRCodeUtil;
import com.garnotra.ehome.ui.view.zxing.QRCodeEncoder;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import org.json.JSONObject;

public class UserErweimaActivity extends AbsActionbarActivity implements View.OnClickListener {

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.dialog_add_family);
        setTitle(R.string.user_frimaly_erweima);
        setBackRes(R.drawable.actionbar_arrow_left);
    }

    private ImageView photo_erweima;
    private Button btn_erweima;

    @Override
    protected void initView() {
        photo_erweima = (ImageView) findViewById(R.id.user_frimaly_erweima);
        btn_erweima = (Button) findViewById(R.id.btn_erweima);
        btn_erweima.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            JSONObject json = new JSONObject();
            // The encoded text has the form {"uid":…,"puname":…}; a missing preference is stored
            // as an empty string.
            json.put("uid", SharedPreUtil.get(mContext, Constants.USER_ID, ""));
            json.put("puname", SharedPreUtil.get(mContext, Constants.USER_NAME, ""));
            // The size is given as 150 dp and converted to pixels by dp2px.
            QRCodeEncoder.encodeQRCode(json.toString(), BGAQRCodeUtil.dp2px(this, 150.0F), new QRCodeEncoder.Delegate() {
                @Override
                public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                    // mBitmap is set only here, on success; savaQR checks for null, so saving
                    // before success, or after a failure, reports that no QR code was found.
                    mBitmap = bitmap;
                    photo_erweima.setImageBitmap(mBitmap);
                }

                @Override
                public void onEncodeQRCodeFailure() {
                    Toast.makeText(UserErweimaActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_erweima:
                launchActivity();
                break;
        }
    }

    public void launchActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the case in onRequestPermissionsResult, which saves only
            // when the first grant result is PERMISSION_GRANTED.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            savaQR();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial or an empty result ends silently, with no toast.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savaQR();
                }
            }
            break;
            default:
                break;
        }
    }

    private void savaQR() {
        if (mBitmap != null) {
            // A null or empty file name from saveBitmap counts as failure; otherwise the toast
            // includes the returned name.
            String fileName = BitmapUtil.saveBitmap(mContext, mBitmap);
            if (TextUtils.isEmpty(fileName)) {
                ToastUtil.show(mContext, "保存二维码失败");
            } else {
                ToastUtil.show(mContext, "保存二维码至" + fileName);
            }
        } else {
            ToastUtil.show(mContext, "未发现二维码");
        }
    }

    Bitmap mBitmap = null;

    @Override
    public void home() {
        finish();
    }

}
