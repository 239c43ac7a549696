/*
 * Runs one provisioning attempt and blocks the calling thread. executeForResults opens a listen
 * socket and a broadcast send socket and starts a listener thread. It then alternates guide and
 * data bursts until enough devices report, the total time runs out, or interrupt is called. The
 * sending and listening threads share mResults under its own lock and both stop on mIsInterrupt;
 * closing the sockets also unblocks the listener's receive. An instance can execute only once.
 */
package com.espressif.iot.esptouch;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 一键配网：按 {@link EsptouchGenerator} 的编码把 Wi-Fi 名称和密码用 UDP 包长发给设备
 * （端口 7001），同时在 18266 端口等设备回报。设备回报的包：第 0 字节为收到的数据总长，
 * 第 1~6 字节为设备 MAC，第 7~10 字节为设备 IPv4。
 * 发往的地址取系统属性 ehome.esptouch.host，默认为广播地址 255.255.255.255。
 */
public class EsptouchTask implements IEsptouchTask {

    public static final String HOST_PROPERTY = "ehome.esptouch.host";
    static final int TARGET_PORT = 7001;
    static final int LISTEN_PORT = 18266;
    /** 引导码、数据各发多久（毫秒），交替进行直到总超时 */
    static final long GUIDE_MILLIS = 2000;
    static final long DATA_MILLIS = 4000;
    static final long TOTAL_MILLIS = 58000;
    /** 两包之间的间隔（毫秒） */
    static final long INTERVAL_MILLIS = 8;

    private final String mApSsid;
    private final String mApPassword;
    private final InetAddress mLocalAddress;
    private final List<IEsptouchResult> mResults = new ArrayList<>();
    /**
     * Set by interrupt and at the end of executeForResults; volatile because the calling, sending
     * and listening threads all read it.
     */
    private volatile boolean mIsInterrupt;
    /**
     * Set only by interrupt, so it tells a user cancel apart from a timeout.
     */
    private volatile boolean mIsCancelled;
    private boolean mIsExecuted;
    private DatagramSocket mSendSocket;
    private DatagramSocket mListenSocket;

    /**
     * @param localAddress 手机在该 Wi-Fi 下的地址，设备连上后据此回连
     */
    public EsptouchTask(String apSsid, String apPassword, InetAddress localAddress) {
        // Nulls become empty strings so the generator can always call getBytes.
        mApSsid = apSsid == null ? "" : apSsid;
        mApPassword = apPassword == null ? "" : apPassword;
        mLocalAddress = localAddress;
    }

    @Override
    public void interrupt() {
        mIsCancelled = true;
        mIsInterrupt = true;
        // Closing the sockets makes a blocked send or receive fail at once instead of waiting for
        // the next timeout.
        closeSockets();
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        // executeForResults never returns an empty list, so index 0 always exists.
        return executeForResults(1).get(0);
    }

    /**
     * 阻塞直到收到 expectTaskResultCount 个设备回报、超时或被中断；一个都没有时返回一个失败结果。
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        // Checking and setting the flag under one lock keeps two concurrent calls from both
        // starting.
        synchronized (this) {
            if (mIsExecuted) {
                throw new IllegalStateException("配网任务只能执行一次");
            }
            mIsExecuted = true;
        }
        final EsptouchGenerator generator = new EsptouchGenerator(mApSsid, mApPassword, mLocalAddress);
        // The generator makes two packets per data byte, so halving gives the data length that the
        // device echoes in byte 0 of its reply.
        final int dataLength = generator.getDCBytes2().length / 2;
        Thread listener = null;
        try {
            // Created unbound so address reuse can be turned on before binding to 18266. The 500
            // ms timeout lets the listener re-check isDone regularly.
            mListenSocket = new DatagramSocket(null);
            mListenSocket.setReuseAddress(true);
            mListenSocket.bind(new InetSocketAddress(LISTEN_PORT));
            mListenSocket.setSoTimeout(500);
            mSendSocket = new DatagramSocket();
            mSendSocket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(System.getProperty(HOST_PROPERTY, "255.255.255.255"));

            listener = new Thread(() -> listen(expectTaskResultCount, dataLength), "EsptouchListener");
            listener.start();

            long start = System.currentTimeMillis();
            // Each round is 2 s of guide then 4 s of data; the 58 s limit is checked only at the
            // start of each round.
            while (!isDone(expectTaskResultCount) && System.currentTimeMillis() - start < TOTAL_MILLIS) {
                sendFor(generator.getGCBytes2(), target, GUIDE_MILLIS, expectTaskResultCount);
                sendFor(generator.getDCBytes2(), target, DATA_MILLIS, expectTaskResultCount);
            }
        } catch (IOException e) {
            // 端口被占用等，视为失败
        } finally {
            // Setting the flag first makes the listener's loop exit, closing the sockets ends its
            // blocking receive, and join then waits at most 1 s.
            mIsInterrupt = true;
            closeSockets();
            if (listener != null) {
                try {
                    listener.join(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt status that join cleared, for the caller.
                    Thread.currentThread().interrupt();
                }
            }
        }
        synchronized (mResults) {
            // When no device reported, the caller gets one failed result whose cancel flag shows
            // whether interrupt caused it.
            if (mResults.isEmpty()) {
                EsptouchResult failed = new EsptouchResult(false, null, null);
                failed.setIsCancelled(mIsCancelled);
                List<IEsptouchResult> list = new ArrayList<>();
                list.add(failed);
                return list;
            }
            // Returns a copy taken under the lock rather than the shared list.
            return new ArrayList<>(mResults);
        }
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    private boolean isDone(int expectTaskResultCount) {
        synchronized (mResults) {
            // True once the task is interrupted or once the expected number of distinct devices
            // has reported.
            return mIsInterrupt || mResults.size() >= expectTaskResultCount;
        }
    }

    /**
     * 在 millis 毫秒内反复按序发送这组包
     */
    private void sendFor(byte[][] packets, InetAddress target, long millis, int expectTaskResultCount) {
        long start = System.currentTimeMillis();
        while (!isDone(expectTaskResultCount) && System.currentTimeMillis() - start < millis) {
            for (byte[] packet : packets) {
                // Checked before every packet, so an interrupt or a full set of results stops the
                // burst within one packet interval.
                if (isDone(expectTaskResultCount)) {
                    return;
                }
                try {
                    mSendSocket.send(new DatagramPacket(packet, packet.length, target, TARGET_PORT));
                } catch (IOException e) {
                    // 网络暂不可达时继续尝试，直到超时
                }
                try {
                    Thread.sleep(INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupted sleep is treated like a cancel from the caller.
                    interrupt();
                    return;
                }
            }
        }
    }

    private void listen(int expectTaskResultCount, int dataLength) {
        // The buffer is reused for every receive, and only its first 11 bytes are read.
        byte[] buf = new byte[64];
        while (!isDone(expectTaskResultCount)) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                mListenSocket.receive(packet);
            } catch (IOException e) {
                // A closed socket means the task is ending; other errors, including the 500 ms
                // timeout, just retry.
                if (mListenSocket.isClosed()) {
                    return;
                }
                continue;
            }
            // Replies shorter than 11 bytes, or reporting a different data length, are ignored.
            if (packet.getLength() < 11 || (buf[0] & 0xff) != (dataLength & 0xff)) {
                continue;
            }
            StringBuilder bssid = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                // The six MAC bytes become 12 lowercase hex digits; for example, byte 0x0A becomes
                // "0a".
                bssid.append(String.format("%02x", buf[i] & 0xff));
            }
            InetAddress deviceAddress;
            try {
                deviceAddress = InetAddress.getByAddress(new byte[]{buf[7], buf[8], buf[9], buf[10]});
            } catch (IOException e) {
                continue;
            }
            // A device may report more than once; a BSSID already in the list is not added again,
            // so the count reflects distinct devices.
            synchronized (mResults) {
                boolean known = false;
                for (IEsptouchResult r : mResults) {
                    known |= r.getBssid().equals(bssid.toString());
                }
                if (!known) {
                    mResults.add(new EsptouchResult(true, bssid.toString(), deviceAddress));
                }
            }
        }
    }

    private void closeSockets() {
        if (mSendSocket != null) {
            // Both interrupt and the finally block call this; closing a DatagramSocket that is
            // already closed has no effect.
            mSendSocket.close();
        }
        if (mListenSocket != null) {
            mListenSocket.close();
        }
    }
}
