// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.config;

import android.app.Application;

import com.kc.openset.config.controller.OSETCustomController;
import com.kc.openset.listener.OSETInitListener;

public class OSETSDK {
    private static final OSETSDK INSTANCE = new OSETSDK();

    public static OSETSDK getInstance() {
        return INSTANCE;
    }

    public OSETSDK setUserId(String userId) {
        return this;
    }

    public OSETSDK setCustomController(OSETCustomController controller) {
        return this;
    }

    /** Reports an init failure: the stand-in has no ad service. */
    public void init(Application application, String appKey, OSETInitListener listener) {
        if (listener != null) {
            listener.onError("AdSet SDK not available");
        }
    }
}
