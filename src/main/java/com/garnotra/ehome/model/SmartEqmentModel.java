/*
 * Defines a LitePal-stored record that ties a device entry (index, number, title, box, channel,
 * status) to a user, a running id and a linked SmartModel. Extending DataSupport lets each
 * instance be stored as a table row; the class has only fields and plain accessors. Unlike
 * EqmentModel, its id has no unique constraint.
 */
package com.garnotra.ehome.model;

import org.litepal.crud.DataSupport;

public class SmartEqmentModel extends DataSupport {
    private int id;
    private int eqment_index;
    private String eqmnumber;
    private String title;
    private int box_id;
    private int channel;
    private String status;
    private int runningId;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRunningId() {
        return runningId;
    }

    public void setRunningId(int runningId) {
        this.runningId = runningId;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public SmartModel getSmartModels() {
        return smartModels;
    }

    public void setSmartModels(SmartModel smartModels) {
        this.smartModels = smartModels;
    }

    /**
     * Declared after the accessors that use them; the order of members in a class body does not
     * affect access in Java.
     */
    private int mid;
    /**
     * An object reference rather than a plain column value; how LitePal stores it depends on
     * SmartModel's own mapping.
     */
    private SmartModel smartModels;

    public int getEqment_index() {
        return eqment_index;
    }

    public void setEqment_index(int eqment_index) {
        this.eqment_index = eqment_index;
    }

    public String getEqmnumber() {
        return eqmnumber;
    }

    public void setEqmnumber(String eqmnumber) {
        this.eqmnumber = eqmnumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBox_id() {
        return box_id;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }





}
