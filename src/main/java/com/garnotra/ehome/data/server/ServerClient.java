/*
 * Sends every cloud call through one shared client: each public method signs its parameters with
 * key, calls the matching RestService method, and either returns the raw Observable for the caller
 * to subscribe to or passes a Notice that runs side effects and then posts a NoticeEvent. Shared
 * state is the static uid, which almost every request carries, read from preferences at
 * construction and replaced by saveUser after Login or GetUserInfo, plus the lastEqments and
 * lastModes caches filled on successful list fetches. newInstance must run before any instance
 * method, and requests carry the user's uid only after login has stored it.
 */
package com.garnotra.ehome.data.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.data.Abs;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.AlarmList;
import com.garnotra.ehome.data.AlarmNew;
import com.garnotra.ehome.data.BardcodeTrue;
import com.garnotra.ehome.data.Brand;
import com.garnotra.ehome.data.Control;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.Env;
import com.garnotra.ehome.data.Env1;
import com.garnotra.ehome.data.EnvQSdata;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.EqmentInfo;
import com.garnotra.ehome.data.EqmentList;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.ErrorCode;
import com.garnotra.ehome.data.FamilyInfo;
import com.garnotra.ehome.data.FamilyList;
import com.garnotra.ehome.data.Infrared;
import com.garnotra.ehome.data.InfraredType;
import com.garnotra.ehome.data.Mode;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.data.ModeId;
import com.garnotra.ehome.data.Production;
import com.garnotra.ehome.data.RepeatControlId;
import com.garnotra.ehome.data.User;
import com.garnotra.ehome.data.UserGroup;
import com.garnotra.ehome.data.UserMZ;
import com.garnotra.ehome.data.User_edit;
import com.garnotra.ehome.data.local.DbUtils;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.local.db.exception.DbException;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedOutput;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 云端接口客户端（单例），Retrofit 1 的 RestAdapter 连到 Constants.HTTP_URL。
 * 每个请求的参数加上 temptime 按键排序、MD5 签名后，作为表单字段 json 发出（getKey）。
 * 多数调用以 EventBus 回报：成功发 tag（带数据），失败发 tag + "false" 或对应的 *_FALSE 常量（带提示），
 * 请求没到服务器时发 Constants.MSG_NET_WRONG（该调用的界面监听它时）；被链式调用的返回 rx Observable。
 * 本类不得声明匿名类：ServerClient$38、ServerClient$55 是它的两个回调。
 */
public class ServerClient {

    /**
     * Created at most once, lazily, inside the synchronized newInstance; every caller shares it.
     */
    private static ServerClient mServerClient;

    /**
     * Static yet assigned in the constructor, which runs only once, so it holds the single adapter
     * whose proxy is service.
     */
    static RestAdapter mServerAdapter;

    /**
     * 当前用户 id：登录成功时设置，启动时从偏好 USER_ID 读回（未登录为 "0"）。
     */
    public static String uid;

    /**
     * Always an application context (see newInstance), so keeping it for the client's lifetime
     * ties it to no screen; used for preferences, toasts and DbUtils.
     */
    final Context context;

    /**
     * 自 ServerClient$55 上次发出以来排队的 CreateFile 请求数。
     */
    int msgCount;

    /**
     * Retrofit proxy of RestService: methods taking a Callback start the request at once and
     * report later, while methods returning an Observable send nothing until subscribed.
     */
    private final RestService service;

    /**
     * 最近一次取到的设备、情景模式列表，给 cached 请求直接回答。
     */
    private List<Eqment> lastEqments;
    /**
     * Null until the first successful GetMode; each cache hit hands out a new ArrayList copy, so
     * receivers can reorder or clear their list without touching this one.
     */
    private List<Mode> lastModes;

    /**
     * Passes null, which makes the first construction use EhomeApplication.getInstance() as its
     * context.
     */
    public static ServerClient newInstance() {
        return newInstance(null);
    }

    /**
     * 只有第一次调用建客户端；之后传入的 context 不再使用（客户端只用应用的 context）。
     */
    public static synchronized ServerClient newInstance(Context context) {
        // Checked under the class lock, so two threads calling at once cannot both build a client.
        if (mServerClient == null) {
            mServerClient = new ServerClient(context != null ? context.getApplicationContext()
                    : EhomeApplication.getInstance());
        }
        return mServerClient;
    }

    private ServerClient(Context context) {
        this.context = context;
        // LogLevel.NONE keeps Retrofit quiet; failures are still logged, with their URL, by
        // Notice.failure.
        mServerAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.HTTP_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        service = mServerAdapter.create(RestService.class);
        // SharedPreUtil.get returns an Object, hence toString; with nothing stored it yields the
        // default, so requests before login sign uid "0".
        uid = SharedPreUtil.get(context, Constants.USER_ID, "0").toString();
    }

    /**
     * 签名后的请求参数：参数加 temptime 按键排序，值依次相连取 MD5 作 sign，整体为 JSON 串。
     */
    static String getKey(Map<String, Object> params) {
        // Static and package-visible, so code in this package can sign parameters without an
        // instance.
        return MapSort.getMD5GetResult(params);
    }

    /**
     * 由键值对签出请求参数；null 值按空串发。
     */
    private static String key(Object... keyValues) {
        // Reads arguments as alternating key and value, e.g. key("uid", "7", "type", 2) becomes
        // {uid=7, type=2} before signing.
        Map<String, Object> params = new HashMap<String, Object>();
        // Stops when no value follows, so an odd count drops the last key; a repeated key keeps
        // its later value because HashMap.put replaces it.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Every key position must hold a String or the cast throws ClassCastException; values
            // keep their own type, so ints go into the map as Integer objects.
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return getKey(params);
    }

    /**
     * Every result goes to the default EventBus, so only subscribers registered on that bus see
     * it.
     */
    private static void post(NoticeEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Shorthand for a Notice with no ok side effect and no err hook.
     */
    private static <T extends Abs> Notice<T> notice(String tag, String falseTag, boolean net,
                                                    Func1<? super T, ?> data) {
        return new Notice<T>(tag, falseTag, net, data, null, null);
    }

    private static <T extends Abs> Notice<T> notice(String tag, String falseTag, boolean net,
                                                    Func1<? super T, ?> data, Action1<? super T> ok,
                                                    Action2<Integer, String> err) {
        return new Notice<T>(tag, falseTag, net, data, ok, err);
    }

    /**
     * 按标签回报结果的回调。成功：先做 ok（存库、存偏好），再发 tag，data 不为 null 时带出它的结果；
     * 失败：发 falseTag，带给用户看的提示；请求没到服务器：net 为 true 时发 MSG_NET_WRONG，否则也发 falseTag。
     * err 收到失败的返回码和提示（请求没到服务器为 -1）。tag、falseTag 为 null 时不发。
     */
    static class Notice<T extends Abs> implements Callback<T> {
        private final String tag;
        private final String falseTag;
        private final boolean net;
        private final Func1<? super T, ?> data;
        private final Action1<? super T> ok;
        private final Action2<Integer, String> err;

        Notice(String tag, String falseTag, boolean net, Func1<? super T, ?> data, Action1<? super T> ok,
               Action2<Integer, String> err) {
            this.tag = tag;
            this.falseTag = falseTag;
            this.net = net;
            this.data = data;
            this.ok = ok;
            this.err = err;
        }

        /**
         * Retrofit 1 calls this on Android's main thread, so ok actions, preference and database
         * writes, and EventBus posts all happen there.
         */
        @Override
        public void success(T result, Response response) {
            // Only a non-null body whose isSuccess() holds counts; ok runs first so a subscriber
            // that reads preferences, caches or the database on receipt already sees the new
            // values.
            if (result != null && result.isSuccess()) {
                if (ok != null) {
                    ok.call(result);
                }
                if (tag != null) {
                    // data is applied after ok, so changes ok makes to the body reach the event:
                    // GetEqmentList turns a null r.data into an empty list, and r -> r.data then
                    // posts that list, not null.
                    post(new NoticeEvent(tag, data == null ? null : data.call(result)));
                }
            } else if (result == null) {
                // A missing body is treated as code -1 with the message ErrorCode keeps for "-1".
                fail(-1, ErrorCode.getErrorMeg("-1"));
            } else {
                // The server's own code and message go to err and falseTag unchanged.
                fail(result.getCode(), result.getMsg());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Logged under tag testq with the URL, whatever net is.
            Log.e("testq", "请求失败：" + error.getUrl() + " " + error.getMessage());
            // Only Kind.NETWORK, an I/O failure while talking to the server, gets the connectivity
            // hint; HTTP, conversion and unexpected errors all get the generic "-1" message.
            String msg = error.getKind() == RetrofitError.Kind.NETWORK ? "网络连接失败，请检查网络"
                    : ErrorCode.getErrorMeg("-1");
            // With net true, falseTag is not posted on a transport failure and MSG_NET_WRONG goes
            // out with only its tag, so a listener cannot tell from it which request failed; err
            // still gets -1.
            if (net) {
                if (err != null) {
                    err.call(-1, msg);
                }
                post(new NoticeEvent(Constants.MSG_NET_WRONG));
            } else {
                fail(-1, msg);
            }
        }

        /**
         * err runs before the falseTag post, matching the ok-then-tag order of success.
         */
        private void fail(int code, String msg) {
            if (err != null) {
                err.call(code, msg);
            }
            if (falseTag != null) {
                post(new NoticeEvent(falseTag, msg));
            }
        }
    }

    /**
     * 门铃增删的结果回调（不经 EventBus）。code 是服务器返回码，请求没到服务器为 -1。
     */
    public interface DoorAddListener {
        void onSuccess();

        void onFail(int code);
    }

    /* ---------------- 帐号 ---------------- */

    /**
     * 登录成功后存下帐号、密码、用户 id、昵称、头像和安保状态，设置 uid，再发 MSG_LOGIN_TRUE（带 User）。
     */
    public void Login(final String username, final String password) {
        // Signs username and password without uid; net is true, so an unreachable server posts
        // MSG_NET_WRONG rather than MSG_LOGIN_FALSE.
        service.login(key("username", username, "password", password),
                notice(Constants.MSG_LOGIN_TRUE, Constants.MSG_LOGIN_FALSE, true, r -> r.data,
                        r -> {
                            // Stored before saveUser, so a non-empty username returned by the
                            // server then overwrites the typed one.
                            SharedPreUtil.put(context, Constants.USER_NAME, username);
                            SharedPreUtil.put(context, Constants.USER_PW, password);
                            saveUser(r.data);
                        },
                        (code, msg) -> {
                            // -1 covers both a transport failure, already announced through
                            // MSG_NET_WRONG, and a missing body; only codes the server sent
                            // produce a toast.
                            if (code != -1) {
                                ToastUtil.show(context, msg);
                            }
                        }));
    }

    /**
     * Shared by Login and GetUserInfo; a null user leaves uid and every preference untouched.
     */
    private void saveUser(User user) {
        if (user == null) {
            return;
        }
        // e.g. getUid() of 12 gives "12", the same text stored under USER_ID and sent as uid.
        String id = String.valueOf(user.getUid());
        // 换了用户，推送别名要重新设置
        if (!id.equals(SharedPreUtil.get(context, Constants.USER_ID, "").toString())) {
            SharedPreUtil.put(context, Constants.AlEARDY_SET_ALIAS, false);
        }
        // uid changes in memory here, before the success event is posted, so any request a
        // subscriber sends on that event signs the new id.
        uid = id;
        SharedPreUtil.put(context, Constants.USER_ID, id);
        if (!TextUtils.isEmpty(user.getUsername())) {
            SharedPreUtil.put(context, Constants.USER_NAME, user.getUsername());
        }
        // Null nickname and faces are stored as "" so readers never get null back.
        SharedPreUtil.put(context, Constants.USER_NICKNAME, user.getNickname() == null ? "" : user.getNickname());
        SharedPreUtil.put(context, Constants.USER_FACES, user.getFaces() == null ? "" : user.getFaces());
        SharedPreUtil.put(context, Constants.USER_SAFEID, user.getSafe());
    }

    /**
     * 注册成功后存下帐号和密码，登录页据此自动登录。
     */
    public void Register(final String username, final String password, String code, int platform, int pid) {
        // No uid is signed here; platform and pid come from the caller, which RestService
        // documents as 1 and 0.
        service.register(key("username", username, "password", password, "code", code, "platform", platform,
                "pid", pid),
                notice(Constants.MSG_REGISTER_TRUE, Constants.MSG_REGISTER_FALSE, true, null,
                        r -> {
                            // Written only on success, so a rejected registration keeps the
                            // account stored before.
                            SharedPreUtil.put(context, Constants.USER_NAME, username);
                            SharedPreUtil.put(context, Constants.USER_PW, password);
                        }, null));
    }

    /**
     * 发短信验证码，type 1 注册、2 找回密码。
     */
    public void GetCode(String username, int type) {
        // Like Login and Register, sends no uid, so it works before any login.
        service.getCode(key("username", username, "type", type),
                notice(Constants.MSG_GETCODE_TRUE, Constants.MSG_GETCODE_FALSE, true, null));
    }

    public void Recovery(final String username, final String password, String code) {
        service.recovery(key("username", username, "password", password, "code", code),
                notice(Constants.MSG_RECOVERY_TRUE, Constants.MSG_RECOVERY_FALSE, true, null,
                        r -> {
                            // The new password replaces USER_PW only after the server accepts the
                            // code.
                            SharedPreUtil.put(context, Constants.USER_NAME, username);
                            SharedPreUtil.put(context, Constants.USER_PW, password);
                        }, null));
    }

    /**
     * 取用户信息，存下昵称、头像等后发 MSG_GETUSERINFO_TRUE（带 User）。
     */
    public void GetUserInfo() {
        // net is false, so a transport failure posts MSG_GETUSERINFO_FALSE with the network
        // message instead of MSG_NET_WRONG.
        service.userInfo(key("uid", uid),
                notice(Constants.MSG_GETUSERINFO_TRUE, Constants.MSG_GETUSERINFO_FALSE, false, r -> r.data,
                        r -> saveUser(r.data), null));
    }

    public void EditUserinfo(String nickname, String faces) {
        // Changes nothing locally; USER_NICKNAME and USER_FACES catch up only on the next
        // GetUserInfo or Login.
        service.editUser(key("uid", uid, "nickname", nickname, "faces", faces),
                notice(Constants.MSG_EDITUSERINFO_TRUE, Constants.MSG_EDITUSERINFO_FALSE, true, null));
    }

    public void EditPassword(String oldPassword, String newPassword) {
        service.editPassword(key("uid", uid, "oldpassword", oldPassword, "password", newPassword),
                notice(Constants.MSG_EDITPASS_TRUE, Constants.MSG_EDITPASS_FALSE, true, null));
    }

    /**
     * 上传图片，成功发 tag（带 User_edit，src 为图片地址）。
     */
    public void UpLoad(File file, String tag) {
        // The whole file is read into memory first; on a read error tag + "false" is posted
        // directly and no request is made.
        byte[] bytes;
        try {
            bytes = readFile(file);
        } catch (IOException e) {
            Log.e("testq", "读取图片失败：" + e.getMessage());
            post(new NoticeEvent(tag + "false", "图片读取失败"));
            return;
        }
        // The part is labelled image/jpeg whatever the file holds; uid travels as the signed json
        // part beside it.
        service.upload(new WMTypeByteArray("image/jpeg", bytes), key("uid", uid),
                notice(tag, tag + "false", true, r -> r.data));
    }

    /**
     * Reads in 8192-byte chunks, e.g. a 20000-byte file in reads of 8192, 8192 and 3616 bytes; an
     * empty file gives an empty array, and finally closes the stream even when a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 是否子帐号：result.Data 为 0 是主帐号（可管理设备）。
     */
    public Observable<UserMZ> getIsUserFather() {
        // Returns the Observable untouched: nothing is sent until a subscriber arrives, and no
        // event is posted either way.
        return service.isChild(key("uid", uid));
    }

    /* ---------------- 家庭成员 ---------------- */

    public void GetNewFrmaily() {
        service.familyList(key("uid", uid),
                notice(Constants.MSG_GET_NEW_FAMILY_TRUE, Constants.MSG_GET_NEW_FAMILY_FALSE, true, r -> r.data));
    }

    /**
     * 以扫到的主帐号 pid（用户名 puname）为主，把自己（username）加为成员。
     */
    public void AddFamily(int pid, String username, String puname) {
        // Both the current uid and the username passed in are signed, with pid and puname naming
        // the main account.
        service.familyAdd(key("uid", uid, "pid", pid, "username", username, "puname", puname),
                notice(Constants.MSG_ADDFAMILY_TRUE, Constants.MSG_ADDFAMILY_FALSE, true, null));
    }

    public void getFamilyInfo(int fid) {
        service.familyInfo(key("uid", uid, "fid", fid),
                notice(Constants.MSG_GETFAMILYINFO_TRUE, Constants.MSG_GETFAMILYINFO_FALSE, true, r -> r.data));
    }

    public void UpdateFamilyInfo(int fid, int typeid, String nickname, int gender, String birthday, String faces) {
        service.familyUpdate(key("uid", uid, "fid", fid, "typeid", typeid, "nickname", nickname, "gender", gender,
                "birthday", birthday, "faces", faces),
                notice(Constants.MSG_UPDATEFAMILYINFO_TRUE, Constants.MSG_UPFATEFAMILYINFO_FALSE, true, null));
    }

    /**
     * 解除成员 uid 与主帐号 pid 的关系，结果发 tag。
     */
    public void DelFamily(String memberUid, String pid, String tag) {
        // Unlike the other calls, uid here carries memberUid, not the static uid, so the signed
        // uid is the member being removed.
        service.familyDelete(key("uid", memberUid, "pid", pid), notice(tag, tag + "false", true, null));
    }

    /**
     * 成员关系列表，成功发 MSG_GETUSERGROUP_TRUE（带 ArrayList<UserGroup>）。
     */
    public void GetUserGroup(int groupid) {
        // Always posts a fresh ArrayList, empty when the server sent no data, so subscribers need
        // no null check.
        service.userGroup(key("uid", uid, "groupid", groupid),
                notice(Constants.MSG_GETUSERGROUP_TRUE, Constants.MSG_GETUSERGROUP_FALSE, true,
                        r -> r.data == null ? new ArrayList<UserGroup>() : new ArrayList<UserGroup>(r.data)));
    }

    /* ---------------- 环境、商品 ---------------- */

    /**
     * 当前环境，成功时存下安保状态（USER_SAFEID），发 MSG_GETENV_TRUE（带 Env）。
     */
    public void GetEvnInfo() {
        service.envInfo(key("uid", uid),
                notice(Constants.MSG_GETENV_TRUE, Constants.MSG_GETENV_FALSE, true, r -> r.data,
                        r -> {
                            // A null env or a safe value of -1 leaves the stored USER_SAFEID as it
                            // was; the event still carries the Env.
                            if (r.data != null && r.data.getSafe() != -1) {
                                SharedPreUtil.put(context, Constants.USER_SAFEID, r.data.getSafe());
                            }
                        }, null));
    }

    /**
     * Same endpoint as GetEvnInfo but bypasses Notice, so USER_SAFEID is not updated and no event
     * is posted.
     */
    public Observable<AbsT<Env>> GetEvnInfo1() {
        return service.envInfo(key("uid", uid));
    }

    public void GetEvnInfoList() {
        service.envList(key("uid", uid),
                notice(Constants.MSG_GETENV_TRUELIST, Constants.MSG_GETENV_FALSELIST, true, r -> r.data));
    }

    public Observable<AbsT<List<EnvQSdata>>> getEvnlog(String boxnumber) {
        return service.envLog(key("uid", uid, "boxnumber", boxnumber));
    }

    public void GetProductionList() {
        // net is false, so an unreachable server posts MSG_GETPRODUCTIONLIST_FALSE with the
        // network message.
        service.productList(key("uid", uid),
                notice(Constants.MSG_GETPRODUCTIONLIST_TRUE, Constants.MSG_GETPRODUCTIONLIST_FALSE, false,
                        r -> r.data));
    }

    /* ---------------- 报警 ---------------- */

    /**
     * 全部报警，aid 之后的一页（aid 为 0 从最新开始）。
     */
    public void GetAllAlarm(int aid, int pg, int ps) {
        service.alarmAll(key("uid", uid, "aid", aid, "pg", pg, "ps", ps),
                notice(Constants.MSG_GETALLALARM_TRUE, Constants.MSG_GETALLALARM_FALSE, true, r -> r.data));
    }

    public void GetAlarmBySn(String eqmnumber, int aid, int pg, int ps) {
        // Same paging as GetAllAlarm, narrowed to one device by eqmnumber and answered on its own
        // tag pair.
        service.alarmBySn(key("uid", uid, "eqmnumber", eqmnumber, "aid", aid, "pg", pg, "ps", ps),
                notice(Constants.MSG_GETEQMENTALARM_TRUE, Constants.MSG_GETEQMENTALARM_FALSE, true, r -> r.data));
    }

    /**
     * 关掉设备当前的报警。
     */
    public void SetEqmClose(String eqmnumber) {
        // net is false, so transport failures also reach MSG_SETEQMCLOSE_FALSE rather than
        // MSG_NET_WRONG.
        service.alarmClose(key("uid", uid, "eqmnumber", eqmnumber),
                notice(Constants.MSG_SETEQMCLOSE_TRUE, Constants.MSG_SETEQMCLOSE_FALSE, false, null));
    }

    public Observable<AbsT<AlarmList>> getAlarmDataByDate(int category, String time, int userId, int pageNum,
                                                          int pageStart) {
        // The uid key takes the userId argument, not the static uid, so the caller decides whose
        // alarms are read.
        return service.alarmByDate(key("uid", userId, "category", category, "time", time, "pagenum", pageNum,
                "pagestart", pageStart));
    }

    /**
     * 报警统计，timelimit 0 年、1 月、2 周。
     */
    public Observable<AlarmNew> getAlarmData(int category, int timelimit, int userId) {
        // Same rule as getAlarmDataByDate: userId, not the static uid, is signed.
        return service.alarmStat(key("uid", userId, "category", category, "timelimit", timelimit));
    }

    /* ---------------- 盒子和设备 ---------------- */

    public void GetBoxList() {
        // Posts the boxes and IR hubs as List<Eqment>; GetBoxList1 hits the same endpoint without
        // any event.
        service.boxList(key("uid", uid),
                notice(Constants.MSG_GETBOXLIST_TRUE, Constants.MSG_GETBOXLIST_FALSE, true, r -> r.data));
    }

    public Observable<AbsT<List<Eqment>>> GetBoxList1() {
        return service.boxList(key("uid", uid));
    }

    /**
     * 让盒子重新生成配置文件：由 ServerClient$55 发请求，成功后经 socket 通知盒子拉取。
     */
    public void CreateFile(CreateFileParams createFileParams, ProgressDialog progressDialog) {
        // Incremented before the work is handed off, so the count already includes this call by
        // the time ServerClient$55 runs.
        msgCount++;
        // just emits the params once; observeOn(Schedulers.io()) moves ServerClient$55's work off
        // the caller's thread, and errors are only logged, so no screen hears of them.
        Observable.just(createFileParams)
                .observeOn(Schedulers.io())
                .subscribe(new ServerClient$55(this, progressDialog),
                        throwable -> Log.i("testq", "发送更新配置文件命令出错：" + throwable));
    }

    /**
     * 同上，只发请求，成功发 tag（带 index）。
     */
    public void CreateFile(int boxid, String boxnumber, int index, String tag) {
        // The key boxId keeps its capital I, as RestService lists it; the event carries index, not
        // the body, so a subscriber can match the reply to its item.
        service.createfile(key("uid", uid, "boxId", boxid, "boxnumber", boxnumber),
                notice(tag, tag + "false", true, r -> index));
    }

    public void GetEqmentList(String tag) {
        // Never answers from the cache.
        GetEqmentList(tag, false);
    }

    /**
     * 可控设备列表，成功时同步本地 ControlModel 表，发 tag（带 List<Eqment>）。
     * cached 为 true 且已取到过时直接回答上次的列表。
     */
    public void GetEqmentList(String tag, boolean cached) {
        // A cached answer is posted before this method returns, on the caller's thread, while a
        // network answer arrives later on the main thread.
        if (cached && lastEqments != null) {
            post(new NoticeEvent(tag, new ArrayList<Eqment>(lastEqments)));
            return;
        }
        service.eqmentList(key("uid", uid),
                notice(tag, tag + "false", true, r -> r.data,
                        r -> {
                            // Replacing null with an empty list here lets the cache copy, both
                            // database writes and the posted payload all see a list.
                            if (r.data == null) {
                                r.data = new ArrayList<Eqment>();
                            }
                            lastEqments = new ArrayList<Eqment>(r.data);
                            // Order: cache copy, then DbUtil syncs the ControlModel table, then
                            // saveEqments rewrites the DbUtils table; all run before the tag is
                            // posted.
                            DbUtil.updateEqment(r.data);
                            saveEqments(r.data);
                        }, null));
    }

    /**
     * 设备列表也整表存进本地库 DbUtils（旧版添加情景模式界面从那里读）。
     */
    private void saveEqments(List<Eqment> eqments) {
        try {
            // Deletes every stored Eqment and saves the new list; a DbException is only logged, so
            // the success event still goes out.
            DbUtils.create(context).deleteAll(Eqment.class);
            DbUtils.create(context).saveAll(eqments);
        } catch (DbException e) {
            Log.e("testq", "设备存库失败：" + e.getMessage());
        }
    }

    /**
     * Same request as GetEqmentList but neither fills lastEqments nor writes either database
     * table.
     */
    public Observable<AbsT<List<Eqment>>> GetEqmentList1() {
        return service.eqmentList(key("uid", uid));
    }

    /**
     * 设备管理列表（按盒子分组），发 MSG_GETMYEQMINFOS_TRUE（带 List<EqmentInfo>）。
     */
    public void GetMyEqmentList() {
        // Posts an empty list instead of null when the server sent no data.
        service.myEqmentList(key("uid", uid),
                notice(Constants.MSG_GETMYEQMINFOS_TRUE, Constants.MSG_GETMYEQMINFOS_FALSE, true,
                        r -> r.data == null ? new ArrayList<EqmentInfo>() : r.data));
    }

    public void GetEqmInfo(int eqmid) {
        service.eqmentInfo(key("uid", uid, "eqmid", eqmid),
                notice(Constants.MSG_GETEQMINFO_TRUE, Constants.MSG_GETEQMINFO_FALSE, true, r -> r.data));
    }

    /**
     * 改设备名。type 1：设备管理里的设备（EqmentType，按 auto_id）；type 2：可控家电（Eqment，按 eqment_id）。
     */
    public void EditEqmInfo(final String title, int type, EqmentType eqmentType, Eqment eqment) {
        // eqmentType wins when both are given; when it is null, eqment must be non-null or this
        // line throws NullPointerException.
        final String eqmnumber = eqmentType != null ? eqmentType.getEqmnumber() : eqment.getEqmentnumber();
        final int channel = eqmentType != null ? eqmentType.getChannel() : eqment.getChannel();
        final int etype = eqmentType != null ? eqmentType.getEtype() : eqment.getEtype();
        final String portType = eqmentType != null ? eqmentType.getPortType() : eqment.getPortType();
        // The id differs by source, auto_id for a managed device and eqment_id for an appliance;
        // type is signed as given and not checked against which object supplied eqmid.
        int eqmid = eqmentType != null ? eqmentType.getAuto_id() : eqment.getEqmentid();
        service.eqmentEdit(key("uid", uid, "type", type, "eqmid", eqmid, "eqmnumber", eqmnumber, "channel", channel,
                "title", title),
                notice(Constants.MSG_EDITEQMINFO_TRUE, Constants.MSG_EDITEQMINFO_FALSE, true, null,
                        r -> DbUtil.editEqmentName(title, eqmnumber, channel, etype, portType), null));
    }

    /**
     * 删设备，type 同 EditEqmInfo。
     */
    public void DelEqmInfo(int type, EqmentType eqmentType, Eqment eqment) {
        // Both paths post the MSG_DELEQMINFO pair because notice is true, and neither has a
        // listener.
        if (eqmentType != null) {
            DelEqmInfoNew(type, eqmentType, null);
        } else {
            deleteEqment(type, eqment.getEqmentid(), eqment.getEqmentnumber(), eqment.getChannel(), eqment.getBoxid(),
                    eqment.getEtype(), eqment.getPortType(), true, null);
        }
    }

    /**
     * 删设备管理里的设备；listener 不为 null 时另外回报给它（门铃）。
     */
    public void DelEqmInfoNew(int type, EqmentType eqmentType, DoorAddListener listener) {
        // eqmentType must be non-null; its auto_id is the eqmid, and with notice true the results
        // post the MSG_DELEQMINFO pair as well as reaching listener.
        deleteEqment(type, eqmentType.getAuto_id(), eqmentType.getEqmnumber(), eqmentType.getChannel(),
                eqmentType.getBoxid(), eqmentType.getEtype(), eqmentType.getPortType(), true, listener);
    }

    /**
     * 只按 id 和盒子删（重发删除失败的门铃），只回报给 listener。
     */
    public void DelEqmInfoNew(int type, int eqmid, int boxid, DoorAddListener listener) {
        // With an empty eqmnumber the local DbUtil.deleteBE step is skipped, and with notice false
        // no tag is posted and net is false, so a transport failure reaches listener.onFail(-1)
        // through fail.
        deleteEqment(type, eqmid, "", 0, boxid, 0, "", false, listener);
    }

    private void deleteEqment(int type, int eqmid, final String eqmnumber, int channel, int boxid, final int etype,
                              final String portType, boolean notice, final DoorAddListener listener) {
        // The boolean parameter notice does not hide the notice(...) method, since Java keeps
        // variable and method names apart.
        service.eqmentDelete(key("uid", uid, "type", type, "eqmid", eqmid, "eqmnumber", eqmnumber, "channel", channel,
                "boxid", boxid),
                notice(notice ? Constants.MSG_DELEQMINFO_TRUE : null, notice ? Constants.MSG_DELEQMINFO_FALSE : null,
                        notice, null,
                        r -> {
                            // Local rows are removed only when an eqmnumber is known and the
                            // server accepted the delete.
                            if (!TextUtils.isEmpty(eqmnumber)) {
                                DbUtil.deleteBE(eqmnumber, etype, portType);
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        },
                        (code, msg) -> {
                            if (listener != null) {
                                // Gets the server's code, or -1 for a missing body or any
                                // transport failure, whichever way net is set.
                                listener.onFail(code);
                            }
                        }));
    }

    /**
     * 设置报警通知方式 nid（1 推送、2 短信、3 电话）和免打扰 isnotice，结果发 tag。
     */
    public void EditBoxNotice(String eqmnumber, int nid, int isnotice, String tag) {
        // The caller chooses the result tag; failures arrive on tag + "false".
        service.eqmentNotice(key("uid", uid, "eqmnumber", eqmnumber, "nid", nid, "isnotice", isnotice),
                notice(tag, tag + "false", true, null));
    }

    /**
     * 设置设备参数（configtype 8 为灵敏度），成功发 MSG_SETBOXCONFIG_TRUE（带 value）。
     */
    public void SetConfig(String eqmnumber, int configtype, final String value) {
        // The event echoes value rather than the reply, so subscribers receive exactly the setting
        // that was sent.
        service.eqmentConfig(key("uid", uid, "eqmnumber", eqmnumber, "configtype", configtype, "value", value),
                notice(Constants.MSG_SETBOXCONFIG_TRUE, Constants.MSG_SETBOXCONFIG_FALSE, true, r -> value));
    }

    public void GetEqmByCode(String barcode) {
        service.eqmentByCode(key("uid", uid, "barcode", barcode),
                notice(Constants.MSG_GETEQMBYCODE_TRUE, Constants.MSG_GETEQMBYCODE_FALSE, true, r -> r.data));
    }

    /**
     * 添加扫码设备（安装位置 title），addtype 1 为配网后的 Wi-Fi 设备。
     */
    public void ADDNEWEQMT(String barcode, int boxid, String boxnumber, String wifi, String title, int addtype) {
        service.eqmentAddNew(key("uid", uid, "barcode", barcode, "boxid", boxid, "boxnumber", boxnumber,
                "wifi", wifi, "title", title, "addtype", addtype),
                notice(Constants.MSG_ADDNEWEQMT_TRUE, Constants.MSG_ADDNEWEQMT_FALSE, true, null));
    }

    /**
     * 添加盒子下的红外家电。
     */
    public void AddEqment(String boxnumber, String eqmnumber, String title, int image, int boxid, int channel,
                          int etype, String wifi, int actype, int controlId, int intypeid, int brandrows,
                          int incontentrows) {
        // Thirteen values plus uid are signed in one map; ints such as channel and etype go in as
        // Integer objects.
        service.eqmentAdd(key("uid", uid, "boxnumber", boxnumber, "eqmnumber", eqmnumber, "title", title,
                "image", image, "boxid", boxid, "channel", channel, "etype", etype, "wifi", wifi, "actype", actype,
                "controlId", controlId, "intypeid", intypeid, "brandrows", brandrows, "incontentrows", incontentrows),
                notice(Constants.MSG_ADDEQMENT_TRUE, Constants.MSG_ADDEQMENT_FALSE, true, null));
    }

    /**
     * 改设备（按 mac）记下的 Wi-Fi 名，result.Data 为改动的条数。
     */
    public Observable<UserMZ> editWifi(String mac, String wifi) {
        return service.eqmentWifi(key("uid", uid, "mac", mac, "wifi", wifi));
    }

    public Observable<AbsT<List<EqmentType>>> getDoorbellList() {
        return service.doorbellList(key("uid", uid));
    }

    public void addDoorBell(String userid, String title, int etype, String eqmsn, String barcode, String wifi,
                            final DoorAddListener listener) {
        // Signs the userid argument as uid instead of the static uid; listener is called without a
        // null check, so it must be non-null, and nothing is posted to EventBus.
        service.doorbellAdd(key("uid", userid, "title", title, "etype", etype, "eqmsn", eqmsn, "barcode", barcode,
                "wifi", wifi),
                notice(null, null, false, null, r -> listener.onSuccess(), (code, msg) -> listener.onFail(code)));
    }

    /* ---------------- 红外遥控 ---------------- */

    /**
     * 取红外面板类型，由 ServerClient$38 与本地 IntypeidModelF 表比对并更新。
     */
    public void GetIntype1() {
        // Hands this client to ServerClient$38 as the callback; unlike GetIntype, no Notice is
        // involved.
        service.intype(key("uid", uid), new ServerClient$38(this));
    }

    public void GetIntype() {
        service.intype(key("uid", uid),
                notice(Constants.MSG_GETINTYPE_TRUE, Constants.MSG_GETINTYPE_FALSE, true, r -> r.data));
    }

    /**
     * 把远程面板写入本地 IntypeidModelF 表（调用前已清空）。
     */
    void updateIntypeidModel(List<InfraredType> infraredTypes) {
        // infraredTypes must be non-null; each Infrared becomes one saved IntypeidModelF row with
        // etype, version, name and mode URL, and types whose infraredlist is null are skipped.
        for (InfraredType infraredType : infraredTypes) {
            if (infraredType.getInfraredlist() == null) {
                continue;
            }
            for (Infrared infrared : infraredType.getInfraredlist()) {
                IntypeidModelF model = new IntypeidModelF();
                model.setEtype(infrared.getEtype());
                model.setVersion(infrared.getVersion());
                model.setIntypename(infrared.getIntypename());
                model.setModeurl(infrared.getModeurl());
                model.save();
            }
        }
    }

    public void GetBrand(int twoId) {
        // The key is lowercase twoid, as RestService lists it.
        service.brand(key("uid", uid, "twoid", twoId),
                notice(Constants.MSG_GETTYPE_TRUE, Constants.MSG_GETTYPE_FALSE, true, r -> r.data));
    }

    public void GetControl(int oneId, int twoId, int brandId) {
        // Posts one Control whose codes are comma-separated; GetControl1 uses the controllist
        // endpoint and gets one Control per code group instead.
        service.control(key("uid", uid, "oneid", oneId, "twoid", twoId, "brandid", brandId),
                notice(Constants.MSG_GETCONTROL_TRUE, Constants.MSG_GETCONTROL_FALSE, true, r -> r.data));
    }

    public Observable<AbsT<List<Control>>> GetControl1(int oneId, int twoId, int brandId) {
        return service.controlList(key("uid", uid, "oneid", oneId, "twoid", twoId, "brandid", brandId));
    }

    /**
     * 按用户对当前码组的反应（flag）找出可以跳过的重复码组。
     */
    public Observable<AbsT<RepeatControlId>> Distincting(String control, String flag, int brandId, int twoId,
                                                         int brandrows, String rowcount) {
        // Seven values including uid are signed; the subscriber reads from the reply which code
        // groups to skip.
        return service.distinct(key("uid", uid, "control", control, "flag", flag, "brandid", brandId, "twoid", twoId,
                "brandrows", brandrows, "rowcount", rowcount));
    }

    /* ---------------- 情景模式 ---------------- */

    /**
     * 情景模式列表，发 MSG_GETMODE_TRUE（带 List<Mode>）。cached 为 true 且已取到过时直接回答上次的列表；
     * silent 为 true 时失败不发消息。
     */
    public void GetMode(boolean cached, boolean silent) {
        // A cache hit posts at once on the caller's thread and ignores silent, since nothing can
        // fail.
        if (cached && lastModes != null) {
            post(new NoticeEvent(Constants.MSG_GETMODE_TRUE, new ArrayList<Mode>(lastModes)));
            return;
        }
        // silent makes falseTag null and net false, so a transport failure goes through fail with
        // no tag and posts nothing at all.
        service.modeList(key("uid", uid),
                notice(Constants.MSG_GETMODE_TRUE, silent ? null : Constants.MSG_GETMODE_FALSE, !silent, r -> r.data,
                        r -> {
                            if (r.data == null) {
                                r.data = new ArrayList<Mode>();
                            }
                            // The cache keeps its own copy, so later edits to the posted list do
                            // not change it.
                            lastModes = new ArrayList<Mode>(r.data);
                        }, null));
    }

    public void getModeDetail(int mid, String tag) {
        // net is false, so transport failures come back on tag + "false" like server errors.
        service.modeDetail(key("uid", uid, "mid", mid), notice(tag, tag + "false", false, r -> r.data));
    }

    public Observable<AbsT<List<ModeDetail>>> getModeDetail1(int mid) {
        return service.modeDetail(key("uid", uid, "mid", mid));
    }

    /**
     * 新建情景模式：eqments 为各设备的 eqment_id、目标状态和顺序（Mode_add 的 JSON），
     * eqmentlist 为所选设备本身（编号、通道、类型、标题、目标状态）。
     */
    public void AddMode(String title, String image, String eqments, List<Eqment> selected) {
        // The event carries the new ModeId; AddMode1 sends the same signed request without events.
        service.modeAdd(modeKey(title, image, eqments, selected),
                notice(Constants.MSG_ADDMODE_TRUE, Constants.MSG_ADDMODE_FALSE, true, r -> r.data));
    }

    public Observable<AbsT<ModeId>> AddMode1(String title, String image, String eqments, List<Eqment> selected) {
        return service.modeAdd(modeKey(title, image, eqments, selected));
    }

    private static String modeKey(String title, String image, String eqments, List<Eqment> selected) {
        // selected becomes a Gson JSON array, "[]" when null, while eqments is already a JSON
        // string and is signed as text.
        return key("uid", uid, "title", title, "image", image, "eqments", eqments,
                "eqmentlist", new Gson().toJson(selected == null ? new ArrayList<Eqment>() : selected));
    }

    public void DeleMode(int mid) {
        // Sends only mid besides uid; DeleMode1 is the same request returned as an Observable.
        service.modeDelete(key("uid", uid, "mid", mid),
                notice(Constants.MSG_DELEMODE_TRUE, Constants.MSG_DELEMODE_FALSE, true, null));
    }

    public Observable<AbsT<Object>> DeleMode1(int mid) {
        return service.modeDelete(key("uid", uid, "mid", mid));
    }

    /**
     * 云端接口。全部是 POST；请求体是表单字段 json（签名后的参数 JSON，见 getKey），下面注明其中的参数。
     * 回复是 {"errCode":1,"result":...}，errCode 1 为成功，其他值见 ErrorCode（列表为空也回 1 和 []）。
     * uid 是当前用户 id（未标明时都带）。
     */
    interface RestService {

        /** 登录。json: username, password → result: User（uid, username, nickname, faces, safe） */
        @FormUrlEncoded
        @POST("/user/login")
        void login(@Field("json") String json, Callback<AbsT<User>> callback);

        /** 注册。json: username, password, code, platform(1), pid(0) */
        @FormUrlEncoded
        @POST("/user/register")
        void register(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 发短信验证码。json: username, type(1 注册，2 找回密码) */
        @FormUrlEncoded
        @POST("/user/code")
        void getCode(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 找回密码。json: username, password(新), code */
        @FormUrlEncoded
        @POST("/user/recovery")
        void recovery(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 用户信息。→ User */
        @FormUrlEncoded
        @POST("/user/info")
        void userInfo(@Field("json") String json, Callback<AbsT<User>> callback);

        /** 改昵称、头像。json: nickname, faces */
        @FormUrlEncoded
        @POST("/user/edit")
        void editUser(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 改密码。json: oldpassword, password */
        @FormUrlEncoded
        @POST("/user/password")
        void editPassword(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 是否子帐号。→ UserMZ：{"errCode":1,"result":{"Data":0 主帐号 / 1 子帐号}} */
        @FormUrlEncoded
        @POST("/user/ischild")
        Observable<UserMZ> isChild(@Field("json") String json);

        /** 上传图片（multipart）：part file = 图片（newFile.jpg），part json。→ User_edit（src 为图片地址） */
        @Multipart
        @POST("/file/upload")
        void upload(@Part("file") TypedOutput file, @Part("json") String json, Callback<AbsT<User_edit>> callback);

        /** 家庭成员，按关系分组。→ List<FamilyList> */
        @FormUrlEncoded
        @POST("/family/list")
        void familyList(@Field("json") String json, Callback<AbsT<List<FamilyList>>> callback);

        /** 加入主帐号的家庭。json: pid(主帐号 id), username(自己), puname(主帐号) */
        @FormUrlEncoded
        @POST("/family/add")
        void familyAdd(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 成员详情。json: fid → FamilyInfo */
        @FormUrlEncoded
        @POST("/family/info")
        void familyInfo(@Field("json") String json, Callback<AbsT<FamilyInfo>> callback);

        /** 改成员资料。json: fid, typeid, nickname, gender, birthday, faces */
        @FormUrlEncoded
        @POST("/family/update")
        void familyUpdate(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 解除成员关系。json: uid(成员), pid(主帐号) */
        @FormUrlEncoded
        @POST("/family/delete")
        void familyDelete(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 成员关系类型。json: groupid → List<UserGroup> */
        @FormUrlEncoded
        @POST("/family/group")
        void userGroup(@Field("json") String json, Callback<AbsT<List<UserGroup>>> callback);

        /** 当前环境和安保状态。→ Env */
        @FormUrlEncoded
        @POST("/env/info")
        void envInfo(@Field("json") String json, Callback<AbsT<Env>> callback);

        /**
         * Observable twin of envInfo above: same path and form field, used by GetEvnInfo1.
         */
        @FormUrlEncoded
        @POST("/env/info")
        Observable<AbsT<Env>> envInfo(@Field("json") String json);

        /** 各盒子的环境读数。→ List<Env1> */
        @FormUrlEncoded
        @POST("/env/list")
        void envList(@Field("json") String json, Callback<AbsT<List<Env1>>> callback);

        /** 盒子的环境趋势。json: boxnumber → List<EnvQSdata> */
        @FormUrlEncoded
        @POST("/env/log")
        Observable<AbsT<List<EnvQSdata>>> envLog(@Field("json") String json);

        /** 商品。→ List<Production> */
        @FormUrlEncoded
        @POST("/product/list")
        void productList(@Field("json") String json, Callback<AbsT<List<Production>>> callback);

        /** 全部报警，alarm_id 小于 aid 的一页（aid 0 从最新起）。json: aid, pg, ps → List<Alarm> */
        @FormUrlEncoded
        @POST("/alarm/all")
        void alarmAll(@Field("json") String json, Callback<AbsT<List<Alarm>>> callback);

        /** 某设备的报警。json: eqmnumber, aid, pg, ps → List<Alarm> */
        @FormUrlEncoded
        @POST("/alarm/bysn")
        void alarmBySn(@Field("json") String json, Callback<AbsT<List<Alarm>>> callback);

        /** 关掉设备报警。json: eqmnumber */
        @FormUrlEncoded
        @POST("/alarm/close")
        void alarmClose(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 某天的报警。json: category, time, pagenum, pagestart(上页最后的 alarm_id) → AlarmList */
        @FormUrlEncoded
        @POST("/alarm/bydate")
        Observable<AbsT<AlarmList>> alarmByDate(@Field("json") String json);

        /** 报警统计。json: category, timelimit(0 年，1 月，2 周) → AlarmNew：{"errCode":1,"result":[{alarmcount, datenums, datenumss}]} */
        @FormUrlEncoded
        @POST("/alarm/stat")
        Observable<AlarmNew> alarmStat(@Field("json") String json);

        /** 盒子和红外中控（etype 5、22）。→ List<Eqment> */
        @FormUrlEncoded
        @POST("/box/list")
        void boxList(@Field("json") String json, Callback<AbsT<List<Eqment>>> callback);

        /**
         * Observable twin of boxList, used by GetBoxList1.
         */
        @FormUrlEncoded
        @POST("/box/list")
        Observable<AbsT<List<Eqment>>> boxList(@Field("json") String json);

        /** 让盒子重新生成配置文件。json: uid, boxId, boxnumber */
        @FormUrlEncoded
        @POST("/box/createfile")
        void createfile(@Field("json") String json, Callback<AbsT<Object>> callback);

        /**
         * Observable twin of createfile, same path and form field.
         */
        @FormUrlEncoded
        @POST("/box/createfile")
        Observable<AbsT<Object>> createfile(@Field("json") String json);

        /** 可控设备（家电、开关通道）。→ List<Eqment> */
        @FormUrlEncoded
        @POST("/eqment/list")
        void eqmentList(@Field("json") String json, Callback<AbsT<List<Eqment>>> callback);

        /**
         * Observable twin of eqmentList, used by GetEqmentList1.
         */
        @FormUrlEncoded
        @POST("/eqment/list")
        Observable<AbsT<List<Eqment>>> eqmentList(@Field("json") String json);

        /** 设备管理列表，按类型分组。→ List<EqmentInfo> */
        @FormUrlEncoded
        @POST("/eqment/mylist")
        void myEqmentList(@Field("json") String json, Callback<AbsT<List<EqmentInfo>>> callback);

        /** 设备详情。json: eqmid(auto_id) → EqmentList（eqments + noticeList） */
        @FormUrlEncoded
        @POST("/eqment/info")
        void eqmentInfo(@Field("json") String json, Callback<AbsT<EqmentList>> callback);

        /** 改名。json: type(1 设备 auto_id，2 家电 eqment_id), eqmid, eqmnumber, channel, title */
        @FormUrlEncoded
        @POST("/eqment/edit")
        void eqmentEdit(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 删除。json: type, eqmid, eqmnumber, channel, boxid */
        @FormUrlEncoded
        @POST("/eqment/delete")
        void eqmentDelete(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 报警通知方式和免打扰。json: eqmnumber, nid, isnotice */
        @FormUrlEncoded
        @POST("/eqment/notice")
        void eqmentNotice(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 设备参数。json: eqmnumber, configtype(8 灵敏度), value */
        @FormUrlEncoded
        @POST("/eqment/config")
        void eqmentConfig(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 扫码查设备类型。json: barcode → BardcodeTrue */
        @FormUrlEncoded
        @POST("/eqment/bycode")
        void eqmentByCode(@Field("json") String json, Callback<AbsT<BardcodeTrue>> callback);

        /** 添加扫码设备。json: barcode, boxid, boxnumber, wifi, title, addtype */
        @FormUrlEncoded
        @POST("/eqment/addnew")
        void eqmentAddNew(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 添加红外家电。json: boxnumber, eqmnumber, title, image, boxid, channel, etype, wifi, actype, controlId, intypeid, brandrows, incontentrows */
        @FormUrlEncoded
        @POST("/eqment/add")
        void eqmentAdd(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 改设备的 Wi-Fi 名。json: mac, wifi → UserMZ（Data 为改动条数） */
        @FormUrlEncoded
        @POST("/eqment/wifi")
        Observable<UserMZ> eqmentWifi(@Field("json") String json);

        /** 门铃（etype 28）。→ List<EqmentType> */
        @FormUrlEncoded
        @POST("/doorbell/list")
        Observable<AbsT<List<EqmentType>>> doorbellList(@Field("json") String json);

        /** 添加门铃。json: uid, title, etype, eqmsn, barcode(bid), wifi */
        @FormUrlEncoded
        @POST("/doorbell/add")
        void doorbellAdd(@Field("json") String json, Callback<AbsT<Object>> callback);

        /** 红外面板类型。→ List<InfraredType>（各带 infraredlist） */
        @FormUrlEncoded
        @POST("/ir/intype")
        void intype(@Field("json") String json, Callback<AbsT<List<InfraredType>>> callback);

        /** 品牌。json: twoid → List<Brand> */
        @FormUrlEncoded
        @POST("/ir/brand")
        void brand(@Field("json") String json, Callback<AbsT<List<Brand>>> callback);

        /** 码组（逗号分隔）。json: oneid, twoid, brandid → Control */
        @FormUrlEncoded
        @POST("/ir/control")
        void control(@Field("json") String json, Callback<AbsT<Control>> callback);

        /** 逐个码组。json: oneid, twoid, brandid → List<Control> */
        @FormUrlEncoded
        @POST("/ir/controllist")
        Observable<AbsT<List<Control>>> controlList(@Field("json") String json);

        /** 去重。json: control, flag, brandid, twoid, brandrows, rowcount → RepeatControlId */
        @FormUrlEncoded
        @POST("/ir/distinct")
        Observable<AbsT<RepeatControlId>> distinct(@Field("json") String json);

        /** 情景模式。→ List<Mode> */
        @FormUrlEncoded
        @POST("/mode/list")
        void modeList(@Field("json") String json, Callback<AbsT<List<Mode>>> callback);

        /** 情景模式的设备。json: mid → List<ModeDetail> */
        @FormUrlEncoded
        @POST("/mode/detail")
        void modeDetail(@Field("json") String json, Callback<AbsT<List<ModeDetail>>> callback);

        /**
         * Observable twin of modeDetail, used by getModeDetail1.
         */
        @FormUrlEncoded
        @POST("/mode/detail")
        Observable<AbsT<List<ModeDetail>>> modeDetail(@Field("json") String json);

        /** 新建情景模式。json: title, image, eqments, eqmentlist → ModeId */
        @FormUrlEncoded
        @POST("/mode/add")
        void modeAdd(@Field("json") String json, Callback<AbsT<ModeId>> callback);

        /**
         * Observable twin of modeAdd, used by AddMode1.
         */
        @FormUrlEncoded
        @POST("/mode/add")
        Observable<AbsT<ModeId>> modeAdd(@Field("json") String json);

        /** 删除情景模式。json: mid */
        @FormUrlEncoded
        @POST("/mode/delete")
        void modeDelete(@Field("json") String json, Callback<AbsT<Object>> callback);

        /**
         * Observable twin of modeDelete, used by DeleMode1.
         */
        @FormUrlEncoded
        @POST("/mode/delete")
        Observable<AbsT<Object>> modeDelete(@Field("json") String json);
    }
}
