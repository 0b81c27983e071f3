/*
 * Keeps the pickup pin, the recommended pickup markers and the fence drawings in step with the map
 * camera and with the shared DepartureLocationStore. Gestures and camera changes arrive through
 * the inner Listener. When the camera settles, checkMapStopMove and handleMapStopMove either
 * re-announce the stored address, snap to a recommended point, or start a DepartureLoadingTask80
 * request numbered from requestCounter. Responses come back as DefaultEvents through onReceive,
 * which tells the registered listeners. The changeDepartureLocation overloads and the station
 * fence setters move the camera from outside, usually through dispatchAdsorbPoi, which runs
 * doAdsorbPoi on the main thread. start() attaches the map listeners, the store receiver and the
 * network receiver, and stop() detaches them and resets the per-session flags.
 */
package com.didi.sdk.map.mappoiselect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.NewDepartureRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.didi.sdk.map.mappoiselect.track.ColdHomePageTrack;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出发点业务控制类
 */
public class DepartureController80 implements IDepartureController {

    /**
     * Local broadcast action sent by handleGeoFenceEvent. It carries the old and new fence int
     * arrays under OLD_GEO_FENCE_DATA_KEY and NEW_GEO_FENCE_DATA_KEY, copied unchanged from the
     * event's Bundle.
     */
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED = "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";

    /**
     * Values of DefaultEvent.what. handleDepartureAddressEvent acts on 1 (address fetched) and 2
     * (fetch failed), and handleGeoFenceEvent acts only on 3; events with any other what are
     * ignored apart from the shared flag resets in handleDepartureAddressEvent.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 0x01;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 0x02;
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 0x03;

    public static final String TAG = "DepartureController80";

    /**
     * Static, so shared by every controller instance. hasDragged is set to true by every
     * Listener.onScroll. enableMapStable gates onMapStable: until a camera change or
     * forceMapStable sets it, a stable event is dropped and only the gesture flags are reset.
     */
    public static boolean hasDragged;
    public static boolean enableMapStable;

    public String callerId;
    public String extendParams;

    // 出发点大头针
    public HpNewCommonPoiMarker departureMarker;
    /**
     * Callbacks for loading, address, city, failure and drag-start events;
     * addDepartureAddressChangedListener refuses duplicates. Only notifyAddress loops over a copy,
     * so only there can a listener safely add or remove listeners while being called; the other
     * loops walk the live list.
     */
    public final ArrayList<DepartureController.OnDepartureAddressChangedListener> addressChangedListeners = new ArrayList<>();
    /** Set by a loading task when a new address request starts. */
    public volatile boolean needNotifyAddress;
    /** Whether listeners hear about requests (onDepartureLoading). */
    public boolean notifyEnabled = true;

    /** Tells the listeners that the address at latLng is being fetched. */
    public void notifyAddress(LatLng latLng, String coordinateType) {
        // Passes latLng through even when it is null, so listeners must accept a null position;
        // the copy of the list keeps a listener that unregisters itself from breaking the loop.
        L.i("departure", "\u5bf9\u5916\u56de\u8c03\uff1a\u51fa\u53d1\u70b9\u5f00\u59cbLoading location %s", latLng == null ? "no_latlng" : latLng.toString());
        for (DepartureController.OnDepartureAddressChangedListener listener : new ArrayList<>(addressChangedListeners)) {
            if (listener != null) {
                listener.onDepartureLoading(latLng, coordinateType);
            }
        }
    }
    /**
     * Taken from the param model once in the constructor; handleGeoFenceEvent needs it for
     * LocalBroadcastManager, and the visitor-mode checks need it too.
     */
    public final Context context;
    public final IDepartureParamModel departureParamModel;
    /**
     * isMapDragging is true from the first onScroll of a drag until the map settles, and its value
     * then becomes needAnimation for the stop handling. isMapStable is set by onMapStable or
     * forceMapStable and cleared by any camera change or by a scroll that arrives while it is set.
     */
    public boolean isMapDragging = false;    // 地图是否拖拽
    public boolean isMapStable = false;

    /**
     * False between onDown and onUp. checkMapStopMove needs both isFingerUp and isMapStable, so
     * stop handling waits until the finger is lifted and the camera has settled, whichever comes
     * last.
     */
    public boolean isFingerUp = true;
    /**
     * Set by scroll and by two-finger pinch gestures. checkMapStopMove uses them to decide on
     * compact-to-full expansion, checkZoomChange uses them to track gesture zooms, and onMapStable
     * clears both at its end.
     */
    public boolean isGestureTriggered = false;
    public boolean isTwoFingerMoveAgainst = false;
    public IConfigInfoProvider configInfoProvider;
    /**
     * Sentinel -1, restored by start(), so the first stable check treats any real zoom as a
     * change; for example the first settle at zoom 16 is reported as zooming "in".
     */
    public float lastZoomLevel = -1;

    /**
     * One-shot switches for the next address response: handleDepartureAddressEvent restores both
     * to true after a success or an error, and stop() restores them too.
     */
    public boolean needTrackAnnotation = true;
    public boolean notifyAddressEnabled = true;

    /**
     * Last padding given by changeDepartureLocation, forcePerformTask or the station setters.
     * doDepartureBestView, moveCameraToPoi and the end of the style animation read it to compute
     * the fence zoom.
     */
    public Padding padding;
    public final Listener mapListener = new Listener();
    public final NetworkReceiver networkReceiver = new NetworkReceiver();
    public DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack;
    public View.OnClickListener bubbleClickListener;

    /**
     * Draws and removes fence outlines and the guide line, and answers containment and best-zoom
     * questions; built once in the constructor and never replaced.
     */
    public final FenceController fenceController;

    /**
     * Starts at -1, so the first incrementAndGet yields 0. It advances for each new loading task,
     * at the start of each drag, when a scroll interrupts a stable map, on back_to_loc, and in
     * stop(); the current value is handed to DepartureLoadingTask80.performNewTask.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(-1);
    /**
     * Target of the last changeDepartureLocation with a position; stop() clears it.
     */
    public LatLng targetLatLng;
    public final RecommendDepartureController recommendController;

    /**
     * Last point handed to doAdsorbPoi for snapping. It is set to null again when the camera
     * already sits on that point, so a non-null value means an animation toward it was requested.
     */
    public RpcPoi adsorbedPoi = null;

    public boolean started = false;
    /**
     * When true, handleMapStopMove re-announces the stored address even if the centre has not
     * moved off it. It is set by start, by drag start and by changeDepartureLocation, and cleared
     * when a response arrives or a station fence selects a point.
     */
    public boolean needNotifyAddressByStartDrag = false;

    /**
     * Last known connectivity, so NetworkReceiver acts only on a change from unavailable to
     * available.
     */
    public boolean isNetworkAvailable = false;
    /**
     * Set by forcePerformTask for change_product and consumed once by doAdsorbPoi, which then may
     * fix the zoom on a fence point.
     */
    public boolean isChangeProduct = false;
    /**
     * Both suppress annotation tracking for the next address response in
     * handleDepartureAddressEvent; isScrolled is set by any scroll, and isSkipDepartureTrack by a
     * network recovery.
     */
    public boolean isScrolled = false;
    public boolean isSkipDepartureTrack = false;
    /**
     * When false, the recommend markers' names are refreshed from the camera centre after stop
     * handling and after each doAdsorbPoi.
     */
    public boolean isDisplayNameWithAdsorbPoint = false;
    /**
     * Compact map state. While it is set, drags, pinches and double taps call
     * mapOperationTriggerListener, and the style animation flips it at its end.
     */
    public boolean isMin = false;
    // 是否允许drag到max的状态
    public boolean allowDragTrigger = true;
    public IMapOperationTriggerListener mapOperationTriggerListener;
    /**
     * Handed to DepartureUtil.isDenyDisplayInVisitorMode together with the visitor flag.
     */
    public boolean isHasGetDeparture = false;
    /**
     * User position from updateCurrentLocation. It is used as an extra point when computing best
     * zooms and for isNearBetweenDepartureAndUserLocation.
     */
    public Location currentLocation;
    /**记录map动画效果**/
    public ValueAnimator mapStyleAnimator = null;
    /**
     * True while a compact-to-full style animation runs. Together with lastPaddingBottom it blocks
     * a repeated request for the same bottom padding.
     */
    public boolean isMinToMaxAnimation = false;
    // map上一次动画底部所有padding，用于避免重复多次更新
    public int lastPaddingBottom = -1;
    public DIDILocation currentDidiLocation;

    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void resetEnableMapStable() {
        enableMapStable = false;
    }

    /**
     * Resets the drag counter kept in DepartureLocationStore; called by stop() and on a
     * change_city address.
     */
    public static void resetMapDragTimes() {
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    public static void setHasDragged(boolean hasDragged) {
        DepartureController80.hasDragged = hasDragged;
    }

    /**
     * Builds the recommend and fence helpers from the same param model. Map listeners and
     * receivers are attached only in start(), so the controller stays passive until then.
     */
    public DepartureController80(IDepartureParamModel departureParam) {
        this.departureParamModel = departureParam;
        context = departureParam.getContext();
        recommendController = new RecommendDepartureController(departureParam, true);
        fenceController = new FenceController(departureParam);
    }

    /**
     * Safe to call repeatedly, since it creates at most one pin. A pin whose measured height is 0
     * (getDepartureMakeHeight) is first removed and rebuilt. A new pin is created only once the
     * map has a non-zero width and a camera position, and it is placed at the camera target with
     * the stored bubble click handler reapplied.
     */
    public final void addDepartureMarker() {
        if (departureMarker != null && getDepartureMakeHeight() == 0) {
            L.i("departure", "DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }

        if (departureMarker == null && departureParamModel.getMap().getWidth() != 0 && departureParamModel.getMap().getCameraPosition() != null) {
            L.i("departure", "addDepartureMarker");
            L.i(TAG, "addDepartureMarker " + departureParamModel.getMap().getCameraPosition().target);
            departureMarker = HpNewCommonPoiMarker.addMarker(DepartureUtil.convertDepartureParamToCommonSelectorParamConfig(departureParamModel), departureParamModel.getMap().getCameraPosition().target, HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            departureMarker.getMarker().setBubbleClick(bubbleClickListener);
        }
    }

    /**
     * Registration ignores a listener already in the list, so each listener is called once per
     * event.
     */
    @Override
    public void addDepartureAddressChangedListener(
            DepartureController.OnDepartureAddressChangedListener listener) {
        L.i("departure", "add address change listener");
        if (!addressChangedListeners.contains(listener)) {
            addressChangedListeners.add(listener);
        }
    }

    /**
     * Keeps a single trigger listener; a later call replaces the earlier one.
     */
    @Override
    public void addMapOperationTriggerListener(
            IMapOperationTriggerListener mapOperationTriggerListener) {
        L.i("departure", "addMapOperationTriggerListener" + (null == mapOperationTriggerListener));
        this.mapOperationTriggerListener = mapOperationTriggerListener;

    }

    /**
     * Does nothing for a null target. Padding is applied before the update so the target is placed
     * within the padded area, and stopAnimation keeps a running camera animation from fighting the
     * new one. A null zoomLevel keeps the current zoom. Animated moves take 100 ms with
     * alwaysAnimate forced; otherwise the camera jumps.
     */
    public final void animateCameraToLatLng(final LatLng latLng, Padding changedPadding, boolean animate, final Float zoomLevel) {
        if (latLng == null) {
            return;
        }
        if (changedPadding != null) {
            L.i("departure", "set map padding left:%s top:%s right:%s bottom:%s", changedPadding.left, changedPadding.top,
                    changedPadding.right, changedPadding.bottom);
            departureParamModel.getMap().setPadding(changedPadding.left, changedPadding.top, changedPadding.right, changedPadding.bottom);
        }
        departureParamModel.getMap().stopAnimation();
        CameraUpdate cameraUpdate;
        if (zoomLevel != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        }
        if (animate) {
            cameraUpdate.getCameraUpdateParams().alwaysAnimate = true;
            departureParamModel.getMap().animateCamera(cameraUpdate, 100, new Map.CancelableCallback() {
                @Override
                public void onFinish() {
                    L.i("departure", "animateCamera finish latlng: " + latLng + " zoomLevel: " + zoomLevel);
                }

                @Override
                public void onCancel() {
                    L.i("departure", "animateCamera cancel latlng: " + latLng + " zoomLevel: " + zoomLevel);
                }
            });
        } else {
            departureParamModel.getMap().moveCamera(cameraUpdate);
        }
        // Cold-start tracking: unless the start info stage is 1, every camera move records now as
        // the map-stable time and reports it immediately if map loading has already finished.
        ColdHomePageTrack coldHomePageTrack = ColdHomePageTrack.Companion.getINSTANCE();
        if (coldHomePageTrack.getStartInfoStage() != 1) {
            coldHomePageTrack.setMapStableTime(System.currentTimeMillis());
            if (coldHomePageTrack.isMapLoadFinish() && coldHomePageTrack.getMapLoadListener() != null) {
                coldHomePageTrack.getMapLoadListener().onReport();
            }
        }
        L.i("departure", "animateCamera latlng: " + latLng + " animate: " + animate + " zoomLevel: " + zoomLevel);
    }

    /**
     * Short form: no padding change, animated move, and the current zoom kept (null zoom).
     */
    @Override
    public void changeDepartureLocation(LatLng latLng, String addressText,
                                        boolean needTrackAnnotation, boolean needNotifyAddress) {
        changeDepartureLocation(latLng, addressText, null, needTrackAnnotation, needNotifyAddress, true, null);

    }

    /**
     * Main external move. It starts the controller if needed, records the tracking and notify
     * flags and the target, and then either re-announces the stored address without touching the
     * camera or animates to latLng. A null latLng only re-announces the stored address.
     */
    @Override
    public void changeDepartureLocation(LatLng latLng, String addressText,
                                        Padding changedPadding, boolean needTrackAnnotation,
                                        boolean needNotifyAddress, boolean needAnimation, Float inputZoomLevel) {
        // When the DepartureApollo switch is on and the last operation came from suggestion or
        // recommendation, the stored address, fence and related data are cleared first, so none of
        // the shortcuts below can reuse them.
        if (DepartureApollo.isRemoveFenceBeforeRequest() && DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            L.d("departure", "changeDepartureLocation--DepartureLocationStore.clear()");
            DepartureLocationStore.getInstance().clear();
        } else {
            L.d("departure", "changeDepartureLocation");
        }
        if (null != latLng) {
            if (!isStarted()) {
                start();
            }
            this.padding = changedPadding;
            isSkipDepartureTrack = false;

            // The first-location trace is sent only while no pin exists and the map is laid out,
            // with the user fix and the current zoom when they are known.
            if (departureMarker == null && departureParamModel.getMap().getWidth() != 0) {
                Double userLng = null;
                Double userLat = null;
                Long locationTime = null;
                if (currentLocation != null) {
                    userLng = currentLocation.longitude;
                    userLat = currentLocation.latitude;
                    locationTime = currentLocation.time;
                }

                Double zoomLevel = null;
                if (departureParamModel.getMap() != null && departureParamModel.getMap().getCameraPosition() != null) {
                    zoomLevel = departureParamModel.getMap().getCameraPosition().zoom;
                }
                DepartureTrack.traceFirstLocation4Departure(latLng.longitude, latLng.latitude,
                        userLng, userLat, locationTime,
                        zoomLevel, needTrackAnnotation, departureParamModel);

            }

            L.d("departure", "changeDepartureLocation move to %s", latLng);
            // These replace the one-shot flags for the coming response; the shortcut below already
            // reads the new notifyAddressEnabled.
            this.needTrackAnnotation = needTrackAnnotation;
            this.notifyAddressEnabled = needNotifyAddress;
            targetLatLng = latLng;

            if (departureParamModel == null) {
                L.i("departure", "changeDepartureLocation mDepartureParam is null.");
                return;
            }

            LatLng mapLatLng = getCameraTarget();
            boolean hasSameLatlng = LatLngUtil.isSameLatLng(mapLatLng, latLng);
            // Shortcut taken only when all of these hold: the camera is on latLng; the store has
            // an address in the current language at the same point; the last operation was not
            // sug/rec; and the zoom is either not requested or equal. Example: requesting 16f
            // while the camera is at 16.0 takes the shortcut, while requesting 15f falls through
            // to a camera move.
            if (hasSameLatlng) {
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null
                        && departureAddress.getAddress() != null
                        && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                        && LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())
                        && LatLngUtil.isSameLatLng(mapLatLng, DepartureLocationStore.getInstance().getDepartureLatLng())
                        && !DepartureLocationStore.getInstance().isSugOrRecOperation()
                        && (null == inputZoomLevel
                        || inputZoomLevel.equals(departureParamModel.getMap().getCameraPosition() != null ? (float) departureParamModel.getMap().getCameraPosition().zoom : 0f))) {
                    /*如果新地址与当前地图中心点相同，就不要去改动地图了*/
                    if (null == inputZoomLevel) {
                        L.i("departure", "using last zoom level.");
                    } else {
                        L.i("departure", "zoom level the same.");
                    }
                    if (notifyAddressEnabled) {
                        // Redraws the recommend marker icons from the stored list before
                        // re-announcing, because no stop handling will run when the camera does
                        // not move.
                        if (null != recommendController) {
                            recommendController.updateRecommendMarkerIcon(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());

                        }
                        DepartureAddress departureAddress2 = DepartureLocationStore.getInstance().getDepartureAddress();
                        if (departureAddress2 != null) {
                            // The source label is "frontend" for a recommended address and "none"
                            // otherwise; the same rule is used for every re-announcement of a
                            // stored address in this code.
                            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress2.getAddress(), departureAddress2.isRecommendPoi(), departureParamModel.getMap().getCameraPosition().target, departureParamModel.getBizId(), true, departureAddress2.getLanguage(), DepartureLocationStore.getInstance().getOperation()
                                    , departureAddress2.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                            RpcPoi rpcPoi = departureAddress2.getAddress();
                            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_change_departure_no_move_camera", fenceInfo == null ? "change_departure_no_fence" : fenceInfo.fenceId, rpcPoi == null ? "no_search_id" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
                            L.i("departure", "changeDepartureLocation the same point move to %s", rpcPoi == null ? "no_start" : rpcPoi.toString());
                        }
                    }
                    return;
                }
            }

            if (targetLatLng != null) {
                // Ensures the stop handling after this move re-announces the address even if it
                // ends on the stored point.
                needNotifyAddressByStartDrag = true;
                if ("back_to_loc".equals(DepartureLocationStore.getInstance().getOperation())) {
                    // For back_to_loc the counter advances here, so the next task's number differs
                    // from every number issued before the jump.
                    requestCounter.incrementAndGet();
                }
                if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
                    // The current zoom as a Float, or 0f when there is no camera, so equals can
                    // compare it with the requested Float.
                    Float zoomFloat = departureParamModel.getMap().getCameraPosition() != null
                            ? Float.valueOf((float) departureParamModel.getMap().getCameraPosition().zoom) : Float.valueOf(0f);
                    LatLng center = getCameraTarget();
                    // For change_product with a new zoom but the camera already on the stored
                    // point, the stored address is announced at once instead of waiting for the
                    // move to settle.
                    if (inputZoomLevel != null && !inputZoomLevel.equals(zoomFloat) && LatLngUtil.isSameLatLng(center, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                        DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
                        if (address != null) {
                            L.i("departure", "checkNeednotifyDepartureAddress");
                            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(address.getAddress(), address.isRecommendPoi(), departureParamModel.getMap().getCameraPosition().target,
                                    departureParamModel.getBizId(), true, address.getLanguage(),
                                    DepartureLocationStore.getInstance().getOperation(), address.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                        }
                    }
                }

                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                // In fence mode, if the target is inside the current fence or equals the stored
                // point, the zoom is replaced by the fence best level. Its lower bound comes from
                // DepartureApollo for the page, or 14 with no provider, and a non-positive result
                // keeps the caller's zoom.
                if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable() &&
                        (fenceController.positionIsInFence(fenceInfo, latLng) || LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), latLng))) {
                    float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                            DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), latLng, changedPadding);
                    if (zoom > 0) {
                        inputZoomLevel = zoom;
                    }
                }
                // Marks the finger as up so that the stop check run when this programmatic move
                // settles is not blocked by a stale onDown.
                isFingerUp = true;
                animateCameraToLatLng(new LatLng(targetLatLng.latitude, targetLatLng.longitude), changedPadding, needAnimation, inputZoomLevel);
            }

        } else {
            // Without a position nothing moves; the stored address is re-announced only when
            // notifications are enabled.
            if (notifyAddressEnabled) {
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress()
                            , departureAddress.isRecommendPoi()
                            , departureParamModel.getMap().getCameraPosition().target
                            , departureParamModel.getBizId(), true
                            , departureAddress.getLanguage(),
                            DepartureLocationStore.getInstance().getOperation(), departureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi rpcPoi = departureAddress.getAddress();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_change_departure_no_move_camera", fenceInfo == null ? "change_departure_no_fence" : fenceInfo.fenceId, rpcPoi == null ? "no_search_id" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
                    L.i("departure", "changeDepartureLocation the same point move to %s", rpcPoi == null ? "no_start" : rpcPoi.toString());
                }
            }
        }
    }

    /**
     * Returns null when there is no pin, no marker view or no bubble layout; otherwise the factory
     * builds the bubble inside the pin's layout under the "departure" tag.
     */
    @Override
    public <T extends BaseBubble> T createNewCommonBubble(Class<T> cls) {
        if (departureMarker == null || departureMarker.getMarker() == null ||
                departureMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        return CommonPoiSelectBubbleFactory.createBubble(cls, departureMarker.getMarker().getBubbleLayout(), "departure");
    }

    /**
     * Applies a reverse-geocode result: the result is stored, first-launch is cleared, and the
     * camera then goes to the best point. With recommend markers hidden it goes straight to the
     * plain departure address. Otherwise fences and the parking line are drawn first, then the
     * first of these found is announced: an adsorb recommendation, a recommendation at the same
     * coordinates, or the plain address.
     */
    @Override
    public void changeDepartureLocation(ReverseStationsInfo info, Padding changedPadding, Float zoomLevel) {
        L.i("departure", "changeDepartureLocation locationandpoiinfo");
        if (info == null) {
            return;
        }
        if (!isStarted()) {
            start();
        }
        this.padding = changedPadding;
        DepartureLocationStore.getInstance().setReverseResult(info);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        // Reads getDepartureAddress().base_info directly, so the result must carry a departure
        // address with base info.
        LatLng displayLatlng = new LatLng(info.getDepartureAddress().base_info.lat, info.getDepartureAddress().base_info.lng);
        String poiId = info.specialPoiList;
        boolean isWithRecommendAdsorbAddress = false;
        // With recommend markers hidden there is no snapping: the plain address is announced and
        // the camera jumps there without animation.
        if (!recommendController.isShowMarker()) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatlng, poiId, departureParamModel.getBizId(), notifyAddressEnabled, "unknown", "none", departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi rpcPoi = info.getDepartureAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_no_show_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, rpcPoi == null ? "" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
            L.i("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", rpcPoi == null ? "" : rpcPoi.toString());
            animateCameraToLatLng(displayLatlng, changedPadding, false, zoomLevel);
            return;
        } else { //正常show_rec=true的逻辑
            FenceInfo startFenceInfo = info.startFenceInfo;
            ArrayList<FenceInfo> fenceList = info.fenceList;
            fenceController.fenceDrawOrRemove(startFenceInfo, fenceList);
            String type = info.lineType;
            RpcPoi recDeparAddress;
            // The parking line is shown only when lineType is non-empty, a recommended departure
            // exists and a callback is set; with a callback but missing data it is told to remove
            // any line.
            if (!TextUtils.isEmpty(type) && (recDeparAddress = info.getRecDeparAddress()) != null && getDepartureParkingCallBack() != null) {
                getDepartureParkingCallBack().onGetParkingLine(recDeparAddress);
            } else if (getDepartureParkingCallBack() != null) {
                L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
                getDepartureParkingCallBack().onRemoveParkingLine();
            }
            //根据吸附点吸附的逻辑
            RpcPoi recommendAdsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(info.getRecStartPoints());
            // The adsorb point is announced with its own coordinates. The camera move is left to
            // dispatchAdsorbPoi, which animates only when the camera is not already on the point;
            // the zoom comes from the fence best level when positive.
            if (recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, point,
                        recommendAdsorbPoint, poiId, departureParamModel.getBizId(), notifyAddressEnabled, "unknown", "backend", departureParamModel.getDepartureType(),DepartureControllerType.DEPARTURE_V8);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_absorb_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, recommendAdsorbPoint.searchId, recommendAdsorbPoint.base_info);
                L.i("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", recommendAdsorbPoint.toString());
                LatLng pointLatLng = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                        DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), pointLatLng, changedPadding);
                if (zoom > 0) {
                    zoomLevel = zoom;
                }
                isWithRecommendAdsorbAddress = true;
                dispatchAdsorbPoi(recommendAdsorbPoint, changedPadding, false, zoomLevel);
            } else {
                //找不到吸附点时，查找与出发点坐标相同的推荐点
                RpcPoi recommendAndDepartureSamePoint = DepartureLoadingTask80.findSameLatLngPoi(info.getRecStartPoints(), displayLatlng);
                // With no adsorb point, a recommendation lying exactly on the returned address is
                // still treated as a snap, marked "backend".
                if (recommendAndDepartureSamePoint != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatlng,
                            recommendAndDepartureSamePoint, poiId, departureParamModel.getBizId(), notifyAddressEnabled, "unknown", "backend", departureParamModel.getDepartureType(),DepartureControllerType.DEPARTURE_V8);
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_same_addr", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, recommendAndDepartureSamePoint.searchId, recommendAndDepartureSamePoint.base_info);
                    L.i("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", recommendAndDepartureSamePoint.toString());
                    LatLng pointLatLng = new LatLng(recommendAndDepartureSamePoint.base_info.lat, recommendAndDepartureSamePoint.base_info.lng);
                    float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                            DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), pointLatLng, changedPadding);
                    if (zoom > 0) {
                        zoomLevel = zoom;
                    }
                    isWithRecommendAdsorbAddress = true;
                    dispatchAdsorbPoi(recommendAndDepartureSamePoint, changedPadding, false, zoomLevel);
                } else {
                    // No recommendation matched, so the plain address is announced with source
                    // "none".
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatlng,
                            poiId, departureParamModel.getBizId(), notifyAddressEnabled, "unknown", "none", departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi rpcPoi = info.getDepartureAddress();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_no_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, rpcPoi == null ? "no_search_id" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
                    L.i("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", rpcPoi == null ? "no_start" : rpcPoi.toString());

                }
            }
            // When nothing was snapped, the camera jumps to the address. dispatchAdsorbPoi with
            // null then only redraws the recommend markers and names, since the snapping steps
            // need a point.
            if (!isWithRecommendAdsorbAddress) {
                animateCameraToLatLng(displayLatlng, changedPadding, false, zoomLevel);
                dispatchAdsorbPoi(null, changedPadding, false, zoomLevel);
            }
        }
    }


    /**
     * Like the overload above, but a search result, when it has base info, takes the place of the
     * geocoded address. Order of checks: a recommendation at the same coordinates, then a station
     * function-area point equal to the display point, then an adsorb recommendation, then the
     * plain address. The first match ends the method.
     */
    @Override
    public void changeDepartureLocation(ReverseStationsInfo info,
                                        RpcPoi searchAddress,
                                        Padding changedPadding, Float zoomLevel, String addressSource) {
        L.i("departure", "changeDepartureLocation locationandpoiinfo");
        if (info == null) {
            return;
        }
        if (!isStarted()) {
            start();
        }
        this.padding = changedPadding;
        DepartureLocationStore.getInstance().setReverseResult(info);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        LatLng displayLatLng;
        // Display point: the search result's coordinates when it has base info, otherwise the
        // geocoded address.
        if (searchAddress != null && searchAddress.isBaseInforNotEmpty()) {
            displayLatLng = new LatLng(searchAddress.base_info.lat, searchAddress.base_info.lng);
        } else {
            displayLatLng = new LatLng(info.getDepartureAddress().base_info.lat, info.getDepartureAddress().base_info.lng);
        }
        String poiId = info.specialPoiList;

        // With recommend markers hidden there is no fence or snapping work; the address is
        // announced with the caller's source and the camera jumps.
        if (!recommendController.isShowMarker()) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatLng, poiId, departureParamModel.getBizId(), notifyAddressEnabled, addressSource, "none", departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi rpcPoi = info.getDepartureAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_no_show_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, rpcPoi == null ? "" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
            L.i("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", rpcPoi == null ? "" : rpcPoi.toString());
            animateCameraToLatLng(displayLatLng, changedPadding, false, zoomLevel);
            return;
        }
        //正常show_rec=true的逻辑
        FenceInfo startFenceInfo = info.startFenceInfo;
        ArrayList<FenceInfo> fenceList = info.fenceList;
        fenceController.fenceDrawOrRemove(startFenceInfo, fenceList);
        String type = info.lineType;
        RpcPoi recDeparAddress;
        if (!TextUtils.isEmpty(type) && (recDeparAddress = info.getRecDeparAddress()) != null && getDepartureParkingCallBack() != null) {
            getDepartureParkingCallBack().onGetParkingLine(recDeparAddress);
        } else if (getDepartureParkingCallBack() != null) {
            L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            getDepartureParkingCallBack().onRemoveParkingLine();
        }
        //先查找与出发点坐标相同的推荐点
        RpcPoi recommendAndDepartureSamePoint = DepartureLoadingTask80.findSameLatLngPoi(info.getRecStartPoints(), displayLatLng);
        if (recommendAndDepartureSamePoint != null) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatLng, recommendAndDepartureSamePoint,
                    poiId, departureParamModel.getBizId(), notifyAddressEnabled, addressSource, "backend", departureParamModel.getDepartureType(),DepartureControllerType.DEPARTURE_V8);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_same_addr", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, recommendAndDepartureSamePoint.searchId, recommendAndDepartureSamePoint.base_info);
            L.i("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", recommendAndDepartureSamePoint.toString());
            LatLng pointLatLng = new LatLng(recommendAndDepartureSamePoint.base_info.lat, recommendAndDepartureSamePoint.base_info.lng);
            float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                    DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), pointLatLng, changedPadding);
            if (zoom > 0) {
                zoomLevel = zoom;
            }
            dispatchAdsorbPoi(recommendAndDepartureSamePoint, changedPadding, false, zoomLevel);
            return;
        }
        //接下来查找站点别的功能点，看是否需要吸附定位到站点别的功能点
        StationV3Info stationInfoV3 = info.stationInfoV3;
        // Station search: the first area whose recommended points contain one with exactly the
        // display coordinates (double equality, no tolerance) becomes the current fence and
        // recommend list. That area's fence is redrawn, the search result is announced and the
        // camera jumps. Areas missing a fence or a point list, and points without base info, are
        // skipped.
        if (fenceController != null && fenceController.isFenceEnable() && stationInfoV3 != null && stationInfoV3.functionAreaList != null) {
            for (int i = 0; i < stationInfoV3.functionAreaList.size(); i++) {
                StationV3FunctionArea area = stationInfoV3.functionAreaList.get(i);
                if (area == null || area.fenceInfo == null || area.areaRecPoi == null) {
                    continue;
                }
                for (RpcPoi rpcPoi : area.areaRecPoi) {
                    if (!rpcPoi.isBaseInforNotEmpty()) {
                        continue;
                    }
                    if (rpcPoi.base_info.lat == displayLatLng.latitude && rpcPoi.base_info.lng == displayLatLng.longitude) {
                        DepartureLocationStore.getInstance().setCurrentFenceInfo(area.fenceInfo);
                        DepartureLocationStore.getInstance().setCurrentRecommendPoi(area.areaRecPoi);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatLng, searchAddress,
                                poiId, departureParamModel.getBizId(), notifyAddressEnabled, addressSource, "backend", departureParamModel.getDepartureType(),DepartureControllerType.DEPARTURE_V8);
                        float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                                DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), displayLatLng, changedPadding);
                        if (zoom > 0) {
                            zoomLevel = zoom;
                        }
                        fenceController.fenceDrawOrRemove(DepartureLocationStore.getInstance().getCurrentFenceInfo(), null);
                        animateCameraToLatLng(displayLatLng, changedPadding, false, zoomLevel);
                        return;
                    }
                }
            }
        }
        //根据吸附点吸附的逻辑
        RpcPoi recommendAdsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(info.getRecStartPoints());
        // Adsorb fallback: same handling as in the other overload, with the source reported as
        // "unknown".
        if (recommendAdsorbPoint != null) {
            LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, point, recommendAdsorbPoint,
                    poiId, departureParamModel.getBizId(), notifyAddressEnabled, "unknown", "backend", departureParamModel.getDepartureType(),DepartureControllerType.DEPARTURE_V8);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_absorb_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, recommendAdsorbPoint.searchId, recommendAdsorbPoint.base_info);
            L.i("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", recommendAdsorbPoint.toString());
            LatLng pointLatLng = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
            float zoom = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                    DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), pointLatLng, changedPadding);
            if (zoom > 0) {
                zoomLevel = zoom;
            }
            dispatchAdsorbPoi(recommendAdsorbPoint, changedPadding, false, zoomLevel);
            return;
        }
        // Nothing matched: the plain address is announced and the camera jumps. The null dispatch
        // then refreshes the recommend markers without snapping.
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, displayLatLng,
                poiId, departureParamModel.getBizId(), notifyAddressEnabled, addressSource, "none", departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        RpcPoi rpcPoi = info.getDepartureAddress();
        DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_location_and_poi_no_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, rpcPoi == null ?
                "no_search_id" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
        L.i("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", rpcPoi == null ? "no_start" : rpcPoi.toString());
        animateCameraToLatLng(displayLatLng, changedPadding, false, zoomLevel);
        dispatchAdsorbPoi(null, changedPadding, false, zoomLevel);
    }


    /**
     * Applies padding for a fold or unfold at once. If a drag is held (finger down) on a stable
     * map, stop handling runs again with animation so the new visible centre is resolved.
     */
    @Override
    public void changeDeparturePaddingForFoldAdapt(Padding targetPadding) {
        Map map = departureParamModel.getMap();
        L.i("departure", "changeDeparturePaddingForFoldAdapt-targetPadding=" + targetPadding);
        if (null == map || null == map.getCameraPosition() || targetPadding == null) {
            L.i("departure", "changeDeparturePaddingForFoldAdapt-null == mMap || null == mMap.getCameraPosition()");
        } else {
            map.setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
            String operation = DepartureLocationStore.getInstance().getOperation();
            if (!isFingerUp && isMapStable && "drag_map".equals(operation)) {
                handleMapStopMove(true);
            }
        }
    }

    /**
     * Runs stop handling only when the finger is up and the camera has settled. Afterwards, in
     * compact mode, it asks to expand to full when a gesture drag was allowed and the operation is
     * drag_map, or when a pinch happened.
     */
    public final void checkMapStopMove(boolean needAnimation) {
        if (isFingerUp && isMapStable) {
            L.i(TAG, "checkMapStopMove");
            L.i("departure", "onMapStopMove -isVersion6XMin-" + isMin +
                    "--isGestureTriggerd=" + isGestureTriggered +
                    "--(mapOperationTriggerListener ==null)" + (mapOperationTriggerListener == null) + "--isTwoFingerMoveAgainst=" + isTwoFingerMoveAgainst);
            handleMapStopMove(needAnimation);
            if (isMin && mapOperationTriggerListener != null) {
                if ((isGestureTriggered && allowDragTrigger && "drag_map".equalsIgnoreCase(DepartureLocationStore.getInstance().getOperation())) || isTwoFingerMoveAgainst) {
                    mapOperationTriggerListener.onMapFromMin2Max();

                }
            }
        }
    }

    /**
     * Acts only on a stable map whose zoom differs from the last one seen. It records the new
     * zoom, then refreshes the recommend markers, snapping only to a recommendation lying exactly
     * at the centre, and tracks the zoom direction for user gestures.
     */
    public final void checkZoomChange() {
        if (isMapStable && departureParamModel.getMap().getCameraPosition() != null && lastZoomLevel != (float) departureParamModel.getMap().getCameraPosition().zoom) {
            // Direction relative to the previous level; for example 15.0 to 16.5 gives "in" and
            // 16.5 to 15.0 gives "out". The -1 sentinel makes the first change "in".
            String zoomDir = lastZoomLevel < departureParamModel.getMap().getCameraPosition().zoom ? "in" : "out";
            lastZoomLevel = (float) departureParamModel.getMap().getCameraPosition().zoom;
            LatLng latlng = getCameraTarget();
            RpcPoi poi = DepartureLoadingTask80.findSameLatLngPoi(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), latlng);
            dispatchAdsorbPoi(poi, null, true, null);
            if (isTwoFingerMoveAgainst || isGestureTriggered) { // two finger zoom or gesture zoom
                String pageId = configInfoProvider != null ? configInfoProvider.getPageId() : "";
                DepartureTrack.traceZoomChange(pageId, zoomDir);
            }
        }
    }

    /**
     * Fits the user position and the given centre with calculateZoomToSpanLevel and returns the
     * higher of that level and the DepartureApollo default. Example: fit 17, default 15 gives 17;
     * no location leaves -1 and gives 15. A null camera result also falls back to the default.
     */
    public float doBestViewInMinMap(LatLng center) {
        float defaultLevel = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true, true);
        ArrayList<LatLng> latLngs = new ArrayList<>();
        float bestLevel = -1;
        if (currentLocation != null && departureParamModel.getMap() != null) {
            latLngs.add(new LatLng(currentLocation.latitude, currentLocation.longitude));
            latLngs.add(center);
            CameraPosition cameraPosition = departureParamModel.getMap().calculateZoomToSpanLevel(null, latLngs, 20, 20, 0, 0, center);
            if (cameraPosition != null) {
                bestLevel = (float) cameraPosition.zoom;
            } else {
                L.i("departure", " doBestViewInMinMap-level cameraPosition is null...");
            }
        }
        // 取两者中较大的级别
        return !(bestLevel < defaultLevel) ? bestLevel : defaultLevel;
    }

    /**
     * Zooms about the current centre over 250 ms. The fence best level is used when both the
     * centre and a stored padding exist and it comes out positive; otherwise the DepartureApollo
     * default level is used.
     */
    @Override
    public void doDepartureBestView() {
        IDepartureParamModel paramModel = departureParamModel;
        Map map = paramModel.getMap();
        if (map != null) {
            float level = DepartureApollo.getDefaultLevelValVersion();
            float minlevel = 14f;
            if (configInfoProvider != null) {
                minlevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
            }
            float fenceBestLevel = -1;
            if (map.getCameraPosition() != null) {

                LatLng center = paramModel.getMap().getCameraPosition().target;
                Padding padding = this.padding;

                LatLng myLocation = null;
                if (null != currentLocation) {
                    myLocation = new LatLng(currentLocation.latitude, currentLocation.longitude);
                }

                if (center != null && padding != null) {
                    fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(minlevel, paramModel.getMap(), center, padding, myLocation);
                }
            }
            map.animateCamera(CameraUpdateFactory.zoomTo(fenceBestLevel > 0 ? fenceBestLevel : level), 250, null);
        }
    }

    /**
     * A change_city operation also resets the drag counter. The new city is cached as the
     * previous-city model that later responses are compared with, and listeners are called on the
     * UI thread.
     */
    public final void notifyDepartureCityChanged(final DepartureAddress departureAddress) {
        if ("change_city".equals(departureAddress.getOperation())) {
            resetMapDragTimes();
        }
        if (departureAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new DepartureCityModel(departureAddress.getAddress().base_info.city_name,
                    departureAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i("departure", "\u5bf9\u5916\u56de\u8c03\uff1a\u51fa\u53d1\u70b9\u57ce\u5e02\u53d1\u751f\u53d8\u5316");
                if (addressChangedListeners != null) {
                    for (DepartureController.OnDepartureAddressChangedListener listener : addressChangedListeners) {
                        listener.onDepartureCityChanged(departureAddress);
                    }
                }
            }
        });
    }

    /**
     * Handles an address response event. It ensures the pin exists, tracks the annotation once,
     * resets the one-shot flags and then branches on event.what. Success notifies listeners,
     * checks for a city change, hands the point to the map and clears the fence guide line.
     * Failure posts onFetchAddressFailed with the requested position.
     */
    public final void handleDepartureAddressEvent(DefaultEvent event) {
        if (departureMarker == null && departureParamModel.getMap().getWidth() != 0) {
            L.i("departure", "\u5927\u5934\u9488\u51fa\u73b0\uff1a\u56de\u8c03\u901a\u77e5\u5916\u90e8\u4e4b\u524d");
            addDepartureMarker();
        }
        DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getPreDepartureAddress();
        boolean isSameLatLng;
        if (preDepartureAddress != null) {
            // Assumes a stored previous address always carries a POI; the comparison tells whether
            // the new departure point equals the previous one.
            RpcPoiBaseInfo baseInfo = preDepartureAddress.getAddress().base_info;
            isSameLatLng = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(),
                    new LatLng(baseInfo.lat, baseInfo.lng));
        } else {
            isSameLatLng = false;
        }
        // The annotation is recorded only when tracking is wanted, no drag happened since the last
        // response, the point differs from the previous one, and the skip flag from a network
        // recovery is not set.
        if (needTrackAnnotation && !isScrolled && !isSameLatLng && !isSkipDepartureTrack) {
            LatLng center = departureParamModel.getMap().getCameraPosition().target;
            TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(center.longitude, center.latitude, System.currentTimeMillis());
            MapInitStageReporter.getInstance().notifyStageChange(5);
        }
        // Reset after every event, whatever what is, so each suppression lasts for one response
        // only.
        isScrolled = false;
        isSkipDepartureTrack = false;
        needTrackAnnotation = true;
        if (event.what == WHAT_RESPONSE_SUCCESS_FROM_DRAG) {
            DepartureAddress departureAddress = (DepartureAddress) event.obj;
            // notifyAddressEnabled can be false when changeDepartureLocation asked for a silent
            // move; city and map updates below still run.
            if (notifyAddressEnabled) {
                L.i("departure", "\u540c\u6b65 \u5bf9\u5916\u56de\u8c03\uff1a\u51fa\u53d1\u70b9\u5730\u5740\u53d1\u751f\u53d8\u5316:%s",
                        departureAddress == null ? "no_address" : departureAddress.getDepartureDisplayName());
                if (addressChangedListeners != null) {
                    for (DepartureController.OnDepartureAddressChangedListener listener : addressChangedListeners) {
                        listener.onDepartureAddressChanged(departureAddress);
                    }
                }
            }
            if (departureAddress != null && departureAddress.getAddress() != null) {
                DepartureCityModel preDepartureCityModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();
                if (preDepartureCityModel == null) {
                    notifyDepartureCityChanged(departureAddress);
                } else {
                    RpcPoiBaseInfo baseInfo = departureAddress.getAddress().base_info;
                    String preCityName = preDepartureCityModel.getCityName();
                    int preCityId = preDepartureCityModel.getCityId();
                    // A city change needs different ids, both positive, and both names non-empty.
                    // Example: previous id 1 and new id 2 with names notifies; new id 0 or an
                    // empty name is ignored.
                    if (baseInfo.city_id != preCityId && baseInfo.city_id > 0 && preCityId > 0 && !TextUtils.isEmpty(preCityName)
                            && !TextUtils.isEmpty(baseInfo.city_name)) {
                        notifyDepartureCityChanged(departureAddress);
                    }
                }
            }
            RpcPoi address = departureAddress == null ? null : departureAddress.getAddress();
            if (address != null && address.isBaseInforNotEmpty()) {
                RpcPoiBaseInfo baseInfo = address.base_info;
                try {
                    // The chosen point is serialised for the map. On a JSONException nothing is
                    // handed over, and the map keeps whatever it had.
                    JSONObject aboardPoint = new JSONObject();
                    aboardPoint.put("poi_id", baseInfo.poi_id);
                    aboardPoint.put("poi_source", baseInfo.poi_source);
                    aboardPoint.put("displayname", baseInfo.displayname);
                    aboardPoint.put("address", baseInfo.address);
                    aboardPoint.put("addressAll", baseInfo.addressAll);
                    aboardPoint.put("lat", baseInfo.lat);
                    aboardPoint.put("lng", baseInfo.lng);
                    aboardPoint.put("srctag", baseInfo.srctag);
                    aboardPoint.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                    aboardPoint.put("coordinate_type", baseInfo.coordinate_type);
                    aboardPoint.put("weight", baseInfo.weight);
                    aboardPoint.put("city_id", baseInfo.city_id);
                    aboardPoint.put("city_name", baseInfo.city_name);
                    aboardPoint.put("searchId", address.searchId);
                    aboardPoint.put("base_map", baseInfo.baseMap);
                    departureParamModel.getMap().setAboardPointJson(aboardPoint.toString());
                } catch (JSONException e) {
                }
            }
            // Recommendation snaps are tracked only when a config provider exists to supply the
            // page ids.
            if (configInfoProvider != null && departureAddress != null && departureAddress.isRecommendPoi()) {
                DepartureTrack.trackMapRecommendAdsorb(configInfoProvider.getPageId(), configInfoProvider.getEntrancePageId(),
                        configInfoProvider.getCallerId(), departureAddress);
            }
            fenceController.removeLine();
            needNotifyAddressByStartDrag = false;
            notifyAddressEnabled = true;
        } else if (event.what == WHAT_RESPONSE_ERROR_FROM_DRAG) {
            // For an error event obj holds the requested LatLng rather than an address.
            final LatLng latLng = (LatLng) event.obj;
            if (notifyAddressEnabled) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.i("departure", "departure address request failed at %s", latLng);
                        for (DepartureController.OnDepartureAddressChangedListener listener : addressChangedListeners) {
                            listener.onFetchAddressFailed(latLng);
                        }
                    }
                });
            }
            fenceController.removeLine();
            needNotifyAddressByStartDrag = false;
            notifyAddressEnabled = true;
        }
    }

    /**
     * Same steps as Listener.onMapStable, but it also arms enableMapStable so the check cannot be
     * dropped. needAnimation is captured before isMapDragging is cleared.
     */
    public void forceMapStable() {
        if (!enableMapStable) {
            enableMapStable = true;
        }

        L.i("departure", "outside force map stop move");
        boolean needAnimation = isMapDragging;
        isMapStable = true;
        checkMapStopMove(needAnimation);
        isMapDragging = false;
        checkZoomChange();
    }

    @Override
    public void forcePerformTask(boolean needTrackAnnotation, String poiId, LatLng top, float zoom, Padding changedPadding) {
        this.needTrackAnnotation = needTrackAnnotation;
        notifyAddressEnabled = true;
        this.padding = changedPadding;
        if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
            isChangeProduct = true;
        } else {
            isChangeProduct = false;
        }

        if (FenceController.isinFenceCondition()) {
            if (departureParamModel != null) {
                Map map = departureParamModel.getMap();
                if (map != null) {
                    float minlevel = 14f;
                    if (configInfoProvider != null) {
                        minlevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
                    }

                    float fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(minlevel, map, top, changedPadding);
                    if (fenceBestLevel > 0) {
                        zoom = fenceBestLevel;
                    }
                }
            }
        }
        L.i("departure", MapHighlightSpanFactory.concat(top, "forcePerformTask-latLng"));
        animateCameraToLatLng(top, changedPadding, false, zoom);
        DepartureLoadingTask80.performNewTask(new DepartureLatLngInfo(top, poiId), this, true, requestCounter.incrementAndGet(), true);
    }

    /**
     * Re-broadcasts a fence change through LocalBroadcastManager only for what 3, a Bundle payload
     * and a known context; the int arrays are copied unchanged.
     */
    public final void handleGeoFenceEvent(DefaultEvent event) {
        if (event.what == WHAT_GEO_FENCE_ALREADY_CHANGED && context != null && event.obj instanceof Bundle) {
            Bundle bundle = (Bundle) event.obj;
            Intent intent = new Intent(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
            intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
            intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Applies the target padding at once without animation; null map, camera or padding leaves the
     * padding as it is.
     */
    @Override
    public void startMapStyleAnimation(Padding targetPadding) {
        Map map = departureParamModel.getMap();
        L.i("departure", "startMapStyleAnimation-2-targetPadding=" + targetPadding);
        if (null == map || null == map.getCameraPosition() || targetPadding == null) {
            L.i("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
        } else {
            map.setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
        }
    }

    @Override
    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng center = null;
        if (departureParamModel != null && departureParamModel.getMap() != null && departureParamModel.getMap().getCameraPosition() != null) {
            center = departureParamModel.getMap().getCameraPosition().target;
        }
        String currentMapSdk = departureParamModel.getMapSdkType();
        boolean currentMapIsOutSide = "gmap".equals(currentMapSdk) || "imap".equals(currentMapSdk);
        String coordType;
        if (departureParamModel != null && departureParamModel.getMap() != null) {
            coordType = departureParamModel.getMap().getOutsideMapEnable() ? "wgs84" : "gcj02";
        } else {
            coordType = currentMapIsOutSide ? "wgs84" : "gcj02";
        }
        return new DepartureLatLngInfo(center, coordType);
    }

    /**
     * Returns 0 when there is no pin, which addDepartureMarker treats as needing a rebuild.
     */
    public int getDepartureMakeHeight() {
        return departureMarker != null && departureParamModel != null ? departureMarker.getMakerHeight() : 0;
    }

    public HpNewCommonPoiMarker gethpNewCommonPoiMarker() {
        return departureMarker;
    }

    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    public DepartureController60.DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    public final String getBizIdText() {
        // "null" when there is no param model, otherwise the biz id as text.
        return departureParamModel == null ? "null" : departureParamModel.getBizId() + "";
    }

    /**
     * Null when there is no param model, map or camera position; callers such as
     * LatLngUtil.isSameLatLng receive that null.
     */
    public final LatLng getCameraTarget() {
        LatLng mapLatLng = null;
        if (departureParamModel != null && departureParamModel.getMap() != null && departureParamModel.getMap().getCameraPosition() != null) {
            mapLatLng = departureParamModel.getMap().getCameraPosition().target;
        }
        return mapLatLng;
    }

    @Override
    public boolean isFenceEnable() {
        return fenceController.isFenceEnable();
    }

    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int distance) {
        LatLng mapLatlng = null;
        if (null != departureParamModel.getMap().getCameraPosition()) {
            mapLatlng = departureParamModel.getMap().getCameraPosition().target;
        }
        LatLng myLocation = null;
        if (null != currentLocation) {
            myLocation = new LatLng(currentLocation.latitude, currentLocation.longitude);
        }
        if (null != mapLatlng && null != myLocation && LatLngUtil.getDistance(mapLatlng.latitude, mapLatlng.longitude, myLocation.latitude, myLocation.longitude) <= distance) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowDepartureBubble() {
        if (departureMarker == null || departureMarker.getMarker() == null) {
            return false;
        }
        return departureMarker.getMarker().hasBubble();
    }

    @Override
    public boolean isShowDepartureMarker() {
        return departureMarker != null;
    }

    @Override
    public boolean isStarted() {
        return started;
    }


    /**
     * Decides, once the camera has settled, whether the departure changed. The centre may equal
     * the stored point; in fence mode it may snap inside the current or a sibling fence; otherwise
     * it may snap to a nearby recommendation on drag_map. If none of these apply, a new request is
     * needed. An unchanged departure with a pending notify re-announces the stored address, and a
     * changed one starts a numbered loading task.
     */
    public final void handleMapStopMove(boolean needAnimation) {
        if (departureParamModel.getMap().getCameraPosition() == null){
            return;
        }
        String operation = DepartureLocationStore.getInstance().getOperation();
        // In visitor mode without a departure the pin is not shown, so nothing is resolved or
        // requested.
        if (context != null && DepartureUtil.isDenyDisplayInVisitorMode(context, departureParamModel.isVisitorMode(), isHasGetDeparture)) {
            L.i("departure", "handleMapStable return");
            return;
        }

        boolean departureChanged;
        LatLng centerLatlng = departureParamModel.getMap().getCameraPosition().target;
        L.i("departure", "onMapStopMove" + ((null != centerLatlng) ? centerLatlng : "") + "--getDepartureLatLng()==" + ((null != DepartureLocationStore.getInstance().getDepartureLatLng()) ? DepartureLocationStore.getInstance().getDepartureLatLng() : ""));

        if (null != recommendController && !isDisplayNameWithAdsorbPoint) {
            recommendController.updateRecommendMarkerName(centerLatlng);
        }

        DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
        // The stored address counts only if it is in the current language; otherwise
        // departureChanged is true and a fresh request fetches it again.
        if (address != null && address.getAddress() != null && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(address.getLanguage())) {
            if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                // On the stored point the departure counts as changed only when the last operation
                // was a suggestion or recommendation pick.
                departureChanged = DepartureLocationStore.getInstance().isSugOrRecOperation();
                L.i("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);
            } else if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                boolean isNeedRequestPoiInfor = true;
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Inside the current fence the centre snaps to the fence recommendation chosen by
                // findTargetRecommend. absorbToRecommendPoi announces it and animates there, and
                // no request is made.
                if (fenceController.positionIsInFence(fenceInfo, centerLatlng)) {
                    //中心点在当前围栏内时，吸附到围栏内的推荐点
                    RpcPoi poi = fenceController.findTargetRecommend(centerLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (poi != null) {
                        isNeedRequestPoiInfor = false;
                        LatLng adsorbLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        absorbToRecommendPoi(true, poi, fenceInfo, centerLatlng, true);
                    }
                }
                L.i("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
                if (!isNeedRequestPoiInfor) {
                    return;
                }
                //中心点落在兄弟功能区的围栏内时，吸附到该功能区的推荐点
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Sibling fences: function areas other than the current fence (matched by fenceId,
                // ignoring case) are tried in order. The first one containing the centre with a
                // target recommendation becomes current, is drawn, and receives the snap.
                if (null != address.getStationV3Info() &&
                        null != currentFenceInfo && null != address.getStationV3Info().functionAreaList) {
                    for (int i = 0; i < address.getStationV3Info().functionAreaList.size(); i++) {
                        StationV3FunctionArea area = address.getStationV3Info().functionAreaList.get(i);
                        if (null == area || null == area.fenceInfo ||
                                currentFenceInfo.fenceId.equalsIgnoreCase(area.fenceInfo.fenceId)) {
                            continue;
                        }
                        if (fenceController.positionIsInFence(area.fenceInfo, centerLatlng)) {
                            RpcPoi poi = fenceController.findTargetRecommend(centerLatlng, area.getAllAreaRecPoiList());
                            if (poi != null) {
                                isNeedRequestPoiInfor = false;
                                DepartureLocationStore.getInstance().setCurrentFenceInfo(area.fenceInfo);
                                DepartureLocationStore.getInstance().setCurrentRecommendPoi(area.areaRecPoi);
                                fenceController.fenceDrawOrRemove(area.fenceInfo, null);
                                dispatchAdsorbPoi(poi, null, true, null);
                                absorbToRecommendPoi(false, poi, area.fenceInfo, centerLatlng, false);
                                break;
                            }
                        }
                    }
                }
                L.i("departure", "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
                if (!isNeedRequestPoiInfor) {
                    return;
                }
                // Outside every fence with a target, the departure has changed and a request
                // follows.
                departureChanged = true;
            } else {
                // 吸附地址的逻辑 和地址请求解耦
                RpcPoi poi = null;
                // Outside fence mode, snapping is tried only for drag_map. A sensed recommendation
                // is announced as "frontend", tracked and snapped to, and the drag counter grows
                // by one with no request.
                if ("drag_map".equals(operation)) {
                    poi = recommendController.sensing(centerLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                }
                if (poi != null) {
                    LatLng adsorbLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, true,
                            adsorbLatlng, departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                            operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_map_stable_absorb_5", currentFenceInfo == null ? "map_stable_no_fence" : currentFenceInfo.fenceId, poi.searchId, poi.base_info);
                    L.i("departure", "onMapStopMove map_stable_absorb_5 move to %s ", poi.toString());

                    dispatchAdsorbPoi(poi, null, true, null);
                    Map map = departureParamModel.getMap();
                    String userPhone = departureParamModel.getPhone();
                    String currentPageId = configInfoProvider != null ? configInfoProvider.getPageId() : "";
                    DepartureTrack.trackMapHomePageDrag(poi, map, false, userPhone, currentPageId); // track drag map event
                    DepartureLocationStore.getInstance().setMapDragTimes(DepartureLocationStore.getInstance().getMapDragtimes() + 1);
                    return;
                }
                // A drag that snapped nowhere is still tracked, with the flag telling the tracker
                // no snap happened.
                if ("drag_map".equals(DepartureLocationStore.getInstance().getOperation())) {
                    Map map = departureParamModel.getMap();
                    String userPhone = departureParamModel.getPhone();
                    String currentPageId = configInfoProvider != null ? configInfoProvider.getPageId() : "";
                    DepartureTrack.trackMapHomePageDrag(poi, map, true, userPhone, currentPageId); // track drag map event
                }

                L.i("departure", "onMapStopMove default departureChanged: " + true);
                departureChanged = true;
            }
        } else {
            // No usable stored address, so a request is needed.
            departureChanged = true;
        }
        L.i("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag + "--isVersion6XMin=" + isMin
                + "--operation=" + DepartureLocationStore.getInstance().getOperation());
        // Same point with a pending notify: the fence is redrawn, the markers are refreshed around
        // the stored POI, and the stored address is re-announced instead of being fetched again.
        if (!departureChanged && needNotifyAddressByStartDrag) {
            //如果定位点没发生变化，且需要更新detail信息
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            if (isFenceEnable()) {
                fenceController.fenceDrawOrRemove(fenceInfo, null);
            }
            dispatchAdsorbPoi(address.getAddress(), null, true, null);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(address.getAddress(), address.isRecommendPoi(), centerLatlng, departureParamModel.getBizId(), true, address.getLanguage(),
                    DepartureLocationStore.getInstance().getOperation(), address.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
            RpcPoi rpcPoi = address.getAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_map_stable_default", fenceInfo == null ? "-1" : fenceInfo.fenceId, rpcPoi == null ? "no_search_id" : rpcPoi.searchId, rpcPoi == null ? null : rpcPoi.base_info);
            L.i("departure", "onMapStopMove _map_stable_default move to %s ", rpcPoi == null ? "no_start" : rpcPoi.toString());
        }
        if (departureChanged) {
            // The task gets the next counter value, plus needAnimation and the current tracking
            // and notify flags.
            DepartureLoadingTask80.performNewTask(null, this, needAnimation, requestCounter.incrementAndGet(), needTrackAnnotation, notifyAddressEnabled);
        }
    }


    /**
     * Announces rpcPoi as the departure, tracks it, and animates to it. fenceInfo must be non-null
     * because its fenceId is read. With canAddFuturePoint the current zoom is kept when positive,
     * else the fence best level, else the DepartureApollo minimum; for example a camera at 17
     * stays at 17. Otherwise the fence best level is used with the page minimum as its floor and
     * fallback.
     */
    public final void absorbToRecommendPoi(boolean canAddFuturePoint, RpcPoi rpcPoi, FenceInfo fenceInfo, LatLng centerLatlng, boolean isUsedFutureAdsorbPoint) {
        if (departureParamModel != null) {
            LatLng adsorbLatlng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            Map map = departureParamModel.getMap();
            if (null != map) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, true,
                        adsorbLatlng, departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        DepartureLocationStore.getInstance().getOperation(),
                        "frontend", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, isUsedFutureAdsorbPoint));
                DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), DepartureLocationStore.getInstance().getRequestSrcType() + "_map_stable_absorb_rec", fenceInfo.fenceId, rpcPoi.searchId, rpcPoi.base_info);
                L.i("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", rpcPoi.toString());
                map.stopAnimation();
                float zoom;
                float fenceBestLevel;
                if (canAddFuturePoint) {
                    CameraPosition cameraPosition = map.getCameraPosition();
                    if (cameraPosition != null) {
                        zoom = (float) cameraPosition.zoom;
                    } else {
                        zoom = -1;
                    }
                    fenceBestLevel = FenceController.getBestLevelInFenceController(departureParamModel.getMap(), centerLatlng, departureParamModel.getMap().getPadding());
                    if (!(zoom > 0)) {
                        if (fenceBestLevel > 0) {
                            zoom = fenceBestLevel;
                        } else {
                            zoom = DepartureApollo.getMinLevelVal();
                        }
                    }
                } else {
                    float minlevel = 14f;
                    if (configInfoProvider != null) {
                        minlevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
                    }

                    fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(minlevel, departureParamModel.getMap(), centerLatlng, departureParamModel.getMap().getPadding());
                    if (fenceBestLevel > 0) {
                        zoom = fenceBestLevel;
                    } else {
                        zoom = minlevel;
                    }
                }
                departureParamModel.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(adsorbLatlng, zoom));
            }
        }
    }

    /**
     * Snaps to poi with the fence best level, computed with the user position and stored padding.
     * For drag_map the current camera zoom is used instead whenever one exists, for example
     * keeping 15.5. A non-positive result leaves the zoom unchanged.
     */
    public final void moveCameraToPoi(RpcPoi poi, String operation) {
        IDepartureParamModel paramModel = this.departureParamModel;
        LatLng latlng = new LatLng(poi.base_info.lat, poi.base_info.lng);

        float minlevel = 14f;
        if (configInfoProvider != null) {
            minlevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
        }

        LatLng myLocation = null;
        if (null != currentLocation) {
            myLocation = new LatLng(currentLocation.latitude, currentLocation.longitude);
        }
        float fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(minlevel, paramModel.getMap(), latlng, this.padding, myLocation);
        if (TextUtils.equals(operation, "drag_map")) {
            double zoom   = -1;
            Map   map     = this.departureParamModel != null ? this.departureParamModel.getMap() : null;
            if (map != null) {
                CameraPosition cameraPosition = map.getCameraPosition();
                if (cameraPosition != null) {
                    zoom = cameraPosition.zoom;
                }
            }
            if (zoom != -1) {
                fenceBestLevel = (float) zoom;
            }
        }

        if (fenceBestLevel > 0) {
            dispatchAdsorbPoi(poi, null, true, fenceBestLevel);
        } else {
            dispatchAdsorbPoi(poi, null, true, null);
        }
    }

    /**
     * 在主线程中处理吸附点
     */
    public final void dispatchAdsorbPoi(final RpcPoi rpcPoi, final Padding changedPadding, final boolean animate, final Float zoomLevel) {
        // Marker and camera work must happen on the main thread; from another thread the call is
        // posted, so it runs later, with the values captured now.
        if(Looper.myLooper() == Looper.getMainLooper()){
            doAdsorbPoi(rpcPoi, changedPadding, animate, zoomLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doAdsorbPoi(rpcPoi, changedPadding, animate, zoomLevel);
                }
            });
        }

    }

    /**
     * Does nothing unless started and the recommend markers are shown. It redraws the recommend
     * markers with a click listener that reads allowDragTrigger and isMin live, and refreshes
     * names from the centre. It then animates to rpcPoi when the camera is not already there. If
     * the camera is already there and change_product was flagged, it may correct only the zoom in
     * fence mode.
     */
    public final void doAdsorbPoi(RpcPoi rpcPoi, Padding changedPadding, boolean animate, Float zoomLevel){
        if (null == departureParamModel || !started || !recommendController.isShowMarker()) {

            return;
        }
        List<RpcPoi> list = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        HpNewCommonPoiMarker marker = gethpNewCommonPoiMarker();
        recommendController.addRecommendDepartureMarks(list, new NewDepartureRDMarkClickListener(departureParamModel, marker, new IControllerMessageCallBack() {
            @Override
            public boolean isNeedTrriger() {
                return allowDragTrigger;
            }

            @Override
            public boolean isVersionMin() {
                return isMin;
            }
        }, mapOperationTriggerListener, DepartureControllerType.DEPARTURE_V8), rpcPoi);

        if (!isDisplayNameWithAdsorbPoint) {
            LatLng centerLatlng = getCameraTarget();
            if (null != centerLatlng) {
                recommendController.updateRecommendMarkerName(centerLatlng);
            }
        }
        if (null != rpcPoi) {
            adsorbedPoi = rpcPoi;
            LatLng center = this.getCameraTarget();
            if (null != adsorbedPoi) {
                // A POI already under the camera needs no move, so adsorbedPoi is cleared and only
                // the change_product zoom correction can apply.
                boolean isTheSame = LatLngUtil.isSameLatLng(center, new LatLng(adsorbedPoi.base_info.lat, adsorbedPoi.base_info.lng));
                if (isTheSame) {
                    adsorbedPoi = null;
                }
            }

            if (null != adsorbedPoi) {
                L.i(TAG, "adsorption PoiInfo existed.");
                animateCameraToLatLng(new LatLng(adsorbedPoi.base_info.lat, adsorbedPoi.base_info.lng), changedPadding, animate, zoomLevel);

            } else if (isChangeProduct) {
                // isChangeProduct is consumed only on this path, when the camera already sits on
                // the POI.
                isChangeProduct = false;
                Map map = departureParamModel.getMap();
                if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable() && null != map) {
                    LatLng adsorbedPoiLatlng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                    CameraPosition cameraPosition = map.getCameraPosition();
                    if (null != cameraPosition) {
                        if (null != zoomLevel) {
                            // Zooms only when a positive requested level differs from the current
                            // one; for example 17 against a camera at 16 animates, while 16
                            // against 16 does nothing.
                            if (zoomLevel > 0 && cameraPosition.zoom != zoomLevel) {
                                animateCameraToLatLng(adsorbedPoiLatlng, changedPadding, animate, zoomLevel);
                            }
                        } else {
                            // Without a requested level the fence best level is computed with the
                            // page minimum (14 without a provider), and the camera moves only when
                            // that result is positive and differs from the current zoom.
                            float fenceBestLevel = 14f;
                            if (configInfoProvider != null) {
                                fenceBestLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
                            }
                            fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(fenceBestLevel, map, adsorbedPoiLatlng, changedPadding);
                            if (fenceBestLevel > 0 && cameraPosition.zoom != fenceBestLevel) {
                                animateCameraToLatLng(adsorbedPoiLatlng, changedPadding, animate, fenceBestLevel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Event entry registered with DepartureLocationStore by start(). Confirm-page controllers
     * listen only to the confirm actions, and others only to the general ones, so two controllers
     * of different types do not handle the same event.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        String type = event.getType();
        if (departureParamModel.getDepartureType() == DepartureType.DEPARTURE_CONFIRM) {
            if (TextUtils.equals(type, "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS")) {
                handleDepartureAddressEvent(event);
            } else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM")) {
                handleGeoFenceEvent(event);
            }
            return;
        }
        if (TextUtils.equals(type, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            handleDepartureAddressEvent(event);
        } else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            handleGeoFenceEvent(event);
        }
    }

    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    @Override
    public void removeDepartureAddressChangedListener(
            DepartureController.OnDepartureAddressChangedListener listener) {
        L.i("departure", "remove address change listener");
        // Removes one occurrence; an unknown listener is ignored.
        if (addressChangedListeners.contains(listener)) {
            addressChangedListeners.remove(listener);
        }
    }

    @Override
    public void removeDepartureBubble() {
        if (departureMarker != null && departureMarker.getMarker() != null) {
            departureMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    @Override
    public void removeDepartureBubble(boolean removeDepartureMarker) {
        if (departureMarker != null &&departureMarker.getMarker() != null) {
            departureMarker.getMarker().removeViewFromBubbleLayout(removeDepartureMarker);
        }
    }

    /**
     * The click handler is cleared before removal, and the shared marker is removed through the
     * same config key addDepartureMarker used. The field is nulled so the next addDepartureMarker
     * builds a fresh pin.
     */
    @Override
    public void removeDepartureMarker() {
        if (departureMarker != null) {
            departureMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(DepartureUtil.convertDepartureParamToCommonSelectorParamConfig(departureParamModel));
            departureMarker = null;
        }
    }

    @Override
    public void removeMapOperationTriggerListener(
            IMapOperationTriggerListener mapOperationTriggerListener) {
        L.i("departure", "removeMapOperationTriggerListener" + (null == mapOperationTriggerListener));
        this.mapOperationTriggerListener = null;
    }

    @Override
    public void removeRecommendMarker() {
        if (null != recommendController) {
            recommendController.removeRecommendDepartureMarks();
        }
    }

    @Override
    public void restoreDepartureLocationShareData() {
        DepartureLocationStore.getInstance().restoreDepartureLocationShareData();
    }

    @Override
    public void saveDepartureLocationShareData() {
        DepartureLocationStore.getInstance().saveDepartureLocationShareData();
    }

    @Override
    public void setAllowDragTrigger(boolean allowDragTrigger) {
        this.allowDragTrigger = allowDragTrigger;
    }

    /**
     * Stored even with no pin so addDepartureMarker can apply it to pins created later.
     */
    @Override
    public void setBubbleClick(View.OnClickListener onClickListener) {
        this.bubbleClickListener = onClickListener;
        if (departureMarker == null) {
            return;
        }
        NewCommonMarkerWrapperView marker = departureMarker.getMarker();
        if (marker != null) {
            marker.setBubbleClick(bubbleClickListener);
        }
    }

    @Override
    public void setCallerIdAndExtendParams(String callerId, String extendParams) {
        this.callerId = callerId;
        this.extendParams = extendParams;
    }

    /**
     * The recommend controller receives the same provider, so page ids match in both.
     */
    @Override
    public void setConfigInfoProvider(IConfigInfoProvider provider) {
        this.configInfoProvider = provider;
        if (recommendController != null) {
            recommendController.setConfigInfoProvider(provider);
        }
    }

    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack) {
        this.mDepartureParkingCallBack = departureParkingCallBack;
    }

    /**
     * Turning labels off refreshes the recommend marker names from the current centre at once,
     * without waiting for the next stop.
     */
    @Override
    public void setDisplayNameWithAdsorbPoint(boolean isLabel) {
        L.i("departure", "setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= " + isLabel);
        this.isDisplayNameWithAdsorbPoint = isLabel;
        if (!isDisplayNameWithAdsorbPoint) {
            IDepartureParamModel paramModel = departureParamModel;
            if (null != paramModel && null != paramModel.getMap() &&
                    paramModel.getMap().getCameraPosition() != null) {
                LatLng center = paramModel.getMap().getCameraPosition().target;

                if (null != recommendController) {
                    recommendController.updateRecommendMarkerName(center);
                }
            }
        }
    }

    @Override
    public void setFenceEnable(boolean isEnable) {
        fenceController.setFenceEnable(isEnable);
    }

    @Override
    public void setIsFirstLaunch(boolean isFirst) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirst);
    }

    @Override
    public void setIsMin(boolean isMin) {
        L.i("departure", "setIsMin--isMin=" + isMin);
        this.isMin = isMin;
    }

    @Override
    public void setIsReplaceWithLocation(boolean isReplace) {
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isReplace);
    }

    @Override
    public void setOperation(String operation) {
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    /**
     * Only shows or removes the outlines; containment checks depend on isFenceEnable, not on this.
     */
    @Override
    public void setShowFence(boolean showFence) {
        if (showFence) {
            fenceController.showFence();
        } else {
            fenceController.removeFence();
        }
    }

    /**
     * Showing builds a click listener wired to the current pin and trigger listener; hiding keeps
     * the markers' data for a later show.
     */
    @Override
    public void setShowRecommendDeparture(boolean isShow) {
        if (isShow) {
            HpNewCommonPoiMarker marker = gethpNewCommonPoiMarker();
            recommendController.showRecommendMarks(new NewDepartureRDMarkClickListener(departureParamModel, marker, new IControllerMessageCallBack() {
                @Override
                public boolean isNeedTrriger() {
                    return allowDragTrigger;
                }

                @Override
                public boolean isVersionMin() {
                    return isMin;
                }
            }, mapOperationTriggerListener, DepartureControllerType.DEPARTURE_V8));
        } else {
            recommendController.hideRecommendMarks();
        }
    }

    /**
     * Draws the station fence and makes it and its points current in the store. With a non-empty
     * fenceId, the adsorb point is announced only when infenceAbsorb is positive. The camera goes
     * to the adsorb point at the fence best level, or at the caller's zoom, without animation.
     */
    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding changedPadding, float zoomLevel) {
        if (stationFencePoi == null) {
            return;
        }
        fenceController.fenceDrawOrRemove(stationFencePoi.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(stationFencePoi.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFencePoi.areaRecPoi);
        if (stationFencePoi.fenceInfo != null && !TextUtils.isEmpty(stationFencePoi.fenceInfo.fenceId)) {
            RpcPoi recommendAdsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(stationFencePoi.areaRecPoi);
            if (stationFencePoi.fenceInfo.infenceAbsorb > 0 && recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(recommendAdsorbPoint, recommendAdsorbPoint.base_info.is_recommend_absorb == 1, point,
                        departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                needNotifyAddressByStartDrag = false;
                DepartureTrack.trackDeparturePoiInfo(true, recommendController.isShowMarker(), "set_station_fence",
                        stationFencePoi.fenceInfo.fenceId, recommendAdsorbPoint.searchId, recommendAdsorbPoint.base_info);
                L.i("departure", "setStationFencePoi set station fence, move to %s", recommendAdsorbPoint.toString());
            }
            float fenceBestLevel = -1;
            if (recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                        DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), point, changedPadding);
            }
            dispatchAdsorbPoi(recommendAdsorbPoint, changedPadding, false, fenceBestLevel > 0 ? fenceBestLevel : zoomLevel);
        }
    }

    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList areaList, StationV2FunctionArea area, Padding changedPadding,
                                            float zoomLevel) {
        if (areaList == null || area == null) {
            return;
        }
        fenceController.fenceDrawOrRemove(areaList.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(areaList.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(area.areaRecPoi);
        if (areaList.fenceInfo != null && !TextUtils.isEmpty(areaList.fenceInfo.fenceId)) {
            RpcPoi recommendAdsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(area.areaRecPoi);
            if (recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(recommendAdsorbPoint, recommendAdsorbPoint.base_info.is_recommend_absorb == 1, point,
                        departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                needNotifyAddressByStartDrag = false;
                L.i("departure", "setStationFunctionAreaFence set station fence, move to %s", recommendAdsorbPoint.toString());
            } else if (area.areaRecPoi != null && !area.areaRecPoi.isEmpty()) {
                recommendAdsorbPoint = area.areaRecPoi.get(0);
            }
            float fenceBestLevel = -1;
            if (recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                        DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), point, changedPadding);
            }
            dispatchAdsorbPoi(recommendAdsorbPoint, changedPadding, true, fenceBestLevel > 0 ? fenceBestLevel : zoomLevel);
        }
    }

    @Override
    public void setStationFunctionAreaFence(StationV3FunctionArea area, Padding changedPadding, boolean keepCurrentZoom, float zoomLevel) {
        if (area == null) {
            return;
        }
        fenceController.fenceDrawOrRemove(area.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(area.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(area.areaRecPoi);
        if (area.fenceInfo != null && !TextUtils.isEmpty(area.fenceInfo.fenceId)) {
            RpcPoi recommendAdsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(area.areaRecPoi);
            if (recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(recommendAdsorbPoint, recommendAdsorbPoint.base_info.is_recommend_absorb == 1, point,
                        departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                needNotifyAddressByStartDrag = false;
                L.i("departure", "setStationFunctionAreaFence set station fence, move to %s", recommendAdsorbPoint.toString());
            } else {
                ArrayList<RpcPoi> areaRecPoi = area.areaRecPoi;
                if (areaRecPoi != null && !areaRecPoi.isEmpty()) {
                    recommendAdsorbPoint = area.areaRecPoi.get(0);
                }
            }
            float fenceBestLevel = -1;
            Map map;
            CameraPosition cameraPosition;
            if (keepCurrentZoom && (map = departureParamModel.getMap()) != null && (cameraPosition = map.getCameraPosition()) != null) {
                fenceBestLevel = (float) cameraPosition.zoom;
            }
            // The -1 sentinel means no zoom was kept, so the fence best level around the chosen
            // point is computed instead.
            if (fenceBestLevel == -1 && recommendAdsorbPoint != null) {
                LatLng point = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(configInfoProvider != null ?
                        DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin) : 14f, departureParamModel.getMap(), point, changedPadding);
            }
            dispatchAdsorbPoi(recommendAdsorbPoint, changedPadding, true, fenceBestLevel > 0 ? fenceBestLevel : zoomLevel);
        }
    }

    @Override
    public void setSugRecPoi(RpcPoi rpcPoi) {
        DepartureLocationStore.getInstance().setSugRecPoi(rpcPoi);
    }

    @Override
    public void showDepatureMarker() {
        addDepartureMarker();
    }

    /**
     * Idempotent: a second call returns early. Listeners are removed before being added, so they
     * are never registered twice. The store receiver delivers events to onReceive, connectivity is
     * sampled once, and the network receiver is re-registered. needNotifyAddressByStartDrag is
     * armed for the first stop handling.
     */
    @Override
    public void start() {
        L.i("departure", "departure start");
        if (started) {
            L.i("departure", "departure has started, ignored!");
            return;
        }
        L.i("departure", "start:%s  dep obj:%s", getBizIdText(), toString());
        notifyAddressEnabled = true;
        // Reset so the first stable check after starting reports a zoom change.
        lastZoomLevel = -1;

        if (null != recommendController) {
            recommendController.init();
        }

        try {
            Map map = departureParamModel.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(mapListener);
                map.removeOnMapAllGestureListener(mapListener);
            }
        } catch (Exception e) {

        }

        IDepartureParamModel paramModel = departureParamModel;
        Map map = paramModel.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(mapListener);
            map.addOnMapAllGestureListener(mapListener);
        }
        DepartureLocationStore.getInstance().registerReceiver(this);
        NetworkInfo activeNetworkInfo = SystemUtils.getActiveNetworkInfo((ConnectivityManager) SystemUtils.getSystemService(paramModel.getContext(), Context.CONNECTIVITY_SERVICE));
        isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();

        try {
            paramModel.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // Receiver not registered exception
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            paramModel.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
        needNotifyAddressByStartDrag = true;
        started = true;
    }

    /**
     * Animates the map padding from its current value to targetPadding over duration. A min-to-max
     * run is skipped when it is already animating to the same bottom padding. Touch is disabled
     * while it runs. At the end the zoom is corrected and isMin is set to the opposite of
     * isMinToMax; on cancel the target padding is applied at once.
     */
    @Override
    public void startMapStyleAnimation(long duration, final Padding targetPadding, final DepartureAnimationCallback animationCallback, final boolean isMinToMax) {
        final Map mapInstance = departureParamModel.getMap();
        if (null == mapInstance || null == mapInstance.getCameraPosition()) {
            L.i("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        int paddingBottom = 0;
        if (null != targetPadding) {
            paddingBottom = targetPadding.bottom;
        }
        // Example: a min-to-max run to bottom 600 is underway and another request for bottom 600
        // arrives, so it is ignored; a request for 500 proceeds and replaces lastPaddingBottom.
        if (isMinToMaxAnimation && lastPaddingBottom == paddingBottom) {
            L.i("departure", "startMapStyleAnimation isMinToMaxAnimation: " + isMinToMaxAnimation + " lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }
        lastPaddingBottom = paddingBottom;
        LatLng center = mapInstance.getCameraPosition().target;
        final Padding fromPadding = null == mapInstance.getPadding() ?
                new Padding(0, 0, 0, 0) : mapInstance.getPadding();

        L.i("departure", "startMapStyleAnimation-1-targetPadding=="
                + ((null != targetPadding) ? targetPadding : "null") +
                "--center=" + center + "--isMinToMAx==" + isMinToMax + " fromPadding " + fromPadding);

        // The animator runs from 0 to 10000 and is divided back to a 0..1 fraction. Example:
        // bottom 200 to 600 at fraction 0.25 gives 200*0.75 + 600*0.25 = 300.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 10000);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue() / 10000;

                // 按动画进度从起始padding过渡到目标padding
                if (null != targetPadding) {
                    mapInstance.setPadding((int) (fromPadding.left * (1 - percent) + targetPadding.left * percent),
                            (int) (fromPadding.top * (1 - percent) + targetPadding.top * percent),
                            (int) (fromPadding.right * (1 - percent) + targetPadding.right * percent),
                            (int) (fromPadding.bottom * (1 - percent) + targetPadding.bottom * percent));
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (null != mapInstance && null != mapInstance.getUiSettings()) {
                    mapInstance.getUiSettings().setTouchEnabled(false);
                }

                if (isMinToMax) {
                    isMinToMaxAnimation = true;
                }
                // Recorded only once the animation actually starts, so stop() cancels only a
                // running one.
                mapStyleAnimator = valueAnimator;
            }


            @Override
            public void onAnimationEnd(Animator animator) {

                if (null != mapInstance && null != mapInstance.getUiSettings()) {

                    mapInstance.getUiSettings().setTouchEnabled(true);
                }
                if (null != animationCallback) {
                    // The callback learns whether fence conditions hold before the zoom correction
                    // below runs.
                    animationCallback.animationtEnd(FenceController.isinFenceCondition());
                }

                IDepartureParamModel paramModel = departureParamModel;
                Map map = paramModel.getMap();
                if (null != map) {
                    // In fence condition the zoom snaps to the fence best level around the centre,
                    // with the user position and stored padding, and only if positive and
                    // different.
                    if (FenceController.isinFenceCondition()) {
                        float minlevel = 14f;
                        if (configInfoProvider != null) {
                            minlevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isMin);
                        }
                        if (null != map.getCameraPosition() && null != map.getCameraPosition().target) {
                            LatLng mapCenter = map.getCameraPosition().target;
                            LatLng myLocation = null;
                            if (null != currentLocation) {
                                myLocation = new LatLng(currentLocation.latitude, currentLocation.longitude);
                            }
                            float fenceBestLevel = FenceController.getBestLevelInFenceControllerVersion(minlevel, paramModel.getMap(), mapCenter, padding, myLocation);
                            if (fenceBestLevel > 0 && fenceBestLevel != map.getCameraPosition().zoom) {
                                map.moveCamera(CameraUpdateFactory.zoomTo(fenceBestLevel));
                            }
                        }
                    } else {
                        // Outside fences, visitor mode or a missing location permission keeps the
                        // current zoom; otherwise the DepartureApollo default level for the new
                        // state is used.
                        boolean noLocationPermission = context != null && !DepartureUtil.isHasLocationPermission(context);
                        map.moveCamera(CameraUpdateFactory.zoomTo((paramModel.isVisitorMode() || noLocationPermission)
                                && null != map.getCameraPosition() ? (float) map.getCameraPosition().zoom
                                : DepartureApollo.getAnyCarMainPageMapDefaultLevel(isMin, true)));
                    }
                }
                // isMin becomes the end state of the animation: full after min-to-max, compact
                // otherwise.
                if (isMinToMax) {
                    setIsMin(false);
                } else {
                    setIsMin(true);
                }
                if(isMinToMax) {
                    isMinToMaxAnimation = false;
                }
                mapStyleAnimator = null;
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                if (null != mapInstance && null != mapInstance.getUiSettings()) {
                    mapInstance.getUiSettings().setTouchEnabled(true);
                }
                if (isMinToMax) {
                    isMinToMaxAnimation = false;
                }
                // A cancelled run leaves no half-interpolated padding; the target padding is
                // applied directly.
                if (null != targetPadding) {
                    mapInstance.setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
                }
                mapStyleAnimator = null;
            }
        });
        valueAnimator.start();
    }

    /**
     * Synchronized. The recommend and fence cleanup always runs, even when the controller was
     * never started; everything after the started check only undoes what start() set up.
     */
    @Override
    public synchronized void stop() {
        if (null != recommendController) {
            recommendController.removeRecommendDepartureMarks();
            recommendController.deinit();
        }
        if (null != fenceController) {
            fenceController.removeLine();
            fenceController.removeFence();
        }
        if (!started) {
            return;
        }
        L.i("departure", "stop");
        departureParamModel.getMap().stopAnimation();
        if (null != mapStyleAnimator) {
            mapStyleAnimator.cancel();
        }
        started = false;
        targetLatLng = null;
        bubbleClickListener = null;
        configInfoProvider = null;

        try {
            Map map = departureParamModel.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(mapListener);
                map.removeOnMapAllGestureListener(mapListener);
            }
        } catch (Exception e) {
        }
        try {
            departureParamModel.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // Receiver not registered exception
        }

        DepartureLocationStore.getInstance().removeReceiver(this);
        // Clears pending tasks in DepartureTaskManger before the pin is removed.
        DepartureTaskManger.getInstance().clear();
        removeDepartureMarker();
        // Advances the counter so no number issued before stop is handed out again.
        requestCounter.getAndIncrement();
        resetMapDragTimes();
        needTrackAnnotation = true;
        notifyAddressEnabled = true;
        isFingerUp = true;
    }

    @Override
    public void switchMarkerToLoading() {
        if (departureMarker != null) {
            departureMarker.startLoadingAnimation();
        }
    }

    @Override
    public void switchMarkerToNormal() {
        if (departureMarker != null) {
            departureMarker.setNormal();
        }
    }

    @Override
    public void updateCurrentDidiLocation(DIDILocation location) {
        this.currentDidiLocation = location;
    }

    /**
     * A null location is ignored and the last known one is kept.
     */
    @Override
    public void updateCurrentLocation(Location location) {
        if (location == null) {
            return;
        }
        currentLocation = location;
    }

    @Override
    public void updatePoiMapInfo(RpcPoi poiMapInfo) {
        if (null != recommendController) {
            recommendController.updatePoiMapInfo(poiMapInfo);
        }
    }

    /**
     * Map callback adapter registered by start(). It turns camera movement and gestures into the
     * controller's drag and stable state and calls stop handling when the map settles.
     */
    public class Listener implements Map.OnMapAllGestureListener, Map.OnCameraChangeListener {

        /**
         * Every camera change arms enableMapStable and ends the stable state. In fence mode with
         * recommend markers shown, a guide line from the fence's target recommendation to the
         * centre is drawn while the centre is inside the fence. It is removed when the centre is
         * outside, sits on the point, or the controller is stopped.
         */
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }


            if (FenceController.isFenceMustAbsorb() && recommendController.isShowMarker() &&
                    fenceController.isFenceEnable()) {
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                if (fenceController.positionIsInFence(fenceInfo, cameraPosition.target)) {
                    RpcPoi poi = fenceController.findTargetRecommend(cameraPosition.target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (null != poi) {
                        LatLng adsorbAddredd = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        if (!cameraPosition.target.equals(adsorbAddredd) && started) {
                            fenceController.addLine(adsorbAddredd, cameraPosition.target);
                        } else {
                            fenceController.removeLine();
                        }
                    }
                } else {
                    fenceController.removeLine();
                }
            }
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        /**
         * Lifting the finger runs stop handling at once only when the centre differs from the
         * stored departure; otherwise it waits for onMapStable.
         */
        @Override
        public boolean onUp(float v, float v1) {
            L.d("departure", "onUp " + getBizIdText());

            isFingerUp = true;
            LatLng center = getCameraTarget();
            boolean isTheSame = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), center);
            if (!isTheSame) {
                checkMapStopMove(false);
                checkZoomChange();
            }
            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            L.d("departure", "onDown");
            isFingerUp = false;
            return false;
        }

        /**
         * The first scroll of a drag (isMapDragging still false) advances the counter, arms
         * notifications, posts onStartDragging, tracks the drag and ensures the pin. In visitor
         * mode without a departure all of that is skipped. The operation still becomes drag_map,
         * and in compact mode the trigger listener gets code 1.
         */
        @Override
        public boolean onScroll(float v, float v1) {
            isGestureTriggered = true;
            if (!isMapDragging) {
                L.d("departure", "onScroll " + getBizIdText());
                if (departureParamModel != null &&
                        DepartureUtil.isDenyDisplayInVisitorMode(context, departureParamModel.isVisitorMode(), isHasGetDeparture)) {
                    L.d("departure", "visitor mode，no loc permission，no display departure");
                } else {
                    requestCounter.getAndIncrement();
                    needNotifyAddressByStartDrag = true;
                    notifyAddressEnabled = true;

                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d("departure", "onScroll start drag " + getBizIdText());
                            for (DepartureController.OnDepartureAddressChangedListener listener : addressChangedListeners) {
                                listener.onStartDragging();
                            }
                        }
                    });

                    DepartureTrack.traceDragging(departureParamModel); // track drag news
                    addDepartureMarker();
                }
                setOperation("drag_map");
                isMapDragging = true;
                if (isMin && mapOperationTriggerListener != null) {

                    mapOperationTriggerListener.onMapOperationTriggerV8(1);
                }

            }
            if(!isScrolled) {
                isScrolled = true;
            }
            DepartureController80.setHasDragged(true);
            // A scroll on a map that was stable advances the counter again and ends the stable
            // state, so stop handling waits for the next onMapStable.
            if (isMapStable) {
                requestCounter.getAndIncrement();
                isMapStable = false;
            }
            return false;

        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        /**
         * In compact mode a double tap sends code 5 to the trigger listener; the tap itself is not
         * consumed.
         */
        @Override
        public boolean onDoubleTap(float v, float v1) {
            L.i("departure", "onDoubleTap--isVersion6XMin==" + isMin);
            if (isMin) {
                if (mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTriggerV8(5);
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float v, float v1) {
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {

            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float v) {
            return false;
        }

        /**
         * Marks a pinch for the expansion and zoom-tracking checks, and in compact mode sends code
         * 4.
         */
        @Override
        public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
            isTwoFingerMoveAgainst = true;
            if (isMin) {
                if (mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTriggerV8(4);
                }
            }
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onMove(float v, float v1) {
            return false;
        }

        /**
         * A stable event before enableMapStable is armed is dropped, with only the gesture flags
         * cleared. Otherwise the map is marked stable, stop handling and the zoom check run, and
         * the gesture flags are cleared afterwards so both checks could read them.
         */
        @Override
        public void onMapStable() {
            L.d("departure", "onMapStable " + getBizIdText() + " dep obj:" + DepartureController80.this.toString());

            if (!enableMapStable) {
                isGestureTriggered = false;
                isTwoFingerMoveAgainst = false;
                L.d("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }

            boolean needAnimation = isMapDragging;
            isMapStable = true;
            checkMapStopMove(needAnimation);
            isMapDragging = false;
            checkZoomChange();
            isTwoFingerMoveAgainst = false;
            isGestureTriggered = false;
        }

    }

    /**
     * Connectivity watcher registered by start(). It re-runs stop handling when the network
     * returns while the map is stable and no address is stored, and marks the next response to
     * skip annotation tracking.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!started) {
                    return;
                }
                NetworkInfo activeNetworkInfo = SystemUtils.getActiveNetworkInfo((ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE));
                boolean available = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
                // Acts only on a change from unavailable to available, with no stored address and
                // a stable map; the availability is recorded after every broadcast either way.
                if (available && !isNetworkAvailable && DepartureLocationStore.getInstance().getDepartureAddress() == null
                        && isMapStable) {
                    // 重新获取网络成功，并且出发点地址为空
                    L.i("departure", "CONNECTIVITY_ACTION force map stop move");
                    checkMapStopMove(false);

                    isSkipDepartureTrack = true;

                }
                isNetworkAvailable = available;
            }
        }
    }


}
