/*
 * Holds a result code and a list of ReturnResultEntity rows, each pairing an alarm count with a
 * date label and an integer date key. The rows are Comparable on that integer key, so sorting the
 * result list with Collections.sort orders them by date key, ascending.
 */
package com.garnotra.ehome.data;

import java.util.List;

public class AlarmNew {

    private int errCode;
    private List<ReturnResultEntity> result;

    @Override
    public String toString() {
        return "AlarmNew{" +
                "errCode=" + errCode +
                ", result=" + result +
                '}';
    }

    /**
     * The accessors are named return_num and return_result while the backing fields are errCode
     * and result, so setter-based code and field-based code see different names for the same
     * values.
     */
    public void setReturn_num(int return_num) {
        this.errCode = return_num;
    }

    public void setReturn_result(List<ReturnResultEntity> return_result) {
        this.result = return_result;
    }

    public int getReturn_num() {
        return errCode;
    }

    public List<ReturnResultEntity> getReturn_result() {
        return result;
    }

    public static class ReturnResultEntity implements Comparable<ReturnResultEntity> {
        private int alarmcount;
        private String datenums;
        private int datenumss;

        @Override
        public String toString() {
            return "ReturnResultEntity{" +
                    "alarmcount=" + alarmcount +
                    ", datenums='" + datenums + '\'' +
                    ", datenumss=" + datenumss +
                    '}';
        }

        public int getDatenumss() {
            return datenumss;
        }

        public void setDatenumss(int datenumss) {
            this.datenumss = datenumss;
        }
        public void setAlarmcount(int alarmcount) {
            this.alarmcount = alarmcount;
        }

        public void setDatenums(String datenums) {
            this.datenums = datenums;
        }

        public int getAlarmcount() {
            return alarmcount;
        }

        public String getDatenums() {
            return datenums;
        }

        @Override
        public int compareTo(ReturnResultEntity another) {
            return datenumss - another.getDatenumss();
        }
    }

}
