/*
 * Part of the cloud stand-in (see CloudServer): alarms. The alarms the hubs raise (raise()) are kept
 * in memory, pushed to the user's app as "pubAlarmChange" unless the device is set to do-not-disturb,
 * and served as history: all, by device, by day and kind, and counted per day or month.
 * Kinds (class_id, the lists' category): 1 door sensor (status 0/1), 2 smoke (2), 3 intrusion (3, 9),
 * 4 other; category 0 is every kind.
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AlarmRoutes {

    /** One alarm a device raised. */
    public static class Alarm {
        public final int id;
        public final int uid;
        public final String eqmnumber;
        public final String title;
        /** The device kind (pubAlarmChange's type) and what happened (its state = alarm_status). */
        public final int type;
        public final String state;
        public final String content;
        /** Epoch seconds. */
        public final long time;

        Alarm(int id, int uid, String eqmnumber, String title, int type, String state, String content, long time) {
            this.id = id;
            this.uid = uid;
            this.eqmnumber = eqmnumber;
            this.title = title;
            this.type = type;
            this.state = state;
            this.content = content;
            this.time = time;
        }

        public int status() {
            try {
                return Integer.parseInt(state);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public int kind() {
            switch (status()) {
                case 0:
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                case 9:
                    return 3;
                default:
                    return 4;
            }
        }

        LocalDate day() {
            return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
        }

        /** As the app's Alarm and AlarmList.AlarmlistEntity read it. */
        JSONObject toJson() throws JSONException {
            return new JSONObject().put("alarm_id", id).put("class_id", kind()).put("alarm_status", status())
                    .put("alarm_time", time).put("content", content).put("title", title)
                    .put("eqmnumber", eqmnumber).put("type", type);
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger();
    static final List<Alarm> alarms = new CopyOnWriteArrayList<>();

    /** A hub reports an alarm of one of the user's devices now: stored, and pushed to the app. */
    public static Alarm raise(int uid, String eqmsn, int type, String state, String text) {
        return raise(uid, eqmsn, type, state, text, System.currentTimeMillis() / 1000);
    }

    /** As above, at the given time (epoch seconds). */
    public static Alarm raise(int uid, String eqmsn, int type, String state, String text, long time) {
        DeviceRoutes.Device device = device(uid, eqmsn);
        Alarm alarm = new Alarm(nextId.incrementAndGet(), uid, eqmsn, device == null ? eqmsn : device.title, type,
                state, text, time);
        alarms.add(alarm);
        if (device == null || device.isnotice != 1) {
            try {
                SocketHub.publish(uid, "pubAlarmChange", new JSONObject().put("eqmsn", eqmsn).put("state", state)
                        .put("channel", device == null ? 0 : device.channel).put("type", type).put("text", text));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return alarm;
    }

    /** The user's alarms, newest first. */
    public static List<Alarm> of(int uid) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm.uid == uid) {
                list.add(0, alarm);
            }
        }
        return list;
    }

    private static DeviceRoutes.Device device(int uid, String eqmnumber) {
        for (DeviceRoutes.Device device : DeviceRoutes.list(uid)) {
            if (device.eqmnumber != null && device.eqmnumber.equalsIgnoreCase(eqmnumber)) {
                return device;
            }
        }
        return null;
    }

    /** Up to size alarms older than the one with id below (0: from the newest). */
    private static JSONArray page(List<Alarm> list, int below, int size) throws JSONException {
        JSONArray array = new JSONArray();
        for (Alarm alarm : list) {
            if (array.length() >= size) {
                break;
            }
            if (below == 0 || alarm.id < below) {
                array.put(alarm.toJson());
            }
        }
        return array;
    }

    static void register(CloudServer server) {
        server.route("/alarm/all", (p, ex) -> CloudServer.ok(page(of(p.optInt("uid")), p.optInt("aid"),
                p.optInt("ps"))));
        server.route("/alarm/bysn", (p, ex) -> {
            List<Alarm> list = new ArrayList<>();
            for (Alarm alarm : of(p.optInt("uid"))) {
                if (alarm.eqmnumber.equalsIgnoreCase(p.optString("eqmnumber"))) {
                    list.add(alarm);
                }
            }
            return CloudServer.ok(page(list, p.optInt("aid"), p.optInt("ps")));
        });
        server.route("/alarm/close", (p, ex) -> {
            DeviceRoutes.Device device = device(p.optInt("uid"), p.optString("eqmnumber"));
            if (device == null) {
                return CloudServer.fail(40009, null);
            }
            device.isnotice = 1;
            return CloudServer.ok(null);
        });
        server.route("/alarm/bydate", (p, ex) -> {
            LocalDate day;
            try {
                day = LocalDate.parse(p.optString("time"));
            } catch (RuntimeException e) {
                return CloudServer.fail(40020, null);
            }
            int category = p.optInt("category");
            List<Alarm> list = new ArrayList<>();
            for (Alarm alarm : of(p.optInt("uid"))) {
                if (alarm.day().equals(day) && (category == 0 || alarm.kind() == category)) {
                    list.add(alarm);
                }
            }
            return CloudServer.ok(new JSONObject().put("alarmcount", list.size())
                    .put("alarmlist", page(list, p.optInt("pagestart"), p.optInt("pagenum"))));
        });
        server.route("/alarm/stat", (p, ex) -> {
            int category = p.optInt("category");
            int timelimit = p.optInt("timelimit");
            LocalDate today = LocalDate.now();
            LocalDate from = timelimit == 0 ? today.withDayOfYear(1)
                    : timelimit == 1 ? today.withDayOfMonth(1) : today.with(DayOfWeek.MONDAY);
            // counts per day of the month (week, month) or per month (year)
            int[] counts = new int[32];
            for (Alarm alarm : of(p.optInt("uid"))) {
                LocalDate day = alarm.day();
                if (!day.isBefore(from) && !day.isAfter(today) && (category == 0 || alarm.kind() == category)) {
                    counts[timelimit == 0 ? day.getMonthValue() : day.getDayOfMonth()]++;
                }
            }
            JSONArray result = new JSONArray();
            for (int i = 1; i < counts.length; i++) {
                if (counts[i] > 0) {
                    result.put(new JSONObject().put("alarmcount", counts[i])
                            .put("datenums", String.format("%02d", i)).put("datenumss", i));
                }
            }
            return CloudServer.ok(result);
        });
    }
}
