/*
 * A fragment that lists the user's doorbells fetched from the server and sends each row action to
 * a matching screen. getDoorBell loads the list with Rx on the io scheduler, then on the main
 * thread switches between the list and a no-device hint. It runs when the view is created and
 * again when a "ring_add_success" event arrives. The add menu item shows a progress dialog and
 * logs in to the doorbell service, and the "ring_login" event closes the dialog and opens the add
 * screen. Opening live video first stores the chosen device and then goes through the RECORD_AUDIO
 * check in HomeRingFragmentPermissionsDispatcher.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.adapter.RingAdapter;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class HomeRingFragment extends AbsActionbarFragment<HomeRingActivity> {

    private ListView mVideoLv;
    private RingAdapter ringAdapter;
    private TextView layout_nodevices_text;

    ZDialong zDialong;

    /**
     * Handle to the current list request, kept so that a reload or view teardown can cancel it.
     */
    private Subscription mDoorBellSubscription;

    /**
     * Creates the fragment with an empty argument bundle; the fragment reads no arguments.
     */
    public static HomeRingFragment newInstance() {
        Bundle args = new Bundle();
        HomeRingFragment fragment = new HomeRingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.menu_ring);
        setBackRes(R.drawable.actionbar_arrow_left);

        // Progress dialog shown during the doorbell login and dismissed by the "ring_login" event.
        zDialong = new ZDialong(mContext);

        // Log in to the doorbell service first; the add screen opens once the login event arrives
        addMenuImageItmeNew(R.drawable.home_smart_add, view1 -> {
            zDialong.show();
            String user_id = SharedPreUtil.get(mContext, Constants.USER_ID, "").toString();
            // The tag "ring_login" is the same value onEventMainThread checks for before it opens
            // the add screen.
            HomeRingClient.getInstance().setTag("ring_login").equesLogin(user_id);
        }, 0);

        mVideoLv = (ListView) view.findViewById(R.id.lv_ring);
        ringAdapter = new RingAdapter(mActivity, null);
        mVideoLv.setAdapter(ringAdapter);
        // Person, photo, setting and alarm each open an activity with the device as the
        // "ring_data" extra.
        ringAdapter.setOnVedioListener(new RingAdapter.OnVedioListener() {
            @Override
            public void onVedio(EqmentType eqmentType) {
                // Kept in a field because showAUDIO takes no argument and may run later, after the
                // permission dialog returns.
                mEqmentType = eqmentType;
                HomeRingFragmentPermissionsDispatcher.showAUDIOWithCheck(HomeRingFragment.this);
            }

            @Override
            public void onPerson(EqmentType eqmentType) {
                Intent intent = new Intent(mActivity, HomeRingPersonActivity.class);
                intent.putExtra("ring_data", eqmentType);
                startActivity(intent);
            }

            @Override
            public void onPhoto(EqmentType eqmentType) {
                Intent intent = new Intent(mActivity, HomeRingPicActivity.class);
                intent.putExtra("ring_data", eqmentType);
                startActivity(intent);
            }

            @Override
            public void onSetting(EqmentType eqmentType) {
                Intent intent = new Intent(mActivity, HomeRingSettingActivity.class);
                intent.putExtra("ring_data", eqmentType);
                startActivity(intent);
            }

            @Override
            public void onAlarm(EqmentType eqmentType) {
                Intent intent = new Intent(mActivity, HomeRingAlarmActivity.class);
                intent.putExtra("ring_data", eqmentType);
                startActivity(intent);
            }

            @Override
            public void noOnline() {
                // Called for a device that is not online; only a toast is shown.
                ToastUtil.getInstance(mContext).show("设备不在线");
            }
        });


        layout_nodevices_text = (TextView) view.findViewById(R.id.nodevice_texthint);
        String hinttext = "您还没有添加门铃设备\n请点击右上角添加门铃设备";
        SpannableString spanhintString = new SpannableString(hinttext);

        layout_nodevices_text.setMovementMethod(LinkMovementMethod.getInstance());
        layout_nodevices_text.setText(spanhintString);
        getDoorBell();

    }

    /**
     * Reloads the device list. Any earlier request is cancelled first, so an older response cannot
     * arrive after a newer one and overwrite it.
     */
    private void getDoorBell() {
        if (mDoorBellSubscription != null) {
            mDoorBellSubscription.unsubscribe();
        }
        mDoorBellSubscription = ServerClient.newInstance().getDoorbellList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AbsT<List<EqmentType>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is emptied and the no-device hint is shown, the same
                        // view as an empty result.
                        ringAdapter.clear();
                        ringAdapter.notifyDataSetChanged();
                        mVideoLv.setVisibility(View.GONE);
                        layout_nodevices_text.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(AbsT<List<EqmentType>> listAbsT) {
                        // A response that is not successful changes nothing, so the previous list
                        // stays visible.
                        if (listAbsT.isSuccess()) {
                            // A null or empty data list is treated as having no devices.
                            if (listAbsT.data != null && listAbsT.data.size() != 0) {
                                ringAdapter.clear();
                                ringAdapter.addAll(listAbsT.data);
                                ringAdapter.notifyDataSetChanged();
                                layout_nodevices_text.setVisibility(View.GONE);
                                mVideoLv.setVisibility(View.VISIBLE);
                            } else {
                                layout_nodevices_text.setVisibility(View.VISIBLE);
                                ringAdapter.clear();
                                ringAdapter.notifyDataSetChanged();
                                mVideoLv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Both events arrive on the main thread; any other class is ignored.
     */
    public void onEventMainThread(NoticeEvent event) {
        if ("ring_login".equals(event.getCls())) {
            zDialong.dismiss();
            Intent intent = new Intent(mContext, HomeRingAddActivity.class);
            startActivity(intent);
        } else if ("ring_add_success".equals(event.getCls())) {
            // Fetches the list again so a newly added doorbell appears.
            getDoorBell();
        }
    }


    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Back closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending list request so its callbacks do not touch views that no longer
        // exist.
        if (mDoorBellSubscription != null) {
            mDoorBellSubscription.unsubscribe();
            mDoorBellSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a granted RECORD_AUDIO request goes on to showAUDIO.
        HomeRingFragmentPermissionsDispatcher.onRequestPermissionsResult(HomeRingFragment.this, requestCode, grantResults);
    }

    /**
     * Device chosen for video, set in onVedio just before the permission check.
     */
    private EqmentType mEqmentType;

    @NeedsPermission("android.permission.RECORD_AUDIO")
    void showAUDIO() {
        Intent intent = new Intent(mActivity, HomeRingDetailActivity.class);
        intent.putExtra("name", "设备详情");
        intent.putExtra("ring_bid", mEqmentType.getStore_id());
        intent.putExtra("ring_userid", mEqmentType.getMember_id());
        startActivity(intent);
    }
}
