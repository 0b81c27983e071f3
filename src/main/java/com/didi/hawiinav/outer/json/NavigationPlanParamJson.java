/*
 * Carries the parameters of a route-plan request: start and end POIs inherited from BasePoiInfo, a
 * point count, via points, the heading, tag, token, remark and several flags, all set by the
 * single constructor. getUrl here returns null, so a caller that needs a request URL must use a
 * subclass that overrides it, such as NavigationPlanParamWrapperJson.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.camera.BasePoiInfo;
import com.didi.hawiinav.camera.PoiInfo;
import com.didi.hawiinav.route.data.Poi;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 导航请求参数
*/
public class NavigationPlanParamJson extends BasePoiInfo {

    public String token;

    public List<PoiInfo> viaPoints = new ArrayList<>();

    public boolean rerouting = false;

    public String remark;

    public List<GeoPoint> geoPoints = new ArrayList<>();
    /**
     * Starts null, unlike the two lists above, so readers must check it before use.
     */
    public List<NavigationGpsDescriptor> gpsDescriptors = null;
    public boolean roundTrip;
    public boolean preferred;
    public int sortMode;
    public float heading;
    public String tag;
    public int pageIndex;
    public boolean shareable;

    /**
     * Maps isRouteSearch to roundTrip, isRouteDetourSearch to preferred and plateNumber to
     * shareable; rerouting is left false.
     */
    public NavigationPlanParamJson(Poi startPoi,
                                   Poi endPoi,
                                   int pointCount,
                                   boolean isRouteSearch,
                                   boolean isRouteDetourSearch,
                                   int sortMode,
                                   String title,
                                   float heading,
                                   String tag,
                                   String token,
                                   int pageIndex,
                                   boolean plateNumber,
                                   List<PoiInfo> passPointsList,
                                   boolean setPreference,
                                   String remark) {

        this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.pointCount = pointCount;
        this.roundTrip = isRouteSearch;
        this.preferred = isRouteDetourSearch;
        // 强制将sortMode设置为0
        this.sortMode = 0;
        this.title = title;
        this.heading = heading;
        this.tag = tag;
        this.token = token;
        // 强制将pageIndex设置为0
        this.pageIndex = 0;
        this.shareable = plateNumber;
        // A null or empty list leaves viaPoints empty; otherwise its elements are added in order
        // to this object's own list, so later additions to passPointsList do not reach it.
        if (passPointsList != null && passPointsList.size() > 0) {
            this.viaPoints.addAll(passPointsList);
        }
        this.rerouting = false;
        this.remark=remark;
    }

    public String getUrl(boolean routeSerial, final int routePriory) {
        return null;
    }
}
