/*
 * Part of the cloud stand-in (see CloudServer): environment readings. The readings a user's boxes
 * report (report()) are kept in memory and pushed to the app as "pubEvnChange"; the app asks for the
 * latest of its first box (/env/info, with the security state), of each box (/env/list) and for a
 * box's readings of today, the last of each hour (/env/log). Boxes are DeviceRoutes' boxes.
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EnvRoutes {

    /** One reading of a box: temperature, humidity, PM2.5, VOC, methane. */
    public static class Reading {
        public final int id;
        public final String boxnumber;
        public final long millis;
        public final String temp, humi, pm, voc, ch4;

        Reading(int id, String boxnumber, long millis, String temp, String humi, String pm, String voc, String ch4) {
            this.id = id;
            this.boxnumber = boxnumber;
            this.millis = millis;
            this.temp = temp;
            this.humi = humi;
            this.pm = pm;
            this.voc = voc;
            this.ch4 = ch4;
        }

        LocalDateTime at() {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        }

        /** As the app's Env and Env1 read it. */
        JSONObject toEnv() throws JSONException {
            return new JSONObject().put("boxnumber", boxnumber).put("boxsn", boxnumber).put("temp", temp)
                    .put("humi", humi).put("pm", pm).put("voc", voc).put("ch4", ch4);
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger();
    static final List<Reading> readings = new CopyOnWriteArrayList<>();
    /** Security state per user: 1 armed, 0 off. */
    static final Map<Integer, Integer> safe = new ConcurrentHashMap<>();

    /** A user's box reports a reading now: stored, and pushed to the app. */
    public static Reading report(int uid, String boxnumber, String temp, String humi, String pm, String voc,
                                 String ch4) {
        Reading reading = record(uid, boxnumber, System.currentTimeMillis(), temp, humi, pm, voc, ch4);
        try {
            SocketHub.publish(uid, "pubEvnChange", reading.toEnv());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reading;
    }

    /** A reading the box reported at the given time (epoch ms), stored only. */
    public static Reading record(int uid, String boxnumber, long millis, String temp, String humi, String pm,
                                 String voc, String ch4) {
        if (DeviceRoutes.box(uid, boxnumber) == null) {
            throw new IllegalArgumentException("no box " + boxnumber + " of user " + uid);
        }
        Reading reading = new Reading(nextId.incrementAndGet(), boxnumber, millis, temp, humi, pm, voc, ch4);
        readings.add(reading);
        return reading;
    }

    public static void setSafe(int uid, int state) {
        safe.put(uid, state);
    }

    public static int safe(int uid) {
        return safe.getOrDefault(uid, 0);
    }

    /** The latest reading of a box, or null. */
    public static Reading latest(String boxnumber) {
        Reading latest = null;
        for (Reading reading : readings) {
            if (reading.boxnumber.equals(boxnumber) && (latest == null || reading.millis >= latest.millis)) {
                latest = reading;
            }
        }
        return latest;
    }

    static void register(CloudServer server) {
        server.route("/env/info", (p, ex) -> {
            int uid = p.optInt("uid");
            List<DeviceRoutes.Device> boxes = DeviceRoutes.boxes(uid);
            if (boxes.isEmpty()) {
                return CloudServer.fail(40009, null);
            }
            String boxnumber = boxes.get(0).eqmnumber;
            Reading reading = latest(boxnumber);
            JSONObject env = reading != null ? reading.toEnv()
                    : new JSONObject().put("boxnumber", boxnumber).put("boxsn", boxnumber);
            return CloudServer.ok(env.put("safe", safe(uid)).put("noticeMsg", ""));
        });
        server.route("/env/list", (p, ex) -> {
            JSONArray array = new JSONArray();
            for (DeviceRoutes.Device box : DeviceRoutes.boxes(p.optInt("uid"))) {
                Reading reading = latest(box.eqmnumber);
                if (reading != null) {
                    array.put(reading.toEnv().put("id", box.id).put("atitle", box.title));
                }
            }
            return CloudServer.ok(array);
        });
        server.route("/env/log", (p, ex) -> {
            String boxnumber = p.optString("boxnumber");
            if (DeviceRoutes.box(p.optInt("uid"), boxnumber) == null) {
                return CloudServer.fail(40009, null);
            }
            LocalDate today = LocalDate.now();
            Map<Integer, Reading> hours = new TreeMap<>();
            for (Reading reading : readings) {
                Reading last = hours.get(reading.at().getHour());
                if (reading.boxnumber.equals(boxnumber) && reading.at().toLocalDate().equals(today)
                        && (last == null || reading.millis >= last.millis)) {
                    hours.put(reading.at().getHour(), reading);
                }
            }
            JSONArray array = new JSONArray();
            for (Reading r : hours.values()) {
                LocalDateTime at = r.at();
                array.put(new JSONObject().put("evn_id", r.id).put("eqmnumber", r.boxnumber).put("temp", r.temp)
                        .put("humi", r.humi).put("pm25", r.pm).put("voc", r.voc).put("years", at.getYear())
                        .put("months", at.getMonthValue()).put("days", at.getDayOfMonth()).put("hours", at.getHour()));
            }
            return CloudServer.ok(array);
        });
    }
}
