/*
 * Stand-in for PermissionsDispatcher's annotation permissions.dispatcher.NeedsPermission.
 * The *PermissionsDispatcher classes are in the app's own source; this annotation only marks the code.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permissions a method needs before it runs.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
