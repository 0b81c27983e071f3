/*
 * A plan-parameter wrapper that passes every constructor argument unchanged to
 * NavigationPlanParamWrapperJson and differs from its parent only in ignoring
 * setDynamicPreRouteType. The two constructors let callers supply carType or leave it out, each
 * forwarding to the parent constructor with the same parameters.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;

import java.util.List;

public class NavigationLostPlanParamWrapperJson extends NavigationPlanParamWrapperJson {

    public NavigationLostPlanParamWrapperJson(Poi start, Poi end, int routeCount, boolean hasEndOpti,
                                               boolean enablePassOptimize, int strategyIndex,
                                               String imei, float startAngle, String rating,
                                               String rareBatteryStatus, int mapType,
                                               boolean canShowPicture, List<NavigationPlanNodeDescriptor> passPoiDescriptors){
        super(start,end,routeCount,hasEndOpti,enablePassOptimize
                ,strategyIndex,imei,startAngle,rating,
                rareBatteryStatus,mapType,canShowPicture,
                 passPoiDescriptors);
    }

    public NavigationLostPlanParamWrapperJson(Poi start, Poi end, int routeCount, boolean hasEndOpti,
                                              boolean enablePassOptimize, int strategyIndex,
                                              String imei, float startAngle, String rating,
                                              String rareBatteryStatus, int mapType,
                                              boolean canShowPicture, List<NavigationPlanNodeDescriptor> passPoiDescriptors,
                                              String carType){
        super(start,end,routeCount,hasEndOpti,enablePassOptimize
                ,strategyIndex,imei,startAngle,rating,
                rareBatteryStatus,mapType,canShowPicture, passPoiDescriptors,carType);
    }
    /**
     * Overridden to do nothing, so a dynamic pre-route type set by a caller leaves this object
     * unchanged, and whatever value the parent already holds stays as it was.
     */
    @Override
    public void setDynamicPreRouteType(int dynamicPreRouteType) {
        // lost do nothing
    }
}
