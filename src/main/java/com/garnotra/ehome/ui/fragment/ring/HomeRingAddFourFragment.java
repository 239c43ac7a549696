/*
 * Shows the QR code step of ring setup. It reads the saved password and the current Wi-Fi name,
 * has HomeRingClient build a QR bitmap from them, and displays it. The next button moves on to the
 * waiting step, and the back arrow pops to the previous step.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class HomeRingAddFourFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    public static HomeRingAddFourFragment newInstance() {

        Bundle args = new Bundle();

        HomeRingAddFourFragment fragment = new HomeRingAddFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Button ringfour_next;

    ImageView ringfour_ewm;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_four, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);

        ringfour_next = (Button) view.findViewById(R.id.ringfour_next);
        ringfour_ewm = (ImageView) view.findViewById(R.id.ringfour_ewm);

        ringfour_next.setOnClickListener((v) -> openStepFive());

        // The stored password, with an empty string passed as the default.
        String pass = SharedPreUtil.get(mContext, "password", "").toString();
        String wifi = NetUtil.getWifiName(getActivity());

        // With no Wi-Fi name, only a toast is shown, and no QR code is built or set.
        if (TextUtils.isEmpty(wifi)) {
            ToastUtil.show(mContext, "请链接wifi");
        }
        else {
            Bitmap bitmap = HomeRingClient.getInstance().equesCreateQrcode(wifi, pass);
            ringfour_ewm.setImageBitmap(bitmap);
        }

    }

    private void openStepFive() {
        // Replaces this step with the waiting step and records the entry as "five", so popping
        // from there restores this QR code screen.
        mActivity.getSupportFragmentManager().beginTransaction().addToBackStack("five")
                .replace(R.id.ll_fragment, HomeRingAddFiveFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Pops the current entry, which returns to the step that was in the container before this
        // one.
        mActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
