package com.didi.safety.onesdk;

/** The kinds of verification the one-sdk runs. */
public enum BIZ_TYPE {
    TYPE_FACE,
    TYPE_OCR,
    TYPE_GLOBAL_FACE,
    TYPE_GLOBAL_OCR,
    TYPE_GLOBAL_BIOMETRIC,
    TYPE_CAR_FACE,
    TYPE_AUDIO,
    TYPE_MASK,
    TYPE_TOUCHID,
    TYPE_EID
}
