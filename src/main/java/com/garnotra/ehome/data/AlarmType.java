/*
 * Holds one alarm category: Gson fills alarmtitle from the JSON key class_title and alarmtype from
 * class_id, while id has no serialized name and is matched by its own field name.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlarmType implements Serializable {
    @SerializedName("class_title")
    private String alarmtitle;
    @SerializedName("class_id")
    private int alarmtype;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtitle(String alarmtitle) {
        this.alarmtitle = alarmtitle;
    }

    public String getAlarmtitle() {
        return alarmtitle;
    }
}
