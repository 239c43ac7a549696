/*
 * Shows a set-top-box remote screen for the device passed in the intent, and turns each button
 * press into an integer command sent through SocketIOUtil. getIntentInfo stores the Eqment and
 * shows its title. initView inflates an upper and a lower button panel into the base class's
 * containers, and registers this activity as click listener for the panel buttons and as switch
 * listener for the directional pad. onClick and onSwitch map each control to a code and hand it to
 * controlAction, which publishes it with the device's box number, control id and equipment id plus
 * a rising message counter.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.view.ControlImageView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;

public class IPSTBControlActivity1 extends DeviceAllControlActivity implements ControlImageView.SwitchOnclickListener
{
    /**
     * Device received through the "type" extra; it supplies the screen title and the box number
     * and ids sent with every command, so controlAction relies on getIntentInfo having stored it.
     */
    private Eqment eqment;
    /**
     * Panel buttons looked up by initViewUp and initViewDown from their own inflated layouts; each
     * one found there gets this activity as its click listener.
     */
    public LinearLayout control_stp_dianshiji,control_stp_jidinghe,control_stp_jingyin,control_stp_back,control_stp_menu,control_stp_home;
    public ImageView control_stp_vol_up,control_stp_vol_down,control_stp_chanal_up,control_stp_chanal_down;
    @BindView(id=R.id.control_konghi)
    public ControlImageView control_konghi;
    /**
     * Message counter passed to every pubIrCmd call and post-incremented, so the first command
     * carries 0, the next 1, and so on; it lives in this activity instance and starts again at 0
     * for a new one.
     */
    private int msgId;
    @Override
    public void setRootView()
    {
        super.setRootView();
        setBackRes(R.drawable.actionbar_arrow_left);
    }


    @Override
    public void getIntentInfo()
    {
        super.getIntentInfo();
        // The extra is read as a serialized Eqment; when it is absent, eqment stays null and the
        // title is left as it was.
        eqment = (Eqment) getIntent().getSerializableExtra("type");
        if (null != eqment){
            setTitle(eqment.getTitle());
        }
    }

    @Override
    public void initView()
    {
        super.initView();
        setExtendVisible(View.GONE);
        // Inflating with a null parent drops the layout_ attributes of the layout's root, which is
        // why width and height are set explicitly below: full width, height wrapped to content.
        View view = LayoutInflater.from(IPSTBControlActivity1.this).inflate(R.layout.control_stp_layout_up,null);
        initViewUp(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // control_kongzhi_menu and control_kongzhi_down are containers from
        // DeviceAllControlActivity; the upper panel goes into the first and the lower panel into
        // the second.
        control_kongzhi_menu.addView(view);
        View view1 = LayoutInflater.from(IPSTBControlActivity1.this).inflate(R.layout.control_stp_layoyt_down,null);
        initViewDown(view1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(lp1);
        control_kongzhi_down.addView(view1);
        typeImage.setImageResource(R.drawable.control_stp);
        // Switch directions arrive in onSwitch as ControlImageView.OK, UP, DOWN, LEFT or RIGHT.
        control_konghi.setSwitchOnclickListener(this);
    }

    /**
     * Views are looked up on the freshly inflated panel rather than on the activity, because the
     * panel is not attached to the window until addView runs after this call.
     */
    private void initViewUp(View view) {
        control_stp_dianshiji = (LinearLayout) view.findViewById(R.id.control_stp_dianshiji);
        control_stp_jidinghe = (LinearLayout) view.findViewById(R.id.control_stp_jidinghe);
        control_stp_jingyin = (LinearLayout) view.findViewById(R.id.control_stp_jingyin);
        control_stp_back = (LinearLayout) view.findViewById(R.id.control_stp_back);

        control_stp_dianshiji.setOnClickListener(this);
        control_stp_jidinghe.setOnClickListener(this);
        control_stp_jingyin.setOnClickListener(this);
        control_stp_back.setOnClickListener(this);
    }

    /**
     * Same pattern as initViewUp for the lower panel: two LinearLayout buttons and four ImageView
     * arrows, all routed to onClick.
     */
    private void initViewDown(View view) {

        control_stp_menu = (LinearLayout) view.findViewById(R.id.control_stp_menu);
        control_stp_home = (LinearLayout) view.findViewById(R.id.control_stp_home);
        control_stp_vol_up = (ImageView) view.findViewById(R.id.control_stp_vol_up);
        control_stp_vol_down = (ImageView) view.findViewById(R.id.control_stp_vol_down);
        control_stp_chanal_down = (ImageView) view.findViewById(R.id.control_stp_chanal_down);
        control_stp_chanal_up = (ImageView) view.findViewById(R.id.control_stp_chanal_up);

        control_stp_vol_up.setOnClickListener(this);
        control_stp_vol_down.setOnClickListener(this);
        control_stp_chanal_down.setOnClickListener(this);
        control_stp_chanal_up.setOnClickListener(this);
        control_stp_menu.setOnClickListener(this);
        control_stp_home.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so its own views keep working; only ids matched
        // below send a command.
        super.onClick(v);
        // Each button sends a fixed code; for example, a press on control_stp_vol_up calls
        // controlAction with 3, which publishes command 3 with the current msgId.
        switch (v.getId()){
            case R.id.control_stp_vol_up:
                controlAction(eqment,3);
                break;
            case R.id.control_stp_vol_down:
                controlAction(eqment,4);
                break;
            case R.id.control_stp_menu:
                controlAction(eqment,6);
                break;
            case R.id.control_stp_chanal_up:
                controlAction(eqment,5);
                break;
            case R.id.control_stp_chanal_down:
                controlAction(eqment,6);
                break;
            case R.id.control_stp_jidinghe:
                controlAction(eqment,1);
                break;
            case R.id.control_stp_jingyin:
                controlAction(eqment,2);
                break;
            case R.id.control_stp_back:
                controlAction(eqment,23);
                break;
            case R.id.control_stp_home:
                controlAction(eqment,5);
                break;


        }
    }

    /**
     * Called by control_konghi with the direction pressed; OK sends 9, UP 7, DOWN 11, LEFT 8 and
     * RIGHT 10.
     */
    @Override
    public void onSwitch(int direction) {
        // A direction other than OK, UP, DOWN, LEFT or RIGHT sends nothing.
        switch (direction){
            case ControlImageView.OK:
                controlAction(eqment,9);
                break;
            case ControlImageView.UP:
                controlAction(eqment,7);
                break;
            case ControlImageView.DOWN:
                controlAction(eqment,11);
                break;
            case ControlImageView.LEFT:
                controlAction(eqment,8);
                break;
            case ControlImageView.RIGHT:
                controlAction(eqment,10);
                break;
        }
    }

    /**
     * Every listed case (1 to 11 and 23) makes the same pubIrCmd call, passing the code itself as
     * the command, so the switch only filters out other codes, which are logged and not sent.
     * Trace: onSwitch(UP) gives 7, which matches case 7 and publishes command 7 with the device's
     * box number, control id and equipment id.
     */
    private void controlAction(Eqment eqment,int controlAction){
        Log.e("dev-----指令动作："+controlAction);
        switch (controlAction){
            case 1:
                // msgId++ passes the current value and then increments, so two quick presses carry
                // consecutive ids.
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 2:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 3:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 4:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 5:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 6:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 7:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 8:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 9:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 10:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 11:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
            case 23:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),controlAction,eqment.getControlId(),eqment.getEqmId());
                break;
        }
    }
}
