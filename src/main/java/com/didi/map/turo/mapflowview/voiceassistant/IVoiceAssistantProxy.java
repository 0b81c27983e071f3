package com.didi.map.turo.mapflowview.voiceassistant;

/**
 * What the map flow view's JS side asks of the voice assistant: registration, conversation
 * control and per-module listeners for activity, recognition results and audio recording.
 */
public interface IVoiceAssistantProxy {

    void registerAssistant(String params);

    void startConversation();

    void stopConversation();

    void setAssistantConfig(String config);

    void unregisterAssistant();

    void registerActiveChangedListener(String moduleKey);

    void unregisterActiveChangedListener(String moduleKey);

    void registerRecognizeResultListener(String moduleKey);

    void unregisterRecognizeResultListener(String moduleKey);

    void registerRecordAudioListener(String moduleKey);

    void unregisterRecordAudioListener(String moduleKey);

    double getAssistantState();
}
