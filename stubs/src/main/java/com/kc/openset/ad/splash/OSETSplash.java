// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.splash;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETSplashAdLoadListener;

public class OSETSplash {
    private static final OSETSplash INSTANCE = new OSETSplash();

    public static OSETSplash getInstance() {
        return INSTANCE;
    }

    public OSETSplash setContext(Activity activity) {
        return this;
    }

    public OSETSplash setPosId(String posId) {
        return this;
    }

    public String getS2SInfo() {
        return "";
    }

    public void loadS2SAd(String token, OSETSplashAdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFail("-1", "no ad");
        }
    }
}
