/*
 * Shows the account's scene modes in a pull-to-refresh grid and lets the user run, add, edit or
 * delete them. Modes and the device list are requested through ServerClient, and results come back
 * as NoticeEvent objects handled on the main thread, which fill the adapter and close the loading
 * dialog. Tapping a mode publishes it over the socket and also fetches its details to send direct
 * commands to matching devices. After a mode is added or deleted, a config file is requested for
 * each stored IR box while a 15-second countdown drives a progress dialog and, on expiry, offers a
 * retry.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Mode;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.data.TCControl;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.ModeAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Screen for scene modes; it also listens for grid item taps so one handler covers running, adding
 * and editing.
 */
@SuppressWarnings("unused")
public class HomeModeActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener {
    /**
     * 获取配置文件进度条
     */
    ProgressDialog mProgressDialog;
    /**
     * Loading dialog shown in InitData and dismissed by the mode-load, failure and device-list
     * events.
     */
    ZDialong dd;
    /**
     * 获取配置文件倒计时器
     */
    CountDownTimer mCountDownTimer;
    /**
     * 情景模式的GridView
     */
    PullToRefreshGridView modeGrid;
    /**
     * 情景模式的适配器
     */
    private ModeAdapter modeAdapter;
    /**
     * 设备列表的数据
     */
    public List<Eqment> eqmentList = null;

    List<Mode> modes = null;

    /**
     * Time in milliseconds of the last accepted mode run, used to reject taps that come within
     * 1000 ms of it.
     */
    private long lodTime = 0l;
    /**
     * Message id passed to each mode publish; it is post-incremented, so the first publish uses 0.
     */
    private int msgId = 0;

    @Override
    protected boolean hasBack() {
        return true;
    }

    /**
     * InitView must run before InitData, because InitData calls dd.show() and dd is only assigned
     * in InitView.
     */
    @Override
    protected void setABar() {
        setContent(R.layout.fragment_home_mode);
        setTitle(R.string.home_mode);
        setBackRes(R.drawable.actionbar_arrow_left);
        addMenuTextItme(R.string.user_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child accounts are blocked here as well as in getIsUserFather, so they can never
                // enter delete mode.
                if (DbUtil.isChildUser()) {
                    ToastUtil.getInstance(mContext).show("子账号不能编辑情景模式");
                    return;

                }
                ModeText();
            }
        });
        InitView();
        InitData();
    }

    /**
     * Toggles the menu label between "完成" and "编辑" and sets the adapter's delete flag to match; if
     * the label is neither, only the refresh at the end happens.
     */
    private void ModeText() {
        TextView textView = getaddMenuTextItme();
        if (textView != null) {
            if ("完成".equals(textView.getText().toString().trim())) {
                textView.setText("编辑");
                modeAdapter.setDelete(false);
            } else if ("编辑".equals(textView.getText().toString().trim())) {
                textView.setText("完成");
                modeAdapter.setDelete(true);

            }
        }
        modeAdapter.notifyDataSetChanged();
    }

    private void InitView() {
        dd = ZDialong.getInstance(mContext);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle("获取配置文件中……");
            EhomeApplication.setTitle(getResources().getString(R.string.access_cretefile_error));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Counts down 15 seconds in 1-second ticks; at 12,400 ms remaining the dialog message
        // reads "12s" because of integer division.
        mCountDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("testq", "配置文件获取倒计时：" + millisUntilFinished / 1000 + "s");
                mProgressDialog.setMessage(millisUntilFinished / 1000 + "s");
                mProgressDialog.show();
            }

            // The retry dialog is built once and then reused on every later expiry.
            private Dialog dialog;

            @Override
            public void onFinish() {
                Log.i("testq", "倒计时结束，盒子没有成功获取配置文件");
                mProgressDialog.cancel();
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(HomeModeActivity.this)
                            .setTitle(EhomeApplication.getTitle() == null ? getResources().getString(R.string.access_cretefile_error) : EhomeApplication.getTitle())
                            .setMessage("是否重新拉取配置文件？")
                            .setPositiveButton("是", (dialog, which) -> {
                                dialog.dismiss();
                                // Cancelling before start makes the retry restart the full 15
                                // seconds, even if a countdown is still running.
                                mCountDownTimer.cancel();
                                mCountDownTimer.start();
                            }).setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                            .create();
                }
                dialog.show();
            }
        };
        // Any cancel of the progress dialog stops the countdown, so onFinish and its retry prompt
        // cannot follow it.
        mProgressDialog.setOnCancelListener(dialog -> mCountDownTimer.cancel());


        modes = new ArrayList<Mode>();
        modeGrid = (PullToRefreshGridView) findViewById(R.id.homeMode_grid);
        modeAdapter = new ModeAdapter(mContext);
        modeGrid.getRefreshableView().setAdapter(modeAdapter);
        modeGrid.getRefreshableView().setOnItemClickListener(this);
        // A pull only re-requests the modes; the spinner is stopped by onRefreshComplete in the
        // load-success or failure events.
        modeGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                ServerClient.newInstance().GetMode(false, false);
            }
        });
    }

    /**
     * The tag given to GetEqmentList is the same string that onEventMainThread checks to pick up
     * the device list.
     */
    private void InitData() {
        ServerClient.newInstance().GetMode(false, false);
        ServerClient.newInstance()
                .GetEqmentList("HomeModeAddActivityGetEqmentList", false);
        dd.show();
    }

    /**
     * In delete mode only real modes, meaning a title or an image is present, open for editing, so
     * the blank trailing item is ignored. Outside delete mode a blank title starts the add flow
     * and a titled mode is run.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (modeAdapter.delete) {
            if (!TextUtils.isEmpty(modeAdapter.getItem(position).getTitle())
                    || !TextUtils.isEmpty(modeAdapter.getItem(position).getImage())) {
                getIsUserFather(position, true);
            }
        } else {
            Log.e("position============>" + position);
            Log.e("size============>" + modeAdapter.dataList.size());
            Mode mode = modeAdapter.getItem(position);
            if (TextUtils.isEmpty(mode.getTitle())) {
                getIsUserFather(position, false);
            } else {
                long time = System.currentTimeMillis();
                // With a last run at 5000 ms, a tap at 5600 is rejected with a toast, while a tap
                // at 6100 passes because 1100 > 1000. lodTime starts at 0, so the first tap always
                // passes.
                if (time - lodTime > 1000) {
                    lodTime = time;
                    // The user id is read from preferences as a string, defaulting to "0", and
                    // parsed to an int for the publish.
                    SocketIOUtil.getInstance(mContext).pubMode(msgId++, Integer.parseInt(
                            SharedPreUtil.get(mContext, Constants.USER_ID, "0").toString()),
                            modeAdapter.getItem(position).getMode_id(),
                            modeAdapter.getItem(position).getInd());
                    // Besides publishing the mode, the client fetches its details and sends
                    // commands to matching devices itself.
                    getModeListAndControl(modeAdapter.getItem(position).getMode_id());
                } else {
                    ToastUtil.getInstance(mContext).show("情景模式正在执行中，请稍后...");
                }


            }
        }

    }

    /**
     * Fetches a mode's details on the io scheduler and delivers results on the main thread.
     * Responses that are unsuccessful or have null data are dropped by the filters, so neither the
     * success nor the error callback runs for them. Only thrown errors reach the toast.
     */
    private void getModeListAndControl(int mid) {
        ServerClient.newInstance().getModeDetail1(mid)
                .filter(new Func1<AbsT<List<ModeDetail>>, Boolean>() {
                    @Override
                    public Boolean call(AbsT<List<ModeDetail>> listAbsT) {
                        return listAbsT.isSuccess();
                    }
                })
                .filter(new Func1<AbsT<List<ModeDetail>>, Boolean>() {
                    @Override
                    public Boolean call(AbsT<List<ModeDetail>> listAbsT) {
                        return listAbsT.data != null;
                    }
                })
                .map(new Func1<AbsT<List<ModeDetail>>, Integer>() {
                    @Override
                    public Integer call(AbsT<List<ModeDetail>> listAbsT) {
                        return findTC(listAbsT.data);

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer sentCount) {
                                   // Logs how many commands findTC published.
                                   Log.e("----------------modeDetail:" + sentCount);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   Log.d("testq", "服务器接口没有响应，服务器已崩，不解释");
                                   ToastUtil.show(mContext, "控制未成功，请稍候再试");
                               }
                           }
                );

    }

    /**
     * Publishes one command per detail whose etype is 2 with port type "TC" or 22 with port type
     * "IC", and returns how many were sent. Status "0x58", "88" or "1" maps to state "88"; "0x59",
     * "89" or "0" and any other value give "89". For example, etype 22, "IC", status "1" sends
     * state "88" and counts 1.
     */
    private int findTC(List<ModeDetail> modeDetails) {
        int sent = 0;
        for (ModeDetail modeDetail : modeDetails) {
            Log.e("----------------modeDetail:" + modeDetail.getTitle());
            if ((modeDetail.getEtype() == 2 && "TC".equals(modeDetail.getPortType()))
                    || modeDetail.getEtype() == 22 && "IC".equals(modeDetail.getPortType())) {

                String state = "89";
                if (modeDetail.getStatus().equals("0x58") || modeDetail.getStatus().equals("88") || modeDetail
                        .getStatus().equals("1")) {
                    state = "88";
                } else if (modeDetail.getStatus().equals("0x59") || modeDetail.getStatus().equals("89") || modeDetail
                        .getStatus().equals("0")) {
                    state = "89";
                }

                Log.e("----------------modeDetail=getEtype:" + modeDetail.getEtype() + " getPortType:" + modeDetail.getPortType());
                TCControl tcControl = new TCControl("2", "W", state, "0", modeDetail.getEqmnumber());
                SocketIOUtil.getInstance(mContext).pubRemregTc(tcControl);
                sent++;

            }

        }
        return sent;
    }

    /**
     * 过滤设备列表，去掉类型为4和5的设备
     */
    private void showEqmentList(List<Eqment> eqments) {
        // The given list is changed in place and then stored. If anything throws, the stack trace
        // is printed and eqmentList keeps its earlier value.
        try {
            Log.e("**********************************eqments****：" + eqments.size());
            if (eqments != null) {
                // Walking backwards means removing index i never shifts an element that has not
                // been checked yet.
                for (int i = eqments.size() - 1; i >= 0; i--) {
                    if (eqments.get(i).getEtype() == 4 || eqments.get(i).getEtype() == 5) {
                        eqments.remove(i);
                    }
                }
            }
            eqmentList = eqments;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @SuppressWarnings({"unchecked"})
    public void onEventMainThread(NoticeEvent event) {
        // This check stands apart from the else-if chain below, so the device list is handled
        // whatever else matches.
        if (event.equals("HomeModeAddActivityGetEqmentList")) {
            List<Eqment> eqmentList = (List<Eqment>) event.getData();
            showEqmentList(eqmentList);
            dd.dismiss();
        }
        // A blank Mode is always appended after loading, even when none came back. It is the tile
        // that onItemClick treats as "add", because its title is empty.
        if (event.equals(Constants.MSG_GETMODE_TRUE)) {//获取情景模式
            dd.dismiss();
            List<Mode> list = (List<Mode>) event.getData();
            if (list != null && list.size() > 0) {
                modeAdapter.addAll(list);
            } else {
                modeAdapter.clear();
            }
            Mode mode = new Mode();
            modeAdapter.add(mode);
            modeAdapter.notifyDataSetChanged();
            // Ends the pull-to-refresh spinner. Each load result calls it, whether the load
            // succeeded or failed.
            modeGrid.onRefreshComplete();
        } else if (event.equals(Constants.MSG_GETMODE_FALSE)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
            modeGrid.onRefreshComplete();
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
            modeGrid.onRefreshComplete();
        } else if (event.equals(Constants.MSG_DELEMODE_TRUE)) {//删除情景模式
            // Removes the item at the adapter's recorded position, then lowers ind by one for
            // every item from that position on. For ind values 0,1,2,3 with index 1 deleted, the
            // rest become 0,1,2. The adapter is then refilled with the adjusted list.
            modeAdapter.delete(modeAdapter.mposition);
            List<Mode> dataList = modeAdapter.dataList;
            List<Mode> dataListUpdate = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                if (i >= modeAdapter.mposition) {
                    Mode mode = dataList.get(i);
                    mode.setInd(mode.getInd() - 1);
                    dataListUpdate.add(mode);
                } else {
                    dataListUpdate.add(dataList.get(i));
                }
            }
            modeAdapter.clear();
            modeAdapter.addAll(dataListUpdate);
            modeAdapter.notifyDataSetChanged();
            // With IR boxes stored, the countdown starts, then one config-file request is made per
            // box with the loop index as its third argument. The progress dialog goes with each
            // request.
            List<BoxIRModel> boxes = DbUtil.getBoxesIR();
            if (boxes != null && boxes.size() != 0) {
                mCountDownTimer.start();
            }
            for (int i = 0; boxes != null && i < boxes.size(); i++) {
                Log.e("----------------------执行ServerClient-createFile");
                CreateFileParams createFileParams = new CreateFileParams(boxes.get(i).getEqment_id(), boxes.get(i)
                        .getEqmnumber(), i, null);
                ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
            }
        } else if (event.equals(Constants.MSG_DELEMODE_FALSE)) {
            dd.dismiss();
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals("mode_addOk")) {//添加情景模式
            // The list is reloaded from the server instead of being added to locally, so the new
            // mode appears only after the load event.
            ServerClient.newInstance().GetMode(false, false);//保存之后更新数据
            List<BoxIRModel> boxes = DbUtil.getBoxesIR();
            if (boxes != null && boxes.size() != 0) {//如果有红外盒子
                mCountDownTimer.start();
                for (int i = 0; i < boxes.size(); i++) {//不只一个盒子所以循环
                    CreateFileParams createFileParams = new CreateFileParams(boxes.get(i).getEqment_id(), boxes.get(i)
                            .getEqmnumber(), i, null);
                    ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
                }
            }
        } else if (event.equals("pubUpdateChange")) {
            ServerClient.newInstance().GetMode(false, false);
            ServerClient.newInstance()
                    .GetEqmentList("HomeModeAddActivityGetEqmentList", false);
        }
    }

    @Override
    public void home() {
        finish();
    }

    /**
     * Stops the countdown so its tick and finish callbacks do not show dialogs on a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 判断是否有管理员权限，是则编辑或添加情景模式，否则提示没有权限
     */
    private void getIsUserFather(int position, boolean isdelete) {
        // The local child-account check comes first, so the server is only asked for non-child
        // users.
        if (DbUtil.isChildUser()) {
            ToastUtil.getInstance(mContext).show("子账号不能添加情景模式");
        } else {
            ServerClient.newInstance().
                    getIsUserFather()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(userMZ -> {
                        // Only errCode 1 passes; any other code shows the server message and ends
                        // the flow without calling subscribe's callbacks.
                        if (userMZ.getErrCode() == 1) {
                            return true;
                        } else {
                            ToastUtil.getInstance(mContext).show(userMZ.getMsg());
                            return false;
                        }
                    })
                    .subscribe(
                            (userMZ) -> {
                                // Only a result data value of 0 goes on; any other value shows the
                                // no-permission toast.
                                if (userMZ.getResult().getData() == 0) {
                                    // Editing passes the mode's id, title and image. Delete mode
                                    // is switched off and the label reset through ModeText before
                                    // the editor opens.
                                    if (isdelete) {
                                        Intent in = new Intent(this, HomeModeAddActivity2.class);
                                        in.putExtra("mid", modeAdapter.getItem(position).getMode_id());
                                        in.putExtra("title", modeAdapter.getItem(position).getTitle());
                                        in.putExtra("image", modeAdapter.getItem(position).getImage());
                                        in.putExtra("title1", modeAdapter.getItem(position).getTitle());
                                        modeAdapter.delete = false;
                                        ModeText();
                                        startActivity(in);
                                    } else {
                                        // Adding needs a loaded, non-empty device list. Since
                                        // showEqmentList drops etype 4 and 5, a list with only
                                        // those types counts as empty.
                                        if (eqmentList != null && eqmentList.size() > 0) {
                                            Intent intent = new Intent(this, HomeModeAddActivity2.class);
                                            intent.putExtra("title", getString(R.string.mode_device_add));
                                            intent.putExtra("title1", "");
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.getInstance(mContext).show("请先添加设备");
                                        }
                                    }
                                } else {
                                    ToastUtil.getInstance(mContext).show("您无设备管理权限");
                                }
                            },
                            throwable -> {
                                ToastUtil.getInstance(mContext).show(getString(R.string.login_error));
                                Log.e("-----" + String.valueOf(throwable.getCause()));
                            });

        }
    }

}
