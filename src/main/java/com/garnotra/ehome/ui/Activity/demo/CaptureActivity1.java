/*
 * Scans QR codes from the camera or from a picture picked in the gallery, and routes the decoded
 * text according to the "where" extra of the launching intent. For "UserInfo_userManageFragment"
 * the raw text is posted on EventBus and the screen closes. For "DevicesAllFragment" the text is
 * split into semicolon-separated key:value fields, and the BarCode value is sent to
 * ServerClient.GetEqmByCode. The reply arrives later as a NoticeEvent in onEventMainThread, which
 * saves the scan values to shared preferences and opens an add-device screen chosen by the
 * returned type and etype. Both routes share the lookupPending flag, so scans arriving after one
 * has been accepted are dropped.
 */
package com.garnotra.ehome.ui.Activity.demo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.BardcodeTrue;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.fragment.EqmentAddActivity;
import com.garnotra.ehome.ui.fragment.EqmentAddOneActivity;
import com.garnotra.ehome.ui.view.qrcode.core.QRCodeView;
import com.garnotra.ehome.ui.view.zbar.ZBarView;
import com.garnotra.ehome.ui.view.zxing.QRCodeDecoder;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureActivity1 extends AbsActionbarActivity implements QRCodeView.Delegate,
		View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the result of the gallery pick
	 * started in onClick.
	 */
	private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
	private ZBarView mQRCodeView;
	private BardcodeTrue bardcodeTrue;
	/**
	 * Filled from the SN and TYPE fields of an accepted scan; SN is later stored under
	 * "eqmnumber".
	 */
	String SN = "", Type = "";

	/**
	 * bardcode holds the BarCode field of the last accepted scan, and eqment_info is built from SN
	 * and Type, for example "SN:123  Type:C". Both are saved only after the server confirms the
	 * code.
	 */
	String bardcode = "", eqment_info = "";

	private Button create_bt;
	/**
	 * Names the screen that opened this one. The launching intent must carry extras containing
	 * "where", because onResultHandler calls equals on this value.
	 */
	String isWhere;
	/**
	 * Set once a result has been posted or sent to the server. The camera keeps spotting after
	 * each hit, so while this is true later results are ignored.
	 */
	private boolean lookupPending = false;

	@Override
	protected void initView() {
		super.initView();
		mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
		// The view reports decoded text and camera errors back through the Delegate methods at the
		// end of this class.
		mQRCodeView.setDelegate(this);
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_capture);
	}

	@Override
	protected void getIntentInfo() {
		isWhere = getIntent().getExtras().getString("where");
	}

	@Override
	public void home() {
		super.home();
		finish();

	}

	@Override
	protected void initData() {
		isWhere = getIntent().getExtras().getString("where");
		create_bt = (Button) findViewById(R.id.c_button);
		create_bt.setOnClickListener(this);
		setTitle("二维码扫描");

		setBackRes(R.drawable.actionbar_arrow_left);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left_back:
		case R.id.iv_left_back:
			finish();
			break;
		case R.id.c_button:
			Log.i("testq", "选择图片二维码");
			// Opens the system image picker. Its answer comes back in onActivityResult under
			// REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan rectangle is shown again on every return, including cancelled picks.
		mQRCodeView.showScanRect();

		if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY && resultCode == RESULT_OK && data != null) {

			// Resolves the picked URI to a file path through the MediaStore DATA column. If that
			// column is null, or the query throws (for example on a null cursor), the URI's own
			// path component is used instead.
			String picturePath = "";
			Cursor c = null;
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumn[0]);
				picturePath = c.getString(columnIndex);
				c.close();
				if (picturePath == null) {
					picturePath = data.getData().getPath();
				}
			} catch (Exception e) {
				if (c != null) {
					c.close();
				}
				picturePath = data.getData().getPath();
			}

			// When the resolved path is not an existing file, nothing is decoded and no message is
			// shown.
			if (new File(picturePath).exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

				QRCodeDecoder.decodeQRCode(bitmap, new QRCodeDecoder.Delegate() {
					@Override
					public void onDecodeQRCodeSuccess(String result) {
						Toast.makeText(CaptureActivity1.this, result, Toast.LENGTH_SHORT).show();
						// Gallery results go through the same routing as camera results, so
						// lookupPending applies to them too.
						onResultHandler(result);
					}

					@Override
					public void onDecodeQRCodeFailure() {
						Toast.makeText(CaptureActivity1.this, "未发现二维码", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * 扫码结果处理
	 * 
	 * 
	 * @param resultString
	 */
	public void onResultHandler(final String resultString) {

		// The two checks are independent. A "where" value matching neither name makes the result
		// do nothing.
		if (isWhere.equals("UserInfo_userManageFragment") && !lookupPending) {
			lookupPending = true;
			// The raw text is posted without parsing, and the screen closes right away.
			EventBus.getDefault().post(new NoticeEvent("UserInfo_userManageFragment", resultString));
			finish();
		}

		if (isWhere.equals("DevicesAllFragment")) {// 从设备一览列表页面进入
			handleResultFromDevicesAllFragment(resultString);
		}

	}

	public void handleResultFromDevicesAllFragment(final String resultString) {
		if (lookupPending) {
			return;
		}
		Log.e("----获取数据返回:"+resultString);
		// If the BarCode field is missing or empty, a toast is shown and lookupPending stays
		// false, so the next scan is still handled.
		bardcode = cutOutString(resultString, "BarCode");
		if (TextUtils.isEmpty(bardcode)) {
			ToastUtil.show(CaptureActivity1.this, "请扫描正确的设备二维码");
		} else {
			SN = cutOutString(resultString, "SN");
			Type = cutOutString(resultString, "TYPE");
			eqment_info = "SN:" + SN + "  Type:" + Type;
			// Set before the request so that scans made while the reply is pending cannot start a
			// second lookup.
			lookupPending = true;
			// The answer is delivered asynchronously as a NoticeEvent and handled in
			// onEventMainThread.
			ServerClient.newInstance().GetEqmByCode(bardcode);
		}
	}

	/**
	 * 从二维码扫描返回的结果，截取 我们所需要的的各个数值，根据字符串 key 进行取决，返回 该字符串 对应的值
	 * 
	 * @param scanText
	 *            ：二维码扫描 返回的字符串
	 * @param key
	 *            ：SN , TYPE , PWD , BarCode 等等开头 的内容，
	 *            传 SN， 返回SN 对应的数字
	 * 
	 * @return 相关字符串的值：比如获取SN 就返回 12345，获取Type==C时，返回的就是C
	 */
	private String cutOutString(String scanText, String key) {
		StringTokenizer tokenizer;

		// Whitespace is stripped first, then the text is split on ";". The first token that starts
		// with key is split on ":", and the first piece that differs from key (case-insensitively)
		// is returned. For example, "SN: 123; TYPE:C" becomes "SN:123;TYPE:C", and key "SN" yields
		// "123". If no token matches, or a matching token has no value, the result is "".
		tokenizer = new StringTokenizer(parseToNeatString(scanText), ";");
		while (tokenizer.hasMoreTokens()) {
			String qrtext = tokenizer.nextToken().trim();

			if (qrtext.startsWith(key)) {
				StringTokenizer tokenizer1;
				tokenizer1 = new StringTokenizer(qrtext, ":");
				while (tokenizer1.hasMoreTokens()) {
					String qrtext1 = tokenizer1.nextToken().trim();

					// 跳过键名本身，返回其后的第一个值
					if (!qrtext1.toLowerCase().equals(key.toLowerCase())) {
						System.out.println("---------------" + key + "  :   " + qrtext1);
						return qrtext1;
					}

				}
			}

		}
		return "";
	}

	public String parseToNeatString(String str) {
		String dest = "";
		if (str != null) {
			// The empty matches of \s* replace nothing, so the net effect removes every whitespace
			// character, including spaces inside values; "SN : 12 34" becomes "SN:1234". A null
			// input gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	public void onEventMainThread(NoticeEvent event) {
		// Three lookup outcomes are handled and any other event is ignored. Every handled outcome
		// ends by closing this screen.
		if (event.equals(Constants.MSG_GETEQMBYCODE_TRUE)) {
			bardcodeTrue = (BardcodeTrue) event.getData();
			if (null != bardcodeTrue) {
				Log.e("----------getEtype" + bardcodeTrue.toString());
				// SN, eqment_info and bardcode come from the scan handled in
				// handleResultFromDevicesAllFragment, so this branch relies on that scan having
				// run first.
				SharedPreUtil.put(CaptureActivity1.this, "etype", bardcodeTrue.getEtype());
				SharedPreUtil.put(CaptureActivity1.this, "eqmnumber", SN);
				SharedPreUtil.put(CaptureActivity1.this, "eqment_info", eqment_info);
				SharedPreUtil.put(CaptureActivity1.this, "bardcode", bardcode);
				// Type "TC" with etype 2, or any etype of 4, 5 or 22, opens EqmentAddOneActivity,
				// and everything else opens EqmentAddActivity. For example, type "TC" with etype 3
				// goes to EqmentAddActivity. Each screen receives etype as an extra.
				if ("TC".equals(bardcodeTrue.getType()) && bardcodeTrue.getEtype() == 2) {
					Intent intent = new Intent(CaptureActivity1.this, EqmentAddOneActivity.class);
					intent.putExtra("etype", bardcodeTrue.getEtype());
					startActivity(intent);
					finish();
					return;
				} else if ((bardcodeTrue.getEtype() == 4) || (bardcodeTrue.getEtype() == 5)
						|| bardcodeTrue.getEtype() == 22) {
					Intent intent = new Intent(CaptureActivity1.this, EqmentAddOneActivity.class);
					intent.putExtra("etype", bardcodeTrue.getEtype());
					startActivity(intent);
				} else {
					Intent intent = new Intent(CaptureActivity1.this, EqmentAddActivity.class);
					intent.putExtra("etype", bardcodeTrue.getEtype());
					startActivity(intent);
				}
				finish();
			}
			// Also reached when the event carries no data, so the screen closes without opening an
			// add screen.
			finish();
		} else if (event.equals(Constants.MSG_GETEQMBYCODE_FALSE)) {
			// The failure event's data is shown as the message text.
			ToastUtil.show(getApplicationContext(), event.getData().toString());
			finish();
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			finish();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The camera runs only between onStart and onStop, so it is released whenever the screen
		// is hidden.
		mQRCodeView.startCamera();
		mQRCodeView.startSpot();

	}

	@Override
	protected void onStop() {
		mQRCodeView.startSpot();
		mQRCodeView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The scanner view releases its resources before the activity itself is torn down.
		mQRCodeView.onDestroy();
		super.onDestroy();
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 200 milliseconds as feedback on a hit; this needs the VIBRATE permission.
		vibrator.vibrate(200);
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		Log.i("二维码扫描结果", "result:" + result);
		vibrate();
		// Spotting is restarted so scanning continues; any further hits are filtered by
		// lookupPending.
		mQRCodeView.startSpot();
		onResultHandler(result);
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		ToastUtil.show(this, "打开相机出错");
	}
}
