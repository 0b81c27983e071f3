package com.didi.nav.driving.sdk.base.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Looked up by SelfDrivingProvider, with a silent fallback when none is registered.
 */
@ServiceProviderInterface
public interface SelfDrivingTtsProvider {

    /**
     * 给平台方播报接口
     *
     * @param text        播放文案
     * @param tag         播发文本分类标签
     * @param isImmediate 是否立即播放
     */
    void playTts(final int voiceId, String text, String tag, final boolean isImmediate);

    /**
     * 给平台方播报接口
     *
     * @param text        播放文案
     * @param tag         播发文本分类标签
     * @param isImmediate 是否立即播放
     */
    void playTts(final int voiceId, String text, String tag, final boolean isImmediate, int volume, SelfDrivingTtsListener listener);

    /**
     * Unlike the two overloads above, this one takes a stream type as its first int, not a voice
     * id.
     */
    void playTts(int streamType, String text, String ttsSet, final boolean isImmediate,
                 byte[] wakeUpData, int keywords, long idleTime, final long wakeUpTime, String wakeUpWord);

    void cancelPriorVoice();

    void deleteVoicePackage(final int voiceID);

    int switchVoice(final int type);

    int getShouldVoiceId();

    void updateSpeechSpeedAndVolume(final int speed, String volType, String pitchType);

    void playPriorUrl(final String voiceUrl, final SelfDrivingTtsListener listener);

    void stopTts();

    /**
     * 播报优先级提示音
     *
     * @param text     播报语音内容
     * @param listener 播放回调
     */
    void playPriorTts(final String text, SelfDrivingTtsListener listener);

    /**
     * 获取当前音色是否过期
     *
     * @param voiceId 音色id
     * @return true：过期，false：没过期
     */
    boolean isExpire(final int voiceId);

    /**
     * 给唤醒抛ASR结果及TTS内容
     */
    void postTtsToAI(String text);


    /**
     * ###########################
     * 初始化
     * ###########################
     */
    void init();

    /**
     * 切换streamType
     */
    void switchPlayerStreamType(final int streamType, boolean isExp);
}
