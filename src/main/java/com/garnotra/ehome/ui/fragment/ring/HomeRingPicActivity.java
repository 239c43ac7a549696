/*
 * Shows the image files of one device's camera folder, grouped by the day they were last modified,
 * and lets the user mark and delete them. loadPictures builds the day groups on an io thread and
 * passes them to RingPicAdapter on the main thread. In edit mode, the select-all control calls
 * update, which uses markDay to set each picture's isdelete flag. The delete control calls delete,
 * which uses deleteMarked to remove the flagged files. Every step walks ringPicAdapter.dataList.
 * The store id of eqmentType, read from the "ring_data" intent extra, decides which files are
 * listed.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.ringbean.PicInfo;
import com.garnotra.ehome.data.ringbean.RingPicinfo;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.RingPicAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.SDCardUtil;
import com.garnotra.ehome.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;

public class HomeRingPicActivity extends AbsActionbarActivity implements OnClickListener {
	RingPicAdapter ringPicAdapter;
	@BindView(id = R.id.lv_ring_alarm)
	ListView lv_ring_alarm;
	@BindView(id = R.id.ll_pic)
	LinearLayout ll_pic;
	@BindView(id = R.id.rl_delete)
	RelativeLayout rl_delete;
	@BindView(id = R.id.iv_selete_all, click = true)
	ImageView iv_selete_all;
	@BindView(id = R.id.tv_selete_all_text)
	TextView tv_selete_all_text;
	@BindView(id = R.id.iv_delte, click = true)
	ImageView iv_delete;
	EqmentType eqmentType;
	/**
	 * Select-all toggle state: onClick flips it, and leaving edit mode resets it to false.
	 */
	boolean isSeleteAll;
	@BindView(id = R.id.no_data)
	TextView no_data;
	ZDialong zDialong;

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void getIntentInfo() {
		eqmentType = (EqmentType) getIntent().getSerializableExtra("ring_data");
	}

	@Override
	public void home() {
		super.home();
		finish();
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_home_ring_alarm);
		setTitle("历史图像");
		setBackRes(R.drawable.actionbar_arrow_left);
		// The menu text item toggles edit mode through edit().
		addMenuTextItme(R.string.mode_edit, v -> edit());
	}

	@Override
	protected void initView() {
		zDialong = ZDialong.getInstance(mContext);
		ringPicAdapter = new RingPicAdapter(this, null);
		lv_ring_alarm.setAdapter(ringPicAdapter);
		loadPictures();
	}

	public void edit() {
		// The mode is read from the menu label. A label equal to "编辑" means edit mode is off, so
		// this call turns it on and shows the delete bar.
		String text = getaddMenuTextItme().getText().toString();
		ringPicAdapter.editPic();
		if (text.equals("编辑")) {
			getaddMenuTextItme().setText(getResources().getString(R.string.mode_complete));
			rl_delete.setVisibility(View.VISIBLE);
		} else {
			getaddMenuTextItme().setText(getResources().getString(R.string.mode_edit));
			rl_delete.setVisibility(View.GONE);
			iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
			tv_selete_all_text.setText("全选");
			// Leaving edit mode resets the select-all icon, label, flag and marks.
			isSeleteAll = false;
			update(false);
		}
	}

	public void loadPictures() {
		getImagePathFromSD().flatMap(files -> {
			return Observable.from(files);
		}).groupBy(new Func1<File, String>() {

			@Override
			public String call(File file) {
				// The group key includes the year, so files from 14 March of two different
				// years fall into separate groups.
				return TimeUtil.getString(file.lastModified(), "yyyy/MM/dd");
			}
		}).

				map(new Func1<GroupedObservable<String, File>, RingPicinfo>() {

					@Override
					public RingPicinfo call(GroupedObservable<String, File> stringFileGroupedObservable) {
						RingPicinfo ringPicinfo=new RingPicinfo();
						// substring(5) strips the four-digit year and its slash, so a yyyy/MM/dd
						// key is shown as MM/dd.
						ringPicinfo.setDate(stringFileGroupedObservable.getKey().substring(5));
						// This subscription fills the day's picture list when the group completes,
						// not when this map returns.
						stringFileGroupedObservable.map(file -> {
							PicInfo picInfo = new PicInfo();
							picInfo.setUrl(file.getPath());
							return picInfo;
						}).toList().subscribe(picInfos -> {
							ringPicinfo.setUrl(picInfos);;
						});
						return ringPicinfo;
					}
				}).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ringPicinfos -> {
			// An empty result, such as a missing folder or no matching files, shows the no-data
			// view instead of the list.
			if (ringPicinfos.size() == 0) {
				no_data.setVisibility(View.VISIBLE);
				ll_pic.setVisibility(View.GONE);
			} else {
				ringPicAdapter.addAll(ringPicinfos);
				ringPicAdapter.notifyDataSetChanged();
				no_data.setVisibility(View.GONE);
				ll_pic.setVisibility(View.VISIBLE);
			}
		}, throwable -> {
			// Any error in the chain falls back to the same empty state as no pictures.
			no_data.setVisibility(View.VISIBLE);
			ll_pic.setVisibility(View.GONE);
		});

	}

	/**
	 * The directory listing is deferred until subscription, so subscribeOn(io) in loadPictures
	 * moves it off the calling thread.
	 */
	private Observable<List<File>> getImagePathFromSD() {
		return Observable.defer(() -> {
		List<File> imagePathList = new ArrayList<File>();
		String filePath = SDCardUtil.getCamPath();
		File fileAll = new File(filePath);
		File[] files = fileAll.listFiles();
		// listFiles() returns null when the directory is missing or unreadable
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Only files that BitmapUtil accepts for this device's store id are kept, so
				// eqmentType must already be set when the deferred listing runs.
				if (BitmapUtil.checkIsImageFile(file, eqmentType.getStore_id())) {
					imagePathList.add(file);
				}
			}
		}
		return Observable.just(imagePathList);
		});
	}

	// 设置全选
	public void update(boolean isOK) {
		// There is no subscribeOn here, so the flags are set on the calling thread. Only the
		// adapter refresh is moved to the main thread. update(true) marks every picture in every
		// day, and update(false) clears them all.
		Observable.just(ringPicAdapter.dataList).flatMap(ringPicinfos -> {
			return Observable.from(ringPicinfos);
		}).map(ringPicinfo -> {
			markDay(ringPicinfo, isOK);
			return ringPicinfo;
		}).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RingPicinfo>>() {

			@Override
			public void call(List<RingPicinfo> ringPicinfos) {
				ringPicAdapter.addAll(ringPicinfos);
				ringPicAdapter.notifyDataSetChanged();
			}
		});
	}

	public void markDay(RingPicinfo ringPicinfo, boolean isok) {
		// The flagging subscription runs synchronously, so every picture of the day is flagged
		// before markDay returns.
		Observable.just(ringPicinfo.getUrl()).flatMap(picInfos -> {
			return Observable.from(picInfos);
		}).map(picInfo -> {
			// isdelete is the selection flag that deleteMarked reads.
			picInfo.setIsdelete(isok);
			return picInfo;
		}).subscribe();
	}

	// 删除
	public void delete() {
		// The progress dialog stays up until the success callback below dismisses it.
		zDialong.show();
		// deleteMarked trims each day's list in place on an io thread. The filter then drops days
		// left with no pictures, so emptied day headers disappear from the adapter.
		Observable.just(ringPicAdapter.dataList).flatMap(ringPicinfos -> {
			return Observable.from(ringPicinfos);
		}).map(ringPicinfo -> {
			deleteMarked(ringPicinfo);
			return ringPicinfo;
		}).filter(ringPicinfo1 -> ringPicinfo1.getUrl() != null && ringPicinfo1.getUrl().size() > 0).toList().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RingPicinfo>>() {

					@Override
					public void call(List<RingPicinfo> ringPicinfos) {
						zDialong.dismiss();
							// If deletion removed every picture, the no-data view replaces the
							// list.
							if (ringPicinfos.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
								ll_pic.setVisibility(View.GONE);
							} else {
								ringPicAdapter.addAll(ringPicinfos);
								ringPicAdapter.notifyDataSetChanged();
								no_data.setVisibility(View.GONE);
								ll_pic.setVisibility(View.VISIBLE);
							}
						}
				});
	}

	/**
	 * Deletes the files of marked pictures and replaces the day's list with the unmarked ones, at
	 * once, so that delete() sees the day's new list.
	 */
	public void deleteMarked(RingPicinfo ringPicinfo) {
		Observable.just(ringPicinfo.getUrl()).flatMap(picInfos -> {
			return Observable.from(picInfos);
		}).map(picInfo -> {
			if (picInfo.isdelete()) {
				// Marked pictures are dropped from the day's list by the filter below, whether or
				// not their file existed.
				File file = new File(picInfo.getUrl());
				if (file.exists()) {
					file.delete();
				}
			}
			return picInfo;
		}).filter(picInfo -> !picInfo.isdelete()).toList().subscribe(picInfos1 -> {
			ringPicinfo.setUrl(picInfos1);
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_selete_all:
				// Each tap flips the state, then sets the icon, label and every picture's mark to
				// match.
				isSeleteAll = !isSeleteAll;
				if (isSeleteAll) {
					iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choiceon);
					tv_selete_all_text.setText("取消全选");
					update(true);
				} else {
					iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
					tv_selete_all_text.setText("全选");
					update(false);
				}
				break;
			case R.id.iv_delte:
				// Deletion acts on the isdelete flags currently set, whether set by select-all or
				// elsewhere.
				delete();
				break;
		}
	}

}
