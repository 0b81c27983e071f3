/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the Kuaishou bidding helpers of its adapter set.
 */
package com.kc.openset.advertisers.ks;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

public class KSInitAdapter {
    public static AdExposureFailedReason getBiddingFailReason(WinAdData winAdData) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        if (winAdData != null) {
            reason.setWinEcpm(winAdData.price).setAdnName(winAdData.adnName);
        }
        return reason;
    }

    public static Map<String, Object> getBidFailExtraInfo(AdExposureFailedReason reason, int lossReason) {
        Map<String, Object> info = new HashMap<>();
        info.put("winEcpm", reason == null ? 0 : reason.winEcpm);
        info.put("lossReason", lossReason);
        return info;
    }

    public static Map<String, Object> getBidSuccessExtraInfo(int price, int secondPrice) {
        Map<String, Object> info = new HashMap<>();
        info.put("price", price);
        info.put("secondPrice", secondPrice);
        return info;
    }

    public static String getS2SRequestToken(KsScene scene) {
        return KsAdSDK.getLoadManager().getBidRequestTokenV2(scene);
    }
}
