/*
 * Declares a single callback that plays an audio clip identified by its resource name.
 */
package com.didichuxing.security.carface.view;

public interface ICarfaceAudioPlayer {

    void playAudio(String audioResourceName);
}
