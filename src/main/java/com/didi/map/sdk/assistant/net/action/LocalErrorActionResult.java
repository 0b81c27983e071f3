package com.didi.map.sdk.assistant.net.action;

/** An action made on the phone when the request failed (e.g. no network), with the error code. */
public class LocalErrorActionResult extends ActionResult {
    public int errorCode;
}
