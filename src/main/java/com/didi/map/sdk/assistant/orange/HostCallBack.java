package com.didi.map.sdk.assistant.orange;

/**
 * What the assistant tells its host page, and what it asks of it.
 */
public interface HostCallBack {

    Latlng getHostMapCenter();

    void onRequestAudioPermissionDenied();

    default void audioPermissionForbiddenInCallState(boolean forbidden) {
    }

    default void audioPermissionForbiden(boolean forbidden) {
    }

    default void onInitFinish() {
    }

    default void onMultiTurnFinish() {
    }

    default void onQuitView() {
    }

    default void onStatusChanged(int status) {
    }

    default void onWakeup() {
    }

    /**
     * The assistant woke up (keeping on listening or not); done is told when the hint sound ends.
     * Answers whether the host took the wake-up.
     */
    default boolean onWakeupWithResult(boolean keepListening, com.didi.map.sdk.assistant.IHintSoundPlayDone done) {
        onWakeup();
        if (done != null) {
            done.playDone();
        }
        return true;
    }

    /** The road the host's car is on, for the assistant to name; null when unknown. */
    default String getCurrentRoadName() {
        return null;
    }
}
