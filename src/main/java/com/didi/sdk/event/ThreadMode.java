package com.didi.sdk.event;

/** Stands in for the store bus's delivery thread of a receiver method. */
public enum ThreadMode {
    /** On the posting thread. */
    PostThread,
    /** On the main thread. */
    MainThread,
    /** On the one background thread (the posting thread when that is not the main thread). */
    BackgroundThread,
    /** On a pool thread of its own. */
    Async
}
