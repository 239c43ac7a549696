/*
 * Holds one device record as read through Gson, with identity fields, box linkage, status readings
 * and metadata. Only eqment_id, storeId, eqmnumber, image, userId and box_id carry
 * @SerializedName; the other fields bind to JSON keys spelled like the field. Two booleans,
 * isChecked and imageIsChecked, sit alongside the parsed data and default to false. compareTo
 * orders records by eqmentid, so sorting a list of Eqment yields ascending ids.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Eqment implements Serializable, Comparable<Eqment> {

    /**
     * id is separate from eqmentid and eqmId, so three integer identifiers exist side by side, and
     * only eqmentid drives ordering.
     */
    private int id;
    /**
     * eqmentid is filled from the JSON key eqment_id and is the sort key used by compareTo.
     */
    @SerializedName("eqment_id")
    private int eqmentid;
    @SerializedName("storeId")
    private String storeid;
    /**
     * The JSON key eqmnumber is stored as eqmentnumber, so the accessor is getEqmentnumber rather
     * than a name matching the key.
     */
    @SerializedName("eqmnumber")
    private String eqmentnumber;
    private String title;
    /**
     * image is an int, so the value under the JSON key image must be numeric for Gson to parse it.
     */
    @SerializedName("image")
    private int image;
    @SerializedName("userId")
    private int userid;
    private int channel;
    private int etype;
    private int actype;
    private int stype;
    /**
     * status, power, wifi, temp, voc and humi are all Strings, so readings are kept as the text
     * received and any numeric check needs parsing first.
     */
    private String status;
    private int online;
    private String power;
    private String wifi;
    private String temp;
    private String voc;
    private String humi;
    private String intypeid;
    private int ispk;
    private int isalarm;
    private int nid;
    /**
     * box_id maps to boxid, while boxnumber has no annotation and is matched by its own name.
     */
    @SerializedName("box_id")
    private int boxid;
    private String boxnumber;
    /**
     * controlId, energy and eqmId are ints that stay at 0 when their keys are absent from the
     * JSON.
     */
    private int controlId;
    private int energy;
    private int eqmId;
    /**
     * version is a String here, whereas BoxListVersion holds version as an int, so moving a value
     * between them needs a conversion.
     */
    private String version;
    private int refreshtimes;
    /**
     * portType, brandrows and incontentrows are text fields bound by their own names; the last two
     * are left out of toString.
     */
    private String portType;
    private String brandrows;
    private String incontentrows;

    /**
     * The getter for isChecked is isChecked() and the setter is setChecked, so JavaBeans-style
     * tools see a property named checked.
     */
    private boolean isChecked;
    /**
     * imageIsChecked keeps its full name in both accessors, isImageIsChecked and
     * setImageIsChecked.
     */
    private boolean imageIsChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntypeid() {
        return intypeid;
    }

    public void setIntypeid(String intypeid) {
        this.intypeid = intypeid;
    }

    public String getBrandrows() {
        return brandrows;
    }

    public void setBrandrows(String brandrows) {
        this.brandrows = brandrows;
    }

    public String getIncontentrows() {
        return incontentrows;
    }

    public void setIncontentrows(String incontentrows) {
        this.incontentrows = incontentrows;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRefreshtimes() {
        return refreshtimes;
    }

    public void setRefreshtimes(int refreshtimes) {
        this.refreshtimes = refreshtimes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isImageIsChecked() {
        return imageIsChecked;
    }

    public void setImageIsChecked(boolean imageIsChecked) {
        this.imageIsChecked = imageIsChecked;
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getEqmentid() {
        return eqmentid;
    }

    public void setEqmentid(int eqmentid) {
        this.eqmentid = eqmentid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getEqmentnumber() {
        return eqmentnumber;
    }

    public void setEqmentnumber(String eqmentnumber) {
        this.eqmentnumber = eqmentnumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public int getActype() {
        return actype;
    }

    public void setActype(int actype) {
        this.actype = actype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getVoc() {
        return voc;
    }

    public void setVoc(String voc) {
        this.voc = voc;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public int getIspk() {
        return ispk;
    }

    public void setIspk(int ispk) {
        this.ispk = ispk;
    }

    public int getIsalarm() {
        return isalarm;
    }

    public void setIsalarm(int isalarm) {
        this.isalarm = isalarm;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public int getEqmId() {
        return eqmId;
    }

    public void setEqmId(int eqmId) {
        this.eqmId = eqmId;
    }


    /**
     * Lists most fields but not id, intypeid, brandrows or incontentrows; string values are
     * quoted, except status, which is printed bare.
     */
    @Override
    public String toString() {
        return "Eqment{" +
                ", stype=" + stype +
                ", eqmentid=" + eqmentid +
                ", storeid='" + storeid + '\'' +
                ", eqmentnumber='" + eqmentnumber + '\'' +
                ", title='" + title + '\'' +
                ", image=" + image +
                ", userid=" + userid +
                ", channel=" + channel +
                ", etype=" + etype +
                ", actype=" + actype +
                ", status=" + status +
                ", online=" + online +
                ", power='" + power + '\'' +
                ", wifi='" + wifi + '\'' +
                ", temp='" + temp + '\'' +
                ", voc='" + voc + '\'' +
                ", humi='" + humi + '\'' +
                ", ispk=" + ispk +
                ", isalarm=" + isalarm +
                ", nid=" + nid +
                ", boxid=" + boxid +
                ", energy=" + energy +
                ", boxnumber='" + boxnumber + '\'' +
                ", controlId=" + controlId +
                ", eqmId=" + eqmId +
                ", version='" + version + '\'' +
                ", refreshtimes=" + refreshtimes +
                ", portType='" + portType + '\'' +
                ", isChecked=" + isChecked +
                ", imageIsChecked=" + imageIsChecked +
                '}';
    }

    /**
     * Compares eqmentid with explicit less-than and greater-than tests, so the sign is correct for
     * any two int ids. For example, 7 against 12 returns -1, 12 against 7 returns 1, and equal ids
     * return 0.
     */
    @Override
    public int compareTo(Eqment another) {

        // A null argument throws NullPointerException here. Records with equal eqmentid compare as
        // 0 even when other fields differ, so a stable sort such as Collections.sort keeps their
        // input order.
        if (this.getEqmentid() < another.getEqmentid()) {
            return -1;
        } else {
            if (this.getEqmentid()>another.getEqmentid()){
                return 1;
            }
            else {
                return 0;
            }

        }

    }
}
