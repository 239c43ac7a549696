/*
 * Carries the parsed result of a QR-code binding: method names the reply, code gives its outcome,
 * bdyname the doorbell's name, and the nested AddedBdyEntity the bound doorbell. Every field
 * starts null or 0 until set.
 */
package com.garnotra.ehome.data.ringbean;

/**
 * Reply "on_addbdy_result": code 4000 when the doorbell that scanned the QR code is bound;
 * added_bdy holds its bid.
 */
public class QROKInfo {

    private String method;
    private int code;
    private String bdyname;
    private AddedBdyEntity added_bdy;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBdyname() {
        return bdyname;
    }

    public void setBdyname(String bdyname) {
        this.bdyname = bdyname;
    }

    /**
     * Returns null unless the reply held an added_bdy object, so check it before calling getBid.
     */
    public AddedBdyEntity getAdded_bdy() {
        return added_bdy;
    }

    public void setAdded_bdy(AddedBdyEntity added_bdy) {
        this.added_bdy = added_bdy;
    }

    public static class AddedBdyEntity {

        private String bid;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }
    }
}
