/*
 * Holds one box or infrared hub record as private fields, each with a plain getter and setter and
 * no checks, so any value is stored and returned unchanged. Saving and loading go through the
 * BaseModel methods, using the adapter that AppDataBaseHolder registers.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 盒子及红外中控（etype 5、22）的本地记录。表结构见 BoxIRModel_Adapter。
 */
public class BoxIRModel extends BaseModel {

    /**
     * id and eqment_id are independent ints, and setting one never updates the other.
     */
    private int id;
    private int eqment_id;
    private String title;
    private String eqmnumber;
    private int etype;
    private int online;
    /**
     * uid is an int here, unlike the String uid kept by SmartModel.
     */
    private int uid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEqment_id() {
        return eqment_id;
    }

    public void setEqment_id(int eqment_id) {
        this.eqment_id = eqment_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEqmnumber() {
        return eqmnumber;
    }

    public void setEqmnumber(String eqmnumber) {
        this.eqmnumber = eqmnumber;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
