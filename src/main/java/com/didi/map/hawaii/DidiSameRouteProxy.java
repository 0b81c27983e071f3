/*
 * Implements the same-route adapter. requestRoute stores the driver's GPS fix, the marker position
 * and the driver properties, then returns one downloader that it creates lazily. The downloader's
 * getParamReq reads those stored fields when it builds the route request. onDataDownloaded parses
 * the reply bytes with Wire into a DriverOrderRouteRes and passes it to handleRouteResponse. That
 * method decodes the single delta-encoded geometry into LatLng points and replaces planner, which
 * getPlanner returns until clearPlanner runs or the next response arrives; reset drops the driver
 * properties and the downloader, so the next requestRoute builds a new one.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.util.Log;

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
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiSameRouteProxy implements SameRouteAdapter {

    /**
     * Created on the first requestRoute and reused until reset; it reads this object's fields on
     * each call, so later requestRoute calls change what it sends without rebuilding it.
     */
    private OnNavigationDataDownloaderJson downloader = null;
    /**
     * Replaced by each successfully decoded response; null before the first one and after
     * clearPlanner.
     */
    private OnNavigationPlanner planner = null;
    private NavigationGpsDescriptor gpsDescriptor ;
    private DriverProperty driverProperty ;
    private LatLng position;
    private List<LatLng> routePoints;
    private Context context;

    public DidiSameRouteProxy() {

    }

    /**
     * Initialises NetUtils with the application context so the shared HTTP client exists; a null
     * context skips this and leaves NetUtils uninitialised.
     */
    public DidiSameRouteProxy(Context context) {
        this.context = context;
        if (context != null) {
            NetUtils.init(context.getApplicationContext());
        }
    }

    /**
     * Overwrites the stored request inputs on every call, then returns the cached downloader,
     * creating it on the first call or after reset.
     */
    @Override
    public OnNavigationDataDownloaderJson requestRoute(NavigationGpsDescriptor gpsDescriptor,
                                                       LatLng markerLatLng,
                                                       List<LatLng> routePoints,
                                                       DriverProperty driverProperty) {
        this.gpsDescriptor = gpsDescriptor;
        this.position = markerLatLng;
        this.routePoints = routePoints;
        this.driverProperty = driverProperty;
        if (downloader == null) {
            downloader = new OnNavigationDataDownloaderJson() {

                // A parse failure or a null result is logged and dropped, and the current planner
                // stays as it was.
                @Override
                public void onDataDownloaded(byte[] arg0) throws Exception {

                    DriverOrderRouteRes res = null;
                    try {
                        res = new Wire().parseFrom(arg0, DriverOrderRouteRes.class);
                    } catch (Exception e) {
                        Log.d("ccc", "driver-mDownloader-doRouteGet-Exception2, "
                                    + e.toString());
                        return;
                    }
                    if(res==null ){
                        Log.d("ccc", "driver-mDownloader-doRouteGet- null == res");
                        return;
                    }
                    handleRouteResponse(res);
                }

                // Copies only latitude and longitude of the stored fix and marker into new
                // descriptors; a missing fix or marker leaves from or to null. Without global
                // info, bizType is 0, the ticket is empty and the client version is "0". Without
                // driver properties, the ids are empty and the stage is 0.
                @Override
                public DriverRouteParamReq getParamReq() {
                    NavigationGpsDescriptor gps =null;
                    if (DidiSameRouteProxy.this.gpsDescriptor != null) {
                        gps = new NavigationGpsDescriptor();
                        gps.latitude = DidiSameRouteProxy.this.gpsDescriptor.latitude;
                        gps.longitude = DidiSameRouteProxy.this.gpsDescriptor.longitude;
                    }
                    NavigationGpsDescriptor markerGps=null;
                    if(position != null){
                        markerGps = new NavigationGpsDescriptor();
                        markerGps.latitude = position.latitude;
                        markerGps.longitude = position.longitude;
                    }
                    DriverRouteParamReq.Builder builder = new DriverRouteParamReq.Builder();
                    builder.bizType(Integer.valueOf(NavigationGlobal.getGlobalInfo() == null ? "0"
                                    : NavigationGlobal.getGlobalInfo().bizType))
                            .driverId(DidiSameRouteProxy.this.driverProperty != null
                                    ? String.valueOf(DidiSameRouteProxy.this.driverProperty.driverId) : "")
                            .phoneNum(DidiSameRouteProxy.this.driverProperty != null
                                    ? DidiSameRouteProxy.this.driverProperty.driverPhoneNumber : "")
                            .orderId(DidiSameRouteProxy.this.driverProperty != null
                                    ? DidiSameRouteProxy.this.driverProperty.orderId : "")
                            .orderStage(DidiSameRouteProxy.this.driverProperty != null
                                    ? DidiSameRouteProxy.this.driverProperty.orderStage : 0)
                            .from(gps)
                            .to(markerGps)
                            .ticket(NavigationGlobal.getGlobalInfo() == null ? "" : NavigationGlobal.getGlobalInfo().token)
                            .clientVersion(String.valueOf(
                                    NavigationGlobal.getGlobalInfo() == null ? 0 : NavigationGlobal.getGlobalInfo().versionCode));
                    // Request type 2 (same route) goes out as the request's source.
                    builder.source(2);
                    return builder.build();
                }
            };
        }
        return downloader;
    }


    @Override
    public OnNavigationPlanner getPlanner() {
        return planner;
    }

    @Override
    public void reset() {
        driverProperty = null;
        downloader = null;
    }

    @Override
    public void clearPlanner() {
        planner = null;
    }


    /**
     * Accepts only responses with exactly one geometry; zero or several are ignored and the old
     * planner is kept. Points are the base plus running deltas: with base lat 3990000 the first
     * point is 39.9, and a delta of 250 adds 2.5 to the running value, so the next point is
     * 3990002.5 / 100000 = 39.900025.
     */
    private void handleRouteResponse(DriverOrderRouteRes res) {
        if (res.routeGeos.size() != 1) {
            return;
        }
        List<DiffGeoPoints> routeGeos = res.routeGeos;
        DiffGeoPoints diffGeoPoints = routeGeos.get(0);
        if (diffGeoPoints == null) {
            return;
        }
        final List<LatLng> geoPoints = new ArrayList<LatLng>();
        // If base is absent, deltas accumulate from 0, so the first point comes from the first
        // delta alone.
        double baseLat = 0;
        double baseLon = 0;
        // 是否有经纬度点.
        if (diffGeoPoints.base != null) {
            baseLat = diffGeoPoints.base.lat.floatValue();
            baseLon = diffGeoPoints.base.lng.floatValue();
            LatLng latLng = new LatLng(baseLat / 100000, baseLon / 100000);
            geoPoints.add(latLng);
        }
        // 是否有修正点.
        if (diffGeoPoints.dlats != null && diffGeoPoints.dlngs != null && diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
            for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                baseLat = baseLat + diffGeoPoints.dlats.get(i).intValue() / 100.0;
                baseLon = baseLon + diffGeoPoints.dlngs.get(i).intValue() / 100.0;
                LatLng latLng = new LatLng(baseLat / 100000, baseLon / 100000);
                geoPoints.add(latLng);
            }
        }
        final List<NavigationNodeDescriptor> nodeDescriptors = new ArrayList<NavigationNodeDescriptor>();
        NavigationNodeDescriptor nodeDescriptor = new NavigationNodeDescriptor();
        // The single waypoint carries the response's destination index; its point is filled only
        // when the index falls inside the decoded list, so index 5 with 3 points leaves it unset.
        int curDstRouteGeoIndex = res.curDstRouteGeoIndex;
        nodeDescriptor.index = curDstRouteGeoIndex;
        if (nodeDescriptor.index >= 0 && nodeDescriptor.index < geoPoints.size()) {
            nodeDescriptor.point = geoPoints.get(nodeDescriptor.index);
        }
        nodeDescriptors.add(nodeDescriptor);
        // The planner hands back these two lists directly and is assigned only after both are
        // fully built.
        planner = new OnNavigationPlanner() {

            @Override
            public List<LatLng> getRoutePoints() {
                return geoPoints;
            }

            @Override
            public List<NavigationNodeDescriptor> getWayPoints() {
                return nodeDescriptors;
            }
        };

    }

}
