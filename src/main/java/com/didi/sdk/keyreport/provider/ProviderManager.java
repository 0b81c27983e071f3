/*
 * Picks a text-to-speech provider through service loading and shares one ProviderManager through a
 * holder class, which creates it on the first getInstance call; onPlayVoice forwards text to that
 * provider.
 */
package com.didi.sdk.keyreport.provider;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * Loads the TTSProvider through SPI; the last implementation found is used.
 */
public class ProviderManager {
    public TTSProvider ttsProvider;

    public ProviderManager() {
        Iterator iterator = ServiceLoader.load(TTSProvider.class).iterator();
        while (iterator.hasNext()) {
            ttsProvider = (TTSProvider) iterator.next();
        }
    }

    public static ProviderManager getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final ProviderManager instance = new ProviderManager();
    }

    public void onPlayVoice(String text){
        // With no implementation found, ttsProvider stays null and the text is dropped.
        if (ttsProvider != null){
            ttsProvider.onPlayVoice(text);
        }
    }
}
