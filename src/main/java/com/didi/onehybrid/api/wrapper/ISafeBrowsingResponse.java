package com.didi.onehybrid.api.wrapper;

/** Answers a Safe Browsing hit. The platform object it stands for is {@link #getOriginEntity()}. */
public interface ISafeBrowsingResponse extends IOrigin {
    void backToSafety(boolean report);

    void proceed(boolean report);

    void showInterstitial(boolean allowReporting);
}
