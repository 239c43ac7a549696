/*
 * Holds one hourly environment reading for a device, with each measurement kept as a string and
 * the date split into year, month, day and hour integers. compareTo orders readings by hours
 * alone, so sorting a list puts them in hour order and ignores year, month and day. stringHours is
 * transient, so Gson's default settings skip it and it has to be filled locally after parsing.
 */
package com.garnotra.ehome.data;

/**
 * 环境趋势：一个小时的环境记录（温度、湿度、PM2.5、甲醛），按 hours 排序
 */
public class EnvQSdata implements Comparable<EnvQSdata> {

    private int evn_id;
    private String eqmnumber;
    private String temp;
    private String humi;
    private String pm25;
    private String voc;
    private int years;
    private int months;
    private int days;
    private int hours;
    /**
     * 横坐标文字，本地生成，不来自服务器
     */
    private transient String stringHours;

    public int getEvn_id() {
        return evn_id;
    }

    public void setEvn_id(int evn_id) {
        this.evn_id = evn_id;
    }

    public String getEqmnumber() {
        return eqmnumber;
    }

    public void setEqmnumber(String eqmnumber) {
        this.eqmnumber = eqmnumber;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getVoc() {
        return voc;
    }

    public void setVoc(String voc) {
        this.voc = voc;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    /**
     * Returns null until setStringHours is called, because parsing never fills this field.
     */
    public String getStringHours() {
        return stringHours;
    }

    public void setStringHours(String stringHours) {
        this.stringHours = stringHours;
    }

    /**
     * Compares only the hour field, so readings from different days with the same hour compare as
     * equal; for example, hours 7 against 8 gives -1, 8 against 8 gives 0 and 9 against 8 gives 1.
     */
    @Override
    public int compareTo(EnvQSdata another) {
        return hours < another.hours ? -1 : (hours == another.hours ? 0 : 1);
    }

    @Override
    public String toString() {
        // Leaves out years, months and days, so two readings from different dates with the same
        // hour and values print alike.
        return "EnvQSdata{" +
                "evn_id=" + evn_id +
                ", eqmnumber='" + eqmnumber + '\'' +
                ", temp='" + temp + '\'' +
                ", humi='" + humi + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", voc='" + voc + '\'' +
                ", hours=" + hours +
                ", stringHours='" + stringHours + '\'' +
                '}';
    }
}
