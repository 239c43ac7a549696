/*
 * Declares a result that reports success, cancellation, a BSSID string and an InetAddress.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    public boolean isSuc();

    public String getBssid();

    public boolean isCancelled();

    public InetAddress getInetAddress();
}
