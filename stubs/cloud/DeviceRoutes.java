/*
 * Part of the cloud stand-in (see CloudServer): the users' boxes and devices and their settings,
 * and the catalogue of device codes (which barcode is which device).
 * A box is a device of etype 5 (box) or 22 (IR hub); other devices hang under a box by boxid/boxnumber.
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds every user's devices in one in-memory list and the barcode catalogue in a map, both lost
 * when the process ends. The HTTP routes and socket handlers set up in register() find devices by
 * scanning that list by id, number, channel or box, and change their volatile fields in place. Ids
 * come from a counter that starts at 100, so the first device gets 101. A device that is not a box
 * gets boxid 0 when its box number is empty or matches none of the user's boxes.
 */
public class DeviceRoutes {

    /** One device of a user (boxes included). */
    public static class Device {
        public final int id;
        public final int uid;
        public volatile int etype;
        public volatile String eqmnumber;
        public volatile int channel;
        public volatile String title;
        /** The box it hangs under (a box: its own id and number). */
        public volatile int boxid;
        public volatile String boxnumber;
        /** The barcode it was added with (shown as its ID). */
        public volatile String barcode = "";
        public volatile String portType = "";
        public volatile String wifi = "";
        public volatile String state = "0";
        public volatile int online = 1;
        public volatile int power = 100;
        public volatile int isalarm;
        /** Alarm notice way: 1 push, 2 SMS, 3 call; isnotice 1 = do not disturb. */
        public volatile int noticeId = 1;
        public volatile int isnotice;
        /** Sensitivity 1 low, 2 medium, 3 high (configtype 8). */
        public volatile int agility = 2;
        public final Map<Integer, String> config = new ConcurrentHashMap<>();
        /** IR appliance fields (/eqment/add). */
        public volatile int image, actype, controlId;
        public volatile String intypeid = "", brandrows = "", incontentrows = "";

        Device(int id, int uid) {
            this.id = id;
            this.uid = uid;
        }

        public boolean isBox() {
            return etype == 5 || etype == 22;
        }

        /** As Eqment reads it. */
        public JSONObject toEqment() throws JSONException {
            return new JSONObject().put("id", id).put("eqment_id", id).put("eqmId", id)
                    .put("eqmnumber", eqmnumber).put("title", title).put("image", image).put("userId", uid)
                    .put("channel", channel).put("etype", etype).put("actype", actype).put("status", state)
                    .put("online", online).put("power", String.valueOf(power)).put("wifi", wifi)
                    .put("isalarm", isalarm).put("nid", noticeId).put("box_id", boxid).put("boxnumber", boxnumber)
                    .put("controlId", controlId).put("intypeid", intypeid).put("brandrows", brandrows)
                    .put("incontentrows", incontentrows).put("portType", portType).put("storeId", barcode);
        }

        /** As EqmentType reads it. */
        public JSONObject toEqmentType() throws JSONException {
            return new JSONObject().put("auto_id", id).put("member_id", String.valueOf(uid))
                    .put("eqmnumber", eqmnumber).put("store_id", barcode).put("etype", etype).put("title", title)
                    .put("channel", channel).put("boxid", boxid).put("boxsn", boxnumber).put("portType", portType)
                    .put("wifi", wifi).put("isalarm", isalarm).put("online", online).put("power", power)
                    .put("notice_id", noticeId).put("isnotice", isnotice).put("eqmagility", agility)
                    .put("state", state);
        }
    }

    /** One entry of the code catalogue: the device a barcode stands for. */
    public static class Code {
        public final String barcode;
        public final int etype;
        /** Model class, e.g. "TC" (Wi-Fi socket). */
        public final String type;
        /** The device's own number (serial / MAC). */
        public final String eqmnumber;

        Code(String barcode, int etype, String type, String eqmnumber) {
            this.barcode = barcode;
            this.etype = etype;
            this.type = type;
            this.eqmnumber = eqmnumber;
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger(100);
    static final List<Device> devices = new CopyOnWriteArrayList<>();
    static final Map<String, Code> codes = new ConcurrentHashMap<>();

    /** The device list's group of devices without a box. */
    static final String NO_BOX = "其他设备";

    /** Makes a code known to the catalogue (the maker's record of a device it built). */
    public static Code addCode(String barcode, int etype, String type, String eqmnumber) {
        Code code = new Code(barcode, etype, type, eqmnumber);
        codes.put(barcode, code);
        return code;
    }

    public static Code codeOf(String barcode) {
        return barcode == null ? null : codes.get(barcode);
    }

    /** A box (etype 5) of a user. */
    public static Device addBox(int uid, String boxnumber, String title) {
        return addDevice(uid, boxnumber, 5, boxnumber, 0, title);
    }

    /** A device of a user under the box numbered boxnumber (a box: its own number). */
    public static Device addDevice(int uid, String boxnumber, int etype, String eqmnumber, int channel, String title) {
        Device device = new Device(nextId.incrementAndGet(), uid);
        device.etype = etype;
        device.eqmnumber = eqmnumber;
        device.channel = channel;
        device.title = title;
        if (device.isBox() || boxnumber == null || boxnumber.isEmpty()) {
            device.boxid = device.isBox() ? device.id : 0;
            device.boxnumber = device.isBox() ? eqmnumber : "";
        } else {
            Device box = box(uid, boxnumber);
            device.boxid = box == null ? 0 : box.id;
            device.boxnumber = boxnumber;
        }
        devices.add(device);
        return device;
    }

    /** Every device of a user, boxes included, in the order added. */
    public static List<Device> list(int uid) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.uid == uid) {
                list.add(device);
            }
        }
        return list;
    }

    public static List<Device> boxes(int uid) {
        List<Device> list = new ArrayList<>();
        for (Device device : list(uid)) {
            if (device.isBox()) {
                list.add(device);
            }
        }
        return list;
    }

    public static Device box(int uid, String boxnumber) {
        for (Device device : boxes(uid)) {
            if (device.eqmnumber.equals(boxnumber)) {
                return device;
            }
        }
        return null;
    }

    public static Device byId(int id) {
        for (Device device : devices) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    /** A user's device by its number (and channel, when a number has several). */
    public static Device find(int uid, String eqmnumber, int channel) {
        for (Device device : list(uid)) {
            if (device.eqmnumber.equals(eqmnumber) && device.channel == channel) {
                return device;
            }
        }
        return null;
    }

    /** A user's device by its number alone (the first one). */
    public static Device find(int uid, String eqmnumber) {
        for (Device device : list(uid)) {
            if (device.eqmnumber.equals(eqmnumber)) {
                return device;
            }
        }
        return null;
    }

    /** The hub's report of a device's state, as the cloud relays it to the user. */
    static void reportState(int uid, Device device) throws JSONException {
        SocketHub.publish(uid, "pubStateChange", new JSONObject().put("eqmsn", device.eqmnumber)
                .put("state", device.state).put("channel", device.channel).put("type", device.etype)
                .put("bid", String.valueOf(device.boxid)));
    }

    public static boolean remove(Device device) {
        return devices.remove(device);
    }

    /** The user's device named by a request: type 1 by auto_id, 2 by eqment_id (the same id here). */
    private static Device mine(JSONObject p) {
        Device device = byId(p.optInt("eqmid"));
        return device != null && device.uid == p.optInt("uid") ? device : null;
    }

    private static boolean appliance(Device d) {
        switch (d.etype) {
            case 4: case 5: case 22: case 23: case 24: case 25: case 28:
                return false;
            default:
                return true;
        }
    }

    private static JSONObject notFound() {
        return CloudServer.fail(40009, null);
    }

    private static JSONObject group(String title) {
        try {
            return new JSONObject().put("typeTitle", title).put("eqmentList", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(CloudServer server) {
        server.route("/box/list", (p, ex) -> {
            JSONArray array = new JSONArray();
            for (Device box : boxes(p.optInt("uid"))) {
                array.put(box.toEqment());
            }
            return CloudServer.ok(array);
        });
        server.route("/box/createfile", (p, ex) -> {
            Device box = byId(p.optInt("boxId"));
            if (box == null || box.uid != p.optInt("uid") || !box.eqmnumber.equals(p.optString("boxnumber"))) {
                return notFound();
            }
            return CloudServer.ok(null);
        });
        // a switch, socket or curtain set from the app: its hub sets it and reports the new state
        SocketHub.on("pubState", (uid, args) -> {
            JSONObject msg = args.getJSONObject(0);
            Device device = find(uid, msg.optString("eqmsn"), msg.optInt("channel"));
            if (device != null) {
                device.state = msg.optString("state");
                reportState(uid, device);
            }
        });
        // a box told to rebuild its configuration file answers when it is done (1); an unknown box, a failed download
        SocketHub.on("pubInit", (uid, args) -> {
            JSONObject init = args.getJSONObject(0);
            Device box = byId(init.optInt("boxId"));
            boolean mine = box != null && box.uid == uid && box.eqmnumber.equals(init.optString("boxsn"));
            SocketHub.publish(uid, "pubInitChange", new JSONObject().put("state", mine ? 1 : -0x7e));
        });
        server.route("/eqment/list", (p, ex) -> {
            JSONArray array = new JSONArray();
            for (Device device : list(p.optInt("uid"))) {
                if (appliance(device)) {
                    array.put(device.toEqment());
                }
            }
            return CloudServer.ok(array);
        });
        server.route("/eqment/mylist", (p, ex) -> {
            int uid = p.optInt("uid");
            Map<Integer, JSONObject> groups = new LinkedHashMap<>();
            for (Device box : boxes(uid)) {
                groups.put(box.id, group(box.title));
            }
            for (Device device : list(uid)) {
                Device box = device.isBox() ? device : byId(device.boxid);
                int key = box == null || box.uid != uid ? 0 : box.id;
                groups.computeIfAbsent(key, k -> group(NO_BOX)).getJSONArray("eqmentList").put(device.toEqmentType());
            }
            return CloudServer.ok(new JSONArray(groups.values()));
        });
        server.route("/eqment/info", (p, ex) -> {
            Device device = mine(p);
            if (device == null) {
                return notFound();
            }
            JSONArray notices = new JSONArray();
            for (String title : new String[]{"推送通知", "短信通知", "电话通知"}) {
                notices.put(new JSONObject().put("ntitle", title));
            }
            return CloudServer.ok(new JSONObject().put("eqments", device.toEqmentType()).put("noticeList", notices));
        });
        server.route("/eqment/edit", (p, ex) -> {
            Device device = mine(p);
            String title = p.optString("title").trim();
            if (device == null) {
                return notFound();
            }
            if (title.isEmpty()) {
                return CloudServer.fail(40010, null);
            }
            device.title = title;
            return CloudServer.ok(null);
        });
        server.route("/eqment/delete", (p, ex) -> {
            Device device = mine(p);
            if (device == null) {
                return notFound();
            }
            if (device.isBox()) {
                for (Device d : list(device.uid)) {
                    if (d != device && d.boxid == device.id) {
                        return CloudServer.fail(40022, null);
                    }
                }
            }
            remove(device);
            return CloudServer.ok(null);
        });
        server.route("/eqment/notice", (p, ex) -> {
            Device device = find(p.optInt("uid"), p.optString("eqmnumber"));
            int nid = p.optInt("nid");
            if (device == null) {
                return notFound();
            }
            if (nid < 1 || nid > 3) {
                return CloudServer.fail(40020, null);
            }
            device.noticeId = nid;
            device.isnotice = p.optInt("isnotice");
            return CloudServer.ok(null);
        });
        server.route("/eqment/config", (p, ex) -> {
            Device device = find(p.optInt("uid"), p.optString("eqmnumber"));
            if (device == null) {
                return notFound();
            }
            int type = p.optInt("configtype");
            String value = p.optString("value");
            if (type == 8) {
                int agility = p.optInt("value");
                if (agility < 1 || agility > 3) {
                    return CloudServer.fail(40020, null);
                }
                device.agility = agility;
            } else if (type <= 0) {
                return CloudServer.fail(40017, null);
            }
            device.config.put(type, value);
            return CloudServer.ok(null);
        });
        server.route("/eqment/bycode", (p, ex) -> {
            Code code = codeOf(p.optString("barcode"));
            if (code == null) {
                return notFound();
            }
            return CloudServer.ok(new JSONObject().put("etype", code.etype).put("type", code.type));
        });
        server.route("/eqment/addnew", (p, ex) -> {
            int uid = p.optInt("uid");
            Code code = codeOf(p.optString("barcode"));
            if (code == null) {
                return notFound();
            }
            for (Device d : devices) {
                if (code.eqmnumber.equals(d.eqmnumber)) {
                    return CloudServer.fail(40011, null);
                }
            }
            String title = p.optString("title").trim();
            if (title.isEmpty()) {
                return CloudServer.fail(40010, null);
            }
            String boxnumber = p.optString("boxnumber");
            Device box = byId(p.optInt("boxid"));
            boolean boxed = code.etype != 5 && code.etype != 22 && p.optInt("addtype") == 0;
            if (boxed && (box == null || box.uid != uid || !box.isBox() || !box.eqmnumber.equals(boxnumber))) {
                return notFound();
            }
            Device device = addDevice(uid, boxed ? boxnumber : null, code.etype, code.eqmnumber, 0, title);
            device.barcode = code.barcode;
            device.portType = code.type;
            device.wifi = p.optString("wifi");
            return CloudServer.ok(null);
        });
        server.route("/eqment/add", (p, ex) -> {
            int uid = p.optInt("uid");
            Device box = box(uid, p.optString("boxnumber"));
            String title = p.optString("title").trim();
            if (box == null) {
                return notFound();
            }
            if (title.isEmpty()) {
                return CloudServer.fail(40010, null);
            }
            Device device = addDevice(uid, box.eqmnumber, p.optInt("etype"), p.optString("eqmnumber"),
                    p.optInt("channel"), title);
            device.image = p.optInt("image");
            // an IR air conditioner is driven by its mode/temperature panel
            device.portType = device.etype == 7 ? "AC" : "";
            device.wifi = p.optString("wifi");
            device.actype = p.optInt("actype");
            device.controlId = p.optInt("controlId");
            device.intypeid = p.optString("intypeid");
            device.brandrows = p.optString("brandrows");
            device.incontentrows = p.optString("incontentrows");
            return CloudServer.ok(null);
        });
        server.route("/eqment/wifi", (p, ex) -> {
            int rows = 0;
            for (Device device : list(p.optInt("uid"))) {
                if (device.eqmnumber.equalsIgnoreCase(p.optString("mac"))) {
                    device.wifi = p.optString("wifi");
                    rows++;
                }
            }
            return CloudServer.ok(new JSONObject().put("Data", rows));
        });
    }
}
