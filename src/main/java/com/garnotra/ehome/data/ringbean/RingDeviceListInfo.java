/*
 * Describes one doorbell of the bdylist reply and, as a DBFlow BaseModel, can be saved locally as
 * a row. Its bid is also the key RingListInfo.OnlinesEntity uses, so matching bids finds the uid
 * of an online doorbell.
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 门铃SDK设备列表（bdylist）中的一台门铃。表结构见 RingDeviceListInfo_Adapter。
 */
public class RingDeviceListInfo extends BaseModel {

    private int id;
    private String name;
    private int role;
    private String bid;
    private String nick;
    /**
     * Kept as the int the reply gives; this class gives its values no meaning.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
