/*
 * Splash step of the login flow. After the view is created it logs the OS release, SDK level and
 * free memory. On devices below Jelly Bean it shows a non-cancelable notice, and its OK button
 * continues. checkFirstLogin then picks one of three targets after a 2-second delay: the guide
 * pages when the stored "version" differs from the app's versionCode, the login form when the
 * cached name or password is empty, and MainActivity otherwise. The delayed jumps run on a
 * main-thread worker that onDestroy releases. Login events received here open MainActivity or fall
 * back to the login form.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.LoginActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LoginFirstFragment extends AbsFragment {
	private String cache_user,cache_pass;
	private LoginActivity mActivity;
	private ActivityManager manager;
	/** Runs the 2-second jump; released when the fragment is destroyed, so a splash that was left jumps nowhere. */
	private final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_first, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = (LoginActivity) getActivity();
		// IninView must run first, because getSystemAvaialbeMemorySize in InitData uses the
		// ActivityManager it sets.
		IninView();
		InitData();
	}

	private void IninView(){
		manager = ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE));
	}

	private void InitData(){
		String relerse = Build.VERSION.RELEASE;
		int ver = Build.VERSION.SDK_INT;
		int s = 16;
		String availMemStr = getSystemAvaialbeMemorySize();
		Log.i("result", relerse + "\n" + availMemStr + "\n" + ver + "\n" + s);

		// Builds below API 16 must dismiss the dialog before the 2-second countdown starts; newer
		// builds start it at once.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			new AlertDialog.Builder(mActivity).setTitle(getString(R.string.dialog_title)).setCancelable(false)
			.setMessage(getString(R.string.dialog_messege))
			.setPositiveButton(getString(R.string.device_dialog_ok),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					checkFirstLogin();
				}
			}).show();
		}
		else
		{
			checkFirstLogin();
		}

	}

	private void checkFirstLogin() {

		// The stored value defaults to 0, so on a fresh install an app versionCode such as 5
		// differs, the guide is scheduled, and 5 is saved at once so the next start skips the
		// guide.
		if (((Integer) SharedPreUtil.get(mContext, "version", 0)).intValue() != GetVersionInfo()) {
			SharedPreUtil.put(mContext, "version", GetVersionInfo());
			worker.schedule(new Action0() {
				@Override
				public void call() {
					mActivity.jump("loginlaunch", LoginLaunchViewPageFragment.newInstance(), true);
				}
			}, 2, TimeUnit.SECONDS);
		}else{
			// The default "" makes a missing name or password count as empty and sends the user to
			// the login form.
			cache_user = SharedPreUtil.get(mContext, Constants.USER_NAME, "").toString();
			cache_pass = SharedPreUtil.get(mContext, Constants.USER_PW, "").toString();
			
			if(cache_user.equals("")||cache_pass.equals("")){
				worker.schedule(new Action0() {
					@Override
					public void call() {
						mActivity.jump("login", LoginFragment.newInstance(), true);
					}
				}, 2, TimeUnit.SECONDS);
			}else{


				worker.schedule(new Action0() {
					@Override
					public void call() {
						// Finishing the hosting activity after starting MainActivity keeps Back
						// from returning to the splash.
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				}, 2, TimeUnit.SECONDS);


			}
		}
	}


	private String getSystemAvaialbeMemorySize() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);
		// availMem is a byte count; the formatter turns it into a short size string for the log
		// line.
		long memSize = memoryInfo.availMem;

		return formateFileSize(memSize);
	}

	private String formateFileSize(long size) {
		return Formatter.formatFileSize(mActivity, size);
	}

	/**
	 * Returns the versionCode of this app's own package; checkFirstLogin compares it with the
	 * stored value.
	 */
	private int GetVersionInfo() {
		PackageManager manager = mActivity.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(mActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;
	}
	
	@Override
	public void onDestroy() {
		// Unsubscribing cancels any jump still waiting, so leaving during the 2 seconds opens
		// nothing.
		worker.unsubscribe();
		super.onDestroy();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}
	
	/**
	 * Success opens MainActivity and finishes the login activity through its static reference;
	 * failure and network errors switch to the login form and show a toast.
	 */
	public void onEventMainThread(NoticeEvent event){
		if(event.equals(Constants.MSG_LOGIN_TRUE)){
			Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            LoginActivity.mLoginActivity.finish();
		}else if(event.equals(Constants.MSG_LOGIN_FALSE)){
			mActivity.jump("login", LoginFragment.newInstance());
            ToastUtil.show(mContext,event.getData().toString());
		}else if(event.equals(Constants.MSG_NET_WRONG)){
			mActivity.jump("login", LoginFragment.newInstance());
			ToastUtil.show(mContext,"请检查连接");
		}
		
	}

}
