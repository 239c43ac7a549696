/*
 * Lists the brands for the device type chosen on the grid screen, ordered by pinyin, with a side
 * letter bar for jumping. InitData requests brands for the "twoId" extra, and onEventMainThread
 * receives them. filledData then sets each Brand's pinyin and sort letter, Collections.sort orders
 * the list by Brand's natural order, and the adapter is refreshed. Touching a letter scrolls to
 * the first brand under it. Tapping a brand forwards the incoming ids along with the brand's id,
 * name and row count to HomeSmartMatchControlActivity.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Brand;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.mylistview.CharacterParser;
import com.garnotra.ehome.ui.mylistview.SideBar;
import com.garnotra.ehome.ui.mylistview.SortAdapter;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 智能设备的二级列表
 * 
 */
public class HomeSmartAddDetailActivity extends AbsActionbarActivity implements SideBar.OnTouchingLetterChangedListener,
		AdapterView.OnItemClickListener {
	private SortAdapter adapter;
	private TextView smartDetailsSidrbarText;
	private SideBar smartDetailsSidrbar;
	private ListView smartDetailsList;
	/**
	 * Holds the last list received from the server; onItemClick reads the row count from it by
	 * position.
	 */
	private List<Brand> brands;

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_home_smart_add_detail);
		// The title is the device type name that the grid screen passed as "name".
		setTitle(getIntent().getExtras().getString("name"));
		setBackRes(R.drawable.actionbar_arrow_left);
		InitView();
		InitData();
	}

	private void InitView() {
		smartDetailsSidrbar = (SideBar) findViewById(R.id.smart_details_sidrbar);
		smartDetailsList = (ListView) findViewById(R.id.smartDetailsList);
		smartDetailsSidrbarText = (TextView) findViewById(R.id.smart_details_sidrbar_text);
		smartDetailsSidrbar.setOnTouchingLetterChangedListener(this);
		smartDetailsList.setOnItemClickListener(this);
		smartDetailsSidrbar.setTextView(smartDetailsSidrbarText);
		brands = new ArrayList<Brand>();
		// The adapter starts on an empty list; updateListView later hands it the server's brands.
		adapter = new SortAdapter(mContext, brands);
		smartDetailsList.setAdapter(adapter);

	}
	private void InitData() {
		Log.e("twoId===============================>>"+ getIntent().getExtras().getInt("twoId"));
		ServerClient.newInstance().GetBrand((getIntent().getExtras().getInt("twoId")));
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETTYPE_TRUE)) {
			brands = (List<Brand>) event.getData();
			// A null or empty reply only shows a "no brands" toast and leaves the list as it was.
			if(brands==null||(brands!=null&&brands.size()==0)){
				ToastUtil.show(mContext, "暂无品牌");
			}else{
				// filledData returns the same list it changed, so the sort reorders brands itself
				// before it goes to the adapter.
				Collections.sort(filledData(brands));
				adapter.updateListView(brands);
			}
		} else if (event.equals(Constants.MSG_GETTYPE_FALSE)) {
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
		}

	}

	private List<Brand> filledData(List<Brand> data) {
		for (int i = 0; i < data.size(); i++) {
			Brand brand = data.get(i);
			// 汉字转换成拼音
			Log.e("------------------brand.getBrandname():" + data.get(i).getBrandname());
			String pinyin = null;
			// Names starting with 重庆 get "chongqing" directly instead of going through
			// CharacterParser.
			if (data.get(i).getBrandname().startsWith("重庆")) {
				pinyin = "chongqing";
			} else {
				pinyin = CharacterParser.getInstance().getSelling(data.get(i).getBrandname());
			}
			brand.setLetters(pinyin);
			// Example: pinyin "xyz" gives sort letter "X"; pinyin beginning with "1" fails the
			// [A-Z] test and gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				brand.setSortLetters(sortString.toUpperCase());
			} else {
				brand.setSortLetters("#");
			}
		}
		return data;

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// getPositionForSection gives -1 when no brand has that letter, and the list then stays
		// where it is.
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			smartDetailsList.setSelection(position);
		}
	}

	@Override
	public void home() {
		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Log.e("twoId==============>>"+getIntent().getExtras().getInt("twoId"));
		// oneId, twoId, etype and icon_address pass through unchanged from this screen's own
		// intent.
		bundle.putInt("oneId", getIntent().getExtras().getInt("oneId"));
		bundle.putInt("twoId", getIntent().getExtras().getInt("twoId"));
		bundle.putInt("etype", getIntent().getExtras().getInt("etype"));// 本地设备的编号
		bundle.putInt("brandid", adapter.getItem(position).getBrandid());
		bundle.putString("brand", adapter.getItem(position).getBrandname());
		bundle.putInt("one_rowcount", brands.get(position).getOne_rowcount());
		bundle.putString("icon_address", getIntent().getExtras().getString("icon_address"));
		Intent intent = new Intent(HomeSmartAddDetailActivity.this, HomeSmartMatchControlActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
