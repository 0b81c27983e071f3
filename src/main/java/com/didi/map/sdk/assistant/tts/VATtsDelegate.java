/*
 * Contract a pluggable text-to-speech provider fulfils, marked for service-loader discovery; the
 * player hands it text with a completion listener and can ask it to stop.
 */
package com.didi.map.sdk.assistant.tts;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface VATtsDelegate {
    void playVoiceAssistText(VATtsText vaTtsText, NavTtsStatusListener listener);
    void stopTts();
    String getAlias();
}
