package com.didi.navi.outer.navigation;

/**
 * A voice prompt as the navigation hands it to the host's TTS: its text and the audio asset played before it (beep),
 * priority, kinds, the engine's event ids, the star voice (audio, modify mode, offset and length), yaw and voice type.
 */
public class NavigationTtsTextInfo {
    public String eventId;
    public String text;
    public String assetPath;
    public int beepType;
    public int priority;
    public int type;
    public int voiceType;
    public int subType;
    public int distanceKind;
    public long eventIdRaw;
    public byte[] mp3Data;
    public int modifyMode;
    public long voiceDataOff;
    public long voiceDataLen;
    public int yawType;
    public boolean isIncreasePriority;
    public int voiceId;
}
