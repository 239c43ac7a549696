/*
 * Part of the cloud stand-in (see CloudServer): environment readings.
 */
package cloud;

class EnvRoutes {

    static void register(CloudServer server) {
    }
}
