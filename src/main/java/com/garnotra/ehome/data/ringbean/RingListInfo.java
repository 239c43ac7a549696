package com.garnotra.ehome.data.ringbean;

import java.util.List;

/**
 * Reply "bdylist" of the doorbell service: the doorbells bound to the account and, in onlines,
 * those connected now together with their device uid.
 */
public class RingListInfo {

    private String method;
    private List<RingDeviceListInfo> bdylist;
    private List<OnlinesEntity> onlines;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<RingDeviceListInfo> getBdylist() {
        return bdylist;
    }

    public void setBdylist(List<RingDeviceListInfo> bdylist) {
        this.bdylist = bdylist;
    }

    public List<OnlinesEntity> getOnlines() {
        return onlines;
    }

    public void setOnlines(List<OnlinesEntity> onlines) {
        this.onlines = onlines;
    }

    /**
     * One online doorbell: bid is its id in the list, uid the address for device requests.
     */
    public static class OnlinesEntity {

        private String bid;
        private String uid;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
