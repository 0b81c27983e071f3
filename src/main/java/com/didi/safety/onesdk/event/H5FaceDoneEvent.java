package com.didi.safety.onesdk.event;

/** Posted when the web face verification page is done, so its container closes. */
public class H5FaceDoneEvent {
}
