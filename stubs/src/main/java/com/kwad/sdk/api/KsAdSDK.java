/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here). No ad network is
 * reachable: init records the config, and every load answers with an error, so no ad is ever shown.
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    /** The code every load answers with: no ad to serve. */
    public static final int ERROR_NO_AD = 40003;
    static final String NO_AD_MESSAGE = "no ad: ad network not available";

    private static Context sContext;
    private static SdkConfig sConfig;
    private static final KsLoadManager LOAD_MANAGER = new NoAdLoadManager();

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        sContext = context == null ? null : context.getApplicationContext();
        sConfig = config;
        return true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    private static final class NoAdLoadManager implements KsLoadManager {
        @Override
        public void loadEntryElement(KsScene scene, EntryElementListener listener) {
            if (listener != null) listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
        }

        @Override
        public KsContentPage loadContentPage(KsScene scene) {
            return new KsContentPage(scene);
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            if (listener != null) listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            if (listener != null) {
                listener.onRequestResult(0);
                listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
            }
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            if (listener != null) listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
        }

        @Override
        public String getBidRequestTokenV2(KsScene scene) {
            return "";
        }
    }
}
