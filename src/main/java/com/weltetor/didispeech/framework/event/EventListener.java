/*
 * Callback by which engines report named events with string params and an optional byte slice
 * given by offset and length.
 */
package com.weltetor.didispeech.framework.event;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
