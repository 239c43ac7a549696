/*
 * Shows a grid of infrared device types fetched from the server and opens the brand list for the
 * tapped one. setABar builds the layout, then InitView wires the grid, adapter and click listener
 * before InitData sends the GetIntype request and shows the loading dialog. The reply arrives on
 * the event bus in onEventMainThread, which flattens the infrared list of each InfraredType into
 * the adapter. A tap saves the item's image URL in shared preferences, where HomeSmatrOKActivity
 * later reads it, and passes its ids, name and icon on to HomeSmartAddDetailActivity.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Infrared;
import com.garnotra.ehome.data.InfraredType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.EqmChoiceAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能添加列表
 * 
 */
public class HomeSmartAddActivity extends AbsActionbarActivity {

	private EqmChoiceAdapter choiceAdapter;
	private GridView homeaddGrid;
	/**
	 * Replaced by the server's list on each successful reply; the grid shows the adapter's
	 * flattened items, not this list directly.
	 */
	public List<InfraredType> dataList;
    ZDialong loadingDialog;
	
	@Override
	protected boolean hasBack() {
		return true;
	}
	
	@Override
	protected void setABar() {
		setContent(R.layout.fragment_home_smart_add);
		setTitle(R.string.smartadd_detail_title);
		setBackRes(R.drawable.actionbar_arrow_left);
		// InitView must run first, because InitData shows the loadingDialog that InitView creates.
		InitView();
		InitData();
	}

	private void InitView() {
	    loadingDialog = ZDialong.getInstance(mContext);
		homeaddGrid= (GridView) findViewById(R.id.home_add);
		dataList= new ArrayList<InfraredType>();
		choiceAdapter = new EqmChoiceAdapter(mContext);
		homeaddGrid.setAdapter(choiceAdapter);
		homeaddGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				// The adapter holds Infrared items taken from every InfraredType group.
				Infrared infrared=choiceAdapter.getItem(position);
				// Saved under "InfraredImageUrl" so the completion screen can show the same icon
				// without the detail and match screens passing it along.
				SharedPreUtil.put(mContext, "InfraredImageUrl", infrared.getImageurl());
				Bundle bundle = new Bundle();
				// HomeSmartAddDetailActivity reads these keys and forwards oneId, twoId, etype and
				// icon_address unchanged.
				bundle.putInt("oneId", infrared.getHintypeid());
				bundle.putInt("etype",infrared.getEtype());//本地设备的编号
				bundle.putInt("twoId", infrared.getIntypeid());				
				bundle.putString("name", infrared.getIntypename());
				bundle.putString("icon_address", infrared.getImageurl());
				Intent intent = new Intent(HomeSmartAddActivity.this, HomeSmartAddDetailActivity.class);
				intent.putExtras(bundle);				
				startActivity(intent);
				
			}
		});
	}
	
	private void InitData() {
		// The reply comes back as a NoticeEvent in onEventMainThread. The dialog is dismissed on
		// success, failure or MSG_NET_WRONG.
		ServerClient.newInstance().GetIntype();
		loadingDialog.show(); 
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETINTYPE_TRUE)) {
			dataList = (List<InfraredType>) event.getData();
			// Clearing first keeps a repeated reply from appending a second copy of every item.
			choiceAdapter.clear();
			// Example: groups holding 3 and 2 items give 5 grid cells, in group order; a group
			// with an empty list adds none.
			for (int i = 0; i < dataList.size(); i++) {
				for(int j=0;j<dataList.get(i).getInfraredlist().size();j++){
					choiceAdapter.add(dataList.get(i).getInfraredlist().get(j));
				}
			}
			choiceAdapter.notifyDataSetChanged();
			loadingDialog.dismiss();
		}else if(event.equals(Constants.MSG_GETINTYPE_FALSE)){
			loadingDialog.dismiss(); 
			// On failure the event carries the message text as its data.
			ToastUtil.getInstance(mContext).show(event.getData().toString());
		}else if(event.equals(Constants.MSG_NET_WRONG)){
			loadingDialog.dismiss();
			ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
		}
	}

	@Override
	public void home() {
		finish();
	}

}
