package com.didi.speechmic;

/** Receives the events an EventManager reports. */
public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
