/*
 * Draws a walking route between the param's start and end points, either as a plain two-point line
 * or through a WalkNaviEntrance. create and update both run the same order-confirm routing. That
 * routing first clears the previous route, then skips routes longer than a configured limit. It
 * draws the straight line when there is no order info or walk navigation is switched off.
 * routeLine and walkNavi hold what is currently drawn: clearRoute removes both drawings, destroy
 * also releases the entrance, and getMapElements reports whichever is present.
 */
package com.didi.map.flow.component.walkroute;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviEntrance;
import com.didi.sdk.map.walknavi.WalkParams;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//walk 走路规划
public class WalkRoute implements IComponent {
    /**
     * Map the straight line is added to and removed from; it also gives the entrance its map and
     * context.
     */
    private MapView mapView;
    /**
     * Kept after clearRoute, so the next route can destroy it before building a new one; only
     * destroy sets it to null.
     */
    private WalkNaviEntrance walkNavi;
    /**
     * Set only on the straight-line path; it stays null while the entrance draws the route.
     */
    private Line routeLine;
    public WalkRoute(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final boolean create(Object param){
        return start((WalkRouteParam) param);
    }

    @Override
    public final void update(Object param){
        updateRoute((WalkRouteParam) param);
    }

    /**
     * Returns true even when routing was skipped for distance.
     */
    public final boolean start(WalkRouteParam param){
        routeForOrder(param);
        return true;
    }

    @Override
    public final void show() {
        // Only records status; no drawn line is shown or hidden here.
        status = 2;
    }

    @Override
    public final void hide() {
        status = 1;
    }

    private void updateRoute(WalkRouteParam param){
        routeForOrder(param);
    }

    @Override
    public final void destroy(){
        status = 0;
        clearRoute();
        // clearRoute only detaches the entrance. Release also calls destroy() and drops the reference.
        if(walkNavi != null){
            walkNavi.destroy();
            walkNavi = null;
        }
        routeLine = null;
    }


    /**
     * Passes on false when the distance limit applied and true otherwise.
     */
    private boolean routeForOrder(WalkRouteParam param){
        //请求下单型路线规划
        boolean result = routeWithType(param, UserType.USER_TYPE_ORDER_CONFIRM, true);
        return result;
    }

    private boolean routeWithType(WalkRouteParam param, UserType userType, boolean intercept) {
        // Clearing first means that a route skipped for distance leaves nothing on the map, not
        // the previous route.
        clearRoute();
        // 超出距离限制时不规划，309 业务线除外
        if (LatLngUtil.calculateDistance(param.startPoint.longitude, param.startPoint.latitude, param.endPoint.longitude, param.endPoint.latitude) > MapFlowApolloUtils.getWalkingGuidelineDistanceLimit()
                && (param.orderInfo == null || param.orderInfo.productid != 309)) {
            return false;
        }
        WalkParams params = new WalkParams();
        // Example: a param without orderInfo, or one with walk navigation disabled, gets a
        // straight line from startPoint to endPoint and no entrance.
        if (param.orderInfo == null || MapFlowApolloUtils.isWalkNaviRouteDisabled()) {
            List<LatLng> points = new ArrayList<>();
            points.add(param.startPoint);
            points.add(param.endPoint);
            routeLine = drawLine(points, 0);
            return true;
        } else {
            params.reverseParam = param.orderInfo;
            params.map = mapView.getMap();
            params.context = mapView.getContext();// 地图里边额context
            // Without a bizIdGetter, productId stays unset and the entrance takes the order
            // info's productid.
            if (param.bizIdGetter != null) {
                params.productId = param.bizIdGetter.getBizId();
            }
            params.phoneNum = param.orderInfo.phoneNum;
            params.userType = userType;
            params.isCarpool = true;
            params.enableDottedLineDowngrade = true;
            // The old entrance is destroyed before it is replaced; its line and callback were
            // already removed by clearRoute above.
            if (walkNavi != null) {
                walkNavi.destroy();
            }
            walkNavi = new WalkNaviEntrance(params);
            walkNavi.setDrawWalkLineCallback(param.drawWalkLineCallback);
            walkNavi.drawWalkLine(new DidiNavigation.RouteSearchOptions(param.startPoint, param.endPoint));
        }
        return true;
    }

    /**
     * Can be called repeatedly, because both branches check for null and routeLine is set to null
     * after removal. The entrance object itself is kept.
     */
    public final void clearRoute(){
        if(routeLine != null){
            mapView.getMap().remove(routeLine);
            routeLine = null;
        }
        if (walkNavi != null) {
            L.c("map","maplineview remove walkentrance = %s",walkNavi.hashCode());
            walkNavi.setDrawWalkLineCallback((DrawWalkLineCallback) null);
            walkNavi.removeWalkLine();
        }
    }


    /**
     * Prefers the straight line, and returns null when neither exists, so callers must check for
     * null. After clearRoute the entrance is still held, so it is still asked for its elements.
     */
    public final List<IMapElement> getMapElements(){
        if(routeLine != null){
            return Arrays.asList((IMapElement)routeLine);
        }else if(walkNavi != null){
            return walkNavi.getLineElements();
        }else{
            return null;
        }
    }

    /**
     * Adds the line to the map and returns it, so clearRoute can remove it later.
     */
    private Line drawLine(List<LatLng> latLngs, int id) {
        final LineOptions options = new LineOptions();
        options.type(2);
        options.add(latLngs);
        options.width(9.0);
        options.zIndex(ZIndexUtil.getZIndex(8));
        options.lineEndType(1);
        options.width(28.0);
        options.spacing(100.0F);
        return mapView.getMap().addLine(options);
    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "WALK_ROUTE_ID";
    }
}
