/*
 * Part of the cloud stand-in (see CloudServer): infrared types, brands and remotes (a small code
 * library), the remote panels (control.zip), and the hubs' answers: an IR command is sent by the
 * box and acknowledged with the command's "...Change" event, a setting (pubSetting) with
 * pubSettingChange; an unknown or offline box or device is answered with pubErrorChange (state 0).
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IrRoutes {

    /** One appliance type (Infrared): group (hintypeid), intypeid, etype, name, panel page. */
    static class Type {
        final int group, intypeid, etype;
        final String name, modeurl;
        final String[] keys;
        final int[] brands;

        Type(int group, int intypeid, int etype, String name, String modeurl, String[] keys, int... brands) {
            this.group = group;
            this.intypeid = intypeid;
            this.etype = etype;
            this.name = name;
            this.modeurl = modeurl;
            this.keys = keys;
            this.brands = brands;
        }
    }

    static final String[] BRANDS = {"", "海尔", "长虹", "TCL", "创维", "索尼", "三星", "格力", "美的", "飞利浦", "重庆"};
    static final String[] AV_KEYS = {"电源", "音量-", "频道+", "菜单", "频道-", "音量+", "静音"};
    static final String[] AC_KEYS = {"电源", "模式", "制冷", "制热", "送风", "风向", "扫风", "温度+", "温度-"};
    static final Type[] TYPES = {
            new Type(1, 11, 6, "电视", "tv", AV_KEYS, 1, 2, 3, 4, 5, 6, 10),
            new Type(1, 12, 8, "机顶盒", "stb", AV_KEYS, 1, 3, 4),
            new Type(1, 13, 10, "投影仪", "projecter", AV_KEYS, 5, 6, 9),
            new Type(1, 14, 18, "DVD", "dvd", AV_KEYS, 5, 9),
            new Type(1, 15, 21, "网络盒子", "iptv", AV_KEYS, 3, 4),
            new Type(1, 16, 17, "功放", "gf", AV_KEYS, 5, 9),
            new Type(2, 21, 7, "空调", "air", AC_KEYS, 1, 6, 7, 8),
            new Type(2, 22, 20, "风扇", "fan", AV_KEYS, 7, 8),
    };

    /** Remotes of one brand of one type: rows 1..N; ids type*1000 + brand*10 + row. */
    static int remotes(Type type, int brandid) {
        return 3 + (type.intypeid + brandid) % 3;
    }

    static int controlId(Type type, int brandid, int row) {
        return type.intypeid * 1000 + brandid * 10 + row;
    }

    /** Remotes of a series (rows 1-2, 3-4, 5) send the same power code. */
    static int series(int row) {
        return (row - 1) / 2;
    }

    static final Map<Integer, List<JSONObject>> sent = new ConcurrentHashMap<>();

    /** The IR commands the hubs of a user were given, oldest first, each with its "event". */
    public static List<JSONObject> sent(int uid) {
        return sent.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    static Type type(int intypeid) {
        for (Type type : TYPES) {
            if (type.intypeid == intypeid) {
                return type;
            }
        }
        return null;
    }

    static boolean hasBrand(Type type, int brandid) {
        for (int b : type.brands) {
            if (b == brandid) {
                return true;
            }
        }
        return false;
    }

    static void register(CloudServer server) {
        server.route("/ir/intype", (p, ex) -> {
            JSONArray groups = new JSONArray();
            for (int group = 1; group <= 2; group++) {
                JSONArray list = new JSONArray();
                for (Type t : TYPES) {
                    if (t.group == group) {
                        list.put(new JSONObject().put("id", t.intypeid).put("etype", t.etype)
                                .put("intypeid", t.intypeid).put("intypename", t.name).put("hintypeid", t.group)
                                .put("imageurl", "").put("modeurl", t.modeurl).put("version", 1));
                    }
                }
                groups.put(new JSONObject().put("infraredlist", list));
            }
            return CloudServer.ok(groups);
        });
        server.route("/ir/brand", (p, ex) -> {
            Type type = type(p.optInt("twoid"));
            if (type == null) {
                return CloudServer.fail(40016, null);
            }
            JSONArray brands = new JSONArray();
            for (int b : type.brands) {
                brands.put(new JSONObject().put("brandid", b).put("brandname", BRANDS[b])
                        .put("one_rowcount", remotes(type, b)));
            }
            return CloudServer.ok(brands);
        });
        server.route("/ir/controllist", (p, ex) -> {
            Type type = type(p.optInt("twoid"));
            int brandid = p.optInt("brandid");
            if (type == null || type.group != p.optInt("oneid") || !hasBrand(type, brandid)) {
                return CloudServer.fail(40020, null);
            }
            JSONArray controls = new JSONArray();
            for (int row = 1; row <= remotes(type, brandid); row++) {
                controls.put(new JSONObject().put("id", row).put("control", String.valueOf(controlId(type, brandid, row)))
                        .put("rowcount", String.valueOf(row)));
            }
            return CloudServer.ok(controls);
        });
        server.route("/ir/control", (p, ex) -> {
            Type type = type(p.optInt("twoid"));
            int brandid = p.optInt("brandid");
            if (type == null || type.group != p.optInt("oneid") || !hasBrand(type, brandid)) {
                return CloudServer.fail(40020, null);
            }
            StringBuilder ids = new StringBuilder();
            StringBuilder rows = new StringBuilder();
            for (int row = 1; row <= remotes(type, brandid); row++) {
                ids.append(row > 1 ? "," : "").append(controlId(type, brandid, row));
                rows.append(row > 1 ? "," : "").append(row);
            }
            return CloudServer.ok(new JSONObject().put("control", ids.toString()).put("rowcount", rows.toString()));
        });
        // The other remotes of the brand that send the same code for this key as the refused one.
        server.route("/ir/distinct", (p, ex) -> {
            Type type = type(p.optInt("twoid"));
            int brandid = p.optInt("brandid");
            int row = p.optInt("rowcount");
            if (type == null || !hasBrand(type, brandid) || !String.valueOf(controlId(type, brandid, row))
                    .equals(p.optString("control"))) {
                return CloudServer.fail(40020, null);
            }
            JSONArray same = new JSONArray();
            if ("1".equals(p.optString("flag"))) {
                for (int other = 1; other <= remotes(type, brandid); other++) {
                    if (other != row && series(other) == series(row)) {
                        same.put(new JSONObject().put("controlId", String.valueOf(controlId(type, brandid, other))));
                    }
                }
            }
            return CloudServer.ok(new JSONObject().put("Data", new JSONObject().put("controlId", same)));
        });
        server.route("/app/Controller/control.zip", (p, ex) -> panels());

        for (String event : new String[]{"pubIrdCmd", "pubIrdCmd2", "pubTestIrCmd", "pubTestIrCmd2", "pubIRMatch2"}) {
            SocketHub.on(event, (uid, args) -> command(uid, event, args.optJSONObject(0)));
        }
        // A setting (the IR light's colour, a curtain's position) is applied by the device and acknowledged.
        SocketHub.on("pubSetting", (uid, args) -> {
            JSONObject cmd = args.optJSONObject(0);
            String eqmsn = cmd == null ? "" : cmd.optString("eqmsn");
            DeviceRoutes.Device device = DeviceRoutes.find(uid, eqmsn);
            if (device == null || device.online != 1) {
                SocketHub.publish(uid, "pubErrorChange", new JSONObject().put("eqmsn", eqmsn).put("state", 0));
                return;
            }
            SocketHub.publish(uid, "pubSettingChange", new JSONObject().put("eqmsn", eqmsn)
                    .put("state", cmd.opt("state")).put("value", cmd.opt("value")));
        });
    }

    /** A hub sends the code, or the cloud reports the hub offline. */
    static void command(int uid, String event, JSONObject cmd) throws JSONException {
        if (cmd == null) {
            return;
        }
        String boxsn = cmd.optString("boxsn");
        DeviceRoutes.Device box = DeviceRoutes.box(uid, boxsn);
        if (box == null || box.online != 1) {
            SocketHub.publish(uid, "pubErrorChange", new JSONObject().put("boxsn", boxsn).put("state", 0));
            return;
        }
        sent(uid).add(new JSONObject(cmd.toString()).put("event", event));
        // The air conditioner's state string is kept as the appliance's status.
        DeviceRoutes.Device appliance = DeviceRoutes.byId(cmd.optInt("eqmId"));
        if ("pubTestIrCmd2".equals(event) && appliance != null && appliance.uid == uid) {
            appliance.state = cmd.optString("controllervalue");
        }
        SocketHub.publish(uid, event + "Change", new JSONObject().put("boxsn", boxsn)
                .put("controlId", cmd.opt("controlId")).put("actionId", cmd.opt("actionId"))
                .put("eqmId", cmd.opt("eqmId")).put("state", 1));
    }

    /** control/<modeurl>.html for every type: keys call SmartControl.iRControl(code). */
    static byte[] panels() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Type t : TYPES) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(t.name)
                        .append("</title></head><body><h3>").append(t.name)
                        .append("</h3><p>模式 <span id=\"mode\">-</span> 温度 <span id=\"temp\">-</span></p>");
                for (int i = 0; i < t.keys.length; i++) {
                    html.append("<button onclick=\"SmartControl.iRControl('").append(i + 1).append("')\">")
                            .append(t.keys[i]).append("</button>\n");
                }
                html.append("<script>function setMode(m){document.getElementById('mode').textContent=m}"
                        + "function setTemp(t){document.getElementById('temp').textContent=t}"
                        + "if(window.SmartControl){SmartControl.initHtmlControl()}</script></body></html>");
                zip.putNextEntry(new ZipEntry("control/" + t.modeurl + ".html"));
                zip.write(html.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
