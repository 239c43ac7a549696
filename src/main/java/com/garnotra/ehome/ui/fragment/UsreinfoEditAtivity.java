/*
 * Lets the user pick a gallery image as a new avatar, upload it, and then save a nickname along
 * with the uploaded image's address. Picking starts a gallery request; onActivityResult resolves
 * the file path and shows a rounded 180x180 preview. The upload button sends that file, and the
 * result comes back as an EventBus event tagged with this class's name. The event stores the
 * server's reply in userEdit. The finish button only acts once an upload has succeeded, and a
 * successful profile edit saves the avatar address locally and refreshes the user info.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.User_edit;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.io.File;

public class UsreinfoEditAtivity extends AbsActionbarActivity implements
		View.OnClickListener {

	private TextView tv_ok;
	TextView tv_pic;
	ImageView iv_pic;
	EditText et_name;
	ZDialong dd;

	/**
	 * Request code for the gallery pick; onActivityResult only handles results carrying this
	 * value.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Stays null until an image is picked, and the upload button refuses to send while it is.
	 */
	String picturePath = null;

	/**
	 * Set only by a successful upload event; the finish button and the edit-success handler both
	 * read its src.
	 */
	User_edit userEdit;

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.user_editinfo);
		setTitle("个人信息");
		setBackRes(R.drawable.actionbar_arrow_left);
		InitView();
	}

	private void InitView() {
		dd = ZDialong.getInstance(mContext);
		tv_pic = (TextView) findViewById(R.id.user_upload_pic);
		iv_pic = (ImageView) findViewById(R.id.user_edit_pic);
		tv_ok = (TextView) findViewById(R.id.user_edit_finish);
		et_name = (EditText) findViewById(R.id.user_edit_name);
		iv_pic.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_edit_pic:
			// Picking a new image resets the label to the upload prompt, because a previous
			// "upload succeeded" label no longer applies.
			tv_pic.setText("上传头像");
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
			break;
		case R.id.user_upload_pic:
			if (picturePath == null) {
				ToastUtil.show(mContext, "请先选择头像");
			} else {
				dd.show();
				// The second argument is the tag that the upload result events are matched against
				// in onEventMainThread.
				ServerClient.newInstance().UpLoad(new File(picturePath),
						"UsreinfoEditAtivity");
			}
			break;
		case R.id.user_edit_finish:
			String name = et_name.getText().toString();
			// With no successful upload yet, the finish button does nothing at all, not even a
			// toast.
			if (userEdit != null) {
				if (name == null || name.length() == 0) {
					ToastUtil.show(mContext, "请先输入昵称");
				} else {
					ServerClient.newInstance().EditUserinfo(name,
							userEdit.getSrc());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult",
				"*****************************************/" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Only the request code and non-null data are checked; resultCode is not.
		if (requestCode == RESULT_LOAD_IMAGE && data != null) {
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// The content URI is turned into a filesystem path by reading the MediaStore DATA
				// column of its first row, and that path is what gets uploaded.
				Cursor cursor = this.getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				Log.e("onActivityResult",
						"*****************************************/"
								+ picturePath);
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

				// The bitmap is scaled so its shorter side is 180 and then center-cropped. For
				// example, 1200x800 becomes 270x180 and is then cropped to 180x180 before
				// rounding.
				Bitmap newHead = ThumbnailUtils.extractThumbnail(bitmap, 180,
						180);
				iv_pic.setImageBitmap(BitmapUtil.toRound(newHead));
			}
		}
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("UsreinfoEditAtivity")) {
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(), "上传成功");
			tv_pic.setText("上传成功");
			userEdit = (User_edit) event.getData();
			Log.e("MSG_UPLOAD_TRUE",
					"*****************************************/"
							+ userEdit.getSrc());
		} else if (event.equals("UsreinfoEditAtivityfalse")) {
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(), event.getData()
					.toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.show(mContext.getApplicationContext(),
					getString(R.string.login_error));
		} else if (event.equals(Constants.MSG_EDITUSERINFO_TRUE)) {
			// This branch follows EditUserinfo, which only runs when userEdit is non-null, so src
			// comes from the last successful upload.
			SharedPreUtil.put(this, Constants.USER_FACES, userEdit.getSrc());
			ToastUtil.show(this, "修改成功");
			// Refetches the profile so other screens pick up the new name and avatar.
			ServerClient.newInstance().GetUserInfo();
		} else if (event.equals(Constants.MSG_EDITUSERINFO_FALSE)) {
			ToastUtil.show(mContext, event.getData().toString());
		}
	}

	@Override
	public void home() {
		finish();
	}

}
