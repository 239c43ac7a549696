/*
 * Screen for creating or editing a scene mode from a cover image, a name and a selection of
 * devices with their states. When mid is -1 it loads the device list through a tagged NoticeEvent.
 * Otherwise it zips the device list with the saved mode details, preselects the matching devices
 * and snapshots that selection as JSON. Confirming validates the input and, for a new mode or a
 * detected change, passes the selection, name, cover URL and mid on to
 * HomeModeAddDragListActivity. Server replies for the list, the image upload and the mode add
 * arrive in onEventMainThread, which also closes the shared progress dialog dd.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garnotra.ehome.R;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.data.ModeId;
import com.garnotra.ehome.data.Mode_add;
import com.garnotra.ehome.data.User_edit;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.EqmentsAdapter;
import com.garnotra.ehome.ui.uitl.CameraAndPictrueCreate;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
import com.garnotra.ehome.ui.view.SelectImagePopupWindow;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class HomeModeAddActivity2 extends AbsActionbarActivity implements
		View.OnClickListener {
	EditText etTitle;
	private ImageView adapter_item_tag_key;
	private ImageView home_mode_add_pic;
	EqmentsAdapter eqmentsAdapter;
	private ListView listControl;
	private List<Mode_add> eqmentsList;
	private BitmapUtils bitmapUtils;
	// 设置背景图片跳转回传值
	public String img;
	/**
	 * Used as the action bar title; title1 holds the original mode name, which is put into the
	 * edit field and later compared with its text to detect a rename.
	 */
	public String title;
	public String title1;
	/**
	 * -1 when the intent has no "mid" extra, meaning a new mode; any other value is the id of the
	 * mode being edited and switches the button text, the data load and the confirm path.
	 */
	public int mid;
	public static final int GET_BITMAP_FROM_CAMERA = 100;
	public static final int GET_BITMAP_FROM_PICTRUE = 200;
	Button btn_ok;// 确认按钮
	ZDialong dd;
	/**
	 * Current cover URL: it starts equal to img and is replaced only when an upload returns a
	 * non-empty src, so a difference from img means the cover was changed.
	 */
	public String imgUrlfromintenet;
	/**
	 * Gson snapshot of the preselected devices, taken in createObject; it stays empty for a new
	 * mode, where it is never compared.
	 */
	public String jsonstart="";

	@Override
	public void home() {
		super.home();
		finish();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_home_mode_add);
		setBackRes(R.drawable.actionbar_arrow_left);
		// InitView must run first because InitData reads mid and shows dd, and both are set there.
		InitView();
		InitData();
	}

	private void InitView() {
		title = this.getIntent().getStringExtra("title");
		System.out.println("--------------title:" + title);
		title1 = this.getIntent().getStringExtra("title1");
		setTitle(title);
		img = this.getIntent().getStringExtra("image");
		imgUrlfromintenet = img;
		mid = this.getIntent().getIntExtra("mid", -1);
		
		
		
		dd = ZDialong.getInstance(mContext);

		home_mode_add_pic = (ImageView) this
				.findViewById(R.id.home_mode_add_pic);
		home_mode_add_pic.setOnClickListener(this);

		adapter_item_tag_key = (ImageView) this
				.findViewById(R.id.adapter_item_tag_key);
		btn_ok = (Button) this.findViewById(R.id.mode_add_ok);
		btn_ok.setOnClickListener(this);

		etTitle = (EditText) this.findViewById(R.id.mode_edit_name);
		listControl = (ListView) this.findViewById(R.id.mode_add_control_list);

		bitmapUtils = new BitmapUtils(mContext);

		eqmentsAdapter = new EqmentsAdapter(mContext);
		listControl.setAdapter(eqmentsAdapter);

		// The preview is made visible only when a cover came with the intent; a later upload loads
		// into the same view without changing its visibility.
		if (!TextUtils.isEmpty(img)) {
			adapter_item_tag_key.setVisibility(View.VISIBLE);
			bitmapUtils.display(adapter_item_tag_key, img);
		}

		etTitle.setText(title1);

		if (mid != -1) {
			btn_ok.setText(getResources().getString(
					R.string.home_mode_update_ok));
		}
	}

	private void InitData() {



		// New mode: the list comes back later as a NoticeEvent carrying this tag and is handled in
		// onEventMainThread.
		if (mid == -1) {
			ServerClient.newInstance().GetEqmentList(
					"HomeModeAddActivity2GetEqmentList", false);
		} else {

			// Editing needs both replies; zip pairs them, and if either one reports failure the
			// combined value passed on is null.
			Observable.zip(
					ServerClient.newInstance().GetEqmentList1(),
					ServerClient.newInstance().getModeDetail1(mid),
					new Func2<AbsT<List<Eqment>>, AbsT<List<ModeDetail>>, List<Eqment>>() {
						@Override
						public List<Eqment> call(
								AbsT<List<Eqment>> listAbsT,
								AbsT<List<ModeDetail>> modeDetailAbsT) {
							if (listAbsT.isSuccess() && modeDetailAbsT.isSuccess()) {
								return createObject(listAbsT.data, modeDetailAbsT.data);
							} else {
								return null;
							}
						}

					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<List<Eqment>>() {
						@Override
						public void call(List<Eqment> eqments) {
							dd.dismiss();
							showEqmentList(eqments);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							dd.dismiss();
							ToastUtil.getInstance(mContext).show(
									getString(R.string.login_error));
							
						}
					});
		}
		// Shown after either request starts; it is dismissed by the zip subscriber or by the event
		// handler.
		dd.show();
	}
	/**
	 * Marks each device that matches a saved detail by number, type, channel and port type: it
	 * copies the saved status, checks the device and adds it to the adapter's selection, so a
	 * device matching two details is added twice. It then stores the selection as JSON in
	 * jsonstart, the baseline that addMode1 compares against, and returns the same list it was
	 * given.
	 */
	public List<Eqment> createObject(List<Eqment> eqments,
			List<ModeDetail> modeDetails) {
		for (Eqment eqment : eqments) {
			for (ModeDetail modeDetail : modeDetails) {
				if (eqment.getEqmentnumber().equals(
						modeDetail.getEqmnumber())
						&& eqment.getEtype() == modeDetail.getEtype()
						&& eqment.getChannel() == modeDetail.getChannel()
						&& eqment.getPortType().equals(
								modeDetail.getPortType())) {
					System.out.println("-----------------eqments:"
							+ eqment.getTitle());



					eqment.setStatus(modeDetail.getStatus());
					eqment.setImageIsChecked(true);
					DeviceTypeUtil.DeviceKongzhi1(eqment);
					if (eqmentsAdapter != null) {
						eqmentsAdapter.selectList.add(eqment);
					}
				}
			}
		}
		Gson gson = new Gson();
		jsonstart = gson.toJson(eqmentsAdapter.selectList);

		return eqments;
	}

	/**
	 * 展示设备列表信息（KB、KK 各只保留第一个，不显示 UB）
	 */
	private void showEqmentList(List<Eqment> eqments) {
		try {
			Log.e("**********************************eqments****："
					+ eqments.size());
			if (null == eqments || eqments.size() <= 0) {
				return;
			}
			List<Eqment> listDeal = new ArrayList<>();
			int KBCount = 0;
			int KKCount = 0;
			// Example: port types KB, KB, UB, X, KK become KB, X, KK, and the kept devices stay in
			// their original order.
			for (Eqment eqment : eqments) {
				switch (eqment.getPortType()) {
					case "KB":
						KBCount++;
						if (KBCount == 1) {
							listDeal.add(eqment);
						}
						break;
					case "KK":
						KKCount++;
						if (KKCount == 1) {
							listDeal.add(eqment);
						}
						break;
					case "UB":
						break;
					default:
						listDeal.add(eqment);
						break;
				}
			}
			// The caller's list is rewritten in place, so the list produced by createObject also
			// ends up filtered.
			eqments.clear();
			eqments.addAll(listDeal);
			if (null != eqmentsAdapter) {
				eqmentsAdapter.addAll(eqments);
				eqmentsAdapter.notifyDataSetChanged();
			} else {
				eqmentsAdapter = new EqmentsAdapter(mContext);
				eqmentsAdapter.addAll(eqments);
				listControl.setAdapter(eqmentsAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Picking a cover goes through mOnHanlderResultCallback, which uploads the first chosen
		// photo.
		case R.id.home_mode_add_pic:
			SelectImagePopupWindow selectImagePopupWindow = new SelectImagePopupWindow(
					this, mOnHanlderResultCallback);
			selectImagePopupWindow.show(new TextView(mContext));

			break;
		case R.id.mode_add_ok:
			// Confirming uses addMode1, which passes the data on to the drag list screen and does
			// not save anything here.
			addMode1();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other result codes, such as a cancelled pick, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_BITMAP_FROM_CAMERA:
				// The camera path reads the photo from CameraAndPictrueCreate.imgFile, so that
				// static must already point at the captured file.
				try {
					UpdataPictrue(CameraAndPictrueCreate.rotateByExif(mContext,
							CameraAndPictrueCreate.imgFile.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_BITMAP_FROM_PICTRUE:
				File file = CameraAndPictrueCreate
						.getPictruePath(this, data.getData());
				UpdataPictrue(file);
				break;
			}
		}
	}

	public void UpdataPictrue(File file) {
	}

	/**
	 * Uploads a scaled copy of the image; the resulting URL arrives as the
	 * HomeModeAddActivityUpLode event, whose handler dismisses the dialog shown here.
	 */
	public void UpdataPictrue(String file) {
		ServerClient.newInstance().UpLoad(BitmapUtil.scal(file), "HomeModeAddActivityUpLode");

		dd.show();
	}

	private void addMode() {
		if (TextUtils.isEmpty(imgUrlfromintenet)) {
			ToastUtil.getInstance(mContext).show("请先设置封面图片");
			return;
		} else if (TextUtils.isEmpty(etTitle.getText().toString())) {
			ToastUtil.getInstance(mContext).show("情景模式名称不能为空");
			return;
		}
		eqmentsList = new ArrayList<Mode_add>();
		for (int i = 0; i < eqmentsAdapter.selectList.size(); i++) {
			Eqment eqment = eqmentsAdapter.selectList.get(i);
			Log.e("---------选择的设备：" + eqment.getTitle() + "   设备类型:"
					+ eqment.getEtype() + " 设备开关的状态:" + eqment.getStatus());
			Mode_add mode_add = new Mode_add();
			mode_add.setEqment_id(eqment.getEqmentid());
			mode_add.setStatus(eqment.getStatus());
			mode_add.setDelay(i);
			eqmentsList.add(mode_add);
		}
		if (eqmentsList.size() == 0) {
			ToastUtil.getInstance(mContext).show("请先选择设备");
			return;
		}
		btn_ok.setEnabled(false);
		// 设备更改	

		//如果为更新
		if (mid != -1) {
			boolean isupdate = false;
			if (!(img.equals((imgUrlfromintenet)))) {
				isupdate = true;
				img = imgUrlfromintenet;
			}
			String textTitle = etTitle.getText().toString();
			if (!title1.equals(textTitle)) {
				isupdate = true;
				img = imgUrlfromintenet;
			}

			Gson gson = new Gson();
			String selectionJson = gson.toJson(eqmentsAdapter.selectList);
			if (!selectionJson.equals(jsonstart)) {
				isupdate = true;
			}


			//没有做任何更改
			if (!isupdate) {
				ToastUtil.getInstance(mContext).show("您未作更改");
				btn_ok.setEnabled(true);

			} else {
				//做了更改-》先删除再重新添加
				String strJson = gson.toJson(eqmentsList);
				ServerClient.newInstance().DeleMode1(mid).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.filter(abs -> abs.isSuccess())
						.subscribe(abs -> Log.i("testq", "删除情景模式id：" + mid), throwable -> Log.i("testq", "情景模式删除失败"), () -> {
							ServerClient.newInstance().AddMode1(textTitle,
									img, strJson, eqmentsAdapter.selectList).
									subscribeOn(Schedulers.io()).
									observeOn(AndroidSchedulers.mainThread()).
									filter(abs -> abs.isSuccess()).
									map(HomeModeAddActivity2::toModeId).
									subscribe(HomeModeAddActivity2::logModeAdded
											, this::onModeUpdateError
											, this::addSuccess);
						});




			}


			//普通新建
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Log.e("--------------------------选择的设备数量："
							+ eqmentsList.size());
					Gson gson = new Gson();
					String strJson = gson.toJson(eqmentsList);
					Log.e("--------------------------生成josn：" + strJson);
					dd.show();

					Log.i("testq", "添加情景模式_" + img);
					ServerClient.newInstance().AddMode(etTitle.getText().toString(),
							imgUrlfromintenet, strJson, eqmentsAdapter.selectList);
				}
			}, 1000);




		}
	}

	static ModeId toModeId(AbsT abs) {
		return (ModeId) abs.data;
	}

	static void logModeAdded(ModeId modeId) {
		Log.i("testq", "添加情景模式" + modeId.getModeid());
	}

	final void onModeUpdateError(Throwable t) {
		Log.d("testq", "情景模式更改：" + t.getLocalizedMessage());
		ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
	}

	/**
	 * Validates the cover and the name, then either reports that nothing changed or opens
	 * HomeModeAddDragListActivity with the selection as JSON, the name, the cover URL and mid;
	 * nothing is sent to the server here.
	 */
	private void addMode1() {
		if (TextUtils.isEmpty(imgUrlfromintenet)) {
			ToastUtil.getInstance(mContext).show("请先设置封面图片");
			return;
		} else if (TextUtils.isEmpty(etTitle.getText().toString())) {
			ToastUtil.getInstance(mContext).show("情景模式名称不能为空");
			return;
		}
		// Each entry gets its position as its delay, so the third selected device gets 2, but in
		// this method the list serves only to reject an empty selection.
		eqmentsList = new ArrayList<Mode_add>();
		for (int i = 0; i < eqmentsAdapter.selectList.size(); i++) {
			Eqment eqment = eqmentsAdapter.selectList.get(i);
			Log.e("---------选择的设备：" + eqment.getTitle() + "   设备类型:"
					+ eqment.getEtype() + " 设备开关的状态:" + eqment.getStatus());
			Mode_add mode_add = new Mode_add();
			mode_add.setEqment_id(eqment.getEqmentid());
			mode_add.setStatus(eqment.getStatus());
			mode_add.setDelay(i);
			eqmentsList.add(mode_add);
		}
		if (eqmentsList.size() == 0) {
			ToastUtil.getInstance(mContext).show("请先选择设备");
			return;
		}

		String textTitle = etTitle.getText().toString();
		// 设备更改	

		//情景模式编辑
		if (mid != -1) {
			// An edit counts as a change if the cover URL, the name or the serialized selection
			// differs from what was loaded; any one of them is enough.
			boolean isupdate = false;
			if (!(img.equals((imgUrlfromintenet)))) {
				isupdate = true;
				img = imgUrlfromintenet;
			}

			if (!title1.equals(textTitle)) {
				isupdate = true;
				img = imgUrlfromintenet;
			}

			Gson gson = new Gson();
			String selectionJson = gson.toJson(eqmentsAdapter.selectList);
			// Because Gson strings are compared, the same devices in a different order also count
			// as a change.
			if (!selectionJson.equals(jsonstart)) {
				isupdate = true;
			}


			//没有做任何更改
			if (!isupdate) {
				ToastUtil.getInstance(mContext).show("您未作更改");
			} else {
				Intent in = new Intent(HomeModeAddActivity2.this, HomeModeAddDragListActivity.class);
				in.putExtra("HomeModeAddActivity_eqment", new Gson().toJson(eqmentsAdapter.selectList));
				in.putExtra("HomeModeAddActivity_etTitle", textTitle);
				// Whenever a change is found, img equals imgUrlfromintenet here, because a
				// differing cover was copied over above.
				in.putExtra("HomeModeAddActivity_imgUrlfromintenet", img);
				in.putExtra("mid", mid);
				startActivity(in);

			}


			//普通新建
		} else {

			// A new mode skips change detection and always passes mid as -1.
			Intent in = new Intent(HomeModeAddActivity2.this, HomeModeAddDragListActivity.class);
			in.putExtra("HomeModeAddActivity_eqment", new Gson().toJson(eqmentsAdapter.selectList));
			in.putExtra("HomeModeAddActivity_etTitle", textTitle);
			in.putExtra("HomeModeAddActivity_imgUrlfromintenet", imgUrlfromintenet);
			in.putExtra("mid", mid);
			startActivity(in);


		}
	}

	/**
	 * 选择本地图片回调
	 */
	private final GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		// Every request code is handled the same way: only the first photo of the result is
		// uploaded, and failures are ignored.
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			switch (reqeustCode) {
			default:
				Log.i("testq",
						"上传图片文件:" + resultList.get(0).getPhotoPath());
				UpdataPictrue(resultList.get(0).getPhotoPath());
				break;
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * Dispatches on the event's tag. The final dismiss runs after every branch that does not
	 * return early, and the early returns dismiss as well, so any NoticeEvent delivered here hides
	 * the progress dialog.
	 */
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("ACDetailActivity")) {
			// Replaces the matching device in the adapter with the version sent back by the detail
			// screen.
			Eqment eqment = (Eqment) event.getData();
			eqmentsAdapter.update(eqment);
		} else if (event.equals("HomeModeAddActivity2GetEqmentList")) {
			List<Eqment> eqments = (List<Eqment>) event.getData();
			showEqmentList(eqments);
			dd.dismiss();
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			// Re-enabling the button lets the user try again after a network failure.
			btn_ok.setEnabled(true);
			dd.dismiss();
			ToastUtil.getInstance(mContext).show(
					getString(R.string.login_error));
		} else if (event.equals(Constants.MSG_ADDMODE_TRUE)) {
			addSuccess();
			finish();
		} else if (event.equals(Constants.MSG_ADDMODE_FALSE)) {
			btn_ok.setEnabled(true);
		} else if (event.equals("HomeModeAddActivityUpLode")) {
			Log.i("testq", "图片上传完成");
			User_edit edit = (User_edit) event.getData();
			// Returning here, or on an empty src below, dismisses the progress dialog and
			// reports the failed upload.
			if (edit == null) {
				dd.dismiss();
				ToastUtil.getInstance(mContext).show("上传图片失败");
				return;
			}
			// Only imgUrlfromintenet is updated, and img keeps the loaded cover, so addMode1 can
			// detect the new image.
			imgUrlfromintenet = edit.getSrc();
			if (TextUtils.isEmpty(imgUrlfromintenet)) {
				dd.dismiss();
				ToastUtil.getInstance(mContext).show("上传图片失败");
				return;
			}
			Log.v("----------------------img:", imgUrlfromintenet);
			Glide.with(this).load(imgUrlfromintenet).into(adapter_item_tag_key);
			dd.dismiss();
		} else if (event.equals("HomeModeAddActivityUpLodefalse")) {
			ToastUtil.getInstance(mContext).show("上传图片失败");
		}
		dd.dismiss();
	}

	/**
	 * Opens HomeModeActivity, re-enables the button and posts mode_addOk; the MSG_ADDMODE_TRUE
	 * branch then finishes this screen.
	 */
	final void addSuccess() {
		Intent in = new Intent(HomeModeAddActivity2.this, HomeModeActivity.class);
		startActivity(in);
		btn_ok.setEnabled(true);
		EventBus.getDefault().post(new NoticeEvent("mode_addOk"));

	}
}
