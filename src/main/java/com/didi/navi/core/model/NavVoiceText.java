package com.didi.navi.core.model;

/**
 * Plain holder of one voice prompt: its text, type, audio file path and duration.
 */
public class NavVoiceText {

    public String text;

    public int type;

    public String audioPath;

    public int duration;

    /** Id of the engine event the voice belongs to, its raw numeric form, and the voice's own id. */
    public String eventId;
    public long eventIdRaw;
    public int voiceId;

    /** Beep played before the text (NaviConst.getVoicePath), priority, sub-kind and distance kind of the voice. */
    public int messageBeep;
    public int priority;
    public int subType;
    public int distanceKind;

    /** 1 when the voice must be played (forced); 1 narrow road or 2 merge too late for a yaw voice. */
    public int voiceType;
    public int yawType;

    /** Whether the voice's priority is raised. */
    public boolean isIncreasePriority;

    /** Star (recorded) voice: its audio, how it modifies the voice, and its offset and length in the audio. */
    public byte[] mp3Data;
    public int modifyMode;
    public long voiceDataOff;
    public long voiceDataLen;
}
