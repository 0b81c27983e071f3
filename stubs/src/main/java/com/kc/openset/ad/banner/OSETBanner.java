// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.banner;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETBannerAdLoadListener;

public class OSETBanner {
    private static final OSETBanner INSTANCE = new OSETBanner();

    public static OSETBanner getInstance() {
        return INSTANCE;
    }

    public OSETBanner setContext(Activity activity) {
        return this;
    }

    public OSETBanner setPosId(String posId) {
        return this;
    }

    public OSETBanner setAdSize(int widthDp, int heightDp) {
        return this;
    }

    public String getS2SInfo() {
        return "";
    }

    public void loadS2SAd(String token, OSETBannerAdLoadListener listener) {
        if (listener != null) {
            listener.onLoadFail("-1", "no ad");
        }
    }
}
