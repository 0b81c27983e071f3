package com.didi.speechsynthesizer.android;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class DeviceID {

    public static String getUid(final Context context) {
        return "Android " + WsgSecInfo.customId(context);
    }

    public static String getDeviceInfo(final Context context) {
        return "Android " + WsgSecInfo.customId(context);
    }

    public static String getEngineInfo() {
        return EmbeddedSynthesizerEngine.getModelConfig(SpeechConstants.TTS_SPEECH_PATH);
    }
}
