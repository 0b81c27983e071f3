package com.didi.map.sdk.assistant.voiceassist;

/**
 * Events of the voice engine while the assistant listens: readiness, wake-up, volume, results
 * and errors.
 */
public interface IVoiceFunctionCallback {

    void onReadyToListen();

    void onWakeUp();

    void onWaveChange(float waveValue);

    void onRecordResultJustText(String text);

    void onRecordEnd();

    void onError(int errorCode);

    void onRecordResult(Object result);

    void onRecordPartialResult(Object result);
}
