package com.didi.security.diaudio;

/** Steps of the voice verification: find the face, get ready, record the voice, after the voice. */
public enum AUDIO_PROCESS {
    FACE_DETECT,
    PRE_AUDIO,
    AUDIO,
    AFT_AUDIO
}
