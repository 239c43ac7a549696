/*
 * DBFlow model for one doorbell whose add request failed and waits to be sent again. BaseModel
 * supplies the persistence methods. The class itself only carries the values of the request,
 * through plain getters and setters with no validation.
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 向服务器添加失败、待重发的门铃。表结构见 AddFailInfo_Adapter。
 */
public class AddFailInfo extends BaseModel {

    /**
     * An int that defaults to 0 until it is set or loaded.
     */
    private int id;
    private String barcode;
    /**
     * Kept as a string, unlike the int uid in User, so any conversion between the two happens
     * outside this class.
     */
    private String userid;
    private String title;
    private int type;
    /**
     * A plain string whose contents this class never checks.
     */
    private String wifi;
    private String eqmsn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getEqmsn() {
        return eqmsn;
    }

    public void setEqmsn(String eqmsn) {
        this.eqmsn = eqmsn;
    }

    @Override
    public String toString() {
        // Prints every field, with the strings in quotes and null shown as null.
        return "AddFailInfo{" +
                "id=" + id +
                ", barcode='" + barcode + '\'' +
                ", userid='" + userid + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", wifi='" + wifi + '\'' +
                ", eqmsn='" + eqmsn + '\'' +
                '}';
    }
}
