/*
 * MainActivity hosts the main screen: a sliding side menu over a content area that shows one of
 * four top-level fragments. The fragment is chosen by the static Constants.isIndex (0 home, 1
 * devices, 2 buy, 3 user info, any other value home). An intent extra exit="finish" overrides this
 * and shows home built with the "finish" argument. On creation it also calls the server and
 * database, registers the push alias once, checks for an update when storage permission allows,
 * and starts LanchService with a connectivity receiver. EventBus NoticeEvents open the logout and
 * alarm screens or perform the full logout.
 */
package com.garnotra.ehome.ui.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Alarm;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.ui.fragment.BuyFragment;
import com.garnotra.ehome.ui.fragment.DevicesAllFragment;
import com.garnotra.ehome.ui.fragment.HomeFrangmentMain;
import com.garnotra.ehome.ui.fragment.UserinfoFragment;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.ui.receiver.SocketIOReceiver;
import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.DownLoadApk;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Scheduler.Worker;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MainActivity extends AbsActivity {

    /**
     * Pairs a tag with a fragment as one StacksList entry; lookups compare the tag, not the
     * fragment instance.
     */
    public class FragmentStack {
        public String tag;
        public Fragment fragment;

        public FragmentStack(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }

    /**
     * The handler's "set alias" message code, used for both the first request and the delayed
     * retry after a timeout.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Tag and fragment entries for the tab stack; onCreate clears it, and so does leaving from the
     * home tab in onBackPressed.
     */
    private List<FragmentStack> StacksList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private SlidingPaneLayout menu;
    /**
     * Time in milliseconds of the last back press on the home tab. The starting value 0 makes the
     * first press always fall outside the 1500 ms window, so it only shows the toast.
     */
    private long clickTime = 0L;
    private static final String TAG = "MainActivity";
    /**
     * Kept so onDestroy can unregister the same receiver instance that initBroadcastReceiver
     * registered.
     */
    private SocketIOReceiver socketIOReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StacksList.size() > 0) {
            StacksList.clear();
        }
        setContentView(R.layout.activity_main);
        ServerClient.newInstance().GetIntype1();
        DbUtil.asyncBox();

        // The alias is set only while the stored flag is false; mAliasCallback writes it true on
        // success, so later launches skip this. The request goes through mHandler so the first
        // attempt and the timeout retry share one path.
        if (!(boolean) SharedPreUtil.get(mContext, Constants.AlEARDY_SET_ALIAS, false)) {
            String uid = (String) SharedPreUtil.get(mContext, Constants.USER_ID, "");
            android.util.Log.i("testq", "极光推送" + uid);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, uid));
        }
        menu = (SlidingPaneLayout) findViewById(R.id.main_slidingpane);
        // A fully transparent fade color, so content is not dimmed while the pane is open.
        menu.setSliderFadeColor(Color.TRANSPARENT);
        View view = findViewById(R.id.menu_slidingpane);
        // The menu pane is two thirds of the screen width in pixels with integer division, e.g.
        // 1080 gives 720 and 1000 gives 666.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Log.d("--MainActivityTAG", "onCreateView " + screenWidth);
        SlidingPaneLayout.LayoutParams params = new SlidingPaneLayout.LayoutParams(screenWidth * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        initMenu();

        InitData();
        // Runs the update check at once if write permission is already granted, otherwise only
        // after onRequestPermissionsResult sees a grant.
        launchWRITE_EXTERNAL();
        String exit = getIntent().getStringExtra("exit");
        initBroadcastReceiver();

    }

    /**
     * Request code 1 must match the case handled in onRequestPermissionsResult.
     */
    public void launchWRITE_EXTERNAL() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            checkForUpdate();
        }
    }

    // Downloads version.xml in the background to check for an update
    private void checkForUpdate() {
        // One worker from the RxJava io scheduler runs the download off the main thread. The
        // finally block unsubscribes it even if downLoadFile throws, so each check releases its
        // worker.
        final Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                // The update address can be overridden through the system property
                // ehome.update_url. The activity takes no action in either callback.
                DownLoadApk.downLoadFile(MainActivity.this, System.getProperty("ehome.update_url", "https://appupdate.example/app/android/version.xml"), new DownLoadApk.Callback() {
                    @Override
                    public void commit() {
                    }

                    @Override
                    public void cancel() {
                    }
                });
                } finally {
                    worker.unsubscribe();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults, as from a cancelled request,
        // counts as a denial: a toast appears and no update check runs.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(mContext).show("获取到文件读取权限");
                    checkForUpdate();
                } else {
                    ToastUtil.getInstance(mContext).show("未获取到文件读取权限");
                }
            }
            break;
            default:
                break;
        }
    }

    private void initBroadcastReceiver() {
        // The service runs independently of this activity; it is stopped only in the LOGIN_OUT_OK
        // branch of onEventMainThread.
        Intent intent = new Intent(mContext, LanchService.class);
        startService(intent);
        // 网络变化时由 SocketIOReceiver 再启动 LanchService 重连或断开 socket
        socketIOReceiver = new SocketIOReceiver();
        registerReceiver(socketIOReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 侧滑菜单：各项依次对应页面序号 0-3，点击后按 isIndex 切换页面（同 onNewIntent）并收起菜单。
     */
    private void initMenu() {
        int[] items = {R.id.menu_item_home, R.id.menu_item_device, R.id.menu_item_buy, R.id.menu_item_userinfo};
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            // The index is copied into a final local so each listener captures its own position
            // rather than the loop variable.
            findViewById(items[i]).setOnClickListener(v -> {
                Constants.isIndex = index;
                // onNewIntent is called directly with a new intent that has no "exit" extra, so it
                // always takes the isIndex switch path.
                onNewIntent(new Intent(mContext, MainActivity.class));
                menu.closePane();
            });
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An exit value of "finish" takes priority over isIndex. Otherwise the switch selects the
        // same fragment as InitData, e.g. isIndex 2 shows BuyFragment and 7 falls back to home.
        String exit = intent.getStringExtra("exit");
        if ("finish".equals(exit)) {
            jump("Home", HomeFrangmentMain.newInstance("finish"));
        } else {
            switch (Constants.isIndex) {
                case 0:
                    jump("Home", HomeFrangmentMain.newInstance());
                    break;
                case 1:
                    jump("Device", DevicesAllFragment.newInstance());
                    break;
                case 2:
                    jump("Buy", BuyFragment.newInstance());
                    break;
                case 3:
                    jump("Userinfo", UserinfoFragment.newInstance());
                    break;
                default:
                    jump("Home", HomeFrangmentMain.newInstance());
                    break;
            }
        }
    }

    /**
     * Built on first use and then reused, so repeated calls show the same dialog instead of
     * stacking new ones.
     */
    AlertDialog alertDialog = null;

    private void showDialogOnlyOneUserLogin() {
        if (alertDialog == null) {
            // Back and home key presses are consumed and outside touches do not cancel, so the
            // dialog closes only through a button. The positive button clears the stored password,
            // opens LoginActivity with NEW_TASK and CLEAR_TOP, and finishes this activity.
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("异常提醒")
                    .setMessage("账号在别处登陆！请选择…")
                    .setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreUtil.put(MainActivity.this, Constants.USER_PW, "");
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("重新登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
        alertDialog.show();
    }

    private void InitData() {
        // Must be set before any jump, because jump2 uses fragmentManager. It runs after
        // setContentView, so the main_content container already exists.
        fragmentManager = getSupportFragmentManager();
        // Same precedence as onNewIntent: exit="finish" shows home with the "finish" argument and
        // skips the isIndex switch.
        if (getIntent() != null) {
            String exit = getIntent().getStringExtra("exit");
            if ("finish".equals(exit)) {
                jump("Home", HomeFrangmentMain.newInstance("finish"));
                return;
            }
        }
        com.garnotra.ehome.utils.Log.e("------InitData-----Constants.isIndex------" + Constants.isIndex);
        switch (Constants.isIndex) {
            case 0:
                jump("Home", HomeFrangmentMain.newInstance());
                break;
            case 1:
                jump("Device", DevicesAllFragment.newInstance());
                break;
            case 2:
                jump("Buy", BuyFragment.newInstance());
                break;
            case 3:
                jump("Userinfo", UserinfoFragment.newInstance());
                break;
            default:
                jump("Home", HomeFrangmentMain.newInstance());
                break;
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Dispatches on event.getCls(). LOGIN_OUT opens OutActivity, MSG_ARARM_ACTION opens
     * AlarmActivity1, and LOGIN_OUT_OK tears the session down. Other values are ignored.
     * OutActivity's buttons post LOGIN_OUT_OK, which ends in the third branch.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (Constants.LOGIN_OUT.equals(event.getCls())) {
            Intent intent = new Intent(this, OutActivity.class);
            startActivity(intent);
        } else if (Constants.MSG_ARARM_ACTION.equals(event.getCls())) {
            // Requires the alarm event's data to be an Alarm; any other type throws
            // ClassCastException at this cast. The value is passed on under the extra key "alarm".
            Alarm alarm = (Alarm) event.getData();
            Intent intent = new Intent(this, AlarmActivity1.class);
            intent.putExtra("alarm", alarm);
            startActivity(intent);
        } else if (Constants.LOGIN_OUT_OK.equals(event.getCls())) {

            // Stops the background service, clears the stored password, then closes the socket and
            // ring connections before opening login. CLEAR_TOP together with finish() leaves no
            // main screen behind.
            stopService(new Intent(mContext, LanchService.class));
            SharedPreUtil.put(this, Constants.USER_PW, "");
            Intent intent = new Intent(this, LoginActivity.class);
            SocketIOUtil.getInstance(this).disConnect();
            HomeRingClient.getInstance().close();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Toggles the side pane; isOpenMenu lets callers ask for its state first.
     */
    public void openSildeingMenu() {
        if (menu.isOpen()) {
            menu.closePane();
        } else {
            menu.openPane();
        }
    }

    public boolean isOpenMenu() {
        return menu.isOpen();
    }

    /**
     * Every tab switch goes through jump2, which replaces whatever fragment is in main_content.
     * Nothing is added to the fragment back stack, so the back key always reaches onBackPressed.
     */
    public void jump(String tag, Fragment fragment) {
        jump2(tag, fragment, true);
    }

    private void jump(String tag, Fragment fragment, boolean init) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentStack fragmentStack = new FragmentStack(tag, fragment);
        if (init) {
            StacksList.add(fragmentStack);
            transaction.add(R.id.main_content, fragment);
        } else {
            FragmentStack oldFragmentStack = getFragmentStackTop(fragmentStack);
            if (oldFragmentStack != null) {
                StacksList.add(fragmentStack);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null);
            }
        }
        if (!transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
        }
    }

    private void jump1(String tag, Fragment fragment, boolean init) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentStack fragmentStack = new FragmentStack(tag, fragment);
        if (init) {
            if (fragment.isAdded()) {
                for (FragmentStack fra : StacksList) {
                    if (tag.equals(fra.tag)) {
                        transaction.show(fra.fragment);
                    } else {
                        transaction.hide(fra.fragment);
                    }
                }
            } else {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    StacksList.add(fragmentStack);
                    transaction.add(R.id.main_content, fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * commitAllowingStateLoss lets the switch go through even after state has been saved, as when
     * onNewIntent or an event arrives while the activity is stopped. That change may then not
     * survive a restore.
     */
    private void jump2(String tag, Fragment fragment, boolean init) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public FragmentStack getFragmentStackTop(FragmentStack newFragmentStack) {
        FragmentStack fragmentStack = null;
        for (int i = 0; i < StacksList.size(); i++) {
            FragmentStack f = StacksList.get(i);
            if (f == null) {
                StacksList.remove(i);
                i--;
            } else if (f.tag.equals(newFragmentStack.tag)) {
                if (i == StacksList.size() - 1) {
                    return null;
                }
                for (int k = i + 1; k < StacksList.size(); k++) {
                    StacksList.remove(k);
                    i--;
                    k--;
                    fragmentManager.popBackStack();
                }
                return null;
            }
        }
        if (StacksList.size() > 0) {
            fragmentStack = StacksList.get(StacksList.size() - 1);
        }
        return fragmentStack;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the connectivity receiver does not outlive the
        // activity.
        if (socketIOReceiver != null) {
            unregisterReceiver(socketIOReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the home tab a second back press within 1.5s exits
        if (Constants.isIndex == 0) {
            long newClickTime = System.currentTimeMillis();
            if (newClickTime - clickTime < 1500L) {
                // isIndex is static and outlives the activity; InitData on the next launch reads
                // it, so resetting it makes the app reopen on home.
                Constants.isIndex = 0;
                StacksList.clear();
                finish();
            } else {
                clickTime = newClickTime;
                ToastUtil.show(mContext, getString(R.string.click_back));
            }
        } else {
            // On any other tab, back returns to home instead of leaving. isIndex is set first so a
            // later InitData or onNewIntent also selects home.
            Constants.isIndex = 0;
            jump("Home", HomeFrangmentMain.newInstance());
        }
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper; both the
     * first alias request and the delayed retry run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("testq", "Set alias in handler." + msg.obj);
                    // Passes only the alias, with no tags; the result comes back in
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    android.util.Log.i("testq", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Code 0 is success, which stores the flag and registers notification builders. Code 6002
     * re-posts the same alias after 1000 * 60 = 60000 ms. Any other code is only logged, so the
     * flag stays false and the next onCreate tries again.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(final int code, final String alias, final Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    android.util.Log.i("testq", logs + "_" + alias);
                    SharedPreUtil.put(mContext, Constants.AlEARDY_SET_ALIAS, true);

                    // Registers three notification builders under ids 1, 2 and 3, each with its
                    // own status-bar icon.
                    BasicPushNotificationBuilder pnb1_menci = new BasicPushNotificationBuilder(mContext);
                    pnb1_menci.statusBarDrawable = R.drawable.alarm_menci_icon;
                    JPushInterface.setPushNotificationBuilder(1, pnb1_menci);

                    BasicPushNotificationBuilder pnb1_yanwu = new BasicPushNotificationBuilder(mContext);
                    pnb1_yanwu.statusBarDrawable = R.drawable.alarm_yaowubaojingqi;
                    JPushInterface.setPushNotificationBuilder(2, pnb1_yanwu);

                    BasicPushNotificationBuilder break_in = new BasicPushNotificationBuilder(mContext);
                    break_in.statusBarDrawable = R.drawable.alarm_break_in;
                    JPushInterface.setPushNotificationBuilder(3, break_in);

                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    android.util.Log.i("testq", logs + "_" + alias);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    android.util.Log.e("testq", logs);
            }

        }
    };
}
