/*
 * Holds one controlled device under a box as private fields, each with an unchecked getter and
 * setter, so values go in and come out as given. Saving uses the BaseModel methods with
 * ControlModel_Adapter. The record carries several identifiers side by side: a box number, an
 * equipment number, and the control, user and equipment ids. Nothing in the class keeps these
 * consistent with each other.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 盒子下受控设备的本地记录。表结构见 ControlModel_Adapter。
 */
public class ControlModel extends BaseModel {

    private int id;
    private String title;
    /**
     * channel is an int with no range check, so zero or negative values are kept as set.
     */
    private int channel;
    private String portType;
    private int etype;
    /**
     * status is free text while online is an int, so the two can disagree, and neither is derived
     * from the other.
     */
    private String status;
    private int online;
    private String boxnumber;
    /**
     * controlId, eqmentid and eqmId are three separate int fields, and setEqmentid and setEqmId
     * each write only their own field.
     */
    private int controlId;
    /**
     * intypeid is stored as a String while IntypeidModelF keys its rows by an int id, so matching
     * the two needs a conversion.
     */
    private String intypeid;
    private String brandrows;
    private String incontentrows;
    private int image;
    private int userid;
    private int eqmentid;
    private String eqmentnumber;
    private int eqmId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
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

    public String getBoxnumber() {
        return boxnumber;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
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

    public int getEqmentid() {
        return eqmentid;
    }

    public void setEqmentid(int eqmentid) {
        this.eqmentid = eqmentid;
    }

    public String getEqmentnumber() {
        return eqmentnumber;
    }

    public void setEqmentnumber(String eqmentnumber) {
        this.eqmentnumber = eqmentnumber;
    }

    public int getEqmId() {
        return eqmId;
    }

    public void setEqmId(int eqmId) {
        this.eqmId = eqmId;
    }
}
