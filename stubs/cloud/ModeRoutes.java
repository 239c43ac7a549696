/*
 * Part of the cloud stand-in (see CloudServer): modes (scenes).
 */
package cloud;

class ModeRoutes {

    static void register(CloudServer server) {
    }
}
