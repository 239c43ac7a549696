/*
 * Part of the cloud stand-in (see CloudServer): infrared types, brands and remotes.
 */
package cloud;

class IrRoutes {

    static void register(CloudServer server) {
    }
}
