/*
 * Part of the cloud stand-in (see CloudServer): modes (scenes). A mode is a user's named, ordered
 * list of device actions (device id, target status, order); Ind is its place in the user's list
 * (1, 2, ...). Running it (socket event pubMode) sets each of its devices, in order, as a hub would,
 * and relays each hub's answer to the user as pubStateChange.
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ModeRoutes {

    /** One device action of a mode. */
    public static class Action {
        public final int eqmentId;
        public final String status;
        public final int delay;

        public Action(int eqmentId, String status, int delay) {
            this.eqmentId = eqmentId;
            this.status = status;
            this.delay = delay;
        }
    }

    /** One mode of a user. */
    public static class Mode {
        public final int id;
        public final int uid;
        public final String title;
        public final String image;
        public volatile int ind;
        /** In the order they run (by delay). */
        public final List<Action> actions = new ArrayList<>();

        Mode(int id, int uid, String title, String image) {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.image = image;
        }

        JSONObject toMode() throws JSONException {
            return new JSONObject().put("mode_id", id).put("id", id).put("title", title).put("image", image)
                    .put("stype", 0).put("Ind", ind);
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger(500);
    static final List<Mode> modes = new CopyOnWriteArrayList<>();

    /** A user's modes in their order (Ind). */
    public static List<Mode> list(int uid) {
        List<Mode> list = new ArrayList<>();
        for (Mode mode : modes) {
            if (mode.uid == uid) {
                list.add(mode);
            }
        }
        list.sort(Comparator.comparingInt(m -> m.ind));
        return list;
    }

    public static Mode byId(int uid, int mid) {
        for (Mode mode : modes) {
            if (mode.id == mid && mode.uid == uid) {
                return mode;
            }
        }
        return null;
    }

    /** Adds a mode at the end of the user's list. */
    public static Mode add(int uid, String title, String image, List<Action> actions) {
        Mode mode = new Mode(nextId.incrementAndGet(), uid, title, image);
        mode.actions.addAll(actions);
        mode.actions.sort(Comparator.comparingInt(a -> a.delay));
        synchronized (modes) {
            mode.ind = list(uid).size() + 1;
            modes.add(mode);
        }
        return mode;
    }

    private static DeviceRoutes.Device device(int uid, int eqmentId) {
        DeviceRoutes.Device device = DeviceRoutes.byId(eqmentId);
        return device != null && device.uid == uid ? device : null;
    }

    private static JSONObject badParams() {
        return CloudServer.fail(40020, null);
    }

    static void register(CloudServer server) {
        server.route("/mode/list", (p, ex) -> {
            JSONArray array = new JSONArray();
            for (Mode mode : list(p.optInt("uid"))) {
                array.put(mode.toMode());
            }
            return CloudServer.ok(array);
        });
        server.route("/mode/detail", (p, ex) -> {
            int uid = p.optInt("uid");
            Mode mode = byId(uid, p.optInt("mid"));
            if (mode == null) {
                return badParams();
            }
            JSONArray array = new JSONArray();
            for (Action action : mode.actions) {
                DeviceRoutes.Device device = device(uid, action.eqmentId);
                if (device != null) {
                    array.put(new JSONObject().put("portType", device.portType).put("status", action.status)
                            .put("orderby", action.delay).put("eqmnumber", device.eqmnumber)
                            .put("title", device.title).put("channel", device.channel).put("etype", device.etype));
                }
            }
            return CloudServer.ok(array);
        });
        server.route("/mode/add", (p, ex) -> {
            int uid = p.optInt("uid");
            String title = p.optString("title").trim();
            JSONArray eqments;
            try {
                eqments = new JSONArray(p.optString("eqments"));
            } catch (JSONException e) {
                return badParams();
            }
            if (title.isEmpty() || eqments.length() == 0) {
                return badParams();
            }
            List<Action> actions = new ArrayList<>();
            for (int i = 0; i < eqments.length(); i++) {
                JSONObject e = eqments.getJSONObject(i);
                if (device(uid, e.optInt("eqment_id")) == null) {
                    return CloudServer.fail(40009, null);
                }
                actions.add(new Action(e.optInt("eqment_id"), e.optString("status"), e.optInt("delay")));
            }
            Mode mode = add(uid, title, p.optString("image"), actions);
            return CloudServer.ok(new JSONObject().put("Modeid", mode.id).put("Myid", mode.ind));
        });
        server.route("/mode/delete", (p, ex) -> {
            int uid = p.optInt("uid");
            synchronized (modes) {
                Mode mode = byId(uid, p.optInt("mid"));
                if (mode == null) {
                    return badParams();
                }
                modes.remove(mode);
                // the modes after it move up one place
                int ind = 1;
                for (Mode m : list(uid)) {
                    m.ind = ind++;
                }
            }
            return CloudServer.ok(null);
        });
        // the app runs a mode: {msgId, uid, modId, Ind}
        SocketHub.on("pubMode", (uid, args) -> {
            JSONObject msg = args.optJSONObject(0);
            Mode mode = msg == null ? null : byId(uid, msg.optInt("modId"));
            if (mode == null) {
                return;
            }
            for (Action action : mode.actions) {
                DeviceRoutes.Device device = device(uid, action.eqmentId);
                if (device != null) {
                    device.state = action.status;
                    DeviceRoutes.reportState(uid, device);
                }
            }
        });
    }
}
