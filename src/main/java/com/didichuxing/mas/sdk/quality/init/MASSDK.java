package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.collector.ScreenCollector;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** Starts the quality SDK once: its collectors learn the app and the SDK counts as initialised. */
public final class MASSDK {
    private static volatile String omegaSdkVersion = "";
    /** Event the network transactions are reported under. */
    private static final String HTTP_TRANSACTION_EVENT = "tech_mas_http_transaction";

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

    /**
     * Reports one finished HTTP request (url, timings, status, network state ...) as a network
     * event. Nothing is reported before launch or while network collection is switched off.
     */
    public static void trackHttpTransactionEvent(Map<String, Object> params) {
        if (!MASConfig.initialized || !MASConfig.netCollectEnabled || params == null) {
            return;
        }
        Omega.trackEvent(HTTP_TRANSACTION_EVENT, new HashMap<>(params));
    }
}
