// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.intestitial;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETInterstitialListener;

public interface OSETInterstitialAd {
    boolean isUsable();

    void showAd(Activity activity, OSETInterstitialListener listener);

    void destroy();
}
