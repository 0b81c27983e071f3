package com.didi.map.sdk.assistant;

/**
 * What callers may do with the voice assistant: wake it, pause, stop, cancel, restart and
 * release it.
 */
public interface INaviAssistanOperation {

    void cancelVoiceAssistant();

    void destroy();

    void manualWakeUpVoiceAssistant();

    void manualWakeUpVoiceAssistant(boolean playHintSound);

    void multiTurnWakeUpVoiceAssistant();

    void pauseVoiceAssistant();

    void restartVoiceAssistant();

    void stopVoiceAssistant();

    void unInitVoiceAssistent();
}
