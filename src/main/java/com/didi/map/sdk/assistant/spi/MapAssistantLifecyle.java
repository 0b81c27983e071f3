package com.didi.map.sdk.assistant.spi;

/** Told as the map assistant is created and destroyed. */
public interface MapAssistantLifecyle {

    void onCreate();

    void onDestroy();
}
