/*
 * Alarm record that Gson fills from JSON, where @SerializedName maps each key to a field with a
 * different name; the local database annotations @Id and @NoAutoIncrement sit on alarm_id. It has
 * two groups of fields: one keyed alarm_id, class_id, alarm_status, alarm_time, content, title and
 * eqmnumber, and one keyed enumber, etitle, estate and etime. Fields whose keys are absent from a
 * payload keep their defaults, 0 or null.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;
import com.garnotra.ehome.data.local.db.annotation.Id;
import com.garnotra.ehome.data.local.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class Alarm implements Serializable {

    /**
     * The key and the field are alarm_id, but the accessors are named getAlarmid and setAlarmid.
     */
    @SerializedName("alarm_id")
    @Id
    @NoAutoIncrement
    private int alarm_id;
    // 警报分类Id
    @SerializedName("class_id")
    private int classid;
    // 警报状态
    @SerializedName("alarm_status")
    private int alarmstatus;
    // 警报时间
    @SerializedName("alarm_time")
    private int alarmtime;
    // 警报内容
    @SerializedName("content")
    private String content;
    // 警报设备名称
    @SerializedName("title")
    private String eqmtitle;
    // 警报设备识别码
    @SerializedName("eqmnumber")
    private String eqmsn;
    private int id;
    public Alarm() {
    }
    public int getAlarmid() {
        return alarm_id;
    }
    public void setAlarmid(int alarmid) {
        this.alarm_id = alarmid;
    }
    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getAlarmstatus() {
        return alarmstatus;
    }

    public void setAlarmstatus(int alarmstatus) {
        this.alarmstatus = alarmstatus;
    }

    public int getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(int alarmtime) {
        this.alarmtime = alarmtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEqmtitle() {
        return eqmtitle;
    }

    public void setEqmtitle(String eqmtitle) {
        this.eqmtitle = eqmtitle;
    }

    public String getEqmsn() {
        return eqmsn;
    }

    public void setEqmsn(String eqmsn) {
        this.eqmsn = eqmsn;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "id=" + id +
                ", alarm_id=" + alarm_id +
                ", classid=" + classid +
                ", alarmstatus=" + alarmstatus +
                ", alarmtime=" + alarmtime +
                ", content='" + content + '\'' +
                ", eqmtitle='" + eqmtitle + '\'' +
                ", eqmsn='" + eqmsn + '\'' +
                ", type=" + type +
                ", sn='" + sn + '\'' +
                ", title='" + title + '\'' +
                ", state=" + state +
                ", time=" + time +
                '}';
    }
    /**
     * Also unannotated, so Gson fills it from a key named type.
     */
    private int type;
    @SerializedName("enumber")
    private String sn;
    @SerializedName("etitle")
    private String title;
    /**
     * estate goes into a String, whereas alarm_status above goes into an int.
     */
    @SerializedName("estate")
    private String state;
    /**
     * etime lands in a long, while alarm_time above is an int; a value above 2,147,483,647 fits
     * only here.
     */
    @SerializedName("etime")
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
