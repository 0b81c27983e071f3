/*
 * Read-only view of one planned navigation route: ids, endpoints, way and pass points, geometry,
 * distance and time, per-segment data, tolls, traffic, restrictions, intersections, future ETAs
 * and hint texts. Apart from setRouteProxy every method is a getter or query, so each
 * implementation decides whether a value is stored or computed on demand.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;

import java.util.ArrayList;
import java.util.List;

public interface NavigationPlanDescriptor {

    String getPlanId();

    /** Id of the route this plan stands for, as text. */
    String getRouteId();

    String getPlanName();

    LatLng getStartPoint();

    LatLng getEndPoint();

    ArrayList<LatLng> getWayPoints();

    List<LatLng> getPassPoints();

    ArrayList<Integer> getPassIndexes();

    int getPlanValue(int paramIndex);

    int getPlanType();

    List<LatLng> getRoutePoints();

    int getTime();

    // What the route plan implementation (NavigationPlanDescriptor_V2) answers besides the above.

    String getAvoidEventId();

    LatLng getInnerRoutePos();

    String getInnerRouteValue();

    /**
     * The only method that hands something to the plan: it takes an OnNavigationPlanner, and
     * hasRouteProxy is the query declared beside it.
     */
    void setRouteProxy(OnNavigationPlanner planner);

    boolean hasRouteProxy();

    String getDynamicPreRouteid();

    int getDynamicValidTime();

    long getPBHandle();

    List<RouteIntersectionInfo> getRouteIntersectionInfo();

    ArrayList<LatLng> getTrafficInsertPoint();

    /**
     * Both the destination and the pass points report NavigationWrapper.DestinationState; the
     * pass-point form takes an int index.
     */
    NavigationWrapper.DestinationState getDestinationState();

    NavigationWrapper.DestinationState getPassPointState(int index);

    LatLng getRouteDestPoint();

    LatLng getRouteStartPoint();

    long getDistance();

    int getSegmentDistance(int index);

    int getSegmentSize();

    boolean hasFeeSegment();

    boolean isCharge();

    String getTollMoney();

    FutureTrafficDescriptor getFutureTrafficData();

    boolean isRouteTypePersonal();

    ArrayList<Integer> getRouteTrafficIndex();

    LineStatus getRouteTrafficColor();

    byte[] getTrafficEvent();

    int getLightCnt();

    List<String> getRoadNames();

    List<ClickBlockBubbleParam> getBlockInfos();

    byte[] getExtendData();

    int getRecentlyPassPointIndex();

    LatLng getTollPos();

    int getEtaTimeSecond();

    String getRouteRecommendMsg();

    int getHitRestrictType();

    List<RouteGuidanceTrafficStatus> getTrafficStatus();

    List<RouteSectionWithName> getRouteSectionWithNameList();

    long getDynamicETA();

    List<FutureEtaInfo> getFutureEtaInfoList();

    WaitPickupPageGuidePicInfo getPageGuidePicInfo();

    int getRequestType();

    String getStartNaviSentence();

    String getRouteTag();

    String getPlanTripId();

    String getDistanceInfo();

    ArrayList<ToastInfo> getToastInfo();

    ArrayList<ToastInfo> getToastInfoInRoute();
}
