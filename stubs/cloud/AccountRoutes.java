/*
 * Part of the cloud stand-in (see CloudServer): accounts and SMS codes (sign-in, registration, password recovery).
 */
package cloud;

class AccountRoutes {

    static void register(CloudServer server) {
    }
}
