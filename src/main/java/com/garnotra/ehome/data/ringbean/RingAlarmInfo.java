/*
 * Holds one doorbell's alarm list as received, each alarm an AlarmsEntity of ids, times and
 * picture ids, plus two fields the list screen writes for itself. Nothing here parses or
 * validates: the list and every string stay null until set, so callers must check getAlarms before
 * iterating.
 */
package com.garnotra.ehome.data.ringbean;

import java.util.List;

/**
 * Reply "almlist": the motion alarms of one doorbell. isdelete and url are kept by the list
 * screen only (selection mark, cached thumbnail address).
 */
public class RingAlarmInfo {

    private String method;
    private String bid;
    private List<AlarmsEntity> alarms;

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

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this object.
     */
    public List<AlarmsEntity> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmsEntity> alarms) {
        this.alarms = alarms;
    }

    /**
     * One alarm; aid identifies it and bid the doorbell, type is an int passed through unchanged,
     * and fid is a second id list kept as received.
     */
    public static class AlarmsEntity {

        private String aid;
        private String bid;
        private int type;
        /**
         * Capture time and upload time, in ms.
         */
        private long time;
        private long create;
        /**
         * Ids of the pictures' thumbnails.
         */
        private List<String> pvid;
        private List<String> fid;
        /**
         * isdelete starts false and url null on every parsed alarm; the screen sets them
         * afterward, so a freshly parsed reply carries no earlier selection or cached address.
         */
        private boolean isdelete;
        private String url;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getCreate() {
            return create;
        }

        public void setCreate(long create) {
            this.create = create;
        }

        public List<String> getPvid() {
            return pvid;
        }

        public void setPvid(List<String> pvid) {
            this.pvid = pvid;
        }

        public List<String> getFid() {
            return fid;
        }

        public void setFid(List<String> fid) {
            this.fid = fid;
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
