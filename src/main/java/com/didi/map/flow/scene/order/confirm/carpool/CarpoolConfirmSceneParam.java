/*
 * Carries the carpool-specific inputs for the confirm scene, on top of the base confirm
 * parameters.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class CarpoolConfirmSceneParam extends BaseConfirmSceneParam {
    /**
     * Order matters: the first entry is the fallback pickup when no station sits exactly at the
     * start point.
     */
    public List<FlierPoolStationModel> stations;
    /**
     * Changed in place by showWalkRouteTo, which overwrites its start and end points.
     */
    public WalkRouteParam walkRouteParam;
    public RpcPoiBaseInfo poiInfo;

    public StationSelectedCallback stationSelectedCallback;
    public ICapacitiesGetter capacitiesGetter;
    public ICarBitmapDescriptor bitmapDescriptor;
    public IPaddingGetter paddingGetter;
    /**
     * Only the value 2 can enable the multi-car route, and only together with the other conditions
     * in shouldUseMultiRoute.
     */
    public int routeMode;
    /**
     * Values below 5000 are replaced by 10000 when the scene enters.
     */
    public int minSlidingDistance;

    public interface StationSelectedCallback {
        void onStationSelected(Marker marker, FlierPoolStationModel model);
    }
}
