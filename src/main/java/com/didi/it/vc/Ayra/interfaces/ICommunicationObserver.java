package com.didi.it.vc.Ayra.interfaces;

import org.json.JSONObject;

/**
 * Told the connection events and messages of an ICommunicationServer.
 */
public interface ICommunicationObserver {

    void onMessage(JSONObject object);

    /** logLevel 0 is info, anything else an error. */
    void onPipLog(int logLevel, String pipLog);

    void onSubscribed();

    void onPipConnected();

    void onConnectFailed(Exception ex);

    void onConnectionLost(Throwable cause);

    void onCreateFailure(Object failure);
}
