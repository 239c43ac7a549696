/*
 * Runs the second add step, which fills wifi_name with the currently connected Wi-Fi name or shows
 * a toast when none is found. On connect, it stores the trimmed password from wifi_pass in shared
 * preferences under "password". Only then does it replace itself with the third step, pushed onto
 * the back stack under "three". The Wi-Fi name is only displayed and is not saved here.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

/**
 * 门铃添加二
 */
public class HomeRingAddTwoFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    @Override
    protected boolean hasBack() {
        return true;
    }

    Button ringtwo_connect;

    TextView wifi_name;
    EditText wifi_pass;

    public static HomeRingAddTwoFragment newInstance() {
        Bundle args = new Bundle();
        HomeRingAddTwoFragment fragment = new HomeRingAddTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_two, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);
        ringtwo_connect = (Button) view.findViewById(R.id.ringtwo_connect);
        wifi_name = (TextView) view.findViewById(R.id.wifi_name);
        wifi_pass = (EditText) view.findViewById(R.id.wifi_pass);

        ringtwo_connect.setOnClickListener(v -> openStepThree());


        // NetUtil decides what it returns when no Wi-Fi is connected. Both null and an empty
        // string fall into the toast branch through TextUtils.isEmpty, and wifi_name keeps its
        // layout text in that case.
        String wifi=NetUtil.getWifiName(getActivity());

        if(TextUtils.isEmpty(wifi)){
            ToastUtil.show(mContext,"请链接wifi");
        }else {
            wifi_name.setText(wifi);
        }
    }

    private void openStepThree() {
        // trim() strips outer spaces, so " ab " is stored as "ab". An empty field stores an empty
        // string, and the flow still moves on to step three.
        String password=wifi_pass.getText().toString().trim();
        SharedPreUtil.put(mContext,"password",password);
        // The password is saved before this transaction, so it is already in preferences when the
        // third step is shown.
        mActivity.getSupportFragmentManager().beginTransaction()
                .addToBackStack("three")
                .replace(R.id.ll_fragment, HomeRingAddThreeFragment.newInstance()).commitAllowingStateLoss();
    }
    @Override
    public void home() {
        super.home();
        // Pops the "two" entry pushed by the previous step, if it is present.
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
