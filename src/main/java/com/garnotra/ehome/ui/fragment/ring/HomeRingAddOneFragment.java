/*
 * Shows the first ring setup step. Its next button opens a prompt dialog asking the user to
 * connect to Wi-Fi, and confirming the dialog replaces this step with step two. The back arrow
 * finishes the whole setup activity, because this step is the bottom of its back stack.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;
import com.garnotra.ehome.ui.fragment.ring.dialog.RingOneDialog;

public class HomeRingAddOneFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    public static HomeRingAddOneFragment newInstance() {

        Bundle args = new Bundle();

        HomeRingAddOneFragment fragment = new HomeRingAddOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Button ringone_next;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);

        ringone_next = (Button) view.findViewById(R.id.ringone_next);

        ringone_next.setOnClickListener((v) -> showDialog());

    }

    private void showDialog() {

        RingOneDialog ringOne = RingOneDialog.newInstance("提示：请链接WIFI");
        // Only the confirm callback is set here; it moves to step two and records the entry as
        // "two" on the back stack.
        ringOne.setDialogCallBack(new RingOneDialog.DialogCallBack() {
            @Override
            public void clickOk() {
                mActivity
                        .getSupportFragmentManager().beginTransaction().addToBackStack("two")
                        .replace(R.id.ll_fragment, HomeRingAddTwoFragment.newInstance()).commitAllowingStateLoss();
            }
        });
        // RingOneDialog is shown through the platform fragment manager, not the support manager
        // that holds the setup steps.
        ringOne.show(getActivity().getFragmentManager(), "ringOne");
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Finishes instead of popping, since popping step one would leave the container empty.
        mActivity.finish();
    }

}
