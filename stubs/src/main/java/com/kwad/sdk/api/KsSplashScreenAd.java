/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): a splash ad; the stand-in never loads one. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    boolean isAdEnable();

    int getECPM();

    void setBidEcpm(int ecpm, int secondPrice);

    void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason);

    String getMediaExtraInfo();

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
