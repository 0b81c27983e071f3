package com.didi.sdk.log;

/** Stands in for the pretty logger's switch: FULL prints, NONE prints nothing. */
public enum LogLevel {
    FULL,
    NONE
}
