/*
 * Holds one box as read through Gson. The @SerializedName annotations map JSON keys such as box_id
 * and userId onto the lowercase fields boxid and userid, and the accessors expose each value. The
 * id field has no annotation and no accessor here. Because it is Serializable, a Box can be passed
 * where Java serialization is required.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Box implements Serializable {

    @SerializedName("box_id")
    private int boxid;
    @SerializedName("boxnumber")
    private String boxnumber;
    @SerializedName("title")
    private String title;
    @SerializedName("userId")
    private int userid;
    @SerializedName("ispk")
    private int ispk;
    @SerializedName("stype")
    private int stype;
    private int id;

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getIspk() {
        return ispk;
    }

    public void setIspk(int ispk) {
        this.ispk = ispk;
    }

}
