/*
 * Shows a projector remote screen for the device passed in the intent, sending each button press
 * as an integer command through SocketIOUtil. initView inflates two button panels into the base
 * class's containers and wires their buttons and the directional pad to this activity. onClick and
 * onSwitch turn presses into codes for controlAction. The power button instead goes to
 * makeOpenAClose, which sends 1 or 2 depending on a stored on/off flag and then flips that flag.
 * All sends share the message counter and read the box number and ids from eqment.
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

public class OHPControlActivity extends DeviceAllControlActivity implements ControlImageView.SwitchOnclickListener
{
    private Eqment eqment;
    /**
     * Last power state this screen sent: false at start, so the first power press sends open (code
     * 1) and the second sends close (code 2).
     */
    private  boolean film_switch = false;
    @BindView(id = R.id.control_konghi)
    public ControlImageView control_konghi;
    /**
     * Volume and scale arrow buttons from the lower panel, each sending its own code from onClick.
     */
    public ImageView control_vol_ohp_up, control_vol_ohp_down,control_scale_ohp_up,control_scale_ohp_down;
    public LinearLayout control_ohp_power, control_ohp_back, control_ohp_menu;
    /**
     * Per-instance message counter, post-incremented by every send in makeOpenAClose and
     * controlAction, starting at 0.
     */
    private int msgId;

    @Override
    public void setRootView()
    {
        super.setRootView();
        // Fixed title that getIntentInfo replaces with the device's own title whenever it finds an
        // Eqment in the intent.
        setTitle("投影仪");
        setBackRes(R.drawable.actionbar_arrow_left);
    }


    @Override
    public void getIntentInfo()
    {
        super.getIntentInfo();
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
        // Inflated with a null parent, so the root's layout_ attributes are ignored; the explicit
        // full-width, wrap-height parameters below take their place.
        View view = LayoutInflater.from(OHPControlActivity.this).inflate(R.layout.control_ohp_layout_up,null);
        initViewUp(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        control_kongzhi_menu.addView(view);
        View view1 = LayoutInflater.from(OHPControlActivity.this).inflate(R.layout.control_ohp_layoyt_down,null);
        initViewDown(view1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(lp1);
        control_kongzhi_down.addView(view1);
        typeImage.setImageResource(R.drawable.control_ohp);
        control_konghi.setSwitchOnclickListener(this);
    }

    /**
     * Buttons are found on the inflated panel itself because it is not yet in the activity's view
     * tree when this runs.
     */
    private void initViewUp(View view) {
        control_ohp_back = (LinearLayout) view.findViewById(R.id.control_ohp_back);
        control_ohp_power = (LinearLayout) view.findViewById(R.id.control_ohp_power);
        control_ohp_menu = (LinearLayout) view.findViewById(R.id.control_ohp_menu);

        control_ohp_power.setOnClickListener(this);
        control_ohp_back.setOnClickListener(this);
        control_ohp_menu.setOnClickListener(this);
    }

    private void initViewDown(View view) {
        control_vol_ohp_up = (ImageView) view.findViewById(R.id.control_vol_ohp_up);
        control_vol_ohp_down = (ImageView) view.findViewById(R.id.control_vol_ohp_down);
        control_scale_ohp_down = (ImageView) view.findViewById(R.id.control_scale_ohp_down);
        control_scale_ohp_up = (ImageView) view.findViewById(R.id.control_scale_ohp_up);

        control_vol_ohp_up.setOnClickListener(this);
        control_vol_ohp_down.setOnClickListener(this);
        control_scale_ohp_down.setOnClickListener(this);
        control_scale_ohp_up.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        super.initData();

    }

    @Override
    public void onClick(View v)
    {
        // Only the ids below act. For example, control_vol_ohp_up sends 17, control_scale_ohp_down
        // sends 7, and power toggles through makeOpenAClose instead of going to controlAction.
        switch (v.getId())
        {
            case R.id.control_ohp_power:
                // Passes the opposite of the stored state; with film_switch false, this sends 1
                // and then stores true.
                makeOpenAClose(!film_switch);
                break;
            case R.id.control_ohp_back:
                controlAction(eqment, 16);
                break;
            case R.id.control_ohp_menu:
                controlAction(eqment, 10);
                break;
            case R.id.control_vol_ohp_up:
                controlAction(eqment, 17);
                break;
            case R.id.control_vol_ohp_down:
                controlAction(eqment, 18);
                break;
            case R.id.control_scale_ohp_up:
                controlAction(eqment, 6);
                break;
            case R.id.control_scale_ohp_down:
                controlAction(eqment, 7);
                break;
        }
    }

    @Override
    public void onSwitch(int direction) {
        // unknown directions fall through to controlAction's default command
        int action = -1;
        // OK sends 11, UP 12, DOWN 15, LEFT 13 and RIGHT 14.
        switch (direction){
            case ControlImageView.OK:
                action = 11;
                break;
            case ControlImageView.UP:
                action = 12;
                break;
            case ControlImageView.DOWN:
                action = 15;
                break;
            case ControlImageView.LEFT:
                action = 13;
                break;
            case ControlImageView.RIGHT:
                action = 14;
                break;
        }
        controlAction(eqment, action);
    }

    /**
     * true sends 1 and false sends 2; the flag is updated after the send whatever the call did, so
     * it records what was last requested.
     */
    private void makeOpenAClose(boolean isopen) {
        if (isopen){
            Log.e("dev-----开"+isopen);
            SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),1,eqment.getControlId(),eqment.getEqmId());
        }else {
            Log.e("dev-----关"+isopen);
            SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),2,eqment.getControlId(),eqment.getEqmId());
        }
        film_switch = isopen;
    }

    /**
     * Listed codes are sent as themselves. Any other code, such as the -1 left by onSwitch for an
     * unknown direction, sends 2, the same code makeOpenAClose uses for close.
     */
    private void controlAction(Eqment eqment, int controlAction) {
        Log.e("dev-----指令动作：" + controlAction);
        // Each listed case sends its own number, so the switch only decides whether the code is
        // passed through or replaced by the default.
        switch (controlAction) {
            case 6:
                // msgId++ hands over the current value and then bumps it, so successive commands
                // carry consecutive ids.
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),6,eqment.getControlId(),eqment.getEqmId());
                break;
            case 7:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),7,eqment.getControlId(),eqment.getEqmId());
                break;
            case 10:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),10,eqment.getControlId(),eqment.getEqmId());
                break;
            case 11:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),11,eqment.getControlId(),eqment.getEqmId());
                break;
            case 12:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),12,eqment.getControlId(),eqment.getEqmId());
                break;
            case 13:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),13,eqment.getControlId(),eqment.getEqmId());
                break;
            case 14:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),14,eqment.getControlId(),eqment.getEqmId());
                break;
            case 15:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),15,eqment.getControlId(),eqment.getEqmId());
                break;
            case 16:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),16,eqment.getControlId(),eqment.getEqmId());
                break;
            case 17:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),17,eqment.getControlId(),eqment.getEqmId());
                break;
            case 18:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),18,eqment.getControlId(),eqment.getEqmId());
                break;
            default:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,eqment.getBoxnumber(),2,eqment.getControlId(),eqment.getEqmId());
                break;

        }
    }

}
