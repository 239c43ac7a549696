/*
 * Part of the cloud stand-in (see CloudServer): alarms.
 */
package cloud;

class AlarmRoutes {

    static void register(CloudServer server) {
    }
}
