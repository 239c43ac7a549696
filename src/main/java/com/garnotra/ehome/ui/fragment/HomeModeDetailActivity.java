/*
 * Fetches and lists the steps of one scene mode. getIntentInfo reads the mode id and title,
 * initView attaches the adapter, and initData asks ServerClient for the detail under a tag. The
 * reply returns as a NoticeEvent in onEventMainThread, which either fills the list or toasts the
 * failure text.
 */
package com.garnotra.ehome.ui.fragment;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.ModeDetailAdapter;
import com.garnotra.ehome.ui.view.CustomListView;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

public class HomeModeDetailActivity extends AbsActionbarActivity {
	@BindView(id = R.id.mode_detail)
	public CustomListView customListView;
	public ModeDetailAdapter modeDetailAdapter;
	public String title;
	public int mid;
	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		// A missing "mid" extra defaults to 0, which is then sent as the mode id.
		mid = getIntent().getIntExtra("mid", 0);
		title = getIntent().getStringExtra("title");
		setTitle(title);
	}
	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.activity_modedetail);
		setBackRes(R.drawable.actionbar_arrow_left);
		
	}
	@Override
	public void initView() {
		super.initView();
		modeDetailAdapter = new ModeDetailAdapter(mContext);
		customListView.setAdapter(modeDetailAdapter);
	}
	@Override
	public void initData() {
		// The tag passed here is what onEventMainThread checks, both alone for success and
		// followed by "false" for failure.
		ServerClient.newInstance().getModeDetail(mid, "HomeModeDetailActivity");
	}
	@Override
	public void home() {
		super.home();
		finish();
	};
	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("HomeModeDetailActivity")) {
			// The payload is cast without a check, so the server side must deliver a
			// List<ModeDetail> under this tag.
			List<ModeDetail> modeDetails = (List<ModeDetail>)event.getData();
			modeDetailAdapter.addAll(modeDetails);
			modeDetailAdapter.notifyDataSetChanged();
		}else if (event.equals("HomeModeDetailActivityfalse")) {
			ToastUtil.getInstance(mContext).show(event.getData().toString());
		}
	}
}
