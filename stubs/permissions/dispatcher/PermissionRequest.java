/*
 * Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest: the handle a
 * rationale screen uses to go on with or give up a permission request.
 */
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
