/*
 * Starts LanchService for any broadcast it receives, but only when a saved user id and password
 * are both non-empty. Otherwise it only logs. The intent's action is logged but never checked, so
 * every action this receiver gets is handled the same way.
 */
package com.garnotra.ehome.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;

/**
 * 启动service监听广播
 * 
 */
public class LanchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("接收到的广播"+intent.getAction());
		// The default "" makes a missing preference count as not logged in.
		String userid = SharedPreUtil.get(EhomeApplication.getContextNew(), Constants.USER_ID,"").toString();
		String pass = SharedPreUtil.get(EhomeApplication.getContextNew(), Constants.USER_PW,"").toString();
		// Both values must be present. A saved id with an empty password still skips starting the
		// service.
		if(!TextUtils.isEmpty(userid)&&!TextUtils.isEmpty(pass)){
			Intent intent1 = new Intent(context, LanchService.class);
			context.startService(intent1);
		}else{
			Log.e("用户未登录"+intent.getAction());
		}
	}
}
