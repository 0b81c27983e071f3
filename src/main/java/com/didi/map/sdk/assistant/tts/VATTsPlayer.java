/*
 * Sends voice-assistant speech requests to a text-to-speech provider found through the service
 * loader, and shares one instance through a holder class that creates it on the first getInstance
 * call. Each play call records the caller's listener and gives the provider a wrapper. The wrapper
 * forwards completion only while that listener is still the latest one, so a completion from an
 * earlier request is logged instead of reaching a newer caller. When no provider is found, play
 * and stop do nothing.
 */
package com.didi.map.sdk.assistant.tts;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didichuxing.foundation.spi.ServiceLoader;

/***
 * 调度语音播报功能，内部通过SPI查找TTS实现并调用，单例模式全局调用
 */
public class VATTsPlayer {

    public static final String HAITUN = "haitun";
    public static final String DRIVER = "driver";

    /**
     * Listener of the most recent play request; each wrapper compares against it by reference to
     * decide whether its completion is still current.
     */
    public NavTtsStatusListener navTtsListener;

    public static final class SingletonHolder {
        public static final VATTsPlayer INSTANCE = new VATTsPlayer();
    }

    public static VATTsPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final VATtsDelegate delegate;

    public VATTsPlayer() {
        // 取最后一个非空的实现
        VATtsDelegate found = null;
        for (VATtsDelegate delegate : ServiceLoader.load(VATtsDelegate.class)) {
            if (delegate == null) {
                continue;
            }
            found = delegate;
        }
        // Stays null when no provider is registered, which turns every public call into a no-op.
        this.delegate = found;
    }

    public void playVoiceAssistText(VATtsText vaTtsText, NavTtsStatusListener navTtsStatusListener) {
        if (delegate != null) {
            // Recorded before delegating, so a completion that fires synchronously inside the
            // provider call still matches this request.
            navTtsListener = navTtsStatusListener;
            delegate.playVoiceAssistText(vaTtsText, new BlockedNavTtsStatusListener(navTtsStatusListener));
        }
    }

    public void stopTts() {
        if (delegate != null) {
            delegate.stopTts();
        }
    }


    public class BlockedNavTtsStatusListener implements NavTtsStatusListener {

        public final NavTtsStatusListener wrappedListener;

        public BlockedNavTtsStatusListener(NavTtsStatusListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        @Override
        public final void onPlayComplete() {
            // Example: request A starts, then request B replaces navTtsListener; A's late
            // completion finds B stored and is only logged. If the same listener object is passed
            // twice, the older completion still matches and is forwarded.
            if (navTtsListener == wrappedListener) {
                if (wrappedListener != null) {
                    wrappedListener.onPlayComplete();
                }
            } else {
                NaviAssistantLogger.getInstance().log2sd("VATTsPlayer", "error onPlayComplete no handle");
            }
        }
    }

}
