// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.banner;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETBannerListener;

public interface OSETBannerAd {
    boolean isUsable();

    void render(Activity activity, OSETBannerListener listener);

    void destroy();
}
