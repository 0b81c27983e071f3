package com.didichuxing.apollo.sdk;

/** Tells the toggle SDK about the app. */
public interface IAppInfoDelegate {
    String getAppVersion();

    String getChannel();
}
