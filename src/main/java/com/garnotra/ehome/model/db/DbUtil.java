/*
 * Keeps the local DBFlow tables BoxIRModel and ControlModel in step with server data and answers
 * queries on them. asyncBox and asyncBoxNew fetch the device list through ServerClient on an IO
 * thread, then on the main thread replace the BoxIRModel rows of etype 22 and 5 with the fetched
 * entries. updateEqment rebuilds the whole ControlModel table from a list it is given. deleteBE
 * and editEqmentName pick the table by etype: etype 22 and 5 go to BoxIRModel and other types go
 * to ControlModel. downloadHTMLControl separately starts a download of a control archive into the
 * app's files directory.
 */
package com.garnotra.ehome.model.db;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.inter.OnBoxListener;
import com.garnotra.ehome.utils.DownLoaderTask;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and no fields, so each call works directly on the database or the
 * server client.
 */
public class DbUtil {

    /**
     * 获取html
     */
    public static void downloadHTMLControl(Context context) {
        //服务器文件地址
        String sourceFileUrl = System.getProperty("ehome.control_zip_url", "https://vendor.example/app/Controller/control.zip");
        //文件名称
        String fileName = "/control.zip";
        //本地保存目录
        String filesPath = EhomeApplication.getInstance().getFilesDir().getAbsolutePath();
        // A system property can override the default download address. The task gets the target
        // directory and the file name separately and starts running when execute() is called.
        new DownLoaderTask(sourceFileUrl, filesPath, context, fileName).execute();
    }

    /**
     * 网络获取boxes
     */
    public static void asyncBox() {
        // The network call runs on Schedulers.io(), and the callbacks run on the Android main
        // thread, so the database writes below happen on the main thread.
        ServerClient.newInstance()
                .GetBoxList1()
                .filter(new Func1<AbsT<List<Eqment>>, Boolean>() {
                    @Override
                    public Boolean call(AbsT<List<Eqment>> ts) {
                        // Replies that are not successful are dropped at this step, so neither the
                        // success callback nor the error callback runs for them.
                        return ts.isSuccess();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AbsT<List<Eqment>>>() {
                    @Override
                    public void call(AbsT<List<Eqment>> listAbsT) {
                        // The delete comes before any insert, so after a successful reply the
                        // etype 22 and 5 rows match the server list exactly. Rows with other
                        // etypes are left untouched.
                        List<Eqment> eqments = listAbsT.data;
                        //清理box,ir表
                        Delete.table(BoxIRModel.class, ConditionGroup.clause().and(BoxIRModel_Table.etype.eq(22)).or(BoxIRModel_Table.etype.eq(5)));
                        // With an empty list the table ends up with no rows of etype 22 or 5.
                        if (eqments.size() > 0) {
                            BoxIRModel model;
                            for (Eqment e : eqments) {
                                model = new BoxIRModel();
                                model.setEqment_id(e.getEqmentid());
                                model.setEqmnumber(e.getEqmentnumber());
                                model.setEtype(e.getEtype());
                                model.setTitle(e.getTitle());
                                model.setOnline(e.getOnline());
                                model.setUid(e.getUserid());
                                model.save();

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a log line is written on failure. The existing rows stay as they
                        // were, because the delete runs only on success.
                        Log.i("testq", "asyncBox出错");
                    }
                });
    }

    /**
     * 网络获取boxes
     */
    public static void asyncBoxNew(final OnBoxListener onBoxListener) {
        // Uses the same fetch, filter and replace steps as asyncBox, but also reports the saved
        // rows to the listener.
        ServerClient.newInstance()
                .GetBoxList1()
                .filter(new Func1<AbsT<List<Eqment>>, Boolean>() {
                    @Override
                    public Boolean call(AbsT<List<Eqment>> ts) {
                        return ts.isSuccess();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AbsT<List<Eqment>>>() {
                    @Override
                    public void call(AbsT<List<Eqment>> listAbsT) {
                        List<Eqment> eqments = listAbsT.data;
                        //清理box,ir表
                        Delete.table(BoxIRModel.class, ConditionGroup.clause().and(BoxIRModel_Table.etype.eq(22)).or(BoxIRModel_Table.etype.eq(5)));
                        // The list is created before the size check, so an empty server list gives
                        // the listener an empty list rather than null.
                        List<BoxIRModel> boxIRModels = new ArrayList<BoxIRModel>();
                        if (eqments.size() > 0) {
                            BoxIRModel model;
                            for (Eqment e : eqments) {
                                model = new BoxIRModel();
                                model.setEqment_id(e.getEqmentid());
                                model.setEqmnumber(e.getEqmentnumber());
                                model.setEtype(e.getEtype());
                                model.setTitle(e.getTitle());
                                model.setOnline(e.getOnline());
                                model.setUid(e.getUserid());
                                model.save();
                                boxIRModels.add(model);
                            }
                        }
                        // The listener receives the same model objects that were just saved, in
                        // server order.
                        if (onBoxListener != null) {
                            onBoxListener.result(boxIRModels);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // null tells the listener that the request failed. An empty list means it
                        // succeeded with no devices.
                        if (onBoxListener != null) {
                            onBoxListener.result(null);
                        }
                        Log.i("testq", "asyncBox出错");
                    }
                });
    }

    /**
     * 从eqment获取盒子总数
     */
    public static int getBoxAndIRNum() {
        // Counts the rows whose etype is 5 or 22. Because both conditions are joined with or, a
        // row matches if either one holds.
        long num = SQLite.selectCountOf()
                .from(BoxIRModel.class)
                .where(ConditionGroup.clause().or(BoxIRModel_Table.etype.eq(5)).or(BoxIRModel_Table.etype.eq(22)))
                .count();
        // The long count is narrowed to int.
        return (int) num;
    }

    /**
     * 查询盒子下设备总数
     *
     * @return 数目
     */
    public static int getEqmentInBox(String boxnumber) {
        // Counts the ControlModel rows whose boxnumber equals the argument. An unknown number
        // gives 0.
        long num = SQLite.selectCountOf()
                .from(ControlModel.class)
                .where(ControlModel_Table.boxnumber.eq(boxnumber))
                .count();
        return (int) num;
    }

    /**
     * 判断盒子在线离线
     */
    public static boolean isBoxIROnline(String eqmNumber) {
        Log.i("testq", "判断盒子在线离线：" + eqmNumber);
        BoxIRModel model = SQLite.select()
                .from(BoxIRModel.class)
                .where(BoxIRModel_Table.eqmnumber.eq(eqmNumber))
                .querySingle();
        // If no row has this number, the box is treated as online.
        if (model == null) {
            Log.i("testq", "盒子设备查询为空");
            return true;
        }
        // Only the value 1 counts as online. For example, 0 or 2 both return false.
        return model.getOnline() == 1;
    }

    /**
     * 判断wifi插座在线离线
     */
    public static boolean isTCOnline(String eqmNumber) {
        // Runs the same lookup as isBoxIROnline on BoxIRModel, and a missing row again counts as
        // online.
        BoxIRModel model = SQLite.select()
                .from(BoxIRModel.class)
                .where(BoxIRModel_Table.eqmnumber.eq(eqmNumber))
                .querySingle();
        if (model == null) {
            Log.i("testq", "wifi插座设备查询为空");
            return true;
        }
        return model.getOnline() == 1;
    }

    /**
     * 测试box下设备总数是否达到所允许上限
     *
     * @return true 不允许，false 允许
     */
    public static boolean isGreaterThanMaxBox(String boxnumber) {

        // The limit is inclusive. When the count equals MAX_BOX_EQMENT_NUM, the method already
        // returns true, which means no further device is allowed.
        return getEqmentInBox(boxnumber) >= Constants.MAX_BOX_EQMENT_NUM;
    }


    public static void asyncEqment() {

    }

    /**
     * Empties the whole ControlModel table first, so an empty list leaves the table empty. Each
     * entry is then saved as its own row.
     */
    public static void updateEqment(List<Eqment> eqmentList) {
        //先清空eqment表
        Delete.table(ControlModel.class);

        //插入设备
        if (eqmentList.size() > 0) {
            ControlModel model;
            for (Eqment e : eqmentList) {
                Log.i("testq","eqment插入数据库");
                model = new ControlModel();
                model.setOnline(e.getOnline());
                model.setTitle(e.getTitle());
                model.setEtype(e.getEtype());
                model.setBoxnumber(e.getBoxnumber());
                model.setBrandrows(e.getBrandrows());
                model.setChannel(e.getChannel());
                model.setControlId(e.getControlId());
                model.setIntypeid(e.getIntypeid());
                model.setIncontentrows(e.getIncontentrows());
                model.setEqmId(e.getEqmId());
                model.setEqmentnumber(e.getEqmentnumber());
                model.setImage(e.getImage());
                model.setPortType(e.getPortType());
                model.setStatus(e.getStatus());
                model.setUserid(e.getUserid());
                model.save();
            }
        }
    }

    /**
     * 删除box ir电器
     */
    public static void deleteBE(String eqmentnumber, int etype, String portType) {
        // etype 22 deletes matching rows from both tables, etype 5 only from BoxIRModel, and any
        // other etype only from ControlModel.
        switch (etype) {
            //中控
            case 22:
                Delete.table(BoxIRModel.class, BoxIRModel_Table.eqmnumber.eq(eqmentnumber));
                Delete.table(ControlModel.class, ControlModel_Table.eqmentnumber.eq(eqmentnumber));
                break;
            //盒子
            case 5:
                Delete.table(BoxIRModel.class, BoxIRModel_Table.eqmnumber.eq(eqmentnumber));
                break;
            default:
                Delete.table(ControlModel.class, ControlModel_Table.eqmentnumber.eq(eqmentnumber));
                break;
        }
    }

    /**
     * 获取所有box
     */
    public static List<BoxIRModel> getBoxesNIR() {
        return SQLite.select()
                .from(BoxIRModel.class)
                .where(BoxIRModel_Table.etype.eq(5))
                .queryList();
    }

    /**
     * 获取所有box和IR
     */
    public static List<BoxIRModel> getBoxesIR() {
        Log.i("testq", "获取盒子及IR");
        return SQLite.select()
                .from(BoxIRModel.class)
                .where(BoxIRModel_Table.etype.eq(5))
                .or(BoxIRModel_Table.etype.eq(22))
                .queryList();
    }

    /**
     * 修改设备名称
     */
    public static void editEqmentName(String name, String eqmnumber, int channel, int etype, String portType) {
        Log.i("testq", "修改名称");
        // Box rows are matched by number alone. ControlModel rows must also match both channel and
        // portType, so only one channel or port of a device is renamed.
        switch (etype) {
            case 22:
            case 5:
                SQLite.update(BoxIRModel.class)
                        .set(BoxIRModel_Table.title.eq(name))
                        .where(BoxIRModel_Table.eqmnumber.eq(eqmnumber)).execute();
                break;
            default:
                SQLite.update(ControlModel.class)
                        .set(ControlModel_Table.title.eq(name))
                        .where(ControlModel_Table.eqmentnumber.eq(eqmnumber))
                        .and(ControlModel_Table.channel.eq(channel))
                        .and(ControlModel_Table.portType.eq(portType))
                        .execute();
                break;
        }
    }

    /**
     * 判断是否子用户
     */
    public static boolean isChildUser() {
        List<BoxIRModel> boxlist = SQLite.select()
                .from(BoxIRModel.class)
                .where(BoxIRModel_Table.etype.eq(5))
                .or(BoxIRModel_Table.etype.eq(22))
                .queryList();
        // The stored user id falls back to "0" and is parsed as an int. A value that is not
        // numeric makes Integer.parseInt throw NumberFormatException.
        String uid = (String)SharedPreUtil.get(EhomeApplication.getInstance().getContext(), Constants.USER_ID, "0");
        // Returns true as soon as any etype 5 or 22 row has a uid other than the current user. For
        // example, with a stored id "12" and rows with uid 12 and 15, the result is true. An empty
        // table gives false.
        for (BoxIRModel model : boxlist){
            if(model.getUid()!= Integer.parseInt(uid)){
                return true;
            }
        }
        return false;
    }
}
