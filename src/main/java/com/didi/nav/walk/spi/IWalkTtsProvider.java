/*
 * Service-provider interface for speech output: setup, voice switching, text or MP3-data playback
 * and stopping; WalkNavProvider supplies WalkTtsProviderEmptyImpl when nothing is registered.
 */
package com.didi.nav.walk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IWalkTtsProvider {

    void init();

    int switchVoice();

    void playTts(int type, String text, String entryCode, boolean isFemaleTts);

    void playTts(int mode, String ttsText, String entryCode, boolean isFemaleTts, byte[] mp3Data,
                 int mMp3Length, long mLatestGuid, long mLatestId);

    String getVoiceMP3Path();

    void stopTts();
}
