/*
 * Fallback TTS provider that SelfDrivingProvider installs when no implementation is found. Its
 * void methods are final and do nothing, and its value methods return fixed results.
 */
package com.didi.nav.driving.sdk.base.spi;

class SelfDrivingTtsProviderImpl implements SelfDrivingTtsProvider {

    public SelfDrivingTtsProviderImpl() {}
   
    @Override
    public final void playTts(int voiceId, String text, String tag, boolean isImmediate) {

    }

    @Override
    public final void playTts(int voiceId, String text, String tag, boolean isImmediate, int volume, SelfDrivingTtsListener listener) {

    }

    /**
     * The wake-up data and timing arguments are ignored, like all the others.
     */
    @Override
    public final void playTts(int streamType, String text, String ttsSet, boolean isImmediate, byte[] wakeUpData, int keywords, long idleTime, long wakeUpTime, String wakeUpWord) {

    }

    @Override
    public final void cancelPriorVoice() {

    }

    @Override
    public final void deleteVoicePackage(int voiceID) {

    }

    @Override
    public final int switchVoice(int type) {
        // Reports 0 for every voice type, and no switch is made.
        return 0;
    }

    @Override
    public final int getShouldVoiceId() {
        // Always returns -1, whatever voice would otherwise be chosen.
        return -1;
    }

    @Override
    public final void updateSpeechSpeedAndVolume(int speed, String volType, String pitchType) {

    }

    @Override
    public final void playPriorUrl(String voiceUrl, SelfDrivingTtsListener listener) {

    }

    @Override
    public final void stopTts() {

    }

    @Override
    public final void playPriorTts(String text, SelfDrivingTtsListener listener) {

    }

    @Override
    public final boolean isExpire(int voiceId) {
        // Every voice id counts as not expired.
        return false;
    }

    @Override
    public final void postTtsToAI(String text) {

    }

    @Override
    public final void init() {

    }

    @Override
    public final void switchPlayerStreamType(int streamType, boolean isExp) {

    }
}
