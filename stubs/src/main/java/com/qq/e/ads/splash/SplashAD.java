/* Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry here): a splash ad. No ad network is reachable, so fetching answers onNoAD and the ad is never valid. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (listener != null) {
            listener.onNoAD(new AdError(GDTAdSdk.ERROR_NO_AD, "no ad: ad network not available"));
        }
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
    }

    public boolean isValid() {
        return false;
    }
}
