package com.didi.sdk.push.thread;

/** Stands in for the push library's delivery threads: where a listener receives a message. */
public enum ThreadMode {
    MAIN,
    ASYNC,
    BACKGROUND
}
