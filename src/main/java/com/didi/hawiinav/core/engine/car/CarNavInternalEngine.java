/*
 * Adapts the native route-guidance engine, reached through RouteGuidanceJniWrapper, to the Java
 * navigation layer. The native side calls the RGCallback_* overrides, which turn SWIG structs into
 * map and navigation models and pass them to the CarNavCbk held in callback. The
 * INaviEngineAdapter methods send app commands and queries back down to the wrapper. setCallback
 * registers this object with the wrapper, and RGCallback_DisplayHappen drops every item while
 * callback or carNavEngine is null. Handlers share mutable state across calls: the current Route,
 * the pendingItems descriptor cache, the traffic-light slot ids, the enlarge and MJO flags, and
 * the shown-camera list.
 */
package com.didi.hawiinav.core.engine.car;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.OutlineHelper;
import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam_V2;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.ITrafficNotifyFn;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.light.TrafficLightCountdownData;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.outer.navigation.BriefVoicePkgProc;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.NewVecEnlargeInfo_t;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficJamDialog_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowSts_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficLightInfo_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.util.CrashTryCatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import com.didi.common.map.model.AppStateListener;
import com.didi.common.map.model.LogHelper;
import com.didi.common.map.model.RouteBridge;
import com.didi.hawaii.net.http.HttpDateParser;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.enlarge.CrossingPictureMultiEnlargeParam;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.car.RGDIEnlargeMap;
import com.didi.hawiinav.core.model.car.RGDownloadEnlargeMap;
import com.didi.hawiinav.core.model.car.RouteGuidanceAccessoryPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.TrafficLightCountdownEvent;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.RouteTagFilter;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGBIDownloadStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGBIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_V2_t;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDICamera_tArray;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDIHideTypeEnum;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_t;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_tArray;
import com.didi.hawiinav.swig.RGDIHighWayFacilityInfo_t;
import com.didi.hawiinav.swig.RGDIIllegalPark_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDIReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGDISpaceTimeSafety_t;
import com.didi.hawiinav.swig.RGDISpeedIcon_t;
import com.didi.hawiinav.swig.RGDIStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGDITrafficCause_t;
import com.didi.hawiinav.swig.RGDITrafficJamCauseToSDK_t;
import com.didi.hawiinav.swig.RGDITrafficJamCause_t;
import com.didi.hawiinav.swig.RGDITrafficJamPOI_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowStsList_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowSts_tArray;
import com.didi.hawiinav.swig.RGDITrafficLightStatusEnum;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_tArray;
import com.didi.hawiinav.swig.RGDITrafficSectionSegments_t;
import com.didi.hawiinav.swig.RGDITrafficSection_t;
import com.didi.hawiinav.swig.RGDIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGDiscardRouteReason;
import com.didi.hawiinav.swig.RGEtaCalTypeEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGHighWayFacilitiesSubKindEnumArray;
import com.didi.hawiinav.swig.RGLostVoiceInfoToSever_t;
import com.didi.hawiinav.swig.RGLostVoice_tArray;
import com.didi.hawiinav.swig.RGSlopeInfo_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_tArray;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePlayTypeEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.RGYawVoiceInteractionKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.TrafficJamTypeEnum;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.travel.light.time.TimeTips;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.core.element.TrafficJamCauseParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import track.TrackHelper;

public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    /**
     * Sentence-scene codes. The value 13 of RGVISentenceScene_ManulSwitch is the same literal that
     * playOpeningVoiceWithToggleOk passes to the native opening voice.
     */
    public static final int RGVISentenceScene_ManulSwitch = 13;
    public static final int RGVISentenceScence_TrafficRestrict = 8;
    public static final int RGVISentenceScence_SwitchElevated = 9;
    public static final int RGVISentenceScence_OnlyRound = 5;
    public static final int RGVISentenceScence_AvoidJam = 4;
    public static final int RGVISentenceScence_OpeningRound = 3;
    public static final int RGVISentenceScence_SwitchMainSide = 2;
    public static final int RGVISentenceScence_Reroute = 1;
    public static final int RGVISentenceScence_Default = 0;
    /**
     * Read once when the class is initialised, so later changes to the remote switch are not seen
     * by RGCallback_DisplayHappen, which tests this value before showing an accident bubble.
     */
    public static final boolean accidentBubbleEnabled = ApolloHawaii
            .showAccidentBubble();
    /**
     * Three countdown slots, created in the constructor with ids 1, 2 and 3. displayTrafficLights
     * drives the first two with ordinary lights, whose in-link ids are tracked in firstLightId and
     * lastDisplayTime. It drives rightTrafficLight with every light whose special type is
     * non-zero.
     */
    public final RouteTrafficLight firstTrafficLight;
    public final RouteTrafficLight routeTrafficLight;
    public final RouteTrafficLight rightTrafficLight;
    /**
     * Flag string of the lane picture last shown, or null when no lane is shown. handleLane
     * ignores lane updates until a show has set it, and clears it again on hide.
     */
    public String laneFlag = null;
    /**
     * Receiver of every converted event, set by setCallback. Most handlers call it without a null
     * check and rely on the guard at the top of RGCallback_DisplayHappen.
     */
    public CarNavCbk callback;
    /**
     * Receives route selection, intersection, highway and parallel-road updates.
     * RGCallback_DisplayHappen ignores every display item while this is null, and
     * RGCallback_OnDiscardRoute returns early without it.
     */
    public CarNavEngine carNavEngine;
    /**
     * MJOManager static instance
     */
    public final MJOManager mjoManager;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;
    /**
     * Context taken from the NavigationContext at construction. The three traffic-light listeners
     * forward countdowns only while it is non-null, and the street-view handlers use its resources
     * for drawables when present.
     */
    public final Context androidContext;
    /**
     * Cameras currently shown through handleCamera, used to avoid sending the same eye twice.
     * chooseRoute, multiChooseRoute and doWayOut clear it, so eyes on a new route are shown again.
     */
    public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();
    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();
    /**
     * Listener of firstTrafficLight. It forwards countdowns to callback only while androidContext
     * is set, and it never asks for car animation.
     */
    public final ITrafficNotifyFn trafficNotifyMain = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            return false;
        }
    };
    /**
     * Listener of routeTrafficLight, the second ordinary-light slot. It behaves the same as
     * trafficNotifyMain.
     */
    public final ITrafficNotifyFn trafficNotifySecond = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            return false;
        }
    };
    /**
     * Listener of rightTrafficLight, the slot for special-type lights. It behaves the same as the
     * other two listeners.
     */
    public final ITrafficNotifyFn trafficNotifyThird = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            return false;
        }
    };
    /**
     * Only gateway to the native engine. Every query and command below goes through it, and
     * setCallback registers this object on it so that the RGCallback_* methods are called.
     */
    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    /**
     * Descriptors for the current and other native routes. getRoute fills it lazily and
     * cacheRoutes rebuilds it. getAllRoutes returns this list itself, so callers see later changes
     * to it.
     */
    public final ArrayList<NavigationPlanDescriptor_V2> pendingItems = new ArrayList<>();
    /**
     * Route last accepted by setRoute. Crossing-picture downloads and lookups are made against it.
     * handleMission and showCrossingPicture return early while it is null, and pass-point reports
     * need it.
     */
    public Route route;
    /**
     * Pass points of the route given to setRoute. getRoute adds each one, with its own ETA and
     * EDA, to every Route it builds.
     */
    public List<RoutePassPlace> passPlaces = new ArrayList();

    /**
     * Route id for which startNav last showed the restriction toast, so that toast appears at most
     * once per route id. Its value is 0 before any toast.
     */
    public long lastRefreshTime = 0;
    /**
     * Set by closeCurrentMJO and cleared when an MJO is shown. While it is set, handleMjoDisplay
     * drops the native hide event, because the MJO was already closed from the app side.
     */
    public boolean enabled = false;
    /**
     * Id of the MJO currently shown, or -1 after a hide; getMJOId returns it.
     */
    public long cachedRouteIdA = -1;
    /**
     * Time of the last MJO hide, from HWSystem.currentTime. handleMjoDisplay drops a show that
     * arrives less than 1000 after it.
     */
    public long cachedRouteIdB = -1;
    /**
     * Log string of the last GPS point. RGCallback_VoiceHappen appends it to each TTS trace
     * record.
     */
    public String lastText;
    public int routeReqType;
    /**
     * Origin and destination of the route given to setRoute. getRoute stamps them onto every Route
     * it builds.
     */
    public Poi startPoi;
    public Poi endPoi;
    /**
     * Path of the brief voice package copied from assets. It is null if the copy failed, and then
     * init and setNGVoicePlayMode pass null to native.
     */
    public String briefPkgPath = null;
    /**
     * Last clock-validity result sent to native. It starts true, so checkLocalTime sends nothing
     * while the clock stays valid. It sends on every call while the clock is invalid, and once
     * when the clock turns valid again.
     */
    public boolean enabled2 = true;
    /**
     * In-link id of the ordinary light held by the first countdown slot, or 0 when that slot is
     * free.
     */
    public long firstLightId = 0;
    /**
     * In-link id of the ordinary light held by the second countdown slot, or 0 when that slot is
     * free. displayTrafficLights compares it with countdown.inLink.
     */
    public long lastDisplayTime = 0;
    /**
     * True while an enlarge map or MJO is shown, as kept by updateEnlargeState.
     * displayStreetViewOfBoardingPoint does nothing while it is set, and RGCallback_OnDiscardRoute
     * clears it.
     */
    public boolean hasArrived = false;
    /**
     * Always the opposite of hasArrived, written only when hasArrived changes.
     */
    public boolean isDestBoardingPointWillShow = false;
    /**
     * Set by a boarding-point street-view show and cleared by its hide and by
     * RGCallback_OnDiscardRoute.
     */
    public boolean isPhaseShown = false;
    /**
     * True between a show and a hide in handleEnlargeMapEvent; isVecEnargeOpen returns it.
     */
    public boolean hasArrived2 = false;
    /**
     * Latest point passed to updateGpsPoint. setRoute uses it as the previous point for match
     * modes 0 and 2 when none is given, and playOpeningVoiceWithToggleOk sends it to native.
     */
    public RouteGuidanceGPSPoint lastGpsPoint;
    /**
     * routeParseTime of the route given to setRoute, copied into each Route that getRoute builds.
     */
    public long lastPosTime;
    /**
     * Set when a lane picture is shown, so that handleLane sends the matching hide only once.
     */
    public boolean hasVoiceEvent = false;
    /**
     * Receives slope, tunnel, map-matching, route-data and route-id updates. setNavigationContext
     * can replace it.
     */
    public FusionLocationProvider locationProvider;
    /**
     * Path of the ngUserInfo directory under the cacher root. The constructor creates it and init
     * hands it to the native engine; it is not a route id.
     */
    public final String routeId;
    @NonNull
    public final NavigationFlag navigationFlag;

    /**
     * Reused result of updateGpsPoint. Each call overwrites its matched point and its next-event
     * snapshot, so callers holding it see the next update.
     */
    public final RouteGuidance routeGuidance;
    /**
     * Destination and intersection data kept current by handleDestinationInfo and
     * handleIntersection. updateGpsPoint clones it into each result.
     */
    public final RouteGuidanceEventPoint eventPoint;

    /**
     * Makes the crossing enlarger report downloads back here, makes sure the ngUserInfo directory
     * exists, and copies the bundled brief voice package to its fixed path when it is absent. It
     * then creates the three traffic-light slots with their listeners. No callback is set here;
     * native callbacks reach this object only after setCallback.
     */
    public CarNavInternalEngine(final NavigationContext navigationContext, CarNavEngine carNavEngine,
                                @NonNull NavigationFlag navigationFlag) {
        this.androidContext = navigationContext.getAndroidContext();
        mjoManager = MJOManager.getInstance(navigationContext.getAndroidContext());
        crossingEnlarger = new CrossingEnlarger(navigationContext);
        crossingEnlarger.setCrossDownloadListener(this);
        this.carNavEngine = carNavEngine;
        eventPoint = new RouteGuidanceEventPoint();
        routeGuidance = new RouteGuidance();
        this.navigationFlag = navigationFlag;
        this.locationProvider = FusionLocationProvider.getInstance(navigationContext.getAndroidContext());
        this.routeId = navigationContext.getCacherRootPath() + "/ngUserInfo";
        // mkdir creates only the last path level, so the cacher root itself must already exist for
        // the directory to appear.
        File file = new File(routeId);
        if (!file.exists()) {
            file.mkdir();
        }
        this.briefPkgPath = BriefVoicePkgProc.BRIEFPKGFILEABSPATH;
        File briefPkgFile = new File(briefPkgPath);
        try {
            // The copy runs only when the file does not exist and createNewFile succeeds. An
            // existing file is reused as it is, without its content being checked.
            if (!briefPkgFile.exists()) {
                if (briefPkgFile.createNewFile()) {
                    try (InputStream pkgIS = navigationContext.getAndroidContext().getAssets().open("navi/brief_small.dat");
                         FileOutputStream pkgFOS = new FileOutputStream(briefPkgFile)) {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset
                    // stream, writing only the bytes each read returned.
                    byte[] cache = new byte[1024];
                    int len;
                    while ((len = pkgIS.read(cache)) != -1) {
                        pkgFOS.write(cache, 0, len);
                    }
                    pkgFOS.flush();
                    pkgFOS.close();
                    pkgIS.close();
                    }
                }
            }
        } catch (IOException e) {
            briefPkgPath = null;
        }
        // Slot ids 1, 2 and 3 match the three roles in displayTrafficLights: first ordinary light,
        // second ordinary light and special-type light.
        firstTrafficLight = new RouteTrafficLight(1);
        routeTrafficLight = new RouteTrafficLight(2);
        rightTrafficLight = new RouteTrafficLight(3);

        firstTrafficLight.setListener(trafficNotifyMain);
        routeTrafficLight.setListener(trafficNotifySecond);
        rightTrafficLight.setListener(trafficNotifyThird);
    }

    /**
     * Converts a native traffic-image struct into a jam bubble parameter. The position goes from
     * Mercator to LatLng, text fields are read as wide strings of at most 512 units, and four URL
     * lists are filled from native pointer arrays up to the counts the struct reports. Image and
     * thumbnail URLs are added even when empty. Video and video-thumbnail URLs are skipped when
     * empty, so only the first two lists keep one entry per native slot.
     */
    @NonNull
    public static ClickBlockBubbleParam toBlockBubbleParam(@NonNull RGDITrafficImage_t trafficImageInfo) {
        ClickBlockBubbleParam clickBlockBubbleParam = new ClickBlockBubbleParam();
        clickBlockBubbleParam.latLng = MercatorUtils.mercator2LatLng(trafficImageInfo.getPicPos().getLng(), trafficImageInfo.getPicPos().getLat());
        clickBlockBubbleParam.updateInterval = trafficImageInfo.getImgInterval();
        clickBlockBubbleParam.blockLength = trafficImageInfo.getJamLength();
        clickBlockBubbleParam.imgSource = RouteGuidanceJniWrapper.wcharToString(trafficImageInfo.getImageSource(), 512);
        clickBlockBubbleParam.blockRoadName = RouteGuidanceJniWrapper.wcharToString(trafficImageInfo.getRoadName(), 512);
        clickBlockBubbleParam.eventUsefulCount = (int) trafficImageInfo.getEventUsefulCount();
        clickBlockBubbleParam.eventUselessCount = (int) trafficImageInfo.getEventUselessCount();

        String temp;
        ng_wcharArrayArray jamImgUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamImgUrls());
        // A null pointer array skips its list, leaving that list as the new param created it.
        if (jamImgUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamImgUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamImgUrls.getitem(i), 512);
                clickBlockBubbleParam.blockImgUrl.add(temp);
            }
        }

        ng_wcharArrayArray thumbUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getThumbUrls());
        if (thumbUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamThumbImgUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(thumbUrls.getitem(i), 512);
                clickBlockBubbleParam.thumbUrl.add(temp);
            }
        }

        ng_wcharArrayArray jamVideoUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamVideoUrls());
        if (jamVideoUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamVideoUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamVideoUrls.getitem(i), 512);
                if (!TextUtils.isEmpty(temp)) {
                    clickBlockBubbleParam.blockVideoUrls.add(temp);
                }
            }
        }

        ng_wcharArrayArray jamVideoThumbUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamVideoThumbUrls());
        if (jamVideoThumbUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamVideoThumbUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamVideoThumbUrls.getitem(i), 512);
                if (!TextUtils.isEmpty(temp)) {
                    clickBlockBubbleParam.blockVideoThumbUrls.add(temp);
                }
            }
        }

        return clickBlockBubbleParam;
    }

    /**
     * Builds a one-element array holding a CrossingPictureParam_V2. Each link list is appended to
     * the param's list of the same name, up to the count the native struct reports.
     */
    public static CrossingPictureParam[] buildCrossingPictureParams(NewVecEnlargeInfo_t newVecEnlargeInfo) {
        // Used by handleVecEnlargeMap and handleEnlargeMapEvent only when the native info has the
        // new format and ApolloHawaii.allowCrossPic2 is on.
        CrossingPictureParam_V2 param = new CrossingPictureParam_V2();
        param.in_link_id_v3 = newVecEnlargeInfo.getInlink().longValue();
        param.out_link_id_v3 = newVecEnlargeInfo.getOutlink().longValue();

        ng_uint64Array passLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getPassLinks());
        if (passLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getPassLinksCnt(); ++j) {
                param.passLinkIds.add(passLinks.getitem(j).longValue());
            }
        }

        ng_uint64Array extendInLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExtend_inLinks());
        if (extendInLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getExtend_inLinksCnt(); ++j) {
                param.extend_inLinkIds_v3.add(extendInLinks.getitem(j).longValue());
            }
        }

        ng_uint64Array extendOutLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExtend_outLinks());
        if (extendOutLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getExtend_outLinksCnt(); ++j) {
                param.extend_outLinkIds_v3.add(extendOutLinks.getitem(j).longValue());
            }
        }

        ng_uint64Array mulInterIns = ng_uint64Array.frompointer(newVecEnlargeInfo.getMulti_inter_ins());
        if (mulInterIns != null) {
            for (int j = 0; j < newVecEnlargeInfo.getMulti_inter_insCnt(); ++j) {
                param.multi_inter_ins_v3.add(mulInterIns.getitem(j).longValue());
            }
        }

        ng_uint64Array mulInterOuts = ng_uint64Array.frompointer(newVecEnlargeInfo.getMulti_inter_outs());
        if (mulInterOuts != null) {
            for (int j = 0; j < newVecEnlargeInfo.getMulti_inter_outsCnt(); ++j) {
                param.multi_inter_outs_v3.add(mulInterOuts.getitem(j).longValue());
            }
        }

        ng_uint64Array exitLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExit_link_ids());
        if (exitLinks != null) {
           for (int j = 0; j < newVecEnlargeInfo.getExit_link_idsCnt(); ++j) {
                param.exit_link_ids_v3.add(exitLinks.getitem(j).longValue());
            }
        }
        param.type = (int) newVecEnlargeInfo.getType();
        // The key is generated last, after every link list and the type are set. crossingEnlarger
        // and callback then identify the picture by this key.
        param.key = param.generateKey();
        return new CrossingPictureParam[]{param};
    }

    /**
     * Appends the description in parentheses, or a single space when it is null, and logs under
     * the ENGINE tag. For example, event ACTION_OUT_WAY with a null description logs as
     * ACTION_OUT_WAY followed by one space.
     */
    public static void logEvent(String event, String desc) {
        OutlineHelper.appendAndLog(new StringBuilder(event), desc == null ? " " : " (" + desc + ")", "ENGINE");
    }

    /**
     * Only show and hide act; update and other kinds are ignored. On show, the link id is passed
     * as a string, or as an empty string when the QR info or its link id is missing.
     */
    public final void handleQrPayDisplay(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind rgdiHappenKind) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == rgdiHappenKind) {
            logEvent("ACTION_SHOW_QRPAY_ICON", "displayQRPay called on show");

            String linkId = "";
            if (rgdiInfo != null && rgdiInfo.getInfoQRPay() != null && rgdiInfo.getInfoQRPay().getLinkId() != null) {
                linkId = rgdiInfo.getInfoQRPay().getLinkId().toString();
            }
            callback.onShowQRPayIcon(linkId);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == rgdiHappenKind) {
            logEvent("ACTION_HIDE_QRPAY_ICON", "displayQRPay called on hide");

            callback.onHideQRPayIcon();
        }
    }

    /**
     * Sends the accident dialog with a map icon built from the native accident point. The boolean
     * is true only for show, so update and hide both arrive as false.
     */
    public final void handleTrafficAccidentDialog(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind rgdiHappenKind) {
        HWLog.i("ENGINE", "displayTrafficAccidentDialog");
        //将ng得到的事故数据整合成地图的数据结构
        RGTrafficIconPoint_t trafficAccidentInfo = rgdiInfo.getInfoDITrafficAccidentDialog().getAccidentInfo();
        MapTrafficIcon mapTrafficIcon = new MapTrafficIcon(trafficAccidentInfo.getEventId().longValue(),
                trafficAccidentInfo.getMSubId(),
                trafficAccidentInfo.getMType(),
                true,
                MercatorUtils.mercator2LatLng(trafficAccidentInfo.getPos().getLng(),
                        trafficAccidentInfo.getPos().getLat()));
        mapTrafficIcon.setFromBubble(false);
        boolean isDisplayTrafficAccidentDialog = (rgdiHappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow);
        callback.onDisplayTrafficAccidentDialog(mapTrafficIcon, isDisplayTrafficAccidentDialog);
    }

    /**
     * A missing dialog or info ends the handler without any callback. Otherwise the image info
     * goes through toBlockBubbleParam, and the dialog's event id, action and message id are added
     * before the bubble is sent.
     */
    public final void handleTrafficDialog(RGDIInfo_t rgdiInfo) {
        HWLog.i("ENGINE", "displayTrafficDialog");
        if (rgdiInfo.getInfoTrafficJamDialog() == null
                || rgdiInfo.getInfoTrafficJamDialog().getInfo() == null) {
            HWLog.i("ENGINE", "displayTrafficDialog invalid params");
            return;
        }

        RGDITrafficJamDialog_t infoTrafficJamDialog = rgdiInfo.getInfoTrafficJamDialog();
        ClickBlockBubbleParam blockBubbleParam = toBlockBubbleParam(rgdiInfo.getInfoTrafficJamDialog().getInfo());
        blockBubbleParam.eventId = infoTrafficJamDialog.getEventId();
        blockBubbleParam.action = infoTrafficJamDialog.getAction();
        blockBubbleParam.messageId = infoTrafficJamDialog.getMessageId().longValue();

        OutlineHelper.appendCountAndLog(new StringBuilder("messageId = ").append(blockBubbleParam.messageId)
                        .append(", usefull = ").append(blockBubbleParam.eventUsefulCount).append("useless="),
                blockBubbleParam.eventUselessCount, "transferTrafficSectionSegments");
        callback.onDisplayTrafficDialog(blockBubbleParam);
    }

    /**
     * Returns two params, with curKey at index 0 and nextKey at index 1, both stamped with uid and
     * client version. Callers pass the arrow URL first and the background URL second.
     * showCrossingPicture builds its layers in this index order.
     */
    public final CrossingPictureParam[] buildCrossingParams(String curKey, String nextKey) {
       CrossingPictureParam[] params = new CrossingPictureParam[2];
       CrossingPictureParam curParam = params[0] = new CrossingPictureParam();
       curParam.key = curKey;
       curParam.uid = navigationFlag.getUid();
       curParam.clientVersion = navigationFlag.getClientVersion();

       CrossingPictureParam nextParam = params[1] = new CrossingPictureParam();
       nextParam.key = nextKey;
       nextParam.uid = navigationFlag.getUid();
       nextParam.clientVersion = navigationFlag.getClientVersion();
       return params;
    }

    /**
     * Flattens one native light status into countdown data: version text of at most 128 units, the
     * target converted from Mercator to LatLng, in and out links, and one phase entry per native
     * phase. naviType is then chosen from the order id and the scene.
     */
    public final TrafficLightCountdownData buildTrafficLightCountdown(RGDIInfo_t rgdiInfo, RGDITrafficLightShowSts_t showSts) {
        RGTrafficLightInfo_t nglightInfo = showSts.getTrafficLightInfo();
        RGMapRoutePoint_t target = showSts.getTargetPos();
        TrafficLightCountdownData dataInfo = new TrafficLightCountdownData();
        dataInfo.version = RouteGuidanceJniWrapper.wcharToString(nglightInfo.getVersion(), 128);
        dataInfo.type = nglightInfo.getType().swigValue();
        dataInfo.distanceOfVehicleToTarget = rgdiInfo.getDistanceOfVehicleToTarget();
        dataInfo.targetPosLatlng = MercatorUtils.mercator2LatLng(
                target.getGeoPoint().getLng(), target.getGeoPoint().getLat());
        dataInfo.inLink = HWUtils.convertBigInteger(nglightInfo.getInlink(), 0L);
        dataInfo.outLink = HWUtils.convertBigInteger(nglightInfo.getOutlink(), 0L);
        dataInfo.isLightShrink = showSts.getIsLightShrink();
        dataInfo.specialType = showSts.getTrafficLightInfo().getSpecialType();
        RGTrafficLightsPhase_tArray phaseArray = RGTrafficLightsPhase_tArray.frompointer(nglightInfo.getPhaseInfoArray());
        // phaseArray is read without a null check, so a non-zero phase count needs a valid native
        // array.
        int count = nglightInfo.getPhaseInfoCnt();
        dataInfo.phaseList = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            RGTrafficLightsPhase_t ngPhase = phaseArray.getitem(i);
            TrafficLightCountdownData.TrafficLightsPhase phase = new TrafficLightCountdownData.TrafficLightsPhase();
            phase.timeStart = ngPhase.getTimeStart();
            phase.timeEnd = ngPhase.getTimeEnd();
            phase.cycle = ngPhase.getCycle();
            phase.greenTime = ngPhase.getGreenTime();
            phase.redTime = ngPhase.getRedTime();
            phase.yellowTime = ngPhase.getYellowTime();
            phase.offset = ngPhase.getOffset();
            phase.influenceLength = ngPhase.getInfluenceLength();
            dataInfo.phaseList.add(phase);
        }
        // Without an order id, scene 5 gives naviType 2, a self-driving scene or the dolphin flag
        // gives 3, and anything else gives 1. Any non-empty order id gives 1. For example, an
        // empty order id with scene 5 gives 2 even when isDolphin is true, because scene 5 is
        // tested first.
        String orderId = this.navigationFlag.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            int navScene = this.navigationFlag.getScene();
            if (navScene == 5) {
                dataInfo.naviType = 2;
            } else if (DriverRouteSourceReq.isSelfDriving(navScene) || this.navigationFlag.isDolphin()) {
                dataInfo.naviType = 3;
            } else {
                dataInfo.naviType = 1;
            }
        } else {
            dataInfo.naviType = 1;
        }
        return dataInfo;
    }

    /**
     * Builds the mission info (title, picture URL, position, protobuf bytes, route and mission
     * ids, one Button per native button) and asks callback to show it. Nothing is sent while no
     * route is set. Any exception while reading native fields is logged instead of thrown, so a
     * mission that fails partway is not shown at all.
     */
    public final void handleMission(RGBIMission_t rgBIMission) {
        if (route == null || rgBIMission == null) {
            return;
        }
        try {
            NaviMissionListener.NavInternalMissionInfo missionInfo = new NaviMissionListener.NavInternalMissionInfo();
            missionInfo.missionTitle = RouteGuidanceJniWrapper.wcharToString(rgBIMission.getMissionTitle(), 512);
            missionInfo.missionTitlePicUrl = RouteGuidanceJniWrapper.wcharToString(rgBIMission.getMissionTitlePicUrl(), 512);

            RGGeoPoint_t pos = rgBIMission.getShowPoss();
            missionInfo.missionPos = MercatorUtils.mercator2LatLng(pos.getLng(), pos.getLat());

            missionInfo.missionType = rgBIMission.getMissionType();
            // The display protobuf is copied as raw bytes of the size the native struct reports.
            missionInfo.missionPbData = RouteGuidanceJniWrapper.ncharToByteArray(rgBIMission.getMissionDisplayPb(), rgBIMission.getMissionDisplayPbSize());

            missionInfo.routeId = String.valueOf(rgBIMission.getRouteId());
            missionInfo.missionId = rgBIMission.getMissionId();

            RGVBIButtonInfo_tArray rgvbiButtonInfoTArray = RGVBIButtonInfo_tArray.frompointer(rgBIMission.getButtonInfo());
            if (rgvbiButtonInfoTArray != null) {
                RGVBIButtonInfo_t button;
                NaviMissionListener.Button buttonInfo;
                // Buttons are read up to the native button count. A null pointer array leaves
                // buttonList empty, but the mission is still shown.
                for (int i = 0; i < rgBIMission.getButtonCnt(); i++) {
                    button = rgvbiButtonInfoTArray.getitem(i);
                    buttonInfo = new NaviMissionListener.Button();
                    buttonInfo.buttonType = button.getButtonType();
                    buttonInfo.buttonTitle = RouteGuidanceJniWrapper.wcharToString(button.getButtonTitle(), 512);
                    buttonInfo.buttonPicUrl = RouteGuidanceJniWrapper.wcharToString(button.getButtonPicUrl(), 512);
                    buttonInfo.buttonValue = button.getButtonValue();

                    missionInfo.buttonList.add(buttonInfo);
                }
            }
            callback.onNeedShowMission(missionInfo);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

  /**
   * download street view of boarding points
   */
  public final void handleBoardingPointStreetView(RGBIInfo_t rgbiInfo) {
    // Queues the day and night street-view images for download under type 4. Empty URLs are
    // skipped, and nothing is queued when both are empty.
    if (rgbiInfo == null) return;
    final RGBIDownloadStreetViewOfBoardingPoint_t infoDownloadStreetViewOfBoardingPoint
        = rgbiInfo.getInfoDownloadStreetViewOfBoardingPoint();
    if (infoDownloadStreetViewOfBoardingPoint == null) {
      return;
    }

    // 这里最大 buf 是 512
    String dayImgUrl = RouteGuidanceJniWrapper
        .wcharToString(infoDownloadStreetViewOfBoardingPoint.getDayImgUrl(), 512);
    HWLog.i("CarNav", "handleStreetViewOfBoardingPoint download dayImgUrl=" + dayImgUrl);

    String nightImgUrl = RouteGuidanceJniWrapper
        .wcharToString(infoDownloadStreetViewOfBoardingPoint.getNightImgUrl(), 512);
    HWLog.i("CarNav", "handleStreetViewOfBoardingPoint download nightImgUrl=" + nightImgUrl);

    if (TextUtils.isEmpty(dayImgUrl) && TextUtils.isEmpty(nightImgUrl)) {
      return;
    }

    List<String> downloadURLs = new ArrayList<>();
    if (!TextUtils.isEmpty(dayImgUrl)) {
      downloadURLs.add(dayImgUrl);
    }

    if (!TextUtils.isEmpty(nightImgUrl)) {
      downloadURLs.add(nightImgUrl);
    }

    if (downloadURLs.isEmpty()) {
      return;
    }

    // downloadURLs holds only non-empty URLs at this point, so every slot of params receives a
    // param.
    CrossingPictureParam[] params = new CrossingPictureParam[downloadURLs.size()];

    for (int i = 0; i < downloadURLs.size(); i++) {
      final String downloadURL = downloadURLs.get(i);
      if (TextUtils.isEmpty(downloadURL)) {
        continue;
      }
      params[i] = new CrossingPictureParam();
      params[i].key = downloadURL;
      params[i].clientVersion = navigationFlag.getClientVersion();
      params[i].uid = navigationFlag.getUid();
    }

    // Download type 4 is used here only for boarding-point street views.
    // displayStreetViewOfBoardingPoint later looks the picture up with findEnlargeViewBitmap.
    crossingEnlarger.checkCrossingPic(route, params, 4);
  }

  /**
   * Builds the vector-enlarge param from a native behaviour event and either unloads it or queues
   * it for download. The new format is used only when the native side has one and
   * ApolloHawaii.allowCrossPic2 is on. Otherwise the link lists are copied one id at a time into a
   * plain param, and its key is generated afterwards.
   */
  public final void handleVecEnlargeMap(RGBIVecEnlargeMap_t rgbiVecEnlargeMap) {
    if (rgbiVecEnlargeMap == null) {
      return;
    }

    CrossingPictureParam[] params;
    HWLog.i("nav", "new vec enlargeMap :" + rgbiVecEnlargeMap.getHasNew());
    final boolean isNewEnlarge = rgbiVecEnlargeMap.getHasNew() && ApolloHawaii.allowCrossPic2;
    if (isNewEnlarge) {
      params = buildCrossingPictureParams(rgbiVecEnlargeMap.getNewVecEnlargeMap());
    } else {
      params = new CrossingPictureParam[1];
      params[0] = new CrossingPictureParam();
      ng_uint64Array inLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getInLinkIds());
      if (inLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getInLinkIdsCnt()) {
          // The loop relies on copyLinkIds returning the index after the copied id. It reads and
          // writes the same index in source and target, so the lists line up one for one with the
          // native arrays.
          index = RouteBridge.copyLinkIds(inLinkIds, index, params[0].inLinkIds, index, 1);
        }
      }

      ng_uint64Array outLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getOutLinkIds());
      if (outLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getOutLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(outLinkIds, index, params[0].outLinkIds, index, 1);
        }
      }

      ng_uint64Array passLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getPassLinkIds());
      if (passLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getPassLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(passLinkIds, index, params[0].passLinkIds, index,
              1);
        }
      }

      ng_uint64Array interInLinks = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getNextInterInLinkIds());
      if (interInLinks != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getNextInterInLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(interInLinks, index, params[0].interInLinks, index, 1);
        }
      }

      ng_uint64Array confusingInterInLinks = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getConfusingInterLinkIds());
      if (confusingInterInLinks != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getConfusingInterLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(confusingInterInLinks, index, params[0].confusingInterInLinks, index, 1);
        }
      }
      params[0].key = params[0].generateKey();
    }
    // The key serves as the URL in the logs. The unload and the download are both made under it.
    final String url = params[0].key;
    if (rgbiVecEnlargeMap.getIsUnload()) {
      logEvent("ACTION_UNLOAD_VEC_ENLARGE_MAP", "url=" + url);
      crossingEnlarger.unloadVecEnlarge(url);
    } else {
      // Download type 5 is used for the new format and 2 for the legacy one.
      int type = isNewEnlarge ? 5 : 2;
      logEvent("ACTION_DOWNLOAD_VEC_ENLARGE_MAP", "url=" + url + ",type:" + type);
      crossingEnlarger.checkCrossingPic(route, params, type);
    }
  }

  /**
   * True only for a plain route: not a reroute, avoid-jam or passenger switch, no other route ids,
   * and a hit_restrict tag that is non-empty and not 0. For example, tags Reroute 0, IsAvoidJam 0,
   * PassengerSwitchRoute 0 and hit_restrict 1 with no other routes give true; the same tags with
   * one other route give false. The three switch tags must be non-null, because equals is called
   * on them.
   */
  public final boolean shouldShowRestrictHint() {
    final long currentRouteId = getCurrentRouteId();

    String hitRestrict = guidanceWrapper.getTagValue(currentRouteId, "hit_restrict");//进入限行标志
    String Reroute = guidanceWrapper.getTagValue(currentRouteId, "Reroute"); //是否为重规汇；
    String IsAvoidJam = guidanceWrapper.getTagValue(currentRouteId, "IsAvoidJam"); //是否为躲避拥堵；
    String PassengerSwitchRoute = guidanceWrapper.getTagValue(currentRouteId, "PassengerSwitchRoute"); //换路
    List<Long> allRouteIds = getAllRouteIds();
    int routeNumber = allRouteIds == null ? 0 : allRouteIds.size();//路线数

    return !(Reroute.equals("1") || IsAvoidJam.equals("1") || PassengerSwitchRoute.equals("1")) && routeNumber <= 0
        && !TextUtils.isEmpty(hitRestrict)
        && !hitRestrict.equals("0");
  }

  /**
   * Posts the native TTS text only when the sweet-voice switch is on and the navi scene is 0 or 1.
   * It then posts only if curRoutePostResult is false or the flag's route id differs from the
   * native current route. Empty text is never posted. RGCallback_OnDiscardRoute passes false for
   * the append-pb reason and true otherwise.
   */
  public final void postTtsToAiServer(boolean curRoutePostResult) {
    boolean enableTTSPost = false;
    if (ApolloHawaii.isUseSweetVoiceOnDolphin()) {
      enableTTSPost = navigationFlag.getNaviScene() == 0
          || navigationFlag.getNaviScene() == 1;
    }

    if (enableTTSPost && (!curRoutePostResult || navigationFlag.getRouteId() !=
        guidanceWrapper.getCurrentRouteid())) {
      String tts = guidanceWrapper.getTtsToAiServer();
      if (tts.length() > 0) {
        callback.postTtsStrToAiServer(tts);
      }
    }
  }

  /**
   * Tracks MJO show and hide and asks callback to show or drop it; onShowMJO gets true for show
   * and false for hide. A show is dropped when it comes less than 1000 after the last hide. A hide
   * is dropped when the MJO was already closed through closeCurrentMJO. Both then need cached MJO
   * resources, or the MJO is closed and an error tracked. Update and other kinds return right
   * after updateEnlargeState.
   */
  public final void handleMjoDisplay(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind mjoEvent) {
    long mjoId = rgdiInfo.getInfoDIMjo().getMjoId(); //MJO唯一标识
    final long mJoVersion = rgdiInfo.getInfoDIMjo().getMjoVersion(); //动态资源版本信息
    String engineIndex = guidanceWrapper.getMatchedRouteInfo().getLinkId();
    updateEnlargeState(mjoEvent);

    boolean needShow = false;

    if (mjoEvent == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
      HWLog.i("MJO", mjoId + "_" + mJoVersion + " show mjo kind =" + mjoEvent);
      // Example: after a hide at 5000, a show at 5600 is dropped (difference 600), while a show at
      // 6000 or later passes (difference 1000 is not below the limit).
      if (HWSystem.currentTime() - cachedRouteIdB < 1000L) {
        HWLog.i("MJO", mjoId + " return by the protect 1000");
        return;
      }

      OmegaUtils.trackMJOShowEvent(mjoId, engineIndex);
      // Clearing enabled re-arms hide handling for this MJO, and the shown id becomes what
      // getMJOId reports.
      enabled = false;
      cachedRouteIdA = mjoId;
      needShow = true;
    } else if (mjoEvent == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
      if (rgdiInfo.getHideTypeEnum() == RGDIHideTypeEnum.HideType_Normal) {
        OmegaUtils.trackMJOBackEvent(mjoId, 0);
      } else if (rgdiInfo.getHideTypeEnum() == RGDIHideTypeEnum.HideType_OutWay) {
        OmegaUtils.trackMJOBackEvent(mjoId, 2);
      }
      // The hide time is recorded before the user-close check, so the 1000 guard also applies
      // after a hide that is then dropped.
      cachedRouteIdB = HWSystem.currentTime();
      HWLog.i("MJO", mjoId + "_" + mJoVersion + " show mjo kind =" + mjoEvent);
      cachedRouteIdA = -1L;
      if (enabled) {
        HWLog.i("MJO", "return hide mjo event by user closed MJO ");
        return;
      }
    } else {
      return;
    }

    if (!mjoManager.checkMJOValid(mjoId)) {
      HWLog.i("MJO", "cant show mjo reason: resources not cached");
      OmegaUtils.trackMJOError(mjoId, engineIndex, 1);
      // closeCurrentMJO also sets enabled, so the native hide that follows for this MJO is
      // dropped.
      closeCurrentMJO();
    } else {
      // 资源有效时通知显示 mjo
      callback.onShowMJO(needShow);
    }
  }

  /**
   * Shows the crossing picture when both images are found in the cache.
   */
  public final void showCrossingPicture(final String url1, final String url2) {
    // Needs a route and two non-empty keys. Lookup type 1 is the same type
    // RGBIKind_DownloadEnlargeMap downloads under, so pictures downloaded there can be found here.
    // When either picture is missing, nothing is shown.
    if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2) || route == null) {
      return;
    }
    Bitmap[] bitmaps = new Bitmap[2];
    final CrossingPictureParam[] params = buildCrossingParams(url1, url2);
    final boolean findCache = crossingEnlarger.findCrossingPic(
        route, params, bitmaps, 1);
    if (findCache) {
      final Drawable[] drawables = new Drawable[2];
      drawables[0] = new BitmapDrawable(bitmaps[0]);
      drawables[1] = new BitmapDrawable(bitmaps[1]);
      LayerDrawable layerDrawable = new CrossingPicDrawable(drawables, url1, url2);
      // Zero insets make both layers fill the whole bounds, so the picture at index 1 is drawn
      // exactly over the picture at index 0.
      layerDrawable.setLayerInset(0, 0, 0, 0, 0);
      layerDrawable.setLayerInset(1, 0, 0, 0, 0);
      callback.showMapEnlargement(layerDrawable, 1);
    }
  }
    public String label;


    /**
     * Turns a native analytics record into an Omega event. The event id comes from UTF-8 bytes;
     * keys and values come from two parallel C-string arrays. An optional extra pair adds a key
     * from UTF-8 bytes with a wide-string value of at most RG_MAX_SIZE_MSG units. Failures are
     * logged, and 0 is returned in every case.
     */
    @Override
    public int RGCallback_AnalysisLog(byte[] bytes, SWIGTYPE_p_p_char swigtype_p_p_char, SWIGTYPE_p_p_char swigtype_p_p_char1, byte[] bytes1, SWIGTYPE_p_unsigned_short swigtype_p_unsigned_short) {
        try {
            String eventId = new String(bytes, "UTF-8");
            char_p_Array strKeyArr_1 = char_p_Array.frompointer(swigtype_p_p_char);
            char_p_Array strValueArr_1 = char_p_Array.frompointer(swigtype_p_p_char1);
            HashMap<String, Object> params = new HashMap<>();
            int commondIndex = 0;
            while (true) {
                String key = strKeyArr_1.getitem(commondIndex);
                String value = strValueArr_1.getitem(commondIndex);
                // The arrays carry no count, so the first null in either array ends the pairs. A
                // pair whose value is null ends the scan even when later pairs exist.
                if (key == null || value == null) {
                    break;
                } else {
                    params.put(key, value);
                    commondIndex++;
                }
            }

            if (bytes1 != null && swigtype_p_unsigned_short != null) {
                String key = new String(bytes1, "UTF-8");
                String extraValue = RouteGuidanceJniWrapper.wcharToString_2(swigtype_p_unsigned_short, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                params.put(key, extraValue);
            }

            OmegaUtils.trackEvent(eventId, params);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }
    /**
     * Converts the native segments of one traffic section into NavTrafficSection entries. Each
     * entry gets a section type and, where its jam kind has them, a map icon, bubble parameter or
     * jam cause. The section-wide remaining distance, time and event id are copied onto every
     * entry. Segments lacking the data their kind needs are skipped. The callback fires in every
     * case that gets past the first null check, without a list when the native array is null.
     */
    public final void transferTrafficSectionSegments(RGDIInfo_t diInfo_t, RGDisplayItemHappenKind rgHappenKind) {
        RGDITrafficSectionSegments_t trafficFactor = diInfo_t.getTrafficSectionSegments();
        if (trafficFactor == null) {
            HWLog.i("transferTrafficSectionSegments", "trafficSectionSegments == null");
            return;
        }

        NavTrafficSectionSegments info = new NavTrafficSectionSegments();
        // from is 0 for show and 1 for every other kind, update and hide alike.
        info.from = rgHappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow ? 0 : 1;

        RGDITrafficSectionSegment_tArray trafficSectionSegmentArray = RGDITrafficSectionSegment_tArray.frompointer(trafficFactor.getSegments());

        int count = trafficFactor.getCount();
        int distance = info.leftDistance = trafficFactor.getLeftDistance();
        int time = info.leftTime = trafficFactor.getLeftTime();
        long eventId = info.eventId = trafficFactor.getEventId();
        long messageId = trafficFactor.getMessageId().longValue();

        HWLog.i("transferTrafficSectionSegments", "from = " + info.from + ", count=" + count + ", distance=" + info.leftDistance
                + ", time=" + info.leftTime + ", eventId=" + info.eventId);
        if (trafficSectionSegmentArray != null) {
            ArrayList<NavTrafficSection> navTrafficSectionList = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                RGDITrafficSectionSegment_t sectionSegment = trafficSectionSegmentArray.getitem(index);
                if (sectionSegment == null) {
                    continue;
                }
                NavTrafficSection section = new NavTrafficSection();
                section.setDistance(distance);
                section.setTime(time);
                RGMapRoutePoint_t startPoint = sectionSegment.getStartPos();
                section.setStartNum(startPoint.getCoorIdx());
                section.setStartShapeOffset(startPoint.getShapeOffset());
                RGMapRoutePoint_t endPoint = sectionSegment.getEndPos();
                section.setEndNum(endPoint.getCoorIdx());
                section.setEndShapeOffset(endPoint.getShapeOffset());
                section.setStartPoint(MercatorUtils.mercator2LatLng(startPoint.getGeoPoint().getLng(), startPoint.getGeoPoint().getLat()));
                section.setEndPoint(MercatorUtils.mercator2LatLng(endPoint.getGeoPoint().getLng(), endPoint.getGeoPoint().getLat()));
                section.setStartOffsetRate(sectionSegment.getStartOffsetRate());
                section.setEndOffsetRate(sectionSegment.getEndOffsetRate());

                // Section types set below, by enum: ACCIDENT 1, MULTI 2, IMAGE 5, LIGHT 6, CHARGE
                // 7, TRAFFIC_CONTROL 8, CONSTRUCTION 9, EXIT 10, REASON_JOIN_MAIN 16,
                // REASON_TRAFFIC_INFLOWS 17. Kinds in trafficJamWeights take their mapped value,
                // and any other kind keeps 0.
                int trafficSectionType = 0;
                if (TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == sectionSegment.getCurrentJamType()) {
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == sectionSegment.getCurrentJamType()) {
                        trafficSectionType = 1;
                    } else {
                        if (TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == sectionSegment.getCurrentJamType()) {
                            trafficSectionType = 8;
                        } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == sectionSegment.getCurrentJamType()) {
                            trafficSectionType = 9;
                        }


                    }
                    // Accident, control and construction segments need an icon point with
                    // non-empty text of at most 64 units. If either is missing, the whole segment
                    // is skipped rather than added without an icon.
                    RGTrafficIconPoint_t trafficIconPoint = sectionSegment.getAccidentInfo();
                    if (trafficIconPoint == null) {
                        HWLog.i("transferTrafficSectionSegments", "continue trafficIconPoint == null");
                        continue;
                    }

                    String accidentInfoText = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getText(), 64);
                    if (TextUtils.isEmpty(accidentInfoText)) {
                        HWLog.i("transferTrafficSectionSegments", "continue because accidentInfoText is empty.");
                        continue;
                    }
                    // Pipes become commas. The native text uses | as a separator, as
                    // setTrafficIconPoints shows when it joins bubble text and showAccidentBubble
                    // when it splits it.
                    accidentInfoText = accidentInfoText.replace('|', ',');

                    section.setAccidentInfo(accidentInfoText);
                    MapTrafficIcon trafficIcon = new MapTrafficIcon(trafficIconPoint.getEventId().longValue(), trafficIconPoint.getMSubId(), trafficIconPoint.getMType(), true, MercatorUtils.mercator2LatLng(trafficIconPoint.getPos().getLng(), trafficIconPoint.getPos().getLat()));
                    HWLog.i("transferTrafficSectionSegments","latlan in Accident = "+trafficIcon.getPosition());
                    trafficIcon.setFromBubble(false);
                    trafficIcon.setShapeOffset(trafficIconPoint.getShapeOffset());
                    trafficIcon.setCoorIndex(trafficIconPoint.getCoorIdx());
                    String image = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getImgUrl(), 512);
                    trafficIcon.setImgUrl(image);
                    String videoThumbUrl = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getVideoThumbUrl(), 512);
                    trafficIcon.setVideoImgUrl(videoThumbUrl);

                    section.setMapTrafficIcon(trafficIcon);
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_MULTI) {
                    trafficSectionType = 2;
                } else if (TrafficSectionDataHelper.trafficJamWeights.containsKey(sectionSegment.getCurrentJamType())) {
                    if (TrafficSectionDataHelper.trafficJamWeights.containsKey(sectionSegment.getCurrentJamType())) {
                        trafficSectionType = TrafficSectionDataHelper.trafficJamWeights.get(sectionSegment.getCurrentJamType());
                    } else {
                        trafficSectionType = -1;
                    }
                    RGDITrafficJamPOI_t trafficJamPOI = sectionSegment.getPoiInfo();
                    MapTrafficIcon icon = new MapTrafficIcon();
                    icon.setFromBubble(false);
                    icon.setState(true);
                    icon.setBlockBubbleStatus(trafficSectionType);

                    try {
                        if (trafficJamPOI != null) {
                            RGMapRoutePoint_t startPos = trafficJamPOI.getStartPos();
                            icon.setLatLng(MercatorUtils.mercator2LatLng(startPos.getGeoPoint().getLng(), startPos.getGeoPoint().getLat()));
                            icon.setCoorIndex(startPos.getCoorIdx());
                            icon.setShapeOffset((int) startPos.getShapeOffset());
                        }
                    } catch (Exception ignore) {
                    }
                    section.setMapTrafficIcon(icon);
                    ClickBlockBubbleParam blockBubbleParam = new ClickBlockBubbleParam();
                    blockBubbleParam.passTime = time;
                    blockBubbleParam.blockLength = distance;
                    blockBubbleParam.eventId = eventId;
                    blockBubbleParam.blockBubbleStatus = trafficSectionType;
                    // 0,0 is the placeholder position kept when the POI is absent or cannot be
                    // read.
                    blockBubbleParam.latLng = new LatLng(0,0);
                    try {
                        if (sectionSegment.getPoiInfo() != null) {
                            blockBubbleParam.latLng = MercatorUtils.mercator2LatLng(sectionSegment.getPoiInfo().getStartPos().getGeoPoint().getLng(), sectionSegment.getPoiInfo().getStartPos().getGeoPoint().getLat());
                        }
                    } catch (Exception ignore) {
                    }

                    section.setBlockBubbleParam(blockBubbleParam);
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
                    // Image-only segments carry the full image bubble from toBlockBubbleParam,
                    // with status 5, the factor's event id and its message id.
                    ClickBlockBubbleParam jamImageInfoParam = toBlockBubbleParam(sectionSegment.getJamImageInfo());
                    jamImageInfoParam.eventId = eventId;
                    jamImageInfoParam.messageId = messageId;
                    jamImageInfoParam.blockBubbleStatus = 5;
                    HWLog.i("transferTrafficSectionSegments", "messageId = " + jamImageInfoParam.messageId + ", usefull = " + jamImageInfoParam.eventUsefulCount
                            + "useless=" + jamImageInfoParam.eventUselessCount);
                    section.setBlockBubbleParam(jamImageInfoParam);
                    trafficSectionType = 5;
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT || TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == sectionSegment.getCurrentJamType() || TrafficJamTypeEnum.TRAFFIC_JAM_REASON_JOIN_MAIN == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS == sectionSegment.getCurrentJamType()) {
                    // Queue-cause segments need both the cause wrapper and its cause info; if
                    // either is missing, the segment is skipped.
                    RGDITrafficJamCauseToSDK_t trafficJamCauseToSDK = sectionSegment.getJamCauseContent();

                    if (trafficJamCauseToSDK == null) {
                        continue;
                    }
                    RGDITrafficJamCause_t trafficJamCause = trafficJamCauseToSDK.getJamCauseInfo();
                    if (trafficJamCause == null) {
                        continue;
                    }

                    String accidentInfoText = "";
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT == sectionSegment.getCurrentJamType()) {
                        // The wait count picks the label text: more than 3, 1 to 3 with the count
                        // written in, or the default text. For example, a count of 2 gives the
                        // middle form with 2 in it, and a count of 0 keeps the default.
                        long contNum = trafficJamCause.getWaitTrafficLightCount();
                        String contTxt = "即将通过";
                        if (contNum > 3) {
                            contTxt = "超过3次";
                        } else if (contNum >= 1 && contNum <= 3) {
                            contTxt = "约" + contNum + "次";
                        }
                        accidentInfoText = "等灯排队," + contTxt;
                        trafficSectionType = 6;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == sectionSegment.getCurrentJamType()) {

                        accidentInfoText = "收费站排队";
                        trafficSectionType = 7;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "出口排队";
                        trafficSectionType = 10;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_REASON_JOIN_MAIN == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "汇入主路排队";
                        trafficSectionType = 16;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "右侧车流汇入";
                        trafficSectionType = 17;
                    } else {
                        continue;
                    }

                    section.setAccidentInfo(accidentInfoText);
                    TrafficJamCauseParam causeParam = new TrafficJamCauseParam();
                    causeParam.setCauseType(trafficJamCause.getCauseType());
                    causeParam.setDurationTime(trafficJamCause.getDurationTime());
                    causeParam.setWaitTrafficLightCount(trafficJamCause.getWaitTrafficLightCount());
                    causeParam.setJamUpdateTime(trafficJamCause.getJamUpdateTime());
                    if (trafficJamCause.getPos() != null && trafficJamCause.getPos().getGeoPoint() != null) {
                        RGGeoPoint_t geoPoint = trafficJamCause.getPos().getGeoPoint();
                        causeParam.setTargetPos(MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat()));
                    }
                    section.setJamCauseParam(causeParam);

                    HWLog.i("transferTrafficSectionSegments", "singleHasImage=" + trafficJamCauseToSDK.getHasJamImage() + " " + causeParam.toString());
                    // With a jam image, the bubble is built from the image info. Without one, it
                    // is built from the section time and distance and the cause's update time.
                    ClickBlockBubbleParam jamImageInfoParam = trafficJamCauseToSDK.getHasJamImage() ? toBlockBubbleParam(trafficJamCauseToSDK.getJamImageInfo()) : new ClickBlockBubbleParam();
                    if (!trafficJamCauseToSDK.getHasJamImage())
                    {
                        jamImageInfoParam.passTime = time;
                        jamImageInfoParam.blockLength = distance;
                        jamImageInfoParam.updateInterval=causeParam.getJamUpdateTime();
                    }
                    jamImageInfoParam.durationTime  = causeParam.getDurationTime();
                    jamImageInfoParam.eventId = eventId;
                    if (causeParam.getTargetPos() != null) {
                        jamImageInfoParam.latLng = MercatorUtils.mercator2LatLng(causeParam.getTargetPos().longitude, causeParam.getTargetPos().latitude);
                    }else
                    {
                        jamImageInfoParam.latLng = new LatLng(0,0);
                    }
                    jamImageInfoParam.blockBubbleStatus = trafficSectionType;
                    section.setBlockBubbleParam(jamImageInfoParam);

                    MapTrafficIcon trafficIcon = new MapTrafficIcon();
                    trafficIcon.setLatLng(MercatorUtils.mercator2LatLng(trafficJamCause.getPos().getGeoPoint().getLng(), trafficJamCause.getPos().getGeoPoint().getLat()));
                    trafficIcon.setFromBubble(false);
                    trafficIcon.setCoorIndex(trafficJamCause.getPos().getCoorIdx());
                    trafficIcon.setShapeOffset((int) trafficJamCause.getPos().getShapeOffset());
                    section.setMapTrafficIcon(trafficIcon);

                }
                // Every segment not skipped is added, including kinds that matched no branch,
                // which keep type 0 and carry no extras.
                section.setTrafficSectionType(trafficSectionType);
                HWLog.i("transferTrafficSectionSegments", "trafficSectionType = " + trafficSectionType + ", index = " + index);
                navTrafficSectionList.add(section);
            }
            info.navTrafficSectionList = navTrafficSectionList;
        } else {
            HWLog.i("transferTrafficSectionSegments", "trafficSectionSegmentArray == null");
        }

        callback.onNavTrafficSectionSegments(info);
    }
    /**
     * Show and update mark the enlarge view as shown; any other kind marks it as hidden.
     * isDestBoardingPointWillShow always takes the opposite value. Both are written and logged
     * only when the state changes. handleMjoDisplay and handleEnlargeMapEvent call this before
     * their own work.
     */
    public final void updateEnlargeState(RGDisplayItemHappenKind displayStatus){
        if(displayStatus==RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow||displayStatus==RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate){
            if(!hasArrived){
                hasArrived=true;
                isDestBoardingPointWillShow=false;
                HWLog.i("enlarge_priority","isEnlargeShow = "+hasArrived+", isDestBoardingPointWillShow = "+isDestBoardingPointWillShow);
            }
        }else{
            if(hasArrived){
                hasArrived=false;
                isDestBoardingPointWillShow=true;
                HWLog.i("enlarge_priority","isEnlargeShow = "+hasArrived+", isDestBoardingPointWillShow = "+isDestBoardingPointWillShow);
            }
        }
    }

    /**
     * Dispatches a native behaviour event by kind: way-out, arrival, enlarge and MJO downloads,
     * missions, package end, and street-view downloads. Hints and kinds not listed do nothing. Any
     * exception is logged, and 0 is returned in every case.
     */
    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t infoBI) {
        try {
                if (RGBIKindEnum.RGBIKind_Outway == infoBI.getInfoKind()) { // 主动偏航
                    logEvent("ACTION_OUT_WAY", null);
                    // type starts at 1 and becomes 111 below when the native side reports
                    // mainSideYaw 1.
                    WayOutInfo wayOutInfo = new WayOutInfo();
                    wayOutInfo.type = 1;
                    // The last bound position is copied into wayOutInfo and into the
                    // NavigationGlobal_V2 statics. The statics also supply the matched point of
                    // the pass-point report below. Phone time is in seconds. When the position is
                    // missing, the statics keep the values of an earlier way-out.
                    if (!(infoBI.getInfoOutWay() == null || infoBI.getInfoOutWay().getLastBindPos() == null || infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos() == null)) {
                        RGGeoPoint_t geoPoint = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint();
                        wayOutInfo.lastBindPos4Wayout = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                        wayOutInfo.carindex4Wayout = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                        wayOutInfo.carBindGpsTime4Wayout = infoBI.getInfoOutWay().getLastBindPos().getTimestamp(); // gps时间
                        wayOutInfo.carBindPhoneTime4Wayout = HWSystem.currentTime() / 1000; // 手机当前时间
                        wayOutInfo.toastBehavior = infoBI.getInfoOutWay().getToastBehavior();
                        wayOutInfo.mainSideYaw = infoBI.getInfoOutWay().getMainSideYaw();
                        wayOutInfo.forceYawType = infoBI.getInfoOutWay().getForce_yaw();

                        NavigationGlobal_V2.lastBindPos4Wayout = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                        NavigationGlobal_V2.carindex4Wayout = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                        NavigationGlobal_V2.carBindGpsTime4Wayout = infoBI.getInfoOutWay().getLastBindPos().getTimestamp(); // gps时间
                        NavigationGlobal_V2.carBindPhoneTime4Wayout = HWSystem.currentTime() / 1000; // 手机当前时间
                        NavigationGlobal_V2.toastBehavior = infoBI.getInfoOutWay().getToastBehavior();
                        NavigationGlobal_V2.mainSideYaw = infoBI.getInfoOutWay().getMainSideYaw();

                        if (wayOutInfo.mainSideYaw == 1) {
                            wayOutInfo.type = 111;
                            HWLog.i("nv", "wayout from parallel");
                        }
                    } else {
                        HWLog.i("nv", "wayout lastpos == null");
                    }

                    // When the native side drops the first pass point on way-out, that point is
                    // reported as passed before the way-out itself. The report uses callback type
                    // 0 and the global car position as the original point.
                    if (infoBI.getInfoOutWay() != null && infoBI.getInfoOutWay().getDelFirstPassPoint()) {
                        int wayNum = infoBI.getInfoOutWay().getDestNo();
                        LatLng wayPoint = MercatorUtils.mercator2LatLng(infoBI.getInfoOutWay().getDestGeoPoint().getLng(), infoBI.getInfoOutWay().getDestGeoPoint().getLat());
                        HWLog.i("navpass", "doway out passIndex = " + wayNum + ", passPoint=" + wayPoint);
                        NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
                        backInfo.setOriginalPoint(NavigationGlobal.getCarPos());
                        backInfo.setMatchedPoint(NavigationGlobal_V2.lastBindPos4Wayout);
                        backInfo.setDestPoint(wayPoint);
                        backInfo.setDestNo(wayNum);
                        backInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                        backInfo.setCallBackType(0);

                        if (backInfo.getDestNo() >= 0 && route != null) {

                            callback.onPassPassed(route.getRouteId(), backInfo);
                        }
                    }
                    // doWayOut clears the shown cameras and starts a new trace id before notifying
                    // callback.
                    doWayOut(wayOutInfo);
                } else if (RGBIKindEnum.RGBIKind_Arrive == infoBI.getInfoKind()) { // 到达相关
                    RGBIArrvie_t arriveInfo = infoBI.getInfoArrive();
                    // Without arrive info, the app still gets a destination-arrived call, with
                    // null.
                    if (arriveInfo == null) {
                        logEvent("arrvieInfo==null", null);
                        callback.onDestinationArrived(null);
                        return 0;
                    }
                    int index = (int) arriveInfo.getDestNo();
                    LatLng originalPoint = MercatorUtils.mercator2LatLng(arriveInfo.getOriginalPoint().getLng(), arriveInfo.getOriginalPoint().getLat());
                    LatLng drivePoint = MercatorUtils.mercator2LatLng(arriveInfo.getMatchedPoint().getLng(), arriveInfo.getMatchedPoint().getLat());
                    LatLng passPoint = MercatorUtils.mercator2LatLng(arriveInfo.getDestPoint().getLng(), arriveInfo.getDestPoint().getLat());

                    NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
                    backInfo.setOriginalPoint(originalPoint);
                    backInfo.setMatchedPoint(drivePoint);
                    backInfo.setDestPoint(passPoint);
                    backInfo.setDestNo(index);
                    backInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                    backInfo.setCallBackType(0);
                    // Star-voice audio is copied as bytes of the reported length. Offset, length
                    // and modify mode are kept alongside for playback.
                    byte[] content = RouteGuidanceJniWrapper.ncharToByteArray(arriveInfo.getStarVoiceInfo().getPVoiceData(), (int) arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    HWLog.i("mission", "data len=" + (int) arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    backInfo.setMp3Data(content);
                    backInfo.setVoiceDataOff(arriveInfo.getStarVoiceInfo().getVoiceDataOff());
                    backInfo.setVoiceDataLen(arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    backInfo.setModifyMode(arriveInfo.getStarVoiceInfo().getVoiceModifyMode().swigValue());

                    // A terminal arrival sends both TTS texts, each at most
                    // RG_MAX_SIZE_TTS_CONTENT units, through onDestinationArrived. A non-terminal
                    // arrival is a pass point and is reported only with a non-negative index and a
                    // set route.
                    if (arriveInfo.getIsTerminal()) {
                        SWIGTYPE_p_unsigned_short arriveContent = arriveInfo.getArriveDestTtsConten();
                        String arrivalDestionTts = RouteGuidanceJniWrapper.wcharToString_2(arriveContent, swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT);
                        backInfo.setArriveDestionTts(arrivalDestionTts);
                        SWIGTYPE_p_unsigned_short onTimeArriveContent = arriveInfo.getOnTimeArriveTtsContent();
                        String onTimeArrive = RouteGuidanceJniWrapper.wcharToString_2(onTimeArriveContent, swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT);
                        backInfo.setOnTimeArriveTts(onTimeArrive);
                        String log = "ACTION_ARRIVED_DESTINATION str=" + arrivalDestionTts + "onTimeArrive=" + onTimeArrive;
                        logEvent(log, null);

                        callback.onDestinationArrived(backInfo);
                    } else {
                        String log = "ACTION_ARRIVING_PASS";
                        logEvent(log, "passPointIndex=" + index);
                        if (backInfo.getDestNo() >= 0 && route != null) {
                            callback.onPassPassed(route.getRouteId(), backInfo);
                        }
                    }
                } else if (RGBIKindEnum.RGBIKind_Hint == infoBI.getInfoKind()) {
                    // Hints need no handling here.
                } else if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == infoBI.getInfoKind()) {
                    RGDIEnlargeMap enlargeMapInfo = RGDownloadEnlargeMap.fromRGBIDownloadEnlargeMap(infoBI.getInfoDownloadEnlargeMap());

                    String log = "ACTION_DOWNLOADENLARGEMAP";
                    logEvent(log, "arrow=" + enlargeMapInfo.arrowPicUrl + ", background=" + enlargeMapInfo.bkPicUrl);

                    // Arrow URL first, background second, under download type 1: the same pair and
                    // type that showCrossingPicture later looks up.
                    CrossingPictureParam[] params = buildCrossingParams(enlargeMapInfo.arrowPicUrl, enlargeMapInfo.bkPicUrl);

                    this.crossingEnlarger.checkCrossingPic(this.route, params, 1);
                } else if (RGBIKindEnum.RGBIKind_VecEnlargeMap == infoBI.getInfoKind()) {
                    handleVecEnlargeMap(infoBI.getInfoVecEnlargeMap());
                } else if (RGBIKindEnum.RGBIKind_DownloadMJO == infoBI.getInfoKind()) {
                    long mjoId = infoBI.getInfoDownloadMJO().getMjoId();
                    HWLog.i("MJO", "download mjoId=" + mjoId);
                    mjoManager.downloadMJO(mjoId);
                } else if (RGBIKindEnum.RGBIKind_Mission == infoBI.getInfoKind()) {
                    HWLog.i("mission", "RGBIKind_Mission happen");

                    handleMission(infoBI.getInfoMission());
                } else if (RGBIKindEnum.RGBIKind_PackageEnd == infoBI.getInfoKind()) {
                    HWLog.i("package_end", "RGBIKind_PackageEnd happen");

                    callback.onArriveBasicRouteDest();
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfDest == infoBI.getInfoKind()) {
                    // The destination street view is downloaded only for dolphin navigation,
                    // matching displayStreetViewOfDest, which returns for any other flag.
                    if (this.navigationFlag.isDolphin()) {
                        String strUrl = RouteGuidanceJniWrapper.wcharToString(infoBI.getInfoDownloadStreetViewOfDest().getImgUrl(),
                                512);
                        HWLog.i("streetViewOfDest", "download " + strUrl);
                        if (!TextUtils.isEmpty(strUrl)) {
                            CrossingPictureParam[] params = {new CrossingPictureParam()};
                            params[0].key = strUrl;
                            params[0].clientVersion = navigationFlag.getClientVersion();
                            params[0].uid = navigationFlag.getUid();
                            this.crossingEnlarger.checkCrossingPic(this.route, params, 3);
                        }
                    }
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfBoardingPoint == infoBI.getInfoKind()) {
                    handleBoardingPointStreetView(infoBI);
                } else if (RGBIKindEnum.RGBIKind_MultiEnlargeMap == infoBI.getInfoKind() && infoBI != null) {
                    // Multi-enlarge pictures are downloaded under type 16. displayMultiEnlarge
                    // later asks the enlarger which cache type each key ended up in.
                    CrossingPictureParam[] params = CrossingPictureMultiEnlargeParam.from(navigationFlag, infoBI.getMultiEnlargeMap());
                    LogHelper.logAppended(new StringBuilder("multiEnlarge|behaviour|key="), params[0].key, "CarNav");

                    crossingEnlarger.checkCrossingPic(this.route, params, 16);
                }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    /**
     * Stores the route event id when one is given, then dispatches the display item by kind to the
     * handlers below. Marker items and the traffic-button kind are ignored, as is every item until
     * carNavEngine and callback are both set. Exceptions are logged, not rethrown, and 0 is
     * returned in every case.
     */
    @Override
    public int RGCallback_DisplayHappen(RGDIInfo_t displayInfo, byte[] routeEventId, RGDisplayItemHappenKind kind) {
        try {
            if (routeEventId != null && routeEventId.length > 0) {
                // The route event id is stored even when the item is then ignored. Its bytes are
                // decoded with the platform charset.
                NavigationGlobal_V2.setRouteEventId(new String(routeEventId));
            }

            // Until both carNavEngine and callback are set, display items are ignored entirely.
            if (carNavEngine == null || callback == null) {
                return 0;
            }

            if (RGDIKindEnum.RGDIKind_Marker != displayInfo.getInfoKind()) {
                if (RGDIKindEnum.RGDIKind_Camera == displayInfo.getInfoKind()) {
                    handleCamera(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Hint == displayInfo.getInfoKind()) {
                    handleParallelRoad(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Intersection == displayInfo.getInfoKind()) { // 路口放大图
                    handleIntersection(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_EnlargeMap == displayInfo.getInfoKind()) {
                    // Raster and vector enlarge maps share handleEnlargeMapEvent; the last
                    // argument selects the vector path.
                    handleEnlargeMapEvent(displayInfo, kind, false);
                } else if (RGDIKindEnum.RGDIKind_Destination == displayInfo.getInfoKind()) { // 目的地
                    handleDestinationInfo(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_Lane == displayInfo.getInfoKind()) { // 车道
                    handleLane(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_SpeedIcon == displayInfo.getInfoKind()) {
                    displaySpeedIcon(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficBtnIcon == displayInfo.getInfoKind()) { // 路况按钮
                } else if (RGDIKindEnum.RGDIKind_QRPay == displayInfo.getInfoKind()) { // 二维码支付
                    handleQrPayDisplay(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Camera_V2 == displayInfo.getInfoKind()) { // 新测速电子眼提味
                    handleCameraV2(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_LimitSpeedSection_Camera == displayInfo.getInfoKind()) { // 新电子眼提味
                    handleCamera2(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSection == displayInfo.getInfoKind()) { // 路线放大几何，区间路况提味
                    displayTrafficSection(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_IllegalPark == displayInfo.getInfoKind()) {
                    handleIllegalPark(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Mjo == displayInfo.getInfoKind()) {
                    handleMjoDisplay(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_VecEnlargeMap == displayInfo.getInfoKind()) {
                    handleEnlargeMapEvent(displayInfo, kind, true);
                } else if (RGDIKindEnum.RGDIKind_PassPointVerify == displayInfo.getInfoKind()) {
                    HWLog.i("Nav", "displayHappenPPVerify kind=" + kind);
                    if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                        callback.onShowPassPointVerify();
                    } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                        callback.onHidePassPointVerify();
                    }
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentBubble == displayInfo.getInfoKind()) {
                    // accidentBubbleEnabled was read once at class initialisation, so the bubble
                    // switch cannot change during the run.
                    if (accidentBubbleEnabled) {
                        showAccidentBubble(displayInfo, kind);
                    } else {
                        HWLog.i("acdbubble", "showAcdBubble switch off");
                    }
                } else if (RGDIKindEnum.RGDIKind_HighWayFacilityInfo == displayInfo.getInfoKind()) {
                    handleHighwayFacility(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentDialog == displayInfo.getInfoKind()) {
                    handleTrafficAccidentDialog(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_VDRTips == displayInfo.getInfoKind()) {
                    displayVdrTips(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_JamDialog == displayInfo.getInfoKind()) {
                    handleTrafficDialog(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_TrafficEvent_Radar == displayInfo.getInfoKind()) {
                    displayTrafficIconRadar(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSectionSegments == displayInfo.getInfoKind()) {
                    transferTrafficSectionSegments(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficGuideIcon == displayInfo.getInfoKind()) {
                    displayTrafficGuideIcon(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_SpaceTimeSafety == displayInfo.getInfoKind()) {
                    displaySpaceTimeSafety(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_StreetViewOfDest == displayInfo.getInfoKind()) {
                    displayStreetViewOfDest(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficCause == displayInfo.getInfoKind()) {
                    displayTrafficCause(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Avoid_TrafficRegulation == displayInfo.getInfoKind()) {
                    displayReasonForUnreasonableRoute(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_StreetViewOfBoardingPoint == displayInfo.getInfoKind()) {
                    displayStreetViewOfBoardingPoint(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficLight_Count_Zero == displayInfo.getInfoKind()) {
                    displayTrafficLights(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_MultiEnlargeMap == displayInfo.getInfoKind()) {
                    displayMultiEnlarge(displayInfo, kind);
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    /**
     * Forwards voices the native engine failed to play. Each entry keeps its distance kind, index,
     * target kind and TTS text. The rest goes into a one-element JSON array holding a map with
     * priority, miss reason, check-window begin and end positions, and sub kind. Offsets and
     * coordinates are formatted with two decimals.
     */
    @Override
    public int RGCallback_LostVoicesInfo(RGLostVoiceInfoToSever_t lostVoicesInfo) {
        int lostNums = lostVoicesInfo.getVoiceNums();
        NavLostVoicesInfo navLostVoicesInfo = new NavLostVoicesInfo();
        ArrayList<NavLostVoicesInfo.voiceInfo> voiceList = new ArrayList<>(lostNums);
        navLostVoicesInfo.setRouteId(lostVoicesInfo.getRoute_id().longValue());
        RGLostVoice_tArray lostVoiceArray = RGLostVoice_tArray.frompointer(lostVoicesInfo.getVoices());
        LogHelper.logValue(lostNums, "lostNums=", "RGCallback_LostVoicesInfo");
        for (int i = 0; i < lostNums; i++) {
            NavLostVoicesInfo.voiceInfo info = new NavLostVoicesInfo.voiceInfo();
            info.setDistanceKind(lostVoiceArray.getitem(i).getDistanceKind().swigValue());
            info.setIndex((int) lostVoiceArray.getitem(i).getIndex());
            info.setTargeKind(lostVoiceArray.getitem(i).getTargeKind().swigValue());
            info.setTtsContent(RouteGuidanceJniWrapper.wcharToString_2(lostVoiceArray.getitem(i).getTtsContent(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG));
            Map<String, String> lostDataMap = new HashMap<String, String>();
            lostDataMap.put("priority", String.valueOf(lostVoiceArray.getitem(i).getPriority()));
            lostDataMap.put("missReason", String.valueOf(lostVoiceArray.getitem(i).getMissReason().swigValue()));

            lostDataMap.put("ckBeginPosIndex", String.valueOf(lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getCoorIdx()));
            lostDataMap.put("ckBeginPosOffset", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getShapeOffset()));
            lostDataMap.put("ckBeginPosLng", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLng()));
            lostDataMap.put("ckBeginPosLat", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLat()));
            lostDataMap.put("ckEndPosIndex", String.valueOf(lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getCoorIdx()));
            lostDataMap.put("ckEndPosOffset", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getShapeOffset()));
            lostDataMap.put("ckEndPosLng", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLng()));
            lostDataMap.put("ckEndPosLat", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLat()));
            lostDataMap.put("subKind", String.valueOf((lostVoiceArray.getitem(i).getSubKind())));


            JSONArray jsonArray = new JSONArray();
            jsonArray.put(lostDataMap);
            info.setJsonString(jsonArray.toString());
            voiceList.add(info);
        }
        navLostVoicesInfo.setVoicesList(voiceList);
        callback.onPostLostVoicesInfo(navLostVoicesInfo);
        return 0;
    }

    /**
     * Way-out report passed to callback.onWayOut. Defaults are type 1, zero behaviours and a 0,0
     * position. RGCallback_BehaviorHappen sets type 111 when mainSideYaw is 1.
     */
    public static class WayOutInfo {
        public LatLng lastBindPos4Wayout;
        public long carindex4Wayout;
        public long carBindGpsTime4Wayout;
        public long carBindPhoneTime4Wayout;
        public int toastBehavior;
        public int mainSideYaw;
        public int type;
        public int forceYawType = 0;
        public int subType = 0;

        public WayOutInfo() {
            lastBindPos4Wayout = new LatLng(0, 0);
            toastBehavior = 0;
            mainSideYaw = 0;
            type = 1;
            forceYawType = 0;
            subType = 0;
        }
    }


    /**
     * Runs when the native engine switches routes. Street-view and enlarge flags are reset first,
     * so they do not carry over to the new route. For the append-pb reason only the TTS post runs.
     * Otherwise: TTS is posted, multi-route analytics are reported, descriptors are rebuilt, MJO
     * links are sent, carNavEngine gets the new selection, and the location provider gets every
     * route id.
     */
    @Override
    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason discardReason) {
        try {
            isPhaseShown = false;
            hasArrived = false;
            isDestBoardingPointWillShow = false;
            logEvent("RGCallback_OnDiscardRoute", null);
            if (carNavEngine == null) {
                return 0;
            }
            if (discardReason.swigValue() == RGDiscardRouteReason.RG_DISCARDROUTE_FINISH_APPEND_PB.swigValue()) {
                logEvent("RGCallback_OnDiscardRoute reason is finish append pb", null);
                postTtsToAiServer(false);
                return 0;
            }
            postTtsToAiServer(true);
            // reportMultiRouteEvent runs before cacheRoutes, so it compares the previous
            // descriptor list with the new native route ids.
            reportMultiRouteEvent();
            cacheRoutes();
            if (callback != null) {
                final BigInteger bigInteger = BigInteger.valueOf(guidanceWrapper.getCurrentRouteid());
                final ArrayList<DidiMapExt.MJOLinkInfo> trafficLightJams = guidanceWrapper.getMJOLinkInfo(bigInteger);
                HWLog.i("MJO", "Get mjo link model size=" + (trafficLightJams == null ? 0 : trafficLightJams.size()));
                callback.onGetMJOLinkInfo(trafficLightJams);
            }
            carNavEngine.SelectRoute(guidanceWrapper.getCurrentRouteid(), guidanceWrapper.getAllRouteIds(), discardReason.swigValue());
            long currentRouteId = guidanceWrapper.getCurrentRouteid();
            List<Long> allRouteIds = getAllRouteIds();
            int routeIdCount;
            if (allRouteIds != null) {
                routeIdCount = allRouteIds.size() + 1;
            } else {
                routeIdCount = 1;
            }
            // current route first, followed by the other route ids
            long[] routeIds = new long[routeIdCount];
            routeIds[0] = currentRouteId;
            if (allRouteIds != null) {
                for (int i = 0; i < allRouteIds.size(); i++) {
                    routeIds[i + 1] = allRouteIds.get(i);
                }
            }
            locationProvider.updateRouteIds(routeIds, currentRouteId);
            HWLog.i("updateRouteIdsForLoc", "cur: " + currentRouteId + " ,size=" + routeIdCount);
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Forwarded to callback without a null check, so setCallback must have run.
     */
    @Override
    public int RGCallback_PassCrossing() {
        HWLog.i("ENGINE", "RGCallback_PassCrossing");
        callback.onPassCrossing();
        return 0;
    }

    /**
     * Passes native route data to carNavEngine for a replacement search, only while dynamic routes
     * are enabled. The bytes become a string with the platform charset, and failures are logged.
     */
    @Override
    public int RGCallback_ReadyToAddRoute(int passForkPoint, byte[] routeData, boolean replaceFlag) {
        try {
            if (NavigationGlobal.isDynamicRouteOpen()) {
                logEvent("RGCallback_ReadyToAddRoute", "passForkPoint=" + passForkPoint + "passForkPoint=" + new String(routeData));
                carNavEngine.SearchReplaceRoute(passForkPoint, new String(routeData), replaceFlag);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Tells the location provider 1 when the native slope-range flag is set and 0 otherwise. A
     * null provider or null info does nothing.
     */
    @Override
    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        try {
            FusionLocationProvider provider = this.locationProvider;
            if (provider != null && slopeInfo != null) {
                provider.setSlopeStatus(slopeInfo.getBSlopeRange() ? 1 : 0);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Hands the tunnel flag and the planned link, direction, projection and coordinate index to
     * the location provider. The link id goes through its string form into a long, so a value
     * outside the long range throws and is only logged. The projection coordinates are truncated
     * to int.
     */
    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t linkInfo, int tunnelFlag) {
        try {
            FusionLocationProvider provider = this.locationProvider;
            if (provider != null) {
                provider.setTunnelFlag(tunnelFlag);
                VDRLinkInfo info = new VDRLinkInfo();
                info.mPlanLinkID = Long.parseLong("" + linkInfo.getPlan_linkId());
                info.mPlanDirection = linkInfo.getPlan_direction();
                info.mPLanProjLat = (int) linkInfo.getPlan_proj().getLat();
                info.mPlanProjLon = (int) linkInfo.getPlan_proj().getLng();
                info.mPlanGeoCoorIndex = linkInfo.getPlan_geo_coor_index();
                this.locationProvider.setMMInfo(info);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Converts one native voice prompt into NavVoiceText and hands it to callback.playTTS.
     * Force-play sets voiceType 1, and narrow-road and merge-too-late yaw prompts set yawType 1
     * and 2. Each prompt is also added to the TTS trace with the route id and the last GPS log
     * string. Message text is read up to RG_MAX_SIZE_MSG units.
     */
    @Override
    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short voiceMessage, byte[] textBytes,
            RGVIPrefixKindEnum prefixKind, RGVoicePriorityEnum priority, RGVoiceTargetKindEnum targetKind,
            RGVoicePlayOption_t playOption) {
        try {
            int prefixKindValue = prefixKind.swigValue();
            int priorityValue = priority.swigValue();
            String message = RouteGuidanceJniWrapper.wcharToString_2(voiceMessage,
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            byte[] starVoiceData = RouteGuidanceJniWrapper.ncharToByteArray(playOption.getStarVoiceInfo().getPVoiceData(),
                    (int) playOption.getStarVoiceInfo().getVoiceDataLen());
            NavVoiceText text = NavVoiceText_V2.fromJniVoice(new String(textBytes), message, priorityValue, prefixKindValue,
                    targetKind.swigValue(), playOption.getVoiceTargetSubKind(), playOption.getDistanceKind().swigValue(),
                    playOption.getEventIdRaw(), starVoiceData, playOption.getStarVoiceInfo().getVoiceModifyMode().swigValue(),
                    playOption.getStarVoiceInfo().getVoiceDataOff(), playOption.getStarVoiceInfo().getVoiceDataLen(),
                    playOption.getIsIncreasePriority(), playOption.getVoiceId());
            if (RGVoicePlayTypeEnum.RGVoicePlayOption_ForcePlay == playOption.getPlayTypeEnum()) {
                text.voiceType = 1;
            }
            if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_NarrowRoad == playOption.getYawType()) {
                text.yawType = 1;
            } else if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_MergeTooLate == playOption.getYawType()) {
                text.yawType = 2;
            }
            logEvent("ACTION_PLAY_TTS", "text=" + text.text + "==" + text.messageBeep);
            OmegaUtils.addTTSEvent("routeid=" + navigationFlag.getRouteId() + "||" + this.lastText
                    + "||tts=" + text.text + "||voiceKind=" + targetKind.swigValue()
                    + "||action=play_tts");
            callback.playTTS(text);
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Rebuilds pendingItems for the current route and every other native route. The list is
     * emptied first, so each descriptor is created again by getRoute. With no other ids, only the
     * current route is built.
     */
    public final void cacheRoutes() {
        pendingItems.clear();
        List<Long> allRouteIds = getAllRouteIds();

        if (allRouteIds != null) {
            HWLog.i("hw", "cacheRoute allRouteIdS = " + allRouteIds.size());
            allRouteIds.add(guidanceWrapper.getCurrentRouteid());
            long currentRouteId = guidanceWrapper.getCurrentRouteid();
            HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + pendingItems.size());
            Iterator iter = pendingItems.iterator();
            while (iter.hasNext()) {
                NavigationPlanDescriptor_V2 descriptor = (NavigationPlanDescriptor_V2) iter.next();
                if (descriptor != null && !(allRouteIds.contains(Long.valueOf(descriptor.getRouteId())))) {
                    HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + descriptor.getRouteId());
                    iter.remove();
                }
            }
            int index_currentRouteId = 0;
            for (int i = 0; i < pendingItems.size(); i++) {
                if (pendingItems.get(i) != null) {
                    HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]=" + pendingItems.get(i).getRouteId());
                    if (Long.parseLong(pendingItems.get(i).getRouteId()) == currentRouteId) {
                        index_currentRouteId = i;
                    }
                }
            }
            if (index_currentRouteId < (pendingItems.size() - 1)) {
                NavigationPlanDescriptor_V2 descriptor = pendingItems.get(index_currentRouteId);
                pendingItems.remove(index_currentRouteId);
                pendingItems.add(descriptor);
            }
            HWLog.d("jeremy", "removeFromRouteList allRouteListe 最终size=" + pendingItems.size());
            // getRoute appends each descriptor it builds to pendingItems, so the final order
            // follows allRouteIds, with the current route added last.
            for (int i = 0; i < allRouteIds.size(); i++) {
                getRoute(allRouteIds.get(i));
            }
        } else {
            HWLog.i("hw", "cacheRoute allRouteIdS = null");
            getRoute(guidanceWrapper.getCurrentRouteid());
        }
        HWLog.i("hw", "cacheRoute allRoute size = " + pendingItems.size());
    }

    /**
     * Appends route data to the native engine only when the route has a parser. Otherwise it
     * returns NG_RET_FAIL without calling native.
     */
    public synchronized int appendRoute(Route route, RouteGuidanceGPSPoint gpsPoint) {
        int ret = swig_hawiinav_didiConstants.NG_RET_FAIL;
        if (route.getRouteParser() != null) {
            ret = guidanceWrapper.appendBigPackage(route, false, gpsPoint, false);
        }
        return ret;
    }

    /**
     * Decides whether the device clock agrees with server time and tells the native engine. An
     * available NTP source, or a server date that did not parse to a positive value, skips the
     * check. Server time now is the parsed server date plus the time elapsed since the request.
     * The clock counts as valid when it differs from that by less than 10000 ms.
     */
    public final void checkLocalTime() {
        if (TimeTips.isNtpAvailable()) {
            return;
        }
        long serverDateStart = HttpDateParser.start(HttpDateParser.getServerDate());
        if (serverDateStart <= 0L) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a server date of 1,000,000 with 5,000 elapsed since the request gives
        // 1,005,000. A clock reading of 1,012,000 differs by 7,000 and is valid; 1,020,000 differs
        // by 15,000 and is not.
        long hawaiiTime = (SystemClock.elapsedRealtime() - HttpDateParser.requestLocTime()) + serverDateStart;
        boolean isGlobalTimeValid = Math.abs(hawaiiTime - currentTimeMillis) < 10000L;
        boolean diff = isGlobalTimeValid;
        // A valid result following a valid one is not sent again; every other combination updates
        // enabled2 and is sent to native.
        if (enabled2 && diff) {
            return;
        }
        enabled2 = isGlobalTimeValid;
        HWLog.i("RouteTrafficLight", "checkLocalTime==" + isGlobalTimeValid + "==" + currentTimeMillis);
        guidanceWrapper.RG_SetSystemTimeValid(isGlobalTimeValid);
    }

    /**
     * Reports an Omega event when the route count differs between the cached descriptors and the
     * native route ids. allRouteIdSize counts the other ids plus the current one. One cached route
     * with several native routes reports. Several cached with one native reports only when the
     * current route has a descriptor. Several on both sides report only when no native id matches
     * a cached descriptor.
     */
    public final void reportMultiRouteEvent() {
        List<NavigationPlanDescriptor_V2> allRoutes = getAllRoutes();
        int currentAllRouteSize = allRoutes.size();
        // With no cached descriptors there is nothing to compare, so nothing is reported.
        if (currentAllRouteSize == 0) {
            return;
        }

        int allRouteIdSize = 0;
        List<Long> allRouteIdS = guidanceWrapper.getAllRouteIds();
        // Only the first two other ids are reported; slots left unfilled are reported as 0.
        long allRouteIds[] = new long[2];
        if (allRouteIdS != null) {
            allRouteIdSize = allRouteIdS.size() + 1;
            for (int i = 0; i < allRouteIdS.size(); i++) {
                allRouteIds[i] = allRouteIdS.get(i);
            }
        }


        if (currentAllRouteSize == 1 && allRouteIdSize > 1) {
            OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                    String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                    String.valueOf(HWSystem.currentTime()),
                    String.valueOf(guidanceWrapper.getCurrentRouteid()),
                    String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
        } else if (currentAllRouteSize > 1 && allRouteIdSize == 1) {
            // getRoute may build and append a descriptor here, which changes the list that
            // getAllRoutes returns.
            NavigationPlanDescriptor_V2 curNavigationPlanDescriptor_v2 = getRoute(guidanceWrapper.getCurrentRouteid());
            if (null != curNavigationPlanDescriptor_v2) {
                OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                        String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(guidanceWrapper.getCurrentRouteid()),
                        String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
                OmegaUtils.clearMultiRouteOmegaEvent();
            }
        } else if (currentAllRouteSize > 1 && allRouteIdSize > 1) {
            if (null != allRouteIdS) {
                // Any native id that already has a cached descriptor means the sets overlap, and
                // nothing is reported.
                for (Long id : allRouteIdS) {
                    for (NavigationPlanDescriptor_V2 desc : getAllRoutes()) {
                        if (desc.getRouteId().equals(String.valueOf(id))) {
                            return;
                        }
                    }
                }
            }
            NavigationPlanDescriptor_V2 curNavigationPlanDescriptor_v2 = getRoute(guidanceWrapper.getCurrentRouteid());
            if (null != curNavigationPlanDescriptor_v2) {
                OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                        String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(guidanceWrapper.getCurrentRouteid()),
                        String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
                OmegaUtils.clearMultiRouteOmegaEvent();
            }
        }
    }

    @Override
    public RouteGuidanceJniWrapper.SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng gPs1, LatLng start, LatLng gPs, LatLng end) {
        return guidanceWrapper.calculateIntersectionOfCurrentRoute(gPs1, start, gPs, end);
    }

    /**
     * Clears the shown-camera list before switching, so cameras on the new route are not
     * suppressed as already shown.
     */
    @Override
    public synchronized boolean chooseRoute(long uniId, int reason) {
        electronicEyes.clear();
        return this.guidanceWrapper.RG_ChooseRoute(uniId, reason);
    }

    @Override
    public void clearTempVoice(RGTemporaryVoiceTypeEnum reason) {
        this.guidanceWrapper.clearTempVoice(reason);
    }

    /**
     * Marks the MJO as closed by the app before telling native, so handleMjoDisplay drops the hide
     * that follows.
     */
    @Override
    public void closeCurrentMJO() {
        enabled = true;
        guidanceWrapper.closeCurrentMJO();
    }

    /**
     * Writes -1 into vSegLens[0] instead of calling native when either point is null; the array
     * needs at least one element.
     */
    @Override
    public void computeDistanceOfTwoRoutePoint(LatLng g1, LatLng g2, int direction1, double remain1, int[] vSegLens) {
        if (g1 != null && g2 != null) {
            guidanceWrapper.RG_DistanceOfTwoRoutePoint(g1, g2, direction1, remain1, vSegLens);
        } else {
            vSegLens[0] = -1;
        }
    }

    /**
     * Returns -1 when either point is null; otherwise it returns the native offset.
     */
    @Override
    public int computeShapeOffset(LatLng A, LatLng B) {
        int offset = -1;
        if (A != null && B != null) {
            offset = guidanceWrapper.computeShapeOffset(A, B);
        }
        return offset;
    }

    /**
     * Builds an accident bubble event from a native traffic icon. Hide sends only the event id,
     * with status 0. Show and update need text, a banner image or a video image; with none of
     * these, the item is dropped. Status is 1 for show, 2 for update and 0 otherwise.
     */
    public final void showAccidentBubble(RGDIInfo_t displayItem, RGDisplayItemHappenKind kind) {
        RGTrafficIconPoint_t infoDITrafficIconPoint = displayItem.getInfoDITrafficIconPoint();

        TrafficEventRoutePoint event = new TrafficEventRoutePoint();
        event.eventId = infoDITrafficIconPoint.getEventId().longValue();
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            HWLog.i("acdbubble", "hidden displayHappenAccidentBubble kind=" + kind);
            event.status = 0;
            callback.onShowAccidentBubble(event);
            return;
        }

        event.pos = MercatorUtils.mercator2LatLng(infoDITrafficIconPoint.getPos().getLng(), infoDITrafficIconPoint.getPos().getLat());
        event.mSubId = infoDITrafficIconPoint.getMSubId();
        event.mType = infoDITrafficIconPoint.getMType();
        event.minShowLevel = infoDITrafficIconPoint.getMinShowLevel();
        event.vPriority = infoDITrafficIconPoint.getPriority();
        String text = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getText(), 64);
        String bannerImg = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getImgUrl(), 512);
        String videoImg = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getVideoThumbUrl(), 512);
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(bannerImg) && TextUtils.isEmpty(videoImg)) {
            HWLog.i("displayHappenAccidentBubble", "text , imgUrl and videoImgUrl are empty");
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            // Text splits on |, and fewer than two parts fall back to the remote default. For
            // example, "A|B" gives two parts and is used as it is, while "A" alone takes the
            // default. Either way, the first two entries are copied into bubbleText.
            String[] bubbleText = text.split("\\|");
            if (bubbleText.length < 2) {
                event.bubbleTextNav = ApolloHawaii.getAccidentBubbleDefaultInfo();
            } else {
                event.bubbleTextNav = bubbleText;
            }
        } else {
            event.bubbleTextNav = ApolloHawaii.getAccidentBubbleDefaultInfo();
        }
        event.bubbleText.add(event.bubbleTextNav[0]);
        event.bubbleText.add(event.bubbleTextNav[1]);
        HWLog.i("acdbubble", "point.bubbleTextNav = " + Arrays.toString(event.bubbleTextNav));

        if (!TextUtils.isEmpty(bannerImg)) {
            event.thumbnail_url = bannerImg;
        } else {
            HWLog.i("acdbubble", "empty thumbnail_url");
        }
        if (!TextUtils.isEmpty(videoImg)) {
            event.vThumbnailUrl = videoImg;
        } else {
            HWLog.i("acdbubble", "empty videoImgUrl");
        }

        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            event.status = 1;
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            event.status = 2;
        } else {
            event.status = 0;
        }
        HWLog.i("acdbubble", "show displayHappenAccidentBubble kind=" + kind);
        callback.onShowAccidentBubble(event);
    }

    /**
     * Clears the enlarger's pictures before destroying the native engine; synchronized with the
     * other engine entry points.
     */
    public synchronized void destroy() {
        crossingEnlarger.clear();
        guidanceWrapper.destroyEngine();
    }

    /**
     * Writes -1 into int1[0] instead of calling native when either point is null.
     */
    @Override
    public void distanceOfTwoRoutePoint(int vSegIdx1, double vSegLenRemain1, LatLng g1, int vSegIdx2, double vSegLenRemain2, LatLng g2, int[] int1) {
        if (!(g1 == null || g2 == null)) {
            guidanceWrapper.RG_DistanceOfTwoRoutePoint(vSegIdx1, vSegLenRemain1, g1, vSegIdx2, vSegLenRemain2, g2, int1);
        } else {
            int1[0] = -1;
        }
    }

    /**
     * Clears the shown cameras and starts a new trace id before notifying callback, so cameras of
     * the new route are not treated as already shown.
     */
    public void doWayOut(CarNavInternalEngine.WayOutInfo wayOutInfo) {
        electronicEyes.clear();
        NavigationGlobal.setTraceId();
        HWLog.i("CarNavi_Yaw", "yaw_traceId: " + NavigationGlobal.getTraceId());
        callback.onWayOut(wayOutInfo);
    }

    /**
     * Shows or hides a single camera; update items are ignored. On show, a camera not already in
     * electronicEyes is added and sent in a one-element list. The show log and optional trace
     * still run for a camera already shown. On hide, the camera is rebuilt from the same fields as
     * on show, then passed to hideCamera and removed from the list.
     */
    public final void handleCamera(RGDIInfo_t info, RGDisplayItemHappenKind kind) {
        if (kind != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            RGDICamera_t cam = info.getInfoDICamera();
            if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
                NavElectronicEye electronicEye = new NavElectronicEye();
                electronicEye.eyeType = cam.getKind().swigValue();
                electronicEye.speed = (int) cam.getLimitSpeedValue();
                electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cam.getTargetPos().getGeoPoint().getLng(),
                        cam.getTargetPos().getGeoPoint().getLat());
                electronicEye.weight = (int) cam.getPriority();
                if (!electronicEyes.contains(electronicEye)) {
                    ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                    eyes.add(electronicEye);
                    electronicEyes.add(electronicEye);
                    callback.showCamera(eyes);
                }
                RouteGuidanceAccessoryPoint accessoryPoint = RouteGuidanceAccessoryPoint.fromSwigCamera(cam);
                logEvent("ACTION_SHOW_CAMERA", "type=" + accessoryPoint.subType + ", speed=" + accessoryPoint.speed + ", mappoint=" + accessoryPoint.mapPoint.toString());
                // The display trace is sent only when voice upload is enabled and navigation
                // status is 1.
                if (ApolloHawaii.isDidiNavVoiceUpload() && navigationFlag.getNavigationStatus() == 1) {
                    OmegaUtils.trackNavDisplay(3, "speed=" + accessoryPoint.speed + "||mappoint=" + accessoryPoint.mapPoint.toString() + "||type=" + accessoryPoint.subType);
                }
            } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
                if (cam != null) {
                    NavElectronicEye electronicEye = new NavElectronicEye();
                    electronicEye.eyeType = cam.getKind().swigValue();
                    electronicEye.speed = (int) cam.getLimitSpeedValue();
                    electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cam.getTargetPos().getGeoPoint().getLng(),
                            cam.getTargetPos().getGeoPoint().getLat());
                    electronicEye.weight = (int) cam.getPriority();
                    callback.hideCamera(electronicEye);
                    electronicEyes.remove(electronicEye);
                }
                RouteGuidanceAccessoryPoint accessoryPoint = RouteGuidanceAccessoryPoint.fromSwigCamera(cam);
                logEvent("ACTION_HIDE_CAMERA", "type=" + accessoryPoint.subType + ", speed=" + accessoryPoint.speed + ", mappoint=" + accessoryPoint.mapPoint.toString());
            }
        }
    }


    /**
     * Handles grouped camera items. Style 2 is the explore-camera layer: show sends every camera,
     * hide sends an empty list, and update does nothing. Any other style is a camera group: show
     * and update send the whole list to showCamera, with isUpdate set for update, and hide calls
     * hideCamera once per camera. bubbleType is 0 for style 1 and 1 for any other style.
     */
    public final void handleCameraV2(RGDIInfo_t info, RGDisplayItemHappenKind kind) {
        RGDICamera_V2_t camera_v2 = info.getInfoDICamera_V2();
        if (camera_v2 != null) {

            if (2 == camera_v2.getStyle()) {
                ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {

                    RGDICamera_tArray pointer = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
                    if (pointer != null) {
                        long length = camera_v2.getCameraCount();
                        for (int i = 0; i < length; i++) {
                            RGDICamera_t cameraV1 = pointer.getitem(i);

                            NavElectronicEye electronicEye = new NavElectronicEye();
                            electronicEye.index = cameraV1.getId();
                            electronicEye.distance = cameraV1.getDistance();
                            electronicEye.eyeType = cameraV1.getKind().swigValue();
                            electronicEye.speed = (int) cameraV1.getLimitSpeedValue();
                            electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cameraV1.getTargetPos().getGeoPoint().getLng(),
                                    cameraV1.getTargetPos().getGeoPoint().getLat());
                            electronicEye.weight = (int) cameraV1.getPriority();
                            electronicEye.isHighRisk = cameraV1.getIsHighRisk();
                            electronicEye.riskType = cameraV1.getRiskType().swigValue();
                            electronicEye.riskLevel = cameraV1.getRiskLevel();
                            electronicEye.riskTypeName = RouteGuidanceJniWrapper.wcharToString(cameraV1.getRiskTypeName(), 256);
                            eyes.add(electronicEye);
                        }
                    }
                    HWLog.i("CarNav", "explore cameras show=" + eyes.size());
                    callback.onExploreCameraEvent(eyes); //notify map to show cameras
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                    HWLog.i("CarNav", "explore cameras hide");
                    // an empty list hides the explore cameras
                    callback.onExploreCameraEvent(eyes);
                }


            } else {
                RGDICamera_tArray pointer = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
                if (pointer != null) {
                    int length = (int) camera_v2.getCameraCount();
                    int groupId = (int) camera_v2.getGroupId();
                    int isBubble = camera_v2.getStyle();
                    ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        RGDICamera_t cameraV1 = pointer.getitem(i);

                        NavElectronicEye electronicEye = new NavElectronicEye();
                        electronicEye.eyeType = cameraV1.getKind().swigValue();
                        electronicEye.speed = (int) cameraV1.getLimitSpeedValue();
                        electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cameraV1.getTargetPos().getGeoPoint().getLng(),
                                cameraV1.getTargetPos().getGeoPoint().getLat());
                        electronicEye.weight = (int) cameraV1.getPriority();
                        electronicEye.groupId = groupId;
                        electronicEye.index = cameraV1.getId();
                        electronicEye.bubbleType = isBubble == 1 ? 0 : 1;
                        electronicEye.distance = cameraV1.getDistance();

                        electronicEye.isHighRisk = cameraV1.getIsHighRisk();
                        electronicEye.riskType = cameraV1.getRiskType().swigValue();
                        electronicEye.riskLevel = cameraV1.getRiskLevel();
                        electronicEye.riskTypeName = RouteGuidanceJniWrapper.wcharToString(cameraV1.getRiskTypeName(), 256);

                        boolean isUpdate = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate;
                        electronicEye.isUpdate = isUpdate;
                        eyes.add(electronicEye);
                        logEvent("cameraV2 | index: " + electronicEye.index + "| eye.eyeType = " + electronicEye.eyeType + "| weight =" + electronicEye.weight + "| speed =" + electronicEye.speed + "eye.mapPoint = " + electronicEye.mapPoint + "  isBubble: " + isBubble + "distance = " + electronicEye.distance
                                + "update=" + electronicEye.isUpdate + "isHighRisk=" + electronicEye.isHighRisk
                                + "|kind =" + kind.toString(), null);
                    }

                    if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow ||
                            kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                        logEvent("cShowid: " + groupId + "  isBubble: " + isBubble + " eyes.size(): " + eyes.size(), null);
                        callback.showCamera(eyes);
                    } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                        logEvent("cHideid: " + groupId + "  isBubble: " + isBubble + " eyes.size(): " + eyes.size(), null);
                        if (eyes.size() > 0) {
                            for (int i = 0; i < eyes.size(); i++) {
                                callback.hideCamera(eyes.get(i));
                            }
                        }
                    }


                }
            }
        }

    }

    /**
     * Stores the remaining distance and time in eventPoint, which updateGpsPoint clones into each
     * result, and forwards destination info unless it is the INVALID marker. When the native side
     * asks for accounting, an ETA record is built with ETA in minutes and EDA in kilometres, then
     * logged. For example, 930 s and 12345 m give 15.5 and 12.345.
     */
    @SuppressLint({"SimpleDateFormat"})
    public final void handleDestinationInfo(RGDIInfo_t info) {
        int edistance = info.getDistanceOfVehicleToTarget();
        eventPoint.totalDistanceLeft = edistance;
        int time = info.getTimeOfVehicleToTarget();
        eventPoint.lefttime = time;
        eventPoint.type = 1;
        RouteGuidanceDestinationInfo destinationInfo = RouteGuidanceDestinationInfo.fromSwigRGDIInfo(info);
        if(destinationInfo != RouteGuidanceDestinationInfo.INVALID) {
            callback.onUpdateDestinationInfo(destinationInfo);
        }
        if (info.getInfoDIDest().getNeedAccount()) {
            String eta_source;
            // The source is SDK only for the SDK calculation type; every other type is labelled
            // Traffic.
            if (RGEtaCalTypeEnum.RG_ETA_CAL_SDK == info.getInfoDIDest().getCalEtaType()) {
                eta_source = "SDK";
            } else {
                eta_source = "Traffic";
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userid", NavigationGlobal_V2.getDriverId());
            params.put("orderid", navigationFlag.getOrderId());
            Date currentTIme = new Date();
            SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            final String src_time = df2.format(currentTIme);
            params.put("time", src_time);
            // minutes and kilometres left
            float ETA = eventPoint.lefttime / 60.0f;
            float EDA = eventPoint.totalDistanceLeft / 1000.0f;
            params.put("ETA", ETA);
            params.put("EDA", EDA);
            params.put("ETA_Source", eta_source);
            HWLog.i("hw", "displayHappenDestination: ETA=" + ETA + ",EDA=" + EDA + "ETA_Source=" + eta_source);

        }
    }

    public NavArrivedEventBackInfo getArrivedInfo() {
        return guidanceWrapper.getArrivedInfo();
    }

    /**
     * Returns the live pendingItems list itself, so later getRoute and cacheRoutes calls change
     * what the caller holds.
     */
    @Override
    public List<NavigationPlanDescriptor_V2> getAllRoutes() {
        return pendingItems;
    }

    @Override
    public List<Long> getAllRouteIds() {
        return guidanceWrapper.getAllRouteIds();
    }

    @Override
    public long getCurrentRouteId() {
        return guidanceWrapper.getCurrentRouteid();
    }

    @Override
    public long getBestRouteId() {
        return guidanceWrapper.getBestRouteId();
    }

    /**
     * Id of the MJO currently shown, or -1 after a hide.
     */
    @Override
    public long getMJOId() {
        return cachedRouteIdA;
    }

    /**
     * MJO link index for the link the car is currently matched on.
     */
    @Override
    public int getMJOLinkIndex() {
        return guidanceWrapper.getMJOLinkIndexForNaviInfo(guidanceWrapper.getMatchedRouteInfo().getLinkId());
    }

    @Override
    public String getNGVoiceContent(int subType) {
        String strContent = guidanceWrapper.getNGVoiceContent(subType);
        logEvent("getNextActionVoiceContent kind=" + subType + "strContent=" + strContent, null);
        return strContent;
    }


    @Override
    public long getRouteDistance2TerminalPoint(long routeId) {
        return guidanceWrapper.getRouteDistance2TerminalPoint(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId) {
        return guidanceWrapper.getMarkerSections(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerInfo> getRoadMarkers(long routeId) {
        return guidanceWrapper.getRoadMarkers(routeId);
    }

    @Override
    public int getTrafficTime(long routeId) {
        return guidanceWrapper.getTrafficTime(routeId);
    }

    @Override
    public float getTurnDistancePercent() {
        return guidanceWrapper.getTurnDistancePercent();
    }

    public int getLengthByTrafficStatus(long routeId,int status) {
        return guidanceWrapper.getLengthByTrafficStatus(routeId, status);
    }

    @Override
    public List<LatLng> getCurRouteMapPoints() {
        return guidanceWrapper.getCurRouteMapPoints();
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        return guidanceWrapper.getTrafficInfo(routeId);
    }

    @Override
    public RGGPSPoint_t getMatchedPoint(long routeId) {
        return guidanceWrapper.RG_GetMatchedPoint(routeId);
    }

    @Override
    public RouteGuidanceJniWrapper.CodeSection getCodeSection(long lineId) {
        return guidanceWrapper.getCodeSection(lineId);
    }

    public long getRouteEta(long routeId) {
        return guidanceWrapper.getRouteEta(routeId);
    }

    @Override
    public int getRouteSavingTime(long routeId) {
        return guidanceWrapper.getRouteSavingTime(routeId);
    }


    @Override
    public int getRouteType(long routeId) {
        return guidanceWrapper.getRouteType(routeId);
    }

    /**
     * Toast text of the route-strategy kind for the current route, logged under the onDiscardRoute
     * label like the other toast getters.
     */
    @Override
    public String getRouteStrategyToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_RouteStrategy.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "toastText=" + toastText);
        return toastText;
    }

    /**
     * Same as getRouteStrategyToast, but for the route-profit toast kind.
     */
    @Override
    public String getRouteProfitToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_RouteProfit.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "ToastKind_RouteProfit toastText=" + toastText);
        return toastText;
    }

    /**
     * Same lookup for the traffic-restriction toast kind, which startNav also shows.
     */
    @Override
    public String getRestrictToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "restrict toastText=" + toastText);
        return toastText;
    }

    /**
     * routeId must be a decimal long string; any other text makes Long.parseLong throw
     * NumberFormatException.
     */
    public synchronized List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String routeId) {
        return guidanceWrapper.RG_GetReasonIcons(Long.parseLong(routeId));
    }

    @Override
    public void getRouteTag(long routeId, List<RouteTagKey> tagKeys) {
        guidanceWrapper.getRouteTag(routeId, tagKeys);
    }

    @Override
    public int getRouteJamCost(long routeId) {
        return guidanceWrapper.getRouteJamCost(routeId);
    }

    @Override
    public String getInconsistentTag(long routeId) {
        if (guidanceWrapper == null)
            return null;
        return guidanceWrapper.getTagValue(routeId, "is_bubble_route");
    }

    @Override
    public String getRouteAvoidJamType(long routeId) {
        return guidanceWrapper.getTagValue(routeId, "avoidJamPop");
    }

    @Override
    public String getRouteAvoidJamLen(long routeId) {
        if (guidanceWrapper == null)
            return null;
        return guidanceWrapper.getTagValue(routeId, "jam_dist");
    }

    @Override
    public String getRouteSceneTag(long routeId) {
        return guidanceWrapper.getTagValue(routeId,"routeScene");
    }

    @Override
    public int getRouteTrafficLightCnt(long routeId) {
        return guidanceWrapper.getRouteTrafficLightCnt(routeId);
    }

    @Override
    public int getIdxRouteTrafficLightCnt(long routeId, int idx) {
        return guidanceWrapper.getRouteIdxTrafficLightCnt(idx, routeId);
    }

    /**
     * Returns the descriptor for the current route or another native route, building and caching
     * it on first use. Ids of 0 or below, and ids native no longer lists, give null. A new
     * descriptor gets the stored origin, destination and pass points, the parse time from
     * setRoute, the ETA gap to the current route and a tag from RouteTagFilter, and is appended to
     * pendingItems.
     */
    @Override
    public NavigationPlanDescriptor_V2 getRoute(long routeId) {
        NavigationPlanDescriptor_V2 plan = null;
        if (routeId > 0L) {
            // candidate ids are all route ids plus the current one
            List<Long> ids = guidanceWrapper.getAllRouteIds();
            if (ids == null) {
                ids = new ArrayList<>();
            }
            // The current route id is added to the candidates so it is accepted too. The list size
            // later counts it when the tag is chosen.
            ids.add(Long.valueOf(guidanceWrapper.getCurrentRouteid()));
            if (ids.contains(routeId)) {
                for (NavigationPlanDescriptor_V2 d : pendingItems) {
                    if (Long.parseLong(d.getRouteId()) == routeId) {
                        plan = d;
                        break;
                    }
                }
                if (plan == null) {
                    Route route = guidanceWrapper.getRoute(routeId);
                    if (route != null) {
                        route.setFrom(startPoi);
                        route.setTo(endPoi);
                        route.setEngine(this);
                        if (passPlaces != null && passPlaces.size() > 0) {
                            for (RoutePassPlace place : passPlaces) {
                                int etas[] = new int[1];
                                int edas[] = new int[1];
                                guidanceWrapper.getEtaEdaToIdxDest(place.pointIndex, etas, edas);
                                // Pass-point ETA is stored in whole minutes and EDA as native
                                // gives it; for example, 605 s gives 10.
                                route.addPassPoint(place, etas[0] / 60, edas[0]);
                            }
                        }

                        route.routeParseTime = lastPosTime;
                        long etaA = getRouteEta(guidanceWrapper.getCurrentRouteid());
                        long etaB = getRouteEta(routeId);
                        // Example: the current route ETA is 1200 and this route's is 1500, giving
                        // dynamicETA 300. The current route itself gets 0.
                        route.dynamicETA = Math.abs(etaA - etaB);
                        boolean isActiveRoute = routeId == guidanceWrapper.getCurrentRouteid();
                        // The tag depends on whether this is the active route and on how many
                        // candidate ids there are, current route included.
                        route.routeTag = RouteTagFilter.getTag(isActiveRoute, ids.size(), route.routeTag);
                        plan = new NavigationPlanDescriptor_V2(route);
                        pendingItems.add(plan);
                        return plan;
                    }
                }
                return plan;
            }
        }
        return plan;
    }


    @Override
    public RouteGuidanceJniWrapper.GuidInfo getNextGuidInfo() {
        return guidanceWrapper.Rg_GetNextGuidInfo();
    }

    /**
     * Native fills ETA and EDA to the pass point with this index into one-element arrays; this
     * getter returns the distance part.
     */
    @Override
    public int getPassPointRemainDistance(int pointNumber) {
        int etas[] = new int[1];
        int edas[] = new int[1];
        guidanceWrapper.getEtaEdaToIdxDest(pointNumber, etas, edas);
        return edas[0];
    }

    /**
     * Same native call as getPassPointRemainDistance; this getter returns the time part.
     */
    @Override
    public int getPassPointRemainTime(int pointNumber) {
        int etas[] = new int[1];
        int edas[] = new int[1];
        guidanceWrapper.getEtaEdaToIdxDest(pointNumber, etas, edas);
        return etas[0];
    }

    /**
     * Returns a new info built from remainTrafficInfo, with isNowJam set from whether native
     * reports the car on a crowded road right now.
     */
    @Override
    @NonNull
    public RemainTrafficInfo getRemainTrafficInfo(int pointNumber) {
        RemainTrafficInfo newInfo = new RemainTrafficInfo(remainTrafficInfo);
        newInfo.isNowJam = guidanceWrapper.RG_IsVehicleInCrowedRoad();
        HWLog.i("CarNav","getRemainTrafficInfo info = " + newInfo);
        return newInfo;
    }

    public Map<String, Long> getGpsHealthStatics() {
        return guidanceWrapper.RG_GetGpsHealth();
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getGuidInfo() {
        return guidanceWrapper.Rg_GetGuidInfo();
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getPreviousIntersection() {
        return guidanceWrapper.Rg_GetPreviousIntersectionInfo();
    }

    @Override
    public String getBubbleTag(long routeId) {
        return guidanceWrapper.getBubbleTag(routeId);
    }

    public NavAttachedPoint getLastMatchedSucessPoint(long routeId) {
        return guidanceWrapper.getLastMatchedSucessPoint(routeId);
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        return guidanceWrapper.getMatchedRouteInfo();
    }

    /**
     * Returns null for route ids of 0 or below without asking native.
     */
    public GeoPoint[] getTunnelGeoPoints(long routeId) {
        if (routeId > 0)
            return guidanceWrapper.getTunnelGeoPoints(routeId);
        return null;
    }

    /**
     * Returns 1 when the native AB flag is set for the route, otherwise 0.
     */
    public int getRouteABTest(long routeId) {
        if (guidanceWrapper.getRouteABTest(routeId))
            return 1;
        return 0;
    }

    /**
     * Starts the native engine with the flag, the ngUserInfo directory path held in routeId, and
     * the brief package path, which may be null.
     */
    public synchronized void init(NavigationFlag flag) {
        this.guidanceWrapper.initEngine(flag,
                this.routeId, this.briefPkgPath);
    }

    /**
     * Applies the global pass-point mode from CarNavOption to the native engine.
     */
    public synchronized void initPassPointMode() {
        this.guidanceWrapper.setPassPointMode(CarNavOption.passNavMode);
    }

    /**
     * Like chooseRoute, clears the shown cameras before the switch.
     */
    public synchronized boolean multiChooseRoute(long base64RouteId1, int selectID) {
        electronicEyes.clear();
        return this.guidanceWrapper.RG_MultiChooseRoute(base64RouteId1, selectID);
    }

    @Override
    public void insertTempVoice(RGTemporaryVoice_t voice) {
        this.guidanceWrapper.insertTempVoice(voice);
    }

    @Override
    public void navPushData(int type, String data) {
        this.guidanceWrapper.navPushData(type, data);
    }

    /**
     * The matched route id string is parsed as a BigInteger, so a non-numeric id throws. No
     * matched info gives false.
     */
    @Override
    public boolean hasMJOEvent() {
        NavMatchedRouteInfo info = guidanceWrapper.getMatchedRouteInfo();
        if (info != null) {
            String string = info.routeId;
            return guidanceWrapper.hasMJOEvent(new BigInteger(string));
        }
        return false;
    }

    @Override
    public boolean isCharge(long id) {
        return this.guidanceWrapper.isCharge(id);
    }

    /**
     * True while an enlarge map is shown, as set and cleared in handleEnlargeMapEvent.
     */
    @Override
    public boolean isVecEnargeOpen() {
        return hasArrived2;
    }

    /**
     * Handles only the RGCameraKind_QujianEnter, QujianExit, LianxuEnter and LianxuExit kinds; a
     * null camera, null kind or any other kind returns. Enter kinds map to position 0 and exit
     * kinds to 1. Show and hide go to onNaviCamera with true or false; update does nothing.
     */
    public final void handleCamera2(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDICamera_t rgDICamera_t = displayInfo.getInfoDICamera();
        if (rgDICamera_t == null)
            return;
        RGCameraKindEnum rGCameraKindEnum = rgDICamera_t.getKind();
        if (rGCameraKindEnum == null)
            return;
        if (rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_QujianEnter && rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_QujianExit &&
                rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_LianxuEnter && rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_LianxuExit)
            return;
        RGMapRoutePoint_t rGMapRoutePoint_t = rgDICamera_t.getTargetPos();
        long l = rgDICamera_t.getLimitSpeedValue();
        NavElectronicEye navElectronicEye = new NavElectronicEye();
        navElectronicEye.speed = (int)l;
        navElectronicEye.mapPoint = MercatorUtils.mercator2LatLng(rGMapRoutePoint_t.getGeoPoint().getLng(), rGMapRoutePoint_t.getGeoPoint().getLat());
        // 0: 区间起点, 1: 区间终点
        int j = 1;
        if (rGCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter || rGCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            j = 0;
            navElectronicEye.describe = "区间起点";
        } else {
            navElectronicEye.describe = "区间终点";
        }
        navElectronicEye.isSpeedSection = true;
        if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            this.callback.onNaviCamera(true, j, navElectronicEye);
            logEvent("showLimitcamera: " + j + " speed: " + navElectronicEye.speed + " point: " + navElectronicEye.mapPoint, null);
        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            this.callback.onNaviCamera(false, j, navElectronicEye);
            logEvent("hideLimitcamera: " + j + " speed: " + navElectronicEye.speed + " point: " + navElectronicEye.mapPoint, null);
        }
    }

    /**
     * Shows, hides or animates a raster or vector enlarge map and keeps the enlarge flags current.
     * A vector show builds its param the same way as handleVecEnlargeMap, notifies callback with
     * the key, and stops the animation when the native start-animation flag is set. A raster show
     * displays the cached crossing picture. Hide closes the matching view, and any other kind
     * starts the animation when the flag is set.
     */
    public final void handleEnlargeMapEvent(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type, boolean isVec) {
        updateEnlargeState(type);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            if (isVec) {
                RGDIVecEnlargeMap_t vecEnlargeMap = displayInfo.getInfoDIVecEnlargeMap();
                CrossingPictureParam[] deps = null;
                if (vecEnlargeMap.getHasNew() && ApolloHawaii.allowCrossPic2) {
                    deps = buildCrossingPictureParams(vecEnlargeMap.getNewVecEnlargeMap());
                } else {
                    deps = new CrossingPictureParam[]{new CrossingPictureParam()};
                    // copyLinkIds 拷贝一个 link id 并返回下一个下标
                    ng_uint64Array linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getInLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getInLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].inLinkIds, i, 1)) {
                        }
                    }
                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getOutLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getOutLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].outLinkIds, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getPassLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getPassLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].passLinkIds, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getNextInterInLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getNextInterInLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].interInLinks, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getConfusingInterLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getConfusingInterLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].confusingInterInLinks, i, 1)) {
                        }
                    }
                    deps[0].key = deps[0].generateKey();
                }

                logEvent("ACTION_SHOW_VECENLARGEMENT", "url=" + deps[0].key);
                callback.onNotifyNewEnlargeMapShow(deps[0].key, false);

                // The native start-animation flag stops animation on show; in the last branch
                // below, the same flag starts it.
                boolean disAllowAnim = displayInfo.getInfoDIVecEnlargeMap().getIsStartAnimation();

                logEvent("ACTION_SHOW_VECENLARGEMENT", "disallowAnimate=" + disAllowAnim);
                if (disAllowAnim) {
                    callback.animateEnlargeMap(false);
                }
            } else {
                RGDIEnlargeMap enlarge_map = RGDIEnlargeMap.fromSwigEnlargeMap(displayInfo.getInfoDIEnlargeMap());

                logEvent("ACTION_SHOW_ENLARGEMENT", "arrow=" + enlarge_map.arrowPicUrl + ", background=" + enlarge_map.bkPicUrl);

                if (ApolloHawaii.isDidiNavVoiceUpload() &&
                        navigationFlag.getNavigationStatus() == 1) {
                    OmegaUtils.trackNavDisplay(2, "pattern=" + enlarge_map.bkPicUrl + "||arrow=" + enlarge_map.arrowPicUrl);
                }

                showCrossingPicture(enlarge_map.arrowPicUrl, enlarge_map.bkPicUrl);
            }
            // Set after either path, so isVecEnargeOpen reports true even when the raster picture
            // was not in the cache.
            hasArrived2 = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            logEvent("ACTION_HIDE_ENLARGEMENT", null);
            // A hide with no show before it is tracked as a bad case, but only for dolphin
            // navigation.
            if (!hasArrived2 && navigationFlag.isDolphin()) {
                HWLog.i("displayHappenEnlargeMap", "enlarge map bad case");
                HashMap<String, Object> params = new HashMap<>();
                TrackHelper.putAndTrack(1, params, "case_type", "tech_hawaii_sdk_bad_case", params);
            }
            if (isVec) {
                callback.onNotifyNewEnlargeMapHide(false);
            } else {
                callback.hideMapEnlargment();
            }
            hasArrived2 = false;
        } else {

            boolean disAllowAnim = displayInfo.getInfoDIVecEnlargeMap().getIsStartAnimation();

            if (disAllowAnim) {
                logEvent("ACTION_SHOW_VECENLARGEMENT", "animate=" + disAllowAnim);
                callback.animateEnlargeMap(true);
            }
        }
    }

    /**
     * Keeps the lane picture in step with show, update and hide. Show records the lane flag and
     * draws both pictures. Update redraws the lane picture only when the flag changed but always
     * refreshes the lane line, and is ignored until a show has set the flag. Hide is sent once per
     * show and clears the flag. laneLinePicture gets 0 for show, 2 for update and 1 for hide.
     */
    public final void handleLane(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RouteGuidanceLaneInfo laneInfo = RouteGuidanceLaneInfo.fromSwigLaneInfo(displayInfo.getInfoDILane());

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            hasVoiceEvent = true;
            laneFlag = laneInfo.flag;

            if (ApolloHawaii.isDidiNavVoiceUpload() && navigationFlag.getNavigationStatus() == 1) {
                OmegaUtils.trackNavDisplay(1, laneInfo.toOmegaString());
            }
            logEvent("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
            callback.showLanePicture(laneInfo);
            callback.laneLinePicture(0, laneInfo);
        }
        else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == type) {
            if (null != laneFlag) {
                if (!laneFlag.equals(laneInfo.flag)) {
                    laneFlag = laneInfo.flag;
                    logEvent("ACTION_UPDATE_LANE", "lane=" + laneInfo.toString());

                    if (ApolloHawaii.isDidiNavVoiceUpload() &&
                            navigationFlag.getNavigationStatus() == 1) {
                        OmegaUtils.trackNavDisplay(1, laneInfo.toOmegaString());
                    }

                    callback.showLanePicture(laneInfo);
                }
                callback.laneLinePicture(2, laneInfo);
            }
            else {
                if (null == laneFlag) {
                    logEvent("ACTION_UPDATE_LANE", "mLaneFlag=null");
                }
            }
        }
        else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            if (hasVoiceEvent) {
                logEvent("ACTION_HIDE_LANE", null);
                callback.hideLanePicture(laneInfo);
                callback.laneLinePicture(1, laneInfo);
                hasVoiceEvent = false;
                laneFlag = null;
            }
        }
    }

    /**
     * On show, passes the upcoming intersections and the next road name (at most 64 units) to
     * carNavEngine and reports highway entry or exit from the guide attribute. On hide it clears
     * them. eventPoint is updated for every kind, even without carNavEngine.
     */
    public final void handleIntersection(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDIIntersection_t intersection = displayInfo.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = intersection.getGuideAttrInfo();
        if (this.carNavEngine != null) {
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                long[] sections = intersection.getNewIntersections();
                if (sections != null) {
                    int i = 0;
                    // The native array ends at its first 0: for 5, 7, 0, 0 the copy holds 5 and 7,
                    // and a leading 0 gives null.
                    while (i < sections.length && sections[i] != 0L) {
                        i++;
                    }
                    if (i <= 0) {
                        sections = null;
                    } else {
                        long[] tmpSections = new long[i];
                        System.arraycopy(sections, 0, tmpSections, 0, i);
                        sections = tmpSections;
                    }
                } else {
                    sections = null;
                }
                long nextIntersection = intersection.getNextIntersection();
                String roadName = RouteGuidanceJniWrapper.wcharToString(intersection.getNextSegOutRoadName(), 64);
                this.carNavEngine.setNewSections(sections, nextIntersection, roadName);
                if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    this.carNavEngine.onHighWayEntry(guideAttrInfo_t.getSerialNumber());
                    HWLog.i("hw", "onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    this.carNavEngine.onHighWayExit(guideAttrInfo_t.getSerialNumber());
                    HWLog.i("hw", "onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else {
                    // A guide attribute that is neither entry nor exit is sent as an entry with
                    // null, and logged as a hide.
                    this.carNavEngine.onHighWayEntry(null);
                    HWLog.i("hw", "onHighWayHide");
                }
            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                this.carNavEngine.setNewSections(null, 0L, "");
            }
        }
        this.eventPoint.updateRouteGuidanceEventPoint(displayInfo);
    }

    /**
     * Reports parallel-road show and hide with the segment hint type; updates are ignored.
     * carNavEngine is used unchecked, relying on the null guard in RGCallback_DisplayHappen.
     */
    public final void handleParallelRoad(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        if (type != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                int type2 = displayInfo.getInfoDIHint().getSegHintType().swigValue();
                LogHelper.logValue(type2, "ParallelShow", "BJW");
                this.carNavEngine.onParallelRoad(true, type2);
            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                int type2 = displayInfo.getInfoDIHint().getSegHintType().swigValue();
                LogHelper.logValue(type2, "ParallelHide", "BJW");
                this.carNavEngine.onParallelRoad(false, type2);
            }
        }
    }

    /**
     * Will-show, show and update send a full no-park event with start, end and icon positions.
     * Hide sends only ids, flash state and state, and other kinds send nothing. The state is the
     * native kind value.
     */
    public final void handleIllegalPark(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDIIllegalPark_t rgdiIllegalPark_t = displayInfo.getInfoDIIllegalPark();
        int eventId = rgdiIllegalPark_t.getEventId();
        BigInteger routeId = rgdiIllegalPark_t.getRouteId();
        BigInteger linkId = rgdiIllegalPark_t.getLinkId();
        RGDIFlashStateEnum flashState = rgdiIllegalPark_t.getFlashState();
        boolean forceUpdate = rgdiIllegalPark_t.getForceUpdate();
        float startOffsetRate = rgdiIllegalPark_t.getStartOffsetRate();
        float endOffsetRate = rgdiIllegalPark_t.getEndOffsetRate();
        HWLog.i("CarNav", "IllegalPark--CarNavInternalEngine--kind:" + type + " eventId:" + eventId + " flash:" + flashState + " routeId:" + routeId + " linkId:" + linkId + " forceUpdate:" + forceUpdate + " startOffsetRate:" + startOffsetRate + " endOffsetRate:" + endOffsetRate);
        NoParkEvent event = null;
        if ((RGDisplayItemHappenKind.RGDIHKind_DisplayItemWillShow == type) || (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) || (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate)) {
            RGMapRoutePoint_t startPoint = rgdiIllegalPark_t.getStartPos();
            RGMapRoutePoint_t endPoint = rgdiIllegalPark_t.getEndPos();
            RGMapRoutePoint_t iconPoint = rgdiIllegalPark_t.getIconPoint();
            LatLng latLngStart = MercatorUtils.mercator2LatLng(startPoint.getGeoPoint().getLng(), startPoint.getGeoPoint().getLat());
            LatLng latLngEnd = MercatorUtils.mercator2LatLng(endPoint.getGeoPoint().getLng(), endPoint.getGeoPoint().getLat());
            LatLng latLngIcon = MercatorUtils.mercator2LatLng(iconPoint.getGeoPoint().getLng(), iconPoint.getGeoPoint().getLat());
            event = new NoParkEvent.Builder().setRouteId(routeId.longValue()).setLinkId(linkId.longValue()).setEventId(eventId).setStartPos(latLngStart).setStartCoorIdx(startPoint.getCoorIdx()).setStartOffsetRate(startOffsetRate).setEndPos(latLngEnd).setEndCoorIdx(endPoint.getCoorIdx()).setEndOffsetRate(endOffsetRate).setIconCoorIdx(iconPoint.getCoorIdx()).setIconPos(latLngIcon).setFlashState(flashState.swigValue()).setState(type.swigValue()).setForceUpdate(forceUpdate).build();
        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            event = new NoParkEvent.Builder().setState(type.swigValue()).setLinkId(linkId.longValue()).setRouteId(routeId.longValue()).setFlashState(flashState.swigValue()).setEventId(eventId).build();
        }
        if ((this.callback != null) && (event != null)) {
            this.callback.onNoParkEventHappen(event);
        }
    }

    /**
     * Builds one entry per facility with a name of at most 32 units, kind, distance and sub kinds.
     * It then shows, updates or hides the list by kind. A null info or null array does nothing.
     */
    public final void handleHighwayFacility(RGDIInfo_t displayInfo, RGDisplayItemHappenKind kind) {
        RGDIHighWayFacilityInfo_t hwi = displayInfo.getInfoDIHighWayFacilityInfo();
        if (hwi != null) {
            RGDIHighWayFacilities_tArray array = RGDIHighWayFacilities_tArray.frompointer(hwi.getInfoDIHighWayFacilities());
            if (array != null) {
                ArrayList facilities = new ArrayList();
                int i = 0;
                for (int cnt = hwi.getFacilityCnt(); i < cnt; i++) {
                    NavHighwayFacility info = new NavHighwayFacility();
                    RGDIHighWayFacilities_t facility = array.getitem(i);
                    info.setFacilityName(RouteGuidanceJniWrapper.wcharToString(facility.getName(), 32));
                    info.setKind(facility.getFacKind().swigValue());
                    info.setRemanenDistance(facility.getDistVehicleToTarget());
                    RGHighWayFacilitiesSubKindEnumArray array2 = RGHighWayFacilitiesSubKindEnumArray.frompointer(facility.getSubKinds());
                    if (array2 != null) {
                        ArrayList<Integer> subKinds = new ArrayList<>();
                        int subCnt = facility.getSubKindsCnt();
                        for (int j = 0; j < subCnt; j++) {
                            subKinds.add(array2.getitem(j).swigValue());
                        }
                        info.setSubKinds(subKinds);
                    }
                    facilities.add(info);
                }
                if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                    logEvent("onShowHighwayFacility=" + facilities.toString(), null);
                    this.callback.onShowHighwayFacility(facilities);
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                    this.callback.onUpdateHighwayFacility(facilities);
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                    logEvent("onHideHighwayFacility=" + facilities.toString(), null);
                    this.callback.onHideHighwayFacility();
                }
            }
        }
    }

    /**
     * Sends the reason for an unreasonable route, with a name of at most RG_MAX_SIZE_REASON_NAME
     * units. The show flag is true when the kind's native value is 0.
     */
    public final void displayReasonForUnreasonableRoute(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        RGDIReasonForUnreasonableRoute_t reason = infoData.getInfoDIReasonForUnreasonableRoute();
        if (reason == null) {
            HWLog.i("ENGINE", "displayHappenReasonForUnreasonableRoute||reason=null");
            return;
        }

        String reasonName = RouteGuidanceJniWrapper.wcharToString(reason.getReasonName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_REASON_NAME);
        LatLng actualLocation = MercatorUtils.mercator2LatLng(reason.getReason().getActualLocation().getLng(), reason.getReason().getActualLocation().getLat());
        LatLng targetPos = MercatorUtils.mercator2LatLng(reason.getTargetPos().getGeoPoint().getLng(), reason.getTargetPos().getGeoPoint().getLat());
        ReasonForUnreasonableRouteInfo warnInfo = new ReasonForUnreasonableRouteInfo(reason.getReason().getType().swigValue(),
                reason.getReason().getTrafficRegulationsType().swigValue(),
                actualLocation,
                reason.getReason().getIconAngle(),
                reason.getReason().getReasonID(),
                targetPos,
                reasonName);
        HWLog.i("ENGINE", "reasonKind=" + kind.swigValue() + "||actualLocation=" + actualLocation + "||targetPos=" + targetPos);
        callback.onDisplayReasonForUnreasonableRoute(kind.swigValue() == 0, warnInfo);
    }

    /**
     * Download listener registered on crossingEnlarger in the constructor. The last argument tells
     * callback whether the WebP error code equals 17.
     */
    @Override
    public void onDownloadFinish(String key, byte[] data, int webpErrorCode) {
        callback.onNotifyNewEnlargeMapDownloaded(key, data, webpErrorCode == 17);
    }

    /**
     * Lets callers read, or with shouldDownload fetch, enlarge data through crossingEnlarger; it
     * may return null.
     */
    @Override
    public @Nullable
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String key, boolean shouldDownload) {
        return this.crossingEnlarger.operateEnlargeMapData(key, shouldDownload);
    }

    /**
     * Drives the three countdown slots from the native light list. Ordinary lights (special type
     * 0) use two slots, identified by in-link id in firstLightId and lastDisplayTime, with 0
     * meaning free; special lights all go to the right slot. Hides run in a first pass, so a slot
     * freed in a batch can take a new light in the second pass. Events use 1 for show, 2 for
     * update and 3 for hide.
     */
    public final void displayTrafficLights(RGDIInfo_t infoData) {
        RGDITrafficLightShowStsList_t lightStstList = infoData.getInfoTrafficLightShowStsList();
        if (lightStstList == null) {
            return;
        }
        int lightNum = lightStstList.getLightCnt();
        RGDITrafficLightShowSts_tArray lightList = RGDITrafficLightShowSts_tArray.frompointer(lightStstList.getLightList());

        RouteTrafficLight first = firstTrafficLight;
        RouteTrafficLight second = routeTrafficLight;
        RouteTrafficLight right = rightTrafficLight;

        for (int i = 0; i < lightNum; i++) {
            RGDITrafficLightShowSts_t lightSts = lightList.getitem(i);
            if (lightSts.getTrafficLightInfo().getSpecialType() == 0) {
                //接收到灯hide事件
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Hide == lightSts.getLightSts()) {
                    TrafficLightCountdownData countdownData = buildTrafficLightCountdown(infoData, lightSts);
                    // A hide frees only the slot whose id matches the light's in-link; an ordinary
                    // light in neither slot is ignored.
                    if (countdownData.inLink == firstLightId) {
                        HWLog.i("RouteTrafficLight", "happen 1st light hide. lid:" + firstLightId);
                        first.update(new TrafficLightCountdownEvent(countdownData, 3));
                        firstLightId = 0;
                    } else if (countdownData.inLink == lastDisplayTime) {
                        HWLog.i("RouteTrafficLight", "happen 2nd light hide. lid:" + lastDisplayTime);
                        second.update(new TrafficLightCountdownEvent(countdownData, 3));
                        lastDisplayTime = 0;
                    }
                }
            } else {
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Hide == lightSts.getLightSts()) {
                    TrafficLightCountdownData countdownData = buildTrafficLightCountdown(infoData, lightSts);
                    HWLog.i("RouteTrafficLight", "right light hide. lid:" + countdownData.inLink);
                    right.update(new TrafficLightCountdownEvent(countdownData, 3));
                }
            }
        }

        for (int i = 0; i < lightNum; i++) {
            RGDITrafficLightShowSts_t lightSts = lightList.getitem(i);
            TrafficLightCountdownData countdown = buildTrafficLightCountdown(infoData, lightSts);
            if (countdown.specialType == 0) {
                // Example: both slots are free and light 100 shows, so slot one takes 100. Light
                // 200 then shows; slot one is busy, so slot two takes 200. Updates for 100 and 200
                // go to their own slots. A show for a third light while both slots are busy is
                // ignored.
                if (0 == firstLightId && lastDisplayTime != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    //第一次匹配到红绿灯
                    HWLog.i("RouteTrafficLight", "happen 1st light show. lid:" + countdown.inLink);
                    first.update(new TrafficLightCountdownEvent(countdown, 1));
                    firstLightId = countdown.inLink;
                } else if (countdown.inLink == firstLightId && lastDisplayTime != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Update == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 1st light update. lid:" + firstLightId);
                    first.update(new TrafficLightCountdownEvent(countdown, 2));
                } else if (0 == lastDisplayTime && firstLightId != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 2nd light show. lid:" + countdown.inLink);
                    second.update(new TrafficLightCountdownEvent(countdown, 1));
                    lastDisplayTime = countdown.inLink;
                } else if (countdown.inLink == lastDisplayTime && firstLightId != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Update == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 2nd light update. lid:" + lastDisplayTime);
                    second.update(new TrafficLightCountdownEvent(countdown, 2));
                }
            } else {
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "right light show. lid:" + countdown.inLink);
                    right.update(new TrafficLightCountdownEvent(countdown, 1));
                }
            }
        }
    }

    public synchronized void pause() {
        guidanceWrapper.pauseEngine();
    }

    /**
     * True when the native manual voice call returns 0.
     */
    @Override
    public boolean playMannalVoice() {
        return guidanceWrapper.playMannalVoice() == 0;
    }

    /**
     * Replays the opening voice at the last GPS point with scene 13, the value of
     * RGVISentenceScene_ManulSwitch.
     */
    @Override
    public void playOpeningVoiceWithToggleOk() {
        RouteGuidanceGPSPoint point = lastGpsPoint;
        guidanceWrapper.RG_OpeningVoice(point, 13);
    }

    /**
     * Status is 1 for show, 2 for update and 0 for hide; other kinds are logged and dropped.
     * bubbleType is 0 for style 1 and 1 otherwise.
     */
    public final void displaySpaceTimeSafety(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        int status;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            status = 1;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            status = 2;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            status = 0;
        } else {
            HWLog.i("displayHappenSpaceTimeSafety", "Unknown Kind:" + kind);
            return;
        }

        RGDISpaceTimeSafety_t safety = infoData.getInfoDISpaceTimeSafety();
        int style = safety.getStyle();
        int category = safety.getSightCategory();
        int limitSpeed = safety.getLimitSpeed();
        RGMapRoutePoint_t pos = safety.getTargetPos();
        LatLng targetPos = MercatorUtils.mercator2LatLng(pos.getGeoPoint().getLng(), pos.getGeoPoint().getLat());
        SpaceTimeSafetyInfo info = new SpaceTimeSafetyInfo();
        info.setEventId(safety.getEventId());
        info.setBubbleType(style == 1 ? 0 : 1);
        info.setTargetPos(targetPos);
        info.setCategory(category);
        info.setLimitSpeed(limitSpeed);

        HWLog.i("STS--SDK-CarNavInternalEngine", info.toString() + " status:" + status);

        if (callback != null) {
            callback.onDisplaySpaceTimeSafety(info, status);
        }
    }

    /**
     * Show sends the speed info, and logs only when native flags a status or average-speed status
     * change. Hide logs and hides the icon; update does nothing. from is 0 for the SpeedIcon kind,
     * the only kind RGCallback_DisplayHappen routes here.
     */
    public final void displaySpeedIcon(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        HWLog.i("", "displayHappenSpeedIcon");
        RGDISpeedIcon_t speedIcon = infoData.getInfoSpeedIcon();
        int gpsSpeed = speedIcon.getGpsSpeed();
        int speedIconKind = speedIcon.getSpeedIconKind().swigValue();
        int averageSpeed = (int) speedIcon.getAverageSpeed();
        int averSpeedIconKind = speedIcon.getAverSpeedIconKind().swigValue();
        float remanenDistance = speedIcon.getRemanentDistance();


        NavSpeedInfo info = new NavSpeedInfo();
        info.setGpsSpeed(gpsSpeed);
        info.setSpeedIconKind(speedIconKind);
        info.setAverageSpeed(averageSpeed);
        info.setAverSpeedIconKind(averSpeedIconKind);
        info.setRemanenDistance(remanenDistance);
        info.setFrom(RGDIKindEnum.RGDIKind_SpeedIcon == infoData.getInfoKind() ? 0 : 1);

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            callback.onShowSpeedIcon(info);

            RGDISpeedIcon_t speedIcon_t = infoData.getInfoSpeedIcon();
            if (speedIcon_t.getStatusChanged() || speedIcon_t.getAverSpeedStatusChanged()) {
                String event = "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanenDistance;
                logEvent("ACTION_SHOW_SPEED_ICON", event);
            }

        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            String event = "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanenDistance;
            logEvent("ACTION_HIDE_SPEED_ICON", event);
            callback.onHideSpeedIcon();
        }
    }


    public synchronized void resume() {
        guidanceWrapper.resumeEngine();
    }

    /**
     * Shows the boarding-point street view, unless an enlarge view is up as tracked by hasArrived.
     * On show, it picks the night or day URL by the flag's night mode and looks up the picture
     * downloaded under type 4. It sends a drawable, or null when the picture is not cached.
     */
    public final void displayStreetViewOfBoardingPoint(RGDIInfo_t displayInfo, RGDisplayItemHappenKind kind) {
        if (hasArrived) {
            return;
        }

        // 拉伸/收折状态变更走Update事件，此处不处理
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            return;
        }

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            isPhaseShown = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            isPhaseShown = false;
        }


        if (!isPhaseShown && RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            return;
        }

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            boolean isNight = navigationFlag.isNight();

            RGDIStreetViewOfBoardingPoint_t svop = displayInfo.getInfoStreetViewOfBoardingPoint();
            String customWebpPath = null;
            if (svop != null) {
                customWebpPath = RouteGuidanceJniWrapper.wcharToString(isNight ? svop.getNightImgUrl() : svop.getDayImgUrl(), 512);
            }
            // A null path or missing bitmap leaves drawable null, and callback still receives the
            // path. Drawable creation errors are swallowed the same way.
            Bitmap pr = crossingEnlarger.findEnlargeViewBitmap(customWebpPath);
            BitmapDrawable drawable = null;
            if (null != pr) {
                try {
                    Context context = androidContext;
                    if (context != null) {
                        Resources resources = context.getResources();
                        drawable = new BitmapDrawable(resources, pr);
                    } else {
                        drawable = new BitmapDrawable(pr);
                    }
                } catch (Exception e) {
                }
            }
            HWLog.i("CarNav", "displayHappenStreetViewOfBoardingPoint show"
                    + " drawable=" + drawable
                    + ", url=" + customWebpPath);

            callback.onShowStreetViewOfBoardingPoint(customWebpPath, drawable);

        } else {
            HWLog.i("CarNav", "displayHappenStreetViewOfBoardingPoint hide");
            callback.onHideStreetViewOfBoardingPoint();
        }
    }

    /**
     * Only actions 1 to 6 reach native as RGAppActionType values; other values are dropped, but
     * every call is logged.
     */
    @Override
    public void sendActionToNG(int action) {
        switch (action) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                guidanceWrapper.notifyAppAction(RGAppActionType.swigToEnum(action));
                break;
            }
            default:
                break;
        }
        logEvent("sendActionToNG action=" + action, null);
    }

    @Override
    public void setAccidentDialogState(long errorCode, boolean needShowFlag, boolean isDialogShow) {
        guidanceWrapper.setAccidentDialogState(errorCode, needShowFlag, isDialogShow);
    }

    @Override
    public void setAvoidJamType(int typ) {
        guidanceWrapper.setAvoidJamType(typ);
    }

    /**
     * Sets the receiver and registers this object with the wrapper, after which native callbacks
     * reach the RGCallback_* methods. It is synchronized with the other engine entry points.
     */
    public synchronized void setCallback(CarNavCbk callback) {
        this.callback = callback;
        guidanceWrapper.setCallback(this);
    }

    public void setCarNavEngine(CarNavEngine engine) {
        this.carNavEngine = engine;
    }

    @Override
    public boolean setDayNight(boolean isNight) {
        return guidanceWrapper.setDayNightMode(isNight);
    }

    /**
     * Adds raw route data to native; unlike setDynamicNavDataV2, it sends nothing to the location
     * provider.
     */
    @Override
    public synchronized void setDynamicNavData(byte[] data, int rgdataSz, int orasz, int routeType) {
        guidanceWrapper.RG_AddNewRouteData(data, rgdataSz, orasz, routeType);
    }

    /**
     * Adds the route to native, passes its data to the location provider, and reports any
     * restriction hint it carries.
     */
    @Override
    public synchronized void setDynamicNavDataV2(Route route, int routeType) {
        guidanceWrapper.RG_AddNewRouteDataV2(route, routeType);
        setNgRouteDataToLocationSDK(route);

        // 通知携带的限行提示信息
        if (this.callback != null) {
            RestrictHintRes hintRes = route.restrictHintRes;
            if (hintRes != null) {
                this.callback.onRestrictHintFound(hintRes);
            }
        }
    }

    @Override
    public void setDynamicRouteState(boolean setStat) {
        guidanceWrapper.setDynamicRouteState(setStat);
    }

    @Override
    public synchronized void setGpsWeak(boolean isWeak) {
        guidanceWrapper.RG_SetGpsWeak(isWeak);
    }

    @Override
    public void setMJOEnabled(boolean isUse) {
        guidanceWrapper.setMJOEnabled(isUse);
    }

    @Override
    public void setMp3PkgDirName(String mp3PkgDirName) {
        guidanceWrapper.setMp3PkgDirName(mp3PkgDirName);
    }

    /**
     * Only the detail, brief, new brief and deep brief modes are applied, each with the brief
     * package path, which may be null. Other modes are logged and dropped.
     */
    @Override
    public void setNGVoicePlayMode(int mode) {
        logEvent("setNGVoicePlayMode", "mode=" + mode);
        if (mode == RGVoicePlayModeEnum.RGVoicePlayMode_Detail.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief_New.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Deep_Brief.swigValue()) {
            guidanceWrapper.setNGVoicePlayMode(mode, briefPkgPath);
        }
    }

    /**
     * Maps scene and status to the native nav type: scene -1 gives 0 or 1, scene 0 gives 2 or 3,
     * and scene 1 gives 4 or 5, using the lower value when status is 0. Any other scene leaves the
     * native type unchanged. Example: scene 0 with status 1 sends 3.
     */
    @Override
    public void setNaviScene() {
        if (navigationFlag.getNaviScene() == -1) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(0);
            } else {
                guidanceWrapper.RG_UpdateNavType(1);
            }
        } else if (navigationFlag.getNaviScene() == 0) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(2);
            } else {
                guidanceWrapper.RG_UpdateNavType(3);
            }
        } else if (navigationFlag.getNaviScene() == 1) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(4);
            } else {
                guidanceWrapper.RG_UpdateNavType(5);
            }
        }
    }

    /**
     * Points the enlarger at the new context and rebinds the location provider to its Android
     * context. androidContext itself stays the one from construction.
     */
    public void setNavigationContext(NavigationContext context) {
        this.crossingEnlarger.setNavigationContext(context);
        locationProvider = FusionLocationProvider.getInstance(context.getAndroidContext());
    }

    public void setNeedIncreasePlayPriority(boolean needIncreasePlayPriority) {
        if (guidanceWrapper != null) {
            guidanceWrapper.setNeedIncreasePlayPriority(needIncreasePlayPriority);
        }
    }

    /**
     * Sends the native route bytes from the route's parser to the location provider. A missing
     * route, parser, data or provider is logged and skipped.
     */
    public void setNgRouteDataToLocationSDK(Route route) {
        if (route == null || route.getRouteParser() == null) {
            HWLog.i("setNgRouteDataToLocationSDK", "route or pbParser is null");
            return;
        }
        byte[] ngData = route.getRouteParser().getNgDataFromParser();
        if (ngData != null) {
            if (locationProvider != null) {
                locationProvider.setRGData(ngData);
                HWLog.i("setNgRouteDataToLocationSDK", "ngdata to location size=" + ngData.length);
            } else {
                HWLog.i("setNgRouteDataToLocationSDK", "fusionLocationProvider is null");
            }
        } else {
            HWLog.i("setNgRouteDataToLocationSDK", "ngdata to location data is null");
        }

    }

    @Override
    public void setRejectAvoidJam(boolean rejectAvoidJam) {
        guidanceWrapper.setRejectAvoidJam(rejectAvoidJam);
    }

    /**
     * Loads a route into native guidance and returns the native result, or 0 when nothing was
     * loaded. Only type 1 routes are taken. Origin, destination, pass points and parse time are
     * stored first, so getRoute can use them even when match mode 11 returns early without any
     * native load. Routes without a parser go through raw data; parsed routes use the V2 call and
     * also reach the location provider.
     */
    public synchronized int setRoute(Route route, int matchMode, RouteGuidanceGPSPoint prevGuidanceGPSPoint) {
        int ret = 0;
        if (route != null && route.type == 1) {
            // A negative offset on the first segment is clamped to 0, changing the caller's object
            // in place.
            if (prevGuidanceGPSPoint != null && prevGuidanceGPSPoint.segmentIndex == 0
                    && prevGuidanceGPSPoint.shapeOffset < 0) {
                prevGuidanceGPSPoint.shapeOffset = 0f;
            }
            this.startPoi = route.getFrom();
            this.endPoi = route.getTo();
            this.passPlaces = route.getPassPoints();
            this.routeReqType = route.getRequestType();
            this.lastPosTime = route.routeParseTime;
            this.route = route;

            if (matchMode == 11) {
                return 0;
            }

            // Parallel when confidence is above the remote lower bound and at most the upper
            // bound. With bounds 0.3 and 0.7, confidences of 0.5 and 0.7 count, while 0.3 does
            // not.
            boolean isParallel = (route.getConfidence() <= ApolloHawaii.getParallelWayoutConfidenceTop()) && (route.getConfidence() > ApolloHawaii.getParallelWayoutConfidenceDown());
            boolean isAidRoute = !(route.ngPackStrategy == 2);
            // For match modes 0 and 2 with no point given, the last GPS point fills in.
            if ((matchMode == 0 || matchMode == 2) &&
                    prevGuidanceGPSPoint == null) {
                prevGuidanceGPSPoint = lastGpsPoint;
            }

            if (route.getRouteParser() == null) {
                long nowIdIndex = 0;
                try {
                    // A route id that is not a decimal long leaves nowIdIndex at 0.
                    nowIdIndex = Long.parseLong(route.getRouteId());
                } catch (Exception e) {
                }
                ret = guidanceWrapper.setNavData(route.oradata, route.rgdata, route.routeParseTime,
                        route.ret_code, isAidRoute, nowIdIndex, prevGuidanceGPSPoint, isParallel);
            } else {
                ret = guidanceWrapper.setNavDataV2(route, isAidRoute, prevGuidanceGPSPoint, isParallel);
                setNgRouteDataToLocationSDK(route);
            }

            // 通知携带的限行提示信息
            if (this.callback != null) {
                RestrictHintRes hintRes = route.restrictHintRes;
                if (hintRes != null) {
                    this.callback.onRestrictHintFound(hintRes);
                }
            }

            HWLog.i("hw", "in setRoute this.routeReqType= " + this.routeReqType);
            // BTS场景下才开启折叠备选
            if (navigationFlag.getOption().isBTSScene()) {
                guidanceWrapper.setAlternativeOpeningEnable(true);
            }
        }
        return ret;
    }

    public String engineName;

    @Override
    public void setRouteSceneType(int sceneType) {
        guidanceWrapper.setRouteSceneType(sceneType);
    }

    @Override
    public void setSimTickCountCallBack(boolean setSimTickCountCallBack) {
        guidanceWrapper.setSimTickCountCallBack(setSimTickCountCallBack);
    }

    /**
     * Enables online voice composing, with the remote delay, only when the sweet-voice switch is
     * on and the navi scene is 0 or 1.
     */
    public void setSweetOnLineCompose() {
        if (ApolloHawaii.isUseSweetVoiceOnDolphin()) {
            NavigationFlag navigationFlag = this.navigationFlag;
            if (navigationFlag.getNaviScene() != 0 && navigationFlag.getNaviScene() != 1) {
                return;
            }
            RGVoiceOnLineComposePara_t para_t = new RGVoiceOnLineComposePara_t();
            para_t.setIsUseOnLineCompose(true);
            para_t.setComposeDelay(ApolloHawaii.getOnlineComposeDelay());
            guidanceWrapper.RG_SetSweetOnLineCompose(para_t);
        }
    }

    @Override
    public void setTrafficDialogState(long routeId, boolean state) {
        guidanceWrapper.setTrafficDialogState(routeId, state);
    }

    /**
     * Replaces the native traffic icon points; a null or empty list clears them. Otherwise each
     * point becomes a native struct: position converted to Mercator, bubble text joined with |,
     * and URLs and text written as null-ended int buffers of 512 and 64. A null entry leaves a
     * default struct at its index, so the count passed still equals points.size().
     */
    @Override
    public void setTrafficIconPoints(long trafficIconElapsedTime, List<TrafficEventRoutePoint> points) {

        if (points == null || points.size() == 0) {
            guidanceWrapper.RG_ClearTrafficIconPoints(trafficIconElapsedTime);

        } else {
            RGTrafficIconPoint_tArray arr = new RGTrafficIconPoint_tArray(points.size());
            for (int i = 0; i < points.size(); i++) {

                RGTrafficIconPoint_t point_t = new RGTrafficIconPoint_t();
                TrafficEventRoutePoint trafficEventRoutePoint = points.get(i);
                if (trafficEventRoutePoint != null) {

                    point_t.setCoorIdx(trafficEventRoutePoint.coorIdx);
                    point_t.setShapeOffset(trafficEventRoutePoint.shapeOffset);
                    StringBuilder buffer = new StringBuilder();
                    // Empty texts are left out and each kept text ends with |: A, an empty text
                    // and B give "A|B|".
                    for (String str : trafficEventRoutePoint.bubbleText) {
                        if (!TextUtils.isEmpty(str)) {
                            buffer.append(str).append("|");
                        }
                    }

                    //这里一定要将经纬度转为墨卡托坐标投入jni
                    MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(trafficEventRoutePoint.pos);
                    RGGeoPoint_t geoPoint_t = new RGGeoPoint_t();
                    geoPoint_t.setLng(mercatorLatLng.longitude);
                    geoPoint_t.setLat(mercatorLatLng.latitude);
                    point_t.setPos(geoPoint_t);
                    point_t.setMSubId(trafficEventRoutePoint.mSubId);
                    point_t.setMType(trafficEventRoutePoint.mType);
                    point_t.setMinShowLevel(trafficEventRoutePoint.minShowLevel);
                    point_t.setEventId(BigInteger.valueOf(trafficEventRoutePoint.eventId));

                    if (!TextUtils.isEmpty(trafficEventRoutePoint.thumbnail_url)) {
                        point_t.setImgUrl(MapSerializeUtil.stringToIntsEndNull(trafficEventRoutePoint.thumbnail_url, 512));
                    }

                    if (!TextUtils.isEmpty(buffer.toString())) {
                        point_t.setText(MapSerializeUtil.stringToIntsEndNull(buffer.toString(), 64));
                    }
                    if (!TextUtils.isEmpty(trafficEventRoutePoint.vThumbnailUrl)) {
                        point_t.setVideoThumbUrl(MapSerializeUtil.stringToIntsEndNull(trafficEventRoutePoint.vThumbnailUrl, 512));
                    }
                    point_t.setPriority(trafficEventRoutePoint.vPriority);
                }
                arr.setitem(i, point_t);
            }
            // cast passes the native array pointer, and the count tells native how many entries to
            // read.
            guidanceWrapper.RG_SetTrafficIconPoints(trafficIconElapsedTime, points.size(), arr.cast());
        }
    }

    @Override
    public void setVoiceAssistantState(int state) {
        logEvent("setVoiceAssistantState state= " + state, null);
        guidanceWrapper.setVoiceAssistantState(state);
    }

    /**
     * 语音播报结束
     */
    @Override
    public void voicePlayFinish(@NonNull VoicePlayFinishInfo info) {
        guidanceWrapper.voicePlayFinish(info);
    }

    @Override
    public synchronized void setVpAccLimit(int nVpAccLimit) {
        guidanceWrapper.RG_SetVpAccLimit(nVpAccLimit);
    }

    @Override
    public synchronized void setVpOutWayDis(int nVpOutWayDis) {
        guidanceWrapper.RG_SetVpOutWayDis(nVpOutWayDis);
    }

    @Override
    public void simTickCountIncrease() {
        guidanceWrapper.simTickCountIncrease();
    }

    /**
     * Tracks a version mismatch when native reports anything but 10357, and refreshes remote
     * parameters in native. It then shows the traffic-restriction toast once per current route id,
     * when the remote switch allows it and shouldShowRestrictHint agrees.
     */
    public synchronized void startNav() {
        int guidanceVersion = guidanceWrapper.getNavVersion();
        if (10357 != guidanceVersion) {
            OmegaUtils.trackDiffVersion(guidanceVersion, 10357);
        }

        guidanceWrapper.RG_UpdateApolloPara();
        HWLog.i("hw", "passNavMode=" + CarNavOption.passNavMode);
        long currentRouteId = getCurrentRouteId();
        if (ApolloHawaii.showRestrictToast() && (lastRefreshTime != currentRouteId)) {
            if(shouldShowRestrictHint()) {
                // The route id is stored before the toast text is fetched, so a null text still
                // counts as shown for this route.
                lastRefreshTime = currentRouteId;

                String res = guidanceWrapper.RG_GetToastText(currentRouteId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
                logEvent("startNav", "toastText=" + res);
                if (callback != null && res != null) {
                    callback.onShowToastText(RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue(), res);
                }
            }
        }
    }


    /**
     * For dolphin navigation only. Show sends whether the street view is active and, when it is
     * and the picture is cached, its drawable. Updates are ignored, and every other kind is logged
     * and hides the view.
     */
    public final void displayStreetViewOfDest(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        if (!navigationFlag.isDolphin()) {
            return;
        }

        String ACTION_NAME = null;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == actionKind) {
            //DO NOTHING
            return;
        } else {
            ACTION_NAME = "ACTION_" + actionKind + "_StreetViewOfDest";
        }

        logEvent(ACTION_NAME, null);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == actionKind) {
            boolean active = info.getInfoStreetViewOfDest().getActivate();
            String url = "none";
            BitmapDrawable drawable = null;
            if(active){
                url = RouteGuidanceJniWrapper.wcharToString(info.getInfoStreetViewOfDest().getImgUrl(), 512);
                Bitmap bmp = crossingEnlarger.findStreetViewMap(url);
                if(bmp != null) {
                    if (androidContext != null) {
                        drawable = new BitmapDrawable(androidContext.getResources(), bmp);
                    } else {
                        drawable = new BitmapDrawable(bmp);
                    }
                }
            }
            HWLog.i("hw", "displayHappenStreetViewOfDest show drawable="+drawable+", active="+active+", url=" + url);
            callback.onNotifyStreetViewOfDestShow(active, drawable);
        }else{
            HWLog.i("hw", "displayHappenStreetViewOfDest hide");
            callback.onNotifyStreetViewOfDestHide();
        }

    }

    public void transRouteSelectBroadcast(String jsonTxt) {
        if (guidanceWrapper != null) {
            guidanceWrapper.transRouteSelectBroadcast(jsonTxt);
        }
    }
    /**
     * Wraps the cause's message id and its JSON text, read up to RG_MAX_SIZE_Traffic_Cause_CONTENT
     * units, with a show flag that is true only for show.
     */
    public final void displayTrafficCause(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {

        RGDITrafficCause_t trafficCause = info.getInfoDITrafficCause();
        if (trafficCause == null) {
            HWLog.i("ENGINE", "displayHappenTrafficCause||trafficCause==null");
            return;
        }

        TrafficCauseInfo trafficCauseInfo = new TrafficCauseInfo();

        boolean isShow = ((actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) ? true : false);
        long messageId = trafficCause.getMessageId().longValue();


        int jsonStr[] = trafficCause.getJsonStr();
        String json = RouteGuidanceJniWrapper.wcharToString(jsonStr, swig_hawiinav_didiConstants.RG_MAX_SIZE_Traffic_Cause_CONTENT);

        HWLog.i("ENGINE", "displayHappenTrafficCause||jsonInt=" + jsonStr.length + "||jsonStr=" + json);

        trafficCauseInfo.setMessageId(messageId);
        trafficCauseInfo.setJsonStr(json);
        trafficCauseInfo.setShow(isShow);
        callback.onDisplayTrafficCause(trafficCauseInfo);
    }

    /**
     * Feeds a GPS point to native matching and returns the shared routeGuidance object with the
     * matched point and a snapshot of eventPoint. A null point returns null without touching any
     * state. The matched point becomes the global car position. A zero matched coordinate is
     * replaced by the raw GPS values, and onRoute fires only for matched status 0.
     */
    public synchronized RouteGuidance updateGpsPoint(RouteGuidanceGPSPoint gpsPoint, @NonNull int[] carBindStatus) {
        if (gpsPoint == null) {
            return null;
        }

        this.lastGpsPoint = gpsPoint;

        HWLog.i("navsdk", " -[updateGpsPoint: " + gpsPoint.getGpsLogStr() + "]");

        lastText = gpsPoint.getLogStr();
        NavigationGlobal.lastGpsTime = gpsPoint.timestamp;
        navigationFlag.setLastGpsTime(gpsPoint.timestamp);

        // Clock validity is refreshed before each native match.
        checkLocalTime();

        routeGuidance.matchedPoint = guidanceWrapper.RG_SetGPSPoint(gpsPoint, carBindStatus);

        HWLog.i("navsdk", " -[updateMatchedPoint: " + routeGuidance.matchedPoint);

        try {
            // The result holds a clone, so later updates to eventPoint do not reassign its fields.
            // If cloning fails, the previous snapshot stays.
            routeGuidance.nextEventPoint = (RouteGuidanceEventPoint) this.eventPoint.clone();
        } catch (CloneNotSupportedException ex) {
            //
        }

        NavigationGlobal_V2.setCarpos(routeGuidance.matchedPoint.point);
        navigationFlag.setCarpos(routeGuidance.matchedPoint.point);

        // A negative segment index means the point is not bound to the route, so the last bound
        // position, index and times keep their old values.
        if (routeGuidance.matchedPoint.segmentIndex >= 0) {
            NavigationGlobal.lastBindPos = routeGuidance.matchedPoint.point;
            NavigationGlobal.carindex = routeGuidance.matchedPoint.segmentIndex;
            NavigationGlobal.carBindGpsTime = gpsPoint.timestamp;
            NavigationGlobal.carBindPhoneTime = HWSystem.currentTime() / 1000;

            navigationFlag.setLastBindPos(routeGuidance.matchedPoint.point);
            navigationFlag.setCarindex(routeGuidance.matchedPoint.segmentIndex);
            navigationFlag.setCarBindGpsTime(gpsPoint.timestamp);
            navigationFlag.setCarBindPhoneTime(NavigationGlobal.carBindPhoneTime);
            navigationFlag.setCarbindRouteId(guidanceWrapper.getCurrentRouteid());
        }

        // Either coordinate at 0 counts as missing and triggers the fallback to the raw GPS point.
        if (routeGuidance.matchedPoint.point.longitude == 0 || routeGuidance.matchedPoint.point.latitude == 0) {
            routeGuidance.matchedPoint.point.latitude = gpsPoint.point.latitude;
            routeGuidance.matchedPoint.point.longitude = gpsPoint.point.longitude;
        }

        if (routeGuidance.matchedPoint.originPoint.longitude == 0 || routeGuidance.matchedPoint.originPoint.latitude == 0) {
            routeGuidance.matchedPoint.originPoint.latitude = gpsPoint.originPoint.latitude;
            routeGuidance.matchedPoint.originPoint.longitude = gpsPoint.originPoint.longitude;
        }

        if (routeGuidance.matchedPoint.matchedStatus == 0) {
            callback.onRoute();
        } else {
            logEvent("not On Road, matchedStatus == 1", null);
        }
        return routeGuidance;
    }

    @Override
    public synchronized void updateTrafficEtas(List<NavigationData.TrafficEta> trafficEtas) {
        guidanceWrapper.updateTrafficEtas(trafficEtas);
    }

    @Override
    public synchronized void updateTrafficEtas(long routeId, int[] xResp) {
        guidanceWrapper.updateTrafficEtas(routeId, xResp);
    }

    /**
     * Pushes new traffic data to native, then refreshes the tag, traffic lines and traffic index
     * of the current route and each other route that has a descriptor. Finally it re-sends the
     * route selection to carNavEngine with reason 90. Null or empty data does nothing.
     */
    public synchronized void updateTrafficStatus(byte[] data, long timestamp) {
        if (data == null || data.length == 0) {
            return;
        }

        guidanceWrapper.setTrafficStatus(data, data.length, timestamp);

        List<Long> routeIds = this.getAllRouteIds();

        if (routeIds == null) {
            routeIds = new ArrayList<>();
        }
        // The current route is added to the other ids so that it is refreshed too, and the tag
        // logic counts it.
        routeIds.add(guidanceWrapper.getCurrentRouteid());
        for (Long routeId : routeIds) {
            NavigationPlanDescriptor_V2 planBuf = getRoute(routeId);
            if (planBuf == null) {
                continue;
            }

            if (planBuf.route == null) {
                continue;
            }

            boolean isSelect = routeId == guidanceWrapper.getCurrentRouteid() ? true : false;
            String traitName = guidanceWrapper.getTagValue(routeId, "routeTraitName");
            String tag = RouteTagFilter.getTag(isSelect, routeIds.size(), traitName);
            planBuf.route.routeTag = tag;

            List<RouteGuidanceTrafficStatus> statusList = guidanceWrapper.RG_GetTrafficLines(routeId);
            // Lists are replaced only when native returns one; a null result keeps the previous
            // traffic lines or index.
            if (statusList != null) {
                planBuf.route.traffics.clear();
                planBuf.route.traffics.addAll(statusList);
            }

            List<Integer> trafficIndexList = guidanceWrapper.RG_GetTrafficIndex(routeId);
            if (trafficIndexList != null) {
                planBuf.route.trafficIndexList.clear();
                planBuf.route.trafficIndexList.addAll(trafficIndexList);
            }
        }

        carNavEngine.SelectRoute(guidanceWrapper.getCurrentRouteid(), guidanceWrapper.getAllRouteIds(), 90);
    }

    /**
     * Sends the guide icon with true for show and false for every other kind.
     */
    public final void displayTrafficGuideIcon(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        RGTrafficIconPoint_t guideIcon = info.getInfoDITrafficIconPoint();
        MapTrafficIcon trafficIcon = new MapTrafficIcon(guideIcon.getEventId().longValue(), guideIcon.getMSubId(), guideIcon.getMType(), true, MercatorUtils.mercator2LatLng(guideIcon.getPos().getLng(), guideIcon.getPos().getLat()));
        HWLog.i("displayHappenTrafficGuideIcon", "guideIcon " + trafficIcon.getPosition());
        trafficIcon.setFromBubble(false);
        trafficIcon.setShapeOffset(guideIcon.getShapeOffset());
        trafficIcon.setCoorIndex(guideIcon.getCoorIdx());
        boolean isShow = ((actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) ? true : false);
        callback.onTrafficGuideShow(isShow, trafficIcon);
    }

    /**
     * type is 1 for show, 2 for update and 0 for anything else, hide included.
     */
    public final void displayTrafficIconRadar(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {

        int type = 0;
        if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            type = 1;
        } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            type = 2;
        }

        RGTrafficIconPoint_t guideIcon = info.getInfoDITrafficIconPoint();

        MapTrafficIcon trafficIcon = new MapTrafficIcon(guideIcon.getEventId().longValue(), guideIcon.getMSubId(), guideIcon.getMType(), true, MercatorUtils.mercator2LatLng(guideIcon.getPos().getLng(), guideIcon.getPos().getLat()));
        trafficIcon.setFromBubble(false);
        callback.showTrafficIconRadar(trafficIcon, type);
    }

    /**
     * Copies remaining distance, time and message id into remainTrafficInfo, then sends the
     * section with 0 for show, 1 for update and 2 for hide. Hide also resets remainTrafficInfo and
     * clears the segments by passing null. The section type is always 0.
     */
    public final void displayTrafficSection(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        RGDITrafficSection_t rgditTrafficSection = info.getInfoDITrafficSection();
        if (rgditTrafficSection != null) {
            RGMapRoutePoint_t rgmMapRoutePointStart = rgditTrafficSection.getStartPos();
            RGMapRoutePoint_t rgmMapRoutePointEnd = rgditTrafficSection.getFlexibleEndPos();
            int leftDistance = rgditTrafficSection.getLeftDistance();
            int leftTime = rgditTrafficSection.getLeftTime();
            long uniqueID = rgditTrafficSection.getMessageId().longValue();
            remainTrafficInfo.remainEda = leftDistance;
            remainTrafficInfo.remainEta = leftTime;
            remainTrafficInfo.uniqueId = uniqueID;

            NavTrafficSection section = new NavTrafficSection();
            section.setDistance(leftDistance);
            section.setTime(leftTime);
            section.setStartNum(rgmMapRoutePointStart.getCoorIdx());
            section.setEndNum(rgmMapRoutePointEnd.getCoorIdx());
            section.setEventId(rgditTrafficSection.getEventId());
            section.setTrafficSectionType(0);
            logEvent("DHTS=" + actionKind.toString() + " " + remainTrafficInfo, null);
            if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                callback.onNavTrafficSection(0, section);
            } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                remainTrafficInfo.reset();
                callback.onNavTrafficSectionSegments(null);
                callback.onNavTrafficSection(2, section);
            } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                callback.onNavTrafficSection(1, section);
            } else {
                logEvent("errBlockCallBack", null);
            }
        }
    }

    /**
     * Tip text is read up to 64 units; only show sends true.
     */
    public final void displayVdrTips(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        String content = RouteGuidanceJniWrapper.wcharToString(info.getInfoDIVdrToast().getText(), 64);
        boolean isShow = false;
        if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            isShow = true;
        }
        HWLog.i("ENGINE", "displayHappenVdrTips show:" + isShow + ", content:" + content);
        callback.onVdrTipsShow(isShow, content);
    }

    /**
     * Shows or hides a multi-enlarge picture by the cache type the enlarger reports for its key.
     * Type 1 uses the raster crossing picture from the v4 arrow and background URLs. Types 5 and
     * 17 use the new enlarge view with false and true. Updates and other cache types do nothing.
     */
    public final void displayMultiEnlarge(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == actionKind) {
            return;
        }
        CrossingPictureParam[] params = CrossingPictureMultiEnlargeParam.from(navigationFlag, info.getInfoMultiEnlargemap());
        CrossingPictureMultiEnlargeParam param = (CrossingPictureMultiEnlargeParam)params[0];
        int type = crossingEnlarger.fetchMutilVecEnlargeCacheType(param.key);
        HWLog.i("CarNav", "multiEnlarge|display|" + actionKind + "|type=" + type + "|key=" + param.key);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == actionKind) {
            switch (type) {
                case 1:
                    showCrossingPicture(param.arrowPicUrl_v4, param.bkPicUrl_v4);
                    break;
                case 5:
                    callback.onNotifyNewEnlargeMapShow(param.key, false);
                    break;
                case 17:
                    callback.onNotifyNewEnlargeMapShow(param.key, true);
                    break;
                default:
                    break;
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == actionKind) {
            switch (type) {
                case 1:
                    callback.hideMapEnlargment();
                    break;
                case 5:
                    callback.onNotifyNewEnlargeMapHide(false);
                    break;
                case 17:
                    callback.onNotifyNewEnlargeMapHide(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * No action; returns 0.
     */
    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int display) {
        return 0;
    }}
