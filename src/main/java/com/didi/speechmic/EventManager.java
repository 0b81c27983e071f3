package com.didi.speechmic;

/**
 * An engine part of the speech pipeline: takes named events with JSON params and optional
 * audio bytes, and reports its own events to registered listeners.
 */
public interface EventManager {

    /** Only data[offset, offset+length) is meaningful; events without audio pass null, 0, 0. */
    void dispatchEvent(String name, String params, byte[] data, int offset, int length);

    void registerListener(EventListener listener);
}
