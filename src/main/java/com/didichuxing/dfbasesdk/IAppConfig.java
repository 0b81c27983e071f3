package com.didichuxing.dfbasesdk;

import android.content.Context;

/** What the host app tells the security SDKs about itself. */
public interface IAppConfig {
    Context getAppContext();

    boolean isDebug();

    String getAppKey();

    /** Host override of the SDKs' server; null uses their default. */
    default HostConfig getHostConfig() {
        return null;
    }

    /** A server host the SDKs use instead of their default while enabled. */
    interface HostConfig {
        boolean isEnabled();

        String getHost();
    }
}
