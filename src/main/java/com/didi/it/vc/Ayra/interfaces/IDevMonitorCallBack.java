package com.didi.it.vc.Ayra.interfaces;

import org.json.JSONObject;

/**
 * Told the state, events and log lines of the device monitor.
 */
public interface IDevMonitorCallBack {

    void logInfo(String message);

    void logError(String message);

    void onMonitorConnected();

    void onMonitorDisconnected();

    void onHeartbeatTimeout();

    void onConnectionLost();

    void onEvent(JSONObject eventData, String sessionId);
}
