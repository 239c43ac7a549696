/*
 * Shows four trend charts of one box's environment readings for today. initData requests the log
 * for the box number taken from the intent, and the Rx chain shows a loading dialog and drops an
 * unsuccessful response after toasting its message. On an io thread it then turns the list into
 * hourly slots and chart lines, and back on the main thread it hands the same DataLines to all
 * four chart views. A failed request still shows the charts, filled with zeros from
 * handleEnv(null), and the subscription is kept so onDestroy can cancel it.
 */
package com.garnotra.ehome.ui.Activity;

import android.view.View;
import android.widget.ScrollView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.EnvQSdata;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.view.CustemEnvView;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 环境质量qs页面
 */
public class EnvActivity extends AbsActionbarActivity {

	@BindView(id = R.id.evn_data_scroll)
	private ScrollView evn_data_scroll;

	@BindView(id = R.id.activity_envqs_view)
	private CustemEnvView custemEnvView;
	@BindView(id = R.id.activity_envqs_view1)
	private CustemEnvView custemEnvView1;
	@BindView(id = R.id.activity_envqs_view2)
	private CustemEnvView custemEnvView2;
	@BindView(id = R.id.activity_envqs_view3)
	private CustemEnvView custemEnvView3;

	/**
	 * Box number read from the "boxnumber" intent extra and used by initData as the request key;
	 * stays null if the extra is absent.
	 */
	private String boxnumber;

	ZDialong loadingDialog;

	/**
	 * Kept so onDestroy can unsubscribe, which stops late results from reaching destroyed views.
	 */
	private Subscription subscription;

	@Override
	public void home() {
		super.home();
		this.finish();
	}

	@Override
	public boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		iv_left_back.setImageResource(R.drawable.actionbar_arrow_left);
		setTitle("环境趋势图");
		setContent(R.layout.activity_env);
	}

	@Override
	protected void initView() {
		super.initView();
		loadingDialog = ZDialong.getInstance(mContext);
	}

	@Override
	public void getIntentInfo() {
		super.getIntentInfo();
		boxnumber = getIntent().getStringExtra("boxnumber");
	}

	@Override
	public void initData() {
		getShiDu(boxnumber);
	}

	@Override
	protected void onDestroy() {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	/**
	 * 获取环境数据
	 */
	private void getShiDu(String boxnumber) {
		subscription = ServerClient.newInstance().getEvnlog(boxnumber)
				.subscribeOn(Schedulers.newThread())
				.doOnSubscribe(() -> loadingDialog.show())
				.observeOn(AndroidSchedulers.mainThread())
				.filter(absT -> {
					// The dialog is dismissed here on a failed response because this filter stops
					// the item, so the success callback below never runs for it.
					if (!absT.isSuccess()) {
						ToastUtil.show(mContext,absT.getMsg());
						loadingDialog.dismiss();
					}
					return absT.isSuccess();
				})
				.map(absT -> absT.data)
				.observeOn(Schedulers.io())
				.map(envQSdatas -> {
					return handleEnv(envQSdatas);
				})
				.filter(dataLines -> dataLines != null)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(dataLines -> {
					// All four views receive the same DataLines object, which carries all four
					// series.
					evn_data_scroll.setVisibility(View.VISIBLE);
					custemEnvView.setDataLine(dataLines);
					custemEnvView1.setDataLine(dataLines);
					custemEnvView2.setDataLine(dataLines);
					custemEnvView3.setDataLine(dataLines);
					loadingDialog.dismiss();
				}, throwable -> {
					// On any error in the chain the charts are still shown: handleEnv(null) builds
					// only the default slots, so every hour from 0 to now reads zero.
					evn_data_scroll.setVisibility(View.VISIBLE);
					CustemEnvView.DataLines dataLines = handleEnv(null);
					custemEnvView.setDataLine(dataLines);
					custemEnvView1.setDataLine(dataLines);
					custemEnvView2.setDataLine(dataLines);
					custemEnvView3.setDataLine(dataLines);
					loadingDialog.dismiss();
				});
	}

	/**
	 * Builds chart data from at most the last four hourly slots. Each slot adds its label to the
	 * x-axis list and its temp, humidity, PM2.5 and VOC strings to four parallel lists, so index i
	 * of every list refers to the same slot.
	 */
	private CustemEnvView.DataLines handleEnv(List<EnvQSdata> serverDatas) {
		//处理数据
		List<EnvQSdata> envQSdatas = handleData(serverDatas);
		Log.e("-------"+envQSdatas.toString());
		CustemEnvView.DataLines dataLines = new CustemEnvView.DataLines();
		CustemEnvView.DataLine dataLineTemp = new CustemEnvView.DataLine();
		CustemEnvView.DataLine dataLineHimi = new CustemEnvView.DataLine();
		CustemEnvView.DataLine dataLinePm = new CustemEnvView.DataLine();
		CustemEnvView.DataLine dataLineVoc = new CustemEnvView.DataLine();

		List<String> dataX = new ArrayList<>();
		List<String> datasTemp = new ArrayList<>();
		List<String> datasHimi = new ArrayList<>();
		List<String> datasPm = new ArrayList<>();
		List<String> datasVoc = new ArrayList<>();
		int size = envQSdatas.size();
		// Example: at 14:xx handleData yields 15 slots (hours 0 to 14), so the loop reads indexes
		// 11 to 14; at 02:xx it yields 3 slots and all of them are used.
		if (size > 4) {
			for (int i = size - 4; i < size; i++) {
				EnvQSdata envQSdata = envQSdatas.get(i);
				dataX.add(envQSdata.getStringHours());
				datasTemp.add(envQSdata.getTemp());
				datasHimi.add(envQSdata.getHumi());
				datasPm.add(envQSdata.getPm25());
				datasVoc.add(envQSdata.getVoc());
			}
		} else {
			for (int i = 0; i < size; i++) {
				EnvQSdata envQSdata = envQSdatas.get(i);
				dataX.add(envQSdata.getStringHours());
				datasTemp.add(envQSdata.getTemp());
				datasHimi.add(envQSdata.getHumi());
				datasPm.add(envQSdata.getPm25());
				datasVoc.add(envQSdata.getVoc());
			}
		}

		dataLineTemp.setDatas(datasTemp);
		dataLineHimi.setDatas(datasHimi);
		dataLinePm.setDatas(datasPm);
		dataLineVoc.setDatas(datasVoc);

		// The four lines share one x-axis list object rather than copies.
		dataLineTemp.setDataX(dataX);
		dataLinePm.setDataX(dataX);
		dataLineVoc.setDataX(dataX);
		dataLineHimi.setDataX(dataX);

		dataLines.setDataLineTemp(dataLineTemp);
		dataLines.setDataLineHimi(dataLineHimi);
		dataLines.setDataLinePM(dataLinePm);
		dataLines.setDataLineVoc(dataLineVoc);

		return dataLines;

	}

	/**
	 * 初始化请求的数据，把全部数据设置为0,从0点到当前时间
	 * */
	private List<EnvQSdata> handleData(List<EnvQSdata> envQSdatas){
		int nowHour =Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		HashMap<Integer, EnvQSdata> hashMap = new HashMap<>();
		for (int i = 0; i <= nowHour; i++) {
			EnvQSdata envQSdata = new EnvQSdata();
			envQSdata.setHours(i);
			envQSdata.setEqmnumber("");
			if (i == nowHour) {
				envQSdata.setStringHours("当前");
			} else {
				envQSdata.setStringHours(i  + ":00");
			}
			envQSdata.setEvn_id(0);
			envQSdata.setHumi("0");
			envQSdata.setTemp("0");
			envQSdata.setEvn_id(0);
			envQSdata.setDays(0);
			envQSdata.setMonths(0);
			envQSdata.setYears(0);
			envQSdata.setVoc("0");
			envQSdata.setPm25("0");
			hashMap.put(i,envQSdata);
		}
		//如果envQSdatas不为null，就开始填充
		if(envQSdatas!=null){
			for (EnvQSdata qSdata:envQSdatas){
				// Entries whose hour has no slot, such as a negative hour or one later than the
				// current hour, are dropped; if several entries share an hour, the last one's
				// values win.
				int hours = qSdata.getHours();
				EnvQSdata hourSlot = hashMap.get(hours);
				if(hourSlot!=null){
					hourSlot.setEqmnumber(qSdata.getEqmnumber());
					hourSlot.setHumi(qSdata.getHumi());
					hourSlot.setTemp(qSdata.getTemp());
					hourSlot.setEvn_id(qSdata.getEvn_id());
					hourSlot.setDays(qSdata.getDays());
					hourSlot.setMonths(qSdata.getMonths());
					hourSlot.setYears(qSdata.getYears());
					hourSlot.setVoc(qSdata.getVoc());
					hourSlot.setPm25(qSdata.getPm25());
				}

			}
		}

		//将数据转化成list
		List<EnvQSdata> hourList = new ArrayList<EnvQSdata>();
		Iterator<Map.Entry<Integer, EnvQSdata>> iter = hashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, EnvQSdata> entry = iter.next();
			hourList.add(entry.getValue());
		}

		// HashMap iteration order is not guaranteed, so the list is ordered by EnvQSdata's own
		// comparison before handleEnv takes its tail.
		Collections.sort(hourList);
		return hourList;
	}
}
