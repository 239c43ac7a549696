/*
 * Shows the outcome of ring setup from a result code passed in as an argument, picking a success
 * or failure image and message to match. Its done button posts a ring_add_success notice on the
 * event bus and finishes the setup activity. The back arrow pops to the previous step.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.ui.fragment.AbsActionbarFragment;

import de.greenrobot.event.EventBus;

public class HomeRingAddSixFragment extends AbsActionbarFragment<HomeRingAddActivity> {

    /**
     * The code arrives as a string, taken from the event data in the waiting step, and is stored
     * under the "isOK" key.
     */
    public static HomeRingAddSixFragment newInstance(String isOK) {

        Bundle args = new Bundle();
        args.putString("isOK", isOK);
        HomeRingAddSixFragment fragment = new HomeRingAddSixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Button ringsix_next;

    ImageView ringfour_ewm;

    TextView ringthree_help;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_ring_add_six, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("配置设备");
        setBackRes1(R.drawable.actionbar_arrow_left);

        ringsix_next = (Button) view.findViewById(R.id.ringsix_next);
        ringfour_ewm = (ImageView) view.findViewById(R.id.ringfour_ewm);
        ringthree_help = (TextView) view.findViewById(R.id.ringthree_help);

        ringsix_next.setOnClickListener((v) -> finishAdd());

        if (getArguments() != null) {
            String isOK = getArguments().getString("isOK");
            // Switching on a String throws NullPointerException when the key is absent, so callers
            // must always supply the code.
            switch (isOK) {
            // Only 4000 shows the success image and message; 4407 reports the device as already
            // added, 4002 reports a request timeout, and any other code shows a general failure.
            case "4000":
                ringfour_ewm.setImageResource(R.drawable.icon_doorbrll_add4_success);
                ringthree_help.setText("恭喜你，配置成功");
                break;
            case "4407":
                ringfour_ewm.setImageResource(R.drawable.icon_doorbell_add4_fail);
                ringthree_help.setText("设备已添加");
                break;
            case "4002":
                ringfour_ewm.setImageResource(R.drawable.icon_doorbell_add4_fail);
                ringthree_help.setText("请求超时");
                break;
            default:
                ringfour_ewm.setImageResource(R.drawable.icon_doorbell_add4_fail);
                ringthree_help.setText("很遗憾，配置失败");
                break;
            }
        }
    }

    private void finishAdd() {
        // The same notice is posted whichever result code was shown, and then the activity
        // finishes.
        EventBus.getDefault().post(new NoticeEvent("ring_add_success"));
        getActivity().finish();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        // Pops the "six" entry, which brings the waiting step back into the container.
        mActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
