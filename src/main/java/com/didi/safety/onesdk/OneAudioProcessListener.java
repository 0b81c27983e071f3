package com.didi.safety.onesdk;

/** Told once the voice verification has finished with the microphone (whatever the outcome). */
public interface OneAudioProcessListener {
    void onOneAudioDone();
}
