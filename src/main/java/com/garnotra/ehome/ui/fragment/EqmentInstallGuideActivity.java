/*
 * Shows an installation picture chosen by the "etype" extra (4 and 5 each have their own, and
 * other values keep the layout's image). When Next is tapped it forwards both "doubleMatch" and
 * "etype" unchanged to EqmentAddWifiActivity. It stays open behind later screens until a
 * "FINISHACTIVITY" notice arrives on the event bus.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;

public class EqmentInstallGuideActivity extends AbsActionbarActivity implements View.OnClickListener {


    private Button btnNext;
    private String doubleMatch;
    private int etype;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.fragment_eqment_install_guide);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.install_eqment);
        init();
    }

    private void init() {
        ImageView iv_pic = (ImageView) findViewById(R.id.install_guide_pic);
        doubleMatch = getIntent().getStringExtra("doubleMatch");
        etype = getIntent().getIntExtra("etype", -1);
        // An etype of -1 (no extra) or any other value matches no case, so the picture defined in
        // the layout is left as is.
        switch (etype) {
            case 4:// 门磁
                iv_pic.setImageResource(R.drawable.install_guide_menci_pic);
                break;
            case 5:
                iv_pic.setImageResource(R.drawable.install_guide_pic);
                break;
        }

        btnNext = (Button) findViewById(R.id.guide_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_next:
                // The extras keep the same keys, so the next screen reads them exactly as this one
                // did.
                Intent intent = new Intent(this, EqmentAddWifiActivity.class);
                intent.putExtra("doubleMatch", doubleMatch);
                intent.putExtra("etype", etype);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void home() {
        finish();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Only the "FINISHACTIVITY" notice closes this screen, and other notices are ignored.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.equals("FINISHACTIVITY")) {
            finish();
        }
    }
}
