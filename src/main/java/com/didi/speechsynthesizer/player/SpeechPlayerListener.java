package com.didi.speechsynthesizer.player;

/** Stands in for the missing playback-event listener of the speech players. */
public interface SpeechPlayerListener {
    void onStartPlaying(SpeechPlayer player);

    void onPause(SpeechPlayer player);

    void onResume(SpeechPlayer player);

    void onProgressChange(SpeechPlayer player, byte[] newData, int progress);

    void onFinish(SpeechPlayer player);

    void onError(SpeechPlayer player, int error);
}
