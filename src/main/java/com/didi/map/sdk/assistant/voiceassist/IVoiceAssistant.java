package com.didi.map.sdk.assistant.voiceassist;

import java.util.Map;

/**
 * The voice engine of the assistant.
 */
public interface IVoiceAssistant {

    void cancelVA();

    void startVA(Map paramMap);

    void stopVA();

    void unInitVA();

    void wakeUpVA(Map paramMap);
}
