/*
 * Mutable holder for alarm values returned as a result: three routing strings (method, to, from)
 * and six integer settings, each read and written through a plain getter and setter with no
 * checks. It carries the same nine fields as RingAlarmSetting, with the same accessor names, so
 * values can be copied field by field between the two.
 */
package com.garnotra.ehome.data.ringbean;

public class RingAlarmResultInfo {

    private String method;
    private String to;
    private String from;
    /**
     * Integer fields default to 0 when nothing set them, so a stored 0 cannot be told apart from a
     * value that was never provided.
     */
    private int sense_time;
    private int capture_num;
    private int sense_sensitivity;
    private int volume;
    private int ringtone;
    private int format;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getSense_time() {
        return sense_time;
    }

    public void setSense_time(int sense_time) {
        this.sense_time = sense_time;
    }

    public int getCapture_num() {
        return capture_num;
    }

    public void setCapture_num(int capture_num) {
        this.capture_num = capture_num;
    }

    public int getSense_sensitivity() {
        return sense_sensitivity;
    }

    public void setSense_sensitivity(int sense_sensitivity) {
        this.sense_sensitivity = sense_sensitivity;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
