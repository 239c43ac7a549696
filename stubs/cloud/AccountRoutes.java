/*
 * Part of the cloud stand-in (see CloudServer): accounts and SMS codes (sign-in, registration,
 * password recovery).
 */
package cloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountRoutes {

    /** One user of the cloud. */
    public static class Account {
        public final int uid;
        public final String phone;
        public volatile String password;
        public volatile String nickname = "";
        public volatile String faces = "";

        Account(int uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }

        /** As the app's User reads it. */
        public JSONObject toUser() throws JSONException {
            return new JSONObject().put("uid", uid).put("username", phone).put("nickname", nickname)
                    .put("faces", faces);
        }
    }

    private static final AtomicInteger nextUid = new AtomicInteger(1000);
    static final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    /** The SMS codes "sent", by phone and type (1 register, 2 recovery). */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Creates an account (registration does this too); returns it. */
    public static Account addAccount(String phone, String password) {
        Account account = new Account(nextUid.incrementAndGet(), phone, password);
        byPhone.put(phone, account);
        return account;
    }

    public static Account byUid(int uid) {
        for (Account account : byPhone.values()) {
            if (account.uid == uid) {
                return account;
            }
        }
        return null;
    }

    public static Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    /** The SMS code sent to a phone for a type (1 register, 2 recovery) and not used yet, or null: what the user reads on the phone. */
    public static String sentCode(String phone, int type) {
        return codes.get(phone + "/" + type);
    }

    static void register(CloudServer server) {
        server.route("/user/login", (p, ex) -> {
            Account account = byPhone(p.optString("username"));
            if (account == null) {
                return CloudServer.fail(40004, null);
            }
            if (!account.password.equals(p.optString("password"))) {
                return CloudServer.fail(40005, null);
            }
            return CloudServer.ok(account.toUser());
        });
        server.route("/user/code", (p, ex) -> {
            String phone = p.optString("username");
            int type = p.optInt("type");
            if (phone.isEmpty() || (type != 1 && type != 2)) {
                return CloudServer.fail(40020, null);
            }
            if (type == 1 && byPhone(phone) != null) {
                return CloudServer.fail(40006, null);
            }
            if (type == 2 && byPhone(phone) == null) {
                return CloudServer.fail(40004, null);
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone + "/" + type, code);
            // Stands in for the SMS itself.
            System.out.println("[云端替身] 发往 " + phone + " 的短信验证码：" + code);
            return CloudServer.ok(null);
        });
        server.route("/user/register", (p, ex) -> {
            String phone = p.optString("username");
            synchronized (byPhone) {
                if (byPhone(phone) != null) {
                    return CloudServer.fail(40006, null);
                }
                if (p.optString("password").isEmpty()) {
                    return CloudServer.fail(40003, null);
                }
                if (!codes.remove(phone + "/1", p.optString("code"))) {
                    return CloudServer.fail(40012, null);
                }
                addAccount(phone, p.optString("password"));
            }
            return CloudServer.ok(null);
        });
        server.route("/user/recovery", (p, ex) -> {
            String phone = p.optString("username");
            Account account = byPhone(phone);
            if (account == null) {
                return CloudServer.fail(40004, null);
            }
            if (p.optString("password").isEmpty()) {
                return CloudServer.fail(40003, null);
            }
            if (!codes.remove(phone + "/2", p.optString("code"))) {
                return CloudServer.fail(40012, null);
            }
            account.password = p.optString("password");
            return CloudServer.ok(null);
        });
    }
}
