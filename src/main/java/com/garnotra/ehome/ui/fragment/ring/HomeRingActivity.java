/*
 * Shows the home ring screen by placing one HomeRingFragment in the content container, and closes
 * the shared HomeRingClient when the activity is destroyed.
 */
package com.garnotra.ehome.ui.fragment.ring;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;

public class HomeRingActivity extends AbsActionbarActivity {

    @Override
    protected void setABar() {
        setContentView(R.layout.activity_home_video);
        // A fragment restored after recreation is already present, so adding again would stack a
        // duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, HomeRingFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean hasBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeRingClient.getInstance().close();
    }

}
