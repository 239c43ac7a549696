package com.garnotra.ehome.data.ringbean;

/**
 * Reply to a doorbell setting (light, motion detection, ringtone): result 1 means the doorbell
 * took the new value.
 */
public class RingPerson_doorRingStatus {

    private String method;
    private String from;
    private String to;
    private int result;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
