/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the view builder of Kuaishou native interstitials. It builds no ad view.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsNativeAd;

public class KSMixAdViewUtil {
    public interface KSMixNativeAdInteractionListener {
        void onAdShow();

        void onAdShowFail(String code, String msg);

        void onAdClicked();
    }

    public static View getVideoItemView(Activity activity, KsNativeAd ad, KSMixNativeAdInteractionListener listener) {
        return null;
    }

    public static View getGroupImageItemView(Activity activity, KsNativeAd ad, KSMixNativeAdInteractionListener listener) {
        return null;
    }

    public static View getSingleImageItemView(Activity activity, KsNativeAd ad, KSMixNativeAdInteractionListener listener) {
        return null;
    }

    public static void destroy() {
    }
}
