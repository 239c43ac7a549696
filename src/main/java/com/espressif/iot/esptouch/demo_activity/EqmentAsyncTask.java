/*
 * Drives one device setup from the UI. startUDPconfig1 stops any earlier run, stores a new task in
 * sCurrent and executes it. onPreExecute creates the EsptouchTask, doInBackground blocks in it,
 * and onPostExecute either reports failure or starts ServerSocketS with mHandler, whose messages 5
 * and 4 become onFinish or onFail. sCurrent and shouldStop are static, so stopE and shouldStop act
 * on whichever run is current.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.task.CallBackResultS;
import com.garnotra.ehome.utils.Log;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 设备配网：先用一键配网把 Wi-Fi 名称和密码发给设备，设备回报后在 8000 端口等它回连
 * （ServerSocketS），回连的 MAC 与 mac 相符即完成。各步在主线程回调：
 * onStart 开始 → onScan 发送中 → onConfig 设备已收到 → onFinish(user, password, type, "OK")；
 * 任一步失败回调 onFail。shouldStop 为 true 后不再回调。
 */
public class EqmentAsyncTask extends AsyncTask<Void, Void, IEsptouchResult> {

	/** 置 true 表示界面已离开或已完成，配网和回连都停止 */
	public static volatile boolean shouldStop = false;

	/**
	 * The run that stopE interrupts; cleared by stopE or by that run's own onPostExecute.
	 */
	private static EqmentAsyncTask sCurrent;

	private final String mApSsid;
	private final String mApPassword;
	private final int mTaskResultCount;
	private final String mMac;
	private final CallBackResultS mCallBack;
	private final InetAddress mLocalAddress;
	private IEsptouchTask mEsptouchTask;

	/**
	 * Bound to the main looper so callbacks reach the UI thread; messages that arrive after
	 * shouldStop is set are dropped.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (shouldStop) {
				return;
			}
			switch (msg.what) {
				case 5:
					// Message 5 carries a JSONObject; optString yields an empty string for missing
					// keys.
					JSONObject json = (JSONObject) msg.obj;
					mCallBack.onFinish(json.optString("user"), json.optString("password"),
							json.optString("type"), "OK");
					break;
				case 4:
					mCallBack.onFail("设备回连失败");
					break;
				default:
					break;
			}
		}
	};

	private EqmentAsyncTask(Context context, String apSsid, String apPassword, int taskResultCount,
							String mac, CallBackResultS callBack) {
		mApSsid = apSsid;
		mApPassword = apPassword;
		mTaskResultCount = taskResultCount;
		mMac = mac;
		mCallBack = callBack;
		// Resolved once, on the caller's thread, and sent to the device as the phone's address.
		mLocalAddress = getLocalAddress(context);
	}

	/**
	 * 开始配网。apBssid 仅供调用方确认已连 Wi-Fi；Wi-Fi 名称总会随数据发出，isSsidHidden 不影响编码。
	 *
	 * @param taskResultCount 期望回报的设备数，如 "1"
	 */
	public static void startUDPconfig1(Context context, String apSsid, String apBssid, String apPassword,
									   String isSsidHidden, String taskResultCount, String mac,
									   CallBackResultS callBack) {
		stopE();
		// Reset after stopE so the previous stop does not suppress the new run's callbacks.
		shouldStop = false;
		int count;
		try {
			// A non-numeric count falls back to 1, and zero or negative counts are raised to 1
			// below.
			count = Integer.parseInt(taskResultCount);
		} catch (NumberFormatException e) {
			count = 1;
		}
		Log.i("testq", "开始配网 ssid:" + apSsid + " bssid:" + apBssid + " hidden:" + isSsidHidden);
		sCurrent = new EqmentAsyncTask(context.getApplicationContext(), apSsid, apPassword, Math.max(1, count),
				mac, callBack);
		// executeOnExecutor runs onPreExecute before it returns, so mEsptouchTask already exists
		// by the time stopE can see sCurrent.
		sCurrent.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 中断正在进行的配网
	 */
	public static void stopE() {
		if (sCurrent != null) {
			if (sCurrent.mEsptouchTask != null) {
				// cancel(false) does not interrupt the background thread, so interrupting the
				// EsptouchTask is what unblocks executeForResults.
				sCurrent.mEsptouchTask.interrupt();
			}
			// A cancelled AsyncTask delivers its result to onCancelled instead of onPostExecute,
			// so no callback follows a stop.
			sCurrent.cancel(false);
			sCurrent = null;
		}
	}

	/**
	 * 手机在 Wi-Fi 下的 IPv4；取不到时用本机回环地址
	 */
	private static InetAddress getLocalAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// An address of 0 means the phone has no Wi-Fi address.
		int ip = wifiManager == null || wifiManager.getConnectionInfo() == null ? 0
				: wifiManager.getConnectionInfo().getIpAddress();
		if (ip != 0) {
			try {
				// WifiInfo keeps the first octet in the low byte: 0x0101A8C0 becomes 192.168.1.1.
				return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
			} catch (UnknownHostException e) {
				// 落到回环地址
			}
		}
		return InetAddress.getLoopbackAddress();
	}

	@Override
	protected void onPreExecute() {
		mEsptouchTask = new EsptouchTask(mApSsid, mApPassword, mLocalAddress);
		mCallBack.onStart(mApSsid);
	}

	@Override
	protected IEsptouchResult doInBackground(Void... params) {
		// Triggers onScan on the main thread just before the blocking send begins.
		publishProgress();
		// Only the first result is used, even when several devices were expected.
		return mEsptouchTask.executeForResults(mTaskResultCount).get(0);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (!shouldStop) {
			mCallBack.onScan(mApSsid);
		}
	}

	@Override
	protected void onPostExecute(IEsptouchResult result) {
		// Cleared only if no newer run has replaced this one.
		if (sCurrent == this) {
			sCurrent = null;
		}
		if (shouldStop || result.isCancelled()) {
			return;
		}
		if (result.isSuc()) {
			Log.i("testq", "设备已收到配置:" + result);
			mCallBack.onConfig(result.getBssid());
			// The reconnection outcome reaches mHandler as a message, not this method.
			new ServerSocketS().serviceSingle(mHandler, mMac);
		} else {
			mCallBack.onFail("未发现设备");
		}
	}
}
