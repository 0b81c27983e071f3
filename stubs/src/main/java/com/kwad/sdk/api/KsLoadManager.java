/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): loads ads of each kind and answers through the listeners. */
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadEntryElement(KsScene scene, EntryElementListener listener);

    KsContentPage loadContentPage(KsScene scene);

    void loadNativeAd(KsScene scene, NativeAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    String getBidRequestTokenV2(KsScene scene);

    interface EntryElementListener {
        void onError(int code, String msg);

        void onEntryLoad(KsEntryElement entryElement);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
