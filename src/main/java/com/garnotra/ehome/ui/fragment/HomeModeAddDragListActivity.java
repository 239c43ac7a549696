/*
 * Shows a drag-sortable list of devices passed in as JSON, lets the user reorder them, and submits
 * the ordered list as a scene mode. initData fills the adapter from intent extras, the drop
 * listener reorders adapter rows, and the menu text item calls addMode, which turns each row into
 * a Mode_add whose delay is its position. With a mid extra, the old mode is deleted and then
 * re-added through chained Rx streams. Without it, a delayed AddMode call is made and its success
 * arrives through EventBus in onEventMainThread, which opens HomeModeActivity and closes this
 * screen.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.dslv.DragSortListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Mode_add;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.DragListAdapter;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 情景模式
 */
public class HomeModeAddDragListActivity extends AbsActionbarActivity
{
	DragListAdapter dragListAdapter;
	DragSortListView editListView;
	List<Eqment> eqments;
	String textTitle, img;
	private final Handler addModeHandler = new Handler();
	/**
	 * Moves the dragged row by removing it at from and reinserting it at to, so the rows in
	 * between shift by one; with list-style remove and insert, drop(0, 2) on A,B,C gives B,C,A.
	 * moveCheckState keeps the list view's checked states aligned with the moved rows.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		@Override
		public void drop(int from, int to)
		{
			// A drop back onto its own slot is skipped, since remove-then-insert would change
			// nothing.
			if (from != to)
			{
				Eqment item = dragListAdapter.getItem(from);
				dragListAdapter.remove(from);
				dragListAdapter.insert(item, to);
				editListView.moveCheckState(from, to);
				Log.e("-------------" + dragListAdapter.dataList.toString());
			}
		};
	};

	@Override
	public void home()
	{
		super.home();
		finish();
	};

	@Override
	protected boolean hasBack()
	{
		return true;
	}

	@Override
	protected void setABar()
	{
		setContent(R.layout.activity_home_modeadd_draglist);
		setBackRes(R.drawable.actionbar_arrow_left);
		addMenuTextItme(R.string.eqment_disposition_four_title, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				addMode();
			}
		});
	}

	@Override
	protected void initView()
	{
		dragListAdapter = new DragListAdapter(this);
		editListView = (DragSortListView) findViewById(R.id.editListView);
		editListView.setAdapter(dragListAdapter);
		editListView.setDropListener(onDrop);
		editListView.setDragEnabled(true);

	}

	/**
	 * -1 means no existing mode id was passed, which sends addMode down the new-mode path; any
	 * other value makes addMode delete mode mid before adding the new list.
	 */
	int mid = -1;

	@Override
	protected void initData()
	{
		super.initData();
		// If the JSON extra is missing, Gson returns null and eqments.size() throws; the catch
		// only prints it, leaving the list empty.
		try
		{
			Intent intent = getIntent();
			String eqmentsJson = getIntent().getStringExtra("HomeModeAddActivity_eqment");
			textTitle = intent.getStringExtra("HomeModeAddActivity_etTitle");
			setTitle(textTitle);
			img = intent.getStringExtra("HomeModeAddActivity_imgUrlfromintenet");
			mid = intent.getIntExtra("mid", -1);
			// The anonymous TypeToken subclass keeps the generic List<Eqment> type, so Gson builds
			// Eqment objects rather than maps.
			Type type = new TypeToken<List<Eqment>>()
			{
			}.getType();
			eqments = new Gson().fromJson(eqmentsJson, type);
			Log.e("---------------------eqments1:" + eqments.size());
			dragListAdapter.addAll(eqments);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void addMode()
	{
		// One Mode_add per row in current display order; the row index becomes the delay, so the
		// first row gets 0 and the third gets 2.
		final ArrayList<Mode_add> eqmentsList = new ArrayList<Mode_add>();
		for (int i = 0; i < dragListAdapter.dataList.size(); i++)
		{
			Eqment eqment = dragListAdapter.dataList.get(i);
			Log.e("---------选择的设备：" + eqment.getTitle() + "   设备类型:" + eqment.getEtype() + " 设备开关的状态:"
					+ eqment.getStatus());

			Mode_add mode_add = new Mode_add();
			mode_add.setEqment_id(eqment.getEqmentid());
			mode_add.setStatus(eqment.getStatus());
			mode_add.setDelay(i);
			eqmentsList.add(mode_add);
		}

		// With no rows there is nothing to submit, so only a toast is shown and no request is
		// made.
		if (eqmentsList.size() == 0)
		{
			ToastUtil.getInstance(mContext).show("请先选择设备");
		} else
		{
			if (mid != -1)
			{
				
				// strJson captures the order at tap time, while dragListAdapter.dataList is read
				// later, when the delete stream completes.
				final String strJson = new Gson().toJson(eqmentsList);
				
				// The add request runs in the delete stream's completion callback. A delete whose
				// reply fails isSuccess is filtered out but still completes, so the add still
				// runs. A thrown error skips the add and shows a toast.
				ServerClient.newInstance().DeleMode1(mid)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.filter(o -> o.isSuccess())
								.subscribe(
										abs -> Log.e("testq", "删除情景模式id：" + mid),
										throwable -> {
											Log.i("testq", "情景模式删除失败");
											ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
										},
										() -> {
											// Only a successful reply's data reaches onNext, which
											// logs the new mode id; completion calls addSuccess
											// even when the reply was filtered out as
											// unsuccessful, and this activity is not finished on
											// this path.
											ServerClient.newInstance().AddMode1(textTitle, img, strJson, dragListAdapter.dataList)
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.filter(o -> o.isSuccess())
											.map(o -> o.data)
											.subscribe(
													modeId -> Log.e("testq", "添加情景模式" + modeId.getModeid()),
													throwable -> {
														Log.e("testq", "情景模式更改：" + throwable.getLocalizedMessage());
														ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
													},
													() -> {
														addSuccess();
														Log.e("testq", "情景模式更改：成功");
													}
													);
										}
										);
				
			} else
			{
				// For a new mode, the request goes out 1000 ms after the last tap on this thread's
				// looper. Its result comes back as a NoticeEvent in onEventMainThread.
				addModeHandler.removeCallbacksAndMessages(null);
				// The Runnable captures this tap's eqmentsList; because pending callbacks were
				// cleared just before, a second tap within 1000 ms replaces the first request.
				addModeHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						Log.e("--------------------------选择的设备数量：" + eqmentsList.size());
						Gson gson = new Gson();
						String strJson = gson.toJson(eqmentsList);
						Log.e("--------------------------生成josn：" + strJson);
						Log.e("testq", "添加情景模式_" + img);

						ServerClient.newInstance().AddMode(textTitle, img, strJson, dragListAdapter.dataList);
					}
				}, 1000l);
			}
		}
	}

	/**
	 * Opens HomeModeActivity, then posts "mode_addOk" on the default EventBus for other
	 * subscribers.
	 */
	private void addSuccess()
	{
		Intent in = new Intent(this, HomeModeActivity.class);
		startActivity(in);
		EventBus.getDefault().post(new NoticeEvent("mode_addOk"));
	}

	@Override
	public boolean hasEventBus()
	{

		return true;
	}

	/**
	 * Only an event matching Constants.MSG_ADDMODE_TRUE is handled; it runs addSuccess and then
	 * closes this screen.
	 */
	public void onEventMainThread(NoticeEvent event)
	{
		if (event.equals(Constants.MSG_ADDMODE_TRUE))
		{
			addSuccess();
			finish();
		}
	}
}
