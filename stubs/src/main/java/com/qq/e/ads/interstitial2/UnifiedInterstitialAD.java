/* Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry here): an interstitial ad. Loading answers onNoAD; the ad is never valid and showing does nothing. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError(GDTAdSdk.ERROR_NO_AD, "no ad: ad network not available"));
        }
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void show(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
    }
}
