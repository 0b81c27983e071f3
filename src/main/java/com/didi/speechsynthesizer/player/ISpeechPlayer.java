package com.didi.speechsynthesizer.player;

/**
 * interface for custom speech player
 *
 */
public interface ISpeechPlayer {

    /**
     * set the AudioStream Type
     *
     * @param streamType
     */
    void setAudioStreamType(int streamType);

    /**
     * play the audio
     *
     */
    void play();

    /**
     * pause to play the audio
     *
     */
    void pause();

    /**
     * stop to play the audio
     *
     */
    void stop();

    /**
     * reset the player
     *
     */
    void reset();

    /**
     * release the player
     *
     */
    void release();

}
