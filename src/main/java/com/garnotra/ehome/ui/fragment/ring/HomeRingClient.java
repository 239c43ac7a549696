/*
 * Wraps one ICVSS SDK client session for doorbell devices and passes its replies to the rest of
 * the app as EventBus NoticeEvents. Callers set a pending action with setTag and setData, then
 * call equesLogin. The action runs at once if the session is already logged in. Otherwise the
 * login reply triggers a device-list fetch, and the "bdylist" reply stores the device lists and
 * then runs the action. SDK replies arrive in onMeaasgeResponse, move to the Android main thread,
 * and are dispatched by their "method" field. Adding and deleting a doorbell also go to the app
 * server, and server failures are kept in local SQLite tables that the update methods later retry.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.eques.icvss.api.ICVSSInstanceCreator;
import com.eques.icvss.api.ICVSSListener;
import com.eques.icvss.api.ICVSSUserInstance;
import com.eques.icvss.core.iface.ICVSSRoleType;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.AddFailInfo;
import com.garnotra.ehome.data.ringbean.AddFailInfo_Table;
import com.garnotra.ehome.data.ringbean.DeleteFailInfo;
import com.garnotra.ehome.data.ringbean.DeleteFailInfo_Table;
import com.garnotra.ehome.data.ringbean.QROKInfo;
import com.garnotra.ehome.data.ringbean.QRResultInfo;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo;
import com.garnotra.ehome.data.ringbean.RingListInfo;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Acts as its own SDK listener: the instance created in the constructor calls back into
 * onDisconnect, onPingPong and onMeaasgeResponse.
 */
public class HomeRingClient implements ICVSSListener {

    public static final String KEYID = "YOUR_KEY_ID";
    /**
     * Shared by all code and changed at runtime: the constructor loads it from preferences,
     * equesLogin replaces it when a different user logs in, and equesCreateQrcode embeds its value
     * at call time.
     */
    public static        String USER_ID       = "";
    public static final  String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    public static final  String APPKEY         = "YOUR_APP_KEY";
    /**
     * Set to null by close(); the wrapper methods below check it and then return null, return an
     * empty string or do nothing.
     */
    private ICVSSUserInstance mIcvssInstance;
    private        Object                        obj         = new Object();
    /**
     * Lazily created singleton; close() clears it, so the next getInstance call builds a new
     * client with a new SDK instance.
     */
    private static HomeRingClient                mUserICVSSModule;
    private        Context                       context;
    /**
     * Becomes true only on a "login" reply with code 4000; cleared by onDisconnect and when
     * equesLogin switches to another user.
     */
    private        boolean                       isLogin;
    /**
     * Bound devices and online devices are both replaced on every "bdylist" reply; until the first
     * reply they are null, and the lookups that use them find nothing.
     */
    private        List<RingDeviceListInfo>      bdylist;
    /**
     * Pending action name and its argument, used by handerTag; tag is reset to "" after each run
     * so the same action is not repeated on the next device-list reply.
     */
    private        String                        tag;
    private        Object                        object;
    /**
     * Device being deleted; set by the "ring_delete" action, read by deleteDevice and the
     * "rmbdy_result" handler, and cleared when the server delete succeeds.
     */
    private        EqmentType                    type;
    private        List<RingListInfo.OnlinesEntity> onlinesEntities;
    /**
     * Time in milliseconds of the last accepted "on_addbdy_req" message; it starts at 0, so the
     * first such message is accepted.
     */
    private        long                             timeTag;


    /**
     * Loads the saved user id, defaulting to "", before creating the SDK instance, and registers
     * this object as the SDK listener.
     */
    private HomeRingClient(Context c) {
        synchronized (obj) {
            this.context = c;
            USER_ID = SharedPreUtil.get(context, Constants.USER_ID, "").toString();
            mIcvssInstance = ICVSSInstanceCreator.createUserInstance(ICVSSRoleType.CLIENT, this);
        }
    }

    /**
     * Double-checked lazy creation under the class lock, built with the context from
     * EhomeApplication.
     */
    public static HomeRingClient getInstance() {
        Log.e("========getInstance", USER_ID);
        if (mUserICVSSModule == null) {
            synchronized (HomeRingClient.class) {
                if (mUserICVSSModule == null) {
                    mUserICVSSModule = new HomeRingClient(EhomeApplication.getContextNew());
                }
            }
        }
        return mUserICVSSModule;
    }

    /**
     * Fluent setters to call before equesLogin. For "ring_setting", "ring_alarm_list" and
     * "ring_alarm_person" the data must be a String device id, and for "ring_delete" an
     * EqmentType, because handerTag casts it that way.
     */
    public HomeRingClient setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public HomeRingClient setData(Object object) {
        this.object = object;
        return this;
    }

    /**
     * For the same user it logs in only when not logged in, and otherwise runs the pending action
     * now. For a different user it ends the old session, switches USER_ID and clears isLogin
     * before logging in again. In both login paths the pending action runs later, from the
     * "bdylist" reply.
     */
    public void equesLogin(String userName) {
        if (userName.equals(USER_ID)) {
            Log.e("========equesLogin", "名称相同 判断要重复登录");
            if (!isLogin()) {
                mIcvssInstance.equesLogin(context, DISTRIBUTE_URL, USER_ID, APPKEY);
            } else
                handerTag();
        } else {
            Log.e("========equesLogin", "名称不相同断开连接重新登录");
            // The old session is logged out before the shared USER_ID is overwritten with the new
            // name.
            mIcvssInstance.equesUserLogOut();
            USER_ID = userName;
            isLogin = false;
            mIcvssInstance.equesLogin(context, DISTRIBUTE_URL, USER_ID, APPKEY);
        }
    }

    /**
     * Runs the pending action chosen by tag. The device actions call the SDK with the String id
     * from setData, while "ring_vedio", "ring_login" and "ring_voice" only post an event named
     * like the tag.
     */
    private void handerTag() {
        switch (tag) {
            case "ring_setting":
                String bid_setting = (String) object;
                // When the device is not in the online list, a toast is shown and a
                // "deviceinfo_result" event with no payload is posted instead of an SDK request.
                if (!equesGetDeviceInfo(bid_setting)) {
                    ToastUtil.getInstance(context).show("设备不在线哦");
                    EventBus.getDefault().post(new NoticeEvent("deviceinfo_result"));
                }
                break;
            case "ring_alarm_list":
                String bid_alarm = (String) object;
                equesGetAlarmMessageList(bid_alarm);
                break;
            case "ring_alarm_person":
                String bid_person = (String) object;
                equesGetRingRecordList(bid_person);
                break;
            case "ring_vedio":
                EventBus.getDefault().post(new NoticeEvent("ring_vedio"));
                break;
            case "ring_login":
                EventBus.getDefault().post(new NoticeEvent("ring_login"));
                break;
            case "ring_voice":
                EventBus.getDefault().post(new NoticeEvent("ring_voice"));
                break;
            case "ring_delete":
                // Kept in the field because deleteDevice and the later "rmbdy_result" handler both
                // read it.
                type = (EqmentType) object;
                deleteDoorBell(type);
                break;
            default:
                break;
        }
        // Cleared after every run, including unknown tags, so a later device-list reply does not
        // repeat the action.
        tag = "";
    }

    /**
     * If the store id matches a bound device in bdylist, SDK removal is requested for each match,
     * and the server record is removed once "rmbdy_result" returns 4000. Otherwise the server
     * record is removed at once. For example, store id "B1" with bdylist [B1, B2] calls
     * equesDelDevice("B1") only. Nothing happens while bdylist is still null.
     */
    private void deleteDoorBell(EqmentType type) {
        boolean isDelete = false;
        if (bdylist != null) {
            for (RingDeviceListInfo ringDeviceListInfo : bdylist) {
                if (ringDeviceListInfo.getBid().equals(type.getStore_id())) {
                    isDelete = true;
                    Log.e("=====", "删除移康列表中门铃");
                    equesDelDevice(type.getStore_id());
                }
            }
            if (!isDelete) {
                Log.e("=====", "删除设备列表中门铃");
                deleteDevice();
            }
        }
    }

    //获取设备详情
    public boolean equesGetDeviceInfo(String bid) {
        // Looks the bid up in the online list and requests details by that entry's uid, not by the
        // bid. Returns true only when a match is found and the SDK instance exists; a null list,
        // an unknown bid or a missing instance gives false.
        boolean isOnline = false;
        if (onlinesEntities != null) {
            for (RingListInfo.OnlinesEntity onlinesEntity : onlinesEntities) {
                if (onlinesEntity.getBid().equals(bid)) {
                    if (mIcvssInstance != null) {
                        mIcvssInstance.equesGetDeviceInfo(onlinesEntity.getUid());
                        isOnline = true;
                        Log.e("=====", "请求设置界面");
                    }
                    break;
                }
            }
        }
        return isOnline;
    }

    //修改门铃参数
    public void equesSetDevicePirInfo(String bid, int setting_time, int sense_sensitivity, int ringtone, int voice_num,
                                      int capture_num, int mformat) {
        // The setter wrappers below forward their arguments unchanged and do nothing once close()
        // has released the SDK instance.
        if (mIcvssInstance != null)
            mIcvssInstance.equesSetDevicePirInfo(bid, setting_time, sense_sensitivity, ringtone, voice_num, capture_num, mformat);
    }


    //门铃灯设置
    public void equesSetDoorbellLight(String bid, int code) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesSetDoorbellLight(bid, code);
    }

    //门铃铃声设置
    public void equesSetDoorbellRingtone(String bid, int code) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesSetDoorbellRingtone(bid, code);
    }

    //移动报警设置
    public void equesSetPirEnable(String bid, int enable) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesSetPirEnable(bid, enable);
    }

    //获取缩略图URL
    public URL equesGetThumbUrl(String pvid, String bid) {
        // Returns null once close() has released the SDK instance, so callers must handle a
        // missing URL; equesGetRingPicture behaves the same way.
        if (mIcvssInstance == null) {
            return null;
        } else {
            return mIcvssInstance.equesGetThumbUrl(pvid, bid);
        }
    }

    //根据图片id和门铃id获取图片URL
    public URL equesGetRingPicture(String fid, String bid) {
        if (mIcvssInstance == null) {
            return null;
        } else {
            return mIcvssInstance.equesGetRingPicture(fid, bid);
        }
    }

    public void equesAudioPlayEnable(boolean play, String callId) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesAudioPlayEnable(play, callId);
    }

    public void equesAudioRecordEnable(boolean record, String callId) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesAudioRecordEnable(record, callId);
    }

    public void equesCloseCall(String callId) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesCloseCall(callId);
    }

    /**
     * 获取设备的报警布撤防设置
     *
     * @param bid 门铃id
     */
    public void equesGetDevicePirInfo(String bid) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesGetDevicePirInfo(bid);

    }


    /**
     * 获取报警信息列表
     *
     * @param bid 门铃id
     */
    public void equesGetAlarmMessageList(String bid) {
        if (mIcvssInstance != null) {
            // The window covers the last 24 hours: start is now minus 24*60*60*1000 = 86,400,000
            // ms, and end is now.
            final long start = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
            final long end = System.currentTimeMillis();
            mIcvssInstance.equesGetAlarmMessageList(bid, start, end, 1000);
        }
    }


    /**
     * 获取历史记录列表
     *
     * @param bid 门铃id
     */
    public void equesGetRingRecordList(String bid) {
        // Same 24-hour window as the alarm list, though here it is computed before the instance
        // check.
        final long start = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        final long end = System.currentTimeMillis();
        if (mIcvssInstance != null)
            mIcvssInstance.equesGetRingRecordList(bid, start, end, 1000);
    }


    /**
     * 开启语音对话 视频直播
     *
     * @param bid	门铃的id
     * @param surface	视频画面显示的地方
     */
    public String equesOpenCall(final String bid, final Surface surface) {
        // Returns the SDK's String result, or "" when no SDK instance exists; the other overload
        // also returns "" in that case.
        return mIcvssInstance == null ? "" : mIcvssInstance.equesOpenCall(bid, surface);
    }

    /**
     * 开启对讲
     *
     * @param bid	门铃id
     * @param video	画面的view
     */
    public String equesOpenCall(final String bid, SurfaceView video, Drawable thumb) {
        return   mIcvssInstance == null ? "" : mIcvssInstance.equesOpenCall(bid, video, null);
    }

    /**
     * 设备请求拍照
     */
    public void equesSnapCapture(String path) {
        // Requests a capture only while logged in with an SDK instance; otherwise the call is
        // ignored and nothing is reported.
        if (isLogin() && mIcvssInstance != null)
            mIcvssInstance.equesSnapCapture(5, path);
    }


    /**
     * 产生二维码
     *
     * @return 二维码图片
     */
    public Bitmap equesCreateQrcode(final String wifiname, final String wifipasswd) {
        // Builds the QR bitmap from the Wi-Fi name and password together with KEYID and USER_ID as
        // it stands at call time; returns null without an SDK instance.
        return mIcvssInstance == null ? null : mIcvssInstance.equesCreateQrcode(
                wifiname, wifipasswd, KEYID, HomeRingClient.USER_ID, 2, 500);

    }

    public void equesDelDevice(String bid) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesDelDevice(bid);
    }


    public void equesGetDeviceList() {
        if (mIcvssInstance != null)
            mIcvssInstance.equesGetDeviceList();
    }

    public void equesDelAlarmMessage(String bid, String[] arrayValue) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesDelAlarmMessage(bid, arrayValue, 0);
    }

    public void equesDelRingRecord(String bid, String[] arrayValue) {
        if (mIcvssInstance != null)
            mIcvssInstance.equesDelRingRecord(bid, arrayValue, 0);
    }

    /**
     * Reflects only the last login reply or disconnect callback, not a live check of the
     * connection.
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 处理返回的JSONObject数据
     */
    private void handerJSONObject(JSONObject object) {
        // A missing method field gives "", and that value, like any method not listed below, falls
        // through without action.
        String method = object.optString("method");
        switch (method) {
            case "videoplay_status_playing":
                EventBus.getDefault().post(new NoticeEvent("RING_VEDIO_COMPLETE"));
                break;
            case "login":
                int code = object.optInt("code");
                // Only code 4000 counts as logged in. Any other code leaves isLogin false, shows a
                // network toast and leaves the pending tag set.
                if (code == 4000) {
                    isLogin = true;
                    // The device list is fetched right after login because the pending action runs
                    // from its reply.
                    equesGetDeviceList();
                } else
                    ToastUtil.getInstance(context).show("门铃建立连接异常，请检查网络连接");

                break;
            case "call":
                break;
            case "bdylist":
                Log.e("========设备列表", object.toString());
                // Both lists are replaced completely, and then the pending action runs against the
                // fresh data; when tag is "" the switch does nothing.
                RingListInfo         ringListInfo    = new Gson().fromJson(object.toString(), RingListInfo.class);
                onlinesEntities = ringListInfo.getOnlines();
                bdylist = ringListInfo.getBdylist();
                handerTag();
                break;
            case "on_addbdy_req":
                // Drops repeats of the add request that arrive within 5 seconds of the last
                // accepted one. Integer division means 4,999 ms gives 4 and the message is
                // dropped, while 5,000 ms gives 5 and it is handled.
                if ((System.currentTimeMillis() - timeTag) / 1000 < 5) {
                    Log.e("========通过扫描二维码设备返回的数据", "重复返回扫码bug");
                    break;
                }
                timeTag = System.currentTimeMillis();
                // Without extra data the request is acknowledged with its request id. With extra
                // data it is not acknowledged, and a result event carrying "4407" is posted
                // instead.
                QRResultInfo qrResultInfo = new Gson().fromJson(object.toString(), QRResultInfo.class);
                if (qrResultInfo.getExtra() == null) {
                    if (mIcvssInstance != null)
                        mIcvssInstance.equesAckAddResponse(qrResultInfo.getReqid(), 1);
                } else {
                    EventBus.getDefault().post(new NoticeEvent(Constants.METHOD_ONADDBDY_RESULT, "4407"));
                }
                break;
            case "on_addbdy_result":
                Log.e("========点击确定添加设备返回的数据", object.toString());
                QROKInfo qrokInfo = new Gson().fromJson(object.toString(), QROKInfo.class);
                // On code 4000 the new doorbell is registered with the app server and the device
                // list is refreshed; any other code is sent straight to listeners as the result
                // text.
                switch (qrokInfo.getCode()) {
                    case 4000://添加成功
                        addDoorBell(qrokInfo);
                        equesGetDeviceList();
                        break;
                    default:
                        EventBus.getDefault().post(new NoticeEvent(Constants.METHOD_ONADDBDY_RESULT, "" + qrokInfo.getCode()));
                        break;
                }

                break;
            case "almlist":
                Log.e("========报警列表", object.toString());
                EventBus.getDefault().post(new NoticeEvent("almlist", object));
                break;
            case "delalm":
                Log.e("========删除报警列表", object.toString());
                // Listeners are told of a deleted alarm only on code 4000; "delring" below follows
                // the same rule.
                int dcode = object.optInt("code");
                if (dcode == 4000) {
                    EventBus.getDefault().post(new NoticeEvent("delalm"));
                }
                break;
            case "setnick":
                Log.e("========修改名字", object.toString());
                break;
            case "deviceinfo_result":
                Log.e("========获取设备详情", object.toString());
                EventBus.getDefault().post(new NoticeEvent("deviceinfo_result", object));
                break;
            case "alarm_enable_result":
                Log.e("========人体检测状态", object.toString());
                EventBus.getDefault().post(new NoticeEvent("alarm_enable_result", object));
                break;
            case "db_light_enable_result":
                Log.e("========门铃灯状态", object.toString());
                EventBus.getDefault().post(new NoticeEvent("db_light_enable_result", object));
                break;
            case "set_doorbell_ring_result":
                Log.e("========设置门铃铃声", object.toString());
                EventBus.getDefault().post(new NoticeEvent("set_doorbell_ring_result", object));
                break;
            case "alarm_get_result":
                Log.e("========报警设置", object.toString());
                EventBus.getDefault().post(new NoticeEvent("alarm_get_result", object));
                break;
            case "rmbdy_result":
                Log.e("========删除设备", object.toString());
                int rcode = object.optInt("code");
                switch (rcode) {
                    // Code 4000 also removes the server record, but only when a "ring_delete"
                    // action left type set; 4005 is only logged, and other codes are ignored.
                    case 4000:
                        if (type != null)
                            deleteDevice();
                        EventBus.getDefault().post(new NoticeEvent("rmbdy_result", object));
                        break;
                    case 4005:
                        Log.e("========删除设备", "删除失败");
                        break;
                }

                break;
            case "alarm_set_result":
                Log.e("========报警设置返回数据", object.toString());
                EventBus.getDefault().post(new NoticeEvent("alarm_set_result"));
                break;
            case "ringlist":
                EventBus.getDefault().post(new NoticeEvent("ringlist", object));
                break;
            case "delring":
                int delringcode = object.optInt("code");
                if (delringcode == 4000) {
                    EventBus.getDefault().post(new NoticeEvent("delring", object));
                }
                break;
            case "battery_low":
                EventBus.getDefault().post(new NoticeEvent("battery_low", object));
                break;
            case "filetrans":
                break;
        }
    }



    /**
     * Registers a newly added doorbell with the app server, using the current Wi-Fi name and, as
     * the serial, the second "-" segment of the device name upper-cased; for example, "db-a1b2"
     * gives "A1B2". Success and failure both post the result with qrokInfo's code, which is 4000
     * on the only path that calls this method. Failures other than 40011 and 40023 are saved for
     * updateAddDoorBellFail to retry.
     */
    private void addDoorBell(QROKInfo qrokInfo) {
        String   wifiName = NetUtil.getWifiName(context);
        String[] strings  = qrokInfo.getBdyname().split("-");
        // The user id defaults to "0" here, while the constructor defaults it to "".
        String uid = SharedPreUtil.get(EhomeApplication.getInstance().getContext(), Constants
                .USER_ID, "0").toString();
        ServerClient.newInstance().addDoorBell(uid, qrokInfo.getBdyname(), 28, strings[1].toUpperCase(),
                qrokInfo.getAdded_bdy().getBid(), wifiName,new ServerClient.DoorAddListener(){

                    @Override
                    public void onSuccess() {
                        Log.e("========添加门铃成功：","");
                        EventBus.getDefault().post(new NoticeEvent(Constants.METHOD_ONADDBDY_RESULT, "" + qrokInfo.getCode()));
                    }

                    @Override
                    public void onFail(int code) {
                        Log.e("========添加门铃失败：","");
                        EventBus.getDefault().post(new NoticeEvent(Constants.METHOD_ONADDBDY_RESULT, "" + qrokInfo.getCode()));
                        switch (code){
                            case 40011:
                            case 40023:
                                break;
                            default:
                                String uid = (String) SharedPreUtil.get(EhomeApplication.getInstance().getContext(), Constants
                                        .USER_ID, "0");
                                AddFailInfo               addFailInfo                              = new AddFailInfo();
                                addFailInfo.setUserid(uid);
                                addFailInfo.setTitle(qrokInfo.getBdyname());
                                addFailInfo.setType(28);
                                addFailInfo.setEqmsn(strings[1].toUpperCase());
                                addFailInfo.setWifi(wifiName);
                                addFailInfo.setBarcode(qrokInfo.getAdded_bdy().getBid());
                                saveAddDoorBellFail(addFailInfo);
                                break;
                        }
                    }
                });

    }

    /**
     * Resends one saved add. The SQLite row is deleted only on success, so a failed retry keeps it
     * for the next run.
     */
    private void updateaddDoorBell(AddFailInfo addFailInfo){
        ServerClient.newInstance().addDoorBell(addFailInfo.getUserid(), addFailInfo.getTitle(), addFailInfo.getType(),
                addFailInfo.getEqmsn(), addFailInfo.getBarcode(), addFailInfo.getWifi(),new ServerClient.DoorAddListener(){
                    @Override
                    public void onSuccess() {
                        Log.e("========删除添加失败的门铃：",addFailInfo.getBarcode());
                        addFailInfo.delete();
                    }

                    @Override
                    public void onFail(int code) {
                    }
                });

    }

    /**
     * Saves the row only when no row with the same barcode exists, so repeated failures for one
     * device keep a single row.
     */
    private void saveAddDoorBellFail(AddFailInfo addFailInfo){
        List<AddFailInfo> AddFailInfos = SQLite.select().from(AddFailInfo.class).where(AddFailInfo_Table.barcode.eq
                (addFailInfo.getBarcode())).queryList();
        Log.e("========添加失败的门铃个数：",AddFailInfos.size()+"");
        if (AddFailInfos.size() == 0) {
            addFailInfo.save();
            Log.e("========保存添加失败的门铃成功：",addFailInfo.toString());
        }
    }
    /**
     * The query runs as soon as this method is called, not on subscription; it selects rows for
     * the stored user id, defaulting to "0".
     */
    private Observable<List<AddFailInfo>> getAddDoorBellFail() {
        String            uid           = SharedPreUtil.get(EhomeApplication.getInstance().getContext(), Constants
                .USER_ID, "0").toString();
        List<AddFailInfo> AddFailInfos = SQLite.select().from(AddFailInfo.class).where(AddFailInfo_Table.userid.eq
                (uid)).queryList();
        return Observable.just(AddFailInfos);
    }

    /**
     * The chain has no scheduler, so it runs on the calling thread. An empty result stops at the
     * filter, and otherwise each saved row is resent in turn.
     */
    public void updateAddDoorBellFail() {
        getAddDoorBellFail()
                .doOnNext(AddFailInfos -> Log.e("========失败门铃个数：", AddFailInfos.size()+""))
                .filter(AddFailInfos -> AddFailInfos.size()!=0)
                .flatMap(AddFailInfos -> Observable.from(AddFailInfos))
                .doOnNext(addFailInfo -> Log.e("========添加门铃SN：", addFailInfo.getBarcode()))
                .doOnNext(addFailInfo -> updateaddDoorBell(addFailInfo))
                .subscribe();
    }

    /**
     * Removes the server record of the device held in type, so type must be set first. Success
     * clears type. A failure other than 40011 and 40023 copies type's fields into a DeleteFailInfo
     * row for updateDeleteDoorBellFail.
     */
    private void deleteDevice() {
        Log.e("=======deleteDevice：", "删除门铃设备");
        ServerClient.newInstance().DelEqmInfoNew(1, type, new ServerClient.DoorAddListener() {
            @Override
            public void onSuccess() {
                type = null;
                Log.e("=======", "删除门铃成功");
            }

            @Override
            public void onFail(int code) {
                Log.e("========", "删除门铃失败");
                switch (code){
                    case 40011:
                    case 40023:
                        break;
                    default:
                        DeleteFailInfo deleteFailInfo = new DeleteFailInfo();
                        deleteFailInfo.setMember_id(type.getMember_id());
                        deleteFailInfo.setTitle(type.getTitle());
                        deleteFailInfo.setEtype(type.getEtype());
                        deleteFailInfo.setAuto_id(type.getAuto_id());
                        deleteFailInfo.setWifi(type.getWifi());
                        deleteFailInfo.setBid(type.getStore_id());
                        saveDeleteDoorBellFail(deleteFailInfo);
                        break;
                }
            }
        });
    }

    /**
     * Deduplicated by bid, so one device keeps a single pending-delete row.
     */
    private void saveDeleteDoorBellFail(DeleteFailInfo deleteFailInfo){
        List<DeleteFailInfo> DeleteFailInfos = SQLite.select().from(DeleteFailInfo.class)
                .where(DeleteFailInfo_Table.bid.eq(deleteFailInfo.getBid())).queryList();
        Log.e("========删除失败的门铃个数：",DeleteFailInfos.size()+"");
        if (DeleteFailInfos.size() == 0) {
            deleteFailInfo.save();
            Log.e("========保存删除失败的门铃成功：",deleteFailInfo.toString());
        }
    }
    /**
     * Selects rows whose member_id equals the stored user id, defaulting to "0", and runs the
     * query immediately, like getAddDoorBellFail.
     */
    private Observable<List<DeleteFailInfo>> getDeleteDoorBellFail() {
        String            uid           = SharedPreUtil.get(EhomeApplication.getInstance().getContext(), Constants
                .USER_ID, "0").toString();
        List<DeleteFailInfo> DeleteFailInfos = SQLite.select().from(DeleteFailInfo.class).where(DeleteFailInfo_Table.member_id.eq
                (uid)).queryList();
        return Observable.just(DeleteFailInfos);
    }

    /**
     * Same retry chain as updateAddDoorBellFail, applied to pending deletes.
     */
    public void updateDeleteDoorBellFail() {
        getDeleteDoorBellFail()
                .doOnNext(DeleteFailInfos -> Log.e("========删除失败门铃个数：", DeleteFailInfos.size()+""))
                .filter(DeleteFailInfos -> DeleteFailInfos.size()!=0)
                .flatMap(DeleteFailInfos -> Observable.from(DeleteFailInfos))
                .doOnNext(deleteFailInfo -> Log.e("========删除门铃SN：", deleteFailInfo.getTitle()))
                .doOnNext(deleteFailInfo -> updateDeleteDoorBell(deleteFailInfo))
                .subscribe();
    }

    /**
     * Retries using the saved auto id and box id. The row is removed on success and on failure
     * code 40023, while other failures keep it for the next retry.
     */
    private void updateDeleteDoorBell(DeleteFailInfo deleteFailInfo){
        ServerClient.newInstance().DelEqmInfoNew(1, deleteFailInfo.getAuto_id(), deleteFailInfo.getBoxid(), new ServerClient.DoorAddListener() {
            @Override
            public void onSuccess() {
                Log.e("========删除门铃成功：", "");
                deleteFailInfo.delete();

            }

            @Override
            public void onFail(int c) {
                Log.e("========删除门铃失败：", "");
                switch (c){
                    case 40023:
                        deleteFailInfo.delete();
                        break;
                }

            }
        });
    }

    /**
     * Marks the session logged out, so the next equesLogin for the same user logs in again instead
     * of running the pending action directly.
     */
    @Override
    public void onDisconnect(int i) {
        Log.e("========onDisconnect", "" + i);
        isLogin = false;
    }

    @Override
    public void onPingPong(int i) {
        Log.e("========onPingPong", "" + i);
    }

    /**
     * Each reply is logged here and then handled on the Android main thread, so the field updates,
     * toasts and event posts in handerJSONObject all run there.
     */
    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        Log.e("========onMeaasge", jsonObject.toString());
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                handerJSONObject(jsonObject);
            }
        });

    }


    /**
     * Logs out, closes the SDK creator, and drops both the SDK instance and the singleton.
     * Afterwards the null-checking wrappers on this object do nothing, and getInstance returns a
     * new client.
     */
    public void close() {
        Log.e("========close", "");
        if (mIcvssInstance != null) {
            mIcvssInstance.equesUserLogOut();
            ICVSSInstanceCreator.close();
            mIcvssInstance = null;
        }
        if (mUserICVSSModule != null)
            mUserICVSSModule = null;
    }

}
