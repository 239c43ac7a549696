/*
 * Shows a static help page for ring setup with a help title and a back arrow. Its only behaviour
 * is popping the back stack when the arrow is tapped, which returns to the previous back-stack
 * entry.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;

public class HomeRingAddHelpFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    public static HomeRingAddHelpFragment newInstance() {

        Bundle args = new Bundle();

        HomeRingAddHelpFragment fragment = new HomeRingAddHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("帮助");
        setBackRes1(R.drawable.actionbar_arrow_left);
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Popping reverses the most recent back-stack transaction, so this page must have been
        // shown through one for the pop to close it.
        mActivity.getSupportFragmentManager().popBackStack();
    }

}
