package com.didi.sdk.logging;

/** Stands in for the logging library's header style: how much of the entry header is written. */
public enum HeaderType {
    SHORT,
    LONG
}
