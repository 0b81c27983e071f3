package com.didichuxing.dfbasesdk.ottoevent;

/** Posted on the SDK bus when every open SDK screen must close at once. */
public class ForceExitEvent {
}
