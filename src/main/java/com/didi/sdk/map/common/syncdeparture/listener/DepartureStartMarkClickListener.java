/*
 * Reacts to a tap on a start-point marker by posting UI-thread work that makes the tapped POI the
 * departure. If the shared departure store reports a forced-transfer fence hit, it first searches
 * the current departure's station function areas. It takes the first area holding a recommended
 * POI flagged as the origin start point and stores that area's fence info and recommended POI in
 * the store. It then notifies the store of the new departure and animates the camera to the POI,
 * passing whether the current camera target lies outside the controller's distance circle.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.List;

public class DepartureStartMarkClickListener implements DepartureMapElementController.OnSMarkClickListener {
    public final CommonSelectorParamConfig selectorConfig;
    /**
     * May be null; the distance check is then skipped and the camera move is treated as not over
     * distance.
     */
    public final DepartureMapElementController mapElementController;

    public DepartureStartMarkClickListener(CommonSelectorParamConfig selectorConfig,
                                           DepartureMapElementController mapElementController) {
        this.selectorConfig = selectorConfig;
        this.mapElementController = mapElementController;
    }

    @Override
    public void onClick(final RpcPoi clickedPoi) {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Taps on a null POI or one without base_info are ignored, since the coordinates
                // come from base_info.
                if (clickedPoi != null && clickedPoi.base_info != null) {
                    LatLng latLng = new LatLng(clickedPoi.base_info.lat, clickedPoi.base_info.lng);
                    if (SyncDepartureLocationStore.getInstance().isHitForceTransferFence()) {
                        // Reads the departure held before this click, because the store learns of
                        // the tapped POI only in the notify call below.
                        StationV3FunctionArea target = getFunction(SyncDepartureLocationStore.getInstance().getDepartureAddress());
                        if (null != target) {
                            // When no area matches, the fence info and recommended POI already in
                            // the store are left as they were.
                            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(target.fenceInfo);
                            SyncDepartureLocationStore.getInstance().setCurrentRecommendPoi(target.areaRecPoi);
                        }
                    }
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(clickedPoi,
                            false, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");
                    // Stays false unless the controller, config, map, camera position and its
                    // target are all present.
                    boolean isOverDistance = false;
                    if (mapElementController != null && selectorConfig != null && selectorConfig.getMap() != null &&
                            selectorConfig.getMap().getCameraPosition() != null && selectorConfig.getMap().getCameraPosition().target != null) {
                        // Measured from the camera target before the animation below moves the
                        // camera to the tapped POI.
                        isOverDistance = mapElementController.isOverDistanceCircle(selectorConfig.getMap().getCameraPosition().target);
                    }
                    PinActionUtil.animateCamera(selectorConfig.getMap(), latLng, true, isOverDistance);
                }
            }
        });
    }

    /**
     * Returns the first function area, in list order, whose recommended POIs include one with
     * extend_info.isOriginStartPoint equal to 1. Returns null for a null address, missing station
     * info, an empty area list or no match. Null areas, empty POI lists and null POIs are skipped.
     */
    private StationV3FunctionArea getFunction(CommonAddressResult addressResult) {
        if (null == addressResult) {
            return null;
        }
        StationV3Info stationV3Info = addressResult.getStationV3Info();
        if (stationV3Info == null ||
                CollectionUtil.isEmpty(stationV3Info.functionAreaList)) {
            return null;
        }
        StationV3FunctionArea target = null;
        for (StationV3FunctionArea function : stationV3Info.functionAreaList) {
            if (null == function) {
                continue;
            }
            List<RpcPoi> poiList = function.getAllAreaRecPoiList();
            if (CollectionUtil.isEmpty(poiList)) {
                continue;
            }
            for (RpcPoi rpcPoi : poiList) {
                if (null != rpcPoi && rpcPoi.extend_info != null && rpcPoi.extend_info.isOriginStartPoint == 1) {
                    target = function;
                    break;
                }
            }
            // The inner break leaves only the POI loop; this check also stops the outer loop, so
            // the first matching area wins.
            if (null != target) {
                break;
            }
        }
        return target;
    }

}
