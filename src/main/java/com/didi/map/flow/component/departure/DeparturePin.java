/*
 * Drives the departure pin on the main-page map. It owns a DepartureController, feeds it location
 * fixes and start points from the DepartureDB cache, and passes the controller's address callbacks
 * on to two listener lists. create or enter builds the controller and registers the gesture
 * listener and the locate-poi listener. show then starts location updates and picks a start point
 * through startDeparturePin, while hide and destroy detach the location sources. The static fields
 * firstRun, lastBizId and firstStationSet, together with the DepartureDB singleton, are shared by
 * every pin and decide whether a business switch restarts the task, whether the point absorbs, and
 * whether a new fix asks for a new address. enter must run before show, and a move requested while
 * hidden is queued until the next show.
 */
package com.didi.map.flow.component.departure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.loc.business.LocationHelper;
import com.didi.loc.business.locatepoi.LocatePoiListener;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.rider.R;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the component lifecycle (create, update, show, hide, destroy) and is its own
 * controller's address listener, so each controller event first updates DepartureDB and then fans
 * out to pinListeners and departureListeners.
 */
public class DeparturePin implements IComponent, DepartureController.OnDepartureAddressChangedListener {
    public static final String TAG = DeparturePin.class.getSimpleName();
    public static final String VALID_LOCATION = "VALID_LOCATION";
    public static final String VALID_TIMER = "VALID_TIMER";
    public static final String VALID_CHANGE = "VALID_CHANGE";

    /** Why a start point is re-validated; the annotation only serves lint checks. */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({VALID_LOCATION, VALID_TIMER, VALID_CHANGE})
    public @interface VALID_TYPE {
    }

    /**
     * Shared by all pins in the process. It stays true until a business id other than 261, 309 or
     * 363 reaches switchBizForReloadPoi or recordBizId. While it is true, a changed id restarts
     * the controller with operation default and absorption, and onDepartureAddressChanged stores
     * absorption as enabled.
     */
    private static boolean firstRun = true;

    /**
     * The business id the controller last ran for. It starts at 0, so the first
     * switchBizForReloadPoi call with any non-zero id counts as a change and restarts the task.
     * updatePinMode reads this value, not the scene's id.
     */
    private static int lastBizId;
    /**
     * Set by enter for flow-view businesses, by the first locate-poi result, or by the first
     * resolved address. While it is false, the locate-poi listener moves the pin to the station it
     * receives.
     */
    private static boolean firstStationSet;
    /**
     * When true, needReverseGeocode never moves the pin on a fix, and isReverseGeocodeValid treats
     * an expired hide stamp as still valid and keeps it.
     */
    public boolean cancelLocationRequest = false;
    // 0: destroyed, 1: hidden, 2: shown
    private int state;
    /**
     * Becomes true once a fix or a cached location has set the pin. While it is false, a fix that
     * needs no new address still sends the launch tracking records. hide clears it.
     */
    private boolean hasLocated = false;
    private Context context;
    private Map map;
    /**
     * Created in enter. show, hide, destroy and the location paths use it without a null check, so
     * enter must run first; most other public methods skip their work while it is null.
     */
    private DepartureController departureController;
    private LocationHelper.LocationListener locationListener;
    private LocatePoiListener locatePoiListener;
    private MapGestureListener mapGestureListener;
    private MainPageSceneParam sceneParam;
    /**
     * These listeners receive the map-model address built by toModelAddress. update clears them
     * and adds only the new scene's pinPoiListener.
     */
    private ArrayList<IPinPoiChangedListener> pinListeners;
    /** Told of the departure changes with the controller's own address type. */
    private final ArrayList<IDepartureChangeListener> departureListeners = new ArrayList<>();
    private String sceneId = "";
    private boolean updateScene;
    /**
     * Holds the move requested by setDepartureLocation while the pin is not shown.
     * startDeparturePin runs it once and then clears it.
     */
    private PendingMoveTask pendingMoveTask;
    // 0 means unset: the scene's bizIdGetter gives the business id.
    private int productId;

    /**
     * Only stores the context and map and prepares the gesture listener. The controller and the
     * location listeners are created later, in enter.
     */
    public DeparturePin(Context context, Map map) {
        this.context = context;
        this.map = map;
        pinListeners = new ArrayList<>();
        mapGestureListener = new MapGestureListener();
    }

    /**
     * Always returns true. Calling it again builds a new controller and registers a second set of
     * listeners without removing the earlier ones.
     */
    public final boolean enter(MainPageSceneParam param) {
        sceneParam = param;
        map.addOnMapGestureListener(mapGestureListener);

        // MapFlowViewCommonUtils decides whether this business is a target. If it is,
        // firstStationSet is raised, so the locate-poi listener never moves the pin to its first
        // station.
        if (isFlowViewBiz()) {
            firstStationSet = true;
        }

        // Every getter reads sceneParam and productId when it is called, so later updateScene and
        // setProductId calls reach the controller without rebuilding it.
        IDepartureParamModel paramModel = new IDepartureParamModel() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Map getMap() {
                return map;
            }

            @Override
            public int getBizId() {
                // A product id set on the pin wins over the scene's business id.
                return productId > 0 ? productId : sceneParam.bizIdGetter.getBizId();
            }

            @Override
            public String getAcckey() {
                return sceneParam.bizIdGetter.getAcckey();
            }

            @Override
            public String getMapSdkType() {
                return MapUtil.getVendorName(map.getMapVendor());
            }

            @Override
            public String getToken() {
                return sceneParam.pinInfo.getToken();
            }

            @Override
            public String getPhone() {
                return sceneParam.pinInfo.getPhone();
            }

            @Override
            public String getPassengerId() {
                return sceneParam.pinInfo.getPassengerId();
            }

            @Override
            public long getDepartureTime() {
                return sceneParam.pinInfo.getDepartureTime();
            }

            @Override
            public boolean isRoaming() {
                return sceneParam.isRoaming;
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }
        };
        departureController = new DepartureController(paramModel);
        departureController.setEnabled(true);
        // The pin listens to the controller it owns. destroy removes this listener before it stops
        // the controller.
        departureController.addDepartureAddressChangedListener(this);

        L.debug("departurepin", "create addDepartureAddressChangedListener");
        // Takes the same steps as the public onLocationChanged below. show registers it only when
        // the scene is enabled or has no locationGetter; hide and destroy unregister it.
        locationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                // Fixes that arrive before the first show or after destroy are ignored.
                if (state == 0) {
                    return;
                }

                LatLng pinLatlng = new LatLng(location.getLatitude(), location.getLongitude());

                departureController.updateCurrentLocation(toLocationModel(location));

                TrackMainPageElementLaunch.getInstance().recordFirstLocation(location.getLongitude(), location.getLatitude());
                MapInitStageReporter.getInstance().reportStage(3);

                // needReverseGeocode decides whether the pin follows this fix. When it does, the
                // stored departure is replaced by the raw fix before the controller moves.
                if (needReverseGeocode(pinLatlng)) {
                    String sourceType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                    DepartureDB.getInstance().resetAndApply();
                    DepartureDB.getInstance().setPoiName(sourceType);
                    DepartureDB.getInstance().setPinLatLng(pinLatlng);

                    Padding padding;
                    // The same padding choice as getPadding.
                    if (map.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
                        padding = new Padding(MapUtil.dpToPx(context, 5.0F), 0, MapUtil.dpToPx(context, 5.0F),
                                MapUtil.dpToPx(context, 112.0F));
                    } else {
                        padding = MapUtil.getMainPageDefaultPadding(context, sceneParam.paddingGetter.getPadding());
                    }

                    // If the business id changed, the switch has already restarted the controller
                    // at this fix, so the follow_location move is skipped.
                    boolean ret = switchBizForReloadPoi(
                            sceneParam.bizIdGetter.getBizId(), sourceType, pinLatlng,
                            sceneParam.zoomLevel, padding
                    );
                    if (!ret) {
                        departureController.setOperation("follow_location");
                        updatePinMode();
                        // The flags are absorb, notify, and not user-set; the third flag receives
                        // !isUserSet in setDepartureLocation.
                        departureController.changeDepartureLocation(pinLatlng, sourceType, padding, true, true, true, sceneParam.zoomLevel);
                        L.debug("departurepin", "loc change move op:%s latlng:%s", "follow_location", pinLatlng.toString());
                    }
                    hasLocated = true;
                } else {
                    // Before the first located move, the launch tracker is still completed with
                    // request, response and annotation records (each with -1 values) and init
                    // stages 4 and 5.
                    if (!hasLocated) {
                        TrackMainPageElementLaunch.getInstance().recordPinRequest(location.getLongitude(), location.getLatitude(), -1L);
                        TrackMainPageElementLaunch.getInstance().recordPinResponse(location.getLongitude(), location.getLatitude(), -1, -1L);
                        MapInitStageReporter.getInstance().reportStage(4);
                        TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(location.getLongitude(), location.getLatitude(), -1L);
                        MapInitStageReporter.getInstance().reportStage(5);
                        TrackMainPageElementLaunch.getInstance().reportShowEvent();
                    }
                }
            }

            @Override
            public void onStart() {}

            @Override
            public void onStatusChanged(int state, ErrInfo errInfo) {}

            @Override
            public void onLocationError(String locationProvider, int errorCode, String errorMsg){}
        };

        // Handles the poi lookup made by LocationHelper. Only while no first station is set, it
        // moves the pin to the returned departure address, saves it as the local poi and records
        // the business id. On either outcome it then detaches itself through requestLocatePoi.
        locatePoiListener = new LocatePoiListener() {
            @Override
            public void onPoiSuccess(ReverseStationsInfo reverseStationsInfo) {
                if (!firstStationSet) {
                    LatLng startPoiLatlng = new LatLng(
                            reverseStationsInfo.getDepartureAddress().base_info.lat,
                            reverseStationsInfo.getDepartureAddress().base_info.lng
                    );
                    // Like the location path, setPoiName receives the coordinate type string, and
                    // the pin point becomes the station's coordinates.
                    DepartureDB.getInstance().setPoiName(
                            reverseStationsInfo.getDepartureAddress().base_info.coordinate_type);
                    DepartureDB.getInstance().setPinLatLng(startPoiLatlng);
                    LocalPoiStore.saveLocalPoi(
                            reverseStationsInfo.getDepartureAddress().base_info.city_id,
                            startPoiLatlng, LatlngUtil.getCurrentLatLng(context));
                    updatePinMode();
                    // Moves to the whole ReverseStationsInfo, so the controller gets the
                    // recommended start points along with the departure.
                    departureController.changeDepartureLocation(reverseStationsInfo, MapUtil.getMainPageDefaultPadding(
                            context, sceneParam.paddingGetter.getPadding()), sceneParam.zoomLevel);
                    L.debug("departurepin", "set first reverserStation in listener of DeparturePin departure%s,"
                            + " start:%s", reverseStationsInfo.getDepartureAddress().toString(),
                            reverseStationsInfo.getRecStartPoints().toString());

                    firstStationSet = true;
                    // Makes lastBizId equal to the scene's id, so a following
                    // switchBizForReloadPoi with the same id does not restart the task.
                    recordBizId();
                }
                // The listener handles one result per registration, because both success and error
                // lead to its removal.
                requestLocatePoi();
            }

            @Override
            public void onPoiError(int i) {
                requestLocatePoi();
            }
        };
        LocationHelper.getInstance(context).addPoiListener(locatePoiListener);

        return true;
    }

    /**
     * Lets a caller push a fix directly, with the same steps as the registered location listener.
     * The controller always receives the fix as its current location, even when the pin does not
     * move.
     */
    public final void onLocationChanged(DIDILocation location) {
        if (state == 0) {
            return;
        }

        LatLng pinLatlng = new LatLng(location.getLatitude(), location.getLongitude());

        departureController.updateCurrentLocation(toLocationModel(location));

        TrackMainPageElementLaunch.getInstance().recordFirstLocation(location.getLongitude(), location.getLatitude());
        // Stage 3 is reported for every fix, not only the first.
        MapInitStageReporter.getInstance().reportStage(3);

        if (needReverseGeocode(pinLatlng)) {
            // Coordinate type 0 is labelled wgs84, and any other value gcj02.
            String sourceType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
            // The cache is cleared and then refilled with the fix, so DepartureDB holds this fix,
            // unpinned, as the pin point while the controller resolves it.
            DepartureDB.getInstance().resetAndApply();
            DepartureDB.getInstance().setPoiName(sourceType);
            DepartureDB.getInstance().setPinLatLng(pinLatlng);

            Padding padding;
            if (map.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
                padding = new Padding(MapUtil.dpToPx(context, 5.0F), 0, MapUtil.dpToPx(context, 5.0F),
                        MapUtil.dpToPx(context, 112.0F));
            } else {
                padding = MapUtil.getMainPageDefaultPadding(context, sceneParam.paddingGetter.getPadding());
            }

            // Returns true only when the business id changed and the controller was already
            // restarted here. Otherwise the pin follows the fix with operation follow_location.
            boolean ret = switchBizForReloadPoi(
                    sceneParam.bizIdGetter.getBizId(), sourceType, pinLatlng,
                    sceneParam.zoomLevel, padding
            );
            if (!ret) {
                departureController.setOperation("follow_location");
                updatePinMode();
                departureController.changeDepartureLocation(pinLatlng, sourceType, padding, true, true, true, sceneParam.zoomLevel);
                L.debug("departurepin", "loc change move op:%s latlng:%s", "follow_location", pinLatlng.toString());
            }
            // Set even when the switch handled the move, so later fixes that need no new address
            // skip the tracking records.
            hasLocated = true;
        } else {
            // This branch covers fixes within the effective distance of the stored point, fixes
            // for a valid pinned point, fixes inside an absorbing fence, and the case where
            // cancelLocationRequest is set.
            if (!hasLocated) {
                TrackMainPageElementLaunch.getInstance().recordPinRequest(location.getLongitude(), location.getLatitude(), -1L);
                TrackMainPageElementLaunch.getInstance().recordPinResponse(location.getLongitude(), location.getLatitude(), -1, -1L);
                MapInitStageReporter.getInstance().reportStage(4);
                TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(location.getLongitude(), location.getLatitude(), -1L);
                MapInitStageReporter.getInstance().reportStage(5);
                TrackMainPageElementLaunch.getInstance().reportShowEvent();
            }
        }
    }

    /**
     * Removes the locate-poi listener on a later turn of the calling thread's looper, so the
     * removal happens after the running callback returns. new Handler() without arguments needs a
     * looper on the calling thread.
     */
    private void requestLocatePoi() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LocationHelper.getInstance(context).removePoiListener(locatePoiListener);
            }
        });
    }

    /**
     * Moves the component to shown (2), starts location input and places the pin.
     */
    @Override
    public final void show() {
        status = 2;
        // An enabled scene, or a scene without a locationGetter, gets fixes through this pin's own
        // LocationHelper listener. Otherwise the scene's locationGetter is asked to trigger a
        // location, and no listener is registered.
        if (sceneParam.enabled || sceneParam.locationGetter == null) {
            LocationHelper.getInstance(context).registerListener(locationListener);
        } else {
            sceneParam.locationGetter.onTriggerLocation(true, false);
        }

        // Set before startDeparturePin, so setDepartureLocation calls made from now on move the
        // pin directly instead of queueing.
        state = 2;

        startDeparturePin();
    }

    /**
     * On a Google map whose tiles are not shown, the padding is fixed at 5, 0, 5 and 112 dp.
     * Otherwise it is the main-page default built from the scene's padding.
     */
    private Padding getPadding() {
        Padding padding;
        if (map.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
            padding = new Padding(MapUtil.dpToPx(context, 5.0F), 0, MapUtil.dpToPx(context, 5.0F),
                    MapUtil.dpToPx(context, 112.0F));
        } else {
            padding = MapUtil.getMainPageDefaultPadding(context, sceneParam.paddingGetter.getPadding());
        }
        return padding;
    }

    /**
     * Picks one start point, in this order: a cotype stored by a product switch, a pending move,
     * the cached start from getStartLocAndCotype, and the last effective location. If none exists,
     * the controller stops. Each of the middle three first offers the point to
     * switchBizForReloadPoi and returns if that restarted the task.
     */
    private void startDeparturePin() {
        // 切换产品后的上车点
        LatlngCotype productRes = DepartureDB.getInstance().getCotype();
        if (productRes != null) {
            // The flags are absorb and notify on, with the third flag false, the value a user-set
            // move passes. The stored cotype is nulled afterwards, so it applies only once.
            setPinOperation("change_product");
            Padding padding = getPadding();
            departureController.changeDepartureLocation(
                    productRes.latLng, productRes.coType, padding, true, true, false, sceneParam.zoomLevel);
            DepartureDB.getInstance().setCotype(null);

        } else {
            DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
            // The controller gets the last effective fix as its current location before any start
            // point is chosen.
            if (location != null && location.isEffective()) {
                departureController.updateCurrentLocation(toLocationModel(location));
            }

            if (pendingMoveTask != null) {
                // The task is taken and cleared before it is used, so it runs at most once, even
                // when the business switch handles it.
                final PendingMoveTask move = pendingMoveTask;
                pendingMoveTask = null;

                boolean ret = switchBizForReloadPoi(
                        sceneParam.bizIdGetter.getBizId(), move.cotype,
                        move.latLng, move.zoomLevel != null ? move.zoomLevel.floatValue()
                                : sceneParam.zoomLevel.floatValue(), getPadding()
                );
                if (ret) {
                    L.debug("departurepin", "updateAndStartDeparturePin for first time in pending task: " + move);
                    return;
                }

                updatePinMode();
                departureController.changeDepartureLocation(move.latLng, move.cotype, getPadding(), move.absorb,
                        move.needNotify, !move.isUserSet, move.zoomLevel
                );

                L.debug("departurepin", "updateAndStartDeparturePin for pendingtask task: " + move);
                return;
            }

            // checkNeedAbsorb allows absorption when the hide stamp is 0 or expired; within the
            // time limit, the stored enabled flag decides.
            boolean isEnabled = checkNeedAbsorb();

            // 如果pin点是用户设置的，就不进行吸附
            isEnabled = DepartureDB.getInstance().isPinned() ? false : isEnabled;

            // May rewrite DepartureDB to the current fix when the point is not user-set. It
            // returns null when nothing valid is left.
            LatlngCotype values = getStartLocAndCotype();
            if (values != null) {
                L.debug("departurepin", "db valid using: %s", values.toString());
                boolean ret = switchBizForReloadPoi(
                        sceneParam.bizIdGetter.getBizId(), values.coType,
                        values.latLng, sceneParam.zoomLevel.floatValue(), getPadding());
                if (ret) {
                    L.debug("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: "
                                    + values);
                    return;
                }

                updatePinMode();
                departureController.changeDepartureLocation(values.latLng, values.coType, getPadding(),
                        isEnabled, true, false, sceneParam.zoomLevel);
                L.debug("departurepin", "updateAndStartDeparturePin for getStartLocAndCotype start: " + values);
                return;
            }

            // No usable cached start remains, so the cache is cleared before falling back to the
            // last location.
            DepartureDB.getInstance().resetAndApply();

            // 缓存丢失的情况下，使用上次定位的缓存点
            DIDILocation locationRes = LocationHelper.getInstance(context).getLastLocation();
            if (locationRes != null && locationRes.isEffective()) {
                LatLng latLng2 = new LatLng(locationRes.getLatitude(), locationRes.getLongitude());
                L.debug("departurepin", "db invalid using loc: %s", latLng2.toString());

                // Marks the pin as located, so a following fix near this point skips the launch
                // tracking records.
                hasLocated = true;

                DepartureDB.getInstance().setPoiName(
                        locationRes.getCoordinateType() == 0 ? "wgs84" : "gcj02");
                DepartureDB.getInstance().setPinLatLng(latLng2);

                departureController.resetState();

                String sourceType = locationRes.getCoordinateType() == 0 ?
                        "wgs84" : "gcj02";

                boolean ret = switchBizForReloadPoi(
                        sceneParam.bizIdGetter.getBizId(), sourceType, latLng2,
                        sceneParam.zoomLevel.floatValue(), getPadding());
                if (ret) {
                    L.debug("departurepin", "updateAndStartDeparturePin for first time in getLastLocation latLng2: "
                            + latLng2);
                    return;
                }

                updatePinMode();
                departureController.changeDepartureLocation(latLng2, sourceType, getPadding(),
                        true, true, false, sceneParam.zoomLevel);
                L.debug("departurepin", "updateAndStartDeparturePin for getLastLocation latLng2: " + latLng2);
                return;
            }

            // With no cached start and no effective location, the controller is stopped and
            // MapUtil.restoreMapState runs with the scene's padding.
            departureController.stop();
            L.debug("departurepin", "updateAndStartDeparturePin no location at bottom, stop pin");

            MapUtil.restoreMapState(context, map, sceneParam.paddingGetter.getPadding());
        }
    }

    private void updatePinMode() {
        // business ids 261, 309 and 363 use the other pin mode
        if (lastBizId == 261 || lastBizId == 309 || lastBizId == 363) {
            departureController.setPinMode(false);
        } else {
            departureController.setPinMode(true);
        }
    }

    /**
     * Moves to hidden (1) and stops this pin's own location updates; the controller keeps running.
     */
    @Override
    public final void hide() {
        status = 1;
        state = 1;

        // The hide time becomes DepartureDB's stamp. checkNeedAbsorb and isReverseGeocodeValid
        // compare against it when the pin returns.
        DepartureDB.getInstance().setTimestamp(System.currentTimeMillis());

        LocationHelper.getInstance(context).unregisterListener(locationListener);
        hasLocated = false;

        L.debug("departurepin", "hide");
    }

    /**
     * Restarts the departure task when bizId differs from lastBizId and returns true if it did. It
     * returns false when latlng is null, cotype is empty, the id is unchanged, or an unpinned
     * start has no effective last location.
     */
    private boolean switchBizForReloadPoi(int bizId, String cotype, LatLng latlng, float zoomLevel, Padding padding) {
        if (latlng == null || TextUtils.isEmpty(cotype)) {
            return false;
        }

        String op = "";
        // 业务线切换需要重新开始上下车点业务
        if (lastBizId != bizId) {
            lastBizId = bizId;

            boolean checkAbsorb;

            // Example: with firstRun true, lastBizId 0 and bizId 260, firstRun becomes false,
            // reset mode is on, the operation is default and the task absorbs. A later call with
            // 260 returns false. A call with 261 then takes the change_product branch, with pin
            // mode off and no absorption. On the first run, 261, 309 and 363 get no reset and no
            // absorption, and firstRun stays true.
            if (firstRun) {
                if (bizId == 261 || bizId == 309 || bizId == 363) {
                    departureController.setResetMode(false);
                    checkAbsorb = false;
                } else {
                    firstRun = false;
                    departureController.setResetMode(true);
                    departureController.setOperation("default");
                    op = "default";
                    checkAbsorb = true;
                }
            } else {
                departureController.setResetMode(false);
                departureController.setPinMode(false);
                departureController.setOperation("change_product");
                op = "change_product";
                checkAbsorb = false;
            }

            // forcePerformTask needs a running controller, so the controller is started here if it
            // was stopped.
            if (!departureController.isStarted()) {
                departureController.start();
            }

            // An unpinned start is replaced by the raw last location. If that location is missing
            // or not effective, false is returned with lastBizId already updated, so a repeat with
            // the same id takes the unchanged-id path.
            boolean pinned = DepartureDB.getInstance().isPinned();
            if (!pinned) {
                DIDILocation locationRes = LocationHelper.getInstance(context).getLastLocation();
                if (locationRes == null || !locationRes.isEffective()) {
                    return false;
                }
                // 使用定位点的原始的结果即可
                latlng = new LatLng(locationRes.getLatitude(), locationRes.getLongitude());
            }
            // DepartureDB is aligned with the point the forced task will resolve.
            DepartureDB.getInstance().setPoiName(cotype);
            DepartureDB.getInstance().setPinLatLng(latlng);
            departureController.setLastResult(null, null);
            departureController.forcePerformTask(checkAbsorb, cotype, latlng, zoomLevel, padding);
            L.debug("departurepin", "switchBizForReloadPoiinfo start:%s op:%s productid:%d",
                    latlng.toString(), op, lastBizId);
            return true;
        }
        return false;
    }

    /**
     * Does the bookkeeping of switchBizForReloadPoi without restarting. It stores the scene's id,
     * and ends firstRun unless the id is 261, 309 or 363.
     */
    private void recordBizId() {
        int businessId = sceneParam.bizIdGetter.getBizId();
        lastBizId = businessId;
        if (businessId != 261 && businessId != 309 && businessId != 363) {
            if (firstRun) {
                firstRun = false;
            }
        }
    }

    /**
     * Rebinds the pin to a new scene parameter. It refreshes the controller, swaps the pin
     * listeners for the new scene's pinPoiListener, re-enables the controller and removes the
     * departure marker. departureListeners are kept as they are.
     */
    private void updateScene(MainPageSceneParam param) {
        sceneParam = param;

        departureController.refresh();

        DepartureDB.getInstance();
        if (pinListeners != null) {
            pinListeners.clear();
            addPinListener(sceneParam.pinPoiListener);
        }
        departureController.setEnabled(true);
        departureController.removeDepartureMarker();
    }

    /**
     * Moves to 0, so later fixes are dropped. It removes the gesture listener, stamps DepartureDB,
     * unhooks from and stops the controller, and drops both location listeners. The controller
     * reference stays, so public methods that null-check it still reach it.
     */
    @Override
    public final void destroy() {
        status = 0;
        state = 0;

        if (mapGestureListener != null) {
            map.removeOnMapGestureListener(mapGestureListener);
            mapGestureListener = null;
        }

        DepartureDB.getInstance().setTimestamp(System.currentTimeMillis());

        departureController.removeDepartureAddressChangedListener(this);
        L.debug("departurepin", "destroy removeDepartureAddressChangedListener");

        departureController.stop();

        if (locationListener != null) {
            LocationHelper.getInstance(context).unregisterListener(locationListener);
            locationListener = null;
        }

        if (locatePoiListener != null) {
            LocationHelper.getInstance(context).removePoiListener(locatePoiListener);
            locatePoiListener = null;
        }
    }

    /**
     * Unchecked cast: T must match bubbleClass, or a ClassCastException appears where the caller
     * uses the result.
     */
    public final <T extends DepartureBubble> T getBubble(final Class bubbleClass) {
        return (T) departureController.createDepartureBubble(bubbleClass);
    }

    public final void resetPin() {
        departureController.resetPin();
    }

    /** Takes the bubble off the departure pin; the pin itself stays. */
    public final void destroyBubble() {
        departureController.removeDepartureBubble();
    }

    /** Whether the pin may show its bubble; scenes switch it on before filling the bubble. */
    public final void setBubbleEnabled(boolean enabled) {
        departureController.setBubbleEnabled(enabled);
    }

    /** Shows the pin's default bubble again, as after the parking marker went away. */
    public final void refreshBubble() {
        departureController.refreshBubble();
    }

    public final void setPinVisible(boolean visible) {
        if (visible) {
            departureController.showDepatureMarker();
        } else {
            departureController.removeDepartureMarker();
        }
    }

    /**
     * Writes the target into DepartureDB first: the cache is cleared, then the pinned flag,
     * cotype, point and absorb flag are set, so the target survives a hidden pin. When the state
     * is not 2, the move is queued for the next startDeparturePin; otherwise the controller moves
     * at once.
     */
    public final void setDepartureLocation(LatLng latlng, boolean isUserSet, Float zoomLevel, boolean absorb, boolean needNotify, String cotype) {
        L.debug("departurepin", "setDepartureLocation set loc move to: %s",
                latlng == null ? "no_latlng" : latlng.toString());

        // departure设置目标点，操作Cache
        DepartureDB.getInstance().resetAndApply();
        DepartureDB.getInstance().setPinned(isUserSet);
        DepartureDB.getInstance().setPoiName(cotype);
        DepartureDB.getInstance().setPinLatLng(latlng);
        DepartureDB.getInstance().setEnabled(absorb);

        // A second call before show replaces the queued move, so only the last one runs.
        if (state != 2) {
            pendingMoveTask = new PendingMoveTask();
            pendingMoveTask.latLng = latlng;
            pendingMoveTask.isUserSet = isUserSet;
            pendingMoveTask.zoomLevel = zoomLevel;
            pendingMoveTask.absorb = absorb;
            // Queued moves always notify, as immediate moves do.
            pendingMoveTask.needNotify = true;
            pendingMoveTask.cotype = cotype;
            L.debug("departurepin", "setDepartureLocation by pending", pendingMoveTask.toString());
            return;
        }

        Padding padding;
        if (map.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
            padding = new Padding(MapUtil.dpToPx(context, 5.0F), 0, MapUtil.dpToPx(context, 5.0F),
                    MapUtil.dpToPx(context, 112.0F));
        } else {
            padding = MapUtil.getMainPageDefaultPadding(context, sceneParam.paddingGetter.getPadding());
        }
        // A user-set point passes false as the third flag, so the controller keeps it as set by
        // the user.
        departureController.changeDepartureLocation(latlng, cotype, padding,
                absorb, true, !isUserSet, zoomLevel);
        L.debug("departurepin", "setDepartureLocation latlng:%s", latlng == null ? "no_latlng" : latlng.toString());
    }

    /**
     * A drag pins the point. A pinned point never absorbs in startDeparturePin and is kept on new
     * fixes while isReverseGeocodeValid holds.
     */
    @Override
    public final void onStartDragging() {
        L.debug("departurepin", "onStartDragging");
        DepartureDB.getInstance().setPinned(true);
        if (pinListeners != null) {
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onPinStart();
            }
        }
        synchronized (departureListeners) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onStartDragging();
            }
        }
    }

    /**
     * Called while an address is still loading. It stores the point and the address string, tells
     * the pin listeners only the point, and passes both to the departure listeners.
     */
    @Override
    public final void onDepartureLoading(LatLng latLng, String addStr) {
        L.debug("departurepin", "onDepartureLoading: %s", latLng == null ?
                "no_pinlocation" : latLng.toString());
        DepartureDB.getInstance().setDepartureLatLng(latLng);
        DepartureDB.getInstance().setPoiAddress(addStr);
        if (this.pinListeners != null) {
            for (IPinPoiChangedListener listener : this.pinListeners) {
                listener.onPinLocationChanged(latLng);
            }
        }
        synchronized (departureListeners) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onDepartureLoading(latLng, addStr);
            }
        }

    }

    @Override
    public final void onDepartureAddressChanged(DepartureAddress address) {
        // Stores the resolved poi only when base info is present. A null address still reaches
        // both listener lists, where pin listeners receive null.
        if (address != null && address.getRpcPoi() != null && address.getRpcPoi().base_info != null) {
            RpcPoiBaseInfo rpcPoi = address.getRpcPoi().base_info;
            LatLng latLng = new LatLng(rpcPoi.lat, rpcPoi.lng);
            // setPoiAddress receives the coordinate type and setSourceType the city id.
            // getStartLocAndCotype later reads getPoiAddress back as the cotype of the departure
            // point.
            DepartureDB.getInstance().setPoiAddress(rpcPoi.coordinate_type);
            DepartureDB.getInstance().setDepartureLatLng(latLng);
            DepartureDB.getInstance().setSourceType(rpcPoi.city_id);

            // Absorption stays enabled while firstRun is true. After that it is enabled only when
            // is_recommend_absorb is 1; for example, 0 or 2 disables it.
            DepartureDB.getInstance().setEnabled(firstRun ? true : rpcPoi.is_recommend_absorb == 1);

            L.debug("departurepin", "onDepartureAddressChanged: %s", rpcPoi == null ? "no_baseinfo" : rpcPoi.toString());

            // A resolved address also counts as the first station, so the locate-poi listener no
            // longer moves the pin.
            if (!firstStationSet) {
                firstStationSet = true;
                L.debug("LocationDeparture", "set first reverserStation by location in DeparturePin");
            }
        }

        com.didi.map.model.DepartureAddress address2 = toModelAddress(address);
        if (pinListeners != null) {
            // The tracking record rebuilds base info from the converted address, with the
            // coordinate type name from MapUtil and is_recommend_absorb forced to 0.
            RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
            if (address2 != null && address2.address != null) {
                rpcPoiBaseInfo.poi_id = address2.address.uid;
                rpcPoiBaseInfo.srctag = address2.address.srcTag;
                rpcPoiBaseInfo.displayname = address2.displayName;
                rpcPoiBaseInfo.coordinate_type = MapUtil.getCoordTypeName(address2.address.cotype);
                rpcPoiBaseInfo.lat = address2.address.latitude;
                rpcPoiBaseInfo.lng = address2.address.longitude;
                rpcPoiBaseInfo.is_recommend_absorb = 0;
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_sucess", address2.address.searchId, rpcPoiBaseInfo);
            }
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onDepartureAddressChanged(address2);
            }
        }
        synchronized (departureListeners) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onDepartureAddressChanged(address);
            }
        }
    }

    @Override
    public final void onDepartureCityChanged(DepartureAddress address) {
        synchronized (departureListeners) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onDepartureCityChanged(address);
            }
        }
    }

    /**
     * Builds a fallback address at the pin point, named by the mfv_current_location string, with
     * uid rgeo_default, srcTag android_default and coordinate type gcj02. latLng must be non-null,
     * because its fields are read without a check.
     */
    @Override
    public final void onFetchAddressFailed(LatLng latLng) {
        L.debug("departurepin", "onFetchAddressFailed");
        String default_id = context.getResources().getString(R.string.mfv_current_location);
        Address address = new Address();
        address.displayName = default_id;
        address.address = default_id;
        address.fullName = default_id;
        address.uid = "rgeo_default";
        address.srcTag = "android_default";

        address.latitude = latLng.latitude;
        address.longitude = latLng.longitude;
        address.language = LocaleCodeHolder.getInstance().getLocaleCode();

        RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
        rpcPoiBaseInfo.poi_id = "rgeo_default";
        rpcPoiBaseInfo.srctag = "android_default";
        rpcPoiBaseInfo.displayname = default_id;
        rpcPoiBaseInfo.coordinate_type = "gcj02";
        rpcPoiBaseInfo.lat = latLng.latitude;
        rpcPoiBaseInfo.lng = latLng.longitude;
        rpcPoiBaseInfo.is_recommend_absorb = 0;

        DepartureTrack.trackDeparturePoiInfo(false, false, "fetchfail",
                "fetchfail", "fetchfail", rpcPoiBaseInfo);
        com.didi.map.model.DepartureAddress departureAddress = new com.didi.map.model.DepartureAddress(address, false, false, default_id);

        // Pin listeners receive the fallback through onDepartureAddressSelected, and one tracking
        // event is sent for each listener.
        if (pinListeners != null) {
            for (IPinPoiChangedListener listener : pinListeners) {
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_fail", "fetchfail", rpcPoiBaseInfo);
                listener.onDepartureAddressSelected(departureAddress);
            }
        }
        synchronized (departureListeners) {
            // The controller-type address is built only when a departure listener exists.
            if (!departureListeners.isEmpty()) {
                RpcPoi failedPoi = new RpcPoi();
                failedPoi.base_info = rpcPoiBaseInfo;
                DepartureAddress failedAddress = new DepartureAddress(failedPoi, false, default_id);
                for (IDepartureChangeListener listener : departureListeners) {
                    listener.onFetchAddressFailed(failedAddress);
                }
            }
        }
    }

    /**
     * Only pin listeners hear the final address, as onDepartureAddressConfirmed.
     */
    @Override
    public final void onDepartureAddressFinished(DepartureAddress address) {
        if (pinListeners != null) {
            com.didi.map.model.DepartureAddress address2 = toModelAddress(address);
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onDepartureAddressConfirmed(address2);
            }
        }
    }

    /**
     * Returns the last effective location with its coordinate type, not the stored pin point.
     * Without an effective location, latLng is null and coType is empty.
     */
    public final LatlngCotype getPinLocation(boolean needWgs) {
        LatlngCotype latlngCotype;
        LatLng pinLatlng = null;
        String pinCotype = "";

        DIDILocation locationRes = LocationHelper.getInstance(context).getLastLocation();
        if (locationRes != null) {
            if (locationRes.isEffective()) {
                pinCotype = locationRes.getCoordinateType() ==
                        0 ? "wgs84" : "gcj02";
                pinLatlng = new LatLng(locationRes.getLatitude(), locationRes.getLongitude());
                L.debug("departurepin", "pin_loc using loc: %s", pinLatlng.toString());
            }
        }

        latlngCotype = new LatlngCotype();
        latlngCotype.latLng = pinLatlng;
        latlngCotype.coType = pinCotype;
        return latlngCotype;
    }


    /**
     * bubble是否已经展开
     */
    public final boolean isPinBubbleShown(int bubbleType) {
        // False until enter has built the controller.
        return departureController != null ? departureController.isShowDepartureBubble() : false;
    }

    public final void showStationArea(StationV2FunctionAreaList stationAreas,
                                      StationV2FunctionArea selectedArea, Padding padding, float zoomLevel) {
        // Acts only on a started controller.
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFunctionAreaFence(stationAreas, selectedArea, null, -1.0F);
        }
    }

    public final void selectPoi(RpcPoi selectedPoi) {
        if (departureController != null) {
            departureController.selectPoi(selectedPoi);
        }
    }


    /**
     * 设置起点操作
     */
    public final void setPinOperation(String operation) {
        if (departureController != null) {
            departureController.setOperation(operation);
            L.debug("departurepin", "setPinOperation op:%s", operation);
        }
    }

    /**
     * 设置一级路面停车提示图框点击地点
     */
    public final void setParkingCallBack(final GrayMarkerController.DepartureParkingCallBack parkingCallBack) {
        if (departureController != null) {
            departureController.getGrayMarkerController().setCallBack(parkingCallBack);
        }
    }

    /**
     * Clears the gray parking markers. The callback set by setParkingCallBack stays in place.
     */
    public final void dismissParkingMarker() {
        if (departureController != null) {
            departureController.getGrayMarkerController().clearMarkers();
        }
    }

    /**
     * Parking line callbacks of the departure controller; the main page scenes draw and remove the
     * parking line through it.
     */
    public final void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack parkingCallBack) {
        if (departureController != null) {
            departureController.setDepartureParkingCallBack(parkingCallBack);
        }
    }

    /**
     * Same rule as the controller after a location lookup: a line type with a recommended
     * departure draws the parking line, anything else removes it.
     */
    public final void handleParkingArea(ReverseStationsInfo stationsInfo) {
        if (departureController == null) {
            return;
        }
        DepartureController60.DepartureParkingCallBack callBack = departureController.getDepartureParkingCallBack();
        if (callBack == null) {
            return;
        }
        RpcPoi recDeparture;
        if (stationsInfo != null && !TextUtils.isEmpty(stationsInfo.lineType)
                && (recDeparture = stationsInfo.getRecDeparAddress()) != null) {
            callBack.onGetParkingLine(recDeparture);
        } else {
            L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            callBack.onRemoveParkingLine();
        }
    }

    /**
     * Kept so a scene that rebuilds the bubble can hand the same click listener to the new one.
     */
    private View.OnClickListener pinHeaderClickListener;

    public final View.OnClickListener getPinHeaderClickListener() {
        return pinHeaderClickListener;
    }

    /**
     * The listener is kept even before enter, but it reaches the controller only if the controller
     * exists at this call.
     */
    public final void setPinHeaderClickListener(View.OnClickListener listener) {
        pinHeaderClickListener = listener;
        if (departureController != null) {
            departureController.setBubbleClick(listener);
        }
    }

    public final <T extends BaseBubble> T createNewCommonBubble(Class<T> bubbleClass) {
        return departureController != null ? departureController.createNewCommonBubble(bubbleClass) : null;
    }

    public final <T extends DepartureBubble> T createDepartureBubble(Class bubbleClass) {
        return departureController != null ? (T) departureController.createDepartureBubble(bubbleClass) : null;
    }

    public final void removeDepartureBubble() {
        if (departureController != null) {
            departureController.removeDepartureBubble();
        }
    }

    public final void removeDepartureBubble(boolean removeDepartureMarker) {
        if (departureController != null) {
            departureController.removeDepartureBubble(removeDepartureMarker);
        }
    }

    public final void removeAndHideCurrentFence() {
        if (departureController != null) {
            departureController.setShowFence(false);
            departureController.removeCurrentFenceInfo();
        }
    }

    public final void setBusinessConfig(BusinessConfig config) {
        if (departureController != null) {
            // A null config turns the fence on and clears the caller id and extend params.
            if (config != null) {
                departureController.setFenceEnable(config.enabled);
                departureController.setCallerIdAndExtendParams(config.callerId, config.extendParam);
            } else {
                departureController.setFenceEnable(true);
                departureController.setCallerIdAndExtendParams(null, null);
            }
        }
    }

    public final void forcePerformTask(boolean absorb, LatLng latLng, String coType, Float zoomLevel, Padding padding) {
        if (departureController != null) {
            departureController.forcePerformTask(absorb, coType, latLng, zoomLevel, padding);
        }
    }

    /**
     * As above with the map's current padding; resetMode has the controller reset (drop the
     * current departure state) before the task.
     */
    public final void forcePerformTask(boolean absorb, LatLng latLng, String coType, Float zoomLevel, boolean resetMode) {
        if (departureController != null) {
            departureController.setResetMode(resetMode);
            departureController.forcePerformTask(absorb, coType, latLng, zoomLevel, null);
        }
    }

    public final void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float zoomLevel) {
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFencePoi(stationFencePoi, padding, zoomLevel);
        }
    }

    public final void setStationV3FunctionAreaFence(StationV3FunctionArea functionArea, Padding padding, float zoomLevel) {
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFunctionAreaFence(functionArea, padding, true, zoomLevel);
        }
    }

    /**
     * Any value of 0 or less makes the param model fall back to the scene's business id.
     */
    public final void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Asks again for the address under the pin (the map centre), at the current zoom and padding.
     */
    public final void reverseLocation() {
        if (departureController == null || !departureController.isStarted() || map == null
                || map.getCameraPosition() == null) {
            return;
        }
        DepartureLatLngInfo info = departureController.getDepartureMarkerLatLng();
        if (info != null && info.latLng != null) {
            // The task runs without absorption and with a null cotype, at the camera zoom (a
            // double cast to float) and with the controller's current padding.
            departureController.forcePerformTask(false, null, info.latLng,
                    (float) map.getCameraPosition().zoom, departureController.padding);
        }
    }

    public final void changeDeparturePaddingForFoldAdapt(Padding padding) {
        if (departureController != null) {
            departureController.changeDeparturePaddingForFoldAdapt(padding);
        }
    }

    public final void startMapStyleAnimation(Padding padding) {
        if (departureController != null) {
            departureController.startMapStyleAnimation(padding);
        }
    }

    /**
     * fromOrigin 0x42 asks for the animation from the smallest to the largest map style.
     */
    public final void startMapStyleAnimation(long mapStyleKeepTime, Padding padding,
                                             DepartureAnimationCallback animationCallback, int fromOrigin) {
        if (departureController != null) {
            // Any value other than 0x42 passes false to the controller.
            departureController.startMapStyleAnimation(mapStyleKeepTime, padding, animationCallback, fromOrigin == 0x42);
        }
    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    /**
     * status and state are always set together in show, hide and destroy, so this value mirrors
     * state.
     */
    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "DEPARTURE_ID";
    }

    /**
     * Copies the fix field by field into the controller's Location model; the coordinate type
     * keeps its int code.
     */
    @NonNull
    private Location toLocationModel(DIDILocation didiLocation) {
        Location location = new Location();
        location.longitude = didiLocation.getLongitude();
        location.latitude = didiLocation.getLatitude();
        location.accuracy = didiLocation.getAccuracy();
        location.altitude = didiLocation.getAltitude();
        location.time = didiLocation.getTime();
        location.provider = didiLocation.getProvider();
        location.bearing = didiLocation.getBearing();
        location.speed = didiLocation.getSpeed();
        location.coordinateType = didiLocation.getCoordinateType();
        return location;
    }

    /**
     * True only when the controller has a current fence, MapUtil.isInFence places the point inside
     * it, the fence's infenceAbsorb is 2 and absorption is enabled. Any missing piece gives false.
     */
    private boolean isInAbsorbFence(LatLng location) {
        if (departureController != null) {
            FenceInfo fenceInfo = departureController.getCurrentFenceInfo();
            if (fenceInfo != null) {
                if (MapUtil.isInFence(fenceInfo, location, map)) {
                    if (fenceInfo.infenceAbsorb == 2 && departureController.isAbsorbEnabled()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides whether a new fix should move the pin and ask for a new address. Example: if the
     * configured effective distance were 50 m, a fix 30 m from the stored pin point keeps the pin,
     * while a fix 80 m away moves it unless it lies in an absorbing fence.
     */
    private boolean needReverseGeocode(LatLng location) {
        PoiBaseLog.debug("MapFlowView", "DeparturePin--checkNeedRgeo--isCancelLocationRequest=" + cancelLocationRequest);
        if (cancelLocationRequest) {
            /*取消定位请求*/
            return false;
        }

        // Called before the pinned check and only once, because it also resets the hide stamp; the
        // result is reused below.
        boolean isReverseValid = isReverseGeocodeValid();
        if (DepartureDB.getInstance().isPinned() && isReverseValid) {
            return false;
        }

        LatLng pinLatlng = DepartureDB.getInstance().getPinLatLng();

        // With no stored pin point, the pin always follows the fix.
        if (pinLatlng == null) {
            return true;
        }

        if (MapUtil.getDistance(pinLatlng, location) < MapFlowApolloUtils.getStartPointEffectiveDistance()) {
            return false;
        }
        // The fix moved beyond the distance while the cache was still valid, so the controller's
        // static cache is cleared before the fence check.
        if (isReverseValid) {
            DepartureUtil.logDebug(TAG, "checkNeedRgeo---rgeoValid==true");

            DepartureController.clearCache();
        }

        if (isInAbsorbFence(location)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: with a 5-minute limit, a pin hidden 2 minutes ago with the enabled flag false does
     * not absorb. The same pin hidden 10 minutes ago, or never stamped (0), absorbs.
     */
    private boolean checkNeedAbsorb() {
        long lastTime = DepartureDB.getInstance().getTimestamp();
        long curTime = System.currentTimeMillis();
        if (lastTime == 0) {
            L.info("departurepin", "checkNeedAsorb: lasttime is 0");
            return true;
        } else if (curTime - lastTime <= MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
            L.debug("departurepin", "checkNeedAsorb: little than DEPARTURE_DB_TIME_THRESHOLD");
            return DepartureDB.getInstance().isEnabled() ? true : false;
        }
        return true;
    }

    /**
     * Reads and consumes the hide stamp. Example with a 5-minute limit and no cancel: a pin hidden
     * 10 minutes ago gets false and the stamp becomes 0, so the next call gets true, since 0
     * counts as valid. A pin hidden 2 minutes ago gets true, and the stamp is reset too.
     */
    private boolean isReverseGeocodeValid() {
        long lastTime = DepartureDB.getInstance().getTimestamp();
        long curTime = System.currentTimeMillis();

        if (lastTime == 0) {
            return true;
        } else if (curTime - lastTime <= MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
            DepartureDB.getInstance().setTimestamp(0);
            return true;
        } else if (cancelLocationRequest) {
            /*取消定位请求*/
            return true;
        } else {
            DepartureDB.getInstance().setTimestamp(0);
            return false;
        }
    }

    /**
     * For an unpinned pin with an effective fix, the resolved departure is reused when the fix is
     * within the effective distance of the stored pin point. Otherwise the fix itself becomes the
     * stored, unpinned pin point. Pinned pins, or pins without a fix, get the resolved departure,
     * then the raw pin point, each only while the cache is valid; otherwise null.
     */
    private LatlngCotype getStartLocAndCotype() {
        LatlngCotype start = null;

        LatLng startPoiLatLng = DepartureDB.getInstance().getDepartureLatLng();

        LatLng pinLatlng = DepartureDB.getInstance().getPinLatLng();
        boolean pinned = DepartureDB.getInstance().isPinned();
        if (!pinned) {
            DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
            if (location != null && location.isEffective()) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (pinLatlng != null && MapUtil.getDistance(latLng, pinLatlng)
                        < MapFlowApolloUtils.getStartPointEffectiveDistance() && startPoiLatLng != null) {
                    L.debug("departurepin", "loc not set by user, using pin loc : %s", startPoiLatLng.toString());
                    start = new LatlngCotype();
                    start.latLng = startPoiLatLng;
                    // The cotype is the value onDepartureAddressChanged stored through
                    // setPoiAddress.
                    start.coType = DepartureDB.getInstance().getPoiAddress();
                    return start;
                }
                L.debug("departurepin", "loc not set by user, using loc : %s", latLng.toString());
                String sourceType = location.getCoordinateType() ==
                        0 ? "wgs84" : "gcj02";
                DepartureDB.getInstance().resetAndApply();
                DepartureDB.getInstance().setPoiName(sourceType);
                DepartureDB.getInstance().setPinLatLng(latLng);
                hasLocated = true;
                start = new LatlngCotype();
                start.latLng = latLng;
                start.coType = sourceType;
                return start;
            }
        }
        // Computed once, because isReverseGeocodeValid changes the stamp on each call.
        boolean rgeoValid = isReverseGeocodeValid();
        if (startPoiLatLng != null && rgeoValid) {
            start = new LatlngCotype();
            start.latLng = startPoiLatLng;
            start.coType = DepartureDB.getInstance().getPoiAddress();
            return start;
        } else if (pinLatlng != null && rgeoValid) {
            start = new LatlngCotype();
            start.latLng = pinLatlng;
            // getPoiName holds the cotype that setPoiName stored with the pin point.
            start.coType = DepartureDB.getInstance().getPoiName();
            return start;
        }
        return null;
    }

    /**
     * Converts the controller's address into the map-model type for pin listeners. It returns null
     * without base info. Optional lists and fields are set only when non-empty, so empty inputs
     * leave the model's own values.
     */
    private com.didi.map.model.DepartureAddress toModelAddress(DepartureAddress departureAddress) {
        if (departureAddress == null || departureAddress.getRpcPoi() == null
                || departureAddress.getRpcPoi().base_info == null) {
            return null;
        }
        Address address = toBaseAddress(departureAddress);
        boolean isDeparture = departureAddress.isRecommendPoi();
        ArrayList<Address> recPois = new ArrayList<>();
        if (!CollectionUtil.isEmpty(departureAddress.getRecommendPois())) {
            for (RpcPoi recPoi : departureAddress.getRecommendPois()) {
                // Each recommended poi takes the main poi's searchId and the address language.
                Address addr = toAddress(recPoi, departureAddress.getRpcPoi().searchId, departureAddress.getLanguage());
                recPois.add(addr);
            }
        }

        ArrayList<String> poiTags = new ArrayList<>();
        ArrayList<String> tags = departureAddress.getPoiTags();
        if (!CollectionUtil.isEmpty(tags)) {
            poiTags.addAll(tags);
        }

        // isRecommendPoi fills both boolean slots of the constructor and isRecommendPoi itself.
        com.didi.map.model.DepartureAddress departureAddress1 = new com.didi.map.model.DepartureAddress(address, isDeparture, isDeparture, address.displayName, 1);
        departureAddress1.isRecommendPoi = isDeparture;
        if (!CollectionUtil.isEmpty(recPois)) {
            departureAddress1.recommendPois = recPois;
        }
        if (!CollectionUtil.isEmpty(poiTags)) {
            departureAddress1.poiTags = poiTags;
        }

        if (departureAddress.getAboardInfo() != null) {
            departureAddress1.aboardInfo = toAboardInfo(departureAddress);
        }

        DIDILocation lastLoc = LocationHelper.getInstance(context).getLastLocation();
        // The low-accuracy tip is shown only for an unpinned point whose last effective fix
        // reports an accuracy above 200.0.
        if (lastLoc != null && lastLoc.isEffective() && !DepartureDB.getInstance().isPinned()
                && lastLoc.getAccuracy() > 200.0F) {
            departureAddress1.lowAccuracyTip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
        }

        if (departureAddress.getRpcPoi().extend_info != null) {
            RpcPoiExtendInfo extendInfo = departureAddress.getRpcPoi().extend_info;
            if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                departureAddress1.startParkingProperty = extendInfo.start_parking_property;
            }
            if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                departureAddress1.bubbleDesc = extendInfo.bubble_desc;
            }
            if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                departureAddress1.startRightSideDesc = extendInfo.start_right_side_desc;
            }
            if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                // A bottom-side description also sends a parking_violation event with the search
                // id and the message.
                departureAddress1.startBottomSideDesc = extendInfo.start_bottom_side_desc;
                java.util.Map<String, Object> map = new HashMap<>();
                map.put("from_searchid", departureAddress1.address.searchId);
                map.put("show_msg", extendInfo.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", map);
            }
        }
        departureAddress1.showStationInfo = departureAddress.isShowStationInfo();
        departureAddress1.stationStatus = departureAddress.getStationStatus();

        StationInfo stationInfo = departureAddress.getStationInfo();
        // Station info is kept only when it has function areas, and V2 info only when it has
        // stations; otherwise the field is set to null.
        if (stationInfo != null && !CollectionUtil.isEmpty(stationInfo.functionAreas)) {
            // The StationInfo from the controller's address is reused, and its showStationInfo
            // flag is overwritten in place.
            departureAddress1.stationInfo = stationInfo;
            departureAddress1.stationInfo.showStationInfo = departureAddress1.showStationInfo;
        } else {
            departureAddress1.stationInfo = null;
        }

        StationV2Info stationV2Info = departureAddress.getStationV2Info();
        if (stationV2Info != null && !CollectionUtil.isEmpty(stationV2Info.stationList)) {
            departureAddress1.stationV2Info = departureAddress.getStationV2Info();
        } else {
            departureAddress1.stationV2Info = null;
        }

        if (departureAddress.getRpcPoi() != null && departureAddress.getRpcPoi().base_info != null) {
            departureAddress1.countryId = departureAddress.getRpcPoi().base_info.countryId;
            departureAddress1.countryCode = departureAddress.getRpcPoi().base_info.countryCode;
        }
        departureAddress1.departureCardInfo = departureAddress.getDepartureCardInfo();
        // The card is shown only when isShowDeparureCard equals 1.
        departureAddress1.showDepartureCard = departureAddress.getDepartureCardInfo() != null
                && departureAddress.getDepartureCardInfo().isShowDeparureCard == 1;

        departureAddress1.extraInfo = departureAddress.getExtraInfo();
        return departureAddress1;
    }

    /**
     * Called only when getAboardInfo() is non-null, and copies its five fields.
     */
    private AboardInfo toAboardInfo(DepartureAddress address) {
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = address.getAboardInfo().type;
        aboardInfo.title = address.getAboardInfo().title;
        aboardInfo.icon = address.getAboardInfo().icon;
        aboardInfo.description = address.getAboardInfo().description;
        aboardInfo.guidance = address.getAboardInfo().guidance;
        return aboardInfo;
    }

    /**
     * Builds a recommended-poi address, with isRecommendTag always 1. poi.base_info must be
     * non-null, and the geofence array is shared with the poi rather than copied.
     */
    private Address toAddress(RpcPoi poi, String searchId, String language) {
        Address address = new Address();
        address.uid = poi.base_info.poi_id;
        address.displayName = poi.base_info.displayname;
        address.address = poi.base_info.address;
        address.fullName = poi.base_info.addressAll;
        address.latitude = poi.base_info.lat;
        address.longitude = poi.base_info.lng;
        address.srcTag = poi.base_info.srctag;
        address.cotype = MapUtil.parseCoordType(poi.base_info.coordinate_type);
        address.weight = poi.base_info.weight;
        address.cityId = poi.base_info.city_id;
        address.cityName = poi.base_info.city_name;
        address.language = language;
        address.isRecommendTag = 1;
        address.geofence = poi.geofence;
        address.searchId = searchId;
        return address;
    }

    /**
     * Builds the main address from base info; isRecommendTag is 1 or 0 depending on
     * isRecommendPoi.
     */
    private Address toBaseAddress(DepartureAddress address) {
        Address baseAddr = new Address();
        baseAddr.uid = address.getRpcPoi().base_info.poi_id;
        baseAddr.displayName = address.getRpcPoi().base_info.displayname;
        baseAddr.address = address.getRpcPoi().base_info.address;
        baseAddr.fullName = address.getRpcPoi().base_info.addressAll;
        baseAddr.latitude = address.getRpcPoi().base_info.lat;
        baseAddr.longitude = address.getRpcPoi().base_info.lng;
        baseAddr.srcTag = address.getRpcPoi().base_info.srctag;
        baseAddr.isRecommendTag = address.isRecommendPoi() ? 1 : 0;
        baseAddr.cotype = MapUtil.parseCoordType(address.getRpcPoi().base_info.coordinate_type);
        baseAddr.weight = address.getRpcPoi().base_info.weight;
        baseAddr.cityId = address.getRpcPoi().base_info.city_id;
        baseAddr.cityName = address.getRpcPoi().base_info.city_name;
        baseAddr.language = address.getLanguage();
        baseAddr.airportStr = address.getRpcPoi().specialPoiList;
        baseAddr.searchId = address.getRpcPoi().searchId;
        baseAddr.category = address.getRpcPoi().base_info.category;
        baseAddr.categoryCode = address.getRpcPoi().base_info.categoryCode;
        if (address.getRpcPoi().extend_info != null) {
            baseAddr.rawtag = address.getRpcPoi().extend_info.rawtag;
        }
        int[] geoFence = address.getRpcPoi().geofence;
        // The fence is copied into a new array; a null or empty fence leaves geofence unset.
        if (geoFence != null && geoFence.length > 0) {
            int len = geoFence.length;
            int[] newFence = new int[len];
            for (int i = 0; i < len; i++) {
                newFence[i] = geoFence[i];
            }
            baseAddr.geofence = newFence;
        }
        return baseAddr;
    }

    /**
     * sceneParam must be a MainPageSceneParam, otherwise the cast throws ClassCastException.
     */
    @Override
    public final boolean create(Object sceneParam) {
        return enter((MainPageSceneParam) sceneParam);
    }

    @Override
    public final void update(Object sceneParam) {
        updateScene((MainPageSceneParam) sceneParam);
    }

    /**
     * Null is ignored, but duplicates are added, so a listener added twice is called twice.
     */
    public final void addPinListener(IPinPoiChangedListener pinListener) {
        if (pinListener == null) {
            return;
        }

        synchronized (pinListeners) {
            pinListeners.add(pinListener);
            L.debug("departurepin", "addPinListener");
        }
    }

    public final void removePinListener(IPinPoiChangedListener pinListener) {
        synchronized (pinListeners) {
            pinListeners.remove(pinListener);
            L.debug("departurepin", "removePinListener");
        }
    }

    /**
     * Unlike addPinListener, this ignores a listener that is already present.
     */
    public final void addDepartureListener(IDepartureChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (departureListeners) {
            if (!departureListeners.contains(listener)) {
                departureListeners.add(listener);
            }
            L.debug("departurepin", "addDepartureListener");
        }
    }

    public final void removeDepartureListener(IDepartureChangeListener listener) {
        synchronized (departureListeners) {
            departureListeners.remove(listener);
            L.debug("departurepin", "removeDepartureListener");
        }
    }

    public final void addMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        if (listener != null && departureController != null) {
            departureController.addMapOperationTriggerListener(listener);
        }
    }

    public final void removeMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        if (departureController != null) {
            departureController.removeMapOperationTriggerListener(listener);
        }
    }

    /** The small (min) main page: the controller uses the min zoom limits. */
    public final void setIsMin(boolean isMin) {
        if (departureController != null) {
            departureController.setIsMin(isMin);
        }
    }

    public final void setDisplayNameWithAdsorbPoint(boolean displayNameWithAdsorbPoint) {
        if (departureController != null) {
            departureController.setDisplayNameWithAdsorbPoint(displayNameWithAdsorbPoint);
        }
    }

    public final void setAllowDragTrigger(boolean allowDragTrigger) {
        if (departureController != null) {
            departureController.setAllowDragTrigger(allowDragTrigger);
        }
    }

    /** The poi (recommended or scanned) the next departure task adsorbs to. */
    public final void setSugRecPoi(RpcPoi recPoi) {
        if (departureController != null) {
            departureController.setSugRecPoi(recPoi);
        }
    }

    /** Map info (bubble, guide) of the departure poi the scene now shows. */
    public final void updatePoiMapInfo(RpcPoi poi) {
        if (departureController != null) {
            departureController.updatePoiMapInfo(poi);
        }
    }

    /** Id of the scene that last took the pin. */
    public final void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /** Whether the pin was handed over by a scene update rather than a fresh enter. */
    public final void setUpdateScene(boolean updateScene) {
        this.updateScene = updateScene;
    }

    /**
     * False when no scene parameter or no bizIdGetter is set.
     */
    private boolean isFlowViewBiz() {
        if (sceneParam != null && sceneParam.bizIdGetter != null) {
            return MapFlowViewCommonUtils.isTargetStatus(sceneParam.bizIdGetter.getBizId());
        }
        return false;
    }

    /**
     * Starts a stopped controller on the first scroll of each gesture; onDown re-arms it.
     * The start is posted to the main looper, not run inline. Every handler returns false, leaving
     * the gesture to the map.
     */
    class MapGestureListener implements Map.OnMapGestureListener {
        private boolean moveHandled = false;

        @Override
        public final boolean onDown(float v, float v2) {
            moveHandled = false;
            return false;
        }

        @Override
        public final boolean onUp(float v, float v2) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(float v, float v2) {
            return false;
        }

        @Override
        public final boolean onLongPress(float v, float v2) {
            return false;
        }

        @Override
        public final void onMapStable() {
        }

        @Override
        public final boolean onSingleTap(float v, float v2) {
            return false;
        }

        @Override
        public final boolean onScroll(float v, float v2) {
            // Only the first scroll after a down checks the controller. Later scrolls in the same
            // gesture skip the check, even while the posted start is still pending.
            if (!moveHandled) {
                if (!departureController.isStarted()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            departureController.start();
                        }
                    });
                }

                moveHandled = true;
            }
            return false;
        }

        @Override
        public final boolean onFling(float v, float v2) {
            return false;
        }
    }

    /**
     * A move saved while the pin is hidden. A null zoomLevel makes startDeparturePin use the
     * scene's zoom for the business switch, and setDepartureLocation overwrites every field.
     */
    static class PendingMoveTask {
        LatLng latLng;
        boolean isUserSet;
        Float zoomLevel = null;
        boolean absorb = true;
        boolean needNotify = true;
        String cotype;

        @Override
        public String toString() {
            return "PendingMoveTask{" +
                    "latLng=" + latLng +
                    ", isUserSet=" + isUserSet +
                    ", zoomLevel=" + zoomLevel +
                    ", absorb=" + absorb +
                    ", needNotify=" + needNotify +
                    ", cotype='" + cotype + '\'' +
                    '}';
        }
    }
}
