/*
 * Stand-in for PermissionsDispatcher's annotation permissions.dispatcher.OnShowRationale.
 * The *PermissionsDispatcher classes are in the app's own source; this annotation only marks the code.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method that explains why the permissions are needed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
