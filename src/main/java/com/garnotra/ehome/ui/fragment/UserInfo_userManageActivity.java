/*
 * Shows the signed-in user's family members in a pull-to-refresh expandable list and opens the add
 * and detail screens. initData reads the user id and asks ServerClient for the family list. The
 * reply arrives as a NoticeEvent in onEventMainThread, which hands it to getFamily. getFamily
 * works out through getIsMain whether the user holds the main account, regroups the data with
 * groupFamilies, and gives the result to the static adapter on the main thread. whatType is set
 * while regrouping and is passed on to UserFamilyAddActivity. Later events (detail changes, QR
 * additions, deletions) start a fresh fetch.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Family;
import com.garnotra.ehome.data.FamilyList;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.adapter.UserManagerAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 成员管理界面
 */
public class UserInfo_userManageActivity extends AbsActionbarActivity implements View.OnClickListener {

    private PullToRefreshExpandableListView expandableListView;
    /**
     * Static so that adapterUpdate can reach the adapter of the live screen from other classes;
     * onDestroy clears it again.
     */
    public static UserManagerAdapter adapter;
    /**
     * The list the adapter was built with; child clicks look up the tapped member by indexing into
     * it.
     */
    List<FamilyList> mgroup = null;
    ZDialong dd;
    private Button user_false_context;
    /**
     * The user id parsed in initData; it is compared with each member's uid and pid to find the
     * user's own entry.
     */
    int myUid;
    /**
     * Written by the subscriber in getIsMain. It stays false, or keeps its previous value, when no
     * member has uid equal to myUid.
     */
    boolean isMain;
    /**
     * Stays -1 until data loads. groupFamilies sets 0 when the user is the main account and 1 when
     * the user is a sub account, and getFamily sets 2 when the result has exactly one group. It is
     * sent as the "whatType" extra to UserFamilyAddActivity.
     */
    int whatType = -1;
    /**
     * Rebuilt on every groupFamilies call and handed to adapter.addAll.
     */
    List<FamilyList> familyList = null;

    /**
     * Does nothing when no screen has set the adapter, or when onDestroy has already cleared it.
     */
    public static void adapterUpdate(int typeid){
        if(adapter != null){
            adapter.update(typeid);
        }
    }
    @Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_userinfo_manage);
		setBackRes(R.drawable.actionbar_arrow_left);

		// The plus menu item and the user_false_context button both open the add screen with the
		// current whatType.
		addMenuImageItme(R.drawable.home_smart_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(UserInfo_userManageActivity.this, UserFamilyAddActivity.class);
                intent.putExtra("whatType", whatType);
				startActivity(intent);
			}
		});
        setTitle("成员管理");
    }

    @Override
    protected void initView() {
        dd = ZDialong.getInstance(mContext);
        user_false_context = (Button) findViewById(R.id.user_false_context);
        expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.expandableListView);
        user_false_context.setOnClickListener(this);
        mgroup = new ArrayList<FamilyList>();
        adapter = new UserManagerAdapter(this, mgroup);
        expandableListView.getRefreshableView().setAdapter(adapter);

        expandableListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
                                        long id) {

                Intent intent = new Intent(UserInfo_userManageActivity.this, UserFramilyItemActivity.class);
                // Passes the fid and typeid of the tapped member, looked up in mgroup by group and
                // child position.
                intent.putExtra("fid", mgroup.get(groupPosition).getListFrmaily().get(childPosition).getFid());
                intent.putExtra("typeid", mgroup.get(groupPosition).getListFrmaily().get(childPosition).getTypeid());
                startActivity(intent);
                return false;
            }
        });
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // A pull only sends a new request; onRefreshComplete is called later by the
                // success or failure event handler.
                ServerClient.newInstance().GetNewFrmaily();
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog stays up until one of the result events in onEventMainThread dismisses it.
        dd.show();
        // The stored id is read as a string, defaulting to "0" when absent. Integer.valueOf throws
        // NumberFormatException if the stored value is not numeric.
        myUid = Integer.valueOf((String) SharedPreUtil.get(mContext, Constants.USER_ID, "0"));
        ServerClient.newInstance().GetNewFrmaily();
    }

    /**
     * Runs the whole chain synchronously on the caller's thread, because asObservable emits as
     * soon as it is subscribed and no scheduler is set. It flattens every member of every group
     * and keeps only entries whose uid is myUid. Each kept entry maps to true when its pid is also
     * myUid, and each value is written to isMain, so the last matching entry decides.
     * Observable.just then wraps whatever isMain holds once subscribe returns.
     */
    private Observable<Boolean> getIsMain(List<FamilyList> groups){
        Log.e("----------getIsMain:", "2");
        asObservable(groups).flatMap(new Func1<List<FamilyList>, Observable<FamilyList>>() {
            @Override
            public Observable<FamilyList> call(List<FamilyList> familyLists) {
                return Observable.from(familyLists);
            }
        }).map(new Func1<FamilyList, List<Family>>() {
            @Override
            public List<Family> call(FamilyList familyList) {
                return familyList.getListFrmaily();
            }
        }).flatMap(new Func1<List<Family>, Observable<Family>>() {
            @Override
            public Observable<Family> call(List<Family> families) {
                return Observable.from(families);
            }
        }).map(new Func1<Family, Family>() {
            @Override
            public Family call(Family family) {
                // Same tests as groupFamilies: own entry as main account, own entry as sub
                // account, and everything else. Everything else is set to null and dropped by the
                // next filter.
                if (family.getUid() == myUid && family.getPid() == myUid) {
                    Log.e("-----Integer:","1");
                    //是主账号
                } else if (family.getUid() != family.getPid() && family.getUid() == myUid) {
                    //不是主账号
                    Log.e("----------Integer:","2");
                }else {
                    Log.e("----------Integer:","0");
                    family =null;
                }
                return family;
            }
        }).filter(new Func1<Family, Boolean>() {
            @Override
            public Boolean call(Family family) {
                return family!=null;
            }
        }).map(new Func1<Family, Boolean>() {
            @Override
            public Boolean call(Family family) {
                return family.getUid() == myUid && family.getPid() == myUid;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Log.e("----------isMain:", aBoolean+"");
                isMain=aBoolean;
            }
        });
        // Captured only after the synchronous subscription above has finished, so it already
        // reflects this list.
        return Observable.just(isMain);
    }

    /**
     * Emits the given list once on subscribe and never completes; zip therefore produces exactly
     * one pair from the two sources.
     */
    private Observable<List<FamilyList>> asObservable(final List<FamilyList> familyLists){
        return Observable.create(new Observable.OnSubscribe<List<FamilyList>>() {
            @Override
            public void call(Subscriber<? super List<FamilyList>> subscriber) {
                subscriber.onNext(familyLists);
            }
        });
    }

    /**
     * The event data is cast without a check. A null or empty list is ignored, so the adapter
     * keeps its old content.
     */
    private void getFamily(NoticeEvent event){
        List<FamilyList> families = (List<FamilyList>) event.getData();
        if(families !=null && families.size()>0){
            // getIsMain runs right here on the event thread. Only groupFamilies runs on the new
            // thread set by subscribeOn, and the result is handled on the main thread.
            Observable.zip(getIsMain(families), asObservable(families),
                    new Func2<Boolean,List<FamilyList>, List<FamilyList>>() {
                        @Override
                        public List<FamilyList> call(Boolean aBoolean, List<FamilyList> familyLists) {
                            return groupFamilies(aBoolean, familyLists);
                        }
                    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FamilyList>>() {
                @Override
                public void call(List<FamilyList> familyLists) {
                    // The adapter is null once onDestroy has run, so a late result is dropped.
                    if(adapter == null){
                        return;
                    }
                    // Overrides the 0 or 1 set by groupFamilies when the regrouped data has
                    // exactly one group.
                    if(familyLists.size()==1){
                        whatType = 2;
                    }
                    // The familyList field is the same list that groupFamilies returned into
                    // familyLists.
                    adapter.addAll(familyList);
                    // Expands every group so that all members are visible without tapping.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.getRefreshableView().expandGroup(i);
                    }
                }
            });
        }
    }
    /**
     * Builds new groups and sets the ismain/ismy flags on the original Family objects. Example as
     * main account with myUid 5 and one group A holding (uid 5, pid 5) and (uid 7, pid 5): the
     * result is ["主账号(自己)" with uid 5, a copy of A with uid 7], and whatType becomes 0.
     */
    private List<FamilyList> groupFamilies(Boolean isMainAccount, List<FamilyList> familyLists){
        familyList = new ArrayList<>();
        if (isMainAccount == true) {
            for (FamilyList familylist : familyLists) {
                List<Family> familys = familylist.getListFrmaily();
                if (familys != null && familys.size() > 0) {
                    FamilyList familylist2 = new FamilyList();
                    familylist2.setGrouptitle(familylist.getGrouptitle());
                    familylist2.setGroupid(familylist.getGroupid());
                    List<Family> familys2 = new ArrayList<Family>();
                    familylist2.setListFrmaily(familys2);
                    for (Family family : familys) {
                        if (family.getUid() == myUid && family.getPid() == myUid) {
                            //是主账号
                            FamilyList familylist1 = new FamilyList();
                            familylist1.setGrouptitle("主账号(自己)");
                            familylist1.setGroupid(familylist.getGroupid());
                            List<Family> familys1 = new ArrayList<Family>();
                            family.setIsmain(true);
                            family.setIsmy(true);
                            familys1.add(family);
                            familylist1.setListFrmaily(familys1);
                            // Inserted at index 0 so the user's own group always comes first,
                            // whatever order the groups arrive in.
                            familyList.add(0,familylist1);
                            whatType = 0;
                        } else {
                            familylist2.getListFrmaily().add(family);
                        }
                    }
                    // Groups whose only member was the user end up empty and are left out.
                    if (familylist2.getListFrmaily().size() > 0) {
                        familyList.add(familylist2);
                    }
                }
            }
        } else {
            // As a sub account, only the user's own entry and main-account entries (uid equals
            // pid, pid not myUid) are kept, each in its own group. The own group goes to the front
            // and main groups are appended in arrival order. Other members are not added to
            // familylist2, so it stays empty and is not appended.
            for (FamilyList familylist : familyLists) {
                List<Family> familys = familylist.getListFrmaily();
                if (familys != null && familys.size() > 0) {
                    FamilyList familylist2 = new FamilyList();
                    familylist2.setGrouptitle(familylist.getGrouptitle());
                    familylist2.setGroupid(familylist.getGroupid());
                    List<Family> familys2 = new ArrayList<Family>();
                    familylist2.setListFrmaily(familys2);
                    for (Family family : familys) {
                        if (family.getUid() != family.getPid() && family.getUid() == myUid) {
                            FamilyList familylist1 = new FamilyList();
                            familylist1.setGrouptitle("自己");
                            familylist1.setGroupid(familylist.getGroupid());
                            List<Family> familys1 = new ArrayList<Family>();
                            family.setIsmain(false);
                            family.setIsmy(true);
                            familys1.add(family);
                            familylist1.setListFrmaily(familys1);
                            familyList.add(0,familylist1);
                            whatType = 1;
                        } else if (family.getUid() == family.getPid() && family.getPid() != myUid) {
                            FamilyList familylist1 = new FamilyList();
                            familylist1.setGrouptitle("主账号");
                            familylist1.setGroupid(familylist.getGroupid());
                            List<Family> familys1 = new ArrayList<Family>();
                            family.setIsmain(true);
                            family.setIsmy(false);
                            familys1.add(family);
                            familylist1.setListFrmaily(familys1);
                            familyList.add(familylist1);
                        }
                    }
                    if (familylist2.getListFrmaily().size() > 0) {
                        familyList.add(familylist2);
                    }
                }
            }
        }
        return familyList;
    }


    @Override
	public boolean hasEventBus() {
		return true;
	}

	public void onEventMainThread(NoticeEvent event) {
		// Each branch matches the event against one tag through NoticeEvent.equals.
		if (event.equals("UserFramilyItemActivity")) {
            ServerClient.newInstance().GetNewFrmaily();
            dd.show();
		}else if(event.equals("msg_get_new_family_true")){
            dd.dismiss();
            expandableListView.setVisibility(View.VISIBLE);
            // Any exception from getFamily, such as a failed cast, is only printed, so
            // onRefreshComplete below still runs.
            try {
                getFamily(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            expandableListView.onRefreshComplete();
        }else if(event.equals("msg_get_new_family_false")){
            // A failed fetch empties the adapter and hides the list, and the pull-to-refresh
            // indicator is stopped.
            adapter.cleanAll();
            dd.dismiss();
            expandableListView.setVisibility(View.GONE);
            expandableListView.onRefreshComplete();
        }else if(event.equals(Constants.MSG_NET_WRONG)){
            ToastUtil.getInstance(mContext).show("请检查连接...");
            expandableListView.setVisibility(View.GONE);
            dd.dismiss();
        }else if (event.equals("UserInfo_userManageFragment")) {
			// The event data is a JSON string with "uid" and "puname". A missing key or a
			// non-numeric uid lands in the catch and shows the scan-again toast.
			try {
                String qrJson = event.getData().toString();
                JSONObject json = new JSONObject(qrJson);
                int uid = Integer.valueOf(json.getString("uid"));
                String puanme = json.getString("puname");
                Log.v("info", "pid:" + uid + "   puanme:" + puanme);
                Log.v("-----------pUname", qrJson);
				String meuserName = SharedPreUtil.get(mContext, Constants.USER_NAME, "").toString();  //获取到的自己的用户名（用户名）
                // The dialog is shown only after the request is sent. The failure event dismisses
                // it; the success event fetches again, and that result dismisses it.
                ServerClient.newInstance().AddFamily(uid, meuserName, puanme);
                dd.show();
			} catch (Exception e) {
				e.printStackTrace();
                ToastUtil.show(this,"请扫描正确的二维码");
			}

		}else if(event.equals(Constants.MSG_ADDFAMILY_TRUE)){
            ToastUtil.show(mContext,"添加成功");
            ServerClient.newInstance().GetNewFrmaily();
        }else if(event.equals(Constants.MSG_ADDFAMILY_FALSE)){
            ToastUtil.show(mContext ,event.getData().toString());
            dd.dismiss();
        }else if(event.equals(Constants.MSG_NET_WRONG)){
            ToastUtil.show(mContext, "请检查网络连接");
            dd.dismiss();
        }else if(event.equals("delete_success")){
            // After a deletion the list is fetched again, with the dialog shown until the result
            // arrives.
            dd.show();
            ServerClient.newInstance().GetNewFrmaily();
        }
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_false_context:
                Intent intent = new Intent(this,UserFamilyAddActivity.class);
                intent.putExtra("whatType", whatType);
                startActivity(intent);
                break;
        }
	}

	@Override
	public void home() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only if it still holds this screen's adapter, so an adapter set
		// by a newer instance is kept.
		if (adapter == expandableListView.getRefreshableView().getExpandableListAdapter()) {
			adapter = null;
		}
	}

}
