/*
 * Part of the cloud stand-in (see CloudServer): the user's devices and their settings, device codes.
 */
package cloud;

class DeviceRoutes {

    static void register(CloudServer server) {
    }
}
