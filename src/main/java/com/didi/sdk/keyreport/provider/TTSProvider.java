package com.didi.sdk.keyreport.provider;

/** Speaks report texts through the host app's TTS; registered through the SPI ServiceLoader. */
public interface TTSProvider {
    void onPlayVoice(String text);
}
