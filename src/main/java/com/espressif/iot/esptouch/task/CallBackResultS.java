/*
 * Receives progress strings for start, scan, config and failure; onFinish carries ssid, password
 * and two type strings.
 */
package com.espressif.iot.esptouch.task;

public interface CallBackResultS {
    void onStart(String result);

    void onScan(String result);

    void onConfig(String result);

    void onFinish(String ssid, String pwd, String type, String finishType);

    void onFail(String result);
}
