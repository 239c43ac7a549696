/*
 * Stand-in for PermissionsDispatcher's annotation permissions.dispatcher.RuntimePermissions.
 * The *PermissionsDispatcher classes are in the app's own source; this annotation only marks the code.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose methods need runtime permissions.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
