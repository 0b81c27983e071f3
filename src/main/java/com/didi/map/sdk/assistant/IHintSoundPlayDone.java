package com.didi.map.sdk.assistant;

/**
 * Told when the hint sound has finished playing.
 */
public interface IHintSoundPlayDone {

    void playDone();
}
