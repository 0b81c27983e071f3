/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the bridge a reward-video adapter extends.
 */
package com.kc.openset.ad.base.bridge;

import android.app.Activity;

public abstract class BaseRewardBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);

    public void doAdReward() {
    }

    public void doAdVideoStart() {
    }

    public void doAdVideoEnd() {
    }
}
