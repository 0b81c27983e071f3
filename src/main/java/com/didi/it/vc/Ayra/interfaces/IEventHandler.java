package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.enums.DeviceEventType;

import org.json.JSONObject;

/**
 * Handles the events of the device channel: parses the event type and dispatches it.
 */
public interface IEventHandler {

    void handleEvent(JSONObject baseEventJson);

    void dispatchEvent(DeviceEventType eventType, JSONObject baseEventJson);
}
