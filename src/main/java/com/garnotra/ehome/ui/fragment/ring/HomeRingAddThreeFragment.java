/*
 * Runs the third screen of the add flow inside the host activity's ll_fragment container. The
 * connect button swaps in the fourth step, and the help link swaps in the help page. Each is
 * pushed onto the back stack so that the actionbar back arrow in the next screen can pop back
 * here. Back handling pops the host activity's fragment back stack rather than finishing the
 * activity.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;

public class HomeRingAddThreeFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    @Override
    protected boolean hasBack() {
        return true;
    }

    Button ringthree_connect;
    TextView ringthree_help;

    public static HomeRingAddThreeFragment newInstance() {
        Bundle args = new Bundle();
        HomeRingAddThreeFragment fragment = new HomeRingAddThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_three, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);
        ringthree_connect = (Button) view.findViewById(R.id.ringthree_connect);
        ringthree_help = (TextView) view.findViewById(R.id.ringthree_help);

        // Both views must exist in fragment_home_ring_add_three, or findViewById returns null and
        // setting the listener throws NullPointerException.
        ringthree_connect.setOnClickListener(v -> openStepFour());
        ringthree_help.setOnClickListener(v -> openHelp());
    }

    private void openStepFour() {
        // replace removes this fragment from ll_fragment, and addToBackStack("four") lets
        // popBackStack restore it. commitAllowingStateLoss lets the commit go through even after
        // state is saved, at the cost that the transaction may be lost on restore.
        mActivity.getSupportFragmentManager().beginTransaction()
                .addToBackStack("four")
                .replace(R.id.ll_fragment, HomeRingAddFourFragment.newInstance()).commitAllowingStateLoss();
    }

    /**
     * Same pattern as openStepFour, but for the help page, recorded under "help".
     */
    private void openHelp() {
        mActivity.getSupportFragmentManager().beginTransaction()
                .addToBackStack("help")
                .replace(R.id.ll_fragment, HomeRingAddHelpFragment.newInstance()).commitAllowingStateLoss();
    }
    @Override
    public void home() {
        super.home();
        // Returns to the previous step instead of closing the activity. When the back stack is
        // empty, popBackStack has nothing to pop.
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
