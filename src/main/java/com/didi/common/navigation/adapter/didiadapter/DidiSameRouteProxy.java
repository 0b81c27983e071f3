/*
 * Supplies navigation with a route request builder and, once route bytes arrive, a planner holding
 * the decoded route. getRouteDownloader stores the origin, destination and driver details and
 * returns one reused downloader whose getParamReq reads those fields when a request is built. On
 * download it decodes the protobuf route and replaces naviRouteProxy, which stays null until then.
 * The destroy methods drop the held objects so later calls build new ones.
 */
package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.didi.common.map.util.NetUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiSameRouteProxy implements SameRouteAdapter {
    /**
     * Created lazily and kept until destroyRouteDownloader, so each getRouteDownloader call
     * reaches the existing instance through the fields below.
     */
    public OnNavigationDataDownloaderJson routeDownloader = null;
    /**
     * Replaced after each route that decodes with exactly one geometry; null before that and after
     * destroyNaviRouteProxy.
     */
    public OnNavigationPlanner naviRouteProxy = null;
    public NavigationGpsDescriptor fromDescriptor;
    public LatLng toLatLng;
    public List<LatLng> routePoints;
    public DriverProperty driverProperty;

    public DidiSameRouteProxy() {
        
    }
    
    /**
     * Sent as the source of every route request; a subclass can override it to send another value.
     */
    public int getDriverRouteSourceReq() {
        return 2;
    }

    /**
     * Only this constructor initialises the network helper, using the application context.
     */
    public DidiSameRouteProxy(Context context) {
        if (context != null) {
            NetUtils.init(context.getApplicationContext());
        }

    }

    @Override
    public void destroyNaviRouteProxy() {
        naviRouteProxy = null;
    }

    @Override
    public void destroyRouteDownloader() {
        // A downloader still held elsewhere keeps working but now sends empty driver fields.
        routeDownloader = null;
        driverProperty = null;
    }

    @Override
    public OnNavigationPlanner getNaviRouteProxy() {
        return naviRouteProxy;
    }

    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader(NavigationGpsDescriptor from,
                                                             LatLng to, List<LatLng> passPointList, DriverProperty property) {
        // Overwritten on every call, even when the downloader already exists, so the next request
        // uses these values.
        this.fromDescriptor = from;
        this.toLatLng = to;
        this.routePoints = passPointList;
        this.driverProperty = property;

        if (null == routeDownloader) {
            routeDownloader = new OnNavigationDataDownloaderJson() {
                @Override
                public DriverRouteParamReq getParamReq() {
                    // New descriptors copy only latitude and longitude, and a missing origin or
                    // destination is sent as null.
                    NavigationGpsDescriptor dataFrom = null;
                    NavigationGpsDescriptor dataTo = null;

                    if (fromDescriptor != null) {
                        dataFrom = new NavigationGpsDescriptor();
                        dataFrom.latitude = fromDescriptor.latitude;
                        dataFrom.longitude = fromDescriptor.longitude;
                    }

                    if (toLatLng != null) {
                        dataTo = new NavigationGpsDescriptor();
                        dataTo.latitude = toLatLng.latitude;
                        dataTo.longitude = toLatLng.longitude;
                    }

                    DriverRouteParamReq.Builder builder = new DriverRouteParamReq.Builder();
                    // With no driver property, every driver field is sent as an empty string.
                    builder.phoneNum(driverProperty != null ? driverProperty.driverPhoneNumber : "");
                    builder.traverId(driverProperty != null ? driverProperty.traverId : "");
                    builder.ticket(driverProperty != null ? driverProperty.driverTicket : "");
                    builder.driverId(driverProperty != null ? String.valueOf(driverProperty.driverId) : "");
                    builder.from(dataFrom);
                    builder.to(dataTo);
                    builder.orderId(NavigationGlobal.getOrderId() != null ? NavigationGlobal.getOrderId() : "");
                    builder.source(getDriverRouteSourceReq());
                    return builder.build();
                }

                @Override
                public void onDataDownloaded(byte[] data) throws Exception {
                    DriverOrderRouteRes mRoute;
                    // A payload that Wire cannot parse is dropped, and the previous planner stays
                    // in place.
                    try {
                        Wire wire = new Wire();
                        mRoute = wire.parseFrom(data, DriverOrderRouteRes.class);
                    } catch (Exception e) {
                        e.toString();
                        return;
                    }

                    if (mRoute == null) {
                        return;
                    }

                    generateRouteInfo(mRoute);
                }

                private void generateRouteInfo(final DriverOrderRouteRes res) {

                    // Zero or several geometry entries leave naviRouteProxy unchanged.
                    if (res.routeGeos.size() == 1) {
                        DiffGeoPoints diffGeoPoints = res.routeGeos.get(0);
                        if (diffGeoPoints != null) {

                            // 坐标由基准点加逐点增量编码
                            final List<LatLng> routePoints = new ArrayList<>();
                            // Coordinates add up in scaled units and are divided by 100000 for
                            // each LatLng; without a base point the sum starts at 0 and no base
                            // point is added.
                            double tmpLat = 0;
                            double tmpLng = 0;
                            if (diffGeoPoints.base != null) {
                                tmpLat = diffGeoPoints.base.lat.floatValue();
                                tmpLng = diffGeoPoints.base.lng.floatValue();
                                routePoints.add(new LatLng(tmpLat / (100 * 1000), tmpLng / (100 * 1000)));
                            }

                            // Deltas are applied only when both lists exist with equal length;
                            // otherwise the route is just the base point, or empty.
                            if (diffGeoPoints.dlats != null && diffGeoPoints.dlngs != null && diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                                for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                                    // Deltas are in hundredths of a scaled unit: base 3990000 plus
                                    // dlat 250 gives 3990002.5, which is latitude 39.900025.
                                    tmpLat += (diffGeoPoints.dlats.get(i) / 100.0);
                                    tmpLng += (diffGeoPoints.dlngs.get(i) / 100.0);
                                    routePoints.add(new LatLng(tmpLat / (100 * 1000), tmpLng / (100 * 1000)));
                                }
                            }


                            final List<NavigationNodeDescriptor> list = new ArrayList<>();//途经点列表
                            NavigationNodeDescriptor onNodeDescriptor1 = new NavigationNodeDescriptor();//当前目的地
                            // The only waypoint is the current destination, found by index into
                            // the decoded points; an index outside the list leaves targetPoint
                            // unset.
                            onNodeDescriptor1.coorIndex = res.curDstRouteGeoIndex;
                            if (onNodeDescriptor1.coorIndex >= 0 && onNodeDescriptor1.coorIndex < routePoints.size()) {
                                onNodeDescriptor1.targetPoint = routePoints.get(onNodeDescriptor1.coorIndex);
                            }
                            list.add(onNodeDescriptor1);

                            // Each call returns the same list objects, so callers see this
                            // response's route until the next one replaces the planner.
                            naviRouteProxy = new OnNavigationPlanner() {
                                @Override
                                public List<LatLng> getRoutePoints() {
                                    return routePoints;
                                }

                                @Override
                                public List<NavigationNodeDescriptor> getWayPoints() {
                                    return list;
                                }
                            };
                        }
                    }
                }


            };
        }

        return routeDownloader;
    }

}
