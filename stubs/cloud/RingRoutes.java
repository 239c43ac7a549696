/*
 * Part of the cloud stand-in (see CloudServer): doorbells.
 */
package cloud;

class RingRoutes {

    static void register(CloudServer server) {
    }
}
