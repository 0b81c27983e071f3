package com.didi.map.sdk.assistant;

/**
 * Told by the voice engine to update the assistant's view.
 */
public interface IUpdateVoiceViewCallback {

    void audioPermissionForbidden(boolean permissionForbidden);

    void audioPermissionForbiddenInCallState(boolean audioForbiddenInCallState);

    void closeVoiceView();

    boolean hasActiveUiListener();

    void onCountDownTick(int val);

    void readyToListening();

    void thinkingIntent(String intent, String sid);

    void updatePartialResult(String word);

    void updateWaveVal(float val);

    void wakeUp(boolean isClickWakeUp, IHintSoundPlayDone playDone);
}
