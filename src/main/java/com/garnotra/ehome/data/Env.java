/*
 * Holds an environment reading for one box as parsed by Gson: temperature, humidity, pm, voc and
 * ch4 values kept as strings, a safe flag, a notice message and a box serial. Two JSON keys are
 * renamed on the way in, so some field and accessor names differ from the wire names.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Env implements Serializable {

    @SerializedName("boxnumber")
    private String boxnumber;
    /**
     * The JSON key temp is stored in weather and exposed as getWeather and setWeather, so code
     * looking for a temp accessor will not find one.
     */
    @SerializedName("temp")
    private String weather;
    @SerializedName("humi")
    private String humi;
    @SerializedName("pm")
    private String pm;
    @SerializedName("voc")
    private String voc;
    /**
     * In the same way, the key ch4 lands in ch and is reached through getCh.
     */
    @SerializedName("ch4")
    private String ch;
    /**
     * safe is the only numeric reading here, and a missing key leaves it at 0.
     */
    @SerializedName("safe")
    private int safe;
    @SerializedName("noticeMsg")
    private String noticeMsg;
    @SerializedName("boxsn")
    private String boxsn;

    /**
     * Prints field names, not JSON keys, so a logged weather value is the reading that arrived
     * under temp.
     */
    @Override
    public String toString() {
        return "Env{" +
                "boxnumber='" + boxnumber + '\'' +
                ", weather='" + weather + '\'' +
                ", humi='" + humi + '\'' +
                ", pm='" + pm + '\'' +
                ", voc='" + voc + '\'' +
                ", ch='" + ch + '\'' +
                ", safe=" + safe +
                ", noticeMsg='" + noticeMsg + '\'' +
                ", boxsn='" + boxsn + '\'' +
                '}';
    }

    public String getBoxsn() {
        return boxsn;
    }

    public void setBoxsn(String boxsn) {
        this.boxsn = boxsn;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getVoc() {
        return voc;
    }

    public void setVoc(String voc) {
        this.voc = voc;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public int getSafe() {
        return safe;
    }

    public void setSafe(int safe) {
        this.safe = safe;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }
}
