package com.didi.sdk.event;

/** Stands in for the store bus's event marker: anything posted through an EventDispatcher. */
public interface Event {
}
