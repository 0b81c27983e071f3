package com.didi.map.sdk.assistant.voiceassist;

import java.util.Map;

/**
 * Voice engine that does nothing, so subclasses override only the calls they support.
 */
public class DefaultVoiceAssistant implements IVoiceAssistant {

    @Override
    public void cancelVA() {
    }

    @Override
    public void startVA(Map paramMap) {
    }

    @Override
    public void stopVA() {
    }

    @Override
    public void unInitVA() {
    }

    @Override
    public void wakeUpVA(Map paramMap) {
    }
}
