/*
 * Connects a passenger car navigation engine to the app's navigation listeners and keeps the route
 * and traffic state they depend on. The engine reports events to the inner CarNavCallback, which
 * turns engine types into outer descriptors and posts each one to the shared handler under a
 * numeric message code. The handler then passes each event on to overlayListener or
 * overlayCallback and to naviCallback. setRoute must come before startNavi, because startNavi
 * gives up when naviRouteCurrent is null. Traffic updates go through colorfulRouteRefresher and
 * can set hasInsertedPoints, after which route point indices in later position updates are
 * remapped with getInsertedPoint. Lane pictures are drawn from asset bitmaps over nine-patch
 * backgrounds whose sizes are computed once from screen density.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.video.e;
import androidx.constraintlayout.motion.widget.a_2;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarPassengerEngine;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.model.NaviConst;
import com.didi.hawiinav.core.model.car.NavInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.json.NavigationPlannerJson;
import com.didi.hawiinav.outer.json.NavigationTrafficParserJson;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.CarRouteSegment;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.trafffic.NaviColorfulRouteRefresher;
import com.didi.hawiinav.travel.light.res.TrafficLightResManager;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.core.model.DriverYawReason;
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
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationEasyManager {
    /**
     * Application context, set only when the constructor receives a non-null context. Lane assets,
     * nine-patch backgrounds and display density are all read through it.
     */
    public Context appContext;
    /**
     * Left end-cap background of the lane strip, rendered once from a nine-patch at
     * laneBgSideWidth by laneBgHeight. mergeLaneBitmaps skips it while it is null.
     */
    public Bitmap leftBgBitmap;
    protected List<Point> mecatorPoints = new ArrayList<>();
    /**
     * Route being navigated, replaced by every non-null setRoute and cleared by clearRoute. Its
     * route id decides which position updates and traffic results are accepted.
     */
    protected Route naviRouteCurrent;
    /**
     * Route from the last setRoute call whose isOffRoute was false, so it keeps the first plan
     * while later off-route plans replace only naviRouteCurrent.
     */
    protected Route naviRouteOrinal;
    public OnLastLocationGetter lastLocationGetter;
    /**
     * Background drawn behind every lane except the first and last, sized laneBgMiddleWidth by
     * laneBgHeight.
     */
    public Bitmap middleBgBitmap;
    /**
     * Main listener. Where its methods take a route id, the handler passes an empty string rather
     * than the engine's id.
     */
    public OnNavigationListener naviCallback;
    public OnNavigationLostListener navigationLostListener;
    public OnNavigationTtsListener ttsListener;
    /**
     * Receives map-view updates (code 1001) with the navigating flag, and walked-line updates
     * (code 4001).
     */
    public NavInternalOverlayCallback overlayCallback;
    /**
     * Gets most of the same events as naviCallback. It also receives per-route traffic (code 1038)
     * and traffic with insertion ratios instead of points (code 1025).
     */
    public OnNavigationListener overlayListener;
    /**
     * Created by the constructor when a context is given. It receives the route downloader and bus
     * user points forwarded by the setters below.
     */
    public NavigationPlannerJson plannerJson;
    /**
     * Lane strip height in pixels: 44 dp times density, rounded by adding 0.5 before truncation.
     * At density 3.0 this is 132.
     */
    public int laneBgHeight;
    /**
     * Width of each middle lane cell: 32 dp times density, rounded. At density 3.0 this is 96.
     */
    public int laneBgMiddleWidth;
    /**
     * Width of the first and last lane cells: 35 dp times density, rounded. At density 3.0 this is
     * 105. It stays 0 until the first lane picture is built with a context.
     */
    public int laneBgSideWidth;
    /**
     * Downloader kept here and also handed to plannerJson when that exists.
     */
    public OnNavigationDataDownloaderJson routeDownloader;
    /**
     * Right end-cap background, drawn behind the last lane when there are at least two lanes.
     */
    public Bitmap rightBgBitmap;
    /**
     * Shallow copy of the last traffic list that updateRouteTraffic accepted. It is only replaced
     * while the current route has a route id.
     */
    public ArrayList<RouteGuidanceTrafficStatus> trafficStatusList;
    /**
     * Traffic time list stored by message code 1026. setRoute and clearRoute empty it.
     */
    public ArrayList<RouteGuidanceTrafficTime> trafficTimeList;
    /**
     * Engine that receives GPS input and the route to navigate. The constructor registers
     * carNavCallback with it, so its events arrive through that callback.
     */
    public final CarPassengerEngine passengerEngine = new CarPassengerEngine();
    public final PassengerCarEngineJNI engineJni = new PassengerCarEngineJNI();
    /**
     * Created lazily on the first accepted traffic update. It computes the inserted traffic and
     * maps original route point indices to indices that account for inserted points.
     */
    public NaviColorfulRouteRefresher colorfulRouteRefresher = null;
    /**
     * When false, textToSpeech replaces each "[p0]" marker in the spoken text with a full-width
     * comma before passing the text on.
     */
    public boolean keDaXunFei = true;
    /**
     * Set when a traffic result containing inserted points is handled (code 1025), and reset by
     * setRoute and clearRoute. While it is true, position and event point indices are passed
     * through colorfulRouteRefresher.getInsertedPoint before reaching listeners.
     */
    public boolean hasInsertedPoints = false;
    /**
     * Number of non-bus lanes in the last getNewLaneBitmaps call whose own asset was missing and
     * fell back to the default image. onShowLanePicture resets it, and onHideLanePicture reports
     * it.
     */
    public int emptyLaneCount = 0;
    /**
     * Selects the alternate onUpdateMapView path, which does not filter by route id or cache the
     * event point. When it is set, startNavi also clears every pending handler message.
     */
    public boolean newSctxAviable = false;
    /**
     * Parses raw traffic bytes for setTrafficData(byte[]). After a successful parse its traffics
     * list is what gets applied.
     */
    public final NavigationTrafficParserJson trafficParser = new NavigationTrafficParserJson(null);
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the manager. Every engine event reaches the listeners through it, in the order
     * it was posted.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Guards against a null message before its what code is read.
            if (message == null) {
                return;
            }
            // Alias for the outer manager, so each case reads listener and route fields through
            // one name.
            NavigationEasyManager manager = NavigationEasyManager.this;
            switch (message.what) {
                // Position update from onUpdateMapView. attachResult is null when the engine gave
                // no attached point, and eventDescriptor is null in the newSctxAviable path or
                // when no event point was given.
                case 1001: {
                    NavigationPositionDescriptor positionDescriptor = (NavigationPositionDescriptor) message.obj;
                    NavigationAttachResult attachResult = positionDescriptor.attachResult;
                    if (attachResult != null) {
                        int prePointIndex = attachResult.prePointIndex;
                        if (attachResult.isValidAttach) {
                            LatLng attached = attachResult.attached;
                        }
                    }
                    // overlayCallback also receives the navigating flag. naviCallback below gets
                    // only the attach and event data.
                    if (manager.overlayCallback != null) {
                        manager.overlayCallback.onUpdateMapView(attachResult, positionDescriptor.eventDescriptor, positionDescriptor.navigating);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateMapView("", positionDescriptor.attachResult, positionDescriptor.eventDescriptor);
                    }
                    break;
                }
                // Turn icon update. arg1 is the icon value, which onUpdateTurnIcon already changed
                // from 0 to 1, and the sections array comes from the message Bundle and may be
                // null.
                case 1004: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateTurnIcon("", message.arg1, message.getData().getLongArray("sections"));
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateTurnIcon("", message.arg1, message.getData().getLongArray("sections"));
                    }
                    break;
                }
                // Road sign text, carried as a String in obj.
                case 1005: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateRoadSigns("", (String) message.obj);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateRoadSigns("", (String) message.obj);
                    }
                    break;
                }
                // Remaining distance of the current segment, carried in arg1.
                case 1006: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateSegmentLeftDistance("", message.arg1);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateSegmentLeftDistance("", message.arg1);
                    }
                    break;
                }
                // Remaining distance of the whole route, carried in arg1.
                case 1007: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateRouteLeftDistance("", message.arg1);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateRouteLeftDistance("", message.arg1);
                    }
                    break;
                }
                case 1008: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onTurnStart();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onTurnStart();
                    }
                    break;
                }
                case 1009: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onTurnCompleted();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onTurnCompleted();
                    }
                    break;
                }
                // Crossing enlargement image in obj, with the engine's integer argument passed
                // through from arg1.
                case 1010: {
                    Drawable drawable = (Drawable) message.obj;
                    int arg1 = message.arg1;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onShowCrossingEnlargement("", drawable, arg1);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onShowCrossingEnlargement("", drawable, arg1);
                    }
                    break;
                }
                case 1011: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onHideCrossingEnlargement();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onHideCrossingEnlargement();
                    }
                    break;
                }
                // Lane picture descriptor. Its laneBitmap is null when the lane strings did not
                // qualify or when drawing failed.
                case 1012: {
                    NavigationLaneDescriptor laneDescriptor = (NavigationLaneDescriptor) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onShowLanePicture("", laneDescriptor);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onShowLanePicture("", laneDescriptor);
                    }
                    break;
                }
                // Lane hide descriptor, built by onHideLanePicture with the manager's
                // emptyLaneCount.
                case 1013: {
                    NavigationLaneDescriptor laneDescriptor = (NavigationLaneDescriptor) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onHideLanePicture(laneDescriptor);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onHideLanePicture(laneDescriptor);
                    }
                    break;
                }
                // Camera list built by onShowCamera. It may be empty, and it is null only for a
                // message posted without obj.
                case 1014: {
                    ArrayList cameraList = null;
                    if (message.obj != null) {
                        cameraList = (ArrayList) message.obj;
                    }
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onShowCamera("", cameraList);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onShowCamera("", cameraList);
                    }
                    break;
                }
                // Both hide overloads are called on each listener. The descriptor is null when the
                // message came from onHideCamera(String), which posts no obj.
                case 1015: {
                    NavigationCameraDescriptor cameraDescriptor = null;
                    if (message.obj != null) {
                        cameraDescriptor = (NavigationCameraDescriptor) message.obj;
                    }
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onHideCamera(cameraDescriptor);
                        manager.overlayListener.onHideCamera();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onHideCamera(cameraDescriptor);
                        manager.naviCallback.onHideCamera();
                    }
                    break;
                }
                // Camera enlargement image carried in obj.
                case 1018: {
                    Drawable drawable = (Drawable) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onShowCameraEnlargement("", drawable);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onShowCameraEnlargement("", drawable);
                    }
                    break;
                }
                case 1019: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onHideCameraEnlargement();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onHideCameraEnlargement();
                    }
                    break;
                }
                // Arrival info from the engine. This only notifies listeners and does not set the
                // static arrival flag that arriveDestination sets.
                case 1020: {
                    NavArrivedEventBackInfo backInfo = (NavArrivedEventBackInfo) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onArriveDestination(backInfo);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onArriveDestination(backInfo);
                    }
                    break;
                }
                // Voice text goes to the listeners here, and does not pass through textToSpeech or
                // ttsListener.
                case 1024: {
                    NavVoiceText voiceText = (NavVoiceText) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onVoiceBroadcast(voiceText);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onVoiceBroadcast(voiceText);
                    }
                    break;
                }
                // Result of a traffic refresh posted by updateRouteTraffic. It is dropped when
                // null or when its routeId differs from the current route's, so a result computed
                // for a route that setRoute or clearRoute has since replaced never reaches
                // listeners.
                case 1025: {
                    NaviColorfulRouteRefresher.NavRouteColorfulResult colorfulResult = (NaviColorfulRouteRefresher.NavRouteColorfulResult) message.obj;
                    if (colorfulResult == null) {
                        break;
                    }
                    Route currentRoute = manager.naviRouteCurrent;
                    if (currentRoute == null || currentRoute.getRouteId() == null || !manager.naviRouteCurrent.getRouteId().equals(colorfulResult.routeId)) {
                        break;
                    }
                    // The flag is set before the replay below, so the replayed position already
                    // has its indices remapped through getInsertedPoint.
                    if (colorfulResult.insertedPoints != null) {
                        manager.hasInsertedPoints = true;
                        // Re-emit the last position so its indices follow the inserted points.
                        CarNavCallback callback = manager.carNavCallback;
                        // The replay only happens when the cached route id from the last accepted
                        // position is the current route's id.
                        if (!StringUtil.isEmpty(callback.routeId) && manager.naviRouteCurrent != null
                                && callback.routeId.equals(manager.naviRouteCurrent.getRouteId())) {
                            // Feeds the cached engine points back through onUpdateMapView with
                            // navigating false. This posts a new code 1001 message carrying
                            // indices mapped for the new insertion.
                            if (callback.attachedPoint != null && callback.eventPoint != null) {
                                callback.onUpdateMapView(callback.routeId, callback.attachedPoint, callback.eventPoint, false);
                            }
                            // When the cached point is missing or invalid, the last valid point is
                            // used instead and sent only as a walked-line update (code 4001). If
                            // that point is also missing, nothing is replayed.
                            if ((callback.attachedPoint == null || !callback.attachedPoint.isValidAttach) && callback.lastAttachedPoint != null) {
                                NavAttachedPoint lastPoint = callback.lastAttachedPoint;
                                NavigationAttachResult attachResult = new NavigationAttachResult();
                                attachResult.attached = new LatLng(lastPoint.attached);
                                attachResult.direction = lastPoint.roadDirection;
                                attachResult.isValidAttach = lastPoint.isValidAttach;
                                attachResult.location = new LatLng(lastPoint.location);
                                attachResult.prePointIndex = lastPoint.prePointIndex;
                                attachResult.velocity = lastPoint.velocity;
                                // orignalPrePointIndex keeps the engine's index, and prePointIndex
                                // then takes whatever getInsertedPoint returns for it. For an
                                // engine index of 10, orignalPrePointIndex stays 10 and
                                // prePointIndex becomes the mapped value.
                                attachResult.orignalPrePointIndex = lastPoint.prePointIndex;
                                if (manager.hasInsertedPoints && manager.colorfulRouteRefresher != null) {
                                    attachResult.prePointIndex = manager.colorfulRouteRefresher.getInsertedPoint(lastPoint.prePointIndex);
                                }
                                if (!StringUtil.isEmpty(callback.routeId) && manager.naviRouteCurrent != null
                                        && callback.routeId.equals(manager.naviRouteCurrent.getRouteId())) {
                                    // Posted rather than applied directly, so the walked line
                                    // updates after the messages already in the queue.
                                    Message walkedMessage = manager.handler.obtainMessage();
                                    walkedMessage.obj = attachResult;
                                    walkedMessage.what = 4001;
                                    manager.handler.sendMessage(walkedMessage);
                                }
                            }
                        }
                    }
                    // Copies the inserted points and skips null entries. insertedPoints stays null
                    // when the result has no list or an empty one.
                    ArrayList<LatLng> insertedPoints = null;
                    if (colorfulResult.insertedPoints != null) {
                        int size = colorfulResult.insertedPoints.size();
                        if (size > 0) {
                            insertedPoints = new ArrayList<>();
                            for (int index = 0; index < size; index++) {
                                LatLng point = colorfulResult.insertedPoints.get(index);
                                if (point != null) {
                                    insertedPoints.add(new LatLng(point));
                                }
                            }
                        }
                    }
                    // The two listeners get different data: overlayListener gets the inserted
                    // traffic with insertion ratios, and naviCallback gets the inserted traffic
                    // with the copied points.
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateNewTraffc(colorfulResult.insertedTraffics, colorfulResult.insertedRatio);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateTraffc(colorfulResult.insertedTraffics, insertedPoints);
                    }
                    break;
                }
                // Only stores the traffic time list; no listener is notified.
                case 1026:
                    manager.trafficTimeList = (ArrayList) message.obj;
                    break;
                // Current road name, sent by onUpdateDrivingRoadName.
                case 1033: {
                    String roadName = (String) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateDrivingRoadName(roadName);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onUpdateDrivingRoadName(roadName);
                    }
                    break;
                }
                // Via-point passed. backInfo must be non-null because its route id is read for
                // both listeners.
                case 1035: {
                    NavArrivedEventBackInfo backInfo = (NavArrivedEventBackInfo) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onPassPassed(backInfo.getRouteId(), backInfo);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onPassPassed(backInfo.getRouteId(), backInfo);
                    }
                    break;
                }
                case 1036: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onArrivingFreeWay();
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onArrivingFreeWay();
                    }
                    break;
                }
                // Text that the engine asked to post to the AI server goes to the listeners here.
                // ttsListener is reached only through postTtsToAiServer.
                case 1037: {
                    String ttsText = (String) message.obj;
                    if (manager.overlayListener != null) {
                        manager.overlayListener.postTtsStrToAiServer(ttsText);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.postTtsStrToAiServer(ttsText);
                    }
                    break;
                }
                // Per-route traffic posted by setRouteTraffic for any route id, whether or not it
                // matches the current route. Only overlayListener receives it.
                case 1038: {
                    List traffics = (List) message.obj;
                    String routeId = (String) message.getData().get("routeId");
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onUpdateTraffic(routeId, traffics);
                    }
                    break;
                }
                // Near-road state. obj is the Boolean posted by onNearRoad and is unboxed for each
                // listener.
                case 2001: {
                    if (manager.overlayListener != null) {
                        manager.overlayListener.onNearRoad((Boolean) message.obj);
                    }
                    if (manager.naviCallback != null) {
                        manager.naviCallback.onNearRoad((Boolean) message.obj);
                    }
                    break;
                }
                // Walked-line update, posted only by the replay in code 1025. It goes to
                // overlayCallback alone.
                case 4001: {
                    NavigationAttachResult attachResult = (NavigationAttachResult) message.obj;
                    if (manager.overlayCallback != null) {
                        manager.overlayCallback.updateWalkedLine(attachResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set after the first lane backgrounds and their sizes are built. Later lane pictures reuse
     * them instead of reloading the nine-patches.
     */
    public boolean bgBitmapsLoaded = false;
    /**
     * Engine callback registered in the constructor. Its cached route id and points are what code
     * 1025 replays after inserted points appear.
     */
    public final CarNavCallback carNavCallback = new CarNavCallback();

    /**
     * Application context, or null when the manager was built without one.
     */
    public Context getContextObj() {
        return this.appContext;
    }

    /**
     * Chooses one asset image per lane and returns null unless laneChars and flagChars are
     * non-null and the same length. The name is "lane_" plus the lowercase lane char, then
     * "_bus.png" when the property char is '1'. Otherwise it adds "_" plus the lowercase flag and
     * ".png" when the flag is not '0', or ".png" alone. For lane 'A' this gives lane_a.png,
     * lane_a_b.png for flag 'B', and lane_a_bus.png for property '1'.
     */
    public Bitmap[] getNewLaneBitmaps(char[] laneChars, char[] flagChars, char[] propertyChars) {
        if (laneChars == null || flagChars == null || flagChars.length != laneChars.length) {
            return null;
        }
        Bitmap[] bitmaps = new Bitmap[laneChars.length];
        for (int i = 0; i < laneChars.length; i++) {
            int isBus = 0;
            try {
                // A null or short propertyChars throws here. The exception is swallowed, so that
                // lane is treated as non-bus.
                isBus = propertyChars[i] == '1' ? 1 : 0;
            } catch (Exception e) {
            }
            char c = laneChars[i];
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("lane_");
            stringBuffer.append(String.valueOf(c).toLowerCase());
            String fileName = isBus != 0 ? stringBuffer.append("_bus.png").toString() : flagChars[i] != '0' ? stringBuffer.append("_").append(String.valueOf(flagChars[i]).toLowerCase()).append(".png").toString() : stringBuffer.append(".png").toString();
            // Loaded without scaling here; a loaded image is then adapted with
            // adaptFromXhResource.
            bitmaps[i] = NavigationWrapperUtil_V2.readAssetsImg(this.appContext, fileName, false);
            if (bitmaps[i] != null) {
                bitmaps[i] = com.didi.hawiinav.outer.NaviUtil.adaptFromXhResource(bitmaps[i]);
            } else {
                // When the lane's own asset is missing, it falls back to lane_d_bus.png for bus
                // lanes or lane_d.png otherwise. The slot stays null if the fallback is missing
                // too.
                if (isBus != 0) {
                    bitmaps[i] = NavigationWrapperUtil_V2.readAssetsImg(this.appContext, "lane_d_bus.png", false);
                } else {
                    bitmaps[i] = NavigationWrapperUtil_V2.readAssetsImg(this.appContext, "lane_d.png", false);
                    // Only non-bus fallbacks are counted. The count accumulates over the lanes of
                    // this call and is reset by onShowLanePicture before the call.
                    this.emptyLaneCount++;
                }
                if (bitmaps[i] != null) {
                    bitmaps[i] = com.didi.hawiinav.outer.NaviUtil.adaptFromXhResource(bitmaps[i]);
                }
            }
        }
        return bitmaps;
    }

    /**
     * Draws the lane icons side by side over their backgrounds into one ARGB bitmap laneBgHeight
     * high. It returns null for a null or empty array. With sizes still 0, Bitmap.createBitmap
     * throws, and the caller catches that.
     */
    public final Bitmap mergeLaneBitmaps(Bitmap[] bitmaps) {
        if (bitmaps == null || bitmaps.length < 1) {
            return null;
        }
        int length = bitmaps.length;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // The first and last cells take the side width and the others the middle width. With 4
            // lanes, side 105 and middle 96, the width is 105 + 96 + 96 + 105 = 402; a single lane
            // gives only 105.
            i += (i2 == 0 || i2 == length + (-1)) ? this.laneBgSideWidth : this.laneBgMiddleWidth;
        }
        Bitmap createBitmap = Bitmap.createBitmap(i, this.laneBgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            if (i4 == 0) {
                if (this.leftBgBitmap != null) {
                    canvas.drawBitmap(this.leftBgBitmap, i3, 0.0f, null);
                }
            } else if (i4 == length - 1) {
                if (this.rightBgBitmap != null) {
                    canvas.drawBitmap(this.rightBgBitmap, i3, 0.0f, null);
                }
            } else if (this.middleBgBitmap != null) {
                canvas.drawBitmap(this.middleBgBitmap, i3, 0.0f, null);
            }
            // A null icon leaves only the background in that cell.
            Bitmap drawableBitmap = bitmaps[i4];
            if (drawableBitmap != null) {
                // Each icon is drawn at its cell's x offset, 4 pixels below the top edge.
                canvas.drawBitmap(drawableBitmap, i3, 4.0f, null);
            }
            // Moves x forward with the same width rule used for the total, so icons and
            // backgrounds stay aligned with the canvas width.
            i3 += (i4 == 0 || i4 == length + (-1)) ? this.laneBgSideWidth : this.laneBgMiddleWidth;
        }
        canvas.save();
        canvas.restore();
        return createBitmap;
    }

    /**
     * Stretches a nine-patch asset to exactly i by i2 pixels and renders it into a new bitmap. It
     * returns null when the context is null or the asset does not load. Both sizes must be
     * positive for Bitmap.createBitmap.
     */
    public static Bitmap loadNinePatchBitmap(Context context, String str, int i, int i2) {
        if (context == null) {
            return null;
        }
        Drawable loadNinePatchFromAssets3 = NavigationWrapperUtil_V2.loadNinePatchFromAssets3(context, str);
        if (loadNinePatchFromAssets3 == null) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        loadNinePatchFromAssets3.setBounds(0, 0, i, i2);
        loadNinePatchFromAssets3.draw(canvas);
        return createBitmap;
    }

    /**
     * Applies a new traffic list only while the current route has a route id. A null list then
     * throws NullPointerException at clone. The refresher computes inserted traffic, and a result
     * is posted as code 1025 only when it has inserted traffic.
     */
    public final void updateRouteTraffic(ArrayList<RouteGuidanceTrafficStatus> arrayList) {
        NaviColorfulRouteRefresher.NavRouteColorfulResult updateRouteTraffices;
        if (this.naviRouteCurrent != null && this.naviRouteCurrent.getRouteId() != null) {
            // ArrayList.clone copies the list but not its elements, so the items are shared with
            // the caller.
            this.trafficStatusList = (ArrayList) arrayList.clone();
            if (this.colorfulRouteRefresher == null) {
                this.colorfulRouteRefresher = new NaviColorfulRouteRefresher();
            }
            updateRouteTraffices = this.colorfulRouteRefresher.updateRouteTraffices(this.naviRouteCurrent, arrayList);
            if (updateRouteTraffices != null && updateRouteTraffices.insertedTraffics != null && this.naviRouteCurrent != null && this.naviRouteCurrent.getRouteId() != null) {
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.obj = updateRouteTraffices;
                obtainMessage.what = 1025;
                this.handler.sendMessage(obtainMessage);
            }
        }
    }

    /**
     * Clears every reference field first, then returns early when the context is null. In that
     * case the engine callback is not registered, plannerJson stays null and the network helpers
     * are not initialized.
     */
    public NavigationEasyManager(Context context) {
        this.trafficStatusList = null;
        this.trafficTimeList = null;
        this.naviRouteOrinal = null;
        this.naviRouteCurrent = null;
        this.lastLocationGetter = null;
        this.overlayListener = null;
        this.overlayCallback = null;
        this.naviCallback = null;
        this.plannerJson = null;
        this.ttsListener = null;
        this.appContext = null;
        this.leftBgBitmap = null;
        this.middleBgBitmap = null;
        this.rightBgBitmap = null;
        this.laneBgSideWidth = 0;
        this.laneBgMiddleWidth = 0;
        this.laneBgHeight = 0;
        this.routeDownloader = null;
        if (context == null) {
            return;
        }
        // Only the application context is kept, so lane assets and density are read through it.
        this.appContext = context.getApplicationContext();
        new Handler(context.getApplicationContext().getMainLooper());
        // Registers the callback before anything else can start the engine, so the first engine
        // events already reach the handler.
        this.passengerEngine.setNavCallback(this.carNavCallback);
        com.didi.hawiinav.outer.NaviUtil.initDensityAdapteRate(context);
        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // These are static fields, so constructing another manager resets the destination id to 0
        // and overwrites the network type and package name for all instances.
        NavigationWrapperUtil_V2.DidiDestinationId = 0L;
        NavigationWrapperUtil_V2.strNetType = HWSystem.getNetworkType();
        NavigationWrapperUtil_V2.strPackageName = HWSystem.getPackageName();
        if (this.plannerJson == null) {
            this.plannerJson = new NavigationPlannerJson(null, false);
        }
        // Loads the configured traffic light resources and downloads them when the installed
        // version does not pass checkResValid. Any exception is logged and swallowed, so the
        // constructor still completes.
        try {
            TrafficLightResValue psgTrafficLightResValue = ApolloHawaii.getPsgTrafficLightResValue();
            if (psgTrafficLightResValue != null) {
                TrafficLightResManager.getInstance().init(context, psgTrafficLightResValue);
                TrafficLightResManager resManager = TrafficLightResManager.getInstance();
                if (!resManager.checkResValid(psgTrafficLightResValue.mVersion)) {
                    resManager.downloadRes(psgTrafficLightResValue.mVersion, psgTrafficLightResValue.mResUrl);
                }
            }
        } catch (Exception e) {
            HWLog.i("RouteTrafficLight", "req traffic res fail=" + e);
        }
    }

    /**
     * Sets a static arrival flag shared through NavigationWrapperUtil. Nothing in this class
     * resets it.
     */
    public void arriveDestination() {
        HWLog.i("navsdk", "set boArrivedDestination=true");
        NavigationWrapperUtil.boArrivedDestination = true;
    }

    /**
     * Returns i unchanged until both a refresher and a current route exist. After that it
     * delegates to the refresher with the current route's id and the given position.
     */
    public int calculatePreIndex(int i, LatLng latLng) {
        if (this.colorfulRouteRefresher == null || this.naviRouteCurrent == null) {
            return i;
        }
        return this.colorfulRouteRefresher.calculatePreIndex(this.naviRouteCurrent.getRouteId(), i, latLng);
    }

    /**
     * Replaces the static destination id with the current time, so getNaviDestinationId returns
     * the new value until the next change or construction.
     */
    public void changeNaviDestinationId() {
        NavigationWrapperUtil_V2.DidiDestinationId = HWSystem.currentTime();
    }

    /**
     * Drops both routes, empties the traffic time list and clears the inserted-points flag.
     * trafficStatusList and the refresher are kept, but later position and traffic results are
     * rejected because no current route is left.
     */
    public void clearRoute() {
        HWLog.i("hw", "clearRoute");
        HWLog.i("navsdk", "clearRoute naviRouteOrinal=null");
        this.naviRouteOrinal = null;
        this.naviRouteCurrent = null;
        if (this.trafficTimeList != null) {
            this.trafficTimeList.clear();
        }
        this.hasInsertedPoints = false;
    }

    /**
     * Delegates to the static engine JNI function.
     */
    public int computeShapeOffset(LatLng latLng, LatLng latLng2) {
        return PassengerCarEngineJNI.computeShapeOffset(latLng, latLng2);
    }

    /**
     * Converts a passenger route into a plan descriptor. It returns null when the route, its point
     * list or the points are missing. Points are copied, a null route id becomes "", and of the
     * toll lists only the last entry of each is kept, provided both are non-empty.
     */
    public static NavigationPlanDescriptor parseRouteData(com.didi.map.travel.PassengerRoute passengerRoute) {
        if (passengerRoute != null && passengerRoute.points != null && passengerRoute.points.size() > 0) {
            Route route = new Route(passengerRoute.eta, 0);
            for (LatLng point : passengerRoute.points) {
                route.points.add(new LatLng(point));
            }
            route.blockInfos = passengerRoute.aliveJamBubbleDataList;
            route.setRouteId(passengerRoute.routeid == null ? "" : passengerRoute.routeid);
            route.type = 1;
            route.roadnames = passengerRoute.roadnames;
            if (passengerRoute.tollList != null && passengerRoute.tollPrices != null && passengerRoute.tollList.size() > 0 && passengerRoute.tollPrices.size() > 0) {
                route.tollList.clear();
                route.tollPrices.clear();
                route.tollList.add(passengerRoute.tollList.get(passengerRoute.tollList.size() - 1));
                route.tollPrices.add(passengerRoute.tollPrices.get(passengerRoute.tollPrices.size() - 1));
            }
            route.lights = passengerRoute.lightList;
            route.isShowLight = passengerRoute.isShowLight;
            route.hideIndex = passengerRoute.hideIndex;
            route.routeAnchorBitmaps = passengerRoute.routeAnchorBitmaps;
            route.section = passengerRoute.section;
            route.destinationPoint = passengerRoute.destinationPoint;
            route.circleFillCorlor = passengerRoute.circleFillCorlor;
            route.circleStrokeColor = passengerRoute.circleStrokeColor;
            List<PassengerTrafficItem> arrayList = passengerRoute.traffics;
            // Without traffic items, one status 0 item is made spanning point 0 to the last point
            // with zero ratios, so the route always carries at least one traffic status.
            if (arrayList == null || arrayList.isEmpty()) {
                HWLog.i("ParseRoute", "trafficItems is empty");
                arrayList = new ArrayList<>();
                PassengerTrafficItem passengerTrafficItem = new PassengerTrafficItem();
                passengerTrafficItem.startIndex = 0;
                passengerTrafficItem.endIndex = passengerRoute.points.size() - 1;
                passengerTrafficItem.status = 0;
                passengerTrafficItem.startPoint = passengerRoute.points.get(0);
                passengerTrafficItem.endPoint = (com.didi.map.outer.model.LatLng) a_2.h(1, passengerRoute.points);
                passengerTrafficItem.startRatio = 0;
                passengerTrafficItem.endRatio = 0;
                arrayList.add(passengerTrafficItem);
            }
            // Each item adds the triple (status, startIndex, endIndex) to trafficIndexList. Items
            // with status 2 over 0..5 and status 1 over 5..9 give [2, 0, 5, 1, 5, 9]. The same
            // status fills color, status and eventType, and the ratios are truncated to int.
            if (arrayList.size() > 0) {
                ArrayList<Integer> indexList = new ArrayList<>();
                ArrayList<RouteGuidanceTrafficStatus> trafficStatuses = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    PassengerTrafficItem trafficItem = arrayList.get(i);
                    indexList.add(Integer.valueOf(trafficItem.status));
                    indexList.add(Integer.valueOf(trafficItem.startIndex));
                    indexList.add(Integer.valueOf(trafficItem.endIndex));
                    RouteGuidanceTrafficStatus routeGuidanceTrafficStatus = new RouteGuidanceTrafficStatus();
                    routeGuidanceTrafficStatus.color = trafficItem.status;
                    routeGuidanceTrafficStatus.status = trafficItem.status;
                    routeGuidanceTrafficStatus.eventType = trafficItem.status;
                    routeGuidanceTrafficStatus.coorStart = trafficItem.startIndex;
                    routeGuidanceTrafficStatus.coorEnd = trafficItem.endIndex;
                    routeGuidanceTrafficStatus.beginShapeOffRatio = (int) trafficItem.startRatio;
                    routeGuidanceTrafficStatus.endShapeOffRatio = (int) trafficItem.endRatio;
                    routeGuidanceTrafficStatus.startPoint = new LatLng(trafficItem.startPoint);
                    routeGuidanceTrafficStatus.endPoint = new LatLng(trafficItem.endPoint);
                    trafficStatuses.add(routeGuidanceTrafficStatus);
                }
                route.trafficIndexList = indexList;
                route.traffics = trafficStatuses;
            }
            CarRouteSegment carRouteSegment = new CarRouteSegment();
            carRouteSegment.setEndNum(passengerRoute.points.size() - 1);
            NavInfo navInfo = new NavInfo();
            navInfo.intersection = 60;
            carRouteSegment.setNavInfo(navInfo);
            return new NavigationPlanDescriptor_V2(route);
        }
        return null;
    }

    public final long getNaviDestinationId() {
        return NavigationWrapperUtil_V2.DidiDestinationId;
    }

    /**
     * Wraps the engine's current route, which comes from the engine rather than from
     * naviRouteCurrent.
     */
    public NavigationPlanDescriptor getCurNavRoute() {
        return new NavigationPlanDescriptor_V2(this.passengerEngine.getmCurrentRoute());
    }

    public Route getCurEngineRoute() {
        return this.passengerEngine.getmCurrentRoute();
    }

    public Route getNaviRouteCurrent() {
        return this.naviRouteCurrent;
    }

    /**
     * Converts a GPS fix into the engine's LocationResult and passes i2 as the engine's second
     * argument.
     */
    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String str, int i2) {
        LocationResult locationResult = new LocationResult();
        locationResult.longitude = navigationGpsDescriptor.getLongitude();
        locationResult.latitude = navigationGpsDescriptor.getLatitude();
        locationResult.accuracy = navigationGpsDescriptor.accuracy;
        locationResult.altitude = navigationGpsDescriptor.altitude;
        locationResult.direction = navigationGpsDescriptor.direction;
        locationResult.speed = navigationGpsDescriptor.getSpeed();
        this.passengerEngine.onGetGpsLocation(locationResult, i2);
    }

    /**
     * Ignores a null descriptor. Only an on-route plan replaces naviRouteOrinal, while every plan
     * replaces naviRouteCurrent. The traffic time list and the inserted-points flag are reset, so
     * indices are no longer remapped until the new route's traffic inserts points. The route
     * reaches the engine only through startNavi.
     */
    public void setRoute(NavigationPlanDescriptor_V2 planDescriptor, boolean isOffRoute) {
        HWLog.i("hw", new StringBuilder("setRoute route:").append(planDescriptor == null).append(" isOffRoute:").append(isOffRoute).toString());
        HWLog.i("navsdk", "setRoute naviRouteOrinal:" + planDescriptor);
        if (planDescriptor == null) {
            return;
        }
        if (!isOffRoute) {
            this.naviRouteOrinal = planDescriptor.route;
        }
        this.naviRouteCurrent = planDescriptor.route;
        if (this.trafficTimeList != null) {
            this.trafficTimeList.clear();
        }
        this.hasInsertedPoints = false;
        SystemClock.uptimeMillis();
        SystemClock.uptimeMillis();
    }

    public void simulateNavi() {
        HWLog.i("hw", "simulateNavi");
        if (this.naviRouteCurrent == null) {
            return;
        }
        SystemClock.uptimeMillis();
        SystemClock.uptimeMillis();
    }

    /**
     * Requires a current route: without one it records a start failure and returns. In the
     * newSctxAviable mode every queued message and callback is removed first, so events queued
     * before the start are not delivered. The route is then handed to the engine.
     */
    public void startNavi() {
        HWLog.i("hw", "startNavi");
        if (this.naviRouteCurrent == null) {
            com.didi.hawiinav.common.utils.OmegaUtils.trackNavStartFail("NavigationEasyManager:this.naviRouteCurrent == null");
            return;
        }
        if (this.newSctxAviable) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.passengerEngine.startNavi(this.naviRouteCurrent);
        SystemClock.uptimeMillis();
        SystemClock.uptimeMillis();
    }

    public void stopSimulateNavi() {
        HWLog.i("hw", "stopSimulateNavi");
    }

    /**
     * Stops the engine only. The routes, caches and queued messages stay until clearRoute or
     * onDestroy.
     */
    public void stopNavi() {
        HWLog.i("hw", "stopNavi");
        this.passengerEngine.stopNavi();
    }

    public String getVersion() {
        return "0.1.9";
    }

    /**
     * Feeds the engine a point that is already matched. The location doubles as the attached point
     * and is marked valid, velocity is 0, both directions are f, i is the previous point index and
     * i2 the shape offset, stamped with the current time.
     */
    public void onLocationChanged(LatLng latLng, int i, int i2, float f) {
        NavAttachedPoint navAttachedPoint = new NavAttachedPoint();
        navAttachedPoint.location = new LatLng(latLng);
        navAttachedPoint.locationDirection = f;
        navAttachedPoint.isValidAttach = true;
        navAttachedPoint.attached = navAttachedPoint.location;
        navAttachedPoint.velocity = 0.0f;
        navAttachedPoint.prePointIndex = i;
        navAttachedPoint.roadDirection = f;
        navAttachedPoint.timeStamp = HWSystem.currentTime();
        navAttachedPoint.shapeOffset = i2;
        this.passengerEngine.onGetGpsLocation(navAttachedPoint);
    }

    /**
     * Removes queued messages by code, so events already posted are not delivered. Listeners and
     * the engine are left as they are, so messages posted after this call are still handled.
     */
    public void onDestroy() {
        this.handler.removeMessages(1001);
        this.handler.removeMessages(1002);
        this.handler.removeMessages(1003);
        this.handler.removeMessages(1004);
        this.handler.removeMessages(1005);
        this.handler.removeMessages(1006);
        this.handler.removeMessages(1007);
        this.handler.removeMessages(1008);
        this.handler.removeMessages(1009);
        this.handler.removeMessages(1010);
        this.handler.removeMessages(1011);
        this.handler.removeMessages(1012);
        this.handler.removeMessages(1013);
        this.handler.removeMessages(1014);
        this.handler.removeMessages(1015);
        this.handler.removeMessages(1018);
        this.handler.removeMessages(1019);
        this.handler.removeMessages(1020);
        this.handler.removeMessages(1021);
        this.handler.removeMessages(1022);
        this.handler.removeMessages(1024);
        this.handler.removeMessages(1025);
        this.handler.removeMessages(1026);
        this.handler.removeMessages(1029);
        this.handler.removeMessages(1030);
        this.handler.removeMessages(1033);
        this.handler.removeMessages(1035);
        this.handler.removeMessages(1036);
        this.handler.removeMessages(1037);
        this.handler.removeMessages(1038);
        this.handler.removeMessages(2001);
        this.handler.removeMessages(4001);
    }

    /**
     * Applies the parser's traffics list, not the return value, and only when the parse returns
     * non-null.
     */
    public void setTrafficData(byte[] data) {
        if (this.trafficParser.parseTraffic(data) != null) {
            updateRouteTraffic(this.trafficParser.traffics);
        }
    }

    /**
     * Ignores null. Copies into a new ArrayList because updateRouteTraffic takes that type and
     * clones it.
     */
    public void setTrafficData(List<RouteGuidanceTrafficStatus> list) {
        if (list == null) {
            return;
        }
        ArrayList<RouteGuidanceTrafficStatus> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        updateRouteTraffic(arrayList);
    }

    /**
     * Converts engine voice text into TTS info for ttsListener. It does nothing when there is no
     * listener or no text. The asset path comes from the message beep value, and the other fields
     * are copied unchanged.
     */
    public void textToSpeech(NavVoiceText navVoiceText) {
        if (this.ttsListener == null || navVoiceText == null) {
            return;
        }
        String str = navVoiceText.text;
        if (!this.keDaXunFei) {
            str = str.replace("[p0]", "，");
        }
        String voicePath = NaviConst.getVoicePath(navVoiceText.messageBeep);
        NavigationTtsTextInfo navigationTtsTextInfo = new NavigationTtsTextInfo();
        navigationTtsTextInfo.eventId = navVoiceText.eventId;
        navigationTtsTextInfo.text = str;
        navigationTtsTextInfo.assetPath = voicePath;
        navigationTtsTextInfo.beepType = navVoiceText.messageBeep;
        navigationTtsTextInfo.priority = navVoiceText.priority;
        navigationTtsTextInfo.subType = navVoiceText.subType;
        navigationTtsTextInfo.distanceKind = navVoiceText.distanceKind;
        navigationTtsTextInfo.eventIdRaw = navVoiceText.eventIdRaw;
        navigationTtsTextInfo.mp3Data = navVoiceText.mp3Data;
        navigationTtsTextInfo.modifyMode = navVoiceText.modifyMode;
        navigationTtsTextInfo.voiceDataOff = navVoiceText.voiceDataOff;
        navigationTtsTextInfo.voiceDataLen = navVoiceText.voiceDataLen;
        navigationTtsTextInfo.yawType = navVoiceText.yawType;
        this.ttsListener.textToSpeech(navigationTtsTextInfo);
    }

    /**
     * Goes straight to ttsListener. The engine's own postTtsStrToAiServer instead posts code 1037
     * to the navigation listeners.
     */
    public void postTtsToAiServer(String str) {
        if (this.ttsListener == null || str == null) {
            return;
        }
        this.ttsListener.postTtsStrToAiServer(str);
    }

    /**
     * Does nothing without a current route. A matching id updates the current route's traffic
     * through setTrafficData. The list is then posted as code 1038 with its route id in the
     * Bundle, whichever route it belongs to.
     */
    public void setRouteTraffic(String str, List<RouteGuidanceTrafficStatus> list) {
        if (this.naviRouteCurrent == null) {
            return;
        }
        // The current route's id must be non-null here, because equals is called on it.
        if (this.naviRouteCurrent.getRouteId().equals(str)) {
            setTrafficData(list);
        }
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = list;
        obtainMessage.what = 1038;
        Bundle bundle = new Bundle();
        bundle.putString("routeId", str);
        obtainMessage.setData(bundle);
        this.handler.sendMessage(obtainMessage);
    }

    public boolean notifyResearchRouteFail() {
        return false;
    }

    /**
     * Sets a static logging switch shared by all instances.
     */
    public void setDebug(boolean z) {
        NavigationWrapperUtil_V2.RECORD_LOG = z;
    }

    public void setKeDaXunFei(boolean z) {
        this.keDaXunFei = z;
    }

    public void setNewSctxAviable(boolean z) {
        this.newSctxAviable = z;
    }

    public boolean getNewSctxAviable() {
        return this.newSctxAviable;
    }

    public void setPassengerToken(String str) {
    }

    /**
     * Stored in a static field, so it applies to every instance.
     */
    public void setDidiTraverId(String str) {
        NavigationWrapperUtil_V2.DidiTraverId = str;
    }

    public void setDidiDriverPhoneNumber(String str) {
    }

    /**
     * Stored statically in NavigationWrapperUtil, so it applies to every instance.
     */
    public void setDidiOrder(NavigationExtendInfo navigationExtendInfo) {
        NavigationWrapperUtil.DidiOrder = navigationExtendInfo;
    }

    /**
     * Passed straight to the engine's matching setting.
     */
    public void setEdaForMatch(int i) {
        this.passengerEngine.setEdaForMatch(i);
    }

    public void onStatusUpdate(String str, int i, String str2) {
    }

    /**
     * Writes the text through the shared log writer under the name nv.log.
     */
    public void writeLogFile(String str) {
        NavigationWrapperUtil_V2.writeLogFile("nv.log", str);
    }

    /**
     * Logs route coordinates in batches of at most 100 non-null points per write under the name
     * navicoords, then writes the remainder. With 250 points this gives writes of 100, 100 and 50.
     * Null points are skipped and not counted, and a null descriptor or point list writes nothing.
     */
    public void writeRoutePoints(NavigationPlanDescriptor_V2 navigationPlanDescriptor_V2) {
        if (navigationPlanDescriptor_V2 != null) {
            List<LatLng> routePoints = navigationPlanDescriptor_V2.getRoutePoints();
            if (routePoints == null) {
                return;
            }
            String str = "";
            int size = routePoints.size();
            int i = 0;
            for (int index = 0; index < size; index++) {
                LatLng latLng = routePoints.get(index);
                if (latLng != null) {
                    // The batch is written before adding the 101st point, so each write holds
                    // exactly 100 points except the last.
                    if (i == 100) {
                        NavigationWrapperUtil_V2.writeLogFile("navicoords", str);
                        str = "";
                        i = 0;
                    }
                    // Adds the point's latitude and longitude to the batch string.
                    str = com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder.appendAndBuild(e.a(str).append(latLng.latitude).append(","), latLng.longitude, ',');
                    i++;
                }
            }
            if (!str.equals("")) {
                NavigationWrapperUtil_V2.writeLogFile("navicoords", str);
            }
        }
    }

    public ArrayList<RouteGuidanceTrafficStatus> getTrafficStatusList() {
        return this.trafficStatusList;
    }

    /**
     * initTts is called at once on each non-null listener, so setting a listener again initializes
     * it again.
     */
    public void setTtsListener(OnNavigationTtsListener onNavigationTtsListener) {
        this.ttsListener = onNavigationTtsListener;
        if (this.ttsListener != null) {
            this.ttsListener.initTts();
        }
    }

    public void setNavigationLostListener(OnNavigationLostListener onNavigationLostListener) {
        this.navigationLostListener = onNavigationLostListener;
    }

    public void setNaviCallback(OnNavigationListener onNavigationListener) {
        this.naviCallback = onNavigationListener;
    }

    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        this.lastLocationGetter = onLastLocationGetter;
    }

    /**
     * Kept here and forwarded to plannerJson, which is null only when the manager was built
     * without a context.
     */
    public void setRouteDownloader(OnNavigationDataDownloaderJson onNavigationDataDownloaderJson) {
        this.routeDownloader = onNavigationDataDownloaderJson;
        if (this.plannerJson != null) {
            this.plannerJson.setDownloader(onNavigationDataDownloaderJson);
        }
    }

    @Nullable
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        return this.routeDownloader;
    }

    public void setBusUserPoints(List<LatLng> list) {
        if (this.plannerJson != null) {
            this.plannerJson.setBusUserPoints(list);
        }
    }

    /**
     * Asks the engine to match a GPS fix and copies the matched point into the caller's result
     * object, whether or not matching succeeded. prePointIndex is copied without the
     * inserted-point remapping, and orignalPrePointIndex is left unset.
     */
    public boolean getMatchPoint(NavigationGpsDescriptor navigationGpsDescriptor, NavigationAttachResult navigationAttachResult) {
        NavAttachedPoint navAttachedPoint = new NavAttachedPoint();
        LocationResult locationResult = new LocationResult();
        locationResult.longitude = navigationGpsDescriptor.getLongitude();
        locationResult.latitude = navigationGpsDescriptor.getLatitude();
        locationResult.accuracy = navigationGpsDescriptor.accuracy;
        locationResult.altitude = navigationGpsDescriptor.altitude;
        locationResult.direction = navigationGpsDescriptor.direction;
        locationResult.speed = navigationGpsDescriptor.getSpeed();
        boolean matchPoint = this.passengerEngine.getMatchPoint(locationResult, navAttachedPoint);
        navigationAttachResult.attached = new LatLng(navAttachedPoint.attached);
        navigationAttachResult.direction = navAttachedPoint.roadDirection;
        navigationAttachResult.isValidAttach = navAttachedPoint.isValidAttach;
        navigationAttachResult.location = new LatLng(navAttachedPoint.location);
        navigationAttachResult.prePointIndex = navAttachedPoint.prePointIndex;
        navigationAttachResult.velocity = navAttachedPoint.velocity;
        navigationAttachResult.shapeOffset = navAttachedPoint.shapeOffset;
        return matchPoint;
    }

    /**
     * Parses the current route id as a decimal long: "123" gives 123. It returns 0 when there is
     * no route or the id is not numeric, for example "" or "abc".
     */
    public long getCurrentRouteId() {
        if (this.naviRouteCurrent == null) {
            HWLog.i("hw", "getCurrentRouteId null");
            return 0L;
        }
        try {
            return Long.valueOf(this.naviRouteCurrent.getRouteId()).longValue();
        } catch (Exception e) {
            HWLog.i("hw", "getCurrentRouteId exception routeId:" + this.naviRouteCurrent.getRouteId());
            return 0L;
        }
    }

    /**
     * Engine callback that forwards events by posting Messages to the manager's handler; none of
     * its methods calls a listener directly. The engine's route id argument is only checked in
     * onUpdateMapView. The fields cache the last accepted position so code 1025 can replay it.
     */
    public class CarNavCallback implements CarNavEngineCallback {
        /**
         * Route id of the last update accepted in the normal onUpdateMapView path.
         */
        public String routeId;
        /**
         * Last attached point accepted in the normal path, possibly null or invalid.
         */
        public NavAttachedPoint attachedPoint;
        /**
         * Last event point accepted in the normal path, possibly null.
         */
        public NavEventPoint eventPoint;
        /**
         * Last attached point that was valid. The normal path clears it when an update for another
         * route arrives.
         */
        public NavAttachedPoint lastAttachedPoint;

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateRoadSigns(String str, String str2) {
            // Road sign text goes in obj for code 1005; the first argument is not forwarded.
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = str2;
            obtainMessage.what = 1005;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public boolean onSetVecEnlargeData(String str, byte[] data, int i, boolean z) {
            return false;
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUnloadVecEnlarge(String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onVdrTipsShow(boolean z, String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public byte[] onGenVecEnlargeMapBitmap(byte[] data) {
            return null;
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideCamera(String str) {
            // Posts code 1015 without obj, so the handler passes a null descriptor to
            // onHideCamera.
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1015;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideCamera(String str, NavElectronicEye navElectronicEye) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            NavigationCameraDescriptor navigationCameraDescriptor = new NavigationCameraDescriptor();
            navigationCameraDescriptor.eyeType = navElectronicEye.eyeType;
            navigationCameraDescriptor.speed = navElectronicEye.speed;
            navigationCameraDescriptor.mapPoint = new LatLng(navElectronicEye.mapPoint);
            obtainMessage.obj = navigationCameraDescriptor;
            obtainMessage.what = 1015;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideCameraEnlargement(String str) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1019;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideCrossingEnlargement(String str) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1011;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * laneCount is the lane string's length, or 0 when it is null. emptyCount is the manager's
         * emptyLaneCount from the last built picture, not a value from the info.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideLanePicture(String str, RouteGuidanceLaneInfo routeGuidanceLaneInfo) {
            NavigationLaneDescriptor navigationLaneDescriptor = new NavigationLaneDescriptor();
            if (routeGuidanceLaneInfo.lane != null) {
                navigationLaneDescriptor.laneCount = routeGuidanceLaneInfo.lane.length();
            }
            navigationLaneDescriptor.linkId = routeGuidanceLaneInfo.linkId;
            navigationLaneDescriptor.emptyCount = NavigationEasyManager.this.emptyLaneCount;
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1013;
            obtainMessage.obj = navigationLaneDescriptor;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNearRoad(boolean z) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = Boolean.valueOf(z);
            obtainMessage.what = 2001;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * Keeps only non-null cameras that have a map point. From three cameras, one null and one
         * without a point, one descriptor is posted. An empty list is still posted, and arrayList
         * itself must be non-null.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowCamera(String str, ArrayList<NavElectronicEye> arrayList) {
            ArrayList<NavigationCameraDescriptor> cameraDescriptors = new ArrayList<>();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                NavElectronicEye navElectronicEye = arrayList.get(i);
                if (navElectronicEye != null) {
                    NavigationCameraDescriptor navigationCameraDescriptor = new NavigationCameraDescriptor();
                    navigationCameraDescriptor.eyeType = navElectronicEye.eyeType;
                    navigationCameraDescriptor.speed = navElectronicEye.speed;
                    if (navElectronicEye.mapPoint != null) {
                        navigationCameraDescriptor.isHighRisk = navElectronicEye.isHighRisk;
                        navigationCameraDescriptor.mapPoint = new LatLng(navElectronicEye.mapPoint);
                        cameraDescriptors.add(navigationCameraDescriptor);
                    }
                }
            }
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = cameraDescriptors;
            obtainMessage.what = 1014;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowCameraEnlargement(String str, Drawable drawable) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = drawable;
            obtainMessage.what = 1018;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowCrossingEnlargement(String str, Drawable drawable, int i) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = drawable;
            obtainMessage.arg1 = i;
            obtainMessage.what = 1010;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * Builds the lane descriptor and, when the lane and newFlag strings are non-empty and of
         * equal length, a merged lane bitmap. In that case property must be non-null, because its
         * chars are read. The descriptor is posted as code 1012 even when no bitmap was made.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowLanePicture(String str, RouteGuidanceLaneInfo routeGuidanceLaneInfo) {
            NavigationLaneDescriptor navigationLaneDescriptor = new NavigationLaneDescriptor();
            navigationLaneDescriptor.flag = routeGuidanceLaneInfo.flag;
            navigationLaneDescriptor.lane = routeGuidanceLaneInfo.lane;
            if (routeGuidanceLaneInfo.lane != null) {
                navigationLaneDescriptor.laneCount = routeGuidanceLaneInfo.lane.length();
            }
            // The descriptor's emptyCount comes from the engine info, while emptyLaneCount is
            // recomputed by getNewLaneBitmaps below.
            navigationLaneDescriptor.emptyCount = routeGuidanceLaneInfo.emptyCount;
            navigationLaneDescriptor.linkId = routeGuidanceLaneInfo.linkId;
            navigationLaneDescriptor.mapPoint = new LatLng(routeGuidanceLaneInfo.mapPoint);
            navigationLaneDescriptor.startIndex = routeGuidanceLaneInfo.startIndex;
            // Reset before building, so the count describes only this picture's fallbacks.
            NavigationEasyManager.this.emptyLaneCount = 0;
            Bitmap bitmap = null;
            String lane = routeGuidanceLaneInfo.lane;
            String newFlag = routeGuidanceLaneInfo.newFlag;
            if (lane != null && lane.length() != 0 && newFlag != null && newFlag.length() != 0 && newFlag.length() == lane.length()) {
                char[] laneChars = lane.toCharArray();
                char[] flagChars = "".toCharArray();
                if (routeGuidanceLaneInfo.newFlag != null && routeGuidanceLaneInfo.newFlag.length() > 0) {
                    flagChars = routeGuidanceLaneInfo.newFlag.toCharArray();
                }
                // A property string shorter than lane is accepted; getNewLaneBitmaps treats the
                // missing entries as non-bus.
                char[] propertyChars = routeGuidanceLaneInfo.property.toCharArray();
                Context appContext = NavigationEasyManager.this.getContextObj();
                // Sizes and backgrounds are computed on the first call that has a context and then
                // reused. At density 2.0 they are 70, 64 and 88 pixels.
                if (appContext != null && !NavigationEasyManager.this.bgBitmapsLoaded) {
                    NavigationEasyManager.this.laneBgSideWidth = (int) ((35.0f * appContext.getResources().getDisplayMetrics().density) + 0.5f);
                    NavigationEasyManager.this.laneBgMiddleWidth = (int) ((32.0f * appContext.getResources().getDisplayMetrics().density) + 0.5f);
                    NavigationEasyManager.this.laneBgHeight = (int) ((44.0f * appContext.getResources().getDisplayMetrics().density) + 0.5f);
                    NavigationEasyManager.this.leftBgBitmap = NavigationEasyManager.loadNinePatchBitmap(appContext, "lane_bg_left.9.png", NavigationEasyManager.this.laneBgSideWidth, NavigationEasyManager.this.laneBgHeight);
                    NavigationEasyManager.this.rightBgBitmap = NavigationEasyManager.loadNinePatchBitmap(appContext, "lane_bg_right.9.png", NavigationEasyManager.this.laneBgSideWidth, NavigationEasyManager.this.laneBgHeight);
                    NavigationEasyManager.this.middleBgBitmap = NavigationEasyManager.loadNinePatchBitmap(appContext, "lane_bg_middle.9.png", NavigationEasyManager.this.laneBgMiddleWidth, NavigationEasyManager.this.laneBgHeight);
                    NavigationEasyManager.this.bgBitmapsLoaded = true;
                }
                Bitmap[] newLaneBitmaps = NavigationEasyManager.this.getNewLaneBitmaps(laneChars, flagChars, propertyChars);
                // Catches drawing failures, for example Bitmap.createBitmap rejecting a zero width
                // when the sizes were never computed. bitmap then stays null.
                try {
                    bitmap = NavigationEasyManager.this.mergeLaneBitmaps(newLaneBitmaps);
                } catch (Exception e) {
                }
            }
            navigationLaneDescriptor.laneBitmap = bitmap;
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = navigationLaneDescriptor;
            obtainMessage.what = 1012;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTurnCompleted(String str) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1009;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTurnStart(String str) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1008;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * Turns an engine position into a position descriptor and posts code 1001. In the
         * newSctxAviable mode there is no route filter, only lastAttachedPoint is cached, the
         * route id is put on the attach result and no event descriptor is sent. Otherwise only
         * updates for the current route pass; they are cached for replay and both attach and event
         * indices are remapped.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateMapView(String str, NavAttachedPoint navAttachedPoint, NavEventPoint navEventPoint, boolean z) {
            HWLog.i("NavigationEasyManager", "onUpdateMapView");
            if (NavigationEasyManager.this.newSctxAviable) {
                if (navAttachedPoint != null && navAttachedPoint.isValidAttach) {
                    this.lastAttachedPoint = navAttachedPoint;
                }
                NavigationPositionDescriptor navigationPositionDescriptor = new NavigationPositionDescriptor();
                if (navAttachedPoint != null) {
                    NavigationAttachResult navigationAttachResult = new NavigationAttachResult();
                    navigationAttachResult.routeId = str;
                    navigationAttachResult.attached = new LatLng(navAttachedPoint.attached);
                    navigationAttachResult.direction = navAttachedPoint.roadDirection;
                    navigationAttachResult.isValidAttach = navAttachedPoint.isValidAttach;
                    navigationAttachResult.location = new LatLng(navAttachedPoint.location);
                    navigationAttachResult.prePointIndex = navAttachedPoint.prePointIndex;
                    navigationAttachResult.velocity = navAttachedPoint.velocity;
                    navigationAttachResult.shapeOffset = navAttachedPoint.shapeOffset;
                    // orignalPrePointIndex keeps the engine's index before any remapping, so
                    // listeners can have both.
                    navigationAttachResult.orignalPrePointIndex = navigationAttachResult.prePointIndex;
                    if (NavigationEasyManager.this.hasInsertedPoints && NavigationEasyManager.this.colorfulRouteRefresher != null) {
                        navigationAttachResult.prePointIndex = NavigationEasyManager.this.colorfulRouteRefresher.getInsertedPoint(navigationAttachResult.prePointIndex);
                    }
                    navigationPositionDescriptor.attachResult = navigationAttachResult;
                }
                navigationPositionDescriptor.navigating = z;
                Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
                obtainMessage.obj = navigationPositionDescriptor;
                obtainMessage.what = 1001;
                NavigationEasyManager.this.handler.sendMessage(obtainMessage);
                return;
            }
            // Updates for an empty or non-current route id are dropped, and lastAttachedPoint is
            // cleared so code 1025 cannot replay a point from another route.
            if (StringUtil.isEmpty(str) || NavigationEasyManager.this.naviRouteCurrent == null || !str.equals(NavigationEasyManager.this.naviRouteCurrent.getRouteId())) {
                this.lastAttachedPoint = null;
                return;
            }
            // Cached for the replay done when inserted points arrive (code 1025).
            this.routeId = str;
            this.attachedPoint = navAttachedPoint;
            this.eventPoint = navEventPoint;
            if (navAttachedPoint != null && navAttachedPoint.isValidAttach) {
                this.lastAttachedPoint = navAttachedPoint;
            }
            NavigationPositionDescriptor navigationPositionDescriptor = new NavigationPositionDescriptor();
            if (navAttachedPoint != null) {
                NavigationAttachResult navigationAttachResult = new NavigationAttachResult();
                navigationAttachResult.attached = new LatLng(navAttachedPoint.attached);
                navigationAttachResult.direction = navAttachedPoint.roadDirection;
                navigationAttachResult.isValidAttach = navAttachedPoint.isValidAttach;
                navigationAttachResult.location = new LatLng(navAttachedPoint.location);
                navigationAttachResult.prePointIndex = navAttachedPoint.prePointIndex;
                navigationAttachResult.velocity = navAttachedPoint.velocity;
                navigationAttachResult.shapeOffset = navAttachedPoint.shapeOffset;
                navigationAttachResult.orignalPrePointIndex = navigationAttachResult.prePointIndex;
                if (NavigationEasyManager.this.hasInsertedPoints && NavigationEasyManager.this.colorfulRouteRefresher != null) {
                    navigationAttachResult.prePointIndex = NavigationEasyManager.this.colorfulRouteRefresher.getInsertedPoint(navigationAttachResult.prePointIndex);
                }
                navigationPositionDescriptor.attachResult = navigationAttachResult;
            }
            if (navEventPoint != null) {
                NavigationEventDescriptor navigationEventDescriptor = new NavigationEventDescriptor();
                navigationEventDescriptor.actionLength = navEventPoint.actionLength;
                navigationEventDescriptor.intersection = navEventPoint.intersection;
                navigationEventDescriptor.pointIndex = navEventPoint.pointIndex;
                navigationEventDescriptor.segmentIndex = navEventPoint.segmentIndex;
                navigationEventDescriptor.type = navEventPoint.type;
                // The event's point index is remapped the same way as the attach index, so both
                // refer to the route with inserted points.
                if (NavigationEasyManager.this.hasInsertedPoints && NavigationEasyManager.this.colorfulRouteRefresher != null) {
                    navigationEventDescriptor.pointIndex = NavigationEasyManager.this.colorfulRouteRefresher.getInsertedPoint(navEventPoint.pointIndex);
                }
                navigationPositionDescriptor.eventDescriptor = navigationEventDescriptor;
            }
            navigationPositionDescriptor.navigating = z;
            if (StringUtil.isEmpty(this.routeId) || NavigationEasyManager.this.naviRouteCurrent == null || !this.routeId.equals(NavigationEasyManager.this.naviRouteCurrent.getRouteId())) {
                return;
            }
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = navigationPositionDescriptor;
            obtainMessage.what = 1001;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateLeftTime(String str, int i) {
        }

        /**
         * The route's remaining distance goes in arg1; the route id is not forwarded.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateRouteLeftDistance(String str, int i) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.arg1 = i;
            obtainMessage.what = 1007;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * The segment's remaining distance goes in arg1 for code 1006.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateSegmentLeftDistance(String str, int i) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.arg1 = i;
            obtainMessage.what = 1006;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateTurnIcon(String str, int i, long[] sections) {
            // An icon value of 0 is sent as 1, so listeners never receive 0.
            if (i == 0) {
                i = 1;
            }
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.arg1 = i;
            Bundle bundle = new Bundle();
            bundle.putLongArray("sections", sections);
            obtainMessage.setData(bundle);
            obtainMessage.what = 1004;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onArriveBasicRouteDest() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onPassCrossing() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onRoute(boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void animateEnlargeMap(boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onParallelRoad(boolean z, int i, int i2) {
        }

        /**
         * Returns 1 as soon as the message is queued, before any listener has handled the voice
         * text.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public int onVoiceBroadcast(NavVoiceText navVoiceText) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = navVoiceText;
            obtainMessage.what = 1024;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
            return 1;
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void showTrafficEvent(RouteGuidanceTrafficStatus routeGuidanceTrafficStatus, int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDisplayTrafficAccidentDialog(MapTrafficIcon mapTrafficIcon, boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDisplayTrafficDialog(@NonNull ClickBlockBubbleParam clickBlockBubbleParam) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onArrivingFreeWay() {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1036;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        /**
         * Posts the arrival for listeners only; the static arrival flag is set separately by
         * arriveDestination.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onArriveDestination(String str, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1020;
            obtainMessage.obj = navArrivedEventBackInfo;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void showTrafficIconRadar(MapTrafficIcon mapTrafficIcon, int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateRouteLeftLightCnt(String str, int i) {
        }

        /**
         * The info is needed later, because the handler reads its route id for both listeners.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onPassPassed(String str, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = navArrivedEventBackInfo;
            obtainMessage.what = 1035;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onExploreCameraEvent(ArrayList<NavElectronicEye> arrayList) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowPassPointVerify() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHidePassPointVerify() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNotifyNewEnlargeMapShow(String str, boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNotifyNewEnlargeMapHide(boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNotifyNewEnlargeMapDownloaded(String str, byte[] data, boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowStreetViewOfBoardingPoint(@Nullable String str, @Nullable Drawable drawable) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideStreetViewOfBoardingPoint() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNaviCamera(boolean z, int i, NavElectronicEye navElectronicEye) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onPostLostVoicesInfo(NavLostVoicesInfo navLostVoicesInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowAccidentBubble(TrafficEventRoutePoint trafficEventRoutePoint) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowQRPayIcon(String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideQRPayIcon() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTunnelPrepare(int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTunnelStart(int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTunnelEnd(int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowSpeedIcon(NavSpeedInfo navSpeedInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideSpeedIcon() {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDriverYawReason(DriverYawReason driverYawReason) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onRestrictHintFound(RestrictHintRes restrictHintRes) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onLaneLinePicture(int i, RouteGuidanceLaneInfo routeGuidanceLaneInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowHighwayFacility(String str, ArrayList<NavHighwayFacility> arrayList) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateHighwayFacility(String str, ArrayList<NavHighwayFacility> arrayList) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHideHighwayFacility(String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTrafficGuideShow(boolean z, MapTrafficIcon mapTrafficIcon) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDisplayReasonForUnreasonableRoute(boolean z, ReasonForUnreasonableRouteInfo reasonForUnreasonableRouteInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onTrafficBtnIconShow(boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDisplayTrafficCause(TrafficCauseInfo trafficCauseInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo spaceTimeSafetyInfo, int i) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void notifyTrafficLightCountdown(int i, TrafficLightData trafficLightData) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        @Nullable
        public VecEnlargeReqOption onGetVecEnlargeReqOption() {
            return null;
        }

        /**
         * Sends the text to the navigation listeners through code 1037, not to ttsListener.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void postTtsStrToAiServer(String str) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.obj = str;
            obtainMessage.what = 1037;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowMJO(boolean z) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> arrayList) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHighWayEntry(String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onHighWayExit(String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNavTrafficSection(int i, NavTrafficSection navTrafficSection) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments navTrafficSectionSegments) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo navInternalMissionInfo) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onShowToastText(int i, String str) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onContinuousTurn(long j, String str) {
        }

        /**
         * The second argument is the road name passed to listeners; the first is not forwarded.
         */
        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onUpdateDrivingRoadName(String str, String str2) {
            Message obtainMessage = NavigationEasyManager.this.handler.obtainMessage();
            obtainMessage.what = 1033;
            obtainMessage.obj = str2;
            NavigationEasyManager.this.handler.sendMessage(obtainMessage);
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNoParkEvent(NoParkEvent noParkEvent) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNotifyStreetViewOfDestShow(boolean z, Drawable drawable) {
        }

        @Override // com.didi.hawiinav.core.engine.car.CarNavEngineCallback
        public void onNotifyStreetViewOfDestHide() {
        }
    }
}
