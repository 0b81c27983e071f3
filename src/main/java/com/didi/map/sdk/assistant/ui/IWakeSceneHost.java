package com.didi.map.sdk.assistant.ui;

/** The page that hosts a wake scene of the assistant. */
public interface IWakeSceneHost {

    /** Milliseconds the host still shows the scene. */
    long getHostRemainTime();

    /** The scene started to count down. */
    void notifyStartCountDown();
}
