package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Posted when an action of the assistant was carried out, with its result and status code. */
public class ActionExecEvent {
    public final ActionResult result;
    public final int statusCode;

    public ActionExecEvent(ActionResult result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
