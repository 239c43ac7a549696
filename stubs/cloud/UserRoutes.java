/*
 * Part of the cloud stand-in (see CloudServer): the user's profile and password, uploaded images,
 * family members (every account is the main account of its own family until it joins another's),
 * and the products of the shop with their pages. Nothing here sells or takes a payment.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class UserRoutes {

    /** One account's place in a family: pid is the main account's uid (its own for a main account). */
    public static class Member {
        public final int fid;
        public final int uid;
        public volatile int pid;
        /** The relation (see RELATIONS), 0 while none is set. */
        public volatile int typeid;
        public volatile int gender;
        public volatile String birthday = "";

        Member(int fid, int uid) {
            this.fid = fid;
            this.uid = uid;
            this.pid = uid;
        }
    }

    /** One product of the shop. */
    public static class Product {
        public final int id;
        public final String name, title;
        public final double price;

        Product(int id, String name, String title, double price) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.price = price;
        }
    }

    /** The one relation group and its relations (typeid = index). */
    static final int GROUP = 1;
    static final String GROUP_TITLE = "家庭成员";
    static final String[] RELATIONS = {"", "父亲", "母亲", "配偶", "子女", "其他"};

    private static final AtomicInteger nextFid = new AtomicInteger();
    private static final Map<Integer, Member> members = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final List<Product> products = new CopyOnWriteArrayList<>();

    /** The family place of an account (created as main account of its own family). */
    public static Member member(int uid) {
        return members.computeIfAbsent(uid, u -> new Member(nextFid.incrementAndGet(), u));
    }

    private static Member byFid(int fid) {
        for (Member m : members.values()) {
            if (m.fid == fid) {
                return m;
            }
        }
        return null;
    }

    /** Adds a product to the shop; returns it. */
    public static synchronized Product addProduct(String name, String title, double price) {
        Product product = new Product(products.size() + 1, name, title, price);
        products.add(product);
        return product;
    }

    static void register(CloudServer server) {
        server.route("/user/info", (p, ex) -> {
            AccountRoutes.Account account = AccountRoutes.byUid(p.optInt("uid"));
            return account == null ? CloudServer.fail(40007, null)
                    : CloudServer.ok(account.toUser().put("safe", EnvRoutes.safe(account.uid)));
        });
        server.route("/user/edit", (p, ex) -> {
            AccountRoutes.Account account = AccountRoutes.byUid(p.optInt("uid"));
            if (account == null) {
                return CloudServer.fail(40007, null);
            }
            account.nickname = p.optString("nickname");
            account.faces = p.optString("faces");
            return CloudServer.ok(null);
        });
        server.route("/user/password", (p, ex) -> {
            AccountRoutes.Account account = AccountRoutes.byUid(p.optInt("uid"));
            if (account == null) {
                return CloudServer.fail(40007, null);
            }
            if (!account.password.equals(p.optString("oldpassword"))) {
                return CloudServer.fail(40025, null);
            }
            if (p.optString("password").isEmpty()) {
                return CloudServer.fail(40003, null);
            }
            account.password = p.optString("password");
            return CloudServer.ok(null);
        });
        server.route("/user/ischild", (p, ex) -> {
            int uid = p.optInt("uid");
            if (AccountRoutes.byUid(uid) == null) {
                return CloudServer.fail(40007, null);
            }
            return CloudServer.ok(new JSONObject().put("Data", member(uid).pid == uid ? 0 : 1));
        });
        server.route("/file/upload", UserRoutes::upload);
        server.route("/file/image", (p, ex) -> {
            byte[] image = images.get(p.optString("name"));
            return image != null ? image : CloudServer.fail(40020, null);
        });
        server.route("/family/list", (p, ex) -> {
            int uid = p.optInt("uid");
            if (AccountRoutes.byUid(uid) == null) {
                return CloudServer.fail(40007, null);
            }
            int pid = member(uid).pid;
            JSONArray list = new JSONArray();
            for (Member m : members.values()) {
                if (m.pid == pid) {
                    list.put(family(m));
                }
            }
            return CloudServer.ok(new JSONArray().put(new JSONObject().put("groupid", GROUP)
                    .put("grouptitle", GROUP_TITLE).put("listFrmaily", list)));
        });
        server.route("/family/add", (p, ex) -> {
            int uid = p.optInt("uid");
            int pid = p.optInt("pid");
            AccountRoutes.Account main = AccountRoutes.byUid(pid);
            if (main == null || !main.phone.equals(p.optString("puname"))) {
                return CloudServer.fail(40004, null);
            }
            if (AccountRoutes.byUid(uid) == null || uid == pid || member(pid).pid != pid) {
                return CloudServer.fail(40020, null);
            }
            Member me = member(uid);
            synchronized (members) {
                if (me.pid != uid || members.values().stream().anyMatch(m -> m.pid == uid && m.uid != uid)) {
                    return CloudServer.fail(40021, null);
                }
                me.pid = pid;
                me.typeid = 0;
            }
            return CloudServer.ok(null);
        });
        server.route("/family/info", (p, ex) -> {
            Member m = byFid(p.optInt("fid"));
            if (m == null || m.pid != member(p.optInt("uid")).pid) {
                return CloudServer.fail(40020, null);
            }
            AccountRoutes.Account account = AccountRoutes.byUid(m.uid);
            return CloudServer.ok(new JSONObject().put("fid", m.fid).put("uid", m.uid).put("pid", m.pid)
                    .put("groupid", GROUP).put("nickname", account.nickname).put("faces", account.faces)
                    .put("birthday", m.birthday).put("gender", m.gender));
        });
        server.route("/family/update", (p, ex) -> {
            int uid = p.optInt("uid");
            Member m = byFid(p.optInt("fid"));
            int typeid = p.optInt("typeid");
            // the member itself or its main account
            if (m == null || (m.uid != uid && m.pid != uid) || typeid < 0 || typeid >= RELATIONS.length) {
                return CloudServer.fail(40020, null);
            }
            m.typeid = typeid;
            m.gender = p.optInt("gender");
            m.birthday = p.optString("birthday");
            AccountRoutes.Account account = AccountRoutes.byUid(m.uid);
            if (!p.optString("nickname").isEmpty()) {
                account.nickname = p.optString("nickname");
            }
            account.faces = p.optString("faces");
            return CloudServer.ok(null);
        });
        server.route("/family/delete", (p, ex) -> {
            int uid = p.optInt("uid");
            Member m = members.get(uid);
            if (m == null || m.pid != p.optInt("pid") || m.pid == uid) {
                return CloudServer.fail(40020, null);
            }
            m.pid = uid;
            m.typeid = 0;
            return CloudServer.ok(null);
        });
        server.route("/family/group", (p, ex) -> {
            if (p.optInt("groupid") != GROUP) {
                return CloudServer.fail(40020, null);
            }
            JSONArray list = new JSONArray();
            for (int i = 1; i < RELATIONS.length; i++) {
                list.put(new JSONObject().put("id", i).put("title", RELATIONS[i]).put("icon", "")
                        .put("ptypeid", GROUP).put("typeid", i));
            }
            return CloudServer.ok(list);
        });
        server.route("/product/list", (p, ex) -> {
            JSONArray list = new JSONArray();
            for (Product product : products) {
                list.put(new JSONObject().put("id", product.id).put("commodity_id", product.id)
                        .put("commodity_name", product.name).put("commodity_title", product.title)
                        .put("commodity_images", "").put("commodity_price", product.price)
                        .put("commodity_taobaourl", "http://" + ex.getRequestHeaders().getFirst("Host")
                                + "/product/page?id=" + product.id));
            }
            return CloudServer.ok(list);
        });
        // The product's page: what it is, no way to buy.
        server.route("/product/page", (p, ex) -> {
            int id = p.optInt("id");
            if (id < 1 || id > products.size()) {
                return CloudServer.fail(40020, null);
            }
            Product product = products.get(id - 1);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + product.name
                    + "</title></head><body><h1>" + product.name + "</h1><p>" + product.title + "</p><p>¥"
                    + String.format("%.2f", product.price) + "</p></body></html>";
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return null;
        });
    }

    private static JSONObject family(Member m) throws JSONException {
        AccountRoutes.Account account = AccountRoutes.byUid(m.uid);
        return new JSONObject().put("fid", m.fid).put("uid", m.uid).put("pid", m.pid).put("typeid", m.typeid)
                .put("nickname", account.nickname).put("username", account.phone).put("faces", account.faces);
    }

    /** Multipart: part "file" is the image, part "json" the signed parameters. Answers the image's address. */
    private static Object upload(JSONObject ignored, HttpExchange ex) throws Exception {
        Map<String, byte[]> parts = multipart(ex);
        JSONObject p = new JSONObject(new String(parts.getOrDefault("json", "{}".getBytes()), StandardCharsets.UTF_8));
        if (AccountRoutes.byUid(p.optInt("uid")) == null) {
            return CloudServer.fail(40007, null);
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            return CloudServer.fail(50001, null);
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        images.put(name, file);
        return CloudServer.ok(new JSONObject().put("imgname", name).put("type", "image/jpeg")
                .put("src", "http://" + ex.getRequestHeaders().getFirst("Host") + "/file/image?name=" + name));
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = CloudServer.readAll(ex.getRequestBody());
        Map<String, byte[]> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] content = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
