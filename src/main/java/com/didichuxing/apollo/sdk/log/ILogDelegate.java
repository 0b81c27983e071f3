package com.didichuxing.apollo.sdk.log;

/** Where the toggle SDK's log lines go. */
public interface ILogDelegate {
    void d(String msg);

    void e(String msg);
}
