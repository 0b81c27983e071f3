package com.didi.map.sdk.assistant.business;

/**
 * Told how the playing of a spoken text goes.
 */
public interface NavTtsStatusListener {

    void onPlayComplete();
}
