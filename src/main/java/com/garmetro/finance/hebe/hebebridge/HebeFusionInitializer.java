/*
 * Startup step: init puts the value WsgSecInfo.e gives for the application into
 * HebeConstants.defaultHost, which HebeHttpManager sends as appVersion, then registers
 * HebeBridgeModule with FusionEngine under that same name.
 */
package com.garmetro.finance.hebe.hebebridge;

import android.app.Application;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.finance.hebe.HebeConstants;

/**
 * bridge初始化
 */
public class HebeFusionInitializer {

    public static void init(Application application, String baseUtl) {
        HebeConstants.defaultHost = WsgSecInfo.e(application);

        registerBridgeModule();
    }

    private static void registerBridgeModule() {
        FusionEngine.a("HebeBridgeModule", HebeBridgeModule.class);
    }

}
