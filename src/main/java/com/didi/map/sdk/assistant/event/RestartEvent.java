package com.didi.map.sdk.assistant.event;

/** Posted when the assistant should start listening again. */
public class RestartEvent {
}
