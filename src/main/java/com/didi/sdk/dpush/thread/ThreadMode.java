package com.didi.sdk.dpush.thread;

/** The thread a push data listener receives its data on. */
public enum ThreadMode {
    MAIN,
    ASYNC,
    BACKGROUND
}
