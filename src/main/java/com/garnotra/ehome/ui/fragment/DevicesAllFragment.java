/*
 * Shows the user's devices in a pull-to-refresh expandable list and keeps it current by reacting
 * to NoticeEvents that arrive after ServerClient requests. Requests go out from setup, refresh,
 * button and event handlers, and their results return through onEventMainThread, which switches
 * between the list and a clickable empty-state hint. After certain events it asks the server to
 * build a configuration file, and a 15-second countdown drives a progress dialog that offers a
 * retry when time runs out. The add button checks child-account status locally, then on the
 * server, before opening the barcode activity.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.EqmentInfo;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.BradcodeActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.adapter.DevicesAllAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DevicesAllFragment extends AbsActionbarFragment<MainActivity> {

    /**
     * Countdown started alongside each CreateFile request; it is stopped when the progress dialog
     * is cancelled and in onPause.
     */
    CountDownTimer mCountDownTimer;
    ProgressDialog mProgressDialog;
    /**
     * Parameters of the last configuration-file request, kept so the retry button in the timeout
     * dialog can resend them.
     */
    CreateFileParams createFileParams;
    private PullToRefreshExpandableListView device_list_all;
    private TextView layout_nodevices_text;
    private String bardcode = "";
    private DevicesAllAdapter devicesAllAdapter;
    /**
     * Shared static loading dialog, shown before some list reloads and dismissed by the list,
     * delete, network-error and pause paths.
     */
    public static ZDialong dd;
    static DevicesAllFragment devicesAllFragment;

    /**
     * Returns one cached instance: the first call creates it and every later call returns that
     * same fragment while the static field holds it.
     */
    public static DevicesAllFragment newInstance() {
        if (devicesAllFragment == null) {
            devicesAllFragment = new DevicesAllFragment();
        }
        return devicesAllFragment;
    }

    @Override
    public View onCreateView(Bundle bundle, ViewGroup container, LayoutInflater inflater) {
        Log.e("-------DevicesAllFragment-----onCreateView----");
        return inflater.inflate(R.layout.fragment_device_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("-------DevicesAllFragment-----onViewCreated----");
        setTitle(R.string.menu_manager);
        hasBackText();
        // Child users are stopped here without a network call; every other user goes through the
        // server-side permission check in getIsUserFather().
        addMenuImageItme(R.drawable.home_smart_add, v -> {
            if (DbUtil.isChildUser()) {
                ToastUtil.getInstance(mContext).show("子账号不能添加设备");
            } else {
                getIsUserFather();
            }
        });
        InitView(view);
        InitData();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    private void InitView(View view) {
        dd = ZDialong.getInstance(mContext);
        initProgressDialog();
        // Runs 15000 ms with a tick every 1000 ms; integer division turns, for example, 14999 ms
        // into the message "14s", and each tick shows the progress dialog again.
        mCountDownTimer = new CountDownTimer(1000 * 15, 1000) {
            // Built lazily on the first timeout and reused by later timeouts of this timer.
            private Dialog dialog;
            @Override
            public void onTick(final long millisUntilFinished) {
                Log.i("testq", "配置文件获取倒计时：" + millisUntilFinished / 1000 + "s");
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage(millisUntilFinished / 1000 + "s");
                    mProgressDialog.show();
                }
            }

            @Override
            public void onFinish() {
                Log.i("testq", "倒计时结束，盒子没有成功获取配置文件");
                // The timeout dialog is only built and shown while the fragment is visible;
                // otherwise the countdown ends silently.
                if(isVisible()){
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    if (dialog == null) {
                        // The title falls back to the access_cretefile_error string when the
                        // application title is null; initProgressDialog() sets the application
                        // title to that same string.
                        dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(null == EhomeApplication.getTitle() ? getResources().getString(R.string.access_cretefile_error) : EhomeApplication.getTitle())
                                .setMessage("是否重新拉取配置文件？")
                                .setPositiveButton("是", (di, which) -> {
                                    di.dismiss();
                                    // Cancelling first means the restart always begins a full
                                    // 15-second run; with no saved parameters the dialog just
                                    // closes and nothing is resent.
                                    mCountDownTimer.cancel();
                                    if (createFileParams != null) {
                                        mCountDownTimer.start();
                                        ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
                                    }
                                })
                                .setNegativeButton("否", (dialogInterface, which) -> dialogInterface.dismiss()).create();
                    }
                    dialog.show();
                }

            }
        };
        // Requires initProgressDialog() to have run first; cancelling the progress dialog,
        // including the cancel() in onFinish, stops the countdown.
        mProgressDialog.setOnCancelListener(di -> mCountDownTimer.cancel());
        device_list_all = (PullToRefreshExpandableListView) view.findViewById(R.id.devices_type);
        // Passing null removes the list's default expand/collapse indicator.
        device_list_all.getRefreshableView().setGroupIndicator(null);
        devicesAllAdapter = new DevicesAllAdapter(device_list_all, mContext);
        device_list_all.getRefreshableView().setAdapter(devicesAllAdapter);
        // Only a pull down from the top triggers a refresh; its result returns as a
        // MSG_GETMYEQMINFOS event, whose handler calls onRefreshComplete().
        device_list_all.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        device_list_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                ServerClient.newInstance().GetMyEqmentList();
            }
        });

        layout_nodevices_text = (TextView) view.findViewById(R.id.nodevice_texthint);
        String hintText = "您还没有添加啟啟智能设备\n请点击右上角添加啟啟智能盒子等二维码设备\n没有啟啟E家相关设备？\n浏览啟啟智能家居产品，享受智慧家庭生活";
        SpannableString spannableString = new SpannableString(hintText);
        // The span covers offsets 48 (inclusive) to 56 (exclusive) of hintText.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the clickable part of the empty-state hint sets Constants.isIndex to 2
                // and has MainActivity jump to BuyFragment under the tag "Buy".
                Constants.isIndex = 2;
                ((MainActivity) getActivity()).jump("Buy", BuyFragment.newInstance());
            }
        }, 48, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link could not be tapped.
        layout_nodevices_text.setMovementMethod(LinkMovementMethod.getInstance());
        layout_nodevices_text.setText(spannableString);
    }

    /**
     * Must run before the cancel listener is attached in InitView. setCancelable(false) keeps the
     * back key from closing the dialog, so its cancel listener fires through cancel() calls such
     * as the one in onFinish.
     */
    public void initProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle("获取配置文件中……");
        mProgressDialog.setCancelable(false);
        // Sets the application-wide title that the countdown's timeout dialog reads for its
        // heading.
        EhomeApplication.setTitle(getResources().getString(R.string.access_cretefile_error));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    private void InitData() {
        // Stored device values from an earlier add flow are removed each time the view is created.
        if (SharedPreUtil.contains(mContext, "etype")) {
            SharedPreUtil.remove(mContext, "etype");
        }
        if (SharedPreUtil.contains(mContext, "eqmnumber")) {
            SharedPreUtil.remove(mContext, "eqmnumber");
        }
        if (SharedPreUtil.contains(mContext, "bardcode")) {
            SharedPreUtil.remove(mContext, "bardcode");
        }
        if (SharedPreUtil.contains(mContext, "etype")) {
            SharedPreUtil.remove(mContext, "etype");
        }
        // The loading dialog stays up until a list result or a network error arrives.
        dd.show();
        ServerClient.newInstance().GetMyEqmentList();
        DbUtil.asyncBox();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(NoticeEvent event) {

        if (event.equals("DevicesAllFragmentREFRESHDATA")) {
            Log.i("testq", "List<EqmentInfo>:DevicesAllFragmentREFRESHDATA");
            layout_nodevices_text.setVisibility(View.GONE);
            device_list_all.setVisibility(View.VISIBLE);
            // The event data may be null; in that case no configuration file is requested, but the
            // list and box data are still reloaded.
            createFileParams = (CreateFileParams) event.getData();
            if (createFileParams != null) {
                mCountDownTimer.start();
                ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
            }
            ServerClient.newInstance().GetMyEqmentList();
            DbUtil.asyncBox();
        } else if (event.equals(Constants.MSG_GETMYEQMINFOS_TRUE)) {
            dd.dismiss();
            List<EqmentInfo> listData = (List<EqmentInfo>) event.getData();
            Log.i("testq", "List<EqmentInfo>:" + listData.toString());
            // An empty result only refreshes the adapter and shows the hint; the list view is
            // hidden rather than cleared here.
            if (listData.size() == 0) {
                devicesAllAdapter.notifyDataSetChanged();
                layout_nodevices_text.setVisibility(View.VISIBLE);
                device_list_all.setVisibility(View.GONE);


            } else {
                device_list_all.setVisibility(View.VISIBLE);
                // Clearing before addAll replaces the old contents instead of appending
                // duplicates.
                devicesAllAdapter.listData.clear();
                layout_nodevices_text.setVisibility(View.GONE);
                devicesAllAdapter.listData.addAll(listData);
                devicesAllAdapter.notifyDataSetChanged();
                // Expands every group index from 0 to size - 1; with three devices, groups 0, 1
                // and 2 open.
                for (int i = 0; i < listData.size(); i++) {
                    device_list_all.getRefreshableView().expandGroup(i);
                }
            }
            // Ends the pull-to-refresh spinner for both the empty and non-empty results.
            device_list_all.onRefreshComplete();
        } else if (event.equals(Constants.MSG_GETMYEQMINFOS_FALSE)) {
            dd.dismiss();
            // The list is cleared only when the failure message equals this exact string; any
            // other failure leaves the current list on screen.
            if ("暂无数据".equals(event.getData())) {
                layout_nodevices_text.setVisibility(View.VISIBLE);
                devicesAllAdapter.listData.clear();
                devicesAllAdapter.notifyDataSetChanged();
                device_list_all.setVisibility(View.GONE);
                Log.i("tesq", "deviceAllFragment+event.getData():" + event.getData().toString());
            }
            device_list_all.onRefreshComplete();


        } else if (event.equals(Constants.MSG_DELEQMINFO_TRUE)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.device_delete_ok));
            Log.e("------------------boxid------" + devicesAllAdapter.boxid);
            Log.e("------------------etype------" + devicesAllAdapter.etype);
            // After deleteDevice() the adapter's boxid, etype and Boxnumber fields are read again
            // to decide whether a new configuration file is needed.
            devicesAllAdapter.deleteDevice();
            if (devicesAllAdapter.listData.size() == 0) {
                layout_nodevices_text.setVisibility(View.VISIBLE);
                device_list_all.setVisibility(View.GONE);
            }
            // A configuration file is regenerated only when etype is none of 4, 5, 22 and 28; for
            // example etype 3 triggers the request and reload, while etype 22 does neither.
            if (devicesAllAdapter.etype != 4) {
                if (devicesAllAdapter.etype != 5) {
                    if (devicesAllAdapter.etype != 22) {
                        if (devicesAllAdapter.etype != 28) {
                            createFileParams = new CreateFileParams(devicesAllAdapter.boxid,
                                    devicesAllAdapter.Boxnumber, 0, null);
                            mCountDownTimer.start();
                            ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
                            // The request parameters were already captured, so boxid and Boxnumber
                            // are reset to -1 and "" to keep a later delete from reusing them.
                            devicesAllAdapter.boxid = -1;
                            devicesAllAdapter.Boxnumber = "";
                            ServerClient.newInstance().GetMyEqmentList();

                        }
                    }
                }
            }
        } else if (event.equals(Constants.MSG_DELEQMINFO_FALSE)) {
            dd.dismiss();
            ToastUtil.getInstance(mContext).show(event.getData().toString());

        } else if (event.equals("edit_bradcode")) {
            // The scanned or typed code is saved, and the device lookup result is handled outside
            // this method.
            bardcode = event.getData().toString();
            ServerClient.newInstance().GetEqmByCode(bardcode);
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            dd.dismiss();
            device_list_all.onRefreshComplete();
        } else if (event.equals(Constants.MSG_EDITEQMINFO_TRUE)) {
            // Shows the loading dialog until the reload requested below returns, then publishes
            // the change over the socket connection.
            dd.show();
            ToastUtil.getInstance(mContext).show(getString(R.string.user_name_editOK));

            /*
            * 主页面数据更新
            */
            ServerClient.newInstance().GetMyEqmentList();
            SocketIOUtil.getInstance(mContext).pubUpdate();
        } else if (event.equals(Constants.MSG_EDITEQMINFO_FALSE)) {
            ToastUtil.getInstance(mContext).show(event.getData().toString());

        } else if (event.equals("pubUpdateChange")) {
            // Reloads the list and box data without showing the loading dialog.
            ServerClient.newInstance().GetMyEqmentList();
            DbUtil.asyncBox();
        }
    }

    @Override
    public void home() {
        // The home action opens the activity's sliding menu instead of going back.
        mActivity.openSildeingMenu();
    }

    /**
     * 判断是否为子账号，只有主账号才能添加设备
     */
    private void getIsUserFather() {
        // observeOn comes before filter, so the toasts inside filter and subscribe run on the main
        // thread. Responses with errCode other than 1 are dropped after their message is shown; a
        // result value of 0 opens BradcodeActivity, and any other value shows a no-permission
        // toast.
        ServerClient.newInstance().getIsUserFather()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(userMZ -> {
                    if (userMZ.getErrCode() == 1) {
                        return true;
                    } else {
                        ToastUtil.getInstance(mContext).show(userMZ.getMsg());
                    }
                    return false;
                })
                .subscribe(userMZ -> {
                            if (0 == (userMZ.getResult().getData())) {
                                Intent intent = new Intent(getActivity(), BradcodeActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.getInstance(mContext).show("您无设备管理权限");
                            }
                        },
                        (throwable) -> {
                            ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
                            // Logs the cause when one exists, otherwise the throwable itself.
                            Log.e("-----" + (throwable.getCause() != null ? throwable.getCause().toString() : throwable.toString()));
                        });
    }

    @Override
    public void onPause() {
        Log.e("-----deviceall---onPause------------");
        dd.dismiss();
        if (mCountDownTimer != null) {
            // Stops the countdown so onTick no longer re-shows the progress dialog and onFinish
            // cannot show the retry dialog after the fragment pauses.
            mCountDownTimer.cancel();
        }

        super.onPause();
    }
}
