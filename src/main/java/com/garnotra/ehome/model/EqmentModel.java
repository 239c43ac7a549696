/*
 * Defines a LitePal-stored record for one device entry. Extending DataSupport lets each instance
 * be saved and queried as a row of its own table, with each private field mapped to a column. The
 * class holds only state and plain accessors; no method checks or derives values, so the meaning
 * of etype, channel or status comes from the code that fills them.
 */
package com.garnotra.ehome.model;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class EqmentModel extends DataSupport {
   private int eqment_id;
    private int etype;
    private int userId;
    /**
     * Held as a long, unlike the int fields around it, so it can store values beyond the int
     * range.
     */
    private long refreshtimes;
    private int eqment_index;
    /**
     * Asks LitePal to give this column a unique constraint, so the table cannot hold two rows with
     * the same id value.
     */
    @Column(unique = true)
    private int id;
    private String eqmnumber;
    private String title;
    private int box_id;
    private int channel;
    private int controlId;
    private String status;
    private String version;

    public int getEqment_id() {
        return eqment_id;
    }

    public void setEqment_id(int eqment_id) {
        this.eqment_id = eqment_id;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getRefreshtimes() {
        return refreshtimes;
    }

    public void setRefreshtimes(long refreshtimes) {
        this.refreshtimes = refreshtimes;
    }

    public int getEqment_index() {
        return eqment_index;
    }

    public void setEqment_index(int eqment_index) {
        this.eqment_index = eqment_index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
