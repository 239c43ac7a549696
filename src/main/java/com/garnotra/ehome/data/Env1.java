/*
 * Carries a subset of Env's readings plus an atitle label, with the same key renames: temp goes
 * into weather and ch4 into ch. Unlike Env it has no safe flag, notice, serial or toString, and
 * its id field has no annotation or accessor.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Env1 implements Serializable {

    private int id;
    @SerializedName("atitle")
    private String atitle;
    @SerializedName("boxnumber")
    private String boxnumber;
    /**
     * All readings are Strings, so a value such as a temperature stays as the text received and
     * needs parsing before any numeric use.
     */
    @SerializedName("temp")
    private String weather;
    @SerializedName("humi")
    private String humi;
    @SerializedName("pm")
    private String pm;
    @SerializedName("voc")
    private String voc;
    @SerializedName("ch4")
    private String ch;

    public String getAtitle() {
        return atitle;
    }

    public void setAtitle(String atitle) {
        this.atitle = atitle;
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

}
