/*
 * Builds the query string for a route-plan request from the inherited start, end and via points
 * plus a route index, weight and tag. The constructor passes its values up to
 * NavigationPlanParamJson, callers may then set index and weight through the setters, and getUrl
 * checks the endpoints and appends the parameters in a fixed order, reading feature switches from
 * ApolloHawaii and NavigationGlobal at call time.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.camera.PoiInfo;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.route.data.Poi;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.NavLog;

import java.util.List;

/**
 * 起终点，路线搜索参数，按需生成url
*/
public class NavigationPlanParamWrapperJson extends NavigationPlanParamJson {

    /**
     * Route index, weight and tag are sent by getUrl through appendRouteParams and appendRouteTag;
     * index and weight keep these defaults until their setters are called.
     */
    protected int routeIndex = 0; //路线索引
    protected float routeWeight = 0;
    protected String routeTag = "";

    public final void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public final void setRouteWeight(float weight) {
        this.routeWeight = weight;
    }

    public NavigationPlanParamWrapperJson(Poi from,
                                          Poi to,
                                          int type,
                                          boolean needMapRender,
                                          boolean byCar,
                                          int sortMode,
                                          String title,
                                          float heading,
                                          String tag,
                                          String token,
                                          int pageIndex,
                                          boolean plateNumber,
                                          List<PoiInfo> passPointsList,
                                          String remark) {
        // type becomes pointCount, needMapRender becomes roundTrip and byCar becomes preferred;
        // sortMode and pageIndex are passed as 0.
        super(from, to, type, needMapRender, byCar, 0,
                title, heading, tag, token, 0, plateNumber,
                passPointsList, false,remark);
    }

    public final int getRouteIndex() {
        return routeIndex;
    }

    public final float getRouteWeight() {
        return routeWeight;
    }

    @Override
    public final String getUrl(boolean routeSerial, final int routePriory) {
        // Returns null, after logging, when either endpoint is missing or has neither a point nor
        // a name; a POI with only a name passes.
        if (startPoi == null || endPoi == null) {
            NavLog.log("NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }

        if (startPoi.point == null && StringUtil.isEmpty(startPoi.name)) {
            NavLog.log("NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
            return null;
        }

        if (endPoi.point == null && StringUtil.isEmpty(endPoi.name)) {
            NavLog.log("NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
            return null;
        }
        // Parameters go in this order: title, start, end, defaults, sort and page, via points,
        // route values, tag, fingerprint, then the fixed flags below.
        StringBuffer buffer = new StringBuffer();
        UrlParamUtil.appendTitle(buffer, this.title);
        UrlParamUtil.appendFrom(buffer, startPoi, routePriory);
        UrlParamUtil.appendTo(buffer, endPoi, routePriory);
        UrlParamUtil.appendDefaults(buffer);
        UrlParamUtil.appendSortAndPage(buffer, this.sortMode, this.pageIndex);
        UrlParamUtil.appendViaPoints(buffer, viaPoints, routePriory);
        UrlParamUtil.appendRouteParams(buffer, heading, routeIndex, routeWeight);
        UrlParamUtil.appendRouteTag(buffer, routeTag);
        UrlParamUtil.appendFingerprint(buffer, MapUtil.getDDFP());
        if (ApolloHawaii.isMultiRouteEnabled()) {
            buffer.append("&multi=1");
        } else {
            buffer.append("&multi=0");
        }
        buffer.append("&protocol=pb&v=13");
        // A negative priority is sent by its magnitude, so -2 and 2 both give rt=2.
        buffer.append("&rt=" + Math.abs(routePriory));

        buffer.append("&ngFlag=4");
        // onlylite=1 is added only while logging is enabled; otherwise the parameter is left out.
        if (NavigationGlobal.isLogEnabled()){
            buffer.append("&onlylite=1");
            NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai true");
        } else {
            NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai false");
        }
        if (ApolloHawaii.isCameraDisplayEnabled()) {
            buffer.append("&camera_display=1");
        } else {
            buffer.append("&camera_display=0");
        }
        // The fixed token, q, strategy and fm parameters lead the string, followed by everything
        // appended to the buffer.
        String url = "?token=YOUR_TOKEN&q=test&strategy=2&fm=1" + buffer.toString();
        return url;
    }

}
