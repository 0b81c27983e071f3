// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.ad.listener.OSETSplashListener;

public interface OSETSplashAd {
    boolean isUsable();

    void showAd(Activity activity, ViewGroup container, OSETSplashListener listener);

    void destroy();
}
