/*
 * Wraps a Retrofit 1 REST client for the community-service server and, for five list endpoints,
 * caches the results in a local database. newInstance builds one shared instance on its first
 * call, creating the database helper and a RestAdapter aimed at Constants.HTTP_URL_TWO; later
 * calls return that same instance. Each public method builds a RestService proxy from the shared
 * adapter and sends an asynchronous form POST. Methods that take a caller's Callback just pass it
 * through. Selectcallrecord, SelMessage, CodeUser, Ischarge and VoteList supply their own callback
 * instead, which replaces the matching local table on success or shows a toast on failure.
 */
package com.garnotra.ehome.data.server;

import android.content.Context;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.data.AbsL;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Advice;
import com.garnotra.ehome.data.Call;
import com.garnotra.ehome.data.Pay;
import com.garnotra.ehome.data.Vote;
import com.garnotra.ehome.data.Work;
import com.garnotra.ehome.data.WorkDetails;
import com.garnotra.ehome.data.WorkType;
import com.garnotra.ehome.data.Wuguan;
import com.garnotra.ehome.data.local.DbUtils;
import com.garnotra.ehome.data.local.db.exception.DbException;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class NetClient {
    /**
     * The single shared instance; stays null until newInstance first runs, and is never reset
     * here.
     */
    private static NetClient mNetClient;
    /**
     * Static, yet assigned in the constructor, so it is set once when the singleton is built;
     * every request method creates its service proxy from it.
     */
    private static RestAdapter mServerAdapter;
    /**
     * The context passed to the first newInstance call; used for failure toasts and for reading
     * the stored user id in UpVote.
     */
    private Context context;



    /**
     * Local database helper, created once alongside the instance and shared by all the caching
     * callbacks.
     */
    private static DbUtils mDBUtils;

    /**
     * Lazy singleton: the context given on the first call is kept for the instance's lifetime, and
     * contexts passed later are ignored. DbUtils is created before the constructor runs, so the
     * helper exists before any request can be made.
     */
    public static NetClient newInstance(Context context) {
        if (mNetClient == null) {
            mDBUtils = DbUtils.create(context);
            mNetClient = new NetClient(context);
        }
        return mNetClient;
    }

    private NetClient(Context context) {
        this.context = context;
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(Constants.HTTP_URL_TWO);
        // Logging is turned off, so requests and responses are not written to the log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        mServerAdapter = builder.build();

    }

    interface RestService {
        //报修工单列表接口

        /**
         * @param communityid，页数，qty
         */
        @FormUrlEncoded
        @POST("/worklist.ashx")
        void WorkList(@Field("communityid") String communityid, @Field("type") String type, @Field("page") String page, @Field("number") String number, Callback<AbsL<Work>> callback);

        //维修工单的详情
        /**
         * @param id
         */
        @FormUrlEncoded
        @POST("/Workdetails.ashx")
        void WorkDetails(@Field("id") String id, Callback<AbsT<WorkDetails>> callback);

        //回访接口，根据工单id进行回访
        @FormUrlEncoded
        @POST("/Upcharge.ashx")
        void Upcharge(@Field("id") String id, Callback<AbsT<String>> callback);

        //报修类别接口
        @POST("/worktype.ashx")
        void WorkType(Callback<AbsL<WorkType>> callback);

        /**
         * 物管缴费
         *
         * @param room_id
         * @param page
         * @param number
         * @param callback
         */
        @FormUrlEncoded
        @POST("/Ischarge.ashx")
        void Ischarge(@Field("room_id") String room_id, @Field("page") String page, @Field("number") String number, Callback<AbsL<Pay>> callback);

        /**
         * 物管留言
         *
         * @param room_id
         * @param page
         * @param number
         * @param callback
         */
        @FormUrlEncoded
        @POST("/SelMessage.ashx")
        void SelMessage(@Field("room_id") String room_id, @Field("page") String page, @Field("number") String number, Callback<AbsL<Wuguan>> callback);

        /**
         * 物管呼叫
         *
         * @param room_id
         * @param page
         * @param number
         * @param callback
         */
        @FormUrlEncoded
        @POST("/Selectcallrecord.ashx")
        void Selectcallrecord(@Field("room_id") String room_id, @Field("page") String page, @Field("number") String number, Callback<AbsL<Advice>> callback);

        /**
         * Fetches one page of Call records for a community; the public CodeUser wrapper caches
         * them locally.
         */
        @FormUrlEncoded
        @POST("/CodeUser.ashx")
        void CodeUser(@Field("communityid") String communityid, @Field("page") String page, @Field("number") String number, Callback<AbsL<Call>> callback);

        /**
         * 保存物管呼叫信息
         *
         * @param room_id
         * @param calltip
         * @param type
         * @param voiceurl
         * @param bucket
         * @param callback
         */
        @FormUrlEncoded
        @POST("/Savecallrecord.ashx")
        void Savecallrecord(@Field("room_id") String room_id, @Field("calltip") String calltip, @Field("type") String type, @Field("voiceurl") String voiceurl, @Field("bucket") String bucket, @Field("etype") String etype, Callback<AbsT<String>> callback);

        /**
         * 民意调查
         *
         * @param communityid
         * @param page
         * @param number
         * @param callback
         */
        @FormUrlEncoded
        @POST("/VoteList.ashx")
        void VoteList(@Field("communityid") String communityid, @Field("page") String page, @Field("number") String number, Callback<AbsL<Vote>> callback);

        /**
         * 提交投票
         *
         * @param voteId
         * @param userId
         * @param name
         * @param options
         * @param callback
         */
        @FormUrlEncoded
        @POST("/UpVote.ashx")
        void UpVote(@Field("voteid") String voteId, @Field("userid") String userId, @Field("username") String name, @Field("optionse") String options, Callback<AbsT<String>> callback);


    }


    /**
     * 存储消息推送的记录
     *
     * @param room_id
     * @param calltip
     * @param type
     * @param voiceurl
     * @param bucket
     * @param callBack
     */
    public void Savecallrecord(String room_id, String calltip, String type, String voiceurl, String bucket, String etype, Callback<AbsT<String>> callBack) {
        // A new proxy is built on each call, while the adapter behind it is shared. The caller's
        // callback gets the result unchanged, so nothing is stored locally here.
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.Savecallrecord(room_id, calltip, type, voiceurl, bucket, etype, callBack);
    }

    /**
     * 获得消息推送的历史
     *
     * @param room_id
     * @param page
     * @param number
     */
    public void Selectcallrecord(String room_id, String page, String number) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.Selectcallrecord(room_id, page, number, new Callback<AbsL<Advice>>() {

            @Override
            public void success(AbsL<Advice> result, Response response) {
                // Only a response flagged as successful touches the database. An unsuccessful flag
                // leaves the cached Advice rows as they were and shows no message.
                if (result.isSuccess()) {
                    try {
                        // Deleting before saving makes the table hold only this one page. For
                        // example, fetching page 2 after page 1 leaves just page 2's rows stored.
                        mDBUtils.deleteAll(Advice.class);
                        mDBUtils.saveAll(result.list);
                    } catch (DbException e) {
                        // Database errors are only printed. Callers get no signal, since this
                        // method returns nothing and takes no callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or parsing failures appear only as a toast with the error's message,
                // shown through the application context of the stored context.
                ToastUtil.show(context.getApplicationContext(), error.getMessage());
            }
        });

    }

    /**
     * 物管留言
     *
     * @param room_id
     * @param page
     * @param number
     */
    public void SelMessage(String room_id, String page, String number) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.SelMessage(room_id, page, number, new Callback<AbsL<Wuguan>>() {

            @Override
            public void success(AbsL<Wuguan> result, Response response) {
                if (result.isSuccess()) {
                    try {
                        // Same replace-on-success pattern as Selectcallrecord, here for the cached
                        // Wuguan rows.
                        mDBUtils.deleteAll(Wuguan.class);
                        mDBUtils.saveAll(result.list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure handling matches the other caching fetchers: a toast with the error
                // message and no change to stored rows.
                ToastUtil.show(context.getApplicationContext(), error.getMessage());
            }
        });
    }

    /**
     * 物管人员
     *
     * @param communityid
     * @param page
     * @param number
     */
    public void CodeUser(String communityid, String page, String number) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.CodeUser(communityid, page, number, new Callback<AbsL<Call>>() {

            @Override
            public void success(AbsL<Call> result, Response response) {
                if (result.isSuccess()) {
                    try {
                        // Replaces every cached Call row with this page's list.
                        mDBUtils.deleteAll(Call.class);
                        mDBUtils.saveAll(result.list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.show(context.getApplicationContext(), error.getMessage());
            }


        });
    }

    /**
     * 物管缴费
     *
     * @param room_id
     * @param page
     * @param number
     */
    public void Ischarge(String room_id, String page, String number) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.Ischarge(room_id, page, number, new Callback<AbsL<Pay>>() {


            @Override
            public void success(AbsL<Pay> result, Response response) {
                if (result.isSuccess()) {
                    try {
                        // Replaces every cached Pay row with this page's list, so only the last
                        // fetched page stays in the table.
                        mDBUtils.deleteAll(Pay.class);
                        mDBUtils.saveAll(result.list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.show(context.getApplicationContext(), error.getMessage());
            }

        });

    }

    /**
     * 回访评价
     *
     * @param id 工单号
     */
    public void Upcharge(String id, Callback<AbsT<String>> callback) {
        // Passes the work-order id straight through; the caller's callback receives the result and
        // nothing is cached.
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.Upcharge(id, callback);
    }

    /**
     * 获取投票列表
     *
     * @param communityid
     * @param page
     * @param number
     */
    public void VoteList(String communityid, String page, String number) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.VoteList(communityid, page, number, new Callback<AbsL<Vote>>() {
            @Override
            public void success(AbsL<Vote> result, Response response) {
                if (result.isSuccess()) {
                    try {
                        // Replaces every cached Vote row with the returned page, following the
                        // same delete-then-save order as the other fetchers.
                        mDBUtils.deleteAll(Vote.class);
                        mDBUtils.saveAll(result.list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.show(context.getApplicationContext(), error.getMessage());
            }
        });
    }

    /**
     * Submits a vote: id is sent as voteid and isAgree as the optionse field. The user id is read
     * from shared preferences under Constants.USER_ID, falling back to "0" when none is stored.
     * The username is always the fixed string "demo_user".
     */
    public void UpVote(String id, String isAgree, Callback<AbsT<String>> callback) {
        NetClient.RestService restService = mServerAdapter.create(RestService.class);
        restService.UpVote(id, SharedPreUtil.get(context, Constants.USER_ID, "0").toString(), "demo_user", isAgree, callback);
    }

    /**
     * 报修类别接口
     */
    public void WorkType(Callback<AbsL<WorkType>> callBack) {
        RestService restService = mServerAdapter.create(RestService.class);
        // Sends no form fields; the caller's callback receives the category list directly.
        restService.WorkType(callBack);
    }

    /**
     * 报修工单列表接口
     *
     * @param communityid
     * @param page
     *            页数
     * @param number
     *            条目
     * @param type
     * @param callBack
     */
    public void WorkList(String communityid, String page, String number, String type, Callback<AbsL<Work>> callBack) {
        RestService restService = mServerAdapter.create(RestService.class);
        // The public argument order differs from the interface, which takes type before page and
        // number, so the values are reordered here. For example, WorkList(c, "1", "10", t, cb)
        // posts communityid=c, type=t, page=1, number=10.
        restService.WorkList(communityid, type, page, number, callBack);
    }

    /**
     * 维修工单的详情
     *
     * @param id
     */
    public void WorkDetails(String id, Callback<AbsT<WorkDetails>> callBack) {
        RestService restService = mServerAdapter.create(RestService.class);
        // Forwards the order id as the single form field; the caller handles the result.
        restService.WorkDetails(id, callBack);
    }



}
