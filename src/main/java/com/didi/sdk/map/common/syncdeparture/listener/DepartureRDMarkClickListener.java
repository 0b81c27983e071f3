/*
 * Handles a tap on a recommended pickup marker. The base listener handles the click first. Work is
 * then posted to the UI thread that publishes the marker's address as the new departure to the
 * shared departure store, tagged as a frontend POI click. It then animates the map camera to that
 * address's coordinates.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;

public class DepartureRDMarkClickListener extends BaseDefaultRDMarkClickListener {

    public final CommonSelectorParamConfig mSelectorConfig;

    public DepartureRDMarkClickListener(CommonSelectorParamConfig config,
                                        HpNewCommonPoiMarker infoWindow) {
        super(config, infoWindow);
        // Kept because the posted runnable reads the map from this config after the constructor
        // has returned.
        mSelectorConfig = config;
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker poiMarker) {
        // The base handling runs synchronously; the store update and camera move below wait for a
        // later UI-thread turn.
        super.onClick(poiMarker);
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (poiMarker != null) {
                    // Only the marker is null-checked, so its address and base_info must be
                    // present here.
                    LatLng latLng = new LatLng(poiMarker.getAddress().base_info.lat, poiMarker.getAddress().base_info.lng);
                    // The second argument is true for these marker clicks, while the start-marker
                    // listener passes false.
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(poiMarker.getAddress(),
                            true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");
                    poiMarker.getAddress();
                    PinActionUtil.animateCamera(mSelectorConfig.getMap(), latLng);
                }
            }
        });
    }

}
