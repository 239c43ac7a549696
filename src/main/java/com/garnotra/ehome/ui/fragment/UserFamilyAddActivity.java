/*
 * Lets the user pick how to add a family member and shows one or both options according to the
 * launching intent, then hands off to the chosen screen. setABar installs the layout and calls
 * initView, which hides rows by whatType and attaches onClick. Each option closes this activity
 * and starts either UserErweimaActivity or CaptureActivity1.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.Activity.UserErweimaActivity;
import com.garnotra.ehome.ui.Activity.demo.CaptureActivity1;

public class UserFamilyAddActivity extends AbsActionbarActivity implements View.OnClickListener{

    private LinearLayout familyAddMailLin,familyAddSonLin;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {

        // The content layout must be set before initView, because initView looks up rows in it.
        setContent(R.layout.activity_user_family_add_layout);
        setBackRes(R.drawable.actionbar_arrow_left);
        setTitle(R.string.family_add_title);
        initView();
    }

    @Override
    protected void initView() {

        familyAddMailLin = (LinearLayout) findViewById(R.id.family_add_mail_lin);
        familyAddSonLin = (LinearLayout) findViewById(R.id.family_add_son_lin);


        // whatType is -1 when the extra is absent. A value of 0 hides the son row, 1 hides the
        // mail row, 2 forces both visible, and any other value keeps the layout's own visibility.
        int whatType = getIntent().getIntExtra("whatType",-1);
        switch(whatType){
            case 0:
                familyAddSonLin.setVisibility(View.GONE);
                break;
            case 1:
                familyAddMailLin.setVisibility(View.GONE);
                break;
            case 2:
               familyAddSonLin.setVisibility(View.VISIBLE);
                familyAddMailLin.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        familyAddMailLin.setOnClickListener(this);
        familyAddSonLin.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.family_add_mail_lin:

                // finish() only schedules the close, so the next screen still starts, and going
                // back from it skips this chooser.
                finish();
                startActivity(new Intent(UserFamilyAddActivity.this, UserErweimaActivity.class));
                break;
            case R.id.family_add_son_lin:
                finish();
                Intent in= new Intent(UserFamilyAddActivity.this,CaptureActivity1.class);
                // The capture screen receives the name of the launching screen through the where
                // extra.
                in.putExtra("where","UserInfo_userManageFragment");
                startActivity(in);
                break;
        }
    }
    @Override
    public void home() {
        finish();
    }
}
