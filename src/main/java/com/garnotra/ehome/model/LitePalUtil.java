/*
 * Stores a user's boxes and devices as LitePal EqmentModel rows, and scene modes as SmartModel
 * rows with SmartEqmentModel rows, and edits them in place. Rows under one box and user carry an
 * eqment_index: ordinary devices are numbered 1, 2, 3 in the order they are added, while the list
 * and barcode add paths give etype 4 and 5 rows index 0. Add methods take the next number from
 * getBoxEqmentsCount. Delete methods close the gap by shifting higher indexes down in both tables,
 * so mode entries keep the index of their device. The box's own row, matched by eqmnumber, holds
 * version and refreshtimes, which updateBoxVersion rewrites during adds.
 */
package com.garnotra.ehome.model;

import android.content.ContentValues;
import android.content.Context;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.data.AddWifiInfo;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.Mode;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LitePalUtil {

    /**
     * Scratch values shared by the edit and delete methods. Each user clears it before putting its
     * own key, so no column from an earlier call leaks into an update.
     */
    private static ContentValues contentValues;

    /**
     * Saves one device row and returns the result of save(). Its index is the next free one in the
     * box, and the box row's version is updated before the save.
     */
    public static boolean addEqmentModel(Eqment eqmentAdd,String boxVersion,long refreshtimes) {
        EqmentModel eqment = new EqmentModel();
        eqment.setEqmnumber(eqmentAdd.getEqmentnumber());
        eqment.setBox_id(eqmentAdd.getBoxid());
        eqment.setTitle(eqmentAdd.getTitle());
        eqment.setStatus(eqmentAdd.getStatus());

        // Counted before the save, so the new row is not yet included. For example, three ordinary
        // rows plus one etype 4 and one etype 5 row give 5 - 1 - 1 + 1 = 4.
        int EqmentsCount = getBoxEqmentsCount("" + eqmentAdd.getBoxid(),"" + eqmentAdd.getUserid());
        eqment.setEqment_index(EqmentsCount);

        eqment.setChannel(eqmentAdd.getChannel());
        eqment.setEqment_id(eqmentAdd.getEqmId());
        eqment.setUserId(eqmentAdd.getUserid());
        eqment.setControlId(eqmentAdd.getControlId());
        updateBoxVersion(""+eqmentAdd.getUserid(),eqmentAdd.getBoxnumber(),boxVersion,refreshtimes);
        if (eqment.save()) {
            Log.i("testq", "添加设备保存成功");
            return true;
        } else {
            Log.i("testq", "添加设备保存失败");
            return false;
        }
    }


    /**
     * Works like the Eqment overload but also sets etype. The device row itself gets version "0"
     * and refreshtimes 0, and the real values go only to the box row named by boxNum.
     */
    public static boolean addEqmentModel(AddWifiInfo eqmentAdd,String boxVersion,long refreshtimes,String boxNum) {
        EqmentModel eqment = new EqmentModel();
        eqment.setEqmnumber(eqmentAdd.getEqmnumber());
        eqment.setBox_id(eqmentAdd.getBox_id());
        eqment.setTitle(eqmentAdd.getTitle());
        eqment.setStatus(eqmentAdd.getStatus());

        int EqmentsCount = getBoxEqmentsCount("" + eqmentAdd.getBox_id(),"" + eqmentAdd.getMember_id());
        eqment.setEqment_index(EqmentsCount);

        eqment.setChannel(eqmentAdd.getChannel());
        eqment.setEqment_id(eqmentAdd.getEqment_id());
        eqment.setUserId(eqmentAdd.getMember_id());
        eqment.setEtype(eqmentAdd.getEtype());
        eqment.setVersion("0");
        eqment.setRefreshtimes(0);
        eqment.setControlId(eqmentAdd.getControlId());
        updateBoxVersion(""+eqmentAdd.getMember_id(),boxNum,boxVersion,refreshtimes);
        if (eqment.save()) {
            Log.i("testq", "添加设备保存成功");
            return true;
        } else {
            Log.i("testq", "添加设备保存失败");
            return false;
        }
    }

    /**
     * Inserts each scanned device that has no row yet for the same eqmnumber, channel and userId,
     * then updates the box row. The list must not be empty, because the box update reads element
     * 0.
     */
    public static void addBarcodeEqment(List<AddWifiInfo> addWifiInfos,String version,long refreshtimes,String boxNumber) {

        for (int i = 0; i < addWifiInfos.size(); i++) {
            AddWifiInfo addWifiInfo = addWifiInfos.get(i);
            int countEqment = DataSupport.where("eqmnumber=? and channel=? and userId=?", addWifiInfo.getEqmnumber(), "" + addWifiInfo.getChannel(),"" + addWifiInfo.getMember_id()).count(EqmentModel.class);
            if (countEqment == 0) {
                EqmentModel eqment = new EqmentModel();
                eqment.setEqment_id(addWifiInfo.getEqment_id());
                eqment.setBox_id(addWifiInfo.getBox_id());
                eqment.setChannel(addWifiInfo.getChannel());
                eqment.setControlId(addWifiInfo.getControlId());

                // Only etype 5 rows carry the given version and refreshtimes. Every other etype
                // stores 0 and "0".
                eqment.setRefreshtimes(addWifiInfo.getEtype()==5?refreshtimes:0);
                eqment.setVersion(addWifiInfo.getEtype()==5?version:"0");

                // Recounted on each pass, so several new ordinary devices in one list get
                // consecutive indexes, for example 4, 5, 6.
                int EqmentsCount = getBoxEqmentsCount("" + addWifiInfo.getBox_id(),"" + addWifiInfo.getMember_id());
                // Etype 4 and 5 rows stay outside the 1-based numbering with index 0, matching how
                // getBoxEqmentsCount leaves them out.
                if (addWifiInfo.getEtype() == 4 || addWifiInfo.getEtype() == 5) {
                    EqmentsCount = 0;
                }
                eqment.setEqment_index(EqmentsCount);

                eqment.setEtype(addWifiInfo.getEtype());
                eqment.setTitle(addWifiInfo.getTitle());
                eqment.setStatus(addWifiInfo.getStatus());
                eqment.setUserId(addWifiInfo.getMember_id());
                eqment.setEqmnumber(addWifiInfo.getEqmnumber());
                if (eqment.save()) {
                    Log.i("testq", "初次保存成功");
                } else {
                    Log.i("testq", "初次保存失败");
                }
            }
        }
        updateBoxVersion(""+addWifiInfos.get(0).getMember_id(),boxNumber,version,refreshtimes);
    }

    /**
     * Renames the device in both tables, matched on eqmnumber, channel, userId and box_id, so
     * scene entries for it show the new title too.
     */
    public static void editEqmentTitle(Eqment eqment) {

        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.clear();
        contentValues.put("title", eqment.getTitle());
        Log.i("testq", "修改设备名称为：" + eqment.getTitle());
        DataSupport.updateAll(EqmentModel.class, contentValues, "eqmnumber=? and channel=? and userId=? and box_id=?", eqment.getEqmentnumber(), "" + eqment.getChannel(),"" + eqment.getUserid(),""+eqment.getBoxid());
        DataSupport.updateAll(SmartEqmentModel.class, contentValues, "eqmnumber=? and channel=? and userId=? and box_id=?", eqment.getEqmentnumber(), "" + eqment.getChannel(),"" + eqment.getUserid(),""+eqment.getBoxid());
    }
    /**
     * Same match as the Eqment overload, with member_id as the user, but it updates only
     * EqmentModel rows.
     */
    public static void editEqmentTitle(EqmentType eqment) {

        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.clear();
        contentValues.put("title", eqment.getTitle());
        Log.i("testq", "修改设备名称为：" + eqment.getTitle());
        DataSupport.updateAll(EqmentModel.class, contentValues, "eqmnumber=? and channel=? and userId=? and box_id=?", eqment.getEqmnumber(), "" + eqment.getChannel(),"" + eqment.getMember_id(),""+eqment.getBoxid());
    }

    /**
     * Deletes one channel row and shifts every higher index in the box down by one. At least one
     * row must match, or get(0) throws before anything is deleted.
     */
    public static void deleteNormalEqment(Eqment eqment) {
        String eqmentnumber = eqment.getEqmentnumber();
        String box_id = eqment.getBoxid() + "";
        String channel = eqment.getChannel() + "";
        String userId = eqment.getUserid() + "";
        List<EqmentModel> beforeDeleteEqments = DataSupport.where("eqmnumber=? and box_id=? and channel=? and userId=?", eqmentnumber, box_id, channel,userId).find(EqmentModel.class);
        int del_eqment_index = beforeDeleteEqments.get(0).getEqment_index();
        DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and box_id=? and channel=? and userId=?", eqmentnumber, box_id, channel,userId);
        // After the delete this equals the old highest index. For indexes 1..4 with 2 deleted,
        // three rows remain, so the count is 3 + 1 = 4 and the loop moves 3 to 2 and then 4 to 3.
        int count = getBoxEqmentsCount("" + eqment.getBoxid(),"" + eqment.getUserid());
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        // Ascending order matters: each slot j-1 was emptied by the step before. Going downward
        // would merge rows, because 4 moved to 3 would then move to 2 along with the old 3.
        for (int j = del_eqment_index + 1; j <= count; j++) {
            contentValues.clear();
            contentValues.put("eqment_index", j - 1);
            Log.i("testq", "删除设备后，重新排序:" + (j - 1));
            // EqmentModel and SmartEqmentModel rows are renumbered together, as in the EqmentType
            // overload.
            DataSupport.updateAll(EqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", "" + j, box_id,userId);
            DataSupport.updateAll(SmartEqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", "" + j, box_id,userId);

        }
    }

    /**
     * Same renumbering as the Eqment overload, with getEqmnumber and getMember_id as the keys. It
     * is reached from the default branch of the EqmentType deleteBarcodeEqment.
     */
    public static void deleteNormalEqment(EqmentType eqment) {
        String eqmentnumber = eqment.getEqmnumber();
        String box_id = eqment.getBoxid() + "";
        String channel = eqment.getChannel() + "";
        String userId = eqment.getMember_id() + "";
        List<EqmentModel> beforeDeleteEqments = DataSupport.where("eqmnumber=? and box_id=? and channel=? and userId=?", eqmentnumber, box_id, channel,userId).find(EqmentModel.class);
        int del_eqment_index = beforeDeleteEqments.get(0).getEqment_index();
        DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and box_id=? and channel=? and userId=?", eqmentnumber, box_id, channel,userId);
        int count = getBoxEqmentsCount("" + eqment.getBoxid(),"" + eqment.getMember_id());
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        for (int j = del_eqment_index + 1; j <= count; j++) {
            contentValues.clear();
            contentValues.put("eqment_index", j - 1);
            Log.i("testq", "删除设备后，重新排序:" + (j - 1));
            DataSupport.updateAll(EqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", "" + j, box_id,userId);
            DataSupport.updateAll(SmartEqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", "" + j, box_id,userId);
        }
    }

    /**
     * Deletes a device by etype. Types 1 and 2 remove all channel rows of the eqmnumber and
     * renumber the rows above them. Types 4 and 5 hold index 0, so nothing needs renumbering.
     * Other types fall back to a single-channel delete.
     */
    public static void deleteBarcodeEqment(Eqment eqment) {
        String eqmentnumber = eqment.getEqmentnumber();
        String box_id = eqment.getBoxid() + "";
        String channel = eqment.getChannel() + "";
        String userId = eqment.getUserid() + "";
        String etype = eqment.getEtype() + "";
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.clear();
        switch (eqment.getEtype()) {
            case 1:
            case 2:

                List<EqmentModel> indexEqments = DataSupport.where("eqmnumber=? and etype=? and userId=? and box_id=?", eqmentnumber, etype,userId, box_id).find(EqmentModel.class);
                int[] indexs = new int[indexEqments.size()];
                for (int i = 0; i < indexEqments.size(); i++) {
                    indexs[i] = indexEqments.get(i).getEqment_index();
                }
                // Sorted so that indexs[0] is the lowest removed index and the loop below can find
                // how many removed indexes lie at or below each remaining row.
                Arrays.sort(indexs);
                Log.i("testq", "删除开关插座" + Arrays.toString(indexs));
                DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and etype=? and userId=? and box_id=?", eqmentnumber, etype,userId, box_id);

                // Only rows above the lowest removed index need to move. indexs[0] throws if no
                // channel row matched.
                List<EqmentModel> nowIndexEqments = DataSupport.where("userId=? and box_id=? and eqment_index>? ",userId, box_id, "" + indexs[0]).find(EqmentModel.class);
                for (EqmentModel nowIndexEqment : nowIndexEqments) {
                    int nowIndex = nowIndexEqment.getEqment_index();
                    Log.i("testq", "删除开关插座后，重新排序:" + nowIndex);
                    for (int i = 0; i < indexs.length; i++) {
                        // Finds the last removed index that is not above nowIndex, at position i,
                        // so the row drops by i + 1. For removed [2,3], row 4 becomes 4 - 1 - 1 =
                        // 2 and row 5 becomes 3.
                        if (nowIndex >= indexs[i] && (i == indexs.length - 1 || nowIndex <= indexs[i + 1])) {
                            // The only key ever put here is eqment_index, so overwriting it each
                            // pass replaces the earlier value without needing a clear.
                            contentValues.put("eqment_index", nowIndex - 1 - i);
                            Log.i("testq", "删除设备后，重新排序:" + (nowIndex - 1 - i));
                            DataSupport.updateAll(EqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", nowIndex + "", box_id,userId);
                            DataSupport.updateAll(SmartEqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", nowIndex + "", box_id,userId);
                            break;
                        }
                    }
                }

                break;
            case 4:
            case 5:
                DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and etype=? and userId=? and box_id=?", eqmentnumber, etype,userId, box_id);
                break;
            default:
                deleteNormalEqment(eqment);
                break;
        }
    }
    /**
     * Same etype dispatch as the Eqment overload. For types 1 and 2 it shifts rows above the
     * highest removed index down by the number of removed rows.
     */
    public static void deleteBarcodeEqment(EqmentType eqment) {

        String eqmentnumber = eqment.getEqmnumber();
        String box_id = eqment.getBoxid() + "";
        String channel = eqment.getChannel() + "";
        String userId = eqment.getMember_id() + "";
        String etype = eqment.getEtype() + "";
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.clear();
        switch (eqment.getEtype()) {
            case 1:
            case 2:
                // Starts at 1, the lowest index an ordinary row can hold, and rises to the largest
                // index found among the device's channel rows.
                int maxIndex = 1;

                List<EqmentModel> indexEqments = DataSupport.where("eqmnumber=? and etype=? and userId=? and box_id=?", eqmentnumber, etype,userId, box_id).find(EqmentModel.class);
                Log.i("testq","indexs:length:"+indexEqments.size());
                for (EqmentModel indexEqment : indexEqments) {
                    if (indexEqment.getEqment_index() >= maxIndex) {
                        maxIndex = indexEqment.getEqment_index();
                    }
                }
                DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and etype=? and userId=? and box_id=?", eqmentnumber, etype,userId, box_id);

                List<EqmentModel> nowIndexEqments = DataSupport.where("userId=? and box_id=? and eqment_index>?",userId, box_id, "" + maxIndex).find(EqmentModel.class);
                for (EqmentModel nowIndexEqment : nowIndexEqments) {
                    int nowIndex = nowIndexEqment.getEqment_index();
                    // For removed indexes 2 and 3, the max is 3 and the size is 2, so row 4
                    // becomes 2 and row 5 becomes 3.
                    contentValues.put("eqment_index", nowIndex - indexEqments.size());
                    DataSupport.updateAll(EqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", nowIndex + "", box_id,userId);
                    DataSupport.updateAll(SmartEqmentModel.class, contentValues, "eqment_index=? and  box_id=? and userId=?", nowIndex + "", box_id,userId);
                }


                break;
            case 4:
            case 5:
                DataSupport.deleteAll(EqmentModel.class, "eqmnumber=? and etype=? and userId=? ", eqmentnumber, etype,userId);
                break;
            default:
                deleteNormalEqment(eqment);
                break;
        }
    }

    /**
     * For each box, it updates version, refreshtimes and box_id only when exactly one row has that
     * eqmnumber. If there are no rows or there are duplicates, that box is skipped.
     */
    public static void addBoxList(List<Eqment> boxList) {
        for (int i = 0; i < boxList.size(); i++) {
            Eqment eqment = boxList.get(i);
            int countBox = DataSupport.where("eqmnumber=?", eqment.getEqmentnumber()).count(EqmentModel.class);
            if (countBox == 1) {
                ContentValues values = new ContentValues();
                values.put("version", eqment.getVersion());
                values.put("refreshtimes", eqment.getRefreshtimes());
                values.put("box_id", eqment.getEqmentid());
                DataSupport.updateAll(EqmentModel.class, values, "eqmnumber=?", eqment.getEqmentnumber());
            }
        }
    }

    /**
     * Inserts each device not yet stored for its eqmnumber, channel and userId. New rows start
     * with version "0" and refreshtimes 0 and take the next index in their box.
     */
    public static void addEqmentList(List<Eqment> normalEqmentList,String version,long refreshtimes) {
        for (int i = 0; i < normalEqmentList.size(); i++) {
            Eqment eqment = normalEqmentList.get(i);
            int countEqment = DataSupport.where("eqmnumber=? and channel=? and userId=?", eqment.getEqmentnumber(), "" + eqment.getChannel(),"" + eqment.getUserid()).count(EqmentModel.class);
            if (countEqment == 0) {
                EqmentModel eqmentModel = new EqmentModel();
                eqmentModel.setEqment_id(eqment.getEqmId());
                eqmentModel.setBox_id(eqment.getBoxid());
                eqmentModel.setChannel(eqment.getChannel());
                eqmentModel.setControlId(eqment.getControlId());

                int EqmentsCount = getBoxEqmentsCount("" + eqment.getBoxid(),"" + eqment.getUserid());
                if (eqment.getEtype() == 4 || eqment.getEtype() == 5) {
                    EqmentsCount = 0;
                }
                eqmentModel.setEqment_index(EqmentsCount);
                eqmentModel.setEtype(eqment.getEtype());
                eqmentModel.setTitle(eqment.getTitle());
                eqmentModel.setStatus(eqment.getStatus());
                eqmentModel.setVersion("0");
                eqmentModel.setRefreshtimes(0);

                eqmentModel.setUserId(eqment.getUserid());
                eqmentModel.setEqmnumber(eqment.getEqmentnumber());
                if (eqmentModel.save()) {
                    Log.i("testq", "初次保存成功");
                } else {
                    Log.i("testq", "初次保存失败");
                }
            }
        }
    }
    /**
     * Same insert rule as addEqmentList, except that etype 1 and 2 entries are skipped. member_id
     * must parse as an int, or parseInt throws.
     */
    public static void addEqmentTypeList(List<EqmentType> normalEqmentList) {
        for (int i = 0; i < normalEqmentList.size(); i++) {
            EqmentType eqment = normalEqmentList.get(i);
            int countEqment = DataSupport.where("eqmnumber=? and channel=? and userId=?", eqment.getEqmnumber(), "" + eqment.getChannel(),"" + eqment.getMember_id()).count(EqmentModel.class);
            if (countEqment == 0&&eqment.getEtype()!=1&&eqment.getEtype()!=2) {
                EqmentModel eqmentModel = new EqmentModel();
                eqmentModel.setEqment_id(eqment.getAuto_id());
                eqmentModel.setBox_id(eqment.getBoxid());
                eqmentModel.setChannel(eqment.getChannel());

                eqmentModel.setRefreshtimes(0);
                eqmentModel.setVersion("0");

                int EqmentsCount = getBoxEqmentsCount("" + eqment.getBoxid(),"" + eqment.getMember_id());
                if (eqment.getEtype() == 4 || eqment.getEtype() == 5) {
                    EqmentsCount = 0;
                }
                eqmentModel.setEqment_index(EqmentsCount);
                eqmentModel.setEtype(eqment.getEtype());
                eqmentModel.setTitle(eqment.getTitle());
                eqmentModel.setStatus(eqment.getState());

                eqmentModel.setUserId(Integer.parseInt(eqment.getMember_id()));
                eqmentModel.setEqmnumber(eqment.getEqmnumber());
                if (eqmentModel.save()) {
                    Log.i("testq", "初次保存成功");
                } else {
                    Log.i("testq", "初次保存失败");
                }
            }
        }
    }

    /**
     * Saves the mode first, because each device row links to it through setSmartModels. One
     * SmartEqmentModel is then saved per device, in list order.
     */
    public static void addMode(String uid, String title, String img, List<Eqment> eqmentsList,int mid) {
        SmartModel smartModel=new SmartModel();
        smartModel.setUid(uid);
        smartModel.setImage(img);
        smartModel.setTitle(title);
        smartModel.setMid(mid);
        // Stores the current epoch milliseconds as a string.
        smartModel.setTiems(""+System.currentTimeMillis());
        smartModel.save();
        for (int i = 0; i < eqmentsList.size(); i++) {
            Eqment eqment=eqmentsList.get(i);
            SmartEqmentModel smartEqmentModel=new SmartEqmentModel();
            smartEqmentModel.setStatus(eqment.getStatus());
            smartEqmentModel.setMid(mid);
            smartEqmentModel.setUserId(Integer.parseInt(uid));
            smartEqmentModel.setTitle(eqment.getTitle());
            smartEqmentModel.setBox_id(eqment.getBoxid());
            smartEqmentModel.setChannel(eqment.getChannel());
            smartEqmentModel.setEqmnumber(eqment.getEqmentnumber());
            smartEqmentModel.setSmartModels(smartModel);
            // The device must already exist under this box and user, because get(0) takes its
            // eqment_index. That shared index is what the delete methods later shift in both
            // tables.
            List<EqmentModel> eqmentModels=DataSupport.where("eqmnumber=? and box_id=? and userId=?",""+eqment.getEqmentnumber(),""+eqment.getBoxid(),""+eqment.getUserid()).find(EqmentModel.class);
            smartEqmentModel.setEqment_index(eqmentModels.get(0).getEqment_index());
            // 1-based position in eqmentsList, so the first device gets 1.
            smartEqmentModel.setRunningId(i + 1);
            if (smartEqmentModel.save()) {
                Log.i("testq", "情景模式添加设备信息成功");
            } else {
                Log.i("testq", "情景模式添加设备信息失败");
            }
        }
    }


    public static void addModeList(List<Mode> modeList) {
        for (Mode mode : modeList) {
        }
    }

    /**
     * Removes the mode and every device row saved under the same mid.
     */
    public static void deleteMode(int mid) {
        DataSupport.deleteAll(SmartModel.class,"mid=?",""+mid);
        DataSupport.deleteAll(SmartEqmentModel.class,"mid=?",""+mid);
    }
    public static void deleteMode(int mid,Eqment eqment){

    }
    public static void deleteMode(int mid,List<Eqment> eqments){

    }




    /**
     * Returns rows of every user whose etype is neither 4 nor 5.
     */
    public static List<EqmentModel> getNBoxMC(){
        return DataSupport.where("etype!=? and etype!=?","4","5").find(EqmentModel.class);
    }

    /**
     * Returns the ordinary rows under the box for this user, plus one. This is the next index to
     * assign, or the current highest index once a row has just been deleted. An empty box gives 1.
     */
    private static int getBoxEqmentsCount(String boxid,String uid) {
        int EqmentsCount = DataSupport.where("box_id=? and userId=? ", boxid,uid).count(EqmentModel.class);
        int mencicount = DataSupport.where("etype=? and box_id=? and userId=?", "5", boxid,uid).count(EqmentModel.class);
        int boxcount = DataSupport.where("etype=? and box_id=? and userId=?", "4", boxid,uid).count(EqmentModel.class);
        return EqmentsCount - boxcount - mencicount + 1;
    }
    /**
     * Counts every row under the box, for all users and etypes. It returns true, after a short
     * toast, once the count is above Constants.MAX_BOX_EQMENT_NUM.
     */
    public static boolean checkBoxEqmentNum(Context context,List<Eqment> eqmentList,int boxPosition){
        //判断扫描一个盒子最多设备数
        int countBox = DataSupport.where("box_id=?", eqmentList.get(boxPosition).getBoxid() + "").count(EqmentModel.class);
        if (countBox > Constants.MAX_BOX_EQMENT_NUM) {
            ToastUtil.showShort(context,"该盒子下，控制设备已经");
            return true;
        }
        return false;
    }
    /**
     * Writes version and refreshtimes into the row whose eqmnumber is the box number, for this
     * user only. No rows change if none match.
     */
    public static void updateBoxVersion(String userId ,String boxNumber,String boxVersion,long refreshtimes){
       Log.i("testq","updateBoxVersion:"+boxNumber+"_"+userId+"boxVersion:"+boxVersion+"refreshtimes:"+refreshtimes);
        ContentValues values = new ContentValues();
        values.put("version", boxVersion);
        values.put("refreshtimes", refreshtimes);
        DataSupport.updateAll(EqmentModel.class, values, "userId=? and eqmnumber=?",userId,boxNumber);
    }
    /**
     * Returns the eqmnumber of the first row stored under this box_id and user, or an empty string
     * when there is no such row.
     */
    public static String getBoxNumberFromBoxId(int boxId, String uid){
        List<EqmentModel> eqmentModels = DataSupport.where("box_id=? and userId=? ", ""+boxId, uid).find(EqmentModel.class);
        if(eqmentModels!=null&&eqmentModels.size()>0){
            return eqmentModels.get(0).getEqmnumber();
        }
        return "";
    }
}
