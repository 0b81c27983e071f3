package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.collector.ScreenCollector;

/** Starts the quality SDK once: its collectors learn the app and the SDK counts as initialised. */
public final class MASSDK {
    private static volatile String omegaSdkVersion = "";

    private MASSDK() {
    }

    public static void setOmegaSDKVersion(String version) {
        omegaSdkVersion = version == null ? "" : version;
    }

    public static String getOmegaSDKVersion() {
        return omegaSdkVersion;
    }

    public static synchronized void launch(Application application) {
        if (MASConfig.initialized || application == null) {
            return;
        }
        ScreenCollector.init(application);
        MASConfig.setInitialized(true);
    }
}
