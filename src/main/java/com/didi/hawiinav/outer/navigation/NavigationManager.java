/*
 * Connects a route-guidance engine to app listeners. Commands such as setRoute, startNavi and the
 * many getters go to engineWrapper. Engine events arrive at the inner CarNavCallback, which copies
 * them into public descriptor types and posts them as coded Messages to handler; handleMessage
 * then calls overlayNaviListener, naviListener, internalOverlayCallback or overSpeedListener on
 * the handler's thread. Traffic enters through setTrafficData and is accepted only for the current
 * route's id. It reaches the engine through message 1046, and refreshRouteTraffic turns it into
 * colored route segments. setRoute must run before startNavi, and onDestroy drops queued messages
 * and the Java-side route state.
 */
package com.didi.hawiinav.outer.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.AppStateListener;
import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NaviConst;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.json.NavigationTrafficParserJson;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.trafffic.NaviColorfulRouteRefresher;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.wrapper.INavigationEngineWrapper;
import com.didi.hawiinav.wrapper.NavigationAdapter;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.core.element.StreetViewOfBoardingPoint;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.DriverYawReason;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every INavigationManager call either acts on the Java-side route and listener fields or is
 * passed to engineWrapper. Most engine calls first check getEngine() and, when it is null, return
 * a default such as -1, 0, false or null instead of calling through.
 */
public class NavigationManager implements INavigationManager {
    /**
     * Route from the last setRoute call made with isOffRoute false. Off-route replans leave it
     * unchanged, and clearRoute resets it to null.
     */
    protected Route naviRouteOrinal = null;
    /**
     * Route from the latest setRoute call, reroutes included. Traffic data, position updates and
     * colorful refreshes are accepted only when their route id equals this route's id, and several
     * getters return 0 while it is null.
     */
    protected Route naviRouteCurrent = null;
    /**
     * Receives most handler events before naviListener. Several codes, such as 6027, 6023, 6022,
     * 6001 and 1049, reach only this listener.
     */
    public OnNavigationListener overlayNaviListener = null;
    public NavInternalOverlayCallback internalOverlayCallback = null;
    /**
     * Set by setNaviCallback. It gets most events after overlayNaviListener, plus codes that only
     * it handles, such as 7001, 7002, 1003, 1016 and the 5004 to 5006 QR-pay and toast codes.
     */
    public OnNavigationListener naviListener = null;
    /**
     * Receives the full WayOutInfo from the off-route relay built in the constructor, while the
     * two OnNavigationListeners get only its type field.
     */
    public OnNavigationLostListener navigationLostListener = null;
    /**
     * Target of textToSpeech and postTtsStrToAiServer; setTtsListener calls initTts on it as soon
     * as a non-null listener is set.
     */
    public OnNavigationTtsListener ttsListener = null;
    /**
     * When false, textToSpeech replaces each "[p0]" marker in the spoken text with a full-width
     * comma before handing the text on.
     */
    public boolean keDaXunFeiEnabled = true;
    /**
     * Clone of the last traffic list accepted by refreshRouteTraffic, returned by
     * getTrafficStatusList; clearRoute does not reset it.
     */
    public ArrayList<RouteGuidanceTrafficStatus> trafficStatusList = null;
    /**
     * Replaced wholesale by message 1026 and emptied, not nulled, by setRoute and clearRoute.
     */
    public ArrayList<RouteGuidanceTrafficTime> trafficTimeList = null;
    /**
     * Created lazily by refreshRouteTraffic or refreshOptionRouteTraffic and dropped by
     * clearRoute, so the first refresh after a clear starts with a new instance.
     */
    public NaviColorfulRouteRefresher colorfulRouteRefresher = null;
    /**
     * Stored by setOnLocationChangedListener, which also hands it to the engine wrapper in the
     * same call.
     */
    public OnLastLocationGetter lastLocationGetter = null;
    /**
     * Timestamp of the most recent setTrafficData call, stored even when that data is then
     * rejected; startNavi reuses it when replaying trafficData.
     */
    public long trafficDataTime;
    /**
     * Written by CarNavCallback.onUpdateLeftTime; getRemainTime returns it only while a current
     * route is set.
     */
    public long remainTime = 0 ;
    /**
     * Written by CarNavCallback.onUpdateRouteLeftDistance and read through getRemainDistance,
     * which returns 0 while no current route is set.
     */
    public long remainDistance = 0 ;
    /**
     * Chosen once in the constructor: a CarNavEngine when ApolloHawaii.useNaviSDKV3ForEngine() is
     * true, otherwise a NavigationEngineWrapper. Its getEngine() may return null, which is why
     * most forwarding methods below check it before calling.
     */
    @NonNull
    public final INavigationEngineWrapper engineWrapper;
    /**
     * Fallback returned by getRouteDownloader whenever routeDownloader is null.
     */
    public OnNavigationDataDownloaderJson defaultRouteDownloader = null ;
    /**
     * The single callback instance given to the engine. Besides posting events, it keeps the last
     * accepted position, which message 1025 replays after a colorful refresh.
     */
    public final CarNavCallback carNavCallback = new CarNavCallback();
    /**
     * Besides getRouteDownloader, onGetVecEnlargeReqOption reads this field to copy bizType and
     * orderId from its request parameters.
     */
    public OnNavigationDataDownloaderJson routeDownloader = null ;
    /**
     * Built from the application context; renders lane images in onShowLanePicture and supplies
     * the empty-lane count used by onHideLanePicture.
     */
    public final LaneBitmap laneBitmap;
    public final Context context;
    /**
     * Final holder that both setTrafficData methods overwrite in place; startNavi passes it back
     * into setTrafficData so the engine receives the last matching traffic again after the start.
     */
    public final TrafficData trafficData = new TrafficData();
    /**
     * May be null. When it is, getNaviFlag returns null, message 1046 adds no reason icons,
     * arriveDestination only sets the static flag and textToSpeech skips route-switch reporting.
     */
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * Parses raw traffic bytes and keeps trafficsRouteId and traffics from the last parse;
     * setTrafficData(TrafficData) also writes into these fields, so both traffic paths share them.
     */
    public final NavigationTrafficParserJson trafficParser;
    /**
     * Sole receiver of message 1034; over-speed events are dropped while it is null.
     */
    public OnNavigationOverSpeedListener overSpeedListener = null;
    /**
     * Read on each call by the NavigationAdapter built in the constructor, so changes made through
     * setCrossingEnlargePictureEnable reach the V3 engine without rebuilding it.
     */
    public boolean crossingEnlargeEnabled;
    public OnNavigationLostListener lostListener;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this manager. CarNavCallback methods post here, which moves engine events
     * onto that thread before any listener sees them. Each case reads msg.obj, arg1, arg2 and the
     * data Bundle exactly as its posting method fills them.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // Dispatches one event by msg.what. For most codes overlayNaviListener is called before
        // naviListener, and each listener is null-checked on its own, so a missing one is simply
        // skipped. Codes without a case fall to default and are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Restriction hint from onRestrictHintFound, passed unchanged to both listeners.
                case 6077:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onRestrictHintFound((RestrictHintRes) msg.obj);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onRestrictHintFound((RestrictHintRes) msg.obj);
                    }
                    break;
                // Posted by onNotifyNewEnlargeMapDownloaded. The Pair holds the image bytes first
                // and the cache key second, and arg1 is 1 on success. Only the overlay listener is
                // told.
                case 6036: {
                    Pair p = (Pair) msg.obj;
                    boolean isSuccess = msg.arg1 == 1;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onNotifyNewEnlargeMapDownloaded((String) p.second, (byte[]) p.first, isSuccess);
                    }
                    break;
                }
                // Posted by onPassCrossing; only naviListener is told.
                case 6035:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onPassCrossing();
                    }
                    break;
                case 2001: {
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onNearRoad((Boolean) msg.obj);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onNearRoad((Boolean) msg.obj);
                    }
                    break;
                }
                case 2002:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onRoute((Boolean) msg.obj);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onRoute((Boolean) msg.obj);
                    }
                    break;
                case 7002:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onMissionClose();
                    }
                    break;
                // The mission info is cast from obj, and the log line is written only when
                // naviListener exists.
                case 7001:
                    if (getNaviListener(NavigationManager.this) != null) {
                        MissionInfo missionInfo = (MissionInfo) msg.obj;
                        getNaviListener(NavigationManager.this).onMissionShow(missionInfo);
                        HWLog.i("nav", "onMissionShow called in NavigationManager");
                    }
                    break;
                // Position update posted by CarNavCallback.onUpdateMapView; attachResult or
                // eventDescriptor is null when the engine supplied no point or no event.
                case 1001: {
                    NavigationPositionDescriptor positionDescriptor = ((NavigationPositionDescriptor) msg.obj);
                    if (positionDescriptor.attachResult != null && positionDescriptor.attachResult.isValidAttach && positionDescriptor.attachResult.attached != null) {
                        // The delay is measured only for a valid attach with an attached point.
                        // For example, preProcessTime 1000, now 1600 and a configured interval of
                        // 500 give a delay of 600, which is logged and recorded through
                        // recordGpsHealth at level 2.
                        long delayed = HWSystem.currentTime() - positionDescriptor.attachResult.preProcessTime;
                        if (delayed > ApolloHawaii.getGpsDelayInterval()) {
                            HWLog.i("GPSBlock", "Spend more than " + delayed);
                            recordGpsHealth(2, delayed);
                        }
                    }
                    // The internal overlay callback gets the tunnel flag, while naviListener gets
                    // an empty route id and no tunnel flag.
                    if (getInternalOverlayCallback(NavigationManager.this) != null) {
                        getInternalOverlayCallback(NavigationManager.this).onUpdateMapView(positionDescriptor.attachResult, positionDescriptor.eventDescriptor, positionDescriptor.isTunnel);
                    } else {
                        HWLog.i("navsdk", "checkroute-----mInternalOverlayCallback==null");
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateMapView("", positionDescriptor.attachResult, positionDescriptor.eventDescriptor);
                    }
                    break;
                }
                case 1033:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateDrivingRoadName((String) msg.obj);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateDrivingRoadName((String) msg.obj);
                    }
                    break;
                case 1034: {
                    // The Boolean from the engine maps to type 0 when over speed and to 1
                    // otherwise, so true gives 0.
                    boolean isOverSpeed = (Boolean) msg.obj;
                    int overSpeedType = isOverSpeed ? 0 : 1;
                    // callback
                    if (overSpeedListener != null) {
                        OnNavigationOverSpeedListener.NavigationOverSpeedInfo info = new OnNavigationOverSpeedListener.NavigationOverSpeedInfo();
                        info.type = overSpeedType;
                        // currentSpeed is filled only when the current route id is above 0 and the
                        // engine returns a matched point; otherwise info keeps its default speed.
                        long routeId = getCurrentRouteId();
                        if (routeId > 0){
                            RGGPSPoint_t t = getMatchedPoint(routeId);
                            if (t != null){
                                info.currentSpeed = t.getVelocity();
                            }
                        }
                        overSpeedListener.onOverSpeed(info);
                    }
                    break;
                }
                case 1035: {
                    // Both listeners get the route id taken from the info object, because
                    // onPassPassed drops its own routeId argument before posting.
                    NavArrivedEventBackInfo navArrivedEventBackInfo = (NavArrivedEventBackInfo) msg.obj;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onPassPassed(navArrivedEventBackInfo.getRouteId(), navArrivedEventBackInfo);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onPassPassed(navArrivedEventBackInfo.getRouteId(), navArrivedEventBackInfo);
                    }
                    break;
                }
                case 1036:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onArrivingFreeWay();
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onArrivingFreeWay();
                    }
                    break;
                case 1037: {
                    String roadName = (String) msg.obj;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHighWayEntry(roadName);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHighWayEntry(roadName);
                    }
                    break;
                }
                case 1038: {
                    String exitName = (String) msg.obj;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHighWayExit(exitName);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHighWayExit(exitName);
                    }
                    break;
                }
                // obj is null when posted by the one-argument onHideCamera and holds a descriptor
                // when posted by the two-argument one. Both listener overloads are called either
                // way, the descriptor one first.
                case 1015: {
                    NavigationCameraDescriptor descriptor = null;
                    if (msg.obj != null) {
                        descriptor = ((NavigationCameraDescriptor) msg.obj);
                    }

                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHideCamera(descriptor);
                        getOverlayNaviListener(NavigationManager.this).onHideCamera();
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHideCamera(descriptor);
                        getNaviListener(NavigationManager.this).onHideCamera();
                    }
                    break;
                }
                // arg1 holds the remaining route distance, which onUpdateRouteLeftDistance has
                // already stored in remainDistance before posting.
                case 1007:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateRouteLeftDistance("", msg.arg1);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateRouteLeftDistance("", msg.arg1);
                    }

                    break;
                // arg1 holds the distance left in the current segment from
                // onUpdateSegmentLeftDistance.
                case 1006:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateSegmentLeftDistance("", msg.arg1);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateSegmentLeftDistance("", msg.arg1);
                    }

                    break;
                // arg1 is the icon type, which onUpdateTurnIcon has already turned from 0 into 1.
                // The sections array travels in the Bundle under "sections" and may be null.
                case 1004:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateTurnIcon("", msg.arg1, msg.getData().getLongArray("sections"));
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateTurnIcon("", msg.arg1, msg.getData().getLongArray("sections"));
                    }
                    break;
                // index is -1 when the engine reported type 0. Otherwise roadName is never empty,
                // because onContinuousTurn substitutes a fixed placeholder name.
                case 1003: {
                    Bundle bundle = msg.getData();
                    long index = bundle.getLong("index");
                    String newRoadName = bundle.getString("roadName");
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onContinuousTurn(index, newRoadName);
                    }
                    break;
                }
                case 1005:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateRoadSigns("", (String) msg.obj);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateRoadSigns("", (String) msg.obj);
                    }

                    break;
                case 1008:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onTurnStart();
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onTurnStart();
                    }

                    break;
                case 1009:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onTurnCompleted();
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onTurnCompleted();
                    }

                    break;
                // After both listeners, the internal overlay is told that a lane picture is
                // showing; case 1013 below sends false.
                case 1012: {
                    NavigationLaneDescriptor des = (NavigationLaneDescriptor) msg.obj;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onShowLanePicture("", des);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onShowLanePicture("", des);
                    }
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onShowLanePicture(true);
                    }
                    break;
                }
                case 1013: {
                    NavigationLaneDescriptor desc = (NavigationLaneDescriptor) msg.obj;
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHideLanePicture(desc);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHideLanePicture(desc);
                    }
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onShowLanePicture(false);
                    }
                    break;
                }
                // List built by onShowCamera, which has already dropped null entries and entries
                // without a map point.
                case 1014: {
                    ArrayList<NavigationCameraDescriptor> cameraDescriptors = null;
                    if (msg.obj != null) {
                        cameraDescriptors = ((ArrayList<NavigationCameraDescriptor>) msg.obj);
                    }

                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onShowCamera("", cameraDescriptors);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onShowCamera("", cameraDescriptors);
                    }

                    break;
                }
                // Only naviListener gets this list. Unlike case 1014, entries without a map point
                // are kept, with mapPoint left unset.
                case 1016: {
                    ArrayList cameras = null;
                    if (msg.obj != null) {
                        cameras = ((ArrayList) msg.obj);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onExploreCameraEvent(cameras);
                    }
                    break;
                }
                case 1019:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHideCameraEnlargement();
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHideCameraEnlargement();
                    }

                    break;
                case 1018: {
                    Drawable drawable = ((Drawable) msg.obj);
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onShowCameraEnlargement("", drawable);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onShowCameraEnlargement("", drawable);
                    }
                    break;
                }
                // arg1 carries the value onShowCrossingEnlargement received as distance, and it is
                // passed on as the type argument.
                case 1010: {
                    Drawable zoomDrawable = (Drawable) msg.obj;
                    int type = msg.arg1;

                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onShowCrossingEnlargement("", zoomDrawable, type);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onShowCrossingEnlargement("", zoomDrawable, type);
                    }
                    break;
                }
                case 1011:
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onHideCrossingEnlargement();
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHideCrossingEnlargement();
                    }

                    break;
                case 1020: {
                    NavArrivedEventBackInfo arrivedEventBackInfo = null;
                    if (msg.obj != null) {
                        arrivedEventBackInfo = (NavArrivedEventBackInfo) msg.obj;
                    }
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onArriveDestination(arrivedEventBackInfo);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onArriveDestination(arrivedEventBackInfo);
                    }

                    break;
                }
                // The NavVoiceText is only forwarded here; speech output goes through
                // textToSpeech, which this case does not call.
                case 1024: {
                    NavVoiceText navVoiceText = null;
                    if (msg.obj != null) {
                        navVoiceText = (NavVoiceText) msg.obj;
                    }
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onVoiceBroadcast(navVoiceText);
                    }
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onVoiceBroadcast(navVoiceText);
                    }
                    break;
                }
                // Colorful refresh result from refreshRouteTraffic. It is dropped when null or
                // when its routeId no longer equals the current route's id, for example after
                // setRoute ran between posting and handling.
                case 1025: {
                    NaviColorfulRouteRefresher.NavRouteColorfulResult result = (NaviColorfulRouteRefresher.NavRouteColorfulResult) msg.obj;
                    if (result == null) {
                        break;
                    }

                    Route naviRoute = naviRouteCurrent;
                    if (naviRoute == null || naviRoute.getRouteId() == null
                            || !naviRoute.getRouteId().equals(result.routeId)) {
                        break;
                    }

                    if (result.insertedPoints != null) {
                        // Re-send the last position so the walked line follows the refreshed route
                        CarNavCallback callback = carNavCallback;
                        Route currentRoute = naviRouteCurrent;
                        // The replay happens only when the callback's stored routeId is still the
                        // current route. Passing the stored attachedPoint back into
                        // onUpdateMapView makes it compare that point with itself, so its
                        // preProcessTime is reset to the current time and a fresh 1001 message is
                        // posted.
                        if (!StringUtil.isEmpty(callback.routeId) && currentRoute != null
                                && callback.routeId.equals(currentRoute.getRouteId())) {
                            NavAttachedPoint attachedPoint = callback.attachedPoint;
                            if (attachedPoint != null) {
                                NavEventPoint eventPoint = callback.eventPoint;
                                if (eventPoint != null) {
                                    callback.onUpdateMapView(callback.routeId, attachedPoint, eventPoint, false);
                                }
                            }
                            // Read again after the replay. If there is still no valid attach but
                            // an earlier valid point exists, a NavigationAttachResult is built
                            // from that point and posted as 4001, so updateWalkedLine still gets a
                            // usable position.
                            NavAttachedPoint latestPoint = callback.attachedPoint;
                            if ((latestPoint == null || !latestPoint.isValidAttach)
                                    && callback.lastValidAttachedPoint != null) {
                                NavAttachedPoint validPoint = callback.lastValidAttachedPoint;
                                NavigationAttachResult attachResult = new NavigationAttachResult();
                                attachResult.attached = new LatLng(validPoint.attached);
                                attachResult.originPoint = new LatLng(validPoint.originPoint);
                                attachResult.direction = validPoint.roadDirection;
                                attachResult.isValidAttach = validPoint.isValidAttach;
                                attachResult.location = new LatLng(validPoint.location);
                                attachResult.prePointIndex = validPoint.prePointIndex;
                                attachResult.velocity = validPoint.velocity;
                                attachResult.orignalPrePointIndex = attachResult.prePointIndex;
                                if (!StringUtil.isEmpty(callback.routeId)
                                        && callback.routeId.equals(currentRoute.getRouteId())) {
                                    Message walkedLineMessage = handler.obtainMessage();
                                    walkedLineMessage.obj = attachResult;
                                    walkedLineMessage.what = 4001;
                                    handler.sendMessage(walkedLineMessage);
                                }
                            }
                        }
                    }

                    // The copied points go only to naviListener; the overlay listener gets the
                    // inserted traffic with insertedRatio instead of points.
                    final ArrayList<LatLng> res = copyLatLngList(NavigationManager.this, result.insertedPoints);

                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onUpdateNewTraffc(result.insertedTraffics, result.insertedRatio);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onUpdateTraffc(result.insertedTraffics, res);
                    }
                    break;
                }
                // trafficTimeList is replaced by obj here, and setRoute and clearRoute empty it.
                case 1026:
                    trafficTimeList = (ArrayList) msg.obj;
                    break;
                // The speed info goes both to naviListener and to the internal overlay's locator.
                case 1039:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onShowSpeedIcon((NavSpeedInfo) msg.obj);
                    }
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onLocatorSpeedUpdate((NavSpeedInfo) msg.obj);
                    }
                    break;
                case 1040:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onHideSpeedIcon();
                    }
                    break;
                case 1041:
                    if (getNaviListener(NavigationManager.this) != null) {
                        NavigationTrafficResult trafficResult = ((NavigationTrafficResult) msg.obj);
                        getNaviListener(NavigationManager.this).onTrafficGetFinish(trafficResult);
                    }

                    break;
                case 1042:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onChangeVehicleGray((Boolean) msg.obj);
                    }
                    break;
                case 1043:
                    if (getNaviListener(NavigationManager.this) != null) {
                        boolean isShow = (Boolean) msg.obj;
                        getNaviListener(NavigationManager.this).onTrafficBtnIconShow(isShow);
                    }
                    break;
                case 1044:
                    if (getNaviListener(NavigationManager.this) != null) {
                        ArrayList<Long> events = (ArrayList<Long>) msg.obj;
                        getNaviListener(NavigationManager.this).onSetTrafficEvent(events);
                    }
                    break;
                case 1045: {
                    if (getNaviListener(NavigationManager.this) != null) {
                        int leftCnt = msg.arg1;
                        getNaviListener(NavigationManager.this).onUpdateRouteLeftLightCnt((String) msg.obj, leftCnt);
                    }
                    break;
                }
                // Posted by both setTrafficData methods. The parsed traffic is pushed into the
                // engine here, on the handler's thread, and then reason icons for that route are
                // read back from the engine.
                case 1046: {
                    EngineTrafficMsg trafficMsg = (EngineTrafficMsg) msg.obj;
                    engineWrapper.updateTraffic(trafficMsg.route.getRouteId(),
                            trafficMsg.rgData, trafficMsg.timestamp);
                    if (navigationWrapper != null) {
                        String routeId = trafficMsg.route.getRouteId();
                        List<ReasonForUnreasonableRouteIconParam> rfurIcons = engineWrapper.
                                getReasonIcons(routeId);
                        if (rfurIcons != null) {
                            HashMap<String, ReasonForUnreasonableRouteIconParam> iconParams = new HashMap<>();
                            for (ReasonForUnreasonableRouteIconParam param : rfurIcons) {
                                MercatorLatLng mercator = new MercatorLatLng();
                                MercatorUtils.latLng2Mercator(param.actualLocation, mercator);
                                // Icons are keyed by their Mercator position with fractions
                                // dropped, as "x,y". For example, 12956000.7 and 4825000.2 give
                                // "12956000,4825000", and a later icon with the same truncated
                                // position replaces the earlier one.
                                iconParams.put((int) mercator.longitude + "," + (int) mercator.latitude, param);
                            }
                            navigationWrapper.addReasonForUnreasonableRouteIcon(iconParams);
                        }
                    }
                    break;
                }
                // Option-route results from refreshOptionRouteTraffic. Each result goes to the
                // overlay listener with its own routeId, and then the multi-route bubble is
                // refreshed once.
                case 1047: {
                    List<NaviColorfulRouteRefresher.NavRouteColorfulResult> results =
                            (List<NaviColorfulRouteRefresher.NavRouteColorfulResult>) msg.obj;
                    if (results != null && results.size() > 0) {
                        for (NaviColorfulRouteRefresher.NavRouteColorfulResult
                                result1 : results) {
                            copyLatLngList(NavigationManager.this, result1.insertedPoints);
                            if (getOverlayNaviListener(NavigationManager.this) != null) {
                                getOverlayNaviListener(NavigationManager.this).onUpdateOptionRouteNewTraffc(result1.routeId, result1.insertedTraffics, result1.insertedRatio);
                            }
                        }
                        if (getOverlayNaviListener(NavigationManager.this) != null) {
                            getOverlayNaviListener(NavigationManager.this).updateMultiRouteBubble();
                        }
                    }
                    break;
                }
                // Lane-line state 0 tells the internal overlay that a picture is showing and state
                // 1 that it is hidden; any other state reaches only the two listeners.
                case 1048: {
                    LaneLineInnerWrapper wrapper = (LaneLineInnerWrapper) msg.obj;
                    NavigationLaneDescriptor descriptor = wrapper.descriptor;

                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onLaneLinePicture(wrapper.state, descriptor);
                    }

                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onLaneLinePicture(wrapper.state, descriptor);
                    }
                    if (internalOverlayCallback != null && ((wrapper.state == 0)||(1 == wrapper.state))) {
                        internalOverlayCallback.onShowLanePicture(wrapper.state != 1);
                    }
                    break;
                }
                // Only the overlay listener is told, and a null wrapper is ignored.
                case 1049: {
                    SpaceTimeSafetyWrapper wrapper = (SpaceTimeSafetyWrapper) msg.obj;
                    if (wrapper == null) {
                        break;
                    }
                    SpaceTimeSafetyInfo safetyInfo = wrapper.safetyInfo;
                    @DisPlayType.StatusType int spaceTime = wrapper.status;
                    HWLog.i("", "STS--SDK-NavigationManager--spaceTime:" + spaceTime);
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        getOverlayNaviListener(NavigationManager.this).onDisplaySpaceTimeSafety(safetyInfo, spaceTime);
                    }
                    break;
                }
                case 6003: {
                    if (getInternalOverlayCallback(NavigationManager.this) != null) {
                        NoParkEvent noParkEvent = (NoParkEvent) msg.obj;
                        getInternalOverlayCallback(NavigationManager.this).onNoParkEvent(noParkEvent);
                    }
                    break;
                }
                // Walked-line update, posted only by the replay in case 1025 above.
                case 4001: {
                    NavigationAttachResult navigationAttachResult = (NavigationAttachResult) msg.obj;
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.updateWalkedLine(navigationAttachResult);
                    }
                    break;
                }
                case 4002:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onParallelRoad((ParallelRoadInfo) msg.obj);
                    }
                    break;
                case 4003:
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onDriverYawReason((DriverYawReason) msg.obj);
                    }
                    break;
                // arg1 carries the tunnel type from the matching CarNavCallback tunnel method;
                // cases 5002 and 5003 do the same.
                case 5001:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onTunnelPrepare(msg.arg1);
                    }
                    break;
                case 5002:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onTunnelStart(msg.arg1);
                    }
                    break;
                case 5003:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onTunnelEnd(msg.arg1);
                    }
                    break;
                // first is cornerType and second is blurBg, as packed by
                // onNotifyNewEnlargeMapShow.
                case 6018: {
                    Pair<String, Boolean> p = (Pair<String, Boolean>) msg.obj;
                    if (getNaviListener(NavigationManager.this) != null) {
                        getNaviListener(NavigationManager.this).onNotifyNewEnlargeMapShow(p.first, p.second);
                    }
                    break;
                }
                case 6019: {
                    if (naviListener != null) {
                        boolean animate = (Boolean) msg.obj;
                        naviListener.onNotifyNewEnlargeMapHide(animate);
                    }
                    break;
                }
                // Any obj that is not a StreetViewOfDest, null included, is ignored.
                case 6026: {
                    if (!(msg.obj instanceof StreetViewOfDest)) {
                        break;
                    }
                    StreetViewOfDest streetViewOfDest = (StreetViewOfDest) msg.obj;
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onNotifyStreetViewOfDestShow(streetViewOfDest);
                    }
                    if (naviListener != null) {
                        naviListener.onNotifyStreetViewOfDestShow(streetViewOfDest);
                    }
                    break;
                }
                case 6025: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onNotifyStreetViewOfDestHide();
                    }
                    if (naviListener != null) {
                        naviListener.onNotifyStreetViewOfDestHide();
                    }
                    break;
                }
                case 6027: {
                    if (overlayNaviListener != null) {
                        boolean show = (Boolean) msg.obj;
                        overlayNaviListener.animateEnlargeMap(show);
                    }
                    break;
                }
                // arg1 is 1 when onTrafficGuideShow was asked to refresh the road guide.
                case 6023: {
                    MapTrafficIcon info = (MapTrafficIcon) msg.obj;
                    boolean toGuideView =(msg.arg1 == 1);
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onTrafficGuideIcon(toGuideView, info);
                    }
                    break;
                }
                case 6020: {
                    ClickBlockBubbleParam param = (ClickBlockBubbleParam) msg.obj;
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onDisplayTrafficDialog(param);
                    }
                    if (naviListener != null) {
                        naviListener.onDisplayTrafficDialog(param);
                    }
                    break;
                }
                // The display status type arrives in arg1, and only the internal overlay callback
                // draws the radar.
                case 6021: {
                    MapTrafficIcon icon = (MapTrafficIcon) msg.obj;
                    @DisPlayType.StatusType int type = msg.arg1;
                    NavInternalOverlayCallback trafficCallback =
                            internalOverlayCallback;
                    if (trafficCallback != null) {
                        trafficCallback.showTrafficIconRadar(
                                icon, type);
                    }
                    break;
                }
                case 6022: {
                    NavTrafficSectionSegments trafficSectionSegments = null;
                    if (msg.obj != null) {
                        trafficSectionSegments = (NavTrafficSectionSegments) msg.obj;
                    }
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onNavTrafficSectionSegments(trafficSectionSegments);
                    }
                    break;
                }
                // arg1 is the icon index from onNavTrafficSection, and the content may be null.
                case 6002: {
                    if (getOverlayNaviListener(NavigationManager.this) != null) {
                        NavTrafficSection content = null;
                        if (msg.obj != null) {
                            content = (NavTrafficSection) msg.obj;
                        }
                        getOverlayNaviListener(NavigationManager.this).onNavTrafficSection(msg.arg1, content);
                    }
                    break;
                }
                case 6015: {
                    MapTrafficIcon eventInfo = (MapTrafficIcon) msg.obj;
                    boolean isShowRadar =(msg.arg1 == 1);
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onDisplayTrafficAccidentDialog(eventInfo, isShowRadar);
                    }
                    if (naviListener != null) {
                        naviListener.onDisplayTrafficAccidentDialog(eventInfo, isShowRadar);
                    }
                    break;
                }
                // arg2 is 1 for a speed-count camera and arg1 is the remaining distance; the list
                // always holds the single camera built in onNaviCamera.
                case 6001: {
                    if (overlayNaviListener != null) {
                        ArrayList<NavigationCameraDescriptor> calms = null;
                        if (msg.obj != null) {
                            calms = (ArrayList<NavigationCameraDescriptor>) msg.obj;
                        }
                        overlayNaviListener.onNaviCamera(msg.arg2 == 1, msg.arg1, calms);
                    }
                    break;
                }
                case 6010: {
                    ArrayList<NavHighwayFacility> highwayFacilities = null;
                    if (msg.obj != null) {
                        highwayFacilities = ((ArrayList<NavHighwayFacility>) msg.obj);
                    }
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onShowHighwayFacility(highwayFacilities);
                    }
                    if (naviListener != null) {
                        naviListener.onShowHighwayFacility(highwayFacilities);
                    }
                    break;
                }
                case 6012: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onHideHighwayFacility();
                    }
                    if (naviListener != null) {
                        naviListener.onHideHighwayFacility();
                    }
                    break;
                }
                case 6013: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onArriveBasicRouteDest();
                    }
                    if (naviListener != null) {
                        naviListener.onArriveBasicRouteDest();
                    }
                    break;
                }
                case 6011: {
                    ArrayList<NavHighwayFacility> highwayFacilities = null;
                    if (msg.obj != null) {
                        highwayFacilities = ((ArrayList<NavHighwayFacility>) msg.obj);
                    }
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onUpdateHighwayFacility(highwayFacilities);
                    }
                    if (naviListener != null) {
                        naviListener.onUpdateHighwayFacility(highwayFacilities);
                    }
                    break;
                }
                case 6014: {
                    String data = (String) msg.obj;
                    if (overlayNaviListener != null) {
                        overlayNaviListener.postTtsStrToAiServer(data);
                    }
                    if (naviListener != null) {
                        naviListener.postTtsStrToAiServer(data);
                    }
                    break;
                }
                case 6024: {
                    NavLostVoicesInfo lostVoicesInfo = (NavLostVoicesInfo) msg.obj;
                    if (naviListener != null) {
                        naviListener.onPostLostVoicesInfo(lostVoicesInfo);
                    }
                    break;
                }
                case 6028: {
                    TrafficCauseInfo causeInfo = (TrafficCauseInfo) msg.obj;
                    if (naviListener != null) {
                        naviListener.onDisplayTrafficCause(causeInfo);
                    }
                    break;
                }
                case 6029: {
                    ReasonForUnreasonableRouteInfo reasonInfo = (ReasonForUnreasonableRouteInfo) msg.obj;
                    boolean isShow = (msg.arg1 == 1);
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onDisplayReasonForUnreasonableRoute(isShow, reasonInfo);
                    }
                    if (naviListener != null) {
                        naviListener.onDisplayReasonForUnreasonableRoute(isShow, reasonInfo);
                    }
                    break;
                }
                // A null boarding point ends handling with return, which here has the same effect
                // as break.
                case 6030: {
                    StreetViewOfBoardingPoint boardingPoint = (StreetViewOfBoardingPoint) msg.obj;
                    if (boardingPoint == null) {
                        return;
                    }
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onShowStreetViewOfBoardingPoint(boardingPoint.getPicUrl(), boardingPoint.getDrawable());
                    }
                    if (naviListener != null) {
                        naviListener.onShowStreetViewOfBoardingPoint(boardingPoint.getPicUrl(), boardingPoint.getDrawable());
                    }
                    break;
                }
                case 6031: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onHideStreetViewOfBoardingPoint();
                    }
                    if (naviListener != null) {
                        naviListener.onHideStreetViewOfBoardingPoint();
                    }
                    break;
                }
                case 6033: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onUnloadVecEnlarge((String) msg.obj);
                    }
                    break;
                }
                case 5004: {
                    if (naviListener != null) {
                        naviListener.onShowQRPayIcon((String) msg.obj);
                    }
                    break;
                }
                case 5005:
                    if (naviListener != null) {
                        naviListener.onHideQRPayIcon();
                    }
                    break;
                case 5006:
                    if (naviListener != null) {
                        naviListener.onShowToastText(msg.arg1, (String) msg.obj);
                    }
                    break;
                case 6016: {
                    List trafficEvents = (List) msg.obj;
                    if (naviListener != null) {
                        naviListener.onSetTrafficEventV2(trafficEvents);
                    }
                    break;
                }
                // The Boolean from onShowMJO selects onMJOShow or onMJOHide on the internal
                // overlay callback, and nothing happens without that callback.
                case 6004: {
                    boolean isShow = (Boolean) msg.obj;
                    LogHelper
                            .logBoolean("jni mjo callback in NavigationManager isShow:", "MJO", isShow);
                    NavInternalOverlayCallback mjoCallback = getInternalOverlayCallback(NavigationManager.this);
                    if (mjoCallback == null) {
                        break;
                    }
                    if (isShow) {
                            mjoCallback.onMJOShow();
                    } else {
                            mjoCallback.onMJOHide();
                    }
                    break;
                }
                case 6017: {
                    if (overlayNaviListener != null) {
                        overlayNaviListener.onVdrTipsShow((VdrToast) msg.obj);
                    }
                    break;
                }
                // arg1 is the orientation given to notifyTrafficLightCountdown.
                case 6032: {
                    if (internalOverlayCallback != null) {
                        TrafficLightData lightData = (TrafficLightData) msg.obj;
                        internalOverlayCallback.notifyTrafficLightCountdown(msg.arg1, lightData);
                    }
                    break;
                }
                case 6005: {
                    if (internalOverlayCallback != null) {
                        ArrayList<DidiMapExt.MJOLinkInfo> mjoLinkInfos =
                                (ArrayList<DidiMapExt.MJOLinkInfo>) msg.obj;
                        HWLog.i("MJO", "callback INavigationView mjo getlinkInfo");
                        internalOverlayCallback.onGetMJOLinkInfo(mjoLinkInfos);
                    }
                    break;
                }
                case 6006: {
                    if (internalOverlayCallback != null) {
                        NaviMissionListener.NavInternalMissionInfo missionInfo =
                                (NaviMissionListener.NavInternalMissionInfo) msg.obj;
                        HWLog.i("mission", "callback INavigationView mission info");
                        internalOverlayCallback.onNeedShowMission(missionInfo);
                    }
                    break;
                }
                case 6007:
                    if (naviListener != null) {
                        naviListener.onShowPassPointVerify();
                    }
                    break;
                case 6008:
                    if (naviListener != null) {
                        naviListener.onHidePassPointVerify();
                    }
                    break;
                case 6009: {
                    if (internalOverlayCallback != null) {
                        TrafficEventRoutePoint trafficEventRoutePoint =
                                (TrafficEventRoutePoint) msg.obj;
                        internalOverlayCallback.onShowAccidentBubble(trafficEventRoutePoint);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the off-route relay, the traffic parser and the lane renderer, then picks the engine
     * implementation. It then wires the engine to the navigation flag, carNavCallback and the
     * relay, initialises networking, sets the static fields in NavigationWrapperUtil_V2 and
     * applies config values. Those fields are static, so constructing a second manager resets the
     * destination id to 0 for every instance.
     */
    public NavigationManager(@NonNull Context context, @Nullable NavigationWrapper_V2 wrapper) {
        // Fans out one off-route event: both OnNavigationListeners get only wayOutInfo.type, while
        // navigationLostListener gets the whole WayOutInfo.
        OnNavigationLostListener offRouteListener = new OnNavigationLostListener() {
            @Override
            public void onOffRoute(CarNavInternalEngine.WayOutInfo wayOutInfo) {
                HWLog.i("hw", "onOffRoute");
                if (overlayNaviListener != null) {
                    overlayNaviListener.onOffRoute(wayOutInfo.type);
                }
                if (naviListener != null) {
                    naviListener.onOffRoute(wayOutInfo.type);
                }
                if (navigationLostListener != null) {
                    navigationLostListener.onOffRoute(wayOutInfo);
                }
            }
        };
        this.context = context;
        this.navigationWrapper = wrapper;
        // The parser receives the wrapper as given, which may be null.
        this.trafficParser = new NavigationTrafficParserJson(wrapper);
        this.laneBitmap = new LaneBitmap(context.getApplicationContext());
        boolean useV3 = ApolloHawaii.useNaviSDKV3ForEngine();
        LogHelper.logBoolean("useNaviSDKV3ForEngine = ", "nv", useV3);
        if (useV3) {
            NavigationContext navigationContext = new NavigationContext();
            // The adapter reads carNavCallback and crossingEnlargeEnabled on each call rather than
            // copying them, and it supplies no location data provider.
            navigationContext.setAdapterAndContext(new NavigationAdapter() {
                @Override
                public @NonNull
                CarNavEngineCallback getEngineCallback() {
                    return carNavCallback;
                }

                @Override
                public boolean isCrossingEnlargementEnable() {
                    return crossingEnlargeEnabled;
                }

                @Override
                public NavLocationDataProvider getLocationDataProvider() {
                    return null;
                }
            }, context);

            engineWrapper = new CarNavEngine(navigationContext);
        } else {
            engineWrapper = new NavigationEngineWrapper(context);
        }

        // add navigation flag
        engineWrapper.setNavigationFlag(getNaviFlag());
        // The flag passed just before comes from getNaviFlag and is null when no wrapper was
        // given; the callback and the off-route relay are registered after it.
        engineWrapper.setNaviCallback(carNavCallback);
        engineWrapper.setOffRouteListener(offRouteListener);
        if (lastLocationGetter != null) {
            engineWrapper.setOnLocationChangedListener(lastLocationGetter);
        }

        NaviUtil.initDensityAdapteRate(context);

        //初始化Net
        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // The destination id stays 0 until changeNaviDestinationId stamps the current time; the
        // network type and package name are stored in the same static holder.
        NavigationWrapperUtil_V2.DidiDestinationId = 0;
        String netType = HWSystem.getNetworkType();
        NavigationWrapperUtil_V2.strNetType = netType;
        NavigationWrapperUtil_V2.strPackageName = HWSystem.getPackageName();

        // Applied here and again in startNavi after the route has been started.
        setApolloConfig();
    }

    /**
     * Reads an int array from ApolloHawaii.getNaviCOnfig(). Index 0 goes to setVpOutWayDis and
     * index 1 to setVpAccLimit, each only when above 0, so 0 or a negative value leaves the
     * engine's setting alone. Both setters do nothing while getEngine() is null.
     */
    public void setApolloConfig() {
        int[] apolloValues = ApolloHawaii.getNaviCOnfig();
        if (apolloValues[0] > 0) {
            setVpOutWayDis(apolloValues[0]);
        }
        if (apolloValues[1] > 0) {
            setVpAccLimit(apolloValues[1]);
        }
    }

    /**
     * Carries the lane-line state and its descriptor from onLaneLinePicture to case 1048 in a
     * single Message.obj.
     */
    public class LaneLineInnerWrapper {
        public int state;
        public NavigationLaneDescriptor descriptor;
    }

    /**
     * Pairs the display status with its info, so onDisplaySpaceTimeSafety can post both as message
     * 1049.
     */
    public class SpaceTimeSafetyWrapper {
        public int status;
        public SpaceTimeSafetyInfo safetyInfo;
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int flag, String coordinateType) {
        this.engineWrapper.onLocationChanged(gpsDescriptor, flag, coordinateType);
    }

    /**
     * Returns -1 when no engine exists; otherwise it returns the engine's shape offset between the
     * two points.
     */
    @Override
    public int computeShapeOffset(LatLng from, LatLng to) {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().computeShapeOffset(from, to);
    }

    /**
     * The answer comes back through result. Its first slot is set to -1 when no engine exists, so
     * the caller must pass an array with at least one element.
     */
    @Override
    public void distanceOfTwoRoutePoint(int routeIndexFrom, double offsetFrom, LatLng centerFrom, int routeIndexTo, double offsetTo, LatLng centerTo, int[] result) {
        if (engineWrapper.getEngine() == null) {
            result[0] = -1;
            return;
        }
        engineWrapper.getEngine().distanceOfTwoRoutePoint(routeIndexFrom, offsetFrom, centerFrom, routeIndexTo, offsetTo, centerTo, result);
    }

    /**
     * Same contract as distanceOfTwoRoutePoint: result[0] becomes -1 without an engine.
     */
    @Override
    public void computeDistanceOfTwoRoutePoint(LatLng from, LatLng to, int type, double offset, int[] result) {
        if (engineWrapper.getEngine() == null) {
            result[0] = -1;
            return;
        }

        engineWrapper.getEngine().computeDistanceOfTwoRoutePoint(from, to, type, offset, result);
    }

    @Override
    public void doLastLocation() {
        engineWrapper.doLastLocation();
    }

    /**
     * Kept in lastLocationGetter and handed to the engine wrapper at once.
     */
    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter locationGetter) {
        lastLocationGetter = locationGetter;
        engineWrapper.setOnLocationChangedListener(locationGetter);
    }

    /**
     * Requires setRoute first; without a current route it records a start failure through
     * OmegaUtils and returns. Otherwise it starts the engine on naviRouteCurrent, reapplies the
     * config values, then replays the stored trafficData with trafficDataTime, so traffic set
     * before the start reaches the engine.
     */
    @Override
    public void startNavi() {
        HWLog.i("hw", "startNavi");
        if (naviRouteCurrent == null) {
            OmegaUtils.trackNavStartFail("NavigationManager:this.naviRouteCurrent == null");
            return;
        }

        engineWrapper.startNavi(naviRouteCurrent);

        setApolloConfig();

        // trafficData is a final field created with the object, so this call always runs;
        // setTrafficData itself returns when rgdata is null or the route ids differ.
        if (trafficData != null) {
            setTrafficData(trafficData, trafficDataTime);
        }
    }

    @Override
    public void stopNavi() {
        HWLog.i("hw", "stopNavi");
        engineWrapper.stopNavi();
    }

    @Override
    public void resumeNav() {
        engineWrapper.resumeNav();
    }

    @Override
    public void pauseNav() {
        engineWrapper.pauseNav();
    }

    /**
     * Returns false without an engine.
     */
    @Override
    public boolean isVecEnargeOpen() {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine != null) {
            return engine.isVecEnargeOpen();
        }
        return false;
    }

    /**
     * Marks arrival in the static NavigationWrapperUtil.boArrivedDestination and, when a wrapper
     * exists, in its NavigationFlag; no engine call is made.
     */
    @Override
    public void arriveDestination() {
        HWLog.i("navsdk", "set boArrivedDestination=true");
        NavigationWrapperUtil.boArrivedDestination = true;
        if (navigationWrapper != null) {
            NavigationFlag navigationFlag = navigationWrapper.getNavigationFlag();
            navigationFlag.setArrived(true);
        }
    }

    @Override
    public boolean setDayNight(boolean dayNight) {
        if (engineWrapper.getEngine() == null) {
            return false;
        }
        return engineWrapper.getEngine().setDayNight(dayNight);
    }

    @Override
    public void SwitchToRoadType(int type, int gpsType) {
        engineWrapper.SwitchToRoadType(type, gpsType);
    }

    @Override
    public void setMJOEnabled(boolean enable) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setMJOEnabled(enable);
    }

    @Override
    public void sendActionToNG(int actionId) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().sendActionToNG(actionId);
    }

    @Override
    public boolean hasMJOEvent() {
        if (engineWrapper.getEngine() == null) {
            return false;
        }
        return engineWrapper.getEngine().hasMJOEvent();
    }

    @Override
    public long getMJOId() {
        if (engineWrapper.getEngine() == null) {
            return -1l;
        }
        return engineWrapper.getEngine().getMJOId();
    }

    @Override
    public int getMJOLinkIndex() {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().getMJOLinkIndex();
    }

    @Override
    public void navPushData(int type, String data) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().navPushData(type, data);
    }

    @Override
    public void playOpeningVoiceWithToggleOk() {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().playOpeningVoiceWithToggleOk();
    }

    @Override
    public void voicePlayFinish(@NonNull VoicePlayFinishInfo info) {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine == null) {
            return;
        }
        engine.voicePlayFinish(info);
    }

    @Override
    public boolean playMannalVoice() {
        if (engineWrapper.getEngine() == null) {
            return false;
        }
        return engineWrapper.getEngine().playMannalVoice();
    }

    @Override
    public void closeCurrentMJO() {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().closeCurrentMJO();
    }


    /**
     * Builds a temporary voice with the given text and duration. Type 1 maps to
     * TemporaryVoice_Location_VDR and type 2 to TemporaryVoice_Location_Weak; any other type
     * returns before the engine is called, so nothing is inserted.
     */
    @Override
    public void insertTempVoice(int type, String text, int duration) {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine == null) {
            return;
        }

        RGTemporaryVoice_t hwTemporaryVoiceOC = new RGTemporaryVoice_t();
        hwTemporaryVoiceOC.setTtsContent(text);
        hwTemporaryVoiceOC.setDuration(duration);
        switch (type) {
            case 1:
                hwTemporaryVoiceOC.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
                break;
            case 2:
                hwTemporaryVoiceOC.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
                break;
            default:
                return;

        }
        engine.insertTempVoice(hwTemporaryVoiceOC);
    }

    /**
     * Uses the same type mapping as insertTempVoice, and an unknown type clears nothing.
     */
    @Override
    public void clearTempVoice(int type) {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine == null) {
            return;
        }
        switch (type) {
            case 1:
                engine.clearTempVoice(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
                break;
            case 2:
                engine.clearTempVoice(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
                break;
            default:
                return;

        }
    }

    @Override
    public void setSimTickCountCallBack(boolean simTickEnable) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setSimTickCountCallBack(simTickEnable);
    }

    @Override
    public void simTickCountIncrease() {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().simTickCountIncrease();
    }

    @Override
    public void setGpsWeak(boolean enable) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setGpsWeak(enable);
    }

    /**
     * Goes to the wrapper directly, without the getEngine() check the neighbouring setters use.
     */
    @Override
    public void setNeedIncreasePlayPriority(boolean enable) {
        engineWrapper.setNeedIncreasePlayPriority(enable);
    }

    @Override
    public void setMp3PkgDirName(String path) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setMp3PkgDirName(path);
    }

    /**
     * Replaces the listener. Handler cases read the field when a message is delivered, so events
     * already queued go to the new listener.
     */
    @Override
    public void setNaviCallback(OnNavigationListener callback) {
        naviListener = callback;
    }

    @Override
    public void setOverlayNaviCallback(OnNavigationListener callback) {
        overlayNaviListener = callback;
    }

    @Override
    public void setNavInternalOverlayCallback(NavInternalOverlayCallback callback) {
        this.internalOverlayCallback = callback;
    }

    /**
     * Synchronized on this manager, like changeNavRoute, chooseRoute, the setVp and
     * setDynamicNavData methods and getRouteSavingTime, so these calls never run at the same time
     * on one instance.
     */
    @Override
    public synchronized int appendNavRoute(Route route) {
        return engineWrapper.appendNavRoute(route);
    }

    @Override
    public synchronized void changeNavRoute(Route route) {
        engineWrapper.changeNavRoute(route);
    }

    /**
     * Stamps the static destination id with HWSystem.currentTime(), and the constructor resets it
     * to 0.
     */
    @Override
    public void changeNaviDestinationId() {
        NavigationWrapperUtil_V2.DidiDestinationId = HWSystem.currentTime();
    }

    @Override
    public final long getNaviDestinationId() {
        return NavigationWrapperUtil_V2.DidiDestinationId;
    }

    @Override
    public boolean forcePassedNext() {
        return engineWrapper.forcePassedNext();
    }

    public void setNavigationFlag(@NonNull NavigationFlag navigationFlag) {
        engineWrapper.setNavigationFlag(navigationFlag);
    }

    /**
     * Returns null when no wrapper was given.
     */
    @Override
    public NavigationFlag getNaviFlag() {
        if (navigationWrapper != null)
            return navigationWrapper.getNavigationFlag();
        return null;
    }

    @Override
    public void setDefaultRouteDownloader(OnNavigationDataDownloaderJson defaultRouteDownloader) {
        this.defaultRouteDownloader = defaultRouteDownloader;
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        routeDownloader = downloader;
    }

    /**
     * Prefers the downloader set by setRouteDownloader and falls back to the default one.
     */
    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        return routeDownloader == null ? defaultRouteDownloader : routeDownloader;
    }

    @Override
    public synchronized boolean chooseRoute(Route route, boolean swi, int reason) {
        if (engineWrapper != null) {
            return engineWrapper.chooseRoute(route, swi, reason);
        }
        return false;
    }

    @Override
    public void setRouteSceneType(int type) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setRouteSceneType(type);
    }

    /**
     * Writes a static field, so the setting applies to the whole process and not just to this
     * manager; setDidiOrder and setDidiTraverId below work the same way.
     */
    @Override
    public void setDebug(boolean isDebug) {
        NavigationWrapperUtil_V2.RECORD_LOG = isDebug;
    }

    @Override
    public void setDidiOrder(NavigationExtendInfo info) {
        NavigationWrapperUtil.DidiOrder = info;
    }

    @Override
    public void setDidiTraverId(String traverId) {
        NavigationWrapperUtil_V2.DidiTraverId = traverId;
    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) {
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
    }

    /**
     * Also stored locally, because the V3 adapter reads crossingEnlargeEnabled from this field.
     */
    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        this.crossingEnlargeEnabled = enable;
        engineWrapper.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setNGVoicePlayMode(mode);
    }

    public synchronized void setVpAccLimit(int limit) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setVpAccLimit(limit);
    }

    public synchronized void setVpOutWayDis(int outWayDis) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setVpOutWayDis(outWayDis);
    }

    @Override
    public void setAvoidJamType(int type) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setAvoidJamType(type);
    }

    @Override
    public synchronized void setDynamicNavData(byte[] navData, int offset, int length, int decryptedLength) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setDynamicNavData(navData, offset, length, decryptedLength);
    }

    @Override
    public synchronized void setDynamicNavDataV2(Route route, int index) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setDynamicNavDataV2(route, index);
    }

    @Override
    public void setDynamicRouteState(boolean isDynamicRoute) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setDynamicRouteState(isDynamicRoute);
    }

    @Override
    public void setNaviScene() {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setNaviScene();
    }

    /**
     * Needs a current route with an id. The id string is parsed with Long.parseLong, so a
     * non-numeric id throws NumberFormatException to the caller.
     */
    @Override
    public void updateTrafficEtas(int[] trafficEtas) {
        if (naviRouteCurrent != null && naviRouteCurrent.getRouteId() != null) {
            if (engineWrapper.getEngine() == null) {
                return;
            }
            long routeId = Long.parseLong(naviRouteCurrent.getRouteId());
            engineWrapper.getEngine().updateTrafficEtas(routeId, trafficEtas);
        } else {
            HWLog.i("BJW", "updateTrafficEtas=null");
        }
    }

    @Override
    public void updateTrafficEtas(List<NavigationData.TrafficEta> trafficEtas) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().updateTrafficEtas(trafficEtas);
    }

    /**
     * A null descriptor is ignored. With isOffRoute false, both the original and the current route
     * are set; with true, only the current one is replaced, so getOrinalRoute still returns the
     * earlier route after a reroute. The engine wrapper gets the new current route, and
     * trafficTimeList is emptied.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor_V2 navigationPlanDescriptor, boolean isOffRoute) {
        HWLog.i("hw", "setRoute route:" + navigationPlanDescriptor + " isOffRoute:" + isOffRoute);
        if (navigationPlanDescriptor == null) {
            return;
        }

        if (!isOffRoute) {
            naviRouteOrinal = navigationPlanDescriptor.route;
        }

        // 设置当前路线
        naviRouteCurrent = navigationPlanDescriptor.route;
        engineWrapper.setRouteCurrent(naviRouteCurrent);
        if (trafficTimeList != null) {
            trafficTimeList.clear();
        }
    }

    @Override
    public void setKeDaXunFei(boolean isKeDaXunFei) {
        keDaXunFeiEnabled = isKeDaXunFei;
    }

    @Override
    public void setTrafficDialogState(long linkId, boolean display) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setTrafficDialogState(linkId, display);
    }

    @Override
    public void setTrafficIconPoints(long routeId, List<TrafficEventRoutePoint> points) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setTrafficIconPoints(routeId, points);
    }

    @Override
    public void setAccidentDialogState(long linkId, boolean display, boolean radarVisible) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setAccidentDialogState(linkId, display, radarVisible);
    }

    /**
     * Parses raw bytes, returning null when parsing yields nothing, when no current route is set
     * or when the parsed route id is null. If the parsed id matches the current route, the data is
     * queued as message 1046 and the colored segments are refreshed. Otherwise nothing is applied,
     * but the parsed id is still returned: current "123" and parsed "456" return "456".
     */
    @Override
    public String setTrafficData(byte[] traffic, long currentTime) {
        HWLog.i("NavigationManager", "NavigationManager.setTrafficData");
        trafficDataTime = currentTime;
        byte[] rgData = this.trafficParser.parseTraffic(traffic);
        if (rgData != null) {
            if (naviRouteCurrent == null) {
                return null;
            }
            if (trafficParser.trafficsRouteId == null) {
                return null;
            }
            if (trafficParser.trafficsRouteId.equals(naviRouteCurrent.getRouteId())) {
                this.trafficData.rgdata = rgData;
                this.trafficData.trafficsRouteId = trafficParser.trafficsRouteId;
                EngineTrafficMsg msg = new EngineTrafficMsg();
                msg.route = naviRouteCurrent;
                msg.rgData = rgData;
                msg.timestamp = currentTime;
                // The engine update runs later on the handler thread, while refreshRouteTraffic
                // below runs now on the caller's thread.
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = 1046;
                handler.sendMessage(message);
                refreshRouteTraffic(trafficParser.traffics);
                this.trafficData.rgdata = rgData;
                this.trafficData.traffics = trafficParser.traffics;
                this.trafficData.trafficsRouteId = trafficParser.trafficsRouteId;
            }
            return trafficParser.trafficsRouteId;
        } else {
            return null;
        }
    }

    /**
     * Applies already parsed data, and trafficDataTime is updated before any null check. The
     * parser's trafficsRouteId is overwritten even when it does not match the current route, and
     * refreshRouteTraffic later stamps its result with that id.
     */
    @Override
    public void setTrafficData(TrafficData trafficData, long currentTime) {
        trafficDataTime = currentTime;
        if (trafficData == null) {
            return;
        }
        if (trafficData.rgdata != null) {
            if (naviRouteCurrent == null) {
                return;
            }
            if (trafficData.trafficsRouteId == null) {
                return;
            }
            trafficParser.trafficsRouteId = trafficData.trafficsRouteId;
            if (trafficData.trafficsRouteId.equals(naviRouteCurrent.getRouteId())) {
                this.trafficData.rgdata = trafficData.rgdata;
                this.trafficData.trafficsRouteId = trafficData.trafficsRouteId;
                EngineTrafficMsg msg = new EngineTrafficMsg();
                msg.route = naviRouteCurrent;
                msg.rgData = trafficData.rgdata;
                msg.timestamp = currentTime;
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = 1046;
                handler.sendMessage(message);
                // An empty or missing traffics list still updates the engine through 1046 but
                // skips the colored refresh.
                if (trafficData.traffics != null && trafficData.traffics.size() > 0) {
                    // Identity check: startNavi passes this.trafficData, whose traffics can be the
                    // parser's own list after the byte path ran, and clearing that list first
                    // would empty the source before addAll.
                    if (trafficParser.traffics != trafficData.traffics) {
                        trafficParser.traffics.clear();
                        trafficParser.traffics.addAll(trafficData.traffics);
                    }
                    refreshRouteTraffic(trafficData.traffics);
                    this.trafficData.traffics = trafficData.traffics;
                }
            }
        }
    }

    @Override
    public void setOverSpeedListener(OnNavigationOverSpeedListener overSpeedListener) {
        this.overSpeedListener = overSpeedListener;
    }

    /**
     * A null string or missing listener drops the request.
     */
    @Override
    public void postTtsStrToAiServer(String speak) {
        if (ttsListener != null && speak != null) {
            ttsListener.postTtsStrToAiServer(speak);
        }
    }

    /**
     * Exceptions from the wrapper are logged through CrashTryCatcher and not rethrown.
     */
    @Override
    public void reRefreshUI() {
        try {
            engineWrapper.reRefreshUI();
        } catch (Exception e){
            CrashTryCatcher.logCrash(e);
        }
    }

    @Override
    public void recordGpsHealth(int level, Object extra) {
        engineWrapper.recordGpsHealth(level, extra);
    }

    /**
     * For each TrafficData it parses trafficsRouteId, looks up that route from the engine and
     * computes colored segments, then posts the whole list as 1047. Any exception, such as a
     * non-numeric id or an id the engine no longer knows, abandons the whole batch without
     * posting; null or empty input does nothing.
     */
    @Override
    public void refreshOptionRouteTraffic(List<TrafficData> trafficDataList) {
        List<NaviColorfulRouteRefresher.NavRouteColorfulResult> results;
        try {
            if (null == trafficDataList || trafficDataList.size() <= 0) {
                return;
            }
            if (colorfulRouteRefresher == null) {
                colorfulRouteRefresher = new NaviColorfulRouteRefresher();
            }
            results = new ArrayList<>();
            for (TrafficData data : trafficDataList) {
                Route route = getRoute(Long.parseLong(data.trafficsRouteId)).route;
                NaviColorfulRouteRefresher.NavRouteColorfulResult result =
                        colorfulRouteRefresher.updateRouteTraffices(route, data.traffics);
                results.add(result);
            }
        } catch (Exception exc) {
            return;
        }
        try {
            Message message = handler.obtainMessage();
            message.obj = results;
            message.what = 1047;
            handler.sendMessage(message);
        } catch (Exception exc) {
        }
    }

    @Override
    public void notifyChangeVehicleGray(boolean isGray) {
        Message message = handler.obtainMessage();
        message.obj = isGray;
        message.what = 1042;
        handler.sendMessage(message);
    }

    /**
     * Acts only when points exist and engineWrapper's current route has a non-empty id. Each point
     * adds its event id to the list for 1044 and a MapTrafficIcon marked as not from a bubble to
     * the list for 6016; both lists keep the order of points.
     */
    @Override
    public void notifySetTrafficEvents(List<TrafficEventRoutePoint> points) {
        if (points != null && points.size() > 0 && getCurrentRoute() != null
                && !TextUtils.isEmpty(getCurrentRoute().getRouteId())) {
            ArrayList<Long> eventIds = new ArrayList<>();
            ArrayList<MapTrafficIcon> icons = new ArrayList<>();
            for (TrafficEventRoutePoint point : points) {
                eventIds.add(point.eventId);
                MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
                icon.setFromBubble(false);
                icons.add(icon);
            }
            Message message = handler.obtainMessage();
            message.obj = eventIds;
            message.what = 1044;
            handler.sendMessage(message);
            Message iconMessage = handler.obtainMessage();
            iconMessage.obj = icons;
            iconMessage.what = 6016;
            handler.sendMessage(iconMessage);
        }
    }

    /**
     * Holds what message 1046 needs to call engineWrapper.updateTraffic: the route whose id is
     * used, the parsed bytes and their timestamp.
     */
    public static class EngineTrafficMsg {
        public Route route;
        public byte[] rgData;
        public long timestamp;
    }

    /**
     * Needs a current route with an id and a non-null list. It stores a clone of the list, asks
     * colorfulRouteRefresher for inserted points and traffic on the route line, and builds a
     * NavigationTrafficResult of index ranges. 1025 is posted whenever the refresher returns
     * inserted traffic, and 1041 only if every range fits the route. Exceptions are logged and
     * swallowed.
     */
    public final void refreshRouteTraffic(ArrayList<RouteGuidanceTrafficStatus> traffics) {
        try {
            if (naviRouteCurrent == null || naviRouteCurrent.getRouteId() == null) {
                return;
            }
            if (traffics == null) {
                return;
            }
            trafficStatusList = (ArrayList<RouteGuidanceTrafficStatus>) traffics.clone();
            if (colorfulRouteRefresher == null) {
                colorfulRouteRefresher = new NaviColorfulRouteRefresher();
            }
            final NaviColorfulRouteRefresher.NavRouteColorfulResult res = this.colorfulRouteRefresher
                    .updateRouteTraffices(naviRouteCurrent, traffics);
            boolean routeFlag = true;
            final NavigationTrafficResult trafficResult = new NavigationTrafficResult();
            trafficResult.routeId = naviRouteCurrent.getRouteId();
            for (int i = 0; i < traffics.size(); i++) {
                NavigationTrafficResult.NavigationTraffic navigationTraffic =
                        new NavigationTrafficResult.NavigationTraffic();
                navigationTraffic.color = traffics.get(i).color;
                navigationTraffic.status = traffics.get(i).status;
                navigationTraffic.startCoorIndex = traffics.get(i).coorStart;
                navigationTraffic.endCoorIndex = traffics.get(i).coorEnd;
                HWLog.i("nav", "traffic " + i + ": color=" + navigationTraffic.color
                        + "|| status =" + navigationTraffic.status
                        + " ||startCoorIndex=" + navigationTraffic.startCoorIndex
                        + " ||endCoorIndex=" + navigationTraffic.endCoorIndex);
                // Indexes must not pass the last point. With a 100-point route, an endCoorIndex of
                // 100 exceeds 99, so routeFlag turns false, the loop stops and 1041 is not posted,
                // although 1025 still is.
                if (navigationTraffic.startCoorIndex > naviRouteCurrent.points.size() - 1
                        || navigationTraffic.endCoorIndex > naviRouteCurrent.points.size() - 1) {
                    routeFlag = false;
                    HWLog.i("nav", "traffic update error");
                    break;
                }
                navigationTraffic.startShapeOffset = traffics.get(i).coorStartShapeOffset;
                navigationTraffic.endShapeOffset = traffics.get(i).coorEndShapeOffset;
                trafficResult.navigationTraffics.add(navigationTraffic);
            }
            if (res == null || res.insertedTraffics == null) {
                return;
            }
            if (naviRouteCurrent == null || naviRouteCurrent.getRouteId() == null) {
                return;
            }
            if (trafficParser != null) {
                // The result is stamped with the parser's last route id, which case 1025 must find
                // equal to the current route id.
                res.routeId = trafficParser.trafficsRouteId;
            }
            Message message = handler.obtainMessage();
            message.obj = res;
            message.what = 1025;
            handler.sendMessage(message);
            if (routeFlag == true) {
                Message messageDetail = handler.obtainMessage();
                messageDetail.obj = trafficResult;
                messageDetail.what = 1041;
                handler.sendMessage(messageDetail);
            }
        } catch(Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    @Override
    public String getVersion() {
        return "0.1.9";
    }

    @Override
    public int getRouteType(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().getRouteType(routeId);
    }

    /**
     * Returns 0 without a current route. Otherwise the engine's id is used when above 0; if the
     * engine is missing or gives 0 or less, the route's string id is parsed instead, so engine -1
     * and id "123" give 123. A parse failure is caught and gives 0.
     */
    @Override
    public long getCurrentRouteId() {
        if (naviRouteCurrent == null) {
            HWLog.i("hw", "getCurrentRouteId null");
            return 0l;
        }

        try {
            long result = -1;
            if (engineWrapper.getEngine() != null){
                result = engineWrapper.getEngine().getCurrentRouteId();
            }
            if (result <= 0) {
                return Long.parseLong(naviRouteCurrent.getRouteId());
            }
            return result;
        } catch (Exception e) {
            HWLog.i("hw", "getCurrentRouteId exception routeId:" + naviRouteCurrent.getRouteId());
            return 0l;
        }
    }

    @Override
    @Nullable
    public RemainTrafficInfo getRemainTrafficInfo(int routeId) {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine == null) {
            return null;
        }
        return engine.getRemainTrafficInfo(routeId);
    }

    @Override
    public @Nullable
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String operate, boolean accelerate) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().operateEnlargeMapData(operate, accelerate);
    }

    /**
     * Removes queued messages for the listed codes, so events already posted for them are not
     * delivered, then clears the Java-side routes through clearRoute. No engine stop call is made
     * here.
     */
    @Override
    public void onDestroy() {
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        handler.removeMessages(1004);
        handler.removeMessages(1005);
        handler.removeMessages(1006);
        handler.removeMessages(1007);
        handler.removeMessages(1008);
        handler.removeMessages(1009);
        handler.removeMessages(1010);
        handler.removeMessages(1011);
        handler.removeMessages(1012);
        handler.removeMessages(1013);
        handler.removeMessages(1014);
        handler.removeMessages(1015);
        handler.removeMessages(1048);
        handler.removeMessages(1049);
        handler.removeMessages(2001);
        handler.removeMessages(1018);
        handler.removeMessages(1019);
        handler.removeMessages(1020);
        handler.removeMessages(1021);
        handler.removeMessages(1022);
        handler.removeMessages(1024);
        handler.removeMessages(1025);
        handler.removeMessages(1026);
        handler.removeMessages(1029);
        handler.removeMessages(1030);
        handler.removeMessages(1033);
        handler.removeMessages(1035);
        handler.removeMessages(1036);
        handler.removeMessages(1037);
        handler.removeMessages(1038);
        handler.removeMessages(4001);
        handler.removeMessages(5001);
        handler.removeMessages(5002);
        handler.removeMessages(5003);
        handler.removeMessages(6001);
        handler.removeMessages(6002);
        handler.removeMessages(2002);
        handler.removeMessages(1039);
        handler.removeMessages(1040);
        handler.removeMessages(1041);
        handler.removeMessages(1042);
        handler.removeMessages(1043);
        handler.removeMessages(1044);
        handler.removeMessages(1045);
        handler.removeMessages(5004);
        handler.removeMessages(5005);
        handler.removeMessages(5006);
        handler.removeMessages(6001);
        handler.removeMessages(6002);
        handler.removeMessages(6003);
        handler.removeMessages(6004);
        handler.removeMessages(6005);
        handler.removeMessages(6006);
        handler.removeMessages(6007);
        handler.removeMessages(6008);
        handler.removeMessages(6009);
        handler.removeMessages(6010);
        handler.removeMessages(6011);
        handler.removeMessages(6012);
        handler.removeMessages(6013);
        handler.removeMessages(6014);
        handler.removeMessages(6015);
        handler.removeMessages(7001);
        handler.removeMessages(7002);
        handler.removeMessages(1046);
        handler.removeMessages(1047);
        handler.removeMessages(6016);
        handler.removeMessages(6017);
        handler.removeMessages(6018);
        handler.removeMessages(6019);
        handler.removeMessages(6020);
        handler.removeMessages(6021);
        handler.removeMessages(6022);
        handler.removeMessages(6024);
        handler.removeMessages(6023);
        handler.removeMessages(6025);
        handler.removeMessages(6026);
        handler.removeMessages(6027);
        handler.removeMessages(6028);
        handler.removeMessages(6029);
        handler.removeMessages(6030);
        handler.removeMessages(6031);
        handler.removeMessages(6032);
        handler.removeMessages(6033);
        handler.removeMessages(6035);
        handler.removeMessages(6036);
        handler.removeMessages(6077);

        clearRoute();
    }

    /**
     * Returns 0 while no route is set, even if remainTime still holds an older value.
     */
    public long getRemainTime() {
        if (naviRouteCurrent == null) {
            return 0;
        } else {
            return remainTime;
        }
    }

    @Override
    public long getRemainDistance() {
        if (naviRouteCurrent == null) {
            return 0;
        } else {
            return remainDistance;
        }
    }

    @Override
    public void setNavigationLostListener(OnNavigationLostListener navigationLostListener) {
        this.navigationLostListener = navigationLostListener;
    }


    @Override
    public String getNGVoiceContent(int voiceId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getNGVoiceContent(voiceId);
    }

    @Override
    public long getBestRouteId() {
        if (engineWrapper.getEngine() == null) {
            return -1L;
        }
        return engineWrapper.getEngine().getBestRouteId();
    }

    // It will not remove the NG result from NG, it will only remove it from Java
    public void clearRoute() {
        HWLog.i("hw", "clearRoute");
        HWLog.i("navsdk", "clearRoute naviRouteOrinal=null");
        naviRouteOrinal = null;
        naviRouteCurrent = null;
        if (trafficTimeList != null) {
            trafficTimeList.clear();
        }

        if (colorfulRouteRefresher != null) {
            colorfulRouteRefresher = null;
        }
    }

    @Override
    public void setRejectAvoidJam(boolean arrived) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setRejectAvoidJam(arrived);
    }

    @Override
    public void  setVoiceAssistantState(int state){
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().setVoiceAssistantState(state);
    }

    @Override
    public List<Long> getAllRouteIds() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getAllRouteIds();
    }

    /**
     * Maps each engine route id except the current one to its last matched point from
     * engineWrapper. It returns null when there is no engine or no ids, and the current route is
     * found by comparing its string id with each id in decimal form.
     */
    @Override
    public HashMap<Long, NavAttachedPoint> getOptionalRouteIdsWithMatchedPoint(){
        List<Long> routes = getAllRouteIds();
        if(routes!=null&&routes.size()>0){
            HashMap<Long, NavAttachedPoint> routeIds = new HashMap<Long, NavAttachedPoint>(2);
            for(Long id:routes){
                if(naviRouteCurrent != null && naviRouteCurrent.getRouteId().equals(String.valueOf(id)))
                    continue;
                routeIds.put(id,getLastSuccessMatchPoint(id));
            }
            return routeIds;
        }
        return null;
    }

    /**
     * Same filtering as getOptionalRouteIdsWithMatchedPoint but returns ids only; an engine that
     * holds only the current route gives an empty list, not null.
     */
    @Override
    public List<Long> getOptionalRouteIds() {
        List<Long> routes = getAllRouteIds();
        if (routes != null && routes.size() > 0) {
            List<Long> routeIds = new ArrayList<Long>(2);
            for (Long id : routes) {
                if (naviRouteCurrent != null && naviRouteCurrent.getRouteId().equals(String.valueOf(id)))
                    continue;
                routeIds.add(id);
            }
            return routeIds;
        }
        return null;
    }

    @Override
    public List<NavigationPlanDescriptor_V2> getAllRoutes() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getAllRoutes();
    }

    @Override
    public NavigationPlanDescriptor_V2 getRoute(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRoute(routeId);
    }

    public int getRouteABTest(long routeId) {
        return engineWrapper.getRouteABTest(routeId);
    }

    @Override
    public Route getOrinalRoute() {
        return naviRouteOrinal;
    }

    /**
     * Returns the route last set by setRoute, whereas getCurrentRoute below asks the engine
     * wrapper.
     */
    @Override
    public Route getCurrentRouteFromManager() {
        return naviRouteCurrent;
    }

    @Override
    public Route getCurrentRoute() {
        return engineWrapper.getCurrentRoute();
    }

    @Override
    public int getRecentlyPassedIndex() {
        return engineWrapper.getRecentlyPassedIndex();
    }

    /**
     * Turns a NavVoiceText into NavigationTtsTextInfo for ttsListener and does nothing without a
     * listener or data. The asset path comes from NaviConst.getVoicePath for the beep type. After
     * the text is handed over, in a scene where getOption().isBTSScene() is true, two fixed
     * phrases in the text trigger toasts, and the second also reports route-switch info.
     */
    @Override
    public void textToSpeech(NavVoiceText data) {
        if (ttsListener == null || data == null) {
            return;
        }
        String text = data.text;
        if (!keDaXunFeiEnabled) {
            // Only the copy sent for speech is changed; the tracking call below still uses the
            // unmodified data.text.
            text = text.replace("[p0]", "，");
        }
        String audioPath = NaviConst.getVoicePath(data.messageBeep);
        NavigationTtsTextInfo navigationTtsTextInfo = new NavigationTtsTextInfo();
        // Tracking happens only when voice upload is enabled and the flag's navigation status is
        // 1.
        if (ApolloHawaii.isDidiNavVoiceUpload() && getNaviFlag() != null && getNaviFlag().getNavigationStatus() == 1){
            OmegaUtils.trackNavVoiceUpload(data.eventId, data.text, data.type);
        }
        navigationTtsTextInfo.eventId = data.eventId;
        navigationTtsTextInfo.text = text;
        navigationTtsTextInfo.assetPath = audioPath;
        navigationTtsTextInfo.beepType = data.messageBeep;
        navigationTtsTextInfo.priority = data.priority;
        navigationTtsTextInfo.type = data.type;
        navigationTtsTextInfo.voiceType = data.voiceType;
        navigationTtsTextInfo.subType = data.subType;
        navigationTtsTextInfo.distanceKind = data.distanceKind;
        navigationTtsTextInfo.eventIdRaw = data.eventIdRaw;
        navigationTtsTextInfo.mp3Data = data.mp3Data;
        navigationTtsTextInfo.modifyMode = data.modifyMode;
        navigationTtsTextInfo.yawType = data.yawType;
        navigationTtsTextInfo.isIncreasePriority = data.isIncreasePriority;
        navigationTtsTextInfo.voiceId = data.voiceId;
        HWLog.i("VoiceSpeech" , navigationTtsTextInfo.toString());
        ttsListener.textToSpeech(navigationTtsTextInfo);
        // Matching uses contains on the possibly rewritten text against fixed phrases, and both
        // toasts use precedence 1.
        if (naviListener != null && getNaviFlag() != null && getNaviFlag().getOption().isBTSScene() && text != null) {
            if (text.contains("已切换至备选路线")) {
                naviListener.onShowToastText(1, "路线已切换，将按照新路线行驶");
            }
            if (text.contains("已驶入备选路线")) {
                naviListener.onShowToastText(1, "您已驶入备选路线");
                if (navigationWrapper != null) {
                    long current = getCurrentRouteId();
                    // Route data is read through the wrapper's own navigationManager and
                    // navigationFlag rather than through this instance's fields.
                    INavigationManager wrapperManager = navigationWrapper.navigationManager;
                    NavigationPlanDescriptor_V2 routeSetting = wrapperManager.getRoute(current);
                    NavigationFlag navigationFlag = navigationWrapper.navigationFlag;
                    if (navigationFlag.getOption().isBTSScene()
                            && routeSetting != null) {
                        // For route type 2 the switch is reported with the order id, a process
                        // status of 0 for order stage 1 and 1 otherwise, and a map mode flag of 0
                        // for map mode 5 and 1 otherwise. Any other type only stores the info
                        // string as the original route info.
                        if (wrapperManager.getRouteType(current) == 2) {
                            String orderId = navigationFlag.getOrderId();

                            long routeId = current;
                            int processStatus = navigationFlag.getOrderStage() == 1 ? 0 : 1;
                            int mapModeFlag = navigationFlag.getCurNaviMapMode() == 5 ? 0 : 1;
                            // The info string is built from the wrapper manager's getters in a
                            // fixed "routeid:…,ETA:…,EDA:…,light:…,toll:…,labelname:…;" order, so
                            // route 7 gives a string starting with "routeid:7,ETA:".
                            String routInfo = "routeid:" + routeId + ",ETA:" + wrapperManager.getTrafficTime(routeId)
                                    + ",EDA:" + wrapperManager.getRouteDistance2TerminalPoint(routeId) + ",light:"
                                    + wrapperManager.getRouteTrafficLightCnt(routeId) + ",toll:"
                                    + navigationWrapper.getRouteMoney(routeId)
                                    + ",labelname:" + routeSetting.getRouteTag() + ";";

                            navigationWrapper.routeSwitchReporter.switchOptionalRoute(routeId,
                                    orderId, processStatus, mapModeFlag, routInfo);

                        } else {
                            // Here the id is read again from the wrapper manager instead of
                            // reusing current, and no label name is appended.
                            long routeId = wrapperManager.getCurrentRouteId();
                            String routInfo = "routeid:" + routeId + ",ETA:" + wrapperManager.getTrafficTime(routeId)
                                    + ",EDA:" + wrapperManager.getRouteDistance2TerminalPoint(routeId) + ",light:"
                                    + wrapperManager.getRouteTrafficLightCnt(routeId) + ",toll:"
                                    + navigationWrapper.getRouteMoney(routeId) + ";";
                            navigationWrapper.routeSwitchReporter.setOriginalRouteInfo(routInfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void transRouteSelectBroadcast(String text) {
        if (engineWrapper != null) {
            engineWrapper.transRouteSelectBroadcast(text);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public List<LatLng> getCurRouteMapPoints() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getCurRouteMapPoints();
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getMarkerSections(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerInfo> getRoadMarkers(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRoadMarkers(routeId);
    }

    @Override
    public boolean isCharge(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return false;
        }
        return engineWrapper.getEngine().isCharge(routeId);
    }

    @Override
    public int getTrafficTime(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return 0;
        }
        return engineWrapper.getEngine().getTrafficTime(routeId);
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getTrafficInfo(routeId);
    }

    @Override
    public long getRouteDistance2TerminalPoint(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return 0l;
        }
        return engineWrapper.getEngine().getRouteDistance2TerminalPoint(routeId);
    }

    @Override
    public int getRouteJamCost(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return 0;
        }
        return engineWrapper.getEngine().getRouteJamCost(routeId);
    }

    @Override
    public int getRouteTrafficLightCnt(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return 0;
        }
        return engineWrapper.getEngine().getRouteTrafficLightCnt(routeId);
    }

    @Override
    public String getRouteSceneTag(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRouteSceneTag(routeId);
    }

    @Override
    public String getRouteAvoidJamType(long routeId) {
        INaviEngineAdapter engine = engineWrapper.getEngine();
        if (engine == null) {
            return null;
        }
        return engine.getRouteAvoidJamType(routeId);
    }

    @Override
    public String getBubbleTag(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getBubbleTag(routeId);
    }

    @Override
    public String getRouteProfitToast() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRouteProfitToast();
    }

    @Override
    public String getInconsistentTag(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getInconsistentTag(routeId);
    }

    @Override
    public String getRouteAvoidJamLen(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRouteAvoidJamLen(routeId);
    }

    @Override
    public RouteGuidanceJniWrapper.CodeSection getCodeSection(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getCodeSection(routeId);
    }

    @Override
    public synchronized int getRouteSavingTime(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().getRouteSavingTime(routeId);
    }

    @Override
    public String getRouteStrategyToast() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRouteStrategyToast();
    }

    @Override
    public String getRestrictToast() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getRestrictToast();
    }

    @Override
    public void getRouteTag(long routeId, List<RouteTagKey> routeTagKeys) {
        if (engineWrapper.getEngine() == null) {
            return;
        }
        engineWrapper.getEngine().getRouteTag(routeId, routeTagKeys);
    }

    @Override
    public NavAttachedPoint getLastSuccessMatchPoint(final long routeId) {
        return engineWrapper.getLastMatchedSucessPoint(routeId);
    }

    @Override
    public RGGPSPoint_t getMatchedPoint(long routeId) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getMatchedPoint(routeId);
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getMatchedRouteInfo();
    }

    @Override
    public float getTurnDistancePercent() {
        if (engineWrapper.getEngine() == null) {
            return -1.0f;
        }
        return engineWrapper.getEngine().getTurnDistancePercent();
    }

    @Override
    public int getLengthByTrafficStatus(long routeId, int type) {
        if (engineWrapper != null) {
            return engineWrapper.getLengthByTrafficStatus(routeId, type);
        }
        return -1;
    }

    @Override
    public int getPassPointRemainTime(int index) {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().getPassPointRemainTime(index);
    }

    @Override
    public int getPassPointRemainDistance(int index) {
        if (engineWrapper.getEngine() == null) {
            return -1;
        }
        return engineWrapper.getEngine().getPassPointRemainDistance(index);
    }

    /**
     * Measures from the route point at nextPointIndex to targetPoint. An index not below the point
     * count, or no current route, gives 0; a null route point, a null target or a missing engine
     * gives -1. For a 10-point route, index 10 gives 0 and index 9 is measured.
     */
    @Override
    public int computeShapeOffset(int nextPointIndex, LatLng targetPoint) {
        Route route = naviRouteCurrent;
        if (route != null && route.points.size() > nextPointIndex) {
            LatLng car = route.points.get(nextPointIndex);
            if (car != null && targetPoint != null) {
                if (engineWrapper.getEngine() == null) {
                    return -1;
                }
                return engineWrapper.getEngine().computeShapeOffset(car, targetPoint);
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getIdxRouteTrafficLightCnt(long routeId, int index) {
        if (engineWrapper.getEngine() == null) {
            return 0;
        }
        return engineWrapper.getEngine().getIdxRouteTrafficLightCnt(routeId, index);
    }

    /**
     * Only naviListener is told, synchronously on the caller's thread without going through the
     * handler; clickMapLineInSelectScene below works the same way.
     */
    @Override
    public void clickAvoidJamMapLineInSelectScene(long accidentPointIndex) {
        if (naviListener != null) {
            naviListener.onAvoidJamLineClickInSelectRouteScene(accidentPointIndex);
        }
    }

    @Override
    public void clickMapLineInSelectScene(long accidentPointIndex) {
        if (naviListener != null) {
            naviListener.onLineClickInSelectRouteScene(accidentPointIndex);
        }
    }

    /**
     * Engine-side callback. Most methods copy engine values into public descriptors and post a
     * coded Message to handler, so listeners run on the handler's thread. onUpdateLeftTime only
     * stores a value, and the vector-enlarge methods call internalOverlayCallback synchronously
     * and return its answer.
     */
    public class CarNavCallback implements CarNavEngineCallback {
        /**
         * routeId, attachedPoint and eventPoint hold the last update accepted by onUpdateMapView,
         * and case 1025 replays them.
         */
        public String routeId;
        public NavAttachedPoint attachedPoint;
        public NavEventPoint eventPoint;
        /**
         * Most recent point with isValidAttach true; it is cleared when onUpdateMapView receives
         * an update for another route.
         */
        public NavAttachedPoint lastValidAttachedPoint;

        @Override
        public void notifyTrafficLightCountdown(int orientation, TrafficLightData data) {
            Message msg = handler.obtainMessage();
            msg.what = 6032;
            msg.obj = data;
            msg.arg1 = orientation;
            handler.sendMessage(msg);
        }

        @Override
        public void animateEnlargeMap(boolean animate) {
            Message msg = handler.obtainMessage();
            msg.what = 6027;
            msg.obj = animate;
            handler.sendMessage(msg);
        }

        @Override
        public void onPostLostVoicesInfo(NavLostVoicesInfo lostVoicesInfo) {
            Message msg = handler.obtainMessage();
            msg.what = 6024;
            msg.obj = lostVoicesInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onUnloadVecEnlarge(String cacheKey) {
            Message msg = handler.obtainMessage();
            msg.obj = cacheKey;
            msg.what = 6033;
            handler.sendMessage(msg);
        }

        @Override
        public void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> mjoLinkInfos) {
            Message msg = handler.obtainMessage();
            msg.what = 6005;
            msg.obj = mjoLinkInfos;
            handler.sendMessage(msg);
        }

        @Override
        public void onShowMJO(boolean visible) {
            Message msg = handler.obtainMessage();
            msg.what = 6004;
            msg.obj = visible;
            handler.sendMessage(msg);
        }

        @Override
        public void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo missionInfo) {
            Message msg = handler.obtainMessage();
            msg.what = 6006;
            msg.obj = missionInfo;
            handler.sendMessage(msg);
        }

        /**
         * Calls the internal overlay directly and returns its result, or false when none is set.
         */
        @Override
        public boolean onSetVecEnlargeData(String vecKey, byte[] data, int length, boolean showImmediate) {
            NavInternalOverlayCallback callback = internalOverlayCallback;
            if (callback != null) {
                return callback.onSetVecEnlargeData(vecKey, data, length, showImmediate);
            } else {
                return false;
            }
        }

        /**
         * Fills wh from the internal overlay and bizType and orderId from routeDownloader's
         * request; anything unavailable keeps VecEnlargeReqOption's defaults. It reads
         * routeDownloader only, not defaultRouteDownloader.
         */
        @Override
        @Nullable
        public VecEnlargeReqOption onGetVecEnlargeReqOption() {
            VecEnlargeReqOption option = new VecEnlargeReqOption();
            NavInternalOverlayCallback callback = internalOverlayCallback;
            if (callback != null) {
                option.wh = callback.onGetWhOfVec();
            }

            OnNavigationDataDownloaderJson downloaderJson = routeDownloader;
            if (downloaderJson != null) {
                DriverRouteParamReq paramReq = downloaderJson.getParamReq();
                if (paramReq != null) {
                    option.bizType = paramReq.bizType;
                    option.orderId = paramReq.orderId;
                }
            }

            return option;
        }

        /**
         * Returns null when no internal overlay callback is set.
         */
        @Override
        public byte[] onGenVecEnlargeMapBitmap(byte[] bitmap) {
            NavInternalOverlayCallback callback = internalOverlayCallback;
            if (callback != null) {
                return callback.onGenVecEnlargeMapBitmap(bitmap);
            } else {
                return null;
            }
        }

        @Override
        public void onShowAccidentBubble(TrafficEventRoutePoint info) {
            Message message = handler.obtainMessage();
            message.what = 6009;
            message.obj = info;
            handler.sendMessage(message);
        }

        /**
         * obtainMessage(5001) sets what directly, and arg1 carries the tunnel type; the next two
         * methods do the same with 5002 and 5003.
         */
        @Override
        public void onTunnelPrepare(int type) {
            Message message = handler.obtainMessage(5001);
            message.arg1 = type;
            handler.sendMessage(message);
        }

        @Override
        public void onTunnelStart(int type) {
            Message message = handler.obtainMessage(5002);
            message.arg1 = type;
            handler.sendMessage(message);
        }

        @Override
        public void onTunnelEnd(int type) {
            Message message = handler.obtainMessage(5003);
            message.arg1 = type;
            handler.sendMessage(message);
        }

        @Override
        public void onRoute(boolean start) {
            Message message = handler.obtainMessage();
            message.what = 2002;
            message.obj = start;
            handler.sendMessage(message);
        }

        @Override
        public void onDisplayTrafficDialog(@NonNull ClickBlockBubbleParam data) {
            Message message = handler.obtainMessage();
            message.obj = data;
            message.what = 6020;
            handler.sendMessage(message);
        }

        /**
         * Accepts a position only for the current route. A mismatch clears lastValidAttachedPoint
         * and returns, and it reports an exception event only when both ids are present and
         * differ. An accepted update is stored for replay and converted into a
         * NavigationPositionDescriptor, which is posted as 1001.
         */
        @Override
        public void onUpdateMapView(String routeId, NavAttachedPoint attachedPoint,
                                    NavEventPoint navEventPoint, boolean isTunnel) {
            Route route = naviRouteCurrent;
            //处理time
            if (this.attachedPoint != null) {
                long oldTime = this.attachedPoint.preProcessTime;
                long newTime = attachedPoint.preProcessTime;
                if (oldTime == newTime) {
                    this.attachedPoint.preProcessTime = HWSystem.currentTime();
                } else {
                    this.attachedPoint.preProcessTime = newTime;
                }
            }
            if (StringUtil.isEmpty(routeId) || naviRouteCurrent == null || !routeId.equals(naviRouteCurrent.getRouteId())) {
                if (naviRouteCurrent != null && !StringUtil.isEmpty(routeId)
                        && !routeId.equals(naviRouteCurrent.getRouteId())) {
                    OmegaUtils.navException("NavigationManager onUpdateMapView routeId != currentRouteId");
                }
                HWLog.i("navsdk", "checkroute-----onUpdateMapView: routeId=" + routeId + "----currentRouteId=" + (route == null ? (Object) Integer.valueOf(-1) : (Object) route.getRouteId()));
                this.lastValidAttachedPoint = null;
                return;
            }

            this.routeId = routeId;
            this.attachedPoint = attachedPoint;
            this.eventPoint = navEventPoint;

            // Only valid attaches are kept, so an invalid update leaves the last good point
            // available to case 1025.
            if (attachedPoint != null && attachedPoint.isValidAttach) {
                lastValidAttachedPoint = attachedPoint;
            }

            NavigationPositionDescriptor descriptor = new NavigationPositionDescriptor();

            if (attachedPoint != null) {
                // New LatLng objects are built from the engine point's values, so the descriptor
                // handed to listeners holds its own position objects.
                NavigationAttachResult navigationAttachResult = new NavigationAttachResult();
                navigationAttachResult.preProcessTime = attachedPoint.preProcessTime;
                navigationAttachResult.localTime = attachedPoint.localTime;
                navigationAttachResult.attached = new LatLng(attachedPoint.attached);
                navigationAttachResult.originPoint = new LatLng(attachedPoint.originPoint);
                navigationAttachResult.direction = attachedPoint.roadDirection;
                navigationAttachResult.isValidAttach = attachedPoint.isValidAttach;
                navigationAttachResult.location = new LatLng(attachedPoint.location);
                navigationAttachResult.prePointIndex = attachedPoint.prePointIndex;
                navigationAttachResult.velocity = attachedPoint.velocity;
                navigationAttachResult.orignalPrePointIndex = navigationAttachResult.prePointIndex;
                navigationAttachResult.shapeOffset = attachedPoint.shapeOffset;
                descriptor.attachResult = navigationAttachResult;
                navigationAttachResult.timeStamp = attachedPoint.timeStamp;
                navigationAttachResult.locationAccuracy = attachedPoint.locationAccuracy;
            }

            if (navEventPoint != null) {
                NavigationEventDescriptor navigationEventDescriptor = new NavigationEventDescriptor();
                navigationEventDescriptor.actionLength = navEventPoint.actionLength;
                navigationEventDescriptor.intersection = navEventPoint.intersection;
                navigationEventDescriptor.pointIndex = navEventPoint.pointIndex;
                navigationEventDescriptor.shapeOffset = navEventPoint.shapeOffset;
                navigationEventDescriptor.offsetRate = navEventPoint.offsetRate;
                navigationEventDescriptor.segmentIndex = navEventPoint.segmentIndex;
                navigationEventDescriptor.type = navEventPoint.type;
                descriptor.eventDescriptor = navigationEventDescriptor;
            }

            descriptor.isTunnel = isTunnel;

            if (StringUtil.isEmpty(this.routeId) || naviRouteCurrent == null
                    || !this.routeId.equals(naviRouteCurrent.getRouteId())) {
                HWLog.i("navsdk", "checkroute-----onUpdateMapView: routeId=StringUtil.isEmpty(mRouteId) || naviRouteCurrent == null || !mRouteId.equals(naviRouteCurrent.getRouteId())");
                return;
            }
            Message message = handler.obtainMessage();
            message.obj = descriptor;
            message.what = 1001;
            handler.sendMessage(message);
        }

        @Override
        public void onContinuousTurn(long type, @Nullable String roadName) {
            HWLog.i("ENGINE", "continuousTurn i=" + type + ", n=" + roadName);
            // Type 0 becomes -1 and keeps its road name as given; any other type with an empty
            // name gets a fixed placeholder name.
            if (type == 0) {
                type = -1;
            } else if (TextUtils.isEmpty(roadName)) {
                roadName = "无名路";
            }

            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putLong("index", type);
            bundle.putString("roadName", roadName);

            message.setData(bundle);
            message.what = 1003;

            handler.sendMessage(message);
        }

        @Override
        public void onNearRoad(boolean start) {
            Message message = handler.obtainMessage();
            message.what = 2001;
            message.obj = start;
            handler.sendMessage(message);
        }

        @Override
        public void onShowCrossingEnlargement(String routeId, Drawable drawable, int distance) {
            Message msg = handler.obtainMessage();
            msg.obj = drawable;
            msg.arg1 = distance;
            msg.what = 1010;
            handler.sendMessage(msg);
        }

        @Override
        public void onHideCrossingEnlargement(String routeId) {
            Message msg = handler.obtainMessage();
            msg.what = 1011;
            handler.sendMessage(msg);
        }

        @Override
        public void onUpdateRoadSigns(String routeId, String signs) {
            Message msg = handler.obtainMessage();
            msg.obj = signs;
            msg.what = 1005;
            handler.sendMessage(msg);
        }

        /**
         * emptyCount comes from laneBitmap.getNotFoundLaneNum() instead of the hide info, and
         * laneCount keeps its default when the lane string is null.
         */
        @Override
        public void onHideLanePicture(String routeId, RouteGuidanceLaneInfo hideInfo) {
            NavigationLaneDescriptor des = new NavigationLaneDescriptor();
            if (hideInfo.lane != null) {
                des.laneCount = hideInfo.lane.length();
            }
            des.linkId = hideInfo.linkId;
            des.emptyCount = laneBitmap.getNotFoundLaneNum();
            Message msg = handler.obtainMessage();
            msg.obj = des;
            msg.what = 1013;
            handler.sendMessage(msg);
        }

        /**
         * Always returns 1 after posting; the voice is not spoken here.
         */
        @Override
        public int onVoiceBroadcast(NavVoiceText text) {
            Message message = handler.obtainMessage();
            message.obj = text;
            message.what = 1024;
            handler.sendMessage(message);
            return 1;
        }

        /**
         * The lane bitmap is rendered here, on the engine's calling thread, before posting, so the
         * handler only forwards the finished descriptor.
         */
        @Override
        public void onShowLanePicture(@NonNull String routeId, @NonNull RouteGuidanceLaneInfo laneInfo) {
            NavigationLaneDescriptor des = new NavigationLaneDescriptor();
            des.flag = laneInfo.flag;
            des.lane = laneInfo.lane;
            if (des.lane != null) {
                des.laneCount = des.lane.length();
            }
            des.emptyCount = laneInfo.emptyCount;
            des.linkId = laneInfo.linkId;
            des.mapPoint = new LatLng(laneInfo.mapPoint);
            des.startIndex = laneInfo.startIndex;

            des.laneBitmap = laneBitmap.configLaneBitmap(laneInfo);

            Message msg = handler.obtainMessage();
            msg.obj = des;
            msg.what = 1012;
            handler.sendMessage(msg);
        }

        @Override
        public void onTurnStart(String routeId) {
            Message message = handler.obtainMessage();
            message.what = 1008;
            handler.sendMessage(message);
        }

        @Override
        public void onTurnCompleted(String routeId) {
            Message message = handler.obtainMessage();
            message.what = 1009;
            handler.sendMessage(message);
        }

        @Override
        public void onHideCamera(@NonNull String routeId) {
            Message message = handler.obtainMessage();
            message.what = 1015;
            handler.sendMessage(message);
        }

        /**
         * Copies the hidden camera's type, speed, position, grouping and risk fields; index and
         * distance are not filled.
         */
        @Override
        public void  onHideCamera(@NonNull String routeId, NavElectronicEye item){
            Message message = handler.obtainMessage();
            NavigationCameraDescriptor nCamer = new NavigationCameraDescriptor();
            nCamer.eyeType = item.eyeType;
            nCamer.speed = item.speed;
            nCamer.mapPoint = new LatLng(item.mapPoint);
            nCamer.weight=item.weight;
            nCamer.groupId=item.groupId;
            nCamer.bubbleType = item.bubbleType;
            nCamer.isHighRisk = item.isHighRisk;
            nCamer.riskType = item.riskType;
            nCamer.riskLevel = item.riskLevel;
            nCamer.riskTypeName = item.riskTypeName;
            message.what = 1015;
            message.obj = nCamer;
            handler.sendMessage(message);
        }

        /**
         * An entry is skipped when it is null or its mapPoint is null. distanceString comes from
         * DistanceToStringUtil.distanceToStringKm applied to the copied distance.
         */
        @Override
        public void onShowCamera(String routeId, ArrayList<NavElectronicEye> cameraList) {
            ArrayList<NavigationCameraDescriptor> cameras = new ArrayList<>();
            int size = cameraList.size();
            for (int i = 0; i < size; i++) {
                NavElectronicEye camera = cameraList.get(i);
                if (camera == null) {
                    continue;
                }
                NavigationCameraDescriptor nCamera = new NavigationCameraDescriptor();
                nCamera.eyeType = camera.eyeType;
                nCamera.speed = camera.speed;
                if (camera.mapPoint == null) {
                    continue;
                }
                nCamera.mapPoint = new LatLng(camera.mapPoint);
                nCamera.weight = camera.weight;
                nCamera.groupId = camera.groupId;
                nCamera.index = camera.index;
                nCamera.distance = camera.distance;
                nCamera.distanceString = DistanceToStringUtil.distanceToStringKm(nCamera.distance);
                nCamera.bubbleType = camera.bubbleType;
                nCamera.isUpdate = camera.isUpdate;
                nCamera.isHighRisk = camera.isHighRisk;
                nCamera.riskType = camera.riskType;
                nCamera.riskLevel = camera.riskLevel;
                nCamera.riskTypeName = camera.riskTypeName;
                cameras.add(nCamera);
            }
            Message message = handler.obtainMessage();
            message.obj = cameras;
            message.what = 1014;
            handler.sendMessage(message);
        }

        /**
         * Unlike onShowCamera, an entry without mapPoint is still added with mapPoint left unset,
         * and isUpdate is not copied.
         */
        @Override
        public void onExploreCameraEvent(ArrayList<NavElectronicEye> cameraList) {
            ArrayList<NavigationCameraDescriptor> cameras = new ArrayList<>();
            int size = cameraList.size();
            for (int i = 0; i < size; i++) {
                NavElectronicEye naveye = cameraList.get(i);
                if (naveye == null) {
                    continue;
                }
                NavigationCameraDescriptor camera = new NavigationCameraDescriptor();
                camera.eyeType = naveye.eyeType;
                camera.speed = naveye.speed;
                if (naveye.mapPoint != null) {
                    camera.mapPoint = new LatLng(naveye.mapPoint);
                }
                camera.weight = naveye.weight;
                camera.groupId = naveye.groupId;
                camera.bubbleType = naveye.bubbleType;
                camera.index = naveye.index;
                camera.distance = naveye.distance;
                camera.distanceString = DistanceToStringUtil.distanceToStringKm(camera.distance);
                camera.isHighRisk = naveye.isHighRisk;
                camera.riskType = naveye.riskType;
                camera.riskLevel = naveye.riskLevel;
                camera.riskTypeName = naveye.riskTypeName;
                cameras.add(camera);
            }
            Message message = handler.obtainMessage();
            message.obj = cameras;
            message.what = 1016;
            handler.sendMessage(message);
        }

        /**
         * Wraps the single camera in a list, with arg1 holding the remaining distance and arg2 set
         * to 1 for a speed count.
         */
        @Override
        public void onNaviCamera(boolean isSpeedCount, int remainDis, NavElectronicEye eye) {
            ArrayList<NavigationCameraDescriptor> cameras = new ArrayList<>();
            NavigationCameraDescriptor camera = new NavigationCameraDescriptor();
            camera.speed = eye.speed;
            camera.mapPoint = new LatLng(eye.mapPoint);
            camera.describe = eye.describe;
            camera.isSpeedSection = eye.isSpeedSection;
            cameras.add(camera);
            Message msg = handler.obtainMessage();
            msg.what = 6001;
            msg.arg1 = remainDis;
            msg.arg2 = isSpeedCount ? 1 : 0;
            msg.obj = cameras;
            handler.sendMessage(msg);
        }

        @Override
        public void onShowCameraEnlargement(String routeId, Drawable drawable) {
            Message message = handler.obtainMessage();
            message.obj = drawable;
            message.what = 1018;
            handler.sendMessage(message);
        }

        @Override
        public void onHideCameraEnlargement(String routeId) {
            Message message = handler.obtainMessage();
            message.what = 1019;
            handler.sendMessage(message);
        }

        @Override
        public void onArriveDestination(String routeId, NavArrivedEventBackInfo info) {
            Message message = handler.obtainMessage();
            message.what = 1020;
            message.obj = info;
            handler.sendMessage(message);
        }

        @Override
        public void onPassPassed(String routeId, NavArrivedEventBackInfo info) {
            Message message = handler.obtainMessage();
            message.obj = info;
            message.what = 1035;
            handler.sendMessage(message);
        }

        /**
         * Only stores the time and posts nothing; callers read it through getRemainTime.
         */
        @Override
        public void onUpdateLeftTime(String routeId, int leftTime) {
            remainTime = leftTime;
        }

        /**
         * Stores the distance before posting, so getRemainDistance is already current before the
         * handler delivers 1007.
         */
        @Override
        public void onUpdateRouteLeftDistance(String routeId, int distanceLeft) {
            remainDistance = distanceLeft;
            Message message = handler.obtainMessage();
            message.arg1 = distanceLeft;
            message.what = 1007;
            handler.sendMessage(message);
            HWLog.d(1, "hw", "GangAoTai onUpdateRouteLeftDistance sendMessageDelayed 1007");
        }

        @Override
        public void onUpdateSegmentLeftDistance(String routeId, int distanceLeft) {
            Message message = handler.obtainMessage();
            message.arg1 = distanceLeft;
            message.what = 1006;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateRouteLeftLightCnt(String routeId, int cnt) {

            Message message = handler.obtainMessage();
            message.arg1 = cnt;
            message.obj = routeId;
            message.what = 1045;
            handler.sendMessage(message);
        }

        @Override
        public void onShowPassPointVerify() {
            Message message = handler.obtainMessage();
            message.what = 6007;
            handler.sendMessage(message);
        }

        @Override
        public void onHidePassPointVerify() {
            Message message = handler.obtainMessage();
            message.what = 6008;
            handler.sendMessage(message);
        }

        @Override
        public void onPassCrossing() {
            Message message = handler.obtainMessage();
            message.what = 6035;
            handler.sendMessage(message);
        }


        @Override
        public void onShowSpeedIcon(NavSpeedInfo info) {
            Message message = handler.obtainMessage();
            message.obj = info;
            message.what = 1039;
            handler.sendMessage(message);
        }

        @Override
        public void onHideSpeedIcon() {
            Message message = handler.obtainMessage();
            message.what = 1040;
            handler.sendMessage(message);
        }

        @Override
        public void onTrafficBtnIconShow(boolean visible) {
            Message message = handler.obtainMessage();
            message.what = 1043;
            message.obj = visible;
            handler.sendMessage(message);
        }

        @Override
        public void onDisplayTrafficAccidentDialog(MapTrafficIcon data, boolean radarVisible) {
            Message message = handler.obtainMessage();
            message.arg1 = radarVisible ? 1 : 0;
            message.obj = data;
            message.what = 6015;
            handler.sendMessage(message);
        }

        /**
         * Type 0 is sent as 1, and the first section is logged when present.
         */
        @Override
        public void onUpdateTurnIcon(String routeId, int iconType, long[] sections) {
            LogHelper.logValue(iconType, "onUpdateTurnIcon:", "ENGINE");
            if (sections != null && sections.length > 0) {
                HWLog.i("NavigationManager", "newSections[0]:" + sections[0]);
            }
            if (iconType == 0) {
                iconType = 1;
            }
            Message message = handler.obtainMessage();
            message.arg1 = iconType;
            Bundle bundle = new Bundle();
            bundle.putLongArray("sections", sections);
            message.setData(bundle);
            message.what = 1004;
            handler.sendMessage(message);
        }

        @Override
        public void onDisplayTrafficCause(TrafficCauseInfo data) {
            Message message = handler.obtainMessage();
            message.obj = data;
            message.what = 6028;
            handler.sendMessage(message);
        }

        @Override
        public void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments data) {
            Message message = handler.obtainMessage();
            message.what = 6022;
            message.obj = data;
            handler.sendMessage(message);
        }

        @Override
        public void onNavTrafficSection(int iconIndex, NavTrafficSection data) {
            Message message = handler.obtainMessage();
            message.what = 6002;
            message.arg1 = iconIndex;
            message.obj = data;
            handler.sendMessage(message);
        }

        @Override
        public void onTrafficGuideShow(boolean refreshRoadGuide, MapTrafficIcon info) {
            // obtainMessage(6023, info) sets what and obj in one call, and arg1 is 1 when the road
            // guide should be refreshed.
            Message message = handler.obtainMessage(6023, info);
            message.arg1 = refreshRoadGuide ? 1 : 0;
            handler.sendMessage(message);
        }

        /**
         * Wraps the tips and the show flag in a VdrToast for message 6017.
         */
        @Override
        public void onVdrTipsShow(boolean isShow, String tips) {
            VdrToast vdrToast = new VdrToast(tips, isShow);
            Message message = handler.obtainMessage(6017, vdrToast);
            handler.sendMessage(message);
        }

        @Override
        public void showTrafficEvent(RouteGuidanceTrafficStatus traffic, int shapeIdx) {
        }

        /**
         * Packs show, road type and confidence into a ParallelRoadInfo for 4002.
         */
        @Override
        public void onParallelRoad(boolean show, int roadType, int confidence) {
            Message message = handler.obtainMessage();
            message.what = 4002;
            ParallelRoadInfo info = new ParallelRoadInfo();
            info.setShow(show);
            info.setRoadType(roadType);
            info.setConfidence(confidence);
            message.obj = info;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateDrivingRoadName(String routeId, String roadName) {
            Message message = handler.obtainMessage();
            message.what = 1033;
            message.obj = roadName;
            handler.sendMessage(message);
        }

        @Override
        public void onHighWayEntry(String roadName) {
            Message message = handler.obtainMessage();
            message.obj = roadName;
            message.what = 1037;
            handler.sendMessage(message);
        }

        @Override
        public void onHighWayExit(String roadName) {
            Message message = handler.obtainMessage();
            message.obj = roadName;
            message.what = 1038;
            handler.sendMessage(message);
        }

        /**
         * Both arguments may be null; case 6030 checks only the wrapper object itself.
         */
        @Override
        public void onShowStreetViewOfBoardingPoint(@Nullable String picUrl, @Nullable Drawable drawable) {
            StreetViewOfBoardingPoint streetViewOfBoardingPoint = new StreetViewOfBoardingPoint(picUrl, drawable);
            Message message = handler.obtainMessage(6030, streetViewOfBoardingPoint);
            handler.sendMessage(message);
        }

        @Override
        public void onHideStreetViewOfBoardingPoint() {
            Message message = handler.obtainMessage(6031);
            handler.sendMessage(message);
        }

        @Override
        public void onNotifyStreetViewOfDestHide() {
            Message message = handler.obtainMessage(6025);
            handler.sendMessage(message);
        }

        @Override
        public void onNotifyStreetViewOfDestShow(boolean exactly, Drawable drawable) {
            StreetViewOfDest streetViewOfDest = new StreetViewOfDest(drawable, exactly);
            Message message = handler.obtainMessage(6026, streetViewOfDest);
            handler.sendMessage(message);
        }

        @Override
        public void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo safetyInfo, @DisPlayType.StatusType int status) {
            SpaceTimeSafetyWrapper wrapper = new SpaceTimeSafetyWrapper();
            wrapper.status = status;
            wrapper.safetyInfo = safetyInfo;
            Message message = handler.obtainMessage();
            message.what = 1049;
            message.obj = wrapper;
            handler.sendMessage(message);
        }

        @Override
        public void onDriverYawReason(DriverYawReason reason) {
            Message message = handler.obtainMessage();
            message.what = 4003;
            message.obj = reason;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateHighwayFacility(String routeId, ArrayList<NavHighwayFacility> facilitys) {
            Message msg = handler.obtainMessage();
            msg.what = 6011;
            msg.obj = facilitys;
            handler.sendMessage(msg);
        }

        @Override
        public void onShowHighwayFacility(String routeId, ArrayList<NavHighwayFacility> facilitys) {
            Message msg = handler.obtainMessage();
            msg.what = 6010;
            msg.obj = facilitys;
            handler.sendMessage(msg);
        }

        @Override
        public void onHideHighwayFacility(String routeId) {
            Message msg = handler.obtainMessage();
            msg.what = 6012;
            handler.sendMessage(msg);
        }

        @Override
        public void onArriveBasicRouteDest() {
            Message msg = handler.obtainMessage();
            msg.what = 6013;
            handler.sendMessage(msg);
        }

        @Override
        public void postTtsStrToAiServer(String str) {
            Message message = handler.obtainMessage();
            message.obj=str;
            message.what = 6014;
            handler.sendMessage(message);
        }

        @Override
        public void onArrivingFreeWay() {
            Message msg = handler.obtainMessage();
            msg.what = 1036;
            handler.sendMessage(msg);
        }

        @Override
        public void showTrafficIconRadar(MapTrafficIcon data, @DisPlayType.StatusType int type) {
            Message msg = handler.obtainMessage();
            msg.arg1 = type;
            msg.obj = data;
            msg.what = 6021;
            handler.sendMessage(msg);
        }

        @Override
        public void onRestrictHintFound(RestrictHintRes value) {
            Message msg = handler.obtainMessage();
            msg.what = 6077;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        @Override
        public void onDisplayReasonForUnreasonableRoute(boolean isShow, ReasonForUnreasonableRouteInfo info) {
            Message msg = handler.obtainMessage();
            msg.obj = info;
            msg.arg1 = isShow ? 1 : 0;
            msg.what = 6029;
            handler.sendMessage(msg);
        }

        @Override
        public void onNoParkEvent(NoParkEvent noPark) {
            Message message = handler.obtainMessage();
            message.what = 6003;
            message.obj = noPark;
            handler.sendMessage(message);
        }

        /**
         * The Pair holds data first and cacheKey second, the reverse of the parameter order, and
         * case 6036 reads them in that order.
         */
        @Override
        public void onNotifyNewEnlargeMapDownloaded(String cacheKey, byte[] data, boolean success) {
            Message msg = handler.obtainMessage(6036);
            msg.obj = new Pair<>(data, cacheKey);
            msg.arg1 = success ? 1 : 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onNotifyNewEnlargeMapShow(String cornerType, boolean blurBg) {
            Message msg = handler.obtainMessage();
            msg.obj = new Pair<>(cornerType, blurBg);
            msg.what = 6018;
            handler.sendMessage(msg);
        }

        @Override
        public void onNotifyNewEnlargeMapHide(boolean animate) {
            Message msg = handler.obtainMessage();
            msg.obj = animate;
            msg.what = 6019;
            handler.sendMessage(msg);
        }

        /**
         * Builds a lane descriptor with no bitmap, laneCount 0 for a missing lane string and
         * recommendState converted with swigValue(), and posts it with the state as 1048.
         */
        @Override
        public void onLaneLinePicture(int state, RouteGuidanceLaneInfo laneInfo) {
            NavigationLaneDescriptor des = new NavigationLaneDescriptor();
            des.flag = laneInfo.flag;
            des.lane = laneInfo.lane;
            des.laneCount = des.lane != null ? des.lane.length() : 0;
            des.emptyCount = laneInfo.emptyCount;
            des.linkId = laneInfo.linkId;
            des.mapPoint = new LatLng(laneInfo.mapPoint);
            des.startIndex = laneInfo.startIndex;
            des.laneBitmap = null;
            des.property = laneInfo.property;
            des.newFlag = laneInfo.newFlag;
            des.recommendFlag = laneInfo.recommendFlag;
            des.recommendState = laneInfo.recommendState.swigValue();
            HWLog.i("LaneLine", "state:" + state + " " + des.toString());
            LaneLineInnerWrapper wrapper = new LaneLineInnerWrapper();
            wrapper.state = state;
            wrapper.descriptor = des;
            Message msg = handler.obtainMessage();
            msg.what = 1048;
            msg.obj = wrapper;
            handler.sendMessage(msg);
        }

        @Override
        public void onShowQRPayIcon(String url) {
            Message msg = handler.obtainMessage();
            msg.what = 5004;
            msg.obj = url;
            handler.sendMessage(msg);
        }

        /**
         * sendEmptyMessage posts 5005 with no payload.
         */
        @Override
        public void onHideQRPayIcon() {
            handler.sendEmptyMessage(5005);
        }

        @Override
        public void onShowToastText(int precedence, String text) {
            Message msg = handler.obtainMessage();
            msg.what = 5006;
            msg.arg1 = precedence;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * initTts is called immediately on a non-null listener.
     */
    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        this.ttsListener = listener;
        if (listener != null) {
            listener.initTts();
        }
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback callback) {
        engineWrapper.setSelectRouteCallback(callback);
    }

    @Override
    public void setPassPointNavMode(int mode) {
        engineWrapper.setPassPointNavMode(mode);
    }

    @Override
    public ArrayList<RouteGuidanceTrafficStatus> getTrafficStatusList() {
        return trafficStatusList;
    }

    /**
     * Static accessors used by the handler's cases; each reads the field at the moment it is
     * called.
     */
    public static OnNavigationListener getOverlayNaviListener(NavigationManager manager) {
        return manager.overlayNaviListener;
    }

    public static OnNavigationListener getNaviListener(NavigationManager manager) {
        return manager.naviListener;
    }

    public static NavInternalOverlayCallback getInternalOverlayCallback(NavigationManager manager) {
        return manager.internalOverlayCallback;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns a new list with a new LatLng
     * built from each non-null entry. Nulls are dropped, so [a, null, b] gives two points.
     */
    public static ArrayList<LatLng> copyLatLngList(NavigationManager manager, ArrayList<LatLng> latLngArrayList) {
        ArrayList<LatLng> res = null;
        if (latLngArrayList != null) {
            int size = latLngArrayList.size();
            if (size > 0) {
                res = new ArrayList<>();
                for (int index = 0; index < size; index++) {
                    LatLng latLng = latLngArrayList.get(index);
                    if (latLng != null) {
                        res.add(new LatLng(latLng));
                    }
                }
            }
        }
        return res;
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getGuidInfo() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getGuidInfo();
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getNextGuidInfo() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getNextGuidInfo();
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getPreviousIntersection() {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().getPreviousIntersection();
    }

    @Override
    public RouteGuidanceJniWrapper.SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng latLng, LatLng startPoint, LatLng endPoint, LatLng nextSegmentPoint) {
        if (engineWrapper.getEngine() == null) {
            return null;
        }
        return engineWrapper.getEngine().calculateIntersectionOfCurrentRoute(latLng, startPoint, endPoint, nextSegmentPoint);
    }
}
