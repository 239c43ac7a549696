/*
 * Stand-in for the doorbell SDK (com.eques.icvss): a client session with the doorbell service
 * (core.cloud.Cloud, in this process). Requests return at once; every reply comes later, on the
 * session's own thread, through ICVSSListener.onMeaasgeResponse with its "method".
 */
package com.eques.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.eques.icvss.core.cloud.Cloud.json;

public class ICVSSUserInstance {

    private static final int OK = 4000;
    private static final int FAIL = 4005;
    /**
     * Until the first video frame, then between frames (ms).
     */
    private static final long CONNECT = 800;
    private static final long FRAME = 500;

    private final ICVSSListener listener;
    private final Cloud cloud = Cloud.get();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "icvss-session");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Logged-in account, null when logged out.
     */
    private volatile String account;
    private volatile Call lastCall;

    ICVSSUserInstance(ICVSSListener listener) {
        this.listener = listener;
    }

    // ---- session ----

    /**
     * distributeUrl and appKey name the real service; this one is in the process. Replies "login"
     * with code 4000, or 4001 for an empty account.
     */
    public void equesLogin(Context context, String distributeUrl, String userName, String appKey) {
        File dir = context == null ? null : new File(context.getCacheDir(), "icvss");
        run(() -> {
            if (account != null) {
                cloud.offline(account, this);
                account = null;
            }
            if (userName == null || userName.isEmpty()) {
                reply(json("method", "login", "code", 4001));
                return;
            }
            cloud.attach(dir);
            account = userName;
            cloud.online(userName, this);
            reply(json("method", "login", "code", OK));
        });
    }

    public void equesUserLogOut() {
        run(() -> {
            for (String id : calls.keySet()) {
                closeCall(id);
            }
            if (account != null) {
                cloud.offline(account, this);
                account = null;
            }
        });
    }

    /**
     * Ends the session once the requests already made are done.
     */
    void close() {
        equesUserLogOut();
        worker.shutdown();
    }

    /**
     * A message the service sends to this session on its own (e.g. "on_addbdy_req").
     */
    public void deliver(JSONObject message) {
        run(() -> reply(message));
    }

    // ---- doorbells ----

    /**
     * Replies "bdylist": the account's doorbells and, in onlines, their uids.
     */
    public void equesGetDeviceList() {
        request(account -> {
            JSONArray list = new JSONArray();
            JSONArray onlines = new JSONArray();
            for (Doorbell doorbell : cloud.doorbells(account)) {
                list.put(doorbell.entry());
                onlines.put(json("bid", doorbell.bid, "uid", doorbell.uid));
            }
            return json("method", "bdylist", "bdylist", list, "onlines", onlines);
        });
    }

    /**
     * uid: the doorbell's uid from "onlines". Replies "deviceinfo_result" (nothing for a doorbell
     * the account does not own).
     */
    public void equesGetDeviceInfo(String uid) {
        request(account -> {
            Doorbell doorbell = cloud.ownedByUid(account, uid);
            return doorbell == null ? null : doorbell.info(account);
        });
    }

    public void equesGetDevicePirInfo(String bid) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            return doorbell == null ? null : doorbell.pirInfo(account);
        });
    }

    /**
     * Motion alarm settings: seconds before an alarm, sensitivity (1 high, 2 low), alarm ringtone,
     * volume, pictures per alarm, format (0 pictures, 1 video). Replies "alarm_set_result".
     */
    public void equesSetDevicePirInfo(String bid, int senseTime, int senseSensitivity, int ringtone, int volume,
                                      int captureNum, int format) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.setPir(senseTime, senseSensitivity, ringtone, volume, captureNum, format);
            }
            return result("alarm_set_result", doorbell, account);
        });
    }

    public void equesSetDoorbellLight(String bid, int enable) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.setLight(enable);
            }
            return result("db_light_enable_result", doorbell, account);
        });
    }

    public void equesSetDoorbellRingtone(String bid, int ringtone) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.setDoorbellRing(ringtone);
            }
            return result("set_doorbell_ring_result", doorbell, account);
        });
    }

    public void equesSetPirEnable(String bid, int enable) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.setAlarmEnable(enable);
            }
            return result("alarm_enable_result", doorbell, account);
        });
    }

    private static JSONObject result(String method, Doorbell doorbell, String account) {
        return json("method", method, "from", doorbell == null ? "" : doorbell.uid, "to", account,
                "result", doorbell == null ? 0 : 1);
    }

    /**
     * Unbinds the doorbell; replies "rmbdy_result" 4000, or 4005 if the account does not own it.
     */
    public void equesDelDevice(String bid) {
        request(account -> json("method", "rmbdy_result", "bid", bid,
                "code", cloud.unbind(account, bid) ? OK : FAIL));
    }

    // ---- records ----

    /**
     * Replies "almlist": alarms taken from start to end (ms), newest first, at most limit.
     */
    public void equesGetAlarmMessageList(String bid, long start, long end, int limit) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            return json("method", "almlist", "bid", bid,
                    "alarms", doorbell == null ? new JSONArray() : doorbell.alarms(start, end, limit));
        });
    }

    public void equesGetRingRecordList(String bid, long start, long end, int limit) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            return json("method", "ringlist", "bid", bid,
                    "rings", doorbell == null ? new JSONArray() : doorbell.rings(start, end, limit));
        });
    }

    /**
     * flag 0: delete the alarms listed in aids. Replies "delalm".
     */
    public void equesDelAlarmMessage(String bid, String[] aids, int flag) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.deleteAlarms(aids);
            }
            return json("method", "delalm", "code", doorbell == null ? FAIL : OK);
        });
    }

    public void equesDelRingRecord(String bid, String[] fids, int flag) {
        request(account -> {
            Doorbell doorbell = cloud.owned(account, bid);
            if (doorbell != null) {
                doorbell.deleteRings(fids);
            }
            return json("method", "delring", "code", doorbell == null ? FAIL : OK);
        });
    }

    /**
     * Address of an alarm picture's thumbnail (pvid) on the service.
     */
    public URL equesGetThumbUrl(String pvid, String bid) {
        return url(cloud.picture(bid, pvid, true));
    }

    /**
     * Address of a visitor picture (fid) on the service.
     */
    public URL equesGetRingPicture(String fid, String bid) {
        return url(cloud.picture(bid, fid, false));
    }

    private static URL url(File file) {
        try {
            return file.toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    // ---- calls ----

    /**
     * Opens the doorbell's camera and microphone on surface; returns the call id, or null if the
     * account does not own the doorbell. "videoplay_status_playing" follows with the first frame.
     */
    public String equesOpenCall(String bid, Surface surface) {
        return openCall(bid, surface, null);
    }

    /**
     * As above, on the view's surface; thumb would show until the first frame.
     */
    public String equesOpenCall(String bid, SurfaceView view, Drawable thumb) {
        return openCall(bid, null, view.getHolder());
    }

    private String openCall(String bid, Surface surface, SurfaceHolder holder) {
        String current = account;
        Doorbell doorbell = current == null ? null : cloud.owned(current, bid);
        if (doorbell == null) {
            return null;
        }
        Call call = new Call(doorbell, surface, holder);
        try {
            call.frames = worker.scheduleWithFixedDelay(() -> frame(call), CONNECT, FRAME, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            return null;
        }
        calls.put(call.id, call);
        lastCall = call;
        return call.id;
    }

    private void frame(Call call) {
        if (!call.playing) {
            call.playing = true;
            reply(json("method", "videoplay_status_playing", "callid", call.id));
        }
        try {
            Canvas canvas = call.holder != null ? call.holder.lockCanvas() : call.surface.lockCanvas(null);
            if (canvas == null) {
                return;
            }
            if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                canvas.drawBitmap(call.doorbell.frame(canvas.getWidth(), canvas.getHeight(), false), 0, 0, null);
            } else {
                canvas.drawColor(Color.BLACK);
            }
            if (call.holder != null) {
                call.holder.unlockCanvasAndPost(canvas);
            } else {
                call.surface.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // the surface is gone: the call goes on without a picture
        }
    }

    /**
     * Whether the doorbell's sound plays on the phone.
     */
    public void equesAudioPlayEnable(boolean play, String callId) {
        Call call = calls.get(callId);
        if (call != null) {
            call.play = play;
        }
    }

    /**
     * Whether the phone's microphone is sent to the doorbell.
     */
    public void equesAudioRecordEnable(boolean record, String callId) {
        Call call = calls.get(callId);
        if (call != null) {
            call.record = record;
        }
    }

    public void equesCloseCall(String callId) {
        run(() -> closeCall(callId));
    }

    private void closeCall(String callId) {
        Call call = calls.remove(callId);
        if (call != null && call.frames != null) {
            call.frames.cancel(false);
        }
    }

    /**
     * Saves the picture of the open call as a JPEG at path; nothing without an open call.
     */
    public void equesSnapCapture(int type, String path) {
        run(() -> {
            Call call = lastCall;
            if (call != null && calls.containsKey(call.id)) {
                call.doorbell.save(call.doorbell.frame(640, 480, false), new File(path));
            }
        });
    }

    // ---- adding a doorbell ----

    /**
     * The code a new doorbell reads to join the Wi-Fi and ask userId to take it (size x size
     * pixels). The doorbell held in front of it then sends "on_addbdy_req".
     */
    public Bitmap equesCreateQrcode(String wifiName, String wifiPassword, String keyId, String userId, int type,
                                    int size) {
        JSONObject code = json("s", wifiName, "p", wifiPassword, "k", keyId, "u", userId, "t", type);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(code.toString(), BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        cloud.readQrcode(code);
        return bitmap;
    }

    /**
     * The owner's answer to "on_addbdy_req" (1 takes the doorbell). Replies "on_addbdy_result".
     */
    public void equesAckAddResponse(String reqid, int accept) {
        request(account -> cloud.answer(account, reqid, accept));
    }

    // ---- plumbing ----

    private interface Request {
        /**
         * The reply for the logged-in account, or null for none.
         */
        JSONObject answer(String account);
    }

    /**
     * Without a login the service never sees the request.
     */
    private void request(Request request) {
        run(() -> {
            String current = account;
            if (current != null) {
                JSONObject reply = request.answer(current);
                if (reply != null) {
                    reply(reply);
                }
            }
        });
    }

    /**
     * A closed session drops the task.
     */
    private void run(Runnable task) {
        try {
            worker.execute(task);
        } catch (RejectedExecutionException e) {
            // closed
        }
    }

    private void reply(JSONObject message) {
        listener.onMeaasgeResponse(message);
    }

    private static final class Call {
        final String id = UUID.randomUUID().toString();
        final Doorbell doorbell;
        final Surface surface;
        final SurfaceHolder holder;
        volatile boolean playing;
        volatile boolean play = true;
        volatile boolean record;
        ScheduledFuture<?> frames;

        Call(Doorbell doorbell, Surface surface, SurfaceHolder holder) {
            this.doorbell = doorbell;
            this.surface = surface;
            this.holder = holder;
        }
    }
}
