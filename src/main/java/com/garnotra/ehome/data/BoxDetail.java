/*
 * Carries the same box fields as Box plus status values: power, online, wifi, nid and isnotice.
 * Each is bound through @SerializedName to a JSON key; only box_id and userId are spelled
 * differently from their fields. BoxDetail shares no type with Box, so converting between the two
 * means copying fields one by one.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoxDetail implements Serializable {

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
    /**
     * power and wifi are kept as strings, so whatever text arrives is stored unparsed, and a
     * numeric comparison needs the caller to parse them first.
     */
    @SerializedName("power")
    private String power;
    /**
     * online and isnotice are plain ints, so when a key is missing from the JSON they stay at
     * Java's default of 0.
     */
    @SerializedName("online")
    private int online;
    @SerializedName("wifi")
    private String wifi;
    @SerializedName("nid")
    private int nid;
    @SerializedName("isnotice")
    private int isnotice;

    private int id;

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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getIsnotice() {
        return isnotice;
    }

    public void setIsnotice(int isnotice) {
        this.isnotice = isnotice;
    }
}
