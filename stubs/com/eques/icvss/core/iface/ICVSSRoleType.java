/*
 * Stand-in for the doorbell SDK (com.eques.icvss): the role a session plays.
 */
package com.eques.icvss.core.iface;

public enum ICVSSRoleType {
    /**
     * A phone app that owns doorbells.
     */
    CLIENT
}
