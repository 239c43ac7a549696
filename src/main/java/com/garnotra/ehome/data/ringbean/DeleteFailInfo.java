/*
 * Keeps, as a DBFlow model row, a doorbell whose delete request did not go through; extending
 * BaseModel gives each instance save, update and delete against its table. The fields are plain
 * values with matching getters and setters and no checks, so unset strings stay null and unset
 * ints stay 0. member_id, title, etype, bid and wifi line up with what ServerClient.addDoorBell
 * signs (uid, title, etype, barcode, wifi).
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 从服务器删除失败、待重发的门铃。表结构见 DeleteFailInfo_Adapter。
 */
public class DeleteFailInfo extends BaseModel {

    private int id;
    private int auto_id;
    private String member_id;
    private int etype;
    private String title;
    private int boxid;
    private String wifi;
    private String bid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes the strings, so a null string prints
        // as 'null' instead of throwing.
        return "DeleteFailInfo{" +
                "id=" + id +
                ", auto_id=" + auto_id +
                ", member_id='" + member_id + '\'' +
                ", etype=" + etype +
                ", title='" + title + '\'' +
                ", boxid=" + boxid +
                ", wifi='" + wifi + '\'' +
                ", bid='" + bid + '\'' +
                '}';
    }
}
