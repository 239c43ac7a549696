/*
 * Stand-in for the doorbell SDK (com.eques.icvss): its service, kept in this process. It knows the
 * doorbells, which account owns which, the online client sessions and the pending add requests.
 * It talks to no network; pictures are files under the cache folder of the app that logged in.
 */
package com.eques.icvss.core.cloud;

import com.eques.icvss.api.ICVSSUserInstance;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Cloud {

    private static final Cloud CLOUD = new Cloud();

    /**
     * Time a doorbell takes from reading the QR code to asking its owner (join Wi-Fi, reach the
     * service), ms; system property icvss.join.delay.
     */
    private static final long JOIN_DELAY = Long.getLong("icvss.join.delay", 8000L);

    private final Map<String, Doorbell> doorbells = new LinkedHashMap<>();
    private final Map<String, Set<String>> owned = new HashMap<>();
    private final Map<String, ICVSSUserInstance> sessions = new HashMap<>();
    private final Map<String, Request> requests = new HashMap<>();
    private final ScheduledExecutorService devices = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "icvss-doorbells");
        thread.setDaemon(true);
        return thread;
    });
    private File storage;
    private int serial = 0x3a1000;

    private Cloud() {
    }

    public static Cloud get() {
        return CLOUD;
    }

    /**
     * The doorbell with this id, bound or not; null if there is none.
     */
    public synchronized Doorbell doorbell(String bid) {
        return doorbells.get(bid);
    }

    public synchronized void attach(File dir) {
        if (storage == null && dir != null) {
            storage = dir;
        }
    }

    private File storage() {
        return storage != null ? storage : new File(System.getProperty("java.io.tmpdir"), "icvss");
    }

    public synchronized void online(String account, ICVSSUserInstance session) {
        sessions.put(account, session);
    }

    public synchronized void offline(String account, ICVSSUserInstance session) {
        if (sessions.get(account) == session) {
            sessions.remove(account);
        }
    }

    public synchronized List<Doorbell> doorbells(String account) {
        List<Doorbell> list = new ArrayList<>();
        Set<String> bids = owned.get(account);
        if (bids != null) {
            for (String bid : bids) {
                list.add(doorbells.get(bid));
            }
        }
        return list;
    }

    /**
     * The doorbell with this id if the account owns it, else null.
     */
    public synchronized Doorbell owned(String account, String bid) {
        Set<String> bids = owned.get(account);
        return bids != null && bids.contains(bid) ? doorbells.get(bid) : null;
    }

    public synchronized Doorbell ownedByUid(String account, String uid) {
        for (Doorbell doorbell : doorbells(account)) {
            if (doorbell.uid.equals(uid)) {
                return doorbell;
            }
        }
        return null;
    }

    /**
     * Frees the doorbell and drops what it uploaded; false if the account does not own it.
     */
    public synchronized boolean unbind(String account, String bid) {
        Set<String> bids = owned.get(account);
        if (bids == null || !bids.remove(bid)) {
            return false;
        }
        Doorbell doorbell = doorbells.remove(bid);
        if (doorbell != null) {
            doorbell.forget();
        }
        return true;
    }

    /**
     * A new doorbell held in front of the QR code reads it, joins the Wi-Fi it names and asks the
     * account in it to take it: that account's session gets "on_addbdy_req".
     */
    public void readQrcode(JSONObject code) {
        devices.schedule(() -> {
            String account = code.optString("u");
            Request request = new Request();
            synchronized (this) {
                request.account = account;
                request.doorbell = new Doorbell(String.format(Locale.US, "%06x", serial++), code.optString("s"),
                        storage());
                request.id = Doorbell.id();
                doorbells.put(request.doorbell.bid, request.doorbell);
                requests.put(request.id, request);
            }
            push(account, json("method", "on_addbdy_req", "bdyname", request.doorbell.name, "reqid", request.id));
        }, JOIN_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * The owner's answer to "on_addbdy_req": 1 binds the doorbell ("on_addbdy_result" 4000), any
     * other value sends it away (no reply). An unknown or foreign request is answered 4002.
     */
    public synchronized JSONObject answer(String account, String reqid, int accept) {
        Request request = requests.remove(reqid);
        if (request == null || !request.account.equals(account)) {
            return json("method", "on_addbdy_result", "code", 4002);
        }
        Doorbell doorbell = request.doorbell;
        if (accept != 1) {
            doorbells.remove(doorbell.bid);
            return null;
        }
        bind(account, doorbell);
        return json("method", "on_addbdy_result", "code", 4000, "bdyname", doorbell.name,
                "added_bdy", doorbell.entry());
    }

    /**
     * A doorbell the account took before (on the Wi-Fi named); returns it.
     */
    public synchronized Doorbell install(String account, String wifi) {
        Doorbell doorbell = new Doorbell(String.format(Locale.US, "%06x", serial++), wifi, storage());
        doorbells.put(doorbell.bid, doorbell);
        bind(account, doorbell);
        return doorbell;
    }

    private void bind(String account, Doorbell doorbell) {
        Set<String> bids = owned.get(account);
        if (bids == null) {
            bids = new LinkedHashSet<>();
            owned.put(account, bids);
        }
        bids.add(doorbell.bid);
    }

    /**
     * Where a doorbell keeps a picture (it may be gone).
     */
    public synchronized File picture(String bid, String id, boolean thumb) {
        Doorbell doorbell = doorbells.get(bid);
        if (doorbell != null) {
            return doorbell.picture(id, thumb);
        }
        return new File(new File(storage(), String.valueOf(bid)), id + (thumb ? "_s" : "") + ".jpg");
    }

    private void push(String account, JSONObject message) {
        ICVSSUserInstance session;
        synchronized (this) {
            session = sessions.get(account);
        }
        if (session != null) {
            session.deliver(message);
        }
    }

    public static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static final class Request {
        String id;
        String account;
        Doorbell doorbell;
    }
}
