/*
 * Drives turn-by-turn car guidance by sitting between location sources, a CarNavInternalEngine
 * that matches fixes to the route, and a CarNavEngineCallback that updates the UI. Each fix is
 * turned into a RouteGuidanceGPSPoint in handleLocationEvent and matched by
 * internalEngine.updateGpsPoint. A fix can be a real GPS reading, a replayed or start location, or
 * a tunnel-simulated point. The returned RouteGuidance is compared with the cached attachedPoint
 * and lastEventPoint so that UI callbacks fire mainly when something changed. Events raised by the
 * internal engine arrive through the CarNavCbk methods and are mostly forwarded to callback when
 * one is set, often only while a route is held. startNavi, through startNav, binds or creates the
 * internal engine and starts the location producer; changeNavRoute and SelectRoute swap the guided
 * route while keeping pass-point progress, and stopNavi or an arrival sets the flags that
 * isEngineStopped checks to drop later fixes.
 */
package com.didi.hawiinav.core.engine.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.GPSHealth;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.location.NavLocationObserver;
import com.didi.hawiinav.core.location.NavLocationProducer;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.light.res.TrafficLightResManager;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.wrapper.INavigationEngineWrapper;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.hawiinav.wrapper.NavigationGpsCreator;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CarNavEngine implements NavLocationObserver, CarNavCbk, INavigationEngineWrapper {
    /**
     * Supplies the Android context used for the tunnel simulator, traffic-light resources and
     * location services, and is pushed into internalEngine each time that engine is bound or
     * re-bound.
     */
    public final NavigationContext navigationContext;
    /**
     * Receiver of the UI notifications, set through setNaviCallback; most forwards check it for
     * null first.
     */
    public CarNavEngineCallback callback;
    /**
     * Receives route search and selection events from SearchReplaceRoute and SelectRoute; while
     * null those events are not passed on.
     */
    public CarNavSelectRouteCallback selectRouteCallback = null;
    /**
     * The route being guided; its route id tags most UI callbacks, and many forwards are skipped
     * while it is null. Set by startNav, changeNavRoute and SelectRoute, cleared by stopNavi.
     */
    public Route route;
    /**
     * Route reported by getCurrentRoute; assigned by changeNavRoute, setRouteCurrent and
     * startNavi, kept apart from route and not cleared by stopNavi.
     */
    public Route currentRoute = null;
    /**
     * Adopted from route.getEngine() when that is a CarNavInternalEngine, otherwise created in
     * startNav; destroyed and set to null by stopNavi, after which most delegating methods do
     * nothing.
     */
    public CarNavInternalEngine internalEngine;
    public RouteGuidance routeGuidance;
    /**
     * Last matched point accepted by updateMapView and the baseline for change detection, so
     * clearing it in changeNavRoute or stopNavi makes the next fix count as a change.
     */
    public NavAttachedPoint attachedPoint;
    /**
     * Event point whose values were last reported; replaced by an event of non-zero type, or by
     * any event while it is null, so a type-0 event does not overwrite a stored one.
     */
    public RouteGuidanceEventPoint lastEventPoint;
    /**
     * Most recent fix of any source given to handleLocationEvent, kept so changeNavRoute can
     * replay it against the new route; cleared by stopNavi.
     */
    public LocationResult lastLocation;
    /**
     * Most recent real GPS fix, or the start location set in startNav; the tunnel simulator
     * callbacks re-feed this same object with a new timestamp.
     */
    public LocationResult lastGpsLocation;
    @Nullable
    public TunnelSimulator tunnelSimulator;
    public NavigationFlag navigationFlag;
    /**
     * Distance passed to showTrafficEvent when the car is not validly attached to the route; a
     * valid match passes 0 instead.
     */
    public static final int DISTANCE_DEFAULT_EVENT = 200;
    /**
     * Read once when the class loads; minimum gap, in the units of HWSystem.currentTime, between
     * two off-route reports that onWayOut lets through.
     */
    public static final long wayOutRequestInterval = ApolloHawaii.getIsDoingWayRequestTimeInterval();

    /**
     * Time of the last accepted off-route report; -1 marks none since the last reset by
     * changeNavRoute or stopNavi. It is volatile and is read and written in onWayOut without a
     * lock.
     */
    public volatile long lastWayOutTime = -1L;
    /**
     * Set by handleArrival and cleared by startNav and changeNavRoute; together with stopped it
     * gates location handling through isEngineStopped.
     */
    public boolean arrived;
    /**
     * Set by stopNavi and cleared by startNav and changeNavRoute.
     */
    public boolean stopped = false;

    /**
     * One GPS descriptor builder shared by every producer this class creates and by
     * onLocationChanged and setOnLocationChangedListener.
     */
    public final NavigationGpsCreator gpsCreator = new NavigationGpsCreator();
    /**
     * Source of fixes and of synthetic start locations; stopped and set to null on arrival or
     * stopNavi, and recreated by startNav only when ApolloHawaii.useNaviSDKV3ForEngine is true.
     * Methods that need it return early while it is null.
     */
    public NavLocationProducer locationProducer = new NavLocationProducer(gpsCreator);
    /**
     * Monitor object; the one block in this class that holds it groups the remaining distance,
     * traffic-light count and remaining time callbacks.
     */
    public final byte[] lock = new byte[0];
    /**
     * Intersection of the turn icon last sent from handleLocationEvent; -1 before the first one.
     */
    public int lastTurnIntersection = -1;
    /**
     * newTurnIcons holds the icon sequence from setNewSections and lastTurnIcons the array last
     * sent with a turn icon. Since lastTurnIcons takes the same reference, Arrays.equals reports a
     * change only after setNewSections installs an array with different contents.
     */
    public long[] newTurnIcons, lastTurnIcons;

    // 0: 处于主路, 1. 即将进入隧道, 2. 已经进入隧道
    public int tunnelState = 0;
    /**
     * Main-looper handler; queued location events and tunnel simulator updates run through it, so
     * those calls to handleLocationEvent happen on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects GPS health records; stopNavi hands the engine's statistics and the route id to its
     * track method before the engine is destroyed.
     */
    public final GPSHealth gpsHealth = new GPSHealth();
    /**
     * Route id whose tunnel points were last sent to the location provider; -1 marks none, and
     * SelectRoute uses it to avoid resending for the same route back to back.
     */
    public long lastSelectedRouteId = -1L;
    /**
     * Set from the remote tunnel config in startNavi. When true, tunnel points go to
     * FusionLocationProvider on route selection; when false, the local TunnelSimulator is started
     * instead.
     */
    public boolean tunnelEnabled = false;
    /**
     * Receives the off-route reports that pass the throttle in onWayOut.
     */
    public OnNavigationLostListener offRouteListener = null;

    //连续转弯
    public long continuousTurnIndex = 0L;
    public String continuousRoadName = "";
    public boolean continuousTurnPending = false;
    /**
     * Route id whose driver yaw reason was last handled, so selecting the same route twice in a
     * row does not report it twice.
     */
    public long lastYawRouteId = -1L;

    /**
     * Creates the tunnel simulator and prepares traffic-light resources only when the context is
     * available. For traffic lights the remote value from ApolloHawaii is given to the V2 resource
     * manager, and a download starts when the stored resources do not match its version. Any
     * exception there is logged and swallowed, so construction still completes.
     */
    public CarNavEngine(NavigationContext navigationContext) {
        this.navigationContext = navigationContext;

        Context context = navigationContext.getAndroidContext();
        if (context != null) {
            this.tunnelSimulator = new TunnelSimulator(context);
        }

        // 红绿灯资源
        if (context != null) {
            try {
                TrafficLightResValue resValue = ApolloHawaii.getTrafficLightResValueV2();
                HWLog.i("RouteTrafficLight", "resValue = " + resValue);
                if (resValue == null) {
                    HWLog.i("RouteTrafficLight", "resValue = null");
                } else {
                    TrafficLightResManager resManager = TrafficLightResManager.getInstanceV2();
                    resManager.init(context, resValue);
                    if (resManager.checkResValid(resValue.mVersion)) {
                        HWLog.i("RouteTrafficLight", "resValue exist");
                    } else {
                        resManager.downloadRes(resValue.mVersion, resValue.mResUrl);
                    }
                }
            } catch (Exception e) {
                HWLog.i("RouteTrafficLight", "req traffic res fail=" + e);
            }
        }

    }


    /**
     * Forwards a route search or replace request to selectRouteCallback when one is set.
     */
    public void SearchReplaceRoute(int add, String lable, boolean multiChoose) {
        if (selectRouteCallback != null) {
            selectRouteCallback.onSearchReplaceRoute(add, lable, multiChoose);
        }
    }

    /**
     * Handles a route selection from the engine. The descriptor for routeId is looked up; when a
     * route is already held and the id differs, changeNavRoute switches guidance first. The field
     * is then updated, also when no route was held yet, in which case changeNavRoute is not
     * called. Tunnel points go to the location provider once per newly selected id, the selection
     * callback is notified, and a yaw reason attached to the route is handled once per route id.
     */
    public void SelectRoute(long routeId, List<Long> arrRouteIds, int nType) {
        if (internalEngine == null) {
            return;
        }
        NavigationPlanDescriptor_V2 descriptor = internalEngine.getRoute(routeId);
        if (route != null && routeId != Long.parseLong(route.getRouteId()) && descriptor != null && descriptor.route != null) {
            changeNavRoute(descriptor.route);
        }
        if(descriptor != null && descriptor.route != null) {
            route = descriptor.route;
        }
        if(tunnelEnabled) {
            if(lastSelectedRouteId == -1 || routeId != lastSelectedRouteId) {
                this.transformTunnelMsgToVdr(routeId);
                lastSelectedRouteId = routeId;
            }
        }

        if (null != selectRouteCallback) {
            selectRouteCallback.onSelectRoute(routeId, arrRouteIds, nType);
        }

        if (callback != null && route != null && route.driverYawReason != null && lastYawRouteId != routeId) {
            lastYawRouteId = routeId;

            // Speed comes from the last known location, multiplied by 3.6 to get km/h; for example
            // 10 gives 36, under the 40 limit, so the reason is shown. With no context or no
            // location the speed stays 0 and counts as low.
            float speed = 0.f; // km/h
            NavigationContext context = this.navigationContext;
            if (context != null) {
                DIDILocation lastKnownLocation = DIDILocationManager.getInstance(context.getAndroidContext()).getLastKnownLocation();
                if(lastKnownLocation != null) {
                    speed = lastKnownLocation.getSpeed() * 3.6f;
                }

            }

            final boolean lowSpeed = speed < 40.f;
            if (lowSpeed) {
                callback.onDriverYawReason(route.driverYawReason);
                HWLog.i("CarEngine", "notifyDriverYawReason routeId=" + routeId +", speed=" + speed);
            } else {
                HWLog.i("CarEngine", "notifyDriverYawReason error, speed=" + speed);
            }

            // The extra data is parsed off the main thread; when it has a LinkId, the report with
            // route id, link id and low-speed flag is posted back to the main handler. Invalid
            // JSON or a missing LinkId produces no report.
            final String extraData = route.driverYawReason.getExtraData();
            HWThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject(extraData);

                        if (obj.has("LinkId")) {
                            final long linkId = obj.getLong("LinkId");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    OmegaUtils.driverYawReasonReport(routeId, linkId, lowSpeed);
                                }
                            });
                        }
                    } catch (JSONException ex) {

                    }
                }
            });
        }

    }

    /**
     * Turns a road-type switch into a way-out request, with the source road type as type and the
     * target road type as subType.
     */
    @Override
    public void SwitchToRoadType(int nFromRoadType, int nToRoadType) {
        if (internalEngine != null) {
            CarNavInternalEngine.WayOutInfo wayOutInfo = new CarNavInternalEngine.WayOutInfo();
            wayOutInfo.type = nFromRoadType;
            wayOutInfo.subType = nToRoadType;
            internalEngine.doWayOut(wayOutInfo);
        }
    }

    /**
     * Non-short-circuit OR; either a stop or an arrival makes location handling, route changes and
     * route appends return early.
     */
    public final boolean isEngineStopped() {
        return stopped | arrived;
    }

    /**
     * Forwarded only while a route is held.
     */
    @Override
    public void animateEnlargeMap(boolean hide) {
        if (callback != null && route != null) {
            callback.animateEnlargeMap(hide);
        }
    }

    /**
     * Returns NG_RET_FAIL when stopped, without an internal engine, or for a null or point-less
     * route, otherwise the result of appendRoute. Tunnel points are resent afterwards for
     * lastSelectedRouteId, which is -1 if nothing was selected yet.
     */
    @Override
    public int appendNavRoute(Route route) {
        if (isEngineStopped() || internalEngine == null) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }
        if (route == null || route.points.isEmpty()) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }

        int ret = internalEngine.appendRoute(route, null);
        transformTunnelMsgToVdr(lastSelectedRouteId);
        return ret;
    }


    /**
     * Core pipeline for one fix. The fix is copied into a RouteGuidanceGPSPoint, matched by
     * updateGpsPoint, and tunnel transitions are reported. An attached point is then built and
     * offered to updateMapView. Only when that reports a change are turn icon, continuous turn,
     * road names and remaining figures compared with lastEventPoint and sent. type is 0 for real
     * GPS, 1 for queued replays and start locations, 2 and 3 for tunnel simulator updates; uiOnly
     * is passed through to onUpdateMapView.
     */
    public final void handleLocationEvent(LocationResult result, int type, boolean uiOnly) {
        if (isEngineStopped()) {
            HWLog.i("hw", "engineIsStoped()");
            return;
        }

        long preProcessTime = HWSystem.currentTime();
        // Stored before the engine check, so changeNavRoute can replay it even when no engine was
        // bound at the time.
        lastLocation = result;
        RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
        gpsPoint.segmentIndex = 0;
        gpsPoint.point = new LatLng(result.latitude, result.longitude);
        gpsPoint.accuracy = (float) result.accuracy;
        gpsPoint.heading = (float) result.direction;
        gpsPoint.velocity = (float) result.speed;
        // The source timestamp is divided by 1000 and truncated, for example 12345678 becomes
        // 12345; the attached point below keeps the undivided value.
        gpsPoint.timestamp = (long) (result.timestamp / 1000.0);

        //这里，区分GPS数据(0)和 随路数据(1, 2 or 3)，进而给到底层，影响底层的行为
        gpsPoint.source = type;

        gpsPoint.flpBearing = result.flpBearing;
        gpsPoint.flpConfidence = result.flpConfidence;
        gpsPoint.flpVdrConfidence = result.flpVdrConfidence;
        gpsPoint.flpStatus = result.flpStatus;
        gpsPoint.gpsProvider = result.gpsSource;

        gpsPoint.orgLng = result.orgLng;
        gpsPoint.orgLat = result.orgLat;
        gpsPoint.orgDir = result.orgDir;
        gpsPoint.orgAcc = result.orgAcc;
        gpsPoint.satellitesNum = result.satellitesNum;

        // Checked after the copy, so a missing engine drops the fix but lastLocation is still
        // updated.
        if (internalEngine == null) {
            HWLog.i("hw", "mNavEngine == null");
            return;
        }

        // 0: 主路, 1: 隧道前导点, 2:隧道中
        int[] navigationType = new int[1];
        // navigationType is a one-element out parameter that the engine fills with the tunnel
        // state listed above.
        routeGuidance = internalEngine.updateGpsPoint(gpsPoint, navigationType);

        // 更新隧道信息
        if (routeGuidance != null && routeGuidance.matchedPoint != null) {
            // Only a change of state is reported, and the callback receives the previous state:
            // going from 1 to 2 calls onTunnelStart(1). The stored state follows the engine even
            // without a callback, and an unknown value is logged and still stored.
            if (tunnelState != navigationType[0]) {
                switch (navigationType[0]) {
                    case 0:
                        if (callback != null) {
                            callback.onTunnelEnd(tunnelState);
                        }
                        break;
                    case 1:
                        if (callback != null) {
                            callback.onTunnelPrepare(tunnelState);
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onTunnelStart(tunnelState);
                        }
                        break;
                    default:
                        HWLog.e(1, "CarEngine", "Unknown navigationType " + navigationType[0]);
                        break;
                }
                tunnelState = navigationType[0];
            }

            // A fresh point is built for every matched fix; updateMapView decides whether it
            // replaces the cached one.
            NavAttachedPoint attachedPoint = new NavAttachedPoint();
            attachedPoint.preProcessTime = preProcessTime;
            attachedPoint.localTime = result.localTime;
            attachedPoint.location = gpsPoint.point;
            attachedPoint.locationDirection = gpsPoint.heading;

            // A negative segment index from the matcher marks a failed match.
            attachedPoint.isValidAttach = routeGuidance.matchedPoint.segmentIndex >= 0;
            attachedPoint.attached = routeGuidance.matchedPoint.point;
            attachedPoint.originPoint = routeGuidance.matchedPoint.originPoint;
            attachedPoint.shapeOffset = routeGuidance.matchedPoint.shapeOffset;
            // Road direction is taken from the match unless the stored event point has type 0, in
            // which case the new object's default is kept.
            if (lastEventPoint == null || lastEventPoint.type != 0) {
                attachedPoint.roadDirection = routeGuidance.matchedPoint.heading;
            }
            attachedPoint.timeStamp = result.timestamp;
            attachedPoint.velocity = gpsPoint.velocity;

            // On a failed match the point index from the last cached point is carried over; with
            // no cached point it keeps its default.
            if (attachedPoint.isValidAttach) {
                attachedPoint.prePointIndex = routeGuidance.matchedPoint.segmentIndex;
            } else {
                if(this.attachedPoint != null) {
                    attachedPoint.prePointIndex = this.attachedPoint.prePointIndex;
                }
            }

            RouteGuidanceEventPoint event = routeGuidance.nextEventPoint;

            // When nothing changed, only the speed is copied into the cached point and the rest of
            // the pipeline is skipped. An exception from updateMapView is logged and processing
            // continues with whatever point is cached.
            boolean needUpdateCallback;
            try {
                 needUpdateCallback = updateMapView(attachedPoint, event, uiOnly);
                 if(!needUpdateCallback) {
                     if(this.attachedPoint != null) {
                         this.attachedPoint.velocity = attachedPoint.velocity;
                     }
                     return;
                 }
            }catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }

            // Guidance texts and figures are sent only while the cached point is validly attached
            // and the next event has a non-zero type.
            if (null != this.attachedPoint && this.attachedPoint.isValidAttach) {
                if (event != null && event.type != 0) {

                    // 转弯图标
                    if (lastEventPoint == null || event.intersection != lastEventPoint.intersection
                            || lastTurnIntersection != event.intersection
                            || !Arrays.equals(lastTurnIcons, newTurnIcons)) {
                        // A turn icon goes out when the intersection differs from the stored
                        // event's or from the last one sent, or when the icon contents changed.
                        // Nothing is recorded when callback or route is missing, so the same check
                        // passes again on the next fix.
                        if (callback != null && route != null) {
                            callback.onUpdateTurnIcon(route.getRouteId(), event.intersection, newTurnIcons);
                            lastTurnIntersection = event.intersection;
                            lastTurnIcons = newTurnIcons;
                        }
                    }

                    // A continuous turn waiting from setNewSections is delivered once the event
                    // asks to show the next intersection, or right away when the index is 0.
                    if (continuousTurnPending) {
                        if (callback != null && route != null && (event.showNextIntersection || continuousTurnIndex == 0)) {
                            callback.onContinuousTurn(continuousTurnIndex, continuousRoadName);
                            continuousTurnPending = false;
                        }
                    }

                    // 特定路口类型，替换下一条道路名称
                    switch (event.intersection) {
                        // For these intersection types the next road name is replaced by the
                        // destination name or a resource string before the comparisons below. The
                        // event object is changed in place, so once it becomes lastEventPoint
                        // later comparisons see the replaced name.
                        case 60:
                        case 61:
                        case 62:
                            if (route != null && route.getTo() != null && !StringUtil.isEmpty(route.getTo().name)) {
                                event.nextRoadName = route.getTo().name;
                            } else {
                                event.nextRoadName = NavigationContext.getResourceString(1);
                            }
                            break;
                        case 67:
                            event.nextRoadName = NavigationContext.getResourceString(3);
                            break;
                        case 68:
                            event.nextRoadName = NavigationContext.getResourceString(4);
                            break;
                    }
                    // 无名道路使用默认名称
                    if (StringUtil.isEmpty(event.roadName) || event.roadName.compareTo("no") == 0) {
                        event.roadName = "\u65e0\u540d\u8def";
                    }
                    if (StringUtil.isEmpty(event.nextRoadName) || event.nextRoadName.compareTo("no") == 0) {
                        event.nextRoadName = "\u65e0\u540d\u8def";
                    }
                    // Sent when the next road name differs from the stored event's, or when the
                    // stored event has none.
                    if (!StringUtil.isEmpty(event.nextRoadName)) {
                        if (lastEventPoint == null || StringUtil.isEmpty(lastEventPoint.nextRoadName) ||
                                !(lastEventPoint.nextRoadName.equals(event.nextRoadName))) {
                            if (callback != null && route != null) {
                                callback.onUpdateRoadSigns(route.getRouteId(), event.nextRoadName);
                            }
                        }
                    }

                    // 当前道路名称
                    if (!StringUtil.isEmpty(event.roadName)) {
                        // Sent when the current road name differs from the stored event's, or when
                        // the stored event has none.
                        if (lastEventPoint == null || StringUtil.isEmpty(lastEventPoint.roadName) ||
                                !(lastEventPoint.roadName.equals(event.roadName))) {
                            if (callback != null && route != null) {
                                callback.onUpdateDrivingRoadName(route.getRouteId(), event.roadName);
                            }
                        }
                    }

                    // 当前段剩余距离
                    if (lastEventPoint == null || lastEventPoint.distance != event.distance) {
                        // Any difference in segment distance from the stored event triggers this
                        // update.
                        if (callback != null && route != null) {
                            callback.onUpdateSegmentLeftDistance(route.getRouteId(), event.distance);
                        }
                    }

                    // Remaining distance, traffic-light count and remaining time are sent on every
                    // changed fix without comparison; the light count is requested with the route
                    // id parsed as a long.
                    if (route != null && callback != null) {
                        synchronized (lock) {
                            callback.onUpdateRouteLeftDistance(route.getRouteId(), event.totalDistanceLeft);
                            callback.onUpdateRouteLeftLightCnt(route.getRouteId(),
                                    internalEngine.getRouteTrafficLightCnt(Long.parseLong(route.getRouteId())));
                            callback.onUpdateLeftTime(route.getRouteId(), event.lefttime);
                            HWLog.d(1, "hw", "GangAoTai CarNavEngine:handleLocationEvent:onUpdateLeftTime:timeRemain: " + event.lefttime);
                        }
                    }
                }

                // Updated after all comparisons so they ran against the previous event; a type-0
                // event is stored only when nothing is stored yet.
                if (event != null && (null == lastEventPoint || event.type != 0)) {
                    lastEventPoint = event;
                }
            }

        } else { // routeGuidance
            HWLog.i("hw", "routeGuidance == null || routeGuidance.matchedPoint == null");
        }

    }

    // return true if need update
    public final boolean updateMapView(NavAttachedPoint attachedPoint, RouteGuidanceEventPoint eventPoint, boolean uiOnly) {
        // Decides whether the new point replaces the cached one and updates the map. The
        // preprocessing time is copied into the cached point first, even when skipping. With equal
        // attach validity and both positions present, the update is skipped when the position is
        // unchanged and the road name is empty or equal to the stored event's. It is also skipped
        // when the attach is valid, the position unchanged and the road direction equal. Otherwise
        // the cached point is replaced, onUpdateMapView is called when callback and route exist,
        // and true is returned.
        if (this.attachedPoint != null) {
            this.attachedPoint.preProcessTime = attachedPoint.preProcessTime;
            if (attachedPoint.isValidAttach == this.attachedPoint.isValidAttach) {
                if (this.attachedPoint.attached != null && attachedPoint.attached != null) {
                    if (eventPoint != null && lastEventPoint != null
                            && this.attachedPoint.attached.equals(attachedPoint.attached)
                            && (StringUtil.isEmpty(eventPoint.roadName) || eventPoint.roadName
                            .equals(lastEventPoint.roadName))) {
                        // don't need update mapView
                        return false;
                    }
                    if (attachedPoint.isValidAttach && this.attachedPoint.attached != null
                            && attachedPoint.attached != null
                            && this.attachedPoint.attached.equals(attachedPoint.attached)
                            && this.attachedPoint.roadDirection == attachedPoint.roadDirection) {
                        // don't need update mapView
                        return false;
                    }
                }
            }
        }

        this.attachedPoint = attachedPoint;

        // An event is passed on only when it would also become lastEventPoint. With a valid attach
        // the NavEventPoint is built from the current event, otherwise from the stored one;
        // userTag maps to segmentIndex and the event's segmentIndex to pointIndex. Without a
        // suitable event the map is updated with null.
        if (eventPoint != null && (lastEventPoint == null || eventPoint.type != 0)) {
            NavEventPoint newEventPoint = null;
            if (this.attachedPoint != null && this.attachedPoint.isValidAttach) {
                newEventPoint = new NavEventPoint();
                newEventPoint.segmentIndex = eventPoint.userTag;
                newEventPoint.pointIndex = eventPoint.segmentIndex;
                newEventPoint.intersection = eventPoint.intersection;
                newEventPoint.actionLength = eventPoint.actionLength;
            } else if (lastEventPoint != null) {
                newEventPoint = new NavEventPoint();
                newEventPoint.segmentIndex = lastEventPoint.userTag;
                newEventPoint.pointIndex = lastEventPoint.segmentIndex;
                newEventPoint.intersection = lastEventPoint.intersection;
                newEventPoint.actionLength = lastEventPoint.actionLength;
            }
            if (callback != null) {
                if (route != null) {
                    callback.onUpdateMapView(route.getRouteId(), this.attachedPoint, newEventPoint, uiOnly);
                }
            }

            return true;
        } else {
            if (callback != null) {
                if (route != null) {
                    callback.onUpdateMapView(route.getRouteId(), this.attachedPoint, null, uiOnly);
                }
            }
            return true;
        }


    }


    /**
     * Switches guidance to another route while keeping pass-point progress. Match caches and the
     * way-out throttle are reset and the route is handed to the engine with reason 0. The last fix
     * is then replayed so the new route gets a match without waiting for the next GPS reading.
     */
    @Override
    public void changeNavRoute(Route route) {
        if (isEngineStopped()) {
            return;
        }
        if (internalEngine == null) {
            return;
        }
        if (route == null || route.points.isEmpty()) {
            return;
        }
        currentRoute = route;

        lastWayOutTime = -1L;
        attachedPoint = null;
        lastEventPoint = null;
        if (this.route != null) {
            // Progress is carried over as the number of pass points still ahead. For example, an
            // old route with 3 pass points and index 1 passed has 2 ahead; on a new route with 4
            // pass points, resetState(2) is called.
            int LeftPoint = this.route.getPassPointCount() - this.route.getPassedPointIndex();
            int passedPoint = route.getPassPointCount() - LeftPoint;
            this.route = route;
            this.route.resetState(passedPoint);
        } else {
            this.route = route;
        }

        HWLog.i("hw", String.format("PassPointStatus:  %d/%d", this.route.getPassedPointIndex() + 1, this.route.getPassPointCount()));

        arrived = false;
        stopped = false;

        applyRouteToEngine(route, 0, null);

        if (locationProducer == null) {
            return;
        }
        // postLocationEvent only queues work, so attachedPoint is normally still null here and the
        // route's start location is queued after the replayed fix; a fix matched on another thread
        // in between can skip it.
        if (lastLocation != null) {
            postLocationEvent(lastLocation);
        }
        if (attachedPoint == null || !attachedPoint.isValidAttach) {
            LocationResult fakeLoc = locationProducer.getStartLocation(route);
            if (fakeLoc != null) {
                postLocationEvent(fakeLoc);
            }
        }
    }

    /**
     * Binds the engine carried by the route, if any, then selects the route by its numeric id,
     * singly through the engine or through multiChooseRoute. Returns false for a null route, or
     * for a missing engine in the single case. Synchronized on this, like multiChooseRoute, which
     * it may call while holding the lock.
     */
    @Override
    public synchronized boolean chooseRoute(Route route, boolean singleChoose, int SelectedIndex) {

        if (route != null) {

            if (route.getEngine() != null && route.getEngine() instanceof CarNavInternalEngine) {
                internalEngine = (CarNavInternalEngine) route.getEngine();
                internalEngine.setCarNavEngine(this);
                internalEngine.setCallback(this);
                internalEngine.setNavigationContext(navigationContext);
            }
            if (singleChoose) {
                return internalEngine != null && internalEngine.chooseRoute(Long.parseLong(route.getRouteId()), SelectedIndex);
            } else {
                return multiChooseRoute(Long.parseLong(route.getRouteId()), SelectedIndex);
            }
        }
        return false;
    }

    /**
     * Seeds the UI with a snapshot of the engine's guidance info, falling back to route values or
     * fixed defaults where a field is missing or out of range. Does nothing without a callback,
     * route and engine. It also feeds setNewSections, so a pending continuous turn can go out with
     * the turn icon.
     */
    public final void initOutData2() {
        if (null == callback || route == null) {
            return;
        }

        if(internalEngine == null) {
            return;
        }

        RouteGuidanceJniWrapper.GuidInfo guardInfo = internalEngine.getGuidInfo();

        if(guardInfo != null) {
            // The icon array is cut at its first zero: [5, 9, 0, 7] becomes [5, 9], and an array
            // starting with 0 gives null. A null or empty array leaves the earlier icons and
            // continuous-turn state untouched.
            long[] newTurnIconsTemp = guardInfo.newTurnIcons;
            if(newTurnIconsTemp != null && newTurnIconsTemp.length > 0) {
                int countBackward = 0;
                while(countBackward < newTurnIconsTemp.length && newTurnIconsTemp[countBackward] != 0) {
                    ++countBackward;
                }
                long[] newTurnIconsTransfer = null;
                if(countBackward > 0) {
                    newTurnIconsTransfer = new long[countBackward];
                    System.arraycopy(newTurnIconsTemp, 0, newTurnIconsTransfer, 0, countBackward);
                }
                setNewSections(newTurnIconsTransfer, guardInfo.continuousTurnIndex,
                        guardInfo.continuousRoadName);
            }
        }

        // A non-positive engine time falls back to route.time times 60, for example 25 becomes
        // 1500.
        if (guardInfo != null && guardInfo.leftTime > 0) {
            callback.onUpdateLeftTime(route.getRouteId(), guardInfo.leftTime);
            HWLog.i("navsdk", "CarNavEngine:initOutData:onUpdateLeftTime:timeRemain: "+ guardInfo.leftTime);
        } else {
            callback.onUpdateLeftTime(route.getRouteId(), route.time * 60);
            HWLog.i("navsdk", "CarNavEngine:initOutData(guardInfo != null && guardInfo.leftTime > 0):onUpdateLeftTime:timeRemain: "
                    + route.time * 60);

        }

        // Zero is accepted from the engine here; only a negative distance falls back to
        // route.distance.
        if (guardInfo != null && guardInfo.RouteLeftDistance >= 0) {
            callback.onUpdateRouteLeftDistance(route.getRouteId(), guardInfo.RouteLeftDistance);
        } else {
            callback.onUpdateRouteLeftDistance(route.getRouteId(), route.distance);
       }

        callback.onUpdateRouteLeftLightCnt(route.getRouteId(), internalEngine.getRouteTrafficLightCnt(Long.parseLong(route.getRouteId())));

        // A pending continuous turn is delivered only with a real turn icon; without one,
        // intersection 1 is sent.
        if(guardInfo != null && guardInfo.turnIcon > 0) {
            callback.onUpdateTurnIcon(route.getRouteId(), guardInfo.turnIcon, newTurnIcons);
            if(continuousTurnPending) {
                if(null != callback && null != route && (guardInfo.showNextIntersection || continuousTurnIndex == 0)) {
                    callback.onContinuousTurn(continuousTurnIndex, continuousRoadName);
                    continuousTurnPending = false;
                }
            }
        } else {
            callback.onUpdateTurnIcon(route.getRouteId(), 1, newTurnIcons);
        }

        // A sign of one character or less is replaced by the fixed default road name.
        if (guardInfo != null && guardInfo.roadSigns != null && guardInfo.roadSigns.length() > 1) {
            callback.onUpdateRoadSigns(route.getRouteId(), guardInfo.roadSigns);
        } else {
            callback.onUpdateRoadSigns(route.getRouteId(), "\u65e0\u540d\u8def");
        }
            // A non-positive segment distance is sent as 0.
            if (guardInfo != null && guardInfo.segmentLeftDistance > 0) {
            callback.onUpdateSegmentLeftDistance(route.getRouteId(), guardInfo.segmentLeftDistance);
        } else
            callback.onUpdateSegmentLeftDistance(route.getRouteId(), 0);

        if (callback != null && route != null) {
            // Lane info feeds both the lane picture and the lane line, the latter with reason 0.
            if (guardInfo != null && guardInfo.laneInfo != null) {
                callback.onShowLanePicture(route.getRouteId(), guardInfo.laneInfo);
                callback.onLaneLinePicture(0, guardInfo.laneInfo);
            }
        }

        // Each hint is sent as a parallel-road addition with 0 as the last argument.
        if (null != callback && null != route && guardInfo != null && guardInfo.hints != null) {
            for (int i = 0; i < guardInfo.hints.length; i++) {
                callback.onParallelRoad(true, guardInfo.hints[i], 0);
            }
        }
    }

    /**
     * Refreshes the engine's context, re-seeds the UI and queues the route's start location; does
     * nothing once stopped or arrived.
     */
    @Override
    public void doLastLocation() {
        if (isEngineStopped()) {
            HWLog.i("hw", "engineIsStoped()");
            return;
        }
        // 更新全局的NaviContext
        if (internalEngine != null) {
            internalEngine.setNavigationContext(navigationContext);
        }
        initOutData2();

        if (locationProducer == null) {
            return;
        }

        if (route != null) {
            LocationResult fakeLoc = locationProducer.getStartLocation(route);
            if (fakeLoc != null) {
                postLocationEvent(fakeLoc);
            }
        }
    }

    /**
     * Marks arrival, which makes later fixes be ignored, stops and drops the location producer,
     * then reports arrival for the held route. A new producer is created only by a later startNav.
     */
    public final void handleArrival(NavArrivedEventBackInfo info) {
        arrived = true;
        if (locationProducer != null) {
            locationProducer.stop();
            locationProducer = null;
        }

        if (callback != null && this.route != null) {
            callback.onArriveDestination(route.getRouteId(), info);
        }
    }

    /**
     * Queues the fix for the main thread as type 1 with uiOnly true; exceptions there are logged
     * and not rethrown.
     */
    public final void postLocationEvent(final LocationResult location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handleLocationEvent(location, 1, true);
                } catch (Exception e) {
                    CrashTryCatcher.logCrash(e);
                }
            }
        });
    }

    /**
     * Forces the route past its next pass point. A result of 2 from advancePassPoint is reported
     * as a passed pass point and 1 as arrival, both with the engine's arrived info, and either
     * returns true. A result of 0 returns false.
     */
    @Override
    public boolean forcePassedNext() {
        if (route == null) {
            return false;
        }

        int ret = advancePassPoint();
        if (ret == 2) {
            if (callback != null && route != null && internalEngine != null) {
                callback.onPassPassed(this.route.getRouteId(), internalEngine.getArrivedInfo());
            }
            return true;
        } else if (ret == 1) {
            if (internalEngine != null) {
                handleArrival(internalEngine.getArrivedInfo());
            }
            return true;

        }
        return false;
    }

    /**
     * Advances the guidance engine and the route according to the global pass mode. In modes 1 and
     * 2 the route advances only when the engine's forcePassNext returns 0; in mode 0 it advances
     * whatever the engine returns. Any other mode, a missing route or a missing engine gives 0,
     * otherwise the route's setPassedNext result is returned.
     */
    public final int advancePassPoint() {
        if (route == null) {
            return 0;
        }

        if (internalEngine == null) {
            return 0;
        } else {
            if (CarNavOption.passNavMode == 1) {
                if (internalEngine.guidanceWrapper.forcePassNext() == 0) {
                    int ret = route.setPassedNext();
                    HWLog.i("hw", String.format("PassPointStatus: setPassedNext %d/%d", this.route.getPassedPointIndex() + 1, this.route.getPassPointCount()));
                    return ret;
                } else {
                    return 0;
                }
            } else if (CarNavOption.passNavMode == 0) {
                internalEngine.guidanceWrapper.forcePassNext();
                int ret = route.setPassedNext();
                HWLog.i("hw", String.format("sPassPointStatus: etPassedNext %d/%d", this.route.getPassedPointIndex() + 1, this.route.getPassPointCount()));
                return ret;
            } else if (CarNavOption.passNavMode == 2) {
                int runaway = internalEngine.guidanceWrapper.forcePassNext();
                if ((runaway == 0)) {
                    int ret = route.setPassedNext();
                    HWLog.i("hw", String.format("PassPointStatus: setPassedNext %d/%d", this.route.getPassedPointIndex() + 1, this.route.getPassPointCount()));
                    return ret;
                } else {
                    return 0;
                }
            }

        }
        return 0;
    }

    /**
     * Returns currentRoute, which can differ from the route being guided.
     */
    @Override
    public Route getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public INaviEngineAdapter getEngine() {
        return internalEngine;
    }

    @Override
    public NavAttachedPoint getLastMatchedSucessPoint(long routeId) {
        if (internalEngine != null) {
            return internalEngine.getLastMatchedSucessPoint(routeId);
        }
        return null;
    }

    /**
     * -1 without an engine.
     */
    @Override
    public int getLengthByTrafficStatus(long routeId, int status) {
        if (internalEngine != null) {
            return internalEngine.getLengthByTrafficStatus(routeId, status);
        } else {
            return -1;
        }
    }

    /**
     * An empty list comes back unless routeId names the route being guided.
     */
    @Override
    public List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String routeId) {
        if (internalEngine == null || route == null || StringUtil.isEmpty(routeId) || !routeId.equals(route.getRouteId())) {
            return new ArrayList<ReasonForUnreasonableRouteIconParam>();
        }
        return internalEngine.getReasonIcons(routeId);
    }

    /**
     * -1 when no route is held.
     */
    @Override
    public int getRecentlyPassedIndex() {
        return route != null ? route.getPassedPointIndex() : -1;
    }

    @Override
    public int getRouteABTest(long routeId) {
        if (internalEngine != null) {
            return internalEngine.getRouteABTest(routeId);
        }
        return 0;
    }

    public String getRouteAvoidJamLen(long routeId) {
        if (internalEngine == null) {
            return null;
        }

        return internalEngine.getRouteAvoidJamLen(routeId);
    }

    /**
     * When the route carries its own CarNavInternalEngine, that engine is adopted and bound to
     * this object and setRoute is not called. Otherwise the route is set on the existing engine
     * with the given reason (0 from changeNavRoute, 1 from startNav) and the optional start point.
     */
    public final void applyRouteToEngine(Route route, int reason, RouteGuidanceGPSPoint startGps) {
        if (route == null) {
            return;
        }

        if (route.getEngine() != null && route.getEngine() instanceof CarNavInternalEngine) {
            internalEngine = (CarNavInternalEngine) route.getEngine();
            internalEngine.setCarNavEngine(this);
            internalEngine.setCallback(this);

            internalEngine.setNavigationContext(navigationContext);
        } else {
            internalEngine.setRoute(route, reason, startGps);
        }
    }

    @Override
    public void hideCamera(NavElectronicEye curCam) {
        if (null != callback && null != route) {
            callback.onHideCamera(route.getRouteId(), curCam);
        }
    }

    @Override
    public void hideLanePicture(RouteGuidanceLaneInfo laneInfo) {
        if (null != callback && null != route) {
            callback.onHideLanePicture(route.getRouteId(), laneInfo);
        }
    }

    @Override
    public void hideMapEnlargment() {
        if (null != callback && null != route) {
            callback.onHideCrossingEnlargement(route.getRouteId());
        }
    }

    /**
     * Sends the given route's tunnel points to the fusion location provider when there are any;
     * the points, or null, are logged either way.
     */
    public final void transformTunnelMsgToVdr(long routeID) {
        if(this.internalEngine == null) {
            return;
        }

        GeoPoint[] tunnelPoints = internalEngine.getTunnelGeoPoints(routeID);
        if(tunnelPoints != null && tunnelPoints.length > 0) {
            Context context = this.navigationContext.getAndroidContext();
            FusionLocationProvider.getInstance(context).setTunnelGeoPoints(tunnelPoints);
        }
        HWLog.i("nv", "transformTunnelMsgToVDR ="+ Arrays.toString(tunnelPoints));
    }

    @Override
    public void laneLinePicture(int reason, RouteGuidanceLaneInfo laneInfo) {
        if (null != callback && null != route) {
            callback.onLaneLinePicture(reason, laneInfo);
        }
    }

    /**
     * false without an engine; shares the lock on this with chooseRoute.
     */
    public synchronized boolean multiChooseRoute(long id, int nSelectedIndex) {
        if (internalEngine != null) {
            return internalEngine.multiChooseRoute(id, nSelectedIndex);
        }
        return false;
    }

    @Override
    public void notifyTrafficLightCountdown(int type, TrafficLightData bean) {
        if (null != callback) {
            callback.notifyTrafficLightCountdown(type, bean);
        }
    }

    @Override
    public void onArriveBasicRouteDest() {
        if (null != callback) {
            callback.onArriveBasicRouteDest();
        }
    }

    @Override
    public void onArrivingFreeWay() {
        if (null != callback && null != route) {
            callback.onArrivingFreeWay();
        }
    }

    /**
     * Sets the remaining time to 1 first. In pass mode 0 the route is advanced past its last point
     * before arriving, in mode 2 arrival happens directly, and in mode 1 nothing more happens
     * here.
     */
    @Override
    public void onDestinationArrived(@NonNull NavArrivedEventBackInfo objBackInfo) {
        if (callback != null && this.route != null) {
            callback.onUpdateLeftTime(route.getRouteId(), 1);
        }

        if (CarNavOption.passNavMode == 0) {
            advancePassPoint();
            handleArrival(objBackInfo);
        } else if (CarNavOption.passNavMode == 2) {
            handleArrival(objBackInfo);
        }
    }

    @Override
    public void onDisplayReasonForUnreasonableRoute(boolean bShow, ReasonForUnreasonableRouteInfo obj) {
        if (null != callback) {
            callback.onDisplayReasonForUnreasonableRoute(bShow, obj);
        }
    }

    @Override
    public void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo obj, @DisPlayType.StatusType int displayType) {
        if (null != callback) {
            callback.onDisplaySpaceTimeSafety(obj, displayType);
        }
    }

    @Override
    public void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean bShow) {
        if (null != callback) {
            callback.onDisplayTrafficAccidentDialog(icon, bShow);
        }
    }

    @Override
    public void onDisplayTrafficCause(TrafficCauseInfo info) {
        if (null != callback) {
            callback.onDisplayTrafficCause(info);
        }
    }

    @Override
    public void onDisplayTrafficDialog(@NonNull ClickBlockBubbleParam param) {
        if (null != callback) {
            callback.onDisplayTrafficDialog(param);
        }
    }

    @Override
    public void onExploreCameraEvent(ArrayList<NavElectronicEye> arrayList) {
        if (null != callback) {
            callback.onExploreCameraEvent(arrayList);
        }
    }

    /**
     * Entry for real fixes: dropped once stopped or arrived, shown to the tunnel simulator, kept
     * as lastGpsLocation, then handled as type 0 with map updates not marked UI-only. Exceptions
     * are logged.
     */
    @Override
    public void onGetGpsLocation(LocationResult location) {
        if (isEngineStopped()) {
            HWLog.i("hw", "engineIsStoped()");
            return;
        }

        if (tunnelSimulator != null) {
            tunnelSimulator.updateLocation(location);
        }
        lastGpsLocation = location;

        try {
            handleLocationEvent(location, 0, false);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }

    }

    @Override
    public void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> arrayList) {
        if (null != callback) {
            callback.onGetMJOLinkInfo(arrayList);
        }
    }

    @Override
    public void onHideHighwayFacility() {
        if (callback != null && route != null) {
            callback.onHideHighwayFacility(route.getRouteId());
        }
    }

    @Override
    public void onHidePassPointVerify() {
        if (null != callback) {
            callback.onHidePassPointVerify();
        }
    }

    @Override
    public void onHideQRPayIcon() {
        if (null != callback) {
            callback.onHideQRPayIcon();
        }
    }

    @Override
    public void onHideSpeedIcon() {
        if (null != callback) {
            callback.onHideSpeedIcon();
        }
    }

    @Override
    public void onHideStreetViewOfBoardingPoint() {
        if (null != callback) {
            callback.onHideStreetViewOfBoardingPoint();
        }
    }

    public void onHighWayEntry(String highWayEntry) {
        HWLog.d("navsdk", "高速入口编号" + highWayEntry);
        if (null != callback) {
            callback.onHighWayEntry(highWayEntry);
        }
    }

    public void onHighWayExit(String highWayExit) {
        HWLog.d("navsdk", "高速出口编号" + highWayExit);
        if (null != callback) {
            callback.onHighWayExit(highWayExit);
        }
    }

    /**
     * Passed to the shared gpsCreator, whatever the engine state.
     */
    @Override
    public void onLocationChanged(NavigationGpsDescriptor descriptor, int locationSource, String errorReason) {
        this.gpsCreator.onLocationChanged(descriptor, locationSource, errorReason);
    }

    @Override
    public void onNavTrafficSection(int result, NavTrafficSection obj) {
        // Logs whether callback and route are null, where true means missing.
        HWLog.i("navblockbubble", "callback=" + (callback == null) + "mRoute=" + (route == null));
        if (null != callback && null != route) {
            callback.onNavTrafficSection(result, obj);
        }
    }

    @Override
    public void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments obj) {
        if (null != callback) {
            callback.onNavTrafficSectionSegments(obj);
        }
    }

    @Override
    public void onNaviCamera(boolean add, int type, NavElectronicEye camera) {
        final boolean flag = (null != callback && null != camera && null != route);
        HWLog.i("naviCamera", "falg =" + flag);
        if (flag) {
            HWLog.i("naviCamera", " mCallback.onNaviCamera");
            callback.onNaviCamera(add, type, camera);
        }
    }

    @Override
    public void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo info) {
        if (null != callback) {
            callback.onNeedShowMission(info);
        }
    }

    @Override
    public void onNoParkEventHappen(NoParkEvent noParkEvent) {
        if (null != callback) {
            callback.onNoParkEvent(noParkEvent);
        }
    }

    @Override
    public void onNotifyNewEnlargeMapDownloaded(String url, byte[] icon, boolean isNaviScene) {
        if (null != callback) {
            callback.onNotifyNewEnlargeMapDownloaded(url, icon, isNaviScene);
        }
    }

    /**
     * When forwarding is skipped, which of the two is missing is logged.
     */
    @Override
    public void onNotifyNewEnlargeMapHide(boolean isNaviScene) {
        if (null != callback && null != route) {
            callback.onNotifyNewEnlargeMapHide(isNaviScene);
        } else {
            HWLog.i("onNotifyNewEnlargeMapHide", "(mCallback == null) = " + (callback == null) + ", (mRoute == null) = "
                    + (null == route));
        }
    }

    @Override
    public void onNotifyNewEnlargeMapShow(String url, boolean isNaviScene) {
        if (null != callback && null != route) {
            callback.onNotifyNewEnlargeMapShow(url, isNaviScene);
        }
    }

    @Override
    public void onNotifyStreetViewOfDestHide() {
        if (null != callback && null != route) {
            callback.onNotifyStreetViewOfDestHide();
        }
    }

    @Override
    public void onNotifyStreetViewOfDestShow(boolean isDest, Drawable icon) {
        if (null != callback && null != route) {
            callback.onNotifyStreetViewOfDestShow(isDest, icon);
        }
    }

    public void onParallelRoad(boolean add, int type) {
        if (null != callback) {
            callback.onParallelRoad(add, type, 0);
        }
    }

    @Override
    public void onPassCrossing() {
        if (null != callback) {
            callback.onPassCrossing();
        }
    }

    /**
     * Accepts a pass-point arrival only when its number lies within the route's pass points and
     * beyond the last passed index. With 3 pass points and index 0 passed, 1 and 2 are accepted
     * while 0, a repeat, and 3 are dropped. Mode 0 also advances the route before notifying, mode
     * 2 only notifies, and mode 1 ignores the event.
     */
    @Override
    public void onPassPassed(String routeId, @NonNull NavArrivedEventBackInfo objBackInfo) {
        if (CarNavOption.passNavMode == 0 && route != null && objBackInfo.getDestNo() >= 0
                && objBackInfo.getDestNo() < route.getPassPointCount()
                && objBackInfo.getDestNo() > route.getPassedPointIndex()) {
            advancePassPoint();
            if (null != callback && null != route) {
                callback.onPassPassed(routeId, objBackInfo);
            }
        } else if (CarNavOption.passNavMode == 2 && this.route != null
                && objBackInfo.getDestNo() >= 0 && objBackInfo.getDestNo() < route.getPassPointCount()
                && objBackInfo.getDestNo() > route.getPassedPointIndex()) {
            if (callback != null && route != null) {
                callback.onPassPassed(routeId, objBackInfo);
            }

        }
    }

    @Override
    public void onPostLostVoicesInfo(NavLostVoicesInfo objLostVoicesInfo) {
        if (null != callback) {
            callback.onPostLostVoicesInfo(objLostVoicesInfo);
        }
    }

    @Override
    public void onRestrictHintFound(RestrictHintRes res) {
        if (null != callback) {
            callback.onRestrictHintFound(res);
        }
    }

    /**
     * Reports being on route and near the road, only while a route is held.
     */
    @Override
    public void onRoute() {
        if (null != callback && null != route) {
            callback.onRoute(true);
            callback.onNearRoad(true);
        }
    }

    @Override
    public void onShowAccidentBubble(TrafficEventRoutePoint objTrafficEventRoutePoint) {
        if (null != callback) {
            callback.onShowAccidentBubble(objTrafficEventRoutePoint);
        }
    }

    /**
     * Null or empty lists are not forwarded.
     */
    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> arrNavHighwayFacility) {
        if (null == callback || null == arrNavHighwayFacility || arrNavHighwayFacility.size() <= 0) {
            return;
        }

        if (route != null) {
            callback.onShowHighwayFacility(route.getRouteId(), arrNavHighwayFacility);
        }
    }

    @Override
    public void onShowMJO(boolean show) {
        if (null != callback) {
            callback.onShowMJO(show);
        }
    }

    @Override
    public void onShowPassPointVerify() {
        if (null != callback) {
            callback.onShowPassPointVerify();
        }
    }

    @Override
    public void onShowQRPayIcon(String qrUrl) {
        if (null != callback) {
            callback.onShowQRPayIcon(qrUrl);
        }
    }

    @Override
    public void onShowSpeedIcon(NavSpeedInfo objSpeedInfo) {
        if (null != callback) {
            callback.onShowSpeedIcon(objSpeedInfo);
        }
    }

    @Override
    public void onShowStreetViewOfBoardingPoint(@Nullable String text, @Nullable Drawable icon) {
        if (null != callback) {
            callback.onShowStreetViewOfBoardingPoint(text, icon);
        }
    }

    @Override
    public void onShowToastText(int type, String text) {
        if (null != callback) {
            callback.onShowToastText(type, text);
        }
    }

    @Override
    public void onTrafficBtnIconShow(boolean show) {
        if (null != callback) {
            callback.onTrafficBtnIconShow(show);
        }
    }

    @Override
    public void onTrafficGuideShow(boolean show, MapTrafficIcon objMapTrafficIcon) {
        if (null != callback) {
            callback.onTrafficGuideShow(show, objMapTrafficIcon);
        }
    }

    /**
     * A destination index equal to the pass-point count means the final destination and lower
     * values a pass point: with 2 pass points, index 2 updates the destination and 0 or 1 a pass
     * point. The ETA values are checked first.
     */
    @Override
    public void onUpdateDestinationInfo(RouteGuidanceDestinationInfo destinationInfo) {
        if (route == null) {
            return;
        }

        int index = destinationInfo.destinationIndex;

        OmegaUtils.checkETAEvent(destinationInfo.timeToTarget, destinationInfo.distanceToTarget, "hawaii_sdk_nav_etaeda_error");

        if (index == route.getPassPointCount()) {
            // 终点
            route.updateDestinationState(destinationInfo.timeToTarget, destinationInfo.distanceToTarget);
            return;
        } else {
            // 途经点
            route.updatePassPointState(index, destinationInfo.timeToTarget, destinationInfo.distanceToTarget);
        }

    }

    /**
     * Null or empty lists are not forwarded.
     */
    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> arrNavHighwayFacility) {
        if (null == callback || null == arrNavHighwayFacility || arrNavHighwayFacility.size() <= 0) {
            return;
        }

        if (route != null) {
            callback.onUpdateHighwayFacility(route.getRouteId(), arrNavHighwayFacility);
        }
    }

    @Override
    public void onVdrTipsShow(boolean show, String text) {
        if (null != callback) {
            callback.onVdrTipsShow(show, text);
        }
    }

    /**
     * Throttles off-route reports. With an interval of 5000, reports at 1000, 3000 and 7000 go:
     * 1000 accepted, 3000 dropped as only 2000 passed, 7000 accepted as 6000 passed. Only accepted
     * reports update the time and reach the listener, if one is set.
     */
    @Override
    public void onWayOut(CarNavInternalEngine.WayOutInfo way_out_info) {
        HWLog.i("hw", "onWayOut");
        if (HWSystem.currentTime() - lastWayOutTime < wayOutRequestInterval) {
            HWLog.i("hw", "doing wayout");
            return;
        }
        lastWayOutTime = HWSystem.currentTime();

        if (null != offRouteListener) {
            offRouteListener.onOffRoute(way_out_info);
        }
    }

    @Override
    public void pauseNav() {
        if (internalEngine != null) {
            internalEngine.pause();
        }
    }

    /**
     * The callback's result, or 0 without a callback.
     */
    @Override
    public int playTTS(NavVoiceText objNavVoiceText) {
        if (null != callback) {
            return callback.onVoiceBroadcast(objNavVoiceText);
        }
        return 0;
    }

    @Override
    public void postTtsStrToAiServer(String id) {
        if (null != callback) {
            callback.postTtsStrToAiServer(id);
        }
    }

    /**
     * Resends the cached state from the last changed fix without a new fix. With a stored event it
     * repeats turn icon, road sign, remaining distance, light count and segment distance before
     * the map update; without one only the map is updated. In pass mode 0 a remaining distance of
     * 0 or less marks navigation as arrived in the global and the flag; exceptions are logged.
     */
    @Override
    public void reRefreshUI() {
        if (callback == null) {
            return;
        }
        if (attachedPoint != null && route != null) {
            try {
                if (lastEventPoint != null) {
                    NavEventPoint navEventPoint = new NavEventPoint();
                    navEventPoint.type = lastEventPoint.type;
                    navEventPoint.segmentIndex = lastEventPoint.userTag;
                    navEventPoint.pointIndex = lastEventPoint.segmentIndex;
                    navEventPoint.intersection = lastEventPoint.intersection;
                    navEventPoint.actionLength = lastEventPoint.actionLength;

                    callback.onUpdateTurnIcon(route.getRouteId(), lastEventPoint.intersection, newTurnIcons);
                    callback.onUpdateRoadSigns(route.getRouteId(),lastEventPoint.nextRoadName);

                    if (lastEventPoint.totalDistanceLeft <= 0 && CarNavOption.passNavMode == 0) {
                        HWLog.i("navsdk",  "reRefreshUI set boArrivedDestination=true");
                        NavigationWrapperUtil.boArrivedDestination = true;
                        navigationFlag.setArrived(true);
                    }

                    callback.onUpdateRouteLeftDistance(route.getRouteId(), lastEventPoint.totalDistanceLeft);
                    callback.onUpdateRouteLeftLightCnt(route.getRouteId(), internalEngine.getRouteTrafficLightCnt(Long.parseLong(route.getRouteId())));
                    callback.onUpdateSegmentLeftDistance(route.getRouteId(), lastEventPoint.distance);
                    callback.onUpdateMapView(route.getRouteId(), attachedPoint, navEventPoint, true);
                } else {
                    callback.onUpdateMapView(route.getRouteId(), attachedPoint, null, true);
                }
            } catch (Exception ex) {
                CrashTryCatcher.logCrash(ex);
            }
        }

    }

    @Override
    public void recordGpsHealth(int type, Object obj) {
        gpsHealth.recordGpsHealth(type, obj);
    }

    @Override
    public void resumeNav() {
        if (internalEngine != null) {
            internalEngine.resume();
        }
    }

    @Override
    public void setNaviCallback(CarNavEngineCallback naviCallback) {
        callback = naviCallback;
    }

    /**
     * Kept here and shared through the navigation context; startNav, startNavi and reRefreshUI use
     * it directly, so it must be set before them.
     */
    @Override
    public void setNavigationFlag(@NonNull NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
        if (navigationContext != null) {
            navigationContext.setNavigationFlag(navigationFlag);
        }
    }

    @Override
    public void setNeedIncreasePlayPriority(boolean needIncreasePlayPriority) {
        if (internalEngine != null) {
            internalEngine.setNeedIncreasePlayPriority(needIncreasePlayPriority);
        }
    }

    /**
     * Stores the icon sequence and raises continuousTurnPending only when the index or road name
     * changes, so the same values arriving again do not repeat the notification. A null name is
     * treated as the same empty name.
     */
    public void setNewSections(long[] newTurnIcons, long continuousTurnIndex, String continuousRoadName) {
        this.newTurnIcons = newTurnIcons;
        String continuousRoadNameTemp = continuousRoadName;
        if (TextUtils.isEmpty(continuousRoadName)) continuousRoadNameTemp = "";
        if (this.continuousTurnIndex != continuousTurnIndex || !continuousRoadNameTemp.equals(this.continuousRoadName)) {
            this.continuousTurnIndex = continuousTurnIndex;
            this.continuousRoadName = continuousRoadNameTemp;
            continuousTurnPending = true;
        }
    }

    @Override
    public void setOffRouteListener(OnNavigationLostListener offRouteListener) {
        this.offRouteListener = offRouteListener;
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter onLocationChangedListener) {
        this.gpsCreator.setLocationChangedListener(onLocationChangedListener);
    }

    /**
     * Writes a static option, so the mode applies to every instance and to all pass-point handling
     * that reads CarNavOption.passNavMode.
     */
    @Override
    public final void setPassPointNavMode(int nPassNavMode) {
        CarNavOption.passNavMode = nPassNavMode;
    }

    /**
     * Replaces the location producer; startNav keeps a non-null one instead of creating its own.
     */
    public void setPointsProducer(NavLocationProducer producer) {
        this.locationProducer = producer;
    }

    @Override
    public void setRouteCurrent(Route route) {
        this.currentRoute = route;
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback callback) {
        this.selectRouteCallback = callback;
    }

    /**
     * Forwarded when an engine exists; startNav calls it after binding the engine.
     */
    public void setSweetOnLineCompose() {
        if (internalEngine != null) {
            internalEngine.setSweetOnLineCompose();
        }
    }

    /**
     * Null or empty lists are not forwarded.
     */
    @Override
    public void showCamera(ArrayList<NavElectronicEye> cameras) {
        if (null != callback && null != cameras && cameras.size() > 0 && null != route) {
            callback.onShowCamera(route.getRouteId(), cameras);
        }
    }

    @Override
    public void showLanePicture(RouteGuidanceLaneInfo laneInfo) {
        if (null != callback && null != laneInfo && null != route) {
            callback.onShowLanePicture(route.getRouteId(), laneInfo);
        }
    }

    @Override
    public void showMapEnlargement(Drawable image, int type) {
        if (null != callback && null != image && null != route) {
            callback.onShowCrossingEnlargement(route.getRouteId(), image, type);
        }
    }


    /**
     * The distance argument is 0 when validly attached, otherwise DISTANCE_DEFAULT_EVENT.
     */
    @Override
    public void showTrafficEvent(RouteGuidanceTrafficStatus status) {
        if (null != callback) {

            callback.showTrafficEvent(status, null != attachedPoint && attachedPoint.isValidAttach ? 0 : DISTANCE_DEFAULT_EVENT);
        }
    }


    @Override
    public void showTrafficIconRadar(MapTrafficIcon objMapTrafficIcon, @DisPlayType.StatusType int displayType) {
        if (null != callback) {
            callback.showTrafficIconRadar(objMapTrafficIcon, displayType);
        }
    }


    /**
     * Starts guidance on the given route. Arrival flags are cleared, which needs navigationFlag
     * set already; if callback, producer or route is missing, the failure is tracked and nothing
     * else happens. The route's engine is adopted, or a new one is created and initialised, then
     * bound to this object. The producer's start location, when it exists, becomes the start point
     * for applyRouteToEngine and the first queued fix. Last, the producer is started with this
     * object as its observer.
     */
    public void startNav(Route route) {
        gpsHealth.recordStartNavTime();
        if (callback != null) {
            callback.onNearRoad(true);
        }
        NavigationWrapperUtil.boArrivedDestination = false;
        navigationFlag.setArrived(false);
        if (ApolloHawaii.useNaviSDKV3ForEngine()) {
            if (locationProducer == null) {
                locationProducer = new NavLocationProducer(gpsCreator);
            }
        }
        if (callback == null || locationProducer == null || route == null) {
            OmegaUtils.trackNavStartFail("mCallback == null || mProducer == null || route == null");
            return;
        }
        this.route = route;
        HWLog.i("hw", String.format("PassPointStatus: startNav set %d/%d", route.getPassedPointIndex() + 1, this.route.getPassPointCount()));
        if (this.route != null && this.route.getEngine() != null && this.route.getEngine() instanceof CarNavInternalEngine) {
            this.internalEngine = ((CarNavInternalEngine) this.route.getEngine());
        }
        if (internalEngine == null) {
            internalEngine = new CarNavInternalEngine(navigationContext, this, navigationFlag);
            internalEngine.init(navigationFlag);
            internalEngine.setRejectAvoidJam(false);
        }
        internalEngine.initPassPointMode();
        internalEngine.setCarNavEngine(this);

        internalEngine.setCallback(this);

        internalEngine.setNavigationContext(navigationContext);
        setSweetOnLineCompose();

        // start
        RouteGuidanceGPSPoint startGps = null;
        // Built like the point in handleLocationEvent with source 0, but from the synthetic start
        // location, which is also kept as lastGpsLocation for the tunnel simulator.
        LocationResult fakeLoc = null;
        fakeLoc = locationProducer.getStartLocation(route);
        if (fakeLoc != null) {
            lastGpsLocation = fakeLoc;
            startGps = new RouteGuidanceGPSPoint();
            startGps.segmentIndex = 0;
            startGps.point = new LatLng(fakeLoc.latitude, fakeLoc.longitude);
            startGps.accuracy = (float) fakeLoc.accuracy;
            startGps.heading = (float) fakeLoc.direction;
            startGps.velocity = (float) fakeLoc.speed;
            startGps.timestamp = (long) (fakeLoc.timestamp / 1000.0);
            startGps.source = 0;

            startGps.flpStatus = fakeLoc.flpStatus;
            startGps.flpConfidence = fakeLoc.flpConfidence;
            startGps.flpBearing = fakeLoc.flpBearing;

            startGps.gpsProvider = fakeLoc.gpsSource;
            startGps.orgLng = fakeLoc.orgLng;
            startGps.orgLat = fakeLoc.orgLat;
            startGps.orgDir = fakeLoc.orgDir;
            startGps.orgAcc = fakeLoc.orgAcc;
            startGps.satellitesNum = fakeLoc.satellitesNum;
        }

        // initOutData2 runs after the route is applied, so its snapshot comes from the engine
        // holding this route; the engine is started before the start location is queued.
        internalEngine.setNaviScene();
        applyRouteToEngine(route, 1, startGps);
        arrived = false;
        stopped = false;

        initOutData2();

        if (fakeLoc != null) {
            internalEngine.startNav();
            postLocationEvent(fakeLoc);
        }
        if (locationProducer != null) {
            locationProducer.start(this);
        }
    }

    /**
     * Reads the remote tunnel config first: an enabled value of "1" turns on tunnel handling in
     * FusionLocationProvider, and the whole config is passed along. It then runs startNav and,
     * only when tunnel handling is off and a simulator exists, starts the local tunnel simulator.
     * callback is used here without a check, so it must be set beforehand.
     */
    @Override
    public void startNavi(Route route) {
        this.currentRoute = route;
        callback.onNearRoad(true);

        // 隧道模拟的策略从Apollo获取
        HashMap config = ApolloHawaii.getTunnelConfig();
        tunnelEnabled = ((String) config.get("enabled")).equals("1");
        FusionLocationProvider.getInstance(this.navigationContext.getAndroidContext()).setVDRInertialConfig(tunnelEnabled, config);
        HWLog.i("nv", "vdr tunnel enable="+tunnelEnabled + "  ; msg =" + config.toString());

        startNav(route);
        NavigationWrapperUtil.boArrivedDestination = false;
        navigationFlag.setArrived(false);
        if (tunnelSimulator != null && !tunnelEnabled) {
            tunnelSimulator.startSimulation();
            tunnelSimulator.setCallback(new TunnelSimulator.TunnelSimulateCallback() {
                // A simulated time overwrites the timestamp of lastGpsLocation in place and
                // re-runs that object as type 2 on the main thread; nothing happens until a GPS or
                // start location exists.
                @Override
                public void onEstimatedTimeUpdate(final long timestamp) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastGpsLocation != null) {
                                lastGpsLocation.timestamp = timestamp;
                                handleLocationEvent(lastGpsLocation, 2, true);
                            }
                        }
                    });
                }

                // Same handling as the estimated update, but the fix is re-run as type 3.
                @Override
                public void onFallbackTimeUpdate(final long timestamp) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastGpsLocation != null) {
                                lastGpsLocation.timestamp = timestamp;
                                handleLocationEvent(lastGpsLocation, 3, true);
                            }
                        }
                    });
                }

                @Override
                public void onStatusChanged(int status) {

                }
            });
        }
    }

    /**
     * Stops guidance. stopped is set first so fixes arriving during teardown are dropped, and GPS
     * health is tracked before destroy because it reads the engine's statistics. Caches, route and
     * tunnel state are cleared and an active tunnel simulation is stopped; currentRoute, callback
     * and listeners are kept.
     */
    @Override
    public void stopNavi() {
        stopped = true;
        if (locationProducer != null) {
            locationProducer.stop();
            locationProducer = null;
        }
        lastWayOutTime = -1;
        HWLog.i("hw", "stopNav() mIsWayOut = false");

        if (internalEngine != null) {
            if (route != null) {
                gpsHealth.track(internalEngine.getGpsHealthStatics(), route.getRouteId());
            }
            internalEngine.destroy();
            internalEngine = null;
        }
        lastLocation = null;
        attachedPoint = null;
        lastEventPoint = null;
        if (tunnelSimulator != null) {
            if (tunnelSimulator.isTunnelActive()) {
                tunnelSimulator.stopSimulation();
            }
        }
        route = null;
        tunnelState = 0;
    }

    @Override
    public void transRouteSelectBroadcast(String strBroadcastIDs) {
        if (internalEngine != null) {
            internalEngine.transRouteSelectBroadcast(strBroadcastIDs);
        }
    }

    /**
     * Applies a traffic update only for the route being guided, then queues the producer's latest
     * location so the UI is refreshed against the new traffic.
     */
    @Override
    public void updateTraffic(String routeID, byte[] trafficStatusChunk, long timeStamp) {
        if (internalEngine != null && route != null && (!StringUtil.isEmpty(routeID)) && routeID.equals(route.getRouteId())) {
            internalEngine.updateTrafficStatus(trafficStatusChunk, timeStamp);
            if (locationProducer != null) {
                LocationResult fakeLoc = null;
                fakeLoc = locationProducer.getDataProvider().getLatestLocation();
                if (fakeLoc != null) {
                    postLocationEvent(fakeLoc);
                }
            }
        }
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
    }
}
