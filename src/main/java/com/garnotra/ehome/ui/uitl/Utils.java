/*
 * Holds app-level helpers for logging out and for checking whether the app is in the foreground.
 * Logout resets Constants.isIndex, removes each stored user value through SharedPreUtil, and then
 * disconnects the socket connection with an "APP_CLOSE" signal.
 */
package com.garnotra.ehome.ui.uitl;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

import java.util.List;

public class Utils {
	
	/**
	 * 退出操作
	 */
	public static void exist(Context mContext){
		Constants.isIndex=0;
		
		// Each key is removed only when present, so a key that was never set is skipped.
		if(SharedPreUtil.contains(mContext, Constants.USER_ID)){
			SharedPreUtil.remove(mContext, Constants.USER_ID);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_NICKNAME)){
			SharedPreUtil.remove(mContext, Constants.USER_NICKNAME);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_SAFEID)){
			SharedPreUtil.remove(mContext, Constants.USER_SAFEID);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_MODEID)){
			SharedPreUtil.remove(mContext, Constants.USER_MODEID);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_NAME)){
			SharedPreUtil.remove(mContext, Constants.USER_NAME);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_PW)){
			SharedPreUtil.remove(mContext, Constants.USER_PW);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_FACES)){
			SharedPreUtil.remove(mContext, Constants.USER_FACES);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.LOACTION)){
			SharedPreUtil.remove(mContext, Constants.LOACTION);
		}
		
		if(SharedPreUtil.contains(mContext, Constants.USER_FACES)){
			SharedPreUtil.remove(mContext, Constants.USER_FACES);
		}
		// The disconnect comes last, after the stored user values are gone.
		SocketIOUtil.getInstance(mContext).disConnectWithChangeSignal("APP_CLOSE");// 退出登录时断开连接
	}
	
	/**
	 * 判断app是在前台还是在后台，返回值 true 代表在后台，false 代表在前台
	 */
	public static boolean isBackground(Context context) {
		// Stays false when no running process matches the package name, so an unlisted app reads
		// as foreground.
		boolean isInBackground=false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		for (RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(context.getPackageName())) {
				Log.i(context.getPackageName(), "此appimportace ="
						+ processInfo.importance
						+ ",context.getClass().getName()="
						+ context.getClass().getName());
				// Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
				// counts as background.
				if (processInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context.getPackageName(), "处于后台"
							+ processInfo.processName);
					isInBackground = true;
				} else {
					Log.i(context.getPackageName(), "处于前台"
							+ processInfo.processName);
					isInBackground = false;
				}
				// Stops at the first process whose name equals the package exactly; processes with
				// a ":" suffix are not matched.
				break;
			}
		}
		return isInBackground;
	}
}
