/*
 * Fallback IWalkTtsProvider that WalkNavProvider installs when no speech provider is registered;
 * every method only logs, so nothing is spoken and no audio is played.
 */
package com.didi.nav.walk.spi;

import com.didi.nav.walk.utils.WalkLog;

public class WalkTtsProviderEmptyImpl implements IWalkTtsProvider {

    @Override
    public void init() {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl init");
    }

    @Override
    public void playTts(int type, String text, String entryCode, boolean isFemaleTts) {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl playTts");
    }

    @Override
    public void playTts(int mode, String ttsText, String entryCode, boolean isFemaleTts, byte[] mp3Data,
                        int mMp3Length, long mLatestGuid, long mLatestId) {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl playTts mp3");
    }

    @Override
    public int switchVoice() {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl switchVoice");
        // Callers of switchVoice on the fallback always get -1, never a value from a real
        // provider.
        return -1;
    }

    @Override
    public String getVoiceMP3Path() {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl getVoiceMP3Path");
        // Callers reading the MP3 path must handle null, since the fallback has no path to give.
        return null;
    }

    @Override
    public void stopTts() {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProviderEmptyImpl stopTts");
    }

}
