/*
 * Hosts the ring setup steps, opening on step one and finishing when back is pressed on it.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.view.KeyEvent;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActivity;

public class HomeRingAddActivity extends AbsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_ring_add);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment, HomeRingAddOneFragment.newInstance())
                    .addToBackStack("one").commitAllowingStateLoss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Step one was added to the back stack, so a count of one means the user is on the first
        // step; finishing here avoids popping to an empty container.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
