package com.didichuxing.dfbasesdk.ottoevent;

/** Posted on the SDK bus when the H5 appeal page is cancelled by the user. */
public class H5AppealCancelEvent {
}
