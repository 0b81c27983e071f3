package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Posted when an action asks the user for another turn of the conversation. */
public class MultiTurnEvent {
    public ActionResult actionResult;
}
