/*
 * Extends IExchangeContract for the AR navigation card. The host also supplies its FragmentManager
 * and request parameters. It receives an IExtraInfoPoster through which order-state changes can be
 * reported, and it receives the POI and AR guide results.
 */
package com.didi.map.businessview.sdk.biz.arnavi;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.didi.map.businessview.sdk.base.IExchangeContract;

public interface IArNaviExchangeContract extends IExchangeContract {
    FragmentManager getHostFragmentManager();
    ArNaviCardReqParam getArNaviCardReqParam();
    void injectExtraInfoPoster(@NonNull IExtraInfoPoster extraInfoPoster);
    void onPoiArGuideResReceived(PoiARGuideInfos poiARGuideInfos);
}
