/*
 * Holds one provisioning outcome; everything is fixed at construction except the cancel flag,
 * which EsptouchTask sets on the failure result it builds after an interrupt.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * 一次配网的结果：成功时带回设备的 BSSID（MAC，小写十六进制无分隔符）和设备 IP
 */
public class EsptouchResult implements IEsptouchResult {

    private final boolean mIsSuc;
    private final String mBssid;
    private final InetAddress mInetAddress;
    private boolean mIsCancelled;

    public EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress) {
        mIsSuc = isSuc;
        mBssid = bssid;
        mInetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * Package-private, so only code in this package, such as EsptouchTask, can mark a result
     * cancelled.
     */
    void setIsCancelled(boolean isCancelled) {
        mIsCancelled = isCancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public String toString() {
        return "EsptouchResult{suc=" + mIsSuc + ", bssid=" + mBssid + ", ip=" + mInetAddress
                + ", cancelled=" + mIsCancelled + "}";
    }
}
