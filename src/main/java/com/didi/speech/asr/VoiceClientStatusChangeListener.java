package com.didi.speech.asr;

/** Stands in for the missing status callback of the speech recognizer (status code, payload). */
public interface VoiceClientStatusChangeListener {
    void onClientStatusChange(int status, Object obj);
}
