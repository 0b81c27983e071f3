package com.didi.map.sdk.assistant.event.inner;

/** Posted when a conversation of several turns has ended. */
public class MultiTurnFinishEvent {
}
