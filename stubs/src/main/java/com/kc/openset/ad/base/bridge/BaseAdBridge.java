/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * what the splash, reward and interstitial bridges share (the SDK's common bridge base). Nothing
 * assigns a slot, so the position id is empty, the price 0, and the report hooks do nothing.
 */
package com.kc.openset.ad.base.bridge;

import android.content.Context;

public abstract class BaseAdBridge {
    protected String posId = "";
    protected Context context;
    protected int price;
    protected long startCacheTime;

    public abstract void toLoadAd();

    public abstract void toLoadS2SAd(String adm);

    public abstract String getAdFront();

    public abstract String getLogTag();

    public abstract boolean isLoadByActivity();

    public abstract String getParentAdId();

    public abstract boolean isUsable();

    public abstract Object getAdObj();

    public abstract String getS2SInfo();

    public abstract void bidFail(WinAdData winAdData, boolean canShow);

    public abstract void bidSuccess(LossAdData lossAdData);

    public abstract void destroyAd();

    public abstract String getAdvertisers();

    public abstract int getEcpm();

    public String getPosId() {
        return posId;
    }

    public Context getContext() {
        return context;
    }

    public int getPrice() {
        return price;
    }

    public boolean isFilter() {
        return false;
    }

    public long getStartCacheTime() {
        return startCacheTime;
    }

    /** How long a loaded ad stays usable: 30 minutes. */
    public long getDefaultCacheTime() {
        return 30 * 60 * 1000L;
    }

    public float getAdWhRatio() {
        return 0f;
    }

    public int getAdObjIsNullBidDefaultPrice() {
        return 0;
    }

    public String getErrorTypeOther() {
        return "other";
    }

    public void requestErrorLogUpLoad(String code, String message) {
    }

    public void requestErrorLogUpLoad(String code, String message, String errorType) {
    }

    public void doAdLoadSuccess() {
    }

    public void doAdLoadFailed(String code, String message) {
    }

    public void doAdLoadFailed(String code, Exception e) {
    }

    public void doAdShowFail(String code, String message) {
    }

    public void doAdImp() {
    }

    public void doAdClick() {
    }

    public void doAdClose() {
    }

    public void doAdSkip() {
    }

    public void doBidFail(java.util.Map<String, Object> extraInfo) {
    }

    public void doBidSuccess(java.util.Map<String, Object> extraInfo) {
    }
}
