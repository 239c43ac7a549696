/*
 * Part of the cloud stand-in (see CloudServer): family members, products, videos.
 */
package cloud;

class UserRoutes {

    static void register(CloudServer server) {
    }
}
