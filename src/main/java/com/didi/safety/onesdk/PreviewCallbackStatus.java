package com.didi.safety.onesdk;

/** Whether camera frames go to the caller: not at all, every frame, or just the next one. */
public enum PreviewCallbackStatus {
    CALLBACK_NO,
    CALLBACK_YES,
    CALLBACK_LAST
}
