package com.didi.sdk.push;

/** Stands in for the push library's setting source: the connection settings as a JSON string. */
public abstract class BaseSetting {

    public abstract String getSettings();
}
