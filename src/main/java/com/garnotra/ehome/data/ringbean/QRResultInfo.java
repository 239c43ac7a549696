/*
 * Mutable holder for a QR-related result with three string fields and a nested extra object. Every
 * field starts null and changes only through its setter, with no validation.
 */
package com.garnotra.ehome.data.ringbean;

public class QRResultInfo {

    private String method;
    private String bdyname;
    private String reqid;
    private ExtraEntity extra;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBdyname() {
        return bdyname;
    }

    public void setBdyname(String bdyname) {
        this.bdyname = bdyname;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }

    /**
     * Nested holder for the single oldbdy value. getExtra returns null until setExtra has been
     * called, so callers must check it before reading oldbdy.
     */
    public static class ExtraEntity {

        private String oldbdy;

        public String getOldbdy() {
            return oldbdy;
        }

        public void setOldbdy(String oldbdy) {
            this.oldbdy = oldbdy;
        }
    }
}
