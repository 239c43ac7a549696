/*
 * Shows the user's controllable devices as a pull-to-refresh list that is filled and updated from
 * NoticeEvents delivered to onEventMainThread. setABar loads the layout, adds an add-device menu
 * item that needs a box to be chosen first, then runs InitView to build the dialogs, the 15-second
 * countdown and the list, and InitData to request the device list. Replies tagged
 * "HomeSmartActivityGetEqmentList" are filtered, sorted and shown, with a clickable empty-state
 * hint when nothing is left. After a device delete succeeds or an IR device is added, the activity
 * sends CreateFile while mProgressDialog counts down. createFileParams keeps the last request so
 * the retry prompt can send it again.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.data.Remreg;
import com.garnotra.ehome.data.TCControl;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.BoxIRModel;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.adapter.BoxAdapter;
import com.garnotra.ehome.ui.adapter.SmartAdapter;
import com.garnotra.ehome.ui.inter.OnBoxListener;
import com.garnotra.ehome.ui.uitl.DialogUtils;
import com.garnotra.ehome.ui.view.SmartPopupWindow;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeSmartActivity extends AbsActionbarActivity {
    private SmartPopupWindow mPopWindow;
    private PullToRefreshListView pullToRefreshListView;
    public List<Eqment> DataList;
    private SmartAdapter smartAdapter;
    private View thisview;
    private TextView tv_none;
    /**
     * Read only when a delete succeeds, to build the CreateFile request, and then reset to -1
     * (Boxnumber to the empty string).
     */
    public int boxid = -1;
    public String Boxnumber;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {

        // The layout must be set before any findViewById call here or in InitView, since every
        // view looked up comes from it.
        setContent(R.layout.fragment_home_smart);
        thisview = getWindow().getDecorView();
        setTitle(R.string.home_smarthome);
        setBackRes(R.drawable.actionbar_arrow_left);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.eqment_list);

        addMenuImageItme(R.drawable.home_smart_add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Child accounts get a toast and never reach the box lookup.
                if (DbUtil.isChildUser()) {
                    ToastUtil.getInstance(mContext).show("子账号不能添加设备");
                } else {
                    // Shown before the async box lookup and cancelled first thing in its callback,
                    // whatever the result.
                    dd.show();
                    DbUtil.asyncBoxNew(new OnBoxListener() {

                        @Override
                        public void result(final List<BoxIRModel> boxes) {
                            dd.cancel();
                            // A null or empty box list ends here with a toast, so the add screen
                            // is never opened without a box.
                            if (boxes == null || boxes.size() <= 0) {
                                ToastUtil.getInstance(mContext).show("无盒子无法添加设备");
                                return;
                            }

                            // With exactly one box the picker is skipped: if
                            // DbUtil.isGreaterThanMaxBox passes, its number and id are written to
                            // shared preferences under "boxNum" and "boxId" before
                            // HomeSmartAddActivity opens; otherwise nothing further happens.
                            if (boxes.size() == 1) {
                                BoxIRModel box = boxes.get(0);
                                if (DbUtil.isGreaterThanMaxBox(box.getEqmnumber())) {
                                    return;
                                }
                                SharedPreUtil.put(mContext, "boxNum", box.getEqmnumber());
                                SharedPreUtil.put(mContext, "boxId", box.getEqment_id());
                                Log.i("testq", "HomeSmartActivity_boxNum" + box.getEqmnumber() + "boxId_"
                                        + box.getEqment_id());
                                startIntent(HomeSmartAddActivity.class);
                                return;
                            }
                            // With two or more boxes a picker dialog lists them, and Commit only
                            // opens the add screen once boxAdapter.box_eqmnumber is no longer the
                            // empty string.
                            final BoxAdapter boxAdapter = new BoxAdapter(mContext);
                            boxAdapter.addAll(boxes);
                            DialogUtils.getInstance().showBoxDialog(mContext, boxAdapter,
                                    new DialogUtils.UCallback() {

                                        @Override
                                        public void commit(Dialog dia, View view) {
                                            if ("".equals(boxAdapter.box_eqmnumber)) {
                                                ToastUtil.getInstance(mContext).show("请先选择盒子");
                                            } else {
                                                dia.dismiss();
                                                startIntent(HomeSmartAddActivity.class);
                                            }

                                        }

                                        @Override
                                        public void cancel(Dialog dia, View view) {
                                            dia.dismiss();
                                        }

                                        // Nothing is done on dismiss; cancel and a valid commit
                                        // close the dialog themselves.
                                        @Override
                                        public void dismiss(Dialog dia, View view) {

                                        }
                                    });
                        }
                    });
                }
            }
        });
        // InitView must run first because InitData calls dd.show(), and dd is only assigned in
        // InitView.
        InitView();
        InitData();
    }

    public ZDialong dd;
    ProgressDialog mProgressDialog;
    CountDownTimer mCountDownTimer;
    CreateFileParams createFileParams;

    private void InitView() {
        dd = ZDialong.getInstance(mContext);
        // The progress dialog is built once and is not cancelable by the user, so it stays up
        // until code cancels it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("获取配置文件中……");
            mProgressDialog.setCancelable(false);
            // Stores the error title on the application; onFinish reads it back and falls back to
            // the same string when it is null.
            EhomeApplication.setTitle(getResources().getString(R.string.access_cretefile_error));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Waits up to 15 s for the box to fetch its config file, then offers a retry
        mCountDownTimer = new CountDownTimer(15000, 1000) {
            // Built lazily on the first finish and reused on later finishes, so repeated timeouts
            // show the same prompt.
            private Dialog dialog;

            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("testq", "配置文件获取倒计时：" + millisUntilFinished / 1000 + "s");
                // Shows whole seconds left, e.g. 14999 ms gives "14s". show() runs on every tick,
                // so the first tick is what puts the dialog on screen.
                mProgressDialog.setMessage(millisUntilFinished / 1000 + "s");
                mProgressDialog.show();
            }

            @Override
            public void onFinish() {
                Log.i("testq", "倒计时结束，盒子没有成功获取配置文件");
                // Cancelling fires the OnCancelListener set below, which cancels the already
                // finished timer.
                mProgressDialog.cancel();
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(HomeSmartActivity.this)
                            .setTitle(
                                    EhomeApplication.getTitle() == null ? getResources().getString(
                                            R.string.access_cretefile_error) : EhomeApplication
                                            .getTitle()).setMessage("是否重新拉取配置文件？")
                            .setPositiveButton("是", (dialog, which) -> {
                                dialog.dismiss();
                                // Cancel then start restarts a full 15-second countdown for the
                                // retry.
                                mCountDownTimer.cancel();
                                mCountDownTimer.start();
                                // A retry is only sent after an earlier CreateFile set
                                // createFileParams. The stored params are sent again.
                                if (createFileParams != null) {
                                    ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
                                }
                            }).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).create();
                }
                dialog.show();
            }
        };
        // If mProgressDialog is cancelled before the 15 seconds are up, the timer is stopped and
        // onFinish, with its retry prompt, never runs.
        mProgressDialog.setOnCancelListener(dialog -> mCountDownTimer.cancel());
        tv_none = (TextView) findViewById(R.id.smart_none);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.eqment_list);
        DataList = new ArrayList<>();
        smartAdapter = new SmartAdapter(mContext);
        pullToRefreshListView.getRefreshableView().setAdapter(smartAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the same tag as InitData, so the reply takes the same path through
                // onEventMainThread.
                ServerClient.newInstance().GetEqmentList("HomeSmartActivityGetEqmentList", false);
            }
        });
        mPopWindow = new SmartPopupWindow(mContext);

    }

    private void InitData() {
        dd.show();
        // The tag passed here is what onEventMainThread compares against; the failure reply is
        // checked under the same tag with "false" appended.
        ServerClient.newInstance().GetEqmentList("HomeSmartActivityGetEqmentList", false);
        DbUtil.asyncBox();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Dispatches on the event by comparing it with tag strings; the branches are exclusive, so one
     * event runs one branch only.
     */
    public void onEventMainThread(NoticeEvent event) {

        Log.e("-----------------------event" + event.getCls());

        if (event.equals("HomeSmartActivityGetEqmentList")) {
            List<Eqment> list = (List<Eqment>) event.getData();

            // Picks the empty-state hint: no boxes or IR items at all gives the first text, an
            // empty or null device list gives the second, otherwise the hint is hidden.
            long boxAndIrCount = DbUtil.getBoxAndIRNum();
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            if (boxAndIrCount <= 0) {
                final String text = "您还没有添加云朵智能盒子或者IR单品，进入设备管理快捷添加";
                spannableString.append(text);
                // Offsets 21 to 25 cover the device-management words in this text; clicking sets
                // Constants.isIndex to 1, opens MainActivity and finishes this screen. The offsets
                // must be recounted if the text changes.
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Constants.isIndex = 1;
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                }, 21, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_none.setVisibility(View.VISIBLE);
            } else if (list == null || list.size() == 0) {
                final String text = "您还没有添加可控设备，请点击右上角添加家电设备，或进入设备管理快捷添加二维码设备";
                spannableString.append(text);
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Constants.isIndex = 1;
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                }, 27, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_none.setVisibility(View.VISIBLE);
            } else {
                tv_none.setVisibility(View.GONE);
            }
            // Set even when the builder is empty, which clears any hint left from an earlier
            // reply.
            tv_none.setText(spannableString);
            tv_none.setMovementMethod(LinkMovementMethod.getInstance());

            // A null list leaves the adapter uncleared, so rows from the previous reply stay
            // shown.
            if (list != null) {
                smartAdapter.clear();
                List<Eqment> listDeal = new ArrayList<>();
                List<String> eqmsns = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Any entry whose number was already recorded by a "KB" or "KK" entry is
                    // skipped, whatever its type. "UB" entries are dropped; other types are kept
                    // but never recorded. Example: KB#5, KK#5, X#7, X#7 keeps KB#5, X#7, X#7.
                    if (!eqmsns.contains(list.get(i).getEqmentnumber())) {
                        switch (list.get(i).getPortType()) {
                            case "UB":
                                break;
                            case "KB":
                            case "KK":
                                eqmsns.add(list.get(i).getEqmentnumber());
                                listDeal.add(list.get(i));
                                break;
                            default:
                                listDeal.add(list.get(i));
                                break;
                        }
                    }
                }

                // The filtered entries replace the list in place and are then sorted by Eqment's
                // own ordering before reaching the adapter.
                list.clear();
                list.addAll(listDeal);

                Collections.sort(list);
                smartAdapter.addAll(list);

                Log.e("-----------------------event" + list.size());
            }

            // Visibility is decided again from the adapter contents, overriding what the hint
            // logic above set.
            if (smartAdapter.dataList == null || smartAdapter.dataList.size() == 0) {
                tv_none.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            } else {
                tv_none.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            smartAdapter.notifyDataSetChanged();
            dd.dismiss();
            pullToRefreshListView.onRefreshComplete();
        } else if (event.equals("HomeSmartActivityGetEqmentListfalse")) {
            dd.dismiss();
            // On failure both the hint and the list stay visible, and the server's message is
            // shown as a toast.
            tv_none.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
            pullToRefreshListView.onRefreshComplete();
        } else if (event.equals(Constants.MSG_NET_WRONG)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.login_error));
            pullToRefreshListView.onRefreshComplete();
        } else if (event.equals(Constants.MSG_EQMENTCONTROL)) {
            // Each state-change payload type goes to the matching update overload of the adapter.
            Instruct item = (Instruct) event.getData();
            smartAdapter.update(item);

        } else if ("IrStateChange".equals(event.getCls())) {
            Remreg item = (Remreg) event.getData();
            smartAdapter.update(item);

        } else if ("TcStateChange".equals(event.getCls())) {
            TCControl item = (TCControl) event.getData();
            smartAdapter.update(item);

        } else if (event.equals(Constants.MSG_DELEQMINFO_TRUE)) {
            // After a delete, the adapter drops the device, the hint is shown if no rows remain,
            // and a CreateFile request is sent for the box stored in boxid and Boxnumber.
            Log.e("testq", "删除家用红外设备");
            dd.dismiss();
            smartAdapter.deleteDevice();
            if (smartAdapter.dataList.size() == 0) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                final String text = "您还没有添加可控设备，请点击右上角添加家电设备，或进入设备管理快捷添加二维码设备";
                spannableString.append(text);
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Constants.isIndex = 1;
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                }, 27, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_none.setText(spannableString);
                tv_none.setMovementMethod(LinkMovementMethod.getInstance());
                tv_none.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
            createFileParams = new CreateFileParams(boxid, Boxnumber, 0, null);
            // The countdown starts before the request so the progress dialog is up while the
            // request runs.
            mCountDownTimer.start();
            ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
            // Reset so the next delete must set the box again.
            boxid = -1;
            Boxnumber = "";
        } else if (event.equals(Constants.MSG_DELEQMINFO_FALSE)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());

        } else if (event.equals(Constants.MSG_EDITEQMINFO_TRUE)) {
            // dd is not dismissed here; the refreshed list reply dismisses it.
            ServerClient.newInstance().GetEqmentList("HomeSmartActivityGetEqmentList", false);
            ToastUtil.show(mContext.getApplicationContext(), getResources().getString(R.string.user_name_editOK));
            SocketIOUtil.getInstance(mContext).pubUpdate();
        } else if (event.equals(Constants.MSG_EDITEQMINFO_FALSE)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        } else if (event.equals("IrdAdd_ok")) {
            // The event carries the CreateFile params, which are kept so the retry prompt can
            // resend them; the list is refreshed as well, and dd stays up until that reply
            // arrives.
            createFileParams = (CreateFileParams) event.getData();
            mCountDownTimer.start();
            ServerClient.newInstance().CreateFile(createFileParams, mProgressDialog);
            ServerClient.newInstance().GetEqmentList("HomeSmartActivityGetEqmentList", false);
            dd.show();
        } else if (event.equals("pubUpdateChange")) {
            ServerClient.newInstance().GetEqmentList("HomeSmartActivityGetEqmentList", false);
        }

    }

    @Override
    public void home() {
        // The popup is closed before finishing so it is not left showing over a closed activity.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onBackPressed();
    }

    public void showmopWindow(Eqment eqment) {
        // The mode is set from the device type before the device itself, then the popup is
        // anchored to the bottom of the decor view captured in setABar.
        mPopWindow.SetMode(eqment.getEtype());
        mPopWindow.setEqment(eqment);
        mPopWindow.showAtLocation(thisview, Gravity.BOTTOM, 0, 0);
        mPopWindow.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from showing dialogs once the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void startIntent(Class<?> mClass) {
        Intent intent = new Intent(HomeSmartActivity.this, mClass);
        startActivity(intent);
    }
}
