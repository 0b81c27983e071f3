/*
 * Draws an order's end-page map: start and end markers with their names, pass-point markers, and
 * the line the driver actually drove. enter draws the markers at once and, unless only markers are
 * wanted, fetches the line on a new thread. On that thread, buildDriver supplies ids and service
 * times, buildTrajRequest wraps them with passenger data, the protobuf body goes to the order
 * trajectory URL, and parseTrajPoints decodes the reply. The handler then posts the drawing and
 * the listener call to the main thread. The volatile started flag is checked at each stage, so a
 * leave during a fetch drops its result; the listener and the realtime getter should be set before
 * enter because the fetch reads them.
 */
package com.didi.map.synctrip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.NetUtils;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;
import com.didi.map.synctrip.sdk.endservice.IEndServiceRealtimeParamGetter;
import com.didi.map.synctrip.sdk.endservice.listeners.IMapElementsUpdateListener;
import com.didi.map.synctrip.sdk.endservice.model.Driver;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajRequest;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajResponse;
import com.didi.map.synctrip.sdk.mapelements.ComMapIml;
import com.didi.map.synctrip.sdk.mapelements.IMap;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.map.synctrip.sdk.mapelements.EndMapElementsProcessor;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.DidiSyncTrackV2;
import com.didi.map.synctrip.sdk.utils.BestViewUtils;
import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.util.Utils;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 终点服务总入口，用以初始化子功能、设置基础状态等功能。
 */
public class MapEndServiceEntrance {

    /**
     * Wrapper over rawMap, used to add and remove the driver line.
     */
    private IMap map;
    /** The map itself, for camera moves. */
    private Map rawMap;
    private Context context;

    /**
     * The single drawn driver line; it is replaced on each redraw and removed by leave.
     */
    private Line driverLine;
    /**
     * Draws and holds the start, end, name and pass-point markers; it is built in the constructor.
     */
    private EndMapElementsProcessor elementsProcessor;
    /** Holds the start and end icons and names while entered, so labels give way to each other. */
    private CollisionGroup collisionGroup;

    /**
     * Receives the route, the markers and the middle points after each line fetch, on the main
     * thread.
     */
    private IMapElementsUpdateListener mapElementsListener;

    /**
     * Written by enter and leave and read by the fetch thread, hence volatile.
     */
    private volatile boolean started = false;

    /**
     * Main-looper handler that moves drawing and listener calls off the fetch thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Consulted only when the init params carry a start or end time of 0 or less.
     */
    private IEndServiceRealtimeParamGetter paramGetter;

    private MapEndServiceInitParams initParams;

    public MapEndServiceEntrance(Context context, Map map, MapEndServiceInitParams params) {
        this.context = context;
        this.rawMap = map;
        this.map = new ComMapIml(map);
        initParams = params;
        // Runs after context and rawMap are set, because the processor is built from them.
        initProcessor();
    }

    private void initProcessor() {
        // NetUtils is set up once and then reused by later entrances.
        if (!NetUtils.isInitialized()) {
            NetUtils.init(context);
        }
        elementsProcessor = new EndMapElementsProcessor(context, rawMap);
    }

    public final void enter() {
        SyncTripTraceLog.log("- MapEndServiceEntrance - enter() - was called -");
        started = true;
        // The collision group is created once per enter and leave cycle; with no rawMap it stays
        // null and the markers get a null group.
        if (collisionGroup == null && rawMap != null) {
            collisionGroup = rawMap.addCollisionGroup(new CollisionGroupOption());
        }
        elementsProcessor.showStartingPointMarker(collisionGroup, initParams.orderStartLatLng, initParams.orderStartAddrName, initParams.startMarkerResId);
        elementsProcessor.showEndPointMarker(collisionGroup, initParams.orderEndLatLng, initParams.orderEndAddrName, initParams.endMarkerResId);
        elementsProcessor.addEndPagePassPointMarkers(initParams.orderApproachPoints);
        // Each call starts its own thread, so a second enter starts another fetch.
        if (!initParams.onlyDrawMarkers) {
            new Thread() {
                @Override
                public void run() {
                    requestDriveRoute();
                }
            }.start();
        }
    }

    public final void leave() {
        SyncTripTraceLog.log("- MapEndServiceEntrance - leave() - was called -");
        // Cleared first, so a fetch still in flight sees it and neither draws nor notifies.
        started = false;
        elementsProcessor.removeStartAndEndMarkers();
        elementsProcessor.removeEndPageAllMarkers();
        if (collisionGroup != null) {
            collisionGroup.remove();
            collisionGroup = null;
        }
        if (map != null && driverLine != null) {
            map.removeElement(driverLine);
            driverLine = null;
        }
    }

    public final void setMapElementsUpdateListener(IMapElementsUpdateListener listener) {
        SyncTripTraceLog.log("- MapEndServiceEntrance - setMapElementsUpdateListener() - was called -");
        this.mapElementsListener = listener;
    }

    /**
     * Supplies the service start and end times when the init params carry none.
     */
    public final void setRealtimeParamGetter(IEndServiceRealtimeParamGetter getter) {
        this.paramGetter = getter;
    }

    public final CollisionMarker getStartMarker() {
        return elementsProcessor != null ? elementsProcessor.getStartMarker() : null;
    }

    public final CollisionMarker getEndMarker() {
        return elementsProcessor != null ? elementsProcessor.getEndMarker() : null;
    }

    public final AddressNameMarkerWrapper getStartNameMarker() {
        return elementsProcessor != null ? elementsProcessor.getStartNameMarker() : null;
    }

    public final AddressNameMarkerWrapper getEndNameMarker() {
        return elementsProcessor != null ? elementsProcessor.getEndNameMarker() : null;
    }

    /**
     * Shows the pick-up time under the start name, each passing time under its OD point name and
     * the finish time under the end name.
     */
    public final void updateTimePointsDesc(String pickupTime, List<String> passingTimes, String finishTime) {
        AddressNameMarkerWrapper startName = getStartNameMarker();
        if (startName != null) {
            startName.setAddressDesc(pickupTime);
        }
        if (elementsProcessor != null && passingTimes != null) {
            List<AddressNameMarkerWrapper> passNames = elementsProcessor.getEndPagePassPointAddNameMarkers();
            // Times pair with pass-point names by index up to the shorter list: 3 times and 2
            // names set only the first 2. A null list leaves the names as they are.
            for (int i = 0; i < passingTimes.size() && i < passNames.size(); i++) {
                passNames.get(i).setAddressDesc(passingTimes.get(i));
            }
        }
        AddressNameMarkerWrapper endName = getEndNameMarker();
        if (endName != null) {
            endName.setAddressDesc(finishTime);
        }
    }

    /**
     * Moves the camera so the start and end markers and the driven line fit inside the padding.
     */
    public final void doBestView(boolean animate, Padding padding) {
        if (rawMap == null || elementsProcessor == null) {
            return;
        }
        // A copy, so adding the line does not change the processor's own list.
        List<IMapElement> elements = new ArrayList<>(elementsProcessor.getEndServicePageStartEndMarker());
        if (driverLine != null) {
            elements.add(driverLine);
        }
        // No markers and no line means no camera move.
        if (elements.isEmpty()) {
            return;
        }
        // A null padding means zero on every side.
        BestViewUtils.doBestView(rawMap, animate, elements, null, padding != null ? padding : new Padding(0, 0, 0, 0), null);
    }

    /**
     * Reports that the walk navigation entrance was shown on the end page.
     */
    public final void trackWalkNaviEntranceSw() {
        DidiSyncTrackV2.trackWalkNaviEntranceSw(initParams, context);
    }

    public final void refreshDriverRoute() {
        // Does nothing before enter and after leave.
        if (!started) {
            return;
        }
        if (!initParams.onlyDrawMarkers) {
            new Thread() {
                @Override
                public void run() {
                    requestDriveRoute();
                }
            }.start();
        }
    }

    private void requestDriveRoute() {
        final Driver driver = buildDriver();
        // A time of 0 from buildDriver means none was known, so the fetch stops before any
        // request.
        if (driver == null || !started || (driver.endTime <= 0 || driver.startTime <= 0)) {
            SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() - log1 - isStarted = " + started);
            if (driver != null) {
                SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() startTime = " + driver.startTime + ", endTime = " + driver.endTime);
            }
            return;
        }
        String phone = initParams.psgerPhoneNum;
        // The passenger phone is required; without it only a log line is written.
        if (!TextUtils.isEmpty(phone)) {
            OrderTrajRequest request = buildTrajRequest(driver, phone);
            // started is checked again because leave may have run while the request was being
            // built.
            if (request == null || !started) {
                SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() request is null, isStarted = " + started);
                return;
            }
            byte[] requestData = request.toByteArray();
            List<LatLng> parsedRoute;
            try {
                // The network call blocks this worker thread. An IOException leaves the route
                // null, and that null is still posted below, so the listener is called with a null
                // route.
                parsedRoute = parseTrajPoints(NetUtils.sendRequest(SyncTripUrls.getOrderTrajUrl(), requestData));
            } catch (IOException e) {
                SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() is exception");
                e.printStackTrace();
                parsedRoute = null;
            }
            // Rechecked after the network wait, before anything is posted.
            if (!started) {
                SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() isStarted = " + started);
                return;
            }
            final List<LatLng> routeList = parsedRoute;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Draws nothing and only logs when the route is null or empty.
                    addDriverLine(routeList);
                    if (mapElementsListener != null) {
                        List<LatLng> middlePoints = null;
                        if (initParams != null && initParams.orderStartLatLng != null && initParams.orderEndLatLng != null) {
                            middlePoints = new ArrayList<>();
                            middlePoints.add(initParams.orderStartLatLng);
                            // The end point is left out when it is (0, 0), and then middlePoints
                            // holds only the start.
                            if (initParams.orderEndLatLng.longitude != 0 || initParams.orderEndLatLng.latitude != 0) {
                                middlePoints.add(initParams.orderEndLatLng);
                            }
                        }

                        List<IMapElement> elements = null;
                        if (elementsProcessor != null) {
                            elements = elementsProcessor.getEndServicePageStartEndMarker();
                        }
                        // Checked again on the main thread, since leave may run between the post
                        // and this run.
                        if (started) {
                            mapElementsListener.onMapElementsUpdated(routeList, elements, middlePoints);
                        }
                    }
                }
            });
        } else {
            SyncTripTraceLog.log("MapEndServiceEntrance - requestDriveRoute() phone is null");
        }
    }

    private Driver buildDriver() {
        Driver.Builder driverBuilder = new Driver.Builder();
        // mapBizType is used unless it is -1, in which case productId becomes the biz type.
        driverBuilder.biztype(initParams.mapBizType != -1 ? initParams.mapBizType : initParams.productId);
        driverBuilder.driverId(initParams.driverId);
        if (initParams.orderStartTime > 0) {
            // Times are held in milliseconds and sent in seconds, so 90500 becomes 90.
            driverBuilder.startTime(initParams.orderStartTime / 1000L);
        } else if (paramGetter != null) {
            long startTime = paramGetter.getStartTime();
            if (startTime > 0) {
                driverBuilder.startTime(startTime / 1000L);
            } else {
                driverBuilder.startTime(0L);
            }
        } else {
            driverBuilder.startTime(0L);
        }
        if (initParams.orderEndTime > 0) {
            driverBuilder.endTime(initParams.orderEndTime / 1000L);
        } else if (paramGetter != null) {
            long endTime = paramGetter.getEndTime();
            if (endTime > 0) {
                driverBuilder.endTime(endTime / 1000L);
            } else {
                driverBuilder.endTime(0L);
            }
        } else {
            driverBuilder.endTime(0L);
        }
        driverBuilder.checkRequiredFields();
        return driverBuilder.build();
    }

    private OrderTrajRequest buildTrajRequest(Driver driver, String phone) {
        OrderTrajRequest.Builder requestBuilder = new OrderTrajRequest.Builder();
        try {
            List<Driver> driverList = new ArrayList<>(1);
            driverList.add(driver);
            requestBuilder.drivers(driverList);
            requestBuilder.didiVersion(Utils.a(context));
            requestBuilder.imei("");
            requestBuilder.phoneNum(phone);
            // An empty userId sends 0. A non-numeric one throws, the exception is caught below,
            // and the method returns null so no request is sent.
            requestBuilder.passengerId(TextUtils.isEmpty(initParams.userId) ? 0L : Long.parseLong(initParams.userId));
            requestBuilder.source("passenger");
            requestBuilder.token(initParams.token);
            requestBuilder.checkRequiredFields();
            return requestBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<LatLng> parseTrajPoints(byte[] response) {
        OrderTrajResponse trajResponse = null;
        try {
            // Any failure here, including a failed decode, leaves trajResponse null and yields an
            // empty list.
            trajResponse = new Wire().parseFrom(response, OrderTrajResponse.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        int size = (trajResponse != null && trajResponse.trajs != null) ?
                trajResponse.trajs.size() : 0;

        List<LatLng> latLngList = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            DiffGeoPoints points = trajResponse.trajs.get(i);
            if (points != null && points.base != null) {
                int dlatsSize = 0;
                if (points.dlats != null) {
                    dlatsSize = points.dlats.size();
                }
                int dlngsSize = 0;
                if (points.dlngs != null) {
                    dlngsSize = points.dlngs.size();
                }
                // A group is used only when it has a base and equal, non-empty delta lists; other
                // groups are skipped, and every used group is appended to the same list.
                if (dlatsSize != 0 && dlngsSize != 0 && dlatsSize == dlngsSize) {
                    // The base is in units of 1e-5 degree and each delta adds 1e-7 degree to the
                    // running value: a base lat of 3990000 gives 39.9, then deltas 100 and -50
                    // give 39.90001 and 39.900005.
                    double baseDLat = points.base.lat / 1e5;
                    double baseDLng = points.base.lng / 1e5;

                    latLngList.add(new LatLng(baseDLat, baseDLng));

                    for (int j = 0; j < points.dlats.size(); j++) {
                        baseDLat += points.dlats.get(j) / 1e7;
                        baseDLng += points.dlngs.get(j) / 1e7;
                        latLngList.add(new LatLng(baseDLat, baseDLng));
                    }
                }
            }
        }
        return latLngList;
    }

    private void addDriverLine(List<LatLng> latLngList) {
        if (latLngList != null && latLngList.size() > 0) {
            try {
                LineOptions lineOptions = new LineOptions();
                lineOptions.type(0x0);
                lineOptions.color(0x00000000);
                lineOptions.add(latLngList);
                lineOptions.width(18.0);
                lineOptions.zIndex(initParams.driverLineZIndex);
                // started is checked before touching the map, so no line is added once leave has
                // run.
                if (!started) {
                    SyncTripTraceLog.log("MapEndServiceEntrance - addDriverLine() isStarted is false");
                    return;
                }
                // The old line is removed first, so at most one driver line is on the map.
                if (driverLine != null) {
                    map.removeElement(driverLine);
                }
                driverLine = map.addLine(lineOptions);
            } catch (Exception e) {
                // A failure while building or adding the line is logged and leaves the previous
                // state.
                SyncTripTraceLog.log("MapEndServiceEntrance - addDriverLine() in Exception");
                e.printStackTrace();
            }
        } else {
            SyncTripTraceLog.log("MapEndServiceEntrance - addDriverLine() latLngList = " + latLngList);
        }
    }

}
