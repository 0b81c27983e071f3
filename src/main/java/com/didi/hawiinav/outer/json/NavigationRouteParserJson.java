/*
 * Turns a traffic protobuf byte array into a RouteSearchResult by way of native parsing. Each
 * parsed record becomes a Route with its distance, its route id, its traffic statuses and a flat
 * index list. The native result is freed once the loop has read everything. The result always has
 * ret_code 0 and type 2, so a failed parse shows only as an empty route list.
 */
package com.didi.hawiinav.outer.json;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.hawiinav.swig.RGNaviGuideInfos_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;

public final class NavigationRouteParserJson {

    @NonNull
    public static RouteSearchResult parseTrafficProtoBuf(final byte[] result) {
        RouteSearchResult searchResult = new RouteSearchResult();
        searchResult.ret_code = 0;
        // A null return means the bytes could not be parsed, and in that case there is no native
        // object to free.
        RGNaviGuideInfos_t nginfos = RouteGuidanceJniWrapper.parseNgTrafficLines(result);
        ArrayList<Route> routeList = new ArrayList<Route>();
        searchResult.type = 2;

        if (nginfos == null) {
            HWLog.i("parseTraffic","parseNgTrafficLines failed");
            searchResult.routes = routeList;
            return searchResult;
        }
        HWLog.i("parseTraffic","parseNgTrafficLines success");
        // route list
        Route route = null;
        RGNaviGuidePbData_t pbDatas = nginfos.getNgPbData();
        if (pbDatas != null) {
            RGNaviGuidePbData_tArray pbDataArray = RGNaviGuidePbData_tArray.frompointer(pbDatas);
            if (pbDataArray != null) {
                RGNaviGuidePbData_t routeData = null;
                for (int index = 0; index < nginfos.getNgPbCnt(); index++) {
                    routeData = pbDataArray.getitem(index);
                    // The global map version is overwritten for each record, so after the loop it
                    // holds the last record's value.
                    NavigationGlobal_V2.mapVersion = routeData.getMapVersion();
                    route = new Route(routeData.getEta() / 60, routeData.getEda());
                    // Every route keeps a reference to the whole input array, not a slice of it.
                    route.rgdata = result;
                    route.setRouteId(String.valueOf(routeData.getRouteId()));
                    if (!route.traffics.isEmpty()) {
                        route.traffics.clear();
                    }
                    RGTrafficLine_tArray trafficLineArray = RGTrafficLine_tArray.frompointer(routeData.getTrafficLine());
                    // A record without a traffic-line array still produces a route, just with no
                    // traffic entries.
                    if (trafficLineArray == null) {
                        routeList.add(route);
                        continue;
                    }
                    RGTrafficLine_t trafficLine = null;
                    for (int trafficIndex = 0; trafficIndex < routeData.getTrafficLineCnt(); trafficIndex++) {
                        trafficLine = trafficLineArray.getitem(trafficIndex);
                        // Three ints go in per traffic line, in this order: status, begin
                        // coordinate index, end coordinate index. Two lines therefore give six
                        // entries.
                        route.trafficIndexList.add(trafficLine.getStatus().swigValue());
                        route.trafficIndexList.add(trafficLine.getTargetBeginPos().getCoorIdx());
                        route.trafficIndexList.add(trafficLine.getTargetEndPos().getCoorIdx());
                        RouteGuidanceTrafficStatus rgtStatus = RouteParser.theRGTrafficLine2RouteGuidanceTrafficStatus(trafficLine);
                        route.traffics.add(rgtStatus);
                    }
                    routeList.add(route);
                }
            }
        }
        searchResult.routes = routeList;
        // The native structure is freed only after every record has been read.
        RouteGuidanceJniWrapper.deleteRGNaviGuideInfos(nginfos);
        return searchResult;
    }
}
