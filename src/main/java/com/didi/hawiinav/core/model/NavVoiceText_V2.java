package com.didi.hawiinav.core.model;

import com.didi.navi.core.model.NavVoiceText;

/**
 * A voice prompt of the car navigation, made from what the guidance engine hands over (RGCallback_VoiceHappen) or
 * written by the navigation itself.
 */
public class NavVoiceText_V2 extends NavVoiceText {

    /**
     * The engine's voice: eventId is the id the engine sent with it, text the message to speak, prefixKind the beep
     * played before it, targetKind and subKind its kind; the star voice's audio, modify mode, offset and length as
     * the engine gave them.
     */
    public static NavVoiceText fromJniVoice(String eventId, String text, int priority, int prefixKind, int targetKind,
                                            int subKind, int distanceKind, long eventIdRaw, byte[] starVoiceData,
                                            int modifyMode, long voiceDataOff, long voiceDataLen,
                                            boolean isIncreasePriority, int voiceId) {
        NavVoiceText_V2 voice = new NavVoiceText_V2();
        voice.eventId = eventId;
        voice.text = text;
        voice.priority = priority;
        voice.messageBeep = prefixKind;
        voice.type = targetKind;
        voice.subType = subKind;
        voice.distanceKind = distanceKind;
        voice.eventIdRaw = eventIdRaw;
        voice.mp3Data = starVoiceData;
        voice.modifyMode = modifyMode;
        voice.voiceDataOff = voiceDataOff;
        voice.voiceDataLen = voiceDataLen;
        voice.isIncreasePriority = isIncreasePriority;
        voice.voiceId = voiceId;
        return voice;
    }
}
