/*
 * Opens the scanner only through the PermissionsDispatcher-generated
 * BradcodeActivityPermissionsDispatcher. Its WithCheck call runs toBarcodeActivity at once if
 * CAMERA is granted, otherwise it requests the permission. Along the way it may call
 * showRationalRequest, and on refusal it calls dealCameraDenied. The system's answer must come
 * back through onRequestPermissionsResult. The same check runs on entry and on each button press.
 */
package com.garnotra.ehome.ui.Activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.demo.CaptureActivity1;
import com.garnotra.ehome.utils.ToastUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 添加设备：取得相机权限后打开扫码页（CaptureActivity1，来源 DevicesAllFragment）。
 * 进入时即申请一次；被拒后留在本页，可点按钮再试。
 */
@RuntimePermissions
public class BradcodeActivity extends AbsActionbarActivity implements View.OnClickListener {

	/**
	 * click = true routes taps on this button to onClick below.
	 */
	@BindView(id = R.id.bradcode_scan, click = true)
	private Button bradcode_scan;

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_bradcode);
		setTitle(R.string.eqment_add_title);
		setBackRes(R.drawable.actionbar_arrow_left);
	}

	@Override
	protected void initData() {
		// First attempt on entry; if the user refuses, the screen stays open so the button can try
		// again.
		BradcodeActivityPermissionsDispatcher.toBarcodeActivityWithCheck(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bradcode_scan) {
			BradcodeActivityPermissionsDispatcher.toBarcodeActivityWithCheck(this);
		}
	}

	/**
	 * Kept package-private because the generated dispatcher calls it directly.
	 */
	@NeedsPermission(Manifest.permission.CAMERA)
	void toBarcodeActivity() {
		Intent intent = new Intent(this, CaptureActivity1.class);
		intent.putExtra("where", "DevicesAllFragment");
		startActivity(intent);
		// Finished after starting the scanner, so backing out of the scanner does not return to
		// this page.
		finish();
	}

	@OnShowRationale(Manifest.permission.CAMERA)
	void showRationalRequest(final PermissionRequest request) {
		// Not cancelable, so the pending request always ends in either proceed(), which asks the
		// system again, or cancel(), which leads to the denied callback.
		new AlertDialog.Builder(this)
				.setMessage(R.string.camera_permission_rationale)
				.setPositiveButton("允许", (dialog, which) -> request.proceed())
				.setNegativeButton("拒绝", (dialog, which) -> request.cancel())
				.setCancelable(false)
				.show();
	}

	@OnPermissionDenied(Manifest.permission.CAMERA)
	void dealCameraDenied() {
		ToastUtil.show(mContext, getString(R.string.camera_permission_denied));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forward, the grant result would never reach toBarcodeActivity or
		// dealCameraDenied.
		BradcodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void home() {
		finish();
	}
}
