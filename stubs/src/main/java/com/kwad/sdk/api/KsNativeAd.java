/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): a native ad; the stand-in never loads one. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public interface KsNativeAd {
    int getMaterialType();

    int getInteractionType();

    List<KsImage> getImageList();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    int getECPM();

    void setBidEcpm(int ecpm, int secondPrice);

    void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason);
}
