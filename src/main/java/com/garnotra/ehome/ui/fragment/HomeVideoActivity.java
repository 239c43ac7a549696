/*
 * Hosts HomeVideoFragment in the fl_content container, adding it only when no fragment is there
 * yet, so a recreated activity does not get a second copy.
 */
package com.garnotra.ehome.ui.fragment;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;

/**
 * 网络摄像机
 * 
 */
public class HomeVideoActivity extends AbsActionbarActivity {
    @Override
    protected boolean hasBack() {
        return false;
    }
    
    @Override
    protected void setABar() {
        setContentView(R.layout.activity_home_video);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeVideoFragment()).commit();
        }
    }
}
