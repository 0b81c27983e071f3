/*
 * Handles taps on recommended-POI markers during destination search. After the base class has
 * handled the tap, it posts to the UI thread a step that stores the tapped POI as the passive
 * destination in SearchLocationStore, with operation click_poi and absorb tag frontend, which
 * dispatches the destination-changed event, and then animates the camera to the POI.
 */
package com.didi.sdk.map.common.search;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

public class SearchRDMarkClickListener extends BaseDefaultRDMarkClickListener {

    public final CommonSelectorParamConfig config;

    public SearchRDMarkClickListener(CommonSelectorParamConfig config, HpNewCommonPoiMarker mStartMarkerHandler, SearchController controller) {
        super(config, mStartMarkerHandler);
        this.config = config;
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker poiMarker) {
        super.onClick(poiMarker);
        // Posted rather than run inline, so the store update and camera move happen after the base
        // class's click handling, on the UI thread.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (poiMarker != null) {
                    // The marker's address and its base_info must be non-null; the same
                    // coordinates feed both the store and the camera.
                    LatLng latLng = new LatLng(poiMarker.getAddress().base_info.lat, poiMarker.getAddress().base_info.lng);
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(poiMarker.getAddress(), true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");
                    RpcPoi address = poiMarker.getAddress();
                    L.i("SearchRDMarkClickListener", "rdmarkeronclick click_rec move to %s", address==null?"no_start":address.toString());
                    PinActionUtil.animateCamera(config.getMap(), latLng, true);

                }
            }
        });
    }



}
