/*
 * Holds an alarm list result: a count plus a list of AlarmlistEntity records, each carrying
 * numeric ids, a status, a time value and text fields. Both levels are plain mutable holders
 * filled through setters. The outer toString embeds the list, whose entries print through their
 * own toString. Field names use underscores and lowercase forms, so any mapping by field name
 * reads keys of exactly those spellings.
 */
package com.garnotra.ehome.data;

import java.util.List;

public class AlarmList {

    /**
     * alarmcount is stored apart from alarmlist, and nothing here keeps it equal to the list's
     * size, so a count of 3 can sit beside a list of 2 entries or a null list.
     */
    private int alarmcount;

    private List<AlarmlistEntity> alarmlist;

    @Override
    public String toString() {
        return "AlarmList{" +
                "alarmcount=" + alarmcount +
                ", alarmlist=" + alarmlist +
                '}';
    }

    public void setAlarmcount(int alarmcount) {
        this.alarmcount = alarmcount;
    }

    public void setAlarmlist(List<AlarmlistEntity> alarmlist) {
        this.alarmlist = alarmlist;
    }

    public int getAlarmcount() {
        return alarmcount;
    }

    public List<AlarmlistEntity> getAlarmlist() {
        return alarmlist;
    }

    /**
     * Static nested, so entries can be created on their own without an enclosing AlarmList
     * instance.
     */
    public static class AlarmlistEntity {
        private int alarm_id;
        private int class_id;
        private int alarm_status;
        /**
         * alarm_time is an int, so any time value stored here must fit in 32 bits, and toString
         * prints it as the raw number.
         */
        private int alarm_time;
        private String content;
        private String title;
        private String eqmnumber;

        @Override
        public String toString() {
            return "AlarmlistEntity{" +
                    "alarm_id=" + alarm_id +
                    ", class_id=" + class_id +
                    ", alarm_status=" + alarm_status +
                    ", alarm_time=" + alarm_time +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", eqmnumber='" + eqmnumber + '\'' +
                    '}';
        }

        public void setAlarm_id(int alarm_id) {
            this.alarm_id = alarm_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setAlarm_status(int alarm_status) {
            this.alarm_status = alarm_status;
        }

        public void setAlarm_time(int alarm_time) {
            this.alarm_time = alarm_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEqmnumber(String eqmnumber) {
            this.eqmnumber = eqmnumber;
        }

        public int getAlarm_id() {
            return alarm_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getAlarm_status() {
            return alarm_status;
        }

        public int getAlarm_time() {
            return alarm_time;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getEqmnumber() {
            return eqmnumber;
        }
    }
}
