/*
 * Part of the cloud stand-in (see CloudServer): doorbells. A doorbell is a user's device of etype 28
 * that DeviceRoutes keeps (so the device list shows it and /eqment/delete removes it); its store_id
 * is the doorbell service's bid, its member_id the uid it was added for. It is online while the
 * doorbell service (the com.eques.icvss stand-in) has it bound.
 */
package cloud;

import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RingRoutes {

    public static final int ETYPE = 28;

    /** A user's doorbell record, as /doorbell/add makes it. */
    public static DeviceRoutes.Device addDoorbell(int uid, String title, String eqmsn, String bid, String wifi) {
        DeviceRoutes.Device device = DeviceRoutes.addDevice(uid, null, ETYPE, eqmsn, 0, title);
        device.barcode = bid;
        device.wifi = wifi;
        return device;
    }

    /** The user's doorbell records in the order added. */
    public static List<DeviceRoutes.Device> doorbells(int uid) {
        List<DeviceRoutes.Device> list = new ArrayList<>();
        for (DeviceRoutes.Device device : DeviceRoutes.list(uid)) {
            if (device.etype == ETYPE) {
                list.add(device);
            }
        }
        return list;
    }

    /** Any user's doorbell record with this bid, or null. */
    public static DeviceRoutes.Device byBid(String bid) {
        for (DeviceRoutes.Device device : DeviceRoutes.devices) {
            if (device.etype == ETYPE && device.barcode.equals(bid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * A visitor presses the doorbell's button: the doorbell service keeps the visitor record and
     * the cloud calls the owner's app (pubAlarmChange type 15, state "2", dbcode = the owner).
     * Returns the visitor picture's id.
     */
    public static String press(String bid) throws Exception {
        Doorbell doorbell = Cloud.get().doorbell(bid);
        DeviceRoutes.Device record = byBid(bid);
        if (doorbell == null || record == null) {
            throw new IllegalStateException("没有这个门铃: " + bid);
        }
        String fid = doorbell.press();
        SocketHub.publish(record.uid, "pubAlarmChange", new JSONObject().put("eqmsn", record.eqmnumber)
                .put("state", "2").put("channel", 0).put("type", 15).put("text", "门铃呼叫")
                .put("dbcode", String.valueOf(record.uid)).put("bid", bid));
        return fid;
    }

    static void register(CloudServer server) {
        server.route("/doorbell/list", (p, ex) -> {
            JSONArray array = new JSONArray();
            for (DeviceRoutes.Device device : doorbells(p.optInt("uid"))) {
                array.put(device.toEqmentType().put("online", Cloud.get().doorbell(device.barcode) == null ? 0 : 1));
            }
            return CloudServer.ok(array);
        });
        server.route("/doorbell/add", (p, ex) -> {
            int uid = p.optInt("uid");
            String title = p.optString("title").trim();
            String bid = p.optString("barcode");
            if (AccountRoutes.byUid(uid) == null) {
                return CloudServer.fail(40007, null);
            }
            if (p.optInt("etype") != ETYPE) {
                return CloudServer.fail(40016, null);
            }
            if (title.isEmpty()) {
                return CloudServer.fail(40010, null);
            }
            if (bid.isEmpty()) {
                return CloudServer.fail(40020, null);
            }
            synchronized (RingRoutes.class) {
                if (byBid(bid) != null) {
                    return CloudServer.fail(40011, null);
                }
                addDoorbell(uid, title, p.optString("eqmsn"), bid, p.optString("wifi"));
            }
            return CloudServer.ok(null);
        });
    }
}
