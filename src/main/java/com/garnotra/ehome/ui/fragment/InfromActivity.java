/*
 * Lets the user choose how a device notifies them: push (1), SMS (2) or phone call (3). On setup
 * it asks the server for the device's info by the id stored under "device_id". The reply arrives
 * as a NoticeEvent on the main thread, replaces eqmentInfo and shows a check mark beside the
 * current notice_id. Push and phone taps send the change at once, while SMS first asks for
 * confirmation; sendPublish records the choice in mnoticeType. On the success event that value
 * picks the row to mark, and the activity returns the type's label as the "noticeType" extra with
 * RESULT_OK and finishes.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentList;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class InfromActivity extends AbsActionbarActivity implements View.OnClickListener{

	private ImageView infrom_messege_select,infrom_phone_select,infrom_tuisong_select;
	/**
	 * Last type passed to sendPublish; the success handler reads it to know which row to mark and
	 * which label to return.
	 */
	private int mnoticeType = 1;
	/**
	 * InitData sets this to a fresh EqmentList, and the server reply replaces it; sendPublish
	 * returns early while this or its getEqments() is null.
	 */
	private EqmentList eqmentInfo = null;
	/**
	 * Kept in a field so the dialog's button listeners can close the same dialog instance.
	 */
	Dialog dialogF = null;
	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_infrom);
		setBackRes(R.drawable.actionbar_arrow_left);
		setTitle(getString(R.string.device_infrom_type));
		// InitView must run after setContent, because it looks up views in that layout.
		InitView();
		InitData();
	}
	
	private void InitView(){
		infrom_messege_select = (ImageView)findViewById(R.id.infrom_messege_select);
		infrom_phone_select = (ImageView)findViewById(R.id.infrom_phone_select);
		infrom_tuisong_select = (ImageView)findViewById(R.id.infrom_tuisong_select);
		findViewById(R.id.infrom_messege).setOnClickListener(this);
		findViewById(R.id.infrom_phone).setOnClickListener(this);
		findViewById(R.id.infrom_tuisong).setOnClickListener(this);
	}
	
	
	private void InitData(){
		eqmentInfo = new EqmentList();
		// The stored id defaults to 0 when absent; the answer comes back as MSG_GETEQMINFO_TRUE or
		// MSG_GETEQMINFO_FALSE.
		ServerClient.newInstance().GetEqmInfo((int)SharedPreUtil.get(mContext, "device_id", 0));
	}
	
	
	
	

	@Override
	public void onClick(View view) {
		// The numbers passed here are the same 1/2/3 codes matched against notice_id in
		// onEventMainThread.
		switch (view.getId()) {
		case R.id.infrom_tuisong:
			sendPublish(1);
			break;
		case R.id.infrom_messege:
			MessageTiShi(2);
			break;
		case R.id.infrom_phone:
			sendPublish(3);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Shows a notice that at most ten SMS are sent per day; confirm sends noticeType and closes
	 * the dialog, while cancel only closes it.
	 */
	private void  MessageTiShi(final int noticeType){
		dialogF = new Dialog(mContext,R.style.selectorDialog);
		View selectview = LayoutInflater.from(mContext).inflate(R.layout.dialog_device_minute, null);
		TextView cancel = (TextView)selectview.findViewById(R.id.cancel);
		TextView commit = (TextView)selectview.findViewById(R.id.commit);
		TextView device_name = (TextView)selectview.findViewById(R.id.device_name);
		TextView device_name_text = (TextView)selectview.findViewById(R.id.device_name_text);
		device_name.setText("提示");
		device_name_text.setText("每天只发送十条短信超过则不再发送");
		dialogF.setContentView(selectview);
		
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				sendPublish(noticeType);
				dialogF.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialogF.cancel();
				dialogF.dismiss();
			}
		});
		
		dialogF.show();
	}
	
	/**
	 * Sends the chosen type and keeps the device's current isnotice (do-not-disturb) value. The
	 * tag string is the event name the reply comes back under; success and its "false" variant
	 * are handled in onEventMainThread.
	 */
	private void sendPublish(int noticeType){
		
		if(eqmentInfo==null){
			return ;
		}
		
		// This is set before the getEqments() check, so a tap that returns early below still
		// overwrites the pending type.
		mnoticeType = noticeType;
		
		EqmentType eqments = eqmentInfo.getEqments();
		if(eqments == null){
			return ;
		}
		
		String eqmnumber = eqments.getEqmnumber();
		// The current isnotice value is sent back unchanged, so only the notification type changes
		// on the server.
		Integer isalarm = eqments.getIsnotice();
		ServerClient.newInstance().EditBoxNotice(eqmnumber, noticeType, isalarm, "InfromActivityEditBoxNotice");
	}

	
	@Override
	public boolean hasEventBus() {
		return true;
	}
	
	public void onEventMainThread(NoticeEvent event){
		
		//查询当前报警方式
		if(event.equals(Constants.MSG_GETEQMINFO_TRUE)){
			// From here on sendPublish works on the server's copy, so its eqment number and
			// isnotice are what get sent.
			eqmentInfo = (EqmentList)event.getData();
			int notice_id = eqmentInfo.getEqments().getNotice_id();
			// Only codes 1, 2 and 3 change the marks; any other value leaves every row as it was
			// laid out.
			switch (notice_id) {
			case 1:
				infrom_tuisong_select.setVisibility(View.VISIBLE);
				infrom_tuisong_select.setImageResource(R.drawable.infrom_select_true);
				infrom_phone_select.setVisibility(View.GONE);
				infrom_messege_select.setVisibility(View.GONE);
				break;
			case 2:
				infrom_messege_select.setVisibility(View.VISIBLE);
				infrom_messege_select.setImageResource(R.drawable.infrom_select_true);
				infrom_phone_select.setVisibility(View.GONE);
				infrom_tuisong_select.setVisibility(View.GONE);
				break;
			case 3:
				infrom_phone_select.setVisibility(View.VISIBLE);
				infrom_phone_select.setImageResource(R.drawable.infrom_select_true);
				infrom_messege_select.setVisibility(View.GONE);
				infrom_tuisong_select.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
		}else if(event.equals(Constants.MSG_GETEQMINFO_FALSE)){
				
			// On failure the event's data is shown as text in a toast.
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
			
		}else if(event.equals("InfromActivityEditBoxNoticefalse")){
			ToastUtil.getInstance(mContext).show(event.getData().toString());
		}else if(event.equals("InfromActivityEditBoxNotice")){
			
			// For a mnoticeType outside 1 to 3 no case matches, so the label stays empty and the
			// local notice_id is unchanged.
			String snoticeType = "";
			switch (mnoticeType) {
			case 1:
				snoticeType = "推送通知";
				eqmentInfo.getEqments().setNotice_id(1);
				infrom_phone_select.setVisibility(View.GONE);
				infrom_messege_select.setVisibility(View.GONE);
				infrom_tuisong_select.setImageResource(R.drawable.infrom_select_true);
				infrom_tuisong_select.setVisibility(View.VISIBLE);
				break;
			case 2:
				snoticeType = "短信通知";
				eqmentInfo.getEqments().setNotice_id(2);
				infrom_phone_select.setVisibility(View.GONE);
				infrom_tuisong_select.setVisibility(View.GONE);
				infrom_messege_select.setImageResource(R.drawable.infrom_select_true);
				infrom_messege_select.setVisibility(View.VISIBLE);
				break;
			case 3:
				snoticeType = "电话通知";
				eqmentInfo.getEqments().setNotice_id(3);
				infrom_messege_select.setVisibility(View.GONE);
				infrom_tuisong_select.setVisibility(View.GONE);
				infrom_phone_select.setImageResource(R.drawable.infrom_select_true);
				infrom_phone_select.setVisibility(View.VISIBLE);
				break;
			}
			
			Log.e("-------------------------------------------" + snoticeType);
			
			// The caller receives the chosen type's label, e.g. for type 3 the phone-notification
			// text, under "noticeType".
			Intent in = new Intent();
			in.putExtra("noticeType", snoticeType);
			setResult(RESULT_OK, in);
			finish();
			
		}else if(event.equals(Constants.MSG_NET_WRONG)){
			// Network failures show the generic login error string.
			ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
		}
		
	}

	@Override
	public void home() {
		finish();
	}

}
