/*
 * Builds a provisioning run's packet-length sequences once, in the constructor. It lays out the
 * header, IPv4, password and name bytes described below, fills in the checksum, then turns each
 * data byte into two DataCode lengths. The returned arrays are zero-filled buffers whose only
 * meaning is their size, and EsptouchTask sends them as they are.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;
import java.nio.charset.Charset;

/**
 * 把 Wi-Fi 名称、密码和手机 IP 编成 UDP 包的长度序列（设备在监听模式下只看得到包长）。
 * <p>
 * 引导码：长度 515、514、513、512 的四个包，反复发送，供设备锁定信道。
 * <p>
 * 数据：第 0 字节为数据总长，第 1 字节为密码长度，第 2 字节为 Wi-Fi 名称长度，第 3 字节为
 * 其余各字节之和的低 8 位（校验），第 4~7 字节为手机 IPv4，之后依次是密码和 Wi-Fi 名称（UTF-8）。
 * 每个字节编成两个包，见 {@link DataCode}。
 */
public class EsptouchGenerator implements IEsptouchGenerator {

    static final int[] GUIDE_LENGTHS = {515, 514, 513, 512};

    private final byte[][] mGcBytes2;
    private final byte[][] mDcBytes2;

    public EsptouchGenerator(String apSsid, String apPassword, InetAddress ipAddress) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] ssid = apSsid.getBytes(utf8);
        byte[] pwd = apPassword.getBytes(utf8);
        byte[] ip = ipAddress.getAddress();
        // Example: name "ab", password "1234" and an IPv4 address give 4 + 4 + 4 + 2 = 14 bytes,
        // so data[0] = 14, data[1] = 4 and data[2] = 2.
        byte[] data = new byte[4 + ip.length + pwd.length + ssid.length];
        data[0] = (byte) data.length;
        data[1] = (byte) pwd.length;
        data[2] = (byte) ssid.length;
        System.arraycopy(ip, 0, data, 4, ip.length);
        System.arraycopy(pwd, 0, data, 4 + ip.length, pwd.length);
        System.arraycopy(ssid, 0, data, 4 + ip.length + pwd.length, ssid.length);
        int sum = 0;
        // Index 3 is skipped so the checksum does not include itself; the byte cast below keeps
        // only the low 8 bits of the sum.
        for (int i = 0; i < data.length; i++) {
            if (i != 3) {
                sum += data[i] & 0xff;
            }
        }
        data[3] = (byte) sum;

        mGcBytes2 = new byte[GUIDE_LENGTHS.length][];
        for (int i = 0; i < GUIDE_LENGTHS.length; i++) {
            mGcBytes2[i] = new byte[GUIDE_LENGTHS[i]];
        }
        // Two buffers per data byte, so 14 data bytes give 28 packets.
        mDcBytes2 = new byte[data.length * 2][];
        for (int i = 0; i < data.length; i++) {
            char[] u8s = new DataCode(data[i], i).getU8s();
            mDcBytes2[i * 2] = new byte[u8s[0]];
            mDcBytes2[i * 2 + 1] = new byte[u8s[1]];
        }
    }

    @Override
    public byte[][] getGCBytes2() {
        return mGcBytes2;
    }

    @Override
    public byte[][] getDCBytes2() {
        return mDcBytes2;
    }

    /**
     * 一个数据字节：先发长度 300+序号 的序号包，再发长度 40+字节值 的数据包。
     */
    public static class DataCode implements ICodeData {
        static final int SEQUENCE_BASE = 300;
        static final int DATA_BASE = 40;

        private final byte mValue;
        private final int mIndex;

        public DataCode(byte value, int index) {
            mValue = value;
            mIndex = index;
        }

        /** 序号与字节值 */
        @Override
        public byte[] getBytes() {
            return new byte[]{(byte) mIndex, mValue};
        }

        /** 两个包的长度 */
        @Override
        public char[] getU8s() {
            // Example: byte 14 at index 0 gives lengths 300 and 54. Masking with 0xff keeps byte
            // values 128..255 positive, so data lengths span 40..295.
            return new char[]{(char) (SEQUENCE_BASE + mIndex), (char) (DATA_BASE + (mValue & 0xff))};
        }
    }
}
