/*
 * Sets up an amplifier control screen: a fixed title, two inflated button panels placed in the
 * base class's upper and lower containers, and a tag list filled with text labels. initView
 * inflates the panels without wiring click listeners in this class. initData loads 17 labels into
 * a ControlAdapter and attaches it to tagcloudLayout from the base class.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.adapter.ControlAdapter;
import com.garnotra.ehome.ui.view.ControlImageView;

public class QSCControlActivity extends DeviceAllControlActivity
{
    @BindView(id=R.id.control_konghi)
    public ControlImageView control_konghi;

    @Override
    public void setRootView()
    {
        super.setRootView();
        setTitle("功放");
        setBackRes(R.drawable.actionbar_arrow_left);
    }


    @Override
    public void initView()
    {
        super.initView();
        // Hides the base-class area controlled by setExtendOttVisible.
        setExtendOttVisible(View.GONE);
        // Null-parent inflation drops the root's layout_ attributes, so full width and wrapped
        // height are set explicitly before each panel is added.
        View view = LayoutInflater.from(QSCControlActivity.this).inflate(R.layout.control_qsc_layout_up,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        control_kongzhi_menu.addView(view);
        View view1 = LayoutInflater.from(QSCControlActivity.this).inflate(R.layout.control_qsc_layoyt_down,null);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(lp1);
        control_kongzhi_down.addView(view1);
        typeImage.setImageResource(R.drawable.control_qsc);
    }

    @Override
    public void initData()
    {
        super.initData();

        // Labels go into the adapter's dataList in the order written, and the adapter is attached
        // to tagcloudLayout only after all of them are added.
        ControlAdapter mAdapter = new ControlAdapter(QSCControlActivity.this);
        mAdapter.dataList.add("定時");
        mAdapter.dataList.add("频道+");
        mAdapter.dataList.add("频道-");
        mAdapter.dataList.add("退出");
        mAdapter.dataList.add("交替");
        mAdapter.dataList.add("屏显");
        mAdapter.dataList.add("快退");
        mAdapter.dataList.add("播放");
        mAdapter.dataList.add("信号源");
        mAdapter.dataList.add("图像模式");
        mAdapter.dataList.add("显示模式");
        mAdapter.dataList.add("菜单");
        mAdapter.dataList.add("镜像");
        mAdapter.dataList.add("声道");
        mAdapter.dataList.add("3d");
        mAdapter.dataList.add("云分享");
        mAdapter.dataList.add("游戏");
        tagcloudLayout.setAdapter(mAdapter);
    }

}
