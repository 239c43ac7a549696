/*
 * Declares callbacks that report start, finish, failure, scan and config events, each carrying
 * strings.
 */
package com.espressif.iot.esptouch;

public interface CallBackResultS {
     void onStart(String address);

     void onFinish(String code,String ssid,String address,String mac);

     void onFail(String message);

     void onScan(String msg);

     void onConfig(String code);
}
