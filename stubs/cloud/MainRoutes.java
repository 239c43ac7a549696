/*
 * Part of the cloud stand-in (see CloudServer): the main screen: boxes, the update file, the socket.io endpoint.
 */
package cloud;

class MainRoutes {

    static void register(CloudServer server) {
    }
}
