/*
 * Holds one infrared remote panel type as plain fields with unchecked getters and setters, linking
 * a type name and etype to a panel page name and a version number.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 红外遥控面板：类型、版本及面板页面名。表结构见 IntypeidModelF_Adapter。
 */
public class IntypeidModelF extends BaseModel {

    private int id;
    /**
     * version is a bare int, and nothing here compares or increments it.
     */
    private int version;
    private String intypename;
    private String modeurl;
    private int etype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getIntypename() {
        return intypename;
    }

    public void setIntypename(String intypename) {
        this.intypename = intypename;
    }

    public String getModeurl() {
        return modeurl;
    }

    public void setModeurl(String modeurl) {
        this.modeurl = modeurl;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }
}
