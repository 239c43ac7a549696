/*
 * Shows the ring records of one device and lets the user mark and delete them. The device arrives
 * as a serializable "ring_data" extra. initView binds an adapter to the list and asks the shared
 * HomeRingClient to log in with the device's member id and store id. Results come in as
 * NoticeEvent posts: "ringlist" carries the JSON that fills the adapter, and "delring" starts a
 * fresh request. The menu item toggles edit mode, where the select-all button marks every row
 * through update and delete sends the fids of the marked rows back through the client.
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
import com.garnotra.ehome.data.ringbean.RingPersonInfo;
import com.garnotra.ehome.note.BindView;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.RingPersonAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeRingPersonActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Read from the intent in getIntentInfo and must be non-null before initView runs, because the
     * record request dereferences it.
     */
    EqmentType eqmentType;

    ListView lv_ring_alarm;
    RingPersonAdapter ringPersonAdapter;
    @BindView(id = R.id.no_data)
    TextView no_data;

    @BindView(id = R.id.ll_pic)
    LinearLayout ll_pic;

    @BindView(id = R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(id = R.id.tv_selete_all_text)
    TextView tv_selete_all_text;
    @BindView(id = R.id.iv_selete_all, click = true)
    ImageView iv_selete_all;
    @BindView(id = R.id.iv_delte, click = true)
    ImageView iv_delte;
    /**
     * Tracks the select-all toggle. It is cleared whenever edit mode is left, so the next edit
     * session starts with nothing selected.
     */
    boolean isSeleteAll;
    /**
     * Progress dialog that delete shows while it collects the marked ids and dismisses when it
     * hands them to the client.
     */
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
        setTitle("访客记录");
        setBackRes(R.drawable.actionbar_arrow_left);
        // The menu item's label also serves as the edit-mode state that edit reads.
        addMenuTextItme(R.string.mode_edit, v -> edit());

    }


    @Override
    protected void getIntentInfo() {
        eqmentType = (EqmentType) getIntent().getSerializableExtra("ring_data");
    }

    @Override
    protected void initView() {
        zDialong = ZDialong.getInstance(mContext);
        lv_ring_alarm = (ListView) findViewById(R.id.lv_ring_alarm);
        ringPersonAdapter = new RingPersonAdapter(this);
        lv_ring_alarm.setAdapter(ringPersonAdapter);
        // Starts the first load; the list itself is filled later, when onEventMainThread receives
        // the result.
        equesGetRingRecordList();
    }

    private void equesGetRingRecordList() {
        // Sets the tag and store id on the shared client, then calls equesLogin with the member
        // id. Nothing is returned here, so the list only changes when a NoticeEvent arrives.
        HomeRingClient.getInstance().setTag("ring_alarm_person").setData(eqmentType.getStore_id()).equesLogin(eqmentType.getMember_id());


    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Dispatches on the event's cls: "ringlist" and "delring" are handled, and any other value is
     * ignored.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event.getCls().equals("ringlist")) {
            Log.e("========获取访客", event.getData().toString());
            // The payload is cast to JSONObject and turned back into text so Gson can map it onto
            // RingPersonInfo; a payload of any other type throws ClassCastException.
            JSONObject jsonObject = (JSONObject) event.getData();
            RingPersonInfo ringPersonInfo = new Gson().fromJson(jsonObject.toString(), RingPersonInfo.class);
            // An empty ring list shows the no-data text and hides ll_pic. Otherwise the rings are
            // added to the adapter and the two visibilities are swapped.
            if (ringPersonInfo.getRings().size() == 0) {
                no_data.setVisibility(View.VISIBLE);
                ll_pic.setVisibility(View.GONE);
            } else {
                ringPersonAdapter.addAll(ringPersonInfo.getRings());
                ringPersonAdapter.notifyDataSetChanged();
                no_data.setVisibility(View.GONE);
                ll_pic.setVisibility(View.VISIBLE);


            }

        } else if (event.getCls().equals("delring")) {
            Log.e("========收到删除访客", "delete");
            // After a deletion the whole list is requested again rather than removing rows
            // locally.
            equesGetRingRecordList();

        }
    }

    //======================删除访客记录=========
    public void edit() {
        // Reads the label before anything changes: the literal "编辑" means edit mode is off, and
        // any other text means it is on.
        String edit = getaddMenuTextItme().getText().toString();
        // editPic is called on both transitions, before the label is switched.
        ringPersonAdapter.editPic();
        if (edit.equals("编辑")) {
            getaddMenuTextItme().setText(getResources().getString(R.string.mode_complete));
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode hides the delete bar, resets the select-all icon, text and flag,
            // and clears every row's mark through update(false).
            getaddMenuTextItme().setText(getResources().getString(R.string.mode_edit));
            rl_delete.setVisibility(View.GONE);
            iv_selete_all.setImageResource(R.drawable.doorbell_edit_btn_choicenoumal);
            tv_selete_all_text.setText("全选");
            isSeleteAll = false;
            update(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selete_all:
                // Each tap flips isSeleteAll, then marks or unmarks all rows to match and updates
                // the icon and label.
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
            default:
                break;
        }

    }
    /**
     * Sets every row's delete mark to isOK. The entities are changed in place on the calling
     * thread, and then the adapter is refreshed on the main thread.
     */
    public void update(boolean isOK) {
        // The list emitted is the adapter's own dataList, so flatMap walks and changes the
        // entities it already displays. toList gathers them again for a single addAll call on the
        // main thread.
        Observable.just(ringPersonAdapter.dataList)
                .flatMap(new Func1<List<RingPersonInfo.RingsEntity>, Observable<RingPersonInfo.RingsEntity>>() {
                    @Override
                    public Observable<RingPersonInfo.RingsEntity> call(List<RingPersonInfo.RingsEntity> ringsEntities) {
                        return Observable.from(ringsEntities);
                    }
                }).map(new Func1<RingPersonInfo.RingsEntity, RingPersonInfo.RingsEntity>() {
            @Override
            public RingPersonInfo.RingsEntity call(RingPersonInfo.RingsEntity ringsEntity) {
                ringsEntity.setIsdelete(isOK);
                return ringsEntity;
            }
        }).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingPersonInfo.RingsEntity>>() {
                    @Override
                    public void call(List<RingPersonInfo.RingsEntity> ringsEntities) {
                        ringPersonAdapter.addAll(ringsEntities);
                        ringPersonAdapter.notifyDataSetChanged();
                    }
                });
    }

    public void delete() {
        zDialong.show();
        // Streams the adapter's rows on an io thread, keeps those whose isdelete flag is set, maps
        // each one to its fid and collects the fids into one array. For example, rows A, B and C
        // with only B and C marked give {B's fid, C's fid}.
        Observable.just(ringPersonAdapter.dataList)
                .flatMap(new Func1<List<RingPersonInfo.RingsEntity>, Observable<RingPersonInfo.RingsEntity>>() {
                    @Override
                    public Observable<RingPersonInfo.RingsEntity> call(List<RingPersonInfo.RingsEntity> ringsEntities) {
                        return Observable.from(ringsEntities);
                    }
                }).filter(new Func1<RingPersonInfo.RingsEntity, Boolean>() {
            @Override
            public Boolean call(RingPersonInfo.RingsEntity ringsEntity) {
                return ringsEntity.isdelete();
            }
        }).map(new Func1<RingPersonInfo.RingsEntity, String>() {
            @Override
            public String call(RingPersonInfo.RingsEntity ringsEntity) {
                return ringsEntity.getFid();
            }
        }).toList().map(new Func1<List<String>, String[]>() {
            @Override
            public String[] call(List<String> strings) {
                return strings.toArray(new String[strings.size()]);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] strings) {
                        zDialong.dismiss();
                        // The whole array goes to equesDelRingRecord in one call, together with
                        // the store id. When no row is marked the array is empty and is still
                        // sent. The list is not changed here; it reloads when a "delring" event is
                        // handled.
                        HomeRingClient.getInstance().equesDelRingRecord(eqmentType.getStore_id(), strings);
                    }
                }, throwable -> Log.e("====delte", throwable.toString()));


    }
}
