/*
 * Holds one doorbell's visitor list as received: method and bid name the reply and the doorbell,
 * and rings holds one RingsEntity per bell press. The list and the strings stay null until set, so
 * callers check getRings before iterating.
 */
package com.garnotra.ehome.data.ringbean;

import java.util.List;

/**
 * Reply "ringlist": the visitor records (bell presses) of one doorbell, each with the picture the
 * doorbell took. isdelete and url are kept by the list screen only.
 */
public class RingPersonInfo {

    private String method;
    private String bid;
    private List<RingsEntity> rings;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public List<RingsEntity> getRings() {
        return rings;
    }

    public void setRings(List<RingsEntity> rings) {
        this.rings = rings;
    }

    /**
     * One bell press, with fid and bid as string ids and ringtime as a long timestamp, all as
     * received.
     */
    public static class RingsEntity {

        private String fid;
        private String bid;
        private long ringtime;
        /**
         * isdelete (false) and url (null) start empty on each parsed entry, so reloading the list
         * drops earlier selections and cached addresses.
         */
        private boolean isdelete;
        private String url;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public long getRingtime() {
            return ringtime;
        }

        public void setRingtime(long ringtime) {
            this.ringtime = ringtime;
        }

        public boolean isdelete() {
            return isdelete;
        }

        public void setIsdelete(boolean isdelete) {
            this.isdelete = isdelete;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
