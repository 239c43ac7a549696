package com.garnotra.ehome.data.ringbean;

/**
 * A doorbell call: which doorbell (bid) rings for which doorbell account (userid).
 */
public class RongPhoneInfo {

    private String bid;
    private String userid;
    private String name;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
