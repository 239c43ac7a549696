/*
 * Keeps one Socket.IO connection between the app and its server, sends device commands over it,
 * and turns incoming server events into EventBus notices, database updates, toasts and new
 * screens. Callers get the shared instance from getInstance and then call connect or
 * connectWithChangeSignal. initSocketConnect builds the URL from the stored user id; once the
 * connection succeeds, it stores the client and registers the lifecycle callbacks and one listener
 * per server event. Every sender passes its payload to sendMsg, which emits only while the client
 * is connected and otherwise starts a connection and returns false. Some senders store a tag
 * (eiswhere, mfromwhere, miswhere) or a dialog that the matching reply listener reads later, so
 * each reply is routed by whichever call came last.
 */
package com.garnotra.ehome.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.ErrorCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.ExceptionCallback;
import com.koushikdutta.async.http.socketio.ReconnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.Env;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.Remreg;
import com.garnotra.ehome.data.TCControl;
import com.garnotra.ehome.data.VideoMsg;
import com.garnotra.ehome.data.control.MatchModel;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.BoxIRModel_Table;
import com.garnotra.ehome.model.db.ControlModel;
import com.garnotra.ehome.model.db.ControlModel_Table;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.fragment.ring.HomeRingPhoneActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class SocketIOUtil {

    /**
     * Signal types for connectWithChangeSignal and disConnectWithChangeSignal. The start and close
     * types reset wifiChangeTime to 0, while the two Wi-Fi types stamp it with the current time.
     * The last type used is kept in wifiType, which the pubDisconnect handler reads.
     */
    public static final String APP_START = "APP_START";
    public static final String APP_CLOSE = "APP_CLOSE";
    public static final String WIFI_CHANGE_CONNECT = "WIFI_CHANGE_CONNECT";
    public static final String WIFI_CHANGE_CLOSE = "WIFI_CHANGE_CLOSE";

    /**
     * Context from the first getInstance call. It is used for shared preferences, toasts,
     * vibration, and starting activities with FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    private static SocketIOUtil socketIOUtil = null;
    /**
     * Gates reConnect. connect sets it true and disConnect sets it false, so lifecycle callbacks
     * schedule a retry only between those two calls.
     */
    private boolean shouldReConnect = false;

    /**
     * Creates the shared instance lazily on the first call. Later calls return that same instance
     * and ignore their context argument.
     */
    public static SocketIOUtil getInstance(Context context) {
        if (socketIOUtil == null) {
            socketIOUtil = new SocketIOUtil(context);
        }
        return socketIOUtil;
    }

    /**
     * A directly constructed instance has its own client, timer and flags, separate from the one
     * returned by getInstance.
     */
    public SocketIOUtil(Context context) {
        this.context = context;
    }

    public void setShouldReConnect(boolean should) {
        this.shouldReConnect = should;
    }

    /**
     * APP_START clears wifiChangeTime and WIFI_CHANGE_CONNECT stamps it with the current time; any
     * other type leaves it as it was. wifiType survives only when connect reports that an attempt
     * started. When connect returns false (already connected, or no network) it is reset to an
     * empty string.
     */
    public void connectWithChangeSignal(String type) {
        switch (type) {
            case APP_START:
                wifiChangeTime = 0;
                break;
            case WIFI_CHANGE_CONNECT:
                wifiChangeTime = System.currentTimeMillis();
                break;
        }
        wifiType = type;
        if (!connect()) {
            wifiType = "";
        }
    }

    /**
     * Mirrors connectWithChangeSignal for closing: APP_CLOSE clears the time, WIFI_CHANGE_CLOSE
     * stamps it, and the type is always kept because disConnect returns nothing to check.
     */
    public void disConnectWithChangeSignal(String type) {
        switch (type) {
            case APP_CLOSE:
                wifiChangeTime = 0;
                break;
            case WIFI_CHANGE_CLOSE:
                wifiChangeTime = System.currentTimeMillis();
                break;
        }
        wifiType = type;
        disConnect();
    }

    /**
     * Clears shouldReConnect first, so a disconnect, error or exception callback arriving
     * afterwards schedules no retry. It then drops the client reference, so isScoketConnected and
     * sendMsg treat the socket as down, and cancels any pending reconnect timer. Calling it when
     * nothing is connected is harmless.
     */
    public void disConnect() {
        Log.e("socket连接断开--disConnect");
        setShouldReConnect(false);
        if (socketIOClient != null) {
            socketIOClient.disconnect();
            socketIOClient = null;
        }
        Log.i("主动断开socket");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 连接socket，返回是否发起了新的连接
     */
    public boolean connect() {
        // shouldReConnect is set true on every call, even when an existing connection makes this
        // return false. The no-network branch calls disConnect(), which sets it back to false. If
        // isScoketConnected() finds a dropped client, it tears it down through disConnect(), which
        // clears shouldReConnect, so it is set again before a new connection starts.
        setShouldReConnect(true);
        if (isScoketConnected()) {
            Log.i("socket正在连接运行");
            return false;
        } else if (isSocketIOConning) {
            // An attempt already under way counts as started.
            Log.i("socket正在连接运行");
            return true;
        } else if (!NetUtil.isConnected(context)) {
            // 没有网络
            Log.i("网络异常，无法连接socket");
            disConnect();
            return false;
        } else {
            Log.i("连接socket");
            setShouldReConnect(true);
            // initSocketConnect returns at once and the outcome arrives later in
            // onConnectCompleted, so true here means an attempt started, not that the socket is
            // up.
            initSocketConnect();
            return true;
        }
    }

    /**
     * socket是否正在连接(如果连接已异常断开,会先断开清理)
     *
     * @return <strong>true</strong> if is connected<br>
     * <strong>false</strong> if not connected
     */
    public boolean isScoketConnected() {
        // This check has a side effect: a client that exists but reports itself disconnected is
        // torn down through disConnect. That also clears shouldReConnect and cancels the timer, so
        // the next connect builds a fresh client instead of reusing the dead one.
        if (socketIOClient == null) {
            Log.i("socketio==null");
            return false;
        } else if (!socketIOClient.isConnected()) {
            Log.i("socket连接异常断开");
            disConnect();
            return false;
        } else {
            return true;
        }
    }

    /**
     * socketIO消息发送 特调用请谨慎
     */
    public boolean sendMsg(String msg, String data) {
        // A message sent while disconnected is dropped, not queued. connect either starts an
        // attempt or finds one running, and the caller gets false and must send again later.
        if (!isScoketConnected()) {
            Log.i("消息重连中，请稍候再试!");
            connect();
            return false;
        } else {
            try {
                // The 50 ms vibration happens on the connected path before the payload is parsed,
                // so it also fires when parsing then fails.
                VibratorUtil.Vibrate(context, 50L);//震动
                // Brackets turn the single object into a one-element argument array. For example,
                // {type:0,uid:5} becomes [{type:0,uid:5}]. The hand-built payloads in this class
                // use unquoted or single-quoted keys, which the lenient org.json parser accepts. A
                // parse failure is caught and reported as false without emitting anything.
                JSONArray mJSONArray = new JSONArray("[" + data + "]");
                socketIOClient.emit(msg, mJSONArray);
                Log.i("socket消息发送成功");
                Log.i("发送socketIO消息--->：" + msg + data);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("json序列化异常");
                return false;
            }
        }
    }

    /**
     * socket发送红外控制指令
     */
    public boolean checkControl(int actionId, int msgId, int controlId, String boxsn) {
        // Emits pubIrdCmd with the four values in one object. The return value is whatever sendMsg
        // reports, so false means either not connected or an unparseable payload.
        return sendMsg("pubIrdCmd",
                "{actionId:" + actionId + ",msgId:" + msgId + ",controlId:" + controlId + ",boxsn:" + boxsn + "}");
    }

    /**
     * 通知刷新数据
     *
     * @return
     */
    public boolean pubUpdate(int type, String uid) {
        // times carries the current millisecond clock, so each notice differs even when type and
        // uid are the same.
        return sendMsg("pubUpdate",
                "{type:" + type + ",times:" + System.currentTimeMillis() +
                        ",uid:" + uid + "}");
    }

    /**
     * 通知刷新数据
     *
     * @return
     */
    String id = "";

    /**
     * Reads the stored user id (default "0") into id, then sends a type 0 update notice. The
     * pubUpdateChange listener compares against id, so the update event that follows is skipped.
     * The pubInitChange listener calls this after a successful configuration download.
     */
    public void pubUpdate() {
        id = SharedPreUtil.get(context, Constants.USER_ID, "0").toString();
        pubUpdate(0, id);
    }

    /**
     * 插座开关
     *
     * @param boxsn
     * @param ind
     * @param action
     * @param value
     */
    String eiswhere;

    /**
     * iswhere goes into eiswhere, which pubState1 and pubRemregTc also write. The pubRemregChange
     * listener only logs it, so the value shown there is always the last caller's.
     */
    public boolean pubRemreg(String boxsn, int ind, String action, String value, String iswhere) {
        eiswhere = iswhere;
        return sendMsg("pubRemreg",
                "{boxsn:" + boxsn + ",index:" + ind + ",action:" + action + ",value:" + value + "}");
    }


    /**
     * 窗帘控制
     *
     * @param msgId    操作编号
     * @param eqmsn    窗帘编号
     * @param states   窗帘状态  0:暂停；1：打开；-1：关闭
     * @param settings 窗帘参数  如果状态为‘打开’、‘关闭’时，无效
     */

    String mfromwhere;

    /**
     * fromwhere is kept in mfromwhere, and the pubSettingChange listener posts a NoticeEvent under
     * that tag. The screen that sent the last setting is therefore the one notified. eqmsn is sent
     * both as boxsn and as eqmsn.
     */
    public boolean pubSetting(int msgId, int eqmId, String eqmsn, int states, String settings, String fromwhere) {
        mfromwhere = fromwhere;
        return sendMsg("pubSetting",
                "{msgId:" + msgId + ",boxsn:" + eqmsn + ",eqmId:" + eqmId + ",eqmsn:" + eqmsn + ",state:" + states +
                        ",value:" + settings + "}");
    }

    /**
     * 电器控制
     */
    public boolean pubState1(Eqment eqment, String state, String iswhere) {
        int msgindex = 0;//拼接消息里面的标识符
        eiswhere = iswhere;
        // The payload comes from Instruct.getMsg. It receives the requested state together with
        // the equipment's box number, equipment number, channel, type (as a string), energy and
        // eqmId, and msgindex is always 0.
        return sendMsg("pubState", new Instruct().getMsg(msgindex, eqment.getBoxnumber(), eqment.getEqmentnumber(),//根据不同的设备拼接消息，在Instruct类中管理
                state, eqment.getChannel(),String.valueOf(eqment.getEtype()),eqment.getEnergy(),eqment.getEqmId()));
    }

    /**
     * When DbUtil reports the IR box as offline, this shows a toast and returns false before any
     * connection check. Otherwise the eqmId is not taken from eqment. It comes from the
     * ControlModel row matching both the equipment number and the given channel.
     */
    public boolean pubStateXifan(Eqment eqment, String state, int channel) {
        int msgindex = 0;//拼接消息里面的标识符
        if(!DbUtil.isBoxIROnline(eqment.getBoxnumber())) {
            ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show(
                    EhomeApplication.getInstance().getContext().getResources().getString(R.string.box_ir_outline));
            return false;
        } else {
            return sendMsg("pubState", new Instruct().getMsg(msgindex, eqment.getBoxnumber(), eqment.getEqmentnumber(),//根据不同的设备拼接消息，在Instruct类中管理
                    state, channel, String.valueOf(eqment.getEtype()), eqment.getEnergy(),
                    SQLite.select().from(ControlModel.class).where(ControlModel_Table.eqmentnumber.eq(eqment.getEqmentnumber()))
                            .and(ControlModel_Table.channel.eq(channel))
                            .querySingle().getEqmId()));
        }
    }

    /**
     * Works like pubStateXifan, except the eqmId lookup always uses the ControlModel row with
     * channel 1; the channel argument itself still goes into the message.
     */
    public boolean pubStateCenterAir(Eqment eqment, String state, int channel) {
        int msgindex = 0;//拼接消息里面的标识符
        if(!DbUtil.isBoxIROnline(eqment.getBoxnumber())) {
            ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show(
                    EhomeApplication.getInstance().getContext().getResources().getString(R.string.box_ir_outline));
            return false;
        } else {
            return sendMsg("pubState", new Instruct().getMsg(msgindex, eqment.getBoxnumber(), eqment.getEqmentnumber(),//根据不同的设备拼接消息，在Instruct类中管理
                    state, channel, String.valueOf(eqment.getEtype()), eqment.getEnergy(),
                    SQLite.select().from(ControlModel.class).where(ControlModel_Table.eqmentnumber.eq(eqment.getEqmentnumber()))
                            .and(ControlModel_Table.channel.eq(1))
                            .querySingle().getEqmId()));
        }
    }

    /**
     * Does the same IR-box online check as the other senders, then builds the pubIRMatch2 payload
     * with single-quoted keys. Each value is spliced in exactly as given, so string values carry
     * whatever quoting the caller supplies.
     */
    public boolean newCheckControl(String boxsn, int type, String controlId, int intypeid, int brandrows,
                                   String incontentrows, int actionId, int key, String controllervalue) {
        if (!DbUtil.isBoxIROnline(boxsn)) {
            ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show(
                    EhomeApplication.getInstance().getContext().getResources().getString(R.string.box_ir_outline));
            return false;
        } else {
            String string = "{'boxsn':" + boxsn + ",'type':" + type + ",'controlId':" + controlId + ",'intypeid':" + intypeid + ",'brandrows':" + brandrows +
                    ",'incontentrows':" + incontentrows + ",'actionId':" + actionId + ",'key':" + key + ",'controllervalue':" + controllervalue + "}";
            return sendMsg("pubIRMatch2", string);
        }
    }

    /**
     * Gson serializes the model, so the payload keys follow MatchModel's field names. Unlike the
     * other overload, this one makes no IR-box online check.
     */
    public boolean newCheckControl(MatchModel matchModel) {
        return sendMsg("pubIRMatch2", new Gson().toJson(matchModel));
    }

    /**
     * 创建配置文件
     *
     * @param uid
     * @param boxId
     * @param boxsn
     * @return
     */
    String miswhere = "";

    /**
     * iswhere is kept in miswhere. When pubInitChange arrives, its state is posted under that tag
     * on the main thread.
     */
    public boolean createFile(int uid, int boxId, String boxsn, String iswhere) {
        miswhere = iswhere;
        return sendMsg("pubInit",
                "{uid:" + uid + ",boxId:" + boxId + ",boxsn:" + boxsn + "}");
    }

    ProgressDialog mProgressDialog;

    /**
     * The dialog is kept so the pubInitChange listener can cancel it when any result arrives.
     * miswhere is left as the last call to the other overload set it.
     */
    public boolean createFile(int uid, int boxId, String boxsn, ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
        return sendMsg("pubInit",
                "{uid:" + uid + ",boxId:" + boxId + ",boxsn:" + boxsn + "}");
    }

    /**
     * 安保电器控制
     *
     * @param msgId      0
     * @param state        0:布防；1：撤防；2：SOS（紧急呼叫）
     */
    public synchronized boolean pubSafe(int msgId, int state) {
        // userid is the stored user id, or an empty string when none is stored. synchronized only
        // serializes calls to this method; other senders are not locked.
        return sendMsg("pubSafe",
                "{msgId:" + msgId + ",userid:" + (SharedPreUtil.get(context, Constants.USER_ID, "").toString())
                        + ",safe:" + state + "}");
    }

    /**
     * Uses the same payload path as pubState1 but takes raw values: state and etype are turned
     * into strings for Instruct.getMsg, msgindex is 0, and no reply tag is stored.
     */
    public boolean SendControl(String boxnumber, String eqmentnumber, int etype, int channel, int state, int values, int eqmId) {
        int msgindex = 0;//拼接消息里面的标识符
        return sendMsg("pubState", new Instruct().getMsg(msgindex, boxnumber, eqmentnumber,//根据不同的设备拼接消息，在Instruct类中管理
                String.valueOf(state), channel, String.valueOf(etype), values, eqmId));
    }

    /**
     * 新情景模式
     *
     * @param msgId
     * @param uid
     * @param modId
     * @param ind   1：执行；0：取消；
     * @return
     */
    public boolean pubMode(int msgId, int uid, int modId, int ind) {
        // ind is sent under the key Ind with a capital I, while the other keys start in lower
        // case.
        return sendMsg("pubMode", "{msgId:" + msgId + ",uid:" + uid + ",modId:" + modId + ",Ind:" + ind + "}");
    }

    /**
     * Emitted under the event name pubTestIrCmd. All numeric settings pass as integers and boxsn
     * is spliced in as given, with no IR-box online check.
     */
    public boolean pubAirIrCmd(int key, int vals, int mod, int control, String boxsn, int actionId, int tmp, int eqmId) {
        Log.i("testq", "空调控制");
        return sendMsg("pubTestIrCmd",
                "{key:" + key + ",vals:" + vals + ",mod:" + mod + ",controlId:" + control + ",boxsn:" + boxsn +
                        ",actionId:" + actionId + ",tmp:" + tmp + ",eqmId:" + eqmId + "}");
    }

    /**
     * After the IR-box online check, the logged text includes key, vals, mod and tmp, but the
     * emitted object leaves those four out. It carries eqmId, controlId, actionId, controllervalue
     * and mycontentData in double quotes, boxsn, the type, brand and content rows, and member_id.
     */
    public boolean pubTestIrCmd2(int key, int vals, String mod, int tmp, int eqmId, int controlId, int actionId,
                                 String boxsn, String controllervalue, String intypeid, String brandrows,
                                 String incontentrows, String mycontentData, int member_id) {
        if(!DbUtil.isBoxIROnline(boxsn)) {
            ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show(
                    EhomeApplication.getInstance().getContext().getResources().getString(R.string.box_ir_outline));
            return false;
        } else {
            Log.i("pubTestIrCmd2",
                    "{key:" + key + ",vals:" + vals + ",mod:" + mod + ",tmp:" + tmp + ",eqmId:" + eqmId +
                            ",controlId:" + controlId + ",actionId:" + actionId + ",controllervalue:" + controllervalue
                            + ",boxsn:" + boxsn + ",intypeid:" + intypeid + ",brandrows:" + brandrows +
                            ",incontentrows:" + incontentrows +
                            ",mycontentData:\"" +
                            mycontentData + "\"" + ",member_id:" + member_id + "}");
            return sendMsg("pubTestIrCmd2",
                    "{eqmId:" + eqmId + ",controlId:" + controlId + ",actionId:" + actionId + ",controllervalue:\"" + controllervalue + "\"" + ",boxsn:" + boxsn +
                            ",intypeid:" + intypeid + ",brandrows:" + brandrows + ",incontentrows:" + incontentrows + ",mycontentData:\"" + mycontentData + "\"" + ",member_id:" + member_id + "}");
        }
    }

    /**
     * Uses the same pubIrdCmd event as checkControl, but sends mid and eqmId where checkControl
     * sends msgId.
     */
    public boolean pubIrCmd(int mid, String boxsn, int actionId, int control, int eqmId) {
        return sendMsg("pubIrdCmd",
                "{mid:" + mid + ",controlId:" + control + ",boxsn:" + boxsn + ",actionId:" +
                        actionId + ",eqmId:" + eqmId + "}");
    }

    /**
     * mycontentData is the only value wrapped in double quotes, so it always reaches the parser as
     * a JSON string. No IR-box online check is made.
     */
    public boolean pubIrdCmd2(int eqmId, String actionId, int controlId, String boxsn, int msgId,
                              String intypeid,String brandrows, String incontentrows,String mycontentData,int member_id) {
        return sendMsg("pubIrdCmd2",
                "{eqmId:" + eqmId + ",actionId:" + actionId + ",controlId:" + controlId +
                        ",boxsn:" + boxsn + ",msgId:" + msgId + ",intypeid:"+intypeid+",brandrows:"+brandrows+",incontentrows:"+incontentrows+",mycontentData:\""+mycontentData+"\""+",member_id:"+member_id+"}");
    }

    /**
     * 窗帘控制
     *
     * @param msgId    操作编号
     * @param eqmsn    窗帘编号
     * @param states   窗帘状态  0:暂停；1：打开；-1：关闭
     * @param settings 窗帘参数  如果状态为‘打开’、‘关闭’时，无效
     */
    public boolean pubSetting(int msgId, String eqmsn, int states, int settings, int type) {
        return sendMsg("pubSetting",
                "{msgId:" + msgId + ",eqmsn:" + eqmsn + ",state:" + states + ",value:" + settings + ",type:" + type + "}");
    }

    /**
     * Pending reconnect timer. reConnect replaces it, and disConnect and the library's reconnect
     * callback cancel it.
     */
    Timer mTimer;
    /**
     * Set only inside a successful connect completion and cleared by disConnect.
     * isScoketConnected, sendMsg and the reconnect timer all treat null as not connected.
     */
    SocketIOClient socketIOClient = null;
    /**
     * True from initSocketConnect until onConnectCompleted, so connect reports an attempt in
     * progress instead of starting a second one.
     */
    boolean isSocketIOConning = false;
    /**
     * Milliseconds of the last Wi-Fi change signal, or 0 after APP_START or APP_CLOSE. With 0, the
     * elapsed time computed in pubDisconnect is far above 16 seconds, so the logout is not held
     * back.
     */
    long wifiChangeTime;
    String wifiType;

    /**
     * Marks an attempt as running before the asynchronous connect starts. The URL appends type=MB
     * and the stored user id ("0" when none is stored) to the base address. All callbacks and
     * listeners are registered inside the completion callback on the new client, so they exist
     * only after a successful connect and are set up again for each fresh client.
     */
    private void initSocketConnect() {
        isSocketIOConning = true;
        // 拼装socket 连接地址
        String socket_url = Constants.SOCKET_URL_TEST + "?type=MB&uid="
                + SharedPreUtil.get(context, Constants.USER_ID, "0").toString();
        Log.d("连接socket地址：" + socket_url);
        SocketIORequest mRequest = new SocketIORequest(socket_url);

        SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), mRequest, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, SocketIOClient client) {
                Log.e("client******************************/" + client);
                // Cleared on both success and failure, so a later connect can start a new attempt
                // after a failed one.
                isSocketIOConning = false;
                if (ex != null) {
                    connectFailCount++;
                    Log.e("SocketIO服务连接失败》》Exception:" + ex.getMessage());
                    Log.e("SocketIO服务连接失败》》Exception: i++:" + connectFailCount);
                    return;
                }
                Log.d("SocketIO服务连接成功");
                // socketIOClient is assigned only on success. A failed connect only counts in
                // connectFailCount and schedules no retry here.
                socketIOClient = client;

                // The disconnect, error and exception callbacks all go through reConnect. It acts
                // only while shouldReConnect is true and then asks the stored client to reconnect
                // after 5 seconds.
                client.setDisconnectCallback(new DisconnectCallback() {
                    @Override
                    public void onDisconnect(Exception e) {
                        Log.i("socket连接断开");
                        reConnect();
                    }
                });

                client.setReconnectCallback(new ReconnectCallback() {
                    @Override
                    public void onReconnect() {
                        Log.i("socket重连成功");
                        // When the library reconnects on its own, the pending timer is cancelled
                        // so no extra reconnect fires afterwards.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }

                });

                client.setErrorCallback(new ErrorCallback() {

                    @Override
                    public void onError(String error) {
                        Log.i("socket连接错误");
                        reConnect();
                    }

                });

                client.setExceptionCallback(new ExceptionCallback() {

                    @Override
                    public void onException(Exception e) {
                        Log.i("socket连接异常");
                        reConnect();
                    }

                });

                /**新增异常消息推送*/
                client.addListener("pubErrorChange", (argument, acknowledge) -> {
                    try {
                        String data = argument.get(0).toString();
                        Log.d("新增异常消息提醒:" + data);
                        // state is read on the socket thread and the toast is scheduled on the
                        // main thread. States 0 and 1 show the same offline text, 2 shows the
                        // configuration-update text, and any other value shows nothing. A missing
                        // state throws, and the exception is caught and printed.
                        int state = argument.getJSONObject(0).getInt("state");
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        switch (state) {
                            case 0:
                                ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show("中控设备已离线");
                                break;
                            case 1:
                                ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show("中控设备已离线");
                                break;
                            case 2:
                                ToastUtil.getInstance(EhomeApplication.getInstance().getContext()).show("中控设备正在更新配置文件");
                                break;
                        }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                client.addListener("pubStateChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到设备状态改变指令》》" + data);
                            Gson gson = new Gson();
                            // Gson maps the first argument onto Instruct. eqmsn is upper-cased
                            // before posting, so "ab12c" becomes "AB12C" and a null eqmsn becomes
                            // an empty string. Any parse failure is printed and nothing is posted.
                            Instruct instruct = gson.fromJson(data, Instruct.class);
                            instruct.setEqmsn(toUpperCase(instruct.getEqmsn()));
                            Log.e("设备控制指令", instruct.getEqmsn());
                            EventBus.getDefault().post(new NoticeEvent(Constants.MSG_EQMENTCONTROL, instruct));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                client.addListener("pubAlarmChange", new EventCallback() {
                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到报警指令》》" + data);
                            Gson gson = new Gson();
                            Instruct instruct = gson.fromJson(data, Instruct.class);
                            instruct.setEqmsn(toUpperCase(instruct.getEqmsn()));
                            Log.d("收到报警指令》》" + instruct.toString());
                            // While RING_VIDEO_UP is "true", every alarm event is dropped here,
                            // including further doorbell calls. The doorbell branch below sets the
                            // flag just before opening the ring screen.
                            String isTop = SharedPreUtil.get(context, Constants.RING_VIDEO_UP, "false").toString();
                            Log.d("是否在正在门铃》》" + isTop);
                            if ("true".equals(isTop)) {
                                return;
                            }

                            // Type 15 with state "2" is handled as a doorbell call. It returns
                            // before compareTime, so it is never throttled and never builds an
                            // Alarm. It opens the ring screen only when isKeyguardLocked() returns
                            // false and a dbcode is present. Otherwise it sends a notification or
                            // does nothing.
                            if (instruct.getType() == 15 && "2".equals(instruct.getState())) {
                                if (KeyguardManagerUtils.getInstance().isKeyguardLocked()) {
                                    NotificationUtils.getInstace().getBuilder("门铃事件", "门铃呼叫", instruct)
                                            .send();
                                } else {
                                    if (!TextUtils.isEmpty(instruct.getDbcode())) {
                                        // The flag is set before the activity starts, so a second
                                        // call arriving meanwhile is dropped by the check above.
                                        SharedPreUtil.put(context, Constants.RING_VIDEO_UP, "true");
                                        Intent intent = new Intent(context, HomeRingPhoneActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("ring_userid", instruct.getDbcode());
                                        intent.putExtra("ring_bid", instruct.getBid());
                                        context.startActivity(intent);
                                    }
                                }
                                return;
                            }
                            // compareTime throttles per alarm type. A repeat within 30 seconds
                            // posts a bare MSG_ALARM1 and returns false, so no Alarm is built for
                            // it.
                            if (!compareTime(instruct)) {
                                return;
                            }
                            // The Alarm is kept in the public field alarm and stamped with the
                            // local receive time, not a server time. It is posted under MSG_ALARM1
                            // and MSG_ARARM_ACTION only when a user id is stored.
                            alarm = new Alarm();
                            alarm.setSn(instruct.getEqmsn());
                            alarm.setState(instruct.getState());
                            alarm.setContent(instruct.getText());
                            alarm.setTime(System.currentTimeMillis());
                            alarm.setType(instruct.getType());
                            if (!TextUtils.isEmpty(SharedPreUtil.get(context, Constants.USER_ID, "").toString())) {
                                EventBus.getDefault().post(new NoticeEvent(Constants.MSG_ALARM1, alarm));
                                EventBus.getDefault().post(new NoticeEvent(Constants.MSG_ARARM_ACTION, alarm));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubEvnChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();

                            Log.d("收到环境上报指令》》" + data);
                            Gson gson = new Gson();
                            // Gson maps the payload onto Env by field name. If parsing fails, the
                            // exception is printed and nothing is posted.
                            Env env = gson.fromJson(data, Env.class);
                            env.setSafe(-1);
                            EventBus.getDefault().post(new NoticeEvent(Constants.MSG_GETENV_TRUE, env));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                client.addListener("pubCloseChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            // Box-offline events are only logged; no state, database row or notice
                            // changes.
                            String data = argument.get(0).toString();

                            Log.d("收到盒子离线消息》》" + data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                client.addListener("pubInitChange", new EventCallback() {
                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到配置完成下载完成消息>>>" + data);
                            // The dialog from createFile is cancelled as soon as any result
                            // arrives, whatever its state, and before the state is read.
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }

                            // state is captured by the main-thread task. Every value is first
                            // posted under miswhere. Negative branches set a failure title, 0 sets
                            // an in-progress title, and 1 shows a success toast and calls
                            // pubUpdate(). Other values only reach the EventBus post.
                            final int state = argument.getJSONObject(0).getInt("state");
                            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                                // the screen that called createFile(..., iswhere) gets the state under its tag
                                EventBus.getDefault().post(new NoticeEvent(miswhere, state));
                                switch (state) {

                                    case -0x80:
                                        Log.e("create_file_state------失败----->>", state + "");
                                        EhomeApplication.setTitle("固件升级中，禁止更新配置文件");
                                        break;
                                    case -0x7f:
                                        Log.e("create_file_state------失败----->>", state + "");
                                        EhomeApplication.setTitle("前一次下载未完成");
                                        break;
                                    case -0x7e:
                                        Log.e("create_file_state------失败----->>", state + "");
                                        EhomeApplication.setTitle("配置文件下载出错");
                                        break;
                                    case 0x0:
                                        Log.e("create_file_state------失败----->>", state + "");
                                        EhomeApplication.setTitle("盒子正在更新配置文件");
                                        break;
                                    case 0x1:
                                        ToastUtil.show(context, "配置文件更新成功");
                                        Log.e("create_file_state-------成功---->>", state + "");
                                        // pubUpdate() records the user id in id, so the
                                        // pubUpdateChange event that follows this notice is
                                        // skipped.
                                        pubUpdate();

                                        break;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubSafeChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        Log.d("收到安保控制指令》》dfsfsdf");
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到安保控制指令》》" + data);

                            JSONObject object = argument.getJSONObject(0);

                            int state = object.getInt("state");
                            Log.e("state=====================================>>", state + "");
                            // Only state 1 produces a notice, carrying the safe value under
                            // MSG_SETNOTICE_TRUE. Other states are logged and ignored, and a
                            // missing safe key throws and is printed.
                            if (state == 1) {
                                EventBus.getDefault().post(new NoticeEvent(Constants.MSG_SETNOTICE_TRUE, object.getInt("safe")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubSettingChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        Log.d("收到pubSettingChange》》");
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到pubSettingChange》》" + data);
                            // Posts the tag stored by the last six-argument pubSetting; it stays
                            // null if that overload was never called.
                            EventBus.getDefault().post(new NoticeEvent(mfromwhere));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubRemregChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到pubRemregChange》》" + data + "_iswhere" + eiswhere);
                            Gson gson = new Gson();
                            try {
                                JSONObject object = new JSONObject(data);
                                //解析成功是新版插座
                                object.getString("ind");
                                TCControl tcControl = gson.fromJson(data, TCControl.class);
                                EventBus.getDefault().post(new NoticeEvent("TcStateChange", tcControl));
                            } catch (JSONException e1) {
                                //解析失败是旧版插座
                                e1.printStackTrace();
                                Remreg remreg = gson.fromJson(data, Remreg.class);
                                EventBus.getDefault().post(new NoticeEvent("IrStateChange", remreg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubOnlineChange", new EventCallback() {
                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到pubOnlineChange》》" + data);

                            JSONObject object = argument.getJSONObject(0);
                            // A missing state, eqmnumber or portType throws, and no row is
                            // updated. RB, TC and SC write the online flag into ControlModel rows
                            // with that equipment number. IC and BC write it into BoxIRModel rows.
                            // Any other port type changes nothing.
                            int state = object.getInt("state");
                            String eqmnumber = object.getString("eqmnumber");
                            String portType = object.getString("portType");

                            switch (portType) {
                                case "RB":
                                case "TC":
                                case "SC":
                                    SQLite.update(ControlModel.class).set(ControlModel_Table.online.eq(state))
                                            .where(ControlModel_Table.eqmentnumber.eq(eqmnumber))
                                            .execute();
                                    break;
                                case "IC":
                                case "BC":
                                    SQLite.update(BoxIRModel.class).set(BoxIRModel_Table.online.eq(state))
                                            .where(BoxIRModel_Table.eqmnumber.eq(eqmnumber))
                                            .execute();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                client.addListener("pubDisconnect", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                // Runs on the main thread. t is whole seconds since
                                // wifiChangeTime, so 15 999 ms gives 15, which is below 16. A kick
                                // within 16 seconds of WIFI_CHANGE_CONNECT is therefore ignored
                                // once, and wifiType is cleared so the next kick logs out.
                                long t = System.currentTimeMillis() - wifiChangeTime;
                                t = t / 1000;
                                Log.e("同一账号账号登录时间》》  " + t);
                                if (t < 16 && wifiType.equals(WIFI_CHANGE_CONNECT)) {
                                    wifiType = "";
                                    return;
                                }
                                // Otherwise the connection is closed, the stored password is
                                // cleared and MainActivity starts with exit=finish. The catch
                                // repeats the same steps, so an event with no argument still logs
                                // the user out.
                                disConnect();
                                try {
                                    String data = argument.get(0).toString();
                                    Log.d("收到pubDisconnect》》" + data);
                                    SharedPreUtil.put(context, Constants.USER_PW, "");
                                    Intent mIntent = new Intent(context, MainActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mIntent.putExtra("exit", "finish");
                                    context.startActivity(mIntent);
                                } catch (JSONException e) {
                                    SharedPreUtil.put(context, Constants.USER_PW, "");
                                    Intent mIntent = new Intent(context, MainActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mIntent.putExtra("exit", "finish");
                                    context.startActivity(mIntent);
                                }
                            }
                        });
                    }
                });


                client.addListener("pubUpdateChange", new EventCallback() {

                    @Override
                    public void onEvent(JSONArray argument, Acknowledge acknowledge) {
                        try {
                            String data = argument.get(0).toString();
                            Log.d("收到pubUpdateChange》》" + data);
                            // pubUpdate() stores the current user id in id. When an update arrives
                            // while that stored id still matches, it is treated as this device's
                            // own echo, id is cleared and it is skipped. Any other update clears
                            // id and is broadcast.
                            if (SharedPreUtil.get(context, Constants.USER_ID, "0").equals(id)) {
                                Log.d("收到pubUpdateChange》》" + "主账号不刷新");
                                id = "";
                                return;
                            }
                            id = "";
                            EventBus.getDefault().post(new NoticeEvent("pubUpdateChange"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });


            }
        });

    }

    /**
     * The last Alarm built by the pubAlarmChange listener; it is replaced each time an alarm
     * passes the throttle.
     */
    public Alarm alarm;

    /**
     * Incremented and logged on each failed connect attempt; no logic here reads it.
     */
    int connectFailCount = 0;

    /**
     * Replaces any pending timer so that only one retry is scheduled. After 5000 ms it calls
     * reconnect on the client stored at that moment, or does nothing if disConnect has cleared it
     * in the meantime.
     */
    final void reConnect() {
        Log.i("reConnect:" + shouldReConnect);
        if (!shouldReConnect)
            return;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (socketIOClient != null) {
                    Log.i("testq", "自动重连");
                    socketIOClient.reconnect();
                }
            }
        }, 5000);
    }

    /**
     * 大小写转换
     *
     * @param str
     * @return
     */
    public static String toUpperCase(String str) {
        // Works character by character, converting only lower-case letters, so "a1b-c" becomes
        // "A1B-C". A null input gives an empty string, not null.
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }


    /**
     * 计算两次报警时间间隔      解决短时间内报警多次导致的 同样接口调用多次
     */
    private Map<String, Timer> mapMsg;

    /**
     * The last accepted time for each alarm type is stored in shared preferences, with the type
     * number as key, so it survives restarts. Example: type 3 is accepted at 100 000 ms. Another
     * type 3 at 120 000 gives a gap of 20 000, not above 30 000, so the method returns false and
     * the stored time stays. At 131 000 the gap of 31 000 passes and 131 000 is stored.
     */
    final boolean compareTime(Instruct instruct) {
        String type = String.valueOf(instruct.getType());
        long msgtime = SharedPreUtil.getLong(context, type, 0L);
        long currenttime = System.currentTimeMillis();
        long realtime = currenttime - msgtime;
        Log.e("-----------------时间差：" + realtime);
        if (realtime > 30 * 1000) {
            Log.e("-----------------大于时间：30");
            SharedPreUtil.putLong(context, type, currenttime);
            return true;
        } else {
            Log.e("-----------------时间：小于30");
            EventBus.getDefault().post(new NoticeEvent(Constants.MSG_ALARM1));
            return false;
        }


    }

    /**
     * 无线插座控制参数
     *
     * @param tcControl
     */
    public void pubRemregTc(TCControl tcControl) {
        // Passes a null tag, so eiswhere is cleared for the pubRemregChange log.
        pubRemregTc(tcControl, null);
    }

    public void pubRemregTc(TCControl tcControl, String iswhere) {
        Log.i("testq", "新版插座开关：" + tcControl.toString());
        eiswhere = iswhere;
        // Gson serializes the whole TCControl as the payload. The result of sendMsg is discarded,
        // so a message dropped while disconnected goes unreported to the caller.
        sendMsg("pubRemregTc", new Gson().toJson(tcControl));
    }


    public void pubVideo(VideoMsg videoMsg) {
        Log.i("testq", "打开视频：" + videoMsg.toString());
        // Follows the same pattern as pubRemregTc: the VideoMsg is serialized with Gson and a
        // false from sendMsg is ignored.
        sendMsg("pubVideo", new Gson().toJson(videoMsg));
    }
}
