/*
 * Stand-in for the home's hub (a box, IR hub or other Wi-Fi device) waiting to be put on the
 * Wi-Fi: it plays the device on 127.0.0.1 for the app's one-key provisioning (com.espressif.iot.esptouch
 * EsptouchTask, ServerSocketS). It listens for the UDP configuration on port 7001 (the app sends
 * it to the address in ehome.esptouch.host), reads the Wi-Fi name, password and phone address out
 * of the packet lengths, reports to the phone on UDP 18266 (its MAC and address), then connects
 * back to the phone's port 8000 and sends "user":MAC,"password":...,"type":... as ServerSocketS
 * reads it. The phone's answer ("OK" / "Fail") is kept in reply.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Hub {

    public static final int CONFIG_PORT = 7001;
    public static final int REPORT_PORT = 18266;
    public static final int CALLBACK_PORT = 8000;

    /** Twelve hex digits, e.g. "18FE34A1B2C3". */
    public final String mac;
    public final String type;
    public volatile String ssid;
    public volatile String password;
    public volatile InetAddress phone;
    /** What the phone answered on the callback, null until then. */
    public volatile String reply;

    private final DatagramSocket socket;
    private final Thread thread;
    private volatile boolean stopped;

    private Hub(String mac, String type) throws Exception {
        this.mac = mac;
        this.type = type;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), CONFIG_PORT));
        socket.setSoTimeout(200);
        thread = new Thread(this::run, "hub-" + mac);
        thread.setDaemon(true);
        thread.start();
    }

    /** A hub in pairing mode. */
    public static Hub start(String mac, String type) throws Exception {
        return new Hub(mac, type);
    }

    public void stop() {
        stopped = true;
        socket.close();
    }

    private void run() {
        try {
            byte[] data = receiveConfig();
            if (data == null) {
                return;
            }
            report(data.length);
            callBack();
        } catch (Exception e) {
            // the phone went away: the hub just stays unconfigured
        } finally {
            socket.close();
        }
    }

    /**
     * Collects index packets (length 300 + i) each followed by a value packet (length 40 + byte)
     * until the whole data (byte 0 = its length) is there and its checksum (byte 3) holds.
     */
    private byte[] receiveConfig() throws Exception {
        Map<Integer, Integer> bytes = new HashMap<>();
        int index = -1;
        byte[] buf = new byte[1024];
        while (!stopped) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            }
            int length = packet.getLength();
            if (length >= 512) {
                index = -1;                              // guide code
            } else if (length >= 300) {
                index = length - 300;
            } else if (length >= 40 && index >= 0) {
                bytes.put(index, length - 40);
                index = -1;
            }
            byte[] data = assemble(bytes);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    private byte[] assemble(Map<Integer, Integer> bytes) {
        Integer total = bytes.get(0);
        if (total == null || total < 8) {
            return null;
        }
        byte[] data = new byte[total];
        int sum = 0;
        for (int i = 0; i < total; i++) {
            Integer b = bytes.get(i);
            if (b == null) {
                return null;
            }
            data[i] = (byte) (int) b;
            sum += i == 3 ? 0 : b;
        }
        if ((byte) sum != data[3]) {
            bytes.clear();
            return null;
        }
        int pwdLength = data[1] & 0xff;
        int ssidLength = data[2] & 0xff;
        try {
            phone = InetAddress.getByAddress(new byte[]{data[4], data[5], data[6], data[7]});
        } catch (Exception e) {
            return null;
        }
        password = new String(data, 8, pwdLength, StandardCharsets.UTF_8);
        ssid = new String(data, 8 + pwdLength, ssidLength, StandardCharsets.UTF_8);
        return data;
    }

    /** Tells the phone it got the data: length received, MAC, own address. */
    private void report(int length) throws Exception {
        byte[] out = new byte[11];
        out[0] = (byte) length;
        for (int i = 0; i < 6; i++) {
            out[1 + i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
        }
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, out, 7, 4);
        for (int i = 0; i < 5; i++) {
            socket.send(new DatagramPacket(out, out.length, phone, REPORT_PORT));
        }
    }

    /** Connects back to the phone (it listens only after the report) and sends who it is. */
    private void callBack() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!stopped && System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(phone, CALLBACK_PORT), 500);
                OutputStream out = s.getOutputStream();
                out.write(("\"user\":\"" + mac + "\",\"password\":\"" + password + "\",\"type\":\"" + type + "\"")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                InputStream in = s.getInputStream();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    answer.write(b);
                }
                reply = answer.toString("UTF-8");
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
    }
}
