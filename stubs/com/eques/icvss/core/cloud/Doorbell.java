/*
 * Stand-in for the doorbell SDK (com.eques.icvss): one doorbell as its service knows it, with its
 * camera, its settings and the records it uploaded (alarms, visitors, pictures).
 */
package com.eques.icvss.core.cloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class Doorbell {

    public final String bid;
    /**
     * The doorbell's own account on the service; device requests are addressed to it.
     */
    public final String uid;
    public final String name;
    private final File dir;
    private final String nick;
    private final String wifi;

    private int dbLightEnable = 1;
    private int alarmEnable = 0;
    private int doorbellRing = 0;
    private int senseTime = 5;
    private int senseSensitivity = 1;
    private int ringtone = 1;
    private int volume = 5;
    private int captureNum = 3;
    private int format = 0;
    private final int batteryLevel = 100;
    private static final int STORAGE_MB = 4096;

    private final List<Alarm> alarms = new ArrayList<>();
    private final List<Ring> rings = new ArrayList<>();

    Doorbell(String serial, String wifi, File dir) {
        this.bid = id();
        this.uid = id();
        this.name = "doorbell-" + serial;
        this.nick = "叮咚mini";
        this.wifi = wifi;
        this.dir = new File(dir, bid);
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- what happens at the door ----

    /**
     * A visitor presses the button: the doorbell takes a picture and uploads a visitor record.
     */
    public synchronized String press() {
        Ring ring = new Ring();
        ring.time = System.currentTimeMillis();
        ring.fid = takePicture(true);
        rings.add(ring);
        return ring.fid;
    }

    /**
     * Someone stays in front of the door for the alarm time. With motion detection on, the
     * doorbell takes its burst of pictures and uploads an alarm; otherwise nothing happens.
     */
    public synchronized String motion() {
        if (alarmEnable != 1) {
            return null;
        }
        Alarm alarm = new Alarm();
        alarm.aid = id();
        alarm.type = format;
        alarm.time = System.currentTimeMillis();
        for (int i = 0; i < Math.max(1, captureNum); i++) {
            alarm.pictures.add(takePicture(true));
        }
        alarm.create = System.currentTimeMillis();
        alarms.add(alarm);
        return alarm.aid;
    }

    // ---- camera ----

    /**
     * What the camera sees now: the door, the time and, if someone is there, the visitor.
     */
    public Bitmap frame(int width, int height, boolean visitor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF455A64);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF8D6E63);
        canvas.drawRect(width * 0.3f, height * 0.2f, width * 0.7f, height, paint);
        if (visitor) {
            paint.setColor(0xFF263238);
            canvas.drawCircle(width * 0.5f, height * 0.45f, height * 0.1f, paint);
            canvas.drawRect(width * 0.38f, height * 0.57f, width * 0.62f, height, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(10, height / 16f));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        canvas.drawText(getNick() + "  " + time, 10, Math.max(12, height / 12f), paint);
        return bitmap;
    }

    /**
     * Writes a camera picture as JPEG; false if it could not be written.
     */
    public boolean save(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves a picture and its thumbnail on the service; returns the picture's id.
     */
    private String takePicture(boolean visitor) {
        String id = id();
        Bitmap bitmap = frame(640, 480, visitor);
        save(bitmap, picture(id, false));
        save(Bitmap.createScaledBitmap(bitmap, 160, 120, true), picture(id, true));
        return id;
    }

    File picture(String id, boolean thumb) {
        return new File(dir, id + (thumb ? "_s" : "") + ".jpg");
    }

    private int usedMb() {
        long used = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                used += file.length();
            }
        }
        return (int) (used / (1024 * 1024));
    }

    void forget() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    // ---- what the service answers about it ----

    public synchronized String getNick() {
        return nick;
    }

    public synchronized JSONObject entry() {
        return Cloud.json("bid", bid, "name", name, "nick", nick, "role", 1, "status", 1);
    }

    public synchronized JSONObject info(String to) {
        return Cloud.json("method", "deviceinfo_result", "from", uid, "to", to,
                "doorbell_ring_name", "自定义铃声", "battery_level", batteryLevel, "battery_status", 0,
                "wifi_config", wifi, "wifi_level", 4, "alarm_enable", alarmEnable,
                "db_light_enable", dbLightEnable, "doorbell_ring", doorbellRing,
                "hw_version", "1.0", "sw_version", "1.0.3",
                "storage_total_size", STORAGE_MB, "storage_free_size", STORAGE_MB - usedMb());
    }

    public synchronized JSONObject pirInfo(String to) {
        return Cloud.json("method", "alarm_get_result", "from", uid, "to", to, "sense_time", senseTime,
                "capture_num", captureNum, "sense_sensitivity", senseSensitivity, "volume", volume,
                "ringtone", ringtone, "format", format);
    }

    public synchronized void setPir(int senseTime, int senseSensitivity, int ringtone, int volume, int captureNum, int format) {
        this.senseTime = senseTime;
        this.senseSensitivity = senseSensitivity;
        this.ringtone = ringtone;
        this.volume = volume;
        this.captureNum = captureNum;
        this.format = format;
    }

    public synchronized void setLight(int enable) {
        dbLightEnable = enable;
    }

    public synchronized void setAlarmEnable(int enable) {
        alarmEnable = enable;
    }

    public synchronized void setDoorbellRing(int ring) {
        doorbellRing = ring;
    }

    /**
     * Alarms from start to end (ms), newest first, at most limit.
     */
    public synchronized JSONArray alarms(long start, long end, int limit) {
        JSONArray array = new JSONArray();
        for (int i = alarms.size() - 1; i >= 0 && array.length() < limit; i--) {
            Alarm alarm = alarms.get(i);
            if (alarm.time >= start && alarm.time <= end) {
                array.put(Cloud.json("aid", alarm.aid, "bid", bid, "type", alarm.type, "time", alarm.time,
                        "create", alarm.create, "pvid", new JSONArray(alarm.pictures),
                        "fid", new JSONArray(alarm.pictures)));
            }
        }
        return array;
    }

    public synchronized JSONArray rings(long start, long end, int limit) {
        JSONArray array = new JSONArray();
        for (int i = rings.size() - 1; i >= 0 && array.length() < limit; i--) {
            Ring ring = rings.get(i);
            if (ring.time >= start && ring.time <= end) {
                array.put(Cloud.json("fid", ring.fid, "bid", bid, "ringtime", ring.time));
            }
        }
        return array;
    }

    public synchronized void deleteAlarms(String[] aids) {
        List<String> ids = Arrays.asList(aids);
        for (Iterator<Alarm> it = alarms.iterator(); it.hasNext(); ) {
            Alarm alarm = it.next();
            if (ids.contains(alarm.aid)) {
                for (String picture : alarm.pictures) {
                    deletePicture(picture);
                }
                it.remove();
            }
        }
    }

    public synchronized void deleteRings(String[] fids) {
        List<String> ids = Arrays.asList(fids);
        for (Iterator<Ring> it = rings.iterator(); it.hasNext(); ) {
            Ring ring = it.next();
            if (ids.contains(ring.fid)) {
                deletePicture(ring.fid);
                it.remove();
            }
        }
    }

    private void deletePicture(String id) {
        picture(id, false).delete();
        picture(id, true).delete();
    }

    private static final class Alarm {
        String aid;
        int type;
        long time;
        long create;
        final List<String> pictures = new ArrayList<>();
    }

    private static final class Ring {
        String fid;
        long time;
    }
}
