/*
 * Part of the cloud stand-in (see CloudServer): accounts and SMS codes (sign-in, registration,
 * password recovery).
 */
package cloud;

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
    }

    private static final AtomicInteger nextUid = new AtomicInteger(1000);
    static final Map<String, Account> byPhone = new ConcurrentHashMap<>();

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

    static void register(CloudServer server) {
    }
}
