/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the bridge an interstitial adapter extends.
 */
package com.kc.openset.ad.base.bridge;

import android.app.Activity;

public abstract class BaseInterstitialBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);
}
