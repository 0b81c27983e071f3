package com.didi.map.setting.sdk.spi;

import android.app.Activity;

/**
 * Implemented by the host and found through ServiceLoader: opens the host's voice (speech) page.
 */
public interface SpeechPageRouter {
    void speechPageClicked(Activity context, String reqFrom, String referTTS2MISETitle);
}
