/*
 * Shows a waiting screen during ring setup, where six image views play their background frame
 * animations from view creation until the view is destroyed. The fragment listens on the event
 * bus. When a notice with the add-result class arrives, it replaces itself with the result step
 * and passes the event data as a string. The title-bar back arrow pops back to the previous step.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;

public class HomeRingAddFiveFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    public static final String QRADD = "QRADD";

    public static HomeRingAddFiveFragment newInstance() {

        Bundle args = new Bundle();

        HomeRingAddFiveFragment fragment = new HomeRingAddFiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Button ringfour_next;

    ImageView ring_five_one;
    ImageView ring_five_two;
    ImageView ring_five_three;
    ImageView ring_five_four;
    ImageView ring_five_five;
    ImageView ring_five_six;

    /**
     * Held as fields so onDestroyView can stop the same animations that start launched.
     */
    AnimationDrawable ring_five_one_drawable;
    AnimationDrawable ring_five_two_drawable;
    AnimationDrawable ring_five_three_drawable;
    AnimationDrawable ring_five_four_drawable;
    AnimationDrawable ring_five_five_drawable;
    AnimationDrawable ring_five_six_drawable;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_five, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);

        ringfour_next = (Button) view.findViewById(R.id.ringfour_next);

        ringfour_next.setOnClickListener((v) -> showDialog());

        ring_five_one = (ImageView) view.findViewById(R.id.ring_five_one);
        ring_five_two = (ImageView) view.findViewById(R.id.ring_five_two);
        ring_five_three = (ImageView) view.findViewById(R.id.ring_five_three);
        ring_five_four = (ImageView) view.findViewById(R.id.ring_five_four);
        ring_five_five = (ImageView) view.findViewById(R.id.ring_five_five);
        ring_five_six = (ImageView) view.findViewById(R.id.ring_five_six);

        // Called after all six views are found, since start reads each view's background.
        start();

    }

    /**
     * Each view's background must be an AnimationDrawable set by the layout; any other drawable
     * makes the cast throw ClassCastException.
     */
    private void start() {

        ring_five_one_drawable = (AnimationDrawable) ring_five_one.getBackground();
        ring_five_two_drawable = (AnimationDrawable) ring_five_two.getBackground();
        ring_five_three_drawable = (AnimationDrawable) ring_five_three.getBackground();
        ring_five_four_drawable = (AnimationDrawable) ring_five_four.getBackground();
        ring_five_five_drawable = (AnimationDrawable) ring_five_five.getBackground();
        ring_five_six_drawable = (AnimationDrawable) ring_five_six.getBackground();

        ring_five_one_drawable.start();
        ring_five_two_drawable.start();
        ring_five_three_drawable.start();
        ring_five_four_drawable.start();
        ring_five_five_drawable.start();
        ring_five_six_drawable.start();
    }

    private void showDialog() {

    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Pops this step's back-stack entry, which brings the QR code step back.
        mActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops each animation so frames don't keep running after the views are gone; this
        // requires start to have run, or the fields are still null.
        ring_five_one_drawable.stop();
        ring_five_two_drawable.stop();
        ring_five_three_drawable.stop();
        ring_five_four_drawable.stop();
        ring_five_five_drawable.stop();
        ring_five_six_drawable.stop();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Named by EventBus's convention for main-thread delivery, so the fragment transaction runs on
     * the UI thread.
     */
    public void onEventMainThread(NoticeEvent event) {
        // Any other notice class is ignored; for example, a result whose data is 4000 opens the
        // result step with that string, and that step then shows its success message.
        if (Constants.METHOD_ONADDBDY_RESULT.equals(event.getCls())) {
            // Replace rather than add, so the waiting screen leaves the container; the "six"
            // back-stack entry lets the result step's back arrow return here.
            mActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_fragment, HomeRingAddSixFragment.newInstance(event.getData().toString()))
                    .addToBackStack("six").commitAllowingStateLoss();
        }
    }

}
