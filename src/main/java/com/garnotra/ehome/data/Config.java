/*
 * Describes one configuration entry whose status value has a type T chosen by the caller. Gson
 * reads config_type, config_title, val_state and config_status into its fields.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config<T> implements Serializable {

    @SerializedName("config_type")
    private int configtype;
    @SerializedName("config_title")
    private String configtitle;
    @SerializedName("val_state")
    private int valuetype;
    /**
     * Because of type erasure, T is not known at runtime, so deserializing needs the full
     * parameterized type, such as one built with Gson's TypeToken.
     */
    @SerializedName("config_status")
    private T configstatus;

    public int getConfigtype() {
        return configtype;
    }

    public void setConfigtype(int configtype) {
        this.configtype = configtype;
    }

    public String getConfigtitle() {
        return configtitle;
    }

    public void setConfigtitle(String configtitle) {
        this.configtitle = configtitle;
    }

    public int getValuetype() {
        return valuetype;
    }

    public void setValuetype(int valuetype) {
        this.valuetype = valuetype;
    }

    public T getConfigstatus() {
        return configstatus;
    }

    public void setConfigstatus(T configstatus) {
        this.configstatus = configstatus;
    }
}
