/*
 * Waits on a background thread for one TCP connection on port 8000, reads one chunk of data, wraps
 * it in braces and parses it as JSON. It then compares the "user" field with the expected MAC. On
 * a match it sends message 5 with the JSON object to the handler and replies "OK". On a mismatch
 * it sends 4 and replies "Fail", and any exception also sends 4. The thread and streams are
 * static, so stopSocketThread can close the listening socket from another thread. Both starting
 * the thread and polling for data check EqmentAsyncTask.shouldStop.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnotra.ehome.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

public class ServerSocketS {
    private Socket socket;
    /**
     * Static so stopSocketThread can reach it; each serviceSingle call replaces it with the newest
     * thread.
     */
    private static SoketThread soketThread;
    static InputStream in;
    private static OutputStream os;
    private Handler mhandler;
    private boolean issend;
    private String mMac;

    /**
     * 等待设备回连并校验 MAC，结果通过 handler 发送（5 成功，4 失败）
     */
    public void serviceSingle(Handler handler,String Mac) {
        this.mhandler = handler;
        this.mMac=Mac;
        // When shouldStop is already set, no thread starts and the handler receives no message at
        // all.
        if (!EqmentAsyncTask.shouldStop) {
            soketThread = new SoketThread();
            soketThread.start();
        }
    }


    /**
     * Acts only if the latest thread has created its ServerSocket; closing it makes a pending
     * accept throw, so the thread's catch sends message 4. The static streams are closed only in
     * that same case.
     */
    public static void stopSocketThread() {
        if (soketThread != null) {
            if (soketThread.ss != null) {
                try {
                    soketThread.ss.close();
                    if (os != null)
                        os.close();
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class SoketThread extends Thread {
        public volatile ServerSocket ss;

        @Override
        public void run() {
            try {
                ss = new ServerSocket();
                // Set before bind so port 8000 can be bound again soon after a previous run closed
                // it.
                ss.setReuseAddress(true);
                // The 10 second timeout makes accept throw SocketTimeoutException when no device
                // connects, which ends in the catch and message 4.
                ss.bind(new InetSocketAddress(8000));
                // 设置连接超时
                ss.setSoTimeout(10 * 1000);
                // 等待客户端的连接
                socket = ss.accept();
                in = socket.getInputStream();// 服务器读取客户端数据
                // readStream blocks this thread until data arrives or shouldStop is set.
                byte[] bb=readStream(in);
                // The peer sends JSON members without outer braces, so
                // "user":"a","password":"b","type":"c" becomes a complete object here; bytes are
                // decoded with the platform default charset.
                String instr="{"+new String(bb)+"}";
                Log.i("testq", "instr:-"+instr);
                JSONObject jsonObject=new JSONObject(instr);
                // getString throws if any of the three keys is missing, so a partial payload also
                // ends in message 4; only user is compared below.
                String user=jsonObject.getString("user");
                String password=jsonObject.getString("password");
                String type=jsonObject.getString("type");
                Log.i("testq","新连接："+user+"*"+type);
                os = socket.getOutputStream();// 服务器写数据,向客户端发送数据流
                // The comparison ignores case, so "aabb" matches "AABB"; an empty user never
                // matches.
                if(!TextUtils.isEmpty(user)&&user.equalsIgnoreCase(mMac)){
                        if (mhandler != null) {
                            Log.i("testq", "新连接成功");
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = jsonObject;
                            mhandler.sendMessage(msg);
                            issend = true;
                        }
                        // The reply is written even when no handler was given.
                        os.write("OK".getBytes("utf-8"));
                    }else {
                        Log.i("testq","新连接失败");
                        if (mhandler != null){
                            mhandler.sendEmptyMessage(4);
                            issend=true;
                        }
                        os.write("Fail".getBytes("utf-8"));
                }
            } catch (Exception e) {
                Log.i("testq","新连接异常抛出");
                if (mhandler != null)
                    mhandler.sendEmptyMessage(4);
                e.printStackTrace();
            } finally {
                // Everything is closed in the finally block, including ss, so port 8000 is
                // released after every run whatever the outcome.
                try {
                    if (os != null)
                        os.close();
                    if (in != null)
                        in.close();
                    Log.i("testq", "关闭新连接");
                    if (socket != null){
                        socket.close();
                    }
                    if (ss != null)
                        ss.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("testq","关闭流客户端等失败");
                }
            }
        }
    }

    /**
     * Spins on available() without sleeping until it is nonzero or shouldStop is set. If
     * shouldStop breaks the loop at zero, an empty array is returned, "{}" is parsed and getString
     * then throws. Only the bytes available at the first nonzero poll are read, in a single read
     * call.
     */
    public byte[] readStream(InputStream inStream) throws IOException {
        int count=0;
        while (count == 0) {
            count = inStream.available();
            if(EqmentAsyncTask.shouldStop)
                break;
        }
        byte[] b = new byte[count];
        inStream.read(b);
        return b;
    }
}
