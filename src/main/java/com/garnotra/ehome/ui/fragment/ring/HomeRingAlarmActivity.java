/*
 * Lists alarm records for one device, passed in as the "ring_data" extra, and lets the user mark
 * and delete them. Loading is asynchronous: initView asks HomeRingClient to log in with the
 * device's member id under the tag "ring_alarm_list". Results arrive later as NoticeEvent through
 * the event bus, where "almlist" fills the adapter and "delalm" triggers a reload. Edit mode,
 * toggled from the menu text, shows the delete bar. Select-all and delete both work on the
 * adapter's dataList through each entry's isdelete flag. eqmentType, set in getIntentInfo, must be
 * present before initView starts the load.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.ringbean.RingAlarmInfo;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.RingAlarmAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeRingAlarmActivity extends AbsActionbarActivity implements View.OnClickListener {
    ListView lv_ring_alarm;
    @BindView(id = R.id.ll_pic)
    LinearLayout ll_pic;
    @BindView(id = R.id.no_data)
    TextView no_data;
    @BindView(id = R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(click = true, id = R.id.iv_selete_all)
    ImageView iv_selete_all;
    @BindView(click = true, id = R.id.iv_delte)
    ImageView iv_delte;
    @BindView(id = R.id.tv_selete_all_text)
    TextView tv_selete_all_text;


    /**
     * Mirrors the select-all icon and label. It is flipped in onClick and reset to false when edit
     * mode is left.
     */
    boolean isSeleteAll;

    RingAlarmAdapter ringAlarmAdapter;
    EqmentType eqmentType;
    ZDialong zDialong;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    public void home() {
        super.home();
        finish();
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_home_ring_alarm);

        setTitle("报警记录");
        setBackRes(R.drawable.actionbar_arrow_left);
        // The item starts with mode_edit, and edit() compares its text with "编辑". That string
        // resource must therefore read "编辑" for the first tap to enter edit mode.
        addMenuTextItme(R.string.mode_edit, v -> edit());
    }

    /**
     * The menu text doubles as the mode state: "编辑" means the activity is about to enter edit
     * mode. editPic() is called on both transitions. Leaving edit mode also clears the select-all
     * icon, label, flag and marks.
     */
    public void edit() {
        String edit = getaddMenuTextItme().getText().toString();
        ringAlarmAdapter.editPic();
        if (edit.equals("编辑")) {
            getaddMenuTextItme().setText(getResources().getString(R.string.mode_complete));
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            getaddMenuTextItme().setText(getResources().getString(R.string.mode_edit));
            rl_delete.setVisibility(View.GONE);
            iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
            tv_selete_all_text.setText("全选");
            isSeleteAll = false;
            update(false);
        }
    }

    @Override
    protected void getIntentInfo() {
        eqmentType = (EqmentType) getIntent().getSerializableExtra("ring_data");
    }

    @Override
    protected void initView() {
        zDialong = ZDialong.getInstance(mContext);
        lv_ring_alarm = (ListView) findViewById(R.id.lv_ring_alarm);
        // Starts with no data; entries arrive later through onEventMainThread.
        ringAlarmAdapter = new RingAlarmAdapter(this, null);
        lv_ring_alarm.setAdapter(ringAlarmAdapter);

        equesGetAlarmMessageList();

    }

    private void equesGetAlarmMessageList() {
        // The store id goes in as data and the member id goes to the login. A null eqmentType, for
        // example when the extra is missing, throws NullPointerException here.
        HomeRingClient.getInstance().setTag("ring_alarm_list").setData(eqmentType.getStore_id()).equesLogin(eqmentType.getMember_id());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selete_all:
                // Flips the flag first, then applies the new state to the icon, the label and
                // every entry.
                isSeleteAll = !isSeleteAll;
                if (isSeleteAll) {
                    iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choiceon);
                    tv_selete_all_text.setText("取消全选");
                    update(true);
                } else {
                    iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
                    tv_selete_all_text.setText("全选");
                    update(false);
                }
                break;
            case R.id.iv_delte:
                delete();
                break;
        }
    }

    public void delete() {
        zDialong.show();
        // Collects the aid of each entry marked isdelete into a String array on an io thread, then
        // hands the array to HomeRingClient on the main thread. For example, 5 entries with 2
        // marked yield a 2-element array. With none marked, an empty array is still sent.
        Observable.just(ringAlarmAdapter.dataList)
                .flatMap(alarmsEntities -> Observable.from(alarmsEntities))
                .filter(alarmsEntity -> alarmsEntity.isdelete())
                .map(alarmsEntity -> alarmsEntity.getAid())
                .toList()
                .map(strings -> strings.toArray(new String[strings.size()]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] objects) {
                        zDialong.dismiss();
                        Log.e("====要删除的个数", "" + objects.length);
                        // The list is not changed locally here. A later "delalm" event reloads it
                        // from the client.
                        HomeRingClient.getInstance().equesDelAlarmMessage(eqmentType.getStore_id(), objects);
                    }
                }, (throwable) -> Log.e("====delte", throwable.toString()));
    }

    /**
     * Sets the flag on each entry in place, on the calling thread. It then re-adds the same entries
     * to the adapter and redraws.
     */
    public void update(boolean isOK) {
        Observable.just(ringAlarmAdapter.dataList)
                .flatMap(alarmsEntities -> Observable.from(alarmsEntities))
                .map(alarmsEntity -> {
                    alarmsEntity.setIsdelete(isOK);
                    return alarmsEntity;
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingAlarmInfo.AlarmsEntity>>() {
                    @Override
                    public void call(List<RingAlarmInfo.AlarmsEntity> alarmsEntities) {
                        // The entries are the same objects that were just flagged, so the redraw
                        // shows the new mark on each row.
                        ringAlarmAdapter.addAll(alarmsEntities);
                        ringAlarmAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        // Events are routed by getCls, and any other value is ignored.
        if (event.getCls().equals("almlist")) {
            Log.e("========获取设备列表alarm", event.getData().toString());
            // Assumes the data of an "almlist" event is an org.json JSONObject. It is turned back
            // into a string so that Gson can map it onto RingAlarmInfo.
            JSONObject jsonObject = (JSONObject) event.getData();
            RingAlarmInfo ringAlarmInfo = new Gson().fromJson(jsonObject.toString(), RingAlarmInfo.class);
            // getAlarms() must be non-null. An empty list shows no_data and hides ll_pic without
            // touching the adapter, so any rows it already held stay in it.
            if (ringAlarmInfo.getAlarms().size() == 0) {
                no_data.setVisibility(View.VISIBLE);
                ll_pic.setVisibility(View.GONE);
            } else {
                ringAlarmAdapter.addAll(ringAlarmInfo.getAlarms());
                ringAlarmAdapter.notifyDataSetChanged();
                no_data.setVisibility(View.GONE);
                ll_pic.setVisibility(View.VISIBLE);
            }
        } else if (event.getCls().equals("delalm")) {
            Log.e("========收到删除消息", "delete");
            // Reloading repeats the login request, and its result comes back as another "almlist"
            // event.
            equesGetAlarmMessageList();
        }
    }

}
