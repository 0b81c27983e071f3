package com.didi.unifylogin.base.log;

/** Where the login writes its log lines (the app's logger). */
public interface LogListener {
    default void onLog(String msg) { a(msg); }

    /** Same as {@link #onLog(String)}. */
    default void a(String msg) { }
}
