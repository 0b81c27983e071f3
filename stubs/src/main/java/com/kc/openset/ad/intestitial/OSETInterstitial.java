// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.intestitial;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETInterstitialAdLoadListener;

public class OSETInterstitial {
    private static final OSETInterstitial INSTANCE = new OSETInterstitial();

    public static OSETInterstitial getInstance() {
        return INSTANCE;
    }

    public OSETInterstitial setContext(Activity activity) {
        return this;
    }

    public OSETInterstitial setPosId(String posId) {
        return this;
    }

    public String getS2SInfo() {
        return "";
    }

    public void loadS2SAd(String token, OSETInterstitialAdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFail("-1", "no ad");
        }
    }
}
