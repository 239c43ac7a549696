/*
 * Turns the shared device control screen into a set-top-box remote. initView inflates an upper and
 * a lower button panel into the parent's containers, and each button click or direction-pad
 * gesture becomes a numeric infrared code. Both paths end in controlAction, which publishes the
 * code through SocketIOUtil together with the box number, control id and equipment id of the
 * Eqment read from the launching Intent's "type" extra. The eqment field and the msgId counter are
 * the state these paths share, and without an Eqment nothing is sent.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.view.ControlImageView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * Registers itself with the direction-pad view so taps on its OK and arrow areas arrive in
 * onSwitch, while panel button clicks arrive in onClick.
 */
public class STBControlActivity extends DeviceAllControlActivity implements ControlImageView.SwitchOnclickListener {
    /**
     * Only this view is bound by annotation; the panel fields below live in layouts inflated at
     * runtime, so initViewUp and initViewDown assign them with findViewById.
     */
    @BindView(id = R.id.control_konghi)
    public ControlImageView control_konghi;

    public LinearLayout control_stp_dianshiji;

    public LinearLayout control_stp_jidinghe;

    public LinearLayout control_stp_jingyin;

    public LinearLayout control_stp_back;

    public LinearLayout control_stp_menu;

    public LinearLayout control_stp_home;

    public ImageView control_stp_vol_up;

    public ImageView control_stp_vol_down;

    public ImageView control_stp_chanal_down;

    public ImageView control_stp_chanal_up;

    /**
     * Device that receives the commands; it stays null when the Intent carries no "type" extra,
     * and then controlAction returns without sending.
     */
    private Eqment eqment;
    /**
     * Message counter handed to each published command and post-incremented, so the first command
     * goes out with 0, the next with 1, and so on for the life of this activity instance.
     */
    private int msgId;

    @Override
    public void setRootView() {
        super.setRootView();
        setBackRes(R.drawable.actionbar_arrow_left);

    }

    @Override
    public void getIntentInfo() {
        super.getIntentInfo();
        // getSerializableExtra yields null when the extra is missing, so the title is replaced
        // only when a device was passed in.
        eqment = (Eqment) getIntent().getSerializableExtra("type");
        if (eqment != null)
            setTitle(eqment.getTitle());
    }

    @Override
    public void initView() {
        super.initView();
        setExtendVisible(View.GONE);
        // Inflating with a null parent drops the layout_* attributes of the panel's root, which is
        // why explicit match-parent width and wrap-content height params are set before the panel
        // is added.
        View view = LayoutInflater.from(this).inflate(R.layout.control_stp_layout_up,null);
        initViewUp(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        // The upper panel goes into the parent's menu container and the lower one into its down
        // container.
        control_kongzhi_menu.addView(view);

        View view1 = LayoutInflater.from(this).inflate(R.layout.control_stp_layoyt_down,null);
        initViewDown(view1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(lp1);

        control_kongzhi_down.addView(view1);
        typeImage.setImageResource(R.drawable.control_stp);
        control_konghi.setSwitchOnclickListener(this);
    }

    /**
     * Looks up the four upper-panel controls and routes their clicks to onClick; findViewById
     * returns null if the inflated layout lacks an id, and the following setOnClickListener call
     * would then throw.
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
     * Does the same for the lower panel: menu, home, both volume and both channel controls.
     */
    private void initViewDown(View view) {
        control_stp_menu= (LinearLayout) view.findViewById(R.id.control_stp_menu);
        control_stp_home= (LinearLayout) view.findViewById(R.id.control_stp_home);

         control_stp_vol_up= (ImageView) view.findViewById(R.id.control_stp_vol_up);
         control_stp_vol_down= (ImageView) view.findViewById(R.id.control_stp_vol_down);
         control_stp_chanal_down= (ImageView) view.findViewById(R.id.control_stp_chanal_down);
         control_stp_chanal_up= (ImageView) view.findViewById(R.id.control_stp_chanal_up);
        control_stp_vol_up.setOnClickListener(this);
        control_stp_vol_down.setOnClickListener(this);
        control_stp_chanal_down.setOnClickListener(this);
        control_stp_chanal_up.setOnClickListener(this);
        control_stp_menu.setOnClickListener(this);
        control_stp_home.setOnClickListener(this);
        }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Button ids map to codes: volume up 19, volume down 20, menu 23, channel up 21, channel
        // down 22, control_stp_jidinghe 1 and back 13. Ids without a case here send no command.
        switch (v.getId()) {
            case R.id.control_stp_vol_up:// 音增加

                controlAction(eqment, 19);
                break;
            case R.id.control_stp_vol_down:// 音减小

                controlAction(eqment, 20);
                break;
            case R.id.control_stp_menu:// menu

                controlAction(eqment, 23);
                break;
            case R.id.control_stp_chanal_up:// 频增加

                controlAction(eqment, 21);
                break;
            case R.id.control_stp_chanal_down:// 减小

                controlAction(eqment, 22);
                break;
            case R.id.control_stp_jidinghe:

                controlAction(eqment, 1);
                break;
            case R.id.control_stp_back:// 返回

                controlAction(eqment, 13);
                break;

        }

    }

    @Override
    public void onSwitch(int direction) {
        // Directions OK, UP, DOWN, LEFT and RIGHT map to codes 16, 14, 18, 15 and 17. Any other
        // direction sends nothing.
        switch (direction) {
            case ControlImageView.OK:
                controlAction(eqment, 16);
                break;
            case ControlImageView.UP:
                controlAction(eqment, 14);
                break;
            case ControlImageView.DOWN:
                controlAction(eqment, 18);
                break;
            case ControlImageView.LEFT:
                controlAction(eqment, 15);
                break;

            case ControlImageView.RIGHT:
                controlAction(eqment, 17);
                break;
        }
    }
    /**
     * 用于控制
     * @param eqment
     * @param controlAction
     */
    private void controlAction(Eqment eqment, int controlAction) {
        // Every case below makes the same pubIrCmd call, so the code value alone tells the
        // commands apart; the switch only limits sending to codes 1, 13 and 14 through 23, and any
        // other value is logged and dropped. The log line runs before the null check, so clicks
        // are logged even when no device is known.
        Log.e("bai-----指令动作：" + controlAction);
        // 没有设备信息时不发送指令
        if (eqment == null)
            return;
        switch (controlAction) {
            case 1: //开关

                // msgId++ passes the current value and then increments it, so each sent command
                // gets the next id; for example, after three sends the next command carries 3.
                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;

            case 13: //返回

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 14:

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 15:

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 16:

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 17:

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 18:

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;

            case 19://音增加

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 20://音减小

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;
            case 21://频增加

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;


            case 22://减小

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;
            case 23: // menu

                SocketIOUtil.getInstance(mContext).pubIrCmd(
                        msgId++, eqment.getBoxnumber(),
                        controlAction, eqment.getControlId(),
                        eqment.getEqmId());
                break;
        }


    }


}
