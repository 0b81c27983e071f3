package com.didichuxing.apollo.sdk;

/** Answer of {@link Apollo#getAsyncToggle}. */
public interface IToggleListener {

    void onReceive(IToggle toggle);

    void onTimeout();
}
