/*
 * Stand-in for the doorbell SDK (com.eques.icvss): makes the one client session of the app.
 */
package com.eques.icvss.api;

import com.eques.icvss.core.iface.ICVSSRoleType;

public final class ICVSSInstanceCreator {

    private static ICVSSUserInstance instance;

    private ICVSSInstanceCreator() {
    }

    /**
     * A new session replaces (and closes) the previous one.
     */
    public static synchronized ICVSSUserInstance createUserInstance(ICVSSRoleType role, ICVSSListener listener) {
        if (instance != null) {
            instance.close();
        }
        instance = new ICVSSUserInstance(listener);
        return instance;
    }

    /**
     * Ends the current session once the requests already made are done.
     */
    public static synchronized void close() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
