/*
 * Sends IR commands to a device with power, timer, swing, wind type and wind speed buttons, using
 * the same AbsFragmentActivity hooks to set the layout, read the Eqment from the "type" extra and
 * set the top image. Each click is mapped to an action code, and controlAction passes that code to
 * SocketIOUtil.pubIrCmd with the box number, control id and equipment id. Each command also
 * carries a message counter owned by this screen. No device state is kept, and initData does
 * nothing.
 */
package com.garnotra.ehome.ui.Activity.controlactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.fragment.AbsFragmentActivity;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;

public class AFControlActivity extends AbsFragmentActivity {

    @BindView(id = R.id.typeImage)
    private ImageView typeImage;//顶部图片标示

    @BindView(click = true, id = R.id.control_af_power)
    private LinearLayout control_af_power;

    @BindView(click = true, id = R.id.control_af_dingshi)
    private LinearLayout control_af_dingshi;

    @BindView(click = true, id = R.id.control_af_yaotou)
    private LinearLayout control_af_yaotou;

    @BindView(click = true, id = R.id.control_af_fenglei)
    private LinearLayout control_af_fenglei;

    @BindView(click = true, id = R.id.control_af_fengdang)
    private LinearLayout control_af_fengdang;

    private Eqment eqment;

    /**
     * Starts at 0 for each new screen, and goes up by one for each command sent.
     */
    private int msgId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_afcontrolactivity);
        setBackRes(R.drawable.actionbar_arrow_left);
    }

    @Override
    public void getIntentInfo() {
        super.getIntentInfo();
        eqment = (Eqment) getIntent().getSerializableExtra("type");
        if (eqment != null)
            setTitle(eqment.getTitle());
    }

    @Override
    public void initView() {
        super.initView();
        typeImage.setImageResource(R.drawable.control_af);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Action codes follow the buttons: 1 power, 2 wind speed, 5 timer, 3 swing, 4 wind type.
        switch (v.getId()) {
            case R.id.control_af_power://点击开关机
                controlAction(eqment, 1);
                break;
            case R.id.control_af_dingshi://点击定时
                controlAction(eqment, 5);
                break;
            case R.id.control_af_yaotou://点击摇头
                controlAction(eqment, 3);
                break;
            case R.id.control_af_fenglei://点击风类
                controlAction(eqment, 4);
                break;
            case R.id.control_af_fengdang://点击风档
                controlAction(eqment, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Only codes 1 to 5 send anything, and msgId grows only when a command is sent. Any
     * other code is ignored.
     */
    private void controlAction(Eqment eqm, int controlAction) {
        Log.e("dev-----指令动作：" + controlAction);
        switch (controlAction) {
            case 1:
                // The post-increment sends the current msgId and then advances it, so the first
                // command carries 0 and the next carries 1. The action code is passed through
                // unchanged.
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction, eqment.getControlId(), eqment.getEqmId());
                break;
            case 2:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction, eqment.getControlId(), eqment.getEqmId());
                break;
            case 3:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction, eqment.getControlId(), eqment.getEqmId());
                break;
            case 4:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction, eqment.getControlId(), eqment.getEqmId());
                break;
            case 5:
                SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++, eqment.getBoxnumber(), controlAction, eqment.getControlId(), eqment.getEqmId());
                break;

            default:
                break;
        }
    }

    @Override
    public void home() {
        // After the base class handles the home action, this screen closes.
        super.home();
        finish();
    }

}
