/*
 * Stand-in for the doorbell SDK (com.eques.icvss): the listener a client session reports to.
 */
package com.eques.icvss.api;

import org.json.JSONObject;

/**
 * Called on the session's own thread, never on the main thread.
 */
public interface ICVSSListener {

    /**
     * The session lost its connection to the doorbell service.
     */
    void onDisconnect(int code);

    void onPingPong(int code);

    /**
     * Every reply and every message from a doorbell; its "method" names what it is.
     */
    void onMeaasgeResponse(JSONObject message);
}
