package com.didi.map.flow.component.departureV2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.SceneSwitcher;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.LocationUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureColdStartTrack;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.L;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;
import com.sdk.poibase.model.recommend.RpcRecommendPoint;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as a lifecycle component driven through create/show/update/hide/destroy and also as the
 * controller's address listener. It registers itself with the controller in create() and again in
 * update() whenever the controller is rebuilt.
 */
public class DeparturePinV2 implements IComponent<MainPageSceneParam>, DepartureController.OnDepartureAddressChangedListener {

    /**
     * Error number this class passes to onLocationErr and setStartNotEffect itself when no
     * effective location fix is available, as opposed to numbers reported by the location SDK.
     */
    public static final int LOCATION_NOT_EFFECT_CODE = 998;

    /**
     * Used on both the left and the right side in getMapPadding, and only when the map vendor is
     * GOOGLE and MapApolloTools reports the tiles as not shown.
     */
    public static final int GOOGLE_LEFT_PADDING = 5; // google地图左右间距(dp)
    public static final int MIN_MAP_PADDING_FIX_HEIGHT = 144;
    /**
     * The three trigger kinds for validateStartPoint: VALID_LOCATION comes from the location
     * listener, VALID_TIMER from timerTask and VALID_CHANGE from show(). The kind decides how
     * getLastEffectiveLocation obtains a fix, whether reverseLocate is forced, and the reason
     * string from getDepartureReason.
     */
    public static final String VALID_LOCATION = "VALID_LOCATION";
    public static final String VALID_TIMER = "VALID_TIMER";
    public static final String VALID_CHANGE = "VALID_CHANGE";
    public static final String TAG = DeparturePinV2.class.getSimpleName();

    /**
     * Static, so it is shared by every instance in the process. The first switchBizForReload that
     * actually switches uses operation "default" and clears the flag, and every later switch uses
     * "change_product". A new instance created after destroy() still sees false.
     */
    public static boolean isFirstBizSwitch = true;

    /**
     * CLASS retention keeps the annotation in class files but not at runtime, so it only lets
     * tools check that callers pass one of the three VALID_ constants.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({VALID_LOCATION, VALID_TIMER, VALID_CHANGE})
    public @interface VALID_TYPE {

    }


    /**
     * Only stored and returned by the accessors below; nothing else in this class reads it.
     */
    public boolean updateScene;

    /**
     * When true, validateStartPoint skips the poi-age logic and goes straight to the cancel
     * branch, which re-resolves stored points or reverse-locates only when no point is stored yet.
     */
    public boolean isCancelLocationRequest = false;

    /**
     * Null until create(). update() replaces it when the main-page version family changes, so
     * callers must not keep their own reference across update().
     */
    public IDepartureController departureController;

    public final Context context;
    public final Map map;
    /**
     * Listeners receiving the app-level DepartureAddress produced by convertDepartureAddress. Add
     * and remove lock on the list itself, while the notification loops iterate it in insertion
     * order.
     */
    public final ArrayList<IPinPoiChangedListener> pinListeners;
    /**
     * Listeners receiving the selector's raw DepartureAddress model. They are notified after
     * pinListeners in every callback.
     */
    public final ArrayList<IDepartureChangeListener> departureListeners;

    public MainPageSceneParam sceneParam;

    // 用来标记是否已经有了一次上车点的反解调用
    public boolean isFirstDeparture = true;

    /**
     * Registered with the map in create() and removed and nulled in destroy(). It starts the
     * controller lazily on the first scroll of a gesture.
     */
    public MapGestureListener mapGestureListener;
    public View.OnClickListener pinHeaderClickListener;
    /**
     * 0 after destroy(), 1 after hide(), 2 after show(). Location updates, validateStartPoint,
     * handleValidChange and setDepartureLocation act immediately only when it is 2.
     */
    public int status;

    public LocationHelper.LocationListener locationListener;
    /**
     * Compared with SceneSwitcher.preSceneId in validateStartPoint to detect switches between
     * specific main-page scenes.
     */
    public String sceneId = "";
    /**
     * Static biz id last handled by switchBizForReload; the value 0 is the default before any
     * switch. updateFenceVisibility and switchBizForReload both read it, and setProductId writes
     * it directly.
     */
    public static int productId;
    /**
     * One-shot budget for canShowRealPicAnimation. It starts at 1, and resetRealPicShowCount
     * restores it to 1.
     */
    public int realPicShowCount = 1;

    /**
     * Bound to the main looper, so timerTask and everything it calls run on the main thread.
     * startEffectiveTimer and stopUpdateDeparturePinTimer clear every message on this handler, not
     * only timerTask.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires once per posting. It is armed again only when show() runs or when DepartureDB reports
     * a new poi through poiChangeListener, which calls startEffectiveTimer(false).
     */
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            L.i(TAG, "departurepin mTimerTask updateAndStartDeparturePin...");
            // A null location with VALID_TIMER makes getLastEffectiveLocation use LocationHelper's
            // cached last fix rather than starting a new request.
            validateStartPoint(null, VALID_TIMER);
        }
    };


    /**
     * No controller is created here. The gesture listener is only constructed now and is attached
     * to the map in create().
     */
    public DeparturePinV2(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.pinListeners = new ArrayList<>();
        this.departureListeners = new ArrayList<>();
        mapGestureListener = new MapGestureListener();
    }

    public void setSceneId(String id) {
        this.sceneId = id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setUpdateScene(boolean updateScene) {
        this.updateScene = updateScene;
    }

    public boolean isUpdateScene() {
        return updateScene;
    }

    /**
     * Builds the controller for the scene's main-page version, wires its callbacks and
     * configuration, and prepares the location listener, which is only started later by show(). It
     * always returns true. sceneParam and its pinInfo must be non-null.
     */
    @Override
    public boolean create(MainPageSceneParam param) {
        this.sceneParam = param;
        map.addOnMapGestureListener(mapGestureListener);

        // Only loading, start dragging, address changed and fetch failed are forwarded to this
        // instance, and every other callback is a no-op. update() builds an identical callback
        // when it rebuilds the controller, so a change here must be repeated there.
        IDepartureController.IUpCallBack upCallBack = new IDepartureController.IUpCallBack() {
            @Override
            public void onDepartureLoading(LatLng latLng, String s) {
                DeparturePinV2.this.onDepartureLoading(latLng, s);
            }

            @Override
            public void onDepartureSuccess(DepartureAddress departureAddress) {

            }

            @Override
            public void onDepartureFailed(int i, String s, String s1, LatLng latLng, Address srcAddress) {

            }

            @Override
            public void onStartDragging() {
                DeparturePinV2.this.onStartDragging();
            }

            @Override
            public void onMapLoadingStart() {

            }

            @Override
            public void onMapLoadingFinish() {

            }

            @Override
            public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress changedAddress) {
                DeparturePinV2.this.onDepartureAddressChanged(changedAddress);
            }

            @Override
            public void onFetchAddressFailed(LatLng latLng) {
                DeparturePinV2.this.onFetchAddressFailed(latLng);
            }

            @Override
            public void onAddMarkers(int i, ArrayList<Marker> arrayList) {

            }

            @Override
            public void onShowBubble(DepartureAddress departureAddress) {

            }

            @Override
            public void onCityUpdate(DepartureAddress departureAddress) {

            }

            @Override
            public void onStartEstimatePrice() {

            }

            @Override
            public void onStartMapOperation(String s, String s1) {

            }

            @Override
            public void onAdsorbMarkers(int i, ArrayList<Marker> arrayList) {

            }

            @Override
            public void onMapLevelChanged(float f) {

            }

            @Override
            public void onRemoveMarkers(ArrayList<Marker> arrayList) {

            }

            @Override
            public void onTelecomOfferNotify(int i) {

            }

            @Override
            public void onShowRecommendPop(DepartureAddress departureAddress) {

            }

            @Override
            public void onFetchRecommendPoint(int i, ArrayList<RpcRecommendPoint> arrayList, boolean z) {

            }

            @Override
            public void onRemovePopTask() {

            }

            @Override
            public void onMarkerNightMode(boolean b) {

            }

            @Override
            public  void onHideMultiLinePanel() {

            }

            @Override
            public void onHideMulticolorPolyline() {

            }

            @Override
            public void hidePinFullBubble() {

            }
        };
        // A mainPageVersion of exactly 50 selects DepartureController, and any other value selects
        // DepartureController60.
        if (sceneParam.mainPageVersion == 50) {
            departureController = new DepartureController(upCallBack);
        } else {
            departureController = new DepartureController60(upCallBack);
        }
        // Absorb alpha and in-absorb markers are always enabled, and the recommended-station check
        // is delegated to MapUtil.
        departureController.setConfigInfoProvider(new IDepartureController.IDepartureMainConfig() {
            @Override
            public boolean onInAbsorbAlphaEnabled() {
                return true;
            }

            @Override
            public boolean onShowInAbsorbMarker(FenceInfo fenceInfo) {
                return true;
            }

            @Override
            public boolean onIsRecommendStation(FenceInfo fenceInfo) {
                return MapUtil.isRecommendStation(fenceInfo);
            }

            // The decision ignores lastState and currentState and looks only at the scene recorded
            // as previous in SceneSwitcher.
            @Override
            public boolean onIsRemoveBubble(String lastState, String currentState) {
                // 从发单页返回首页时隐藏气泡
                return "ORDER_CONFIRM_SCENE".equalsIgnoreCase(SceneSwitcher.preSceneId);
            }
        });
        // pinInfo is dereferenced here, so a scene parameter without pinInfo fails in create() and
        // also in update().
        departureController.setShowRecommendDeparture(this.sceneParam.pinInfo.getRecommendVisable());
        // destroy() and update() remove this registration before stopping the controller they are
        // discarding.
        departureController.addDepartureAddressChangedListener(this);
        L.i("departurepin", "create addDepartureAddressChangedListener");

        // The tracking fields are recorded on every fix, even while the pin is hidden. The pin
        // logic below then acts only while shown and only when the user has not placed the pin.
        this.locationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocationUpdate(DIDILocation location) {
                // A provider equal to "gps" records type 1, and every other provider records 2.
                DepartureColdStartTrack.Companion.getINSTANCE().setLoc_type(TextUtils.equals(location.getProvider(),"gps") ? 1 : 2);
                DepartureColdStartTrack.Companion.getINSTANCE().setLoc_system_time(System.currentTimeMillis());
                DepartureColdStartTrack.Companion.getINSTANCE().setLoc_end_time(System.currentTimeMillis());
                // Fixes that arrive after hide() or destroy() still update the tracking above but
                // never move the pin.
                if (status != 2) {
                    return;
                }

                // A user-placed pin is never moved by a location fix; only a later reverseLocate
                // or setDepartureLocation clears this flag.
                if (DepartureDB.getInstance().getIsUserSet()) {
                    return;
                }
                LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The reverse-geocode point is preferred over the pin point as the reference for
                // the distance check.
                LatLng center = DepartureDB.getInstance().getRgeoLatlng() != null ? DepartureDB.getInstance().getRgeoLatlng() : DepartureDB.getInstance().getPinLatLng();
                // With no stored point at all there is nothing to compare against, so the fix is
                // validated at once.
                if (center == null) {
                    validateStartPoint(location, VALID_LOCATION);
                    return;
                }
                // For example, with an effective distance of 50 a fix 80 away from the reference
                // point triggers validateStartPoint, while a fix 30 away changes nothing.
                double locDistance = MapUtil.getDistance(center, mLatLng);
                // 当前定位点与起点的距离Apollo控制
                // 距离小于等于设定距离时不重新反解
                if (locDistance > MapFlowApolloUtils.getStartPointEffectiveDistance()) {
                    validateStartPoint(location, VALID_LOCATION);
                }
            }

            @Override
            public void onLocationErr(int errNo, ErrInfo errInfo) {

            }

            @Override
            public void onLocating() {

            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {

            }
        };

        // Creation cannot fail in this method; errors surface later through the controller
        // callbacks.
        return true;
    }

    /**
     * Starts location updates, marks the pin as shown, arms the validity timer, watches
     * DepartureDB for new pois and validates the start point once. create() must have run first,
     * because the listener passed to startLocation is built there.
     */
    @Override
    public void show() {
        // 打开GPS通道
        LocationHelper.getInstance(context).startLocation(locationListener);
        // Tracking start time, paired with the end time the location listener records.
        DepartureColdStartTrack.Companion.getINSTANCE().setLoc_start_time(System.currentTimeMillis());
        // Must be set before the timer and validateStartPoint below, because validateStartPoint
        // returns early for any other status.
        this.status = 2;

        L.i(TAG, "departurepin 启动起点有效性Timer startUpdateDeparturePinTimer...");
        // 根据Apollo配置的有效时长启动起点有效性定时校验
        startEffectiveTimer(true);
        // Each new poi reported by DepartureDB rearms the timer for the remaining validity time.
        // stopUpdateDeparturePinTimer clears this listener.
        DepartureDB.getInstance().setDeparturePoiChangeListener(poiChangeListener);

        // VALID_CHANGE makes getLastEffectiveLocation request a fresh one-shot fix when location
        // is needed, and it lets a freshly started controller re-resolve from the stored points.
        validateStartPoint(null, VALID_CHANGE);
    }

    /**
     * Rebuilds the controller only when the main-page version moves to a different family, and
     * always refreshes the recommended-departure flag.
     */
    @Override
    public void update(MainPageSceneParam param) {
        boolean isSwitch;
        // Versions 65 and 66 count as one family. For example, 65 to 66 gives no switch, 50 to 65
        // gives a switch, and 60 to 60 gives none.
        if ((sceneParam.mainPageVersion == 65
                || sceneParam.mainPageVersion == 66)
                && (param.mainPageVersion == 65
                || param.mainPageVersion == 66)) {
            isSwitch = false;
        } else {
            isSwitch = sceneParam.mainPageVersion != param.mainPageVersion;
        }
        // Stored before the rebuild so the version check below uses the new parameter.
        this.sceneParam = param;
        if (isSwitch) {
            // 删除之前的动画以及地图监听
            departureController.removeDepartureAddressChangedListener(this);
            departureController.stop();

            // Same forwarding as in create(); only the four forwarded callbacks reach this
            // instance.
            IDepartureController.IUpCallBack upCallBack = new IDepartureController.IUpCallBack() {
                @Override
                public void onDepartureLoading(LatLng latLng, String s) {
                    DeparturePinV2.this.onDepartureLoading(latLng, s);
                }

                @Override
                public void onDepartureSuccess(DepartureAddress departureAddress) {

                }

                @Override
                public void onDepartureFailed(int i, String s, String s1, LatLng latLng, Address srcAddress) {

                }

                @Override
                public void onStartDragging() {
                    DeparturePinV2.this.onStartDragging();
                }

                @Override
                public void onMapLoadingStart() {

                }

                @Override
                public void onMapLoadingFinish() {

                }

                @Override
                public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress changedAddress) {
                    DeparturePinV2.this.onDepartureAddressChanged(changedAddress);
                }

                @Override
                public void onFetchAddressFailed(LatLng latLng) {
                    DeparturePinV2.this.onFetchAddressFailed(latLng);
                }

                @Override
                public void onAddMarkers(int i, ArrayList<Marker> arrayList) {

                }

                @Override
                public void onShowBubble(DepartureAddress departureAddress) {

                }

                @Override
                public void onCityUpdate(DepartureAddress departureAddress) {

                }

                @Override
                public void onStartEstimatePrice() {

                }

                @Override
                public void onStartMapOperation(String s, String s1) {

                }

                @Override
                public void onAdsorbMarkers(int i, ArrayList<Marker> arrayList) {

                }

                @Override
                public void onMapLevelChanged(float f) {

                }

                @Override
                public void onRemoveMarkers(ArrayList<Marker> arrayList) {

                }

                @Override
                public void onTelecomOfferNotify(int i) {

                }

                @Override
                public void onShowRecommendPop(DepartureAddress departureAddress) {

                }

                @Override
                public void onFetchRecommendPoint(int i, ArrayList<RpcRecommendPoint> arrayList, boolean z) {

                }

                @Override
                public void onRemovePopTask() {

                }

                @Override
                public void onMarkerNightMode(boolean b) {

                }

                @Override
                public  void onHideMultiLinePanel() {

                }

                @Override
                public void onHideMulticolorPolyline() {

                }

                @Override
                public void hidePinFullBubble() {

                }
            };
            // Same rule as in create(): exactly 50 selects DepartureController, and anything else
            // selects DepartureController60.
            if (sceneParam.mainPageVersion == 50) {
                departureController = new DepartureController(upCallBack);
            } else {
                departureController = new DepartureController60(upCallBack);
            }
            // Same configuration as in create(), so both controller kinds behave alike for absorb
            // and bubble removal.
            departureController.setConfigInfoProvider(new IDepartureController.IDepartureMainConfig() {
                @Override
                public boolean onInAbsorbAlphaEnabled() {
                    return true;
                }

                @Override
                public boolean onShowInAbsorbMarker(FenceInfo fenceInfo) {
                    return true;
                }

                @Override
                public boolean onIsRecommendStation(FenceInfo fenceInfo) {
                    return MapUtil.isRecommendStation(fenceInfo);
                }

                @Override
                public boolean onIsRemoveBubble(String lastState, String currentState) {
                    // 从发单页返回首页时隐藏气泡
                    return "ORDER_CONFIRM_SCENE".equalsIgnoreCase(SceneSwitcher.preSceneId);
                }
            });
            // The new controller is not started here. validateStartPoint, switchBizForReload or
            // the first map scroll starts it. Only the callback, the config provider and this
            // listener are given to it, so values set earlier through other setters in this class
            // must be set again by their callers.
            departureController.addDepartureAddressChangedListener(this);
        }
        // Runs whether or not the controller was rebuilt, so the flag always follows the latest
        // parameter.
        departureController.setShowRecommendDeparture(this.sceneParam.pinInfo.getRecommendVisable());
    }

    /**
     * Hides the pin logic without tearing it down. The controller keeps running and the gesture
     * listener stays attached, while location updates and the validity timer stop.
     */
    @Override
    public void hide() {
        // Status 1 makes location callbacks, validateStartPoint and setDepartureLocation defer or
        // ignore work until show() sets 2 again.
        status = 1;
        // Marks the cold-start tracking as already reported.
        DepartureColdStartTrack.Companion.setHAS_REPORT(true);
        LocationHelper.getInstance(context).stopLocation(locationListener);
        // Also detaches the DepartureDB poi listener, so new pois no longer rearm the timer while
        // hidden.
        stopUpdateDeparturePinTimer();
        L.i("departurepin", "hide");
    }

    /**
     * Final teardown. It requires that create() ran, because departureController is used below
     * without a null check.
     */
    @Override
    public void destroy() {
        L.i(TAG, "updateDeparturePin destroy...");

        // Status 0 makes any late location or timer callback return early.
        status = 0;
        // Nulled after removal, so a second destroy() skips this step; onScroll can no longer be
        // triggered afterwards.
        if (mapGestureListener != null) {
            map.removeOnMapGestureListener(mapGestureListener);
            mapGestureListener = null;
        }

        // Stopped before the controller so no queued timerTask can call validateStartPoint on a
        // stopped controller.
        stopUpdateDeparturePinTimer();

        // Detach before stop, the same order that update() uses.
        departureController.removeDepartureAddressChangedListener(this);
        L.i("departurepin", "destroy removeDepartureAddressChangedListener");
        departureController.stop();
        // Marks the cold-start tracking as reported, as hide() does.
        DepartureColdStartTrack.Companion.setHAS_REPORT(true);

        // Null-checked and nulled so destroy() can safely follow hide(), which also stops this
        // listener.
        if (locationListener != null) {
            LocationHelper.getInstance(context).stopLocation(locationListener);
            locationListener = null;
        }
        // Dropping the click listener means a later controller start will not re-apply it.
        pinHeaderClickListener = null;
    }

    /**
     * Fixed component id, the same for every instance.
     */
    @Override
    public String getID() {
        return "DEPARTURE_ID";
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Ignored when called before create(). The callback is not kept here, so a controller rebuilt
     * in update() does not receive it.
     */
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack) {
        if (departureController != null) {
            departureController.setDepartureParkingCallBack(departureParkingCallBack);
        }
    }

    /**
     * Grants one animation per reset. With the count at 1, the first call decrements it to 0 and
     * returns true, and every later call returns false until resetRealPicShowCount runs.
     */
    public boolean canShowRealPicAnimation() {
        if (realPicShowCount > 0) {
            realPicShowCount--;
            return true;
        }
        return false;
    }

    /**
     * Restores the single-animation budget used by canShowRealPicAnimation.
     */
    public void resetRealPicShowCount() {
        realPicShowCount = 1;
    }

    public void updateLocation(DIDILocation location) {
    }

    /**
     * Unchecked cast of the controller's result to the requested bubble type.
     */
    public <T extends BaseBubble> T createNewCommonBubble(Class<T> cs) {
        return (T) departureController.createNewCommonBubble(cs);
    }

    /**
     * Unchecked cast, like createNewCommonBubble, for departure bubbles.
     */
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> cs) {
        return (T) departureController.createDepartureBubble(cs);
    }

    /**
     * Delegates directly to the controller, with no null check on departureController.
     */
    public void removeDepartureBubble(boolean flag) {
        departureController.removeDepartureBubble(flag);
    }

    public void removeDepartureBubble() {
        departureController.removeDepartureBubble();
    }

    /**
     * The fence flag is turned off before the current fence info is dropped, so the fence is not
     * shown again afterwards.
     */
    public void removeAndHideCurrentFence() {
        departureController.setShowFence(false);
        departureController.removeCurrentFenceInfo();
    }

    /**
     * Prefers the pin point with its coordinate type and falls back to the reverse-geocode point
     * and its type only when the pin point is null. It always returns a new LatlngCotype, whose
     * latLng is null when neither point is stored.
     */
    public LatlngCotype getPinLatlngAndCotype() {
        String rGeoCotype;
        LatLng rGeoLatLng;
        rGeoCotype = DepartureDB.getInstance().getPinCo();
        rGeoLatLng = DepartureDB.getInstance().getPinLatLng();
        // pin点为空时退回到反解点
        if (rGeoLatLng == null) {
            // The type is switched together with the point, so the returned pair always comes from
            // the same source.
            rGeoCotype = DepartureDB.getInstance().getRegoCo();
            rGeoLatLng = DepartureDB.getInstance().getRgeoLatlng();
        }
        // "no_center" in the log means both stored points were null.
        L.i("departurepin", "pin_loc using db: %s", rGeoLatLng == null ? "no_center" : rGeoLatLng.toString());
        LatlngCotype latlngCotype = new LatlngCotype();
        latlngCotype.latLng = rGeoLatLng;
        latlngCotype.coType = rGeoCotype;
        return latlngCotype;
    }

    public void setSugRecPoi(RpcPoi recPoi) {
        if (departureController != null) {
            departureController.setSugRecPoi(recPoi);
        }
    }

    /**
     * Writes the shared static value. Setting it to the current biz id makes the next
     * switchBizForReload with that id return false instead of forcing a resolution.
     */
    public void setProductId(int id) {
        DeparturePinV2.productId = id;
    }

    /**
     * Null is ignored. Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addDepartureListener(IDepartureChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Adding takes the list's own lock; the notification loops later in this class iterate the
        // list directly.
        synchronized (departureListeners) {
            departureListeners.add(listener);
            L.i("departurepin", "addDepartureListener");
        }
    }

    /**
     * Removes only the first matching entry, so a listener added twice has to be removed twice.
     */
    public void removeDepartureListener(IDepartureChangeListener listener) {
        synchronized (departureListeners) {
            departureListeners.remove(listener);
            L.i("departurepin", "removeDepartureListener");
        }
    }

    /**
     * Null is ignored and duplicates are allowed, as with addDepartureListener.
     */
    public void addPinListener(IPinPoiChangedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (pinListeners) {
            pinListeners.add(listener);
            L.i("departurepin", "addPinListener");
        }
    }

    /**
     * The listener is handed straight to the controller and is not stored here, so it is dropped
     * when called before create() and is not carried to a controller rebuilt in update().
     */
    public void addMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        if (listener == null) {
            return;
        }
        // Locks on pinListeners although only the controller is touched.
        synchronized (pinListeners) {
            if (departureController != null) {
                departureController.addMapOperationTriggerListener(listener);
            }
            L.i("departurepin", "addMainChangeListener");

        }
    }

    /**
     * Only removes the listener from the current controller, and is a no-op before create().
     */
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        synchronized (pinListeners) {
            if (departureController != null) {
                departureController.removeMapOperationTriggerListener(listener);
            }
            L.i("departurepin", "removeMainChangeListener");
        }
    }

    /**
     * Returns the stored listener, which may be null, including after destroy().
     */
    public View.OnClickListener getPinHeaderClickListener() {
        return pinHeaderClickListener;
    }

    /**
     * Stored so it can be re-applied whenever the controller is started lazily in
     * switchBizForReload, validateStartPoint or the gesture listener.
     */
    public void setPinHeaderClickListener(View.OnClickListener listener) {
        this.pinHeaderClickListener = listener;
        if (departureController != null) {
            departureController.setBubbleClick(listener);
        }
    }

    /**
     * Removes the first matching entry under the list's own lock.
     */
    public void removePinListener(IPinPoiChangedListener listener) {
        synchronized (pinListeners) {
            pinListeners.remove(listener);
            L.i("departurepin", "removePinListener");
        }
    }

    /**
     * op goes straight to the controller. This class sets follow_location, change_product,
     * change_sub_product and bubble_to_firstpage before triggering a resolution, and
     * onDepartureAddressChanged checks the result's operation for change_sub_product.
     */
    public void setPinOperation(String op) {
        if (departureController != null) {
            departureController.setOperation(op);
            L.i("departurepin", "setPinOperation op:%s", op);
        }
    }

    /**
     * Comparison ignores case. VALID_CHANGE maps to "unload", and VALID_LOCATION, VALID_TIMER and
     * any other value map to "timeout".
     */
    @MapFlowOmegaUtils.DEPARTURE_REASON
    public String getDepartureReason(@VALID_TYPE String validType) {
        // Only the validation started by show() counts as an unload reason.
        if (VALID_CHANGE.equalsIgnoreCase(validType)) {
            return "unload";
        }
        return "timeout";
    }

    /**
     * Obtains a fix in a way that depends on validType and reports it through listener.
     * VALID_LOCATION uses the given location, or else the cached fix. VALID_TIMER always uses the
     * cached fix. VALID_CHANGE starts a one-shot request. For any other string the listener is
     * never called.
     */
    public void getLastEffectiveLocation(@NonNull Context context, @VALID_TYPE String validType, DIDILocation location,
            @NonNull LocationHelper.LocationListener listener) {
        // A passed-in location is forwarded without an isEffective check, so the listener has to
        // check it itself, as the callers in validateStartPoint do.
        if (VALID_LOCATION.equalsIgnoreCase(validType)) {
            if (location != null) {
                listener.onLocationUpdate(location);
            } else {
                // Falls back to the cached fix. A missing or non-effective cache is reported as an
                // error with LOCATION_NOT_EFFECT_CODE and an empty ErrInfo.
                DIDILocation lastLocation = LocationHelper.getInstance(context).getLastLocation();
                if (lastLocation != null && lastLocation.isEffective()) {
                    listener.onLocationUpdate(lastLocation);
                } else {
                    listener.onLocationErr(LOCATION_NOT_EFFECT_CODE, new ErrInfo());
                }
            }
        } else if (VALID_TIMER.equalsIgnoreCase(validType)) {
            // The timer path ignores the location argument and uses only the cached fix, reporting
            // an error when it is missing or not effective.
            DIDILocation lastLocation = LocationHelper.getInstance(context).getLastLocation();
            if (lastLocation != null && lastLocation.isEffective()) {
                listener.onLocationUpdate(lastLocation);
            } else {
                listener.onLocationErr(LOCATION_NOT_EFFECT_CODE, new ErrInfo());
            }
        } else if (VALID_CHANGE.equalsIgnoreCase(validType)) {
            // Asynchronous: LocationHelper calls the listener later, with the timeout in
            // milliseconds taken from MapFlowApolloUtils.
            LocationHelper.getInstance(context)
                    .startLocationOnce(listener, MapFlowApolloUtils.getDeparturePinLocationErrorTimeMilliSecond());
        }
    }

    /**
     * Returns false before create() instead of measuring.
     */
    public boolean isNearBetweenDepartureAndUserLocation(int scope) {
        if (departureController != null) {
            return departureController.isNearBetweenDepartureAndUserLocation(scope);
        }
        return false;
    }

    /**
     * The argument order differs from the controller's: this wrapper takes latLng before the
     * coordinate type string named gcj02, while the controller takes the type first. Keep the
     * mapping when editing either side.
     */
    public void forcePerformTask(boolean absorb, LatLng latLng, String gcj02, Float zoomLevel, Padding padding) {
        if (departureController != null) {
            departureController.forcePerformTask(absorb, gcj02, latLng, zoomLevel, padding);
        }
    }

    /**
     * True only when a controller exists, has a current fence, the point lies inside that fence
     * according to MapUtil, the fence's infenceAbsorb equals 2, and fences are enabled; otherwise
     * false.
     */
    public static boolean isPositionInAbsorbFence(@NonNull DeparturePinV2 departurePin, LatLng overSpeedCarLatLng) {
        // The static form reaches the controller and map through the passed pin, so departurePin
        // must be non-null.
        if (departurePin.departureController != null) {
            FenceInfo fenceInfo = departurePin.departureController.getCurrentFenceInfo();
            // The cheap null check runs first and the geometric check second, so a null fence
            // never reaches MapUtil.
            if (fenceInfo != null && MapUtil.positionIsInFence(fenceInfo, overSpeedCarLatLng, departurePin.map)
                    && fenceInfo.infenceAbsorb == 2 && departurePin.departureController.isFenceEnable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按定位点反解上车点
     *
     * @param force true 直接强制反解；false 先尝试切换业务线反解，否则移动上车点
     */
    public static void reverseLocate(DeparturePinV2 departurePin, LatLng latLng, boolean force) {
        // No-op unless the pin has both a controller and a scene parameter. The point is always
        // treated as gcj02, and the operation becomes follow_location before any task runs.
        if (departurePin.departureController != null && departurePin.sceneParam != null) {
            L.i(TAG, "departurepin 反解定位点...");
            departurePin.setPinOperation("follow_location");
            // The drag counters are static on both controller classes, so both are reset whichever
            // one is active.
            DepartureController.resetMapDragTimes();
            DepartureController60.resetMapDragTimes();
            // Clearing the user-set flag lets later location fixes move the pin again and makes
            // validateStartPoint stop treating the point as the user's.
            DepartureDB.getInstance().setIsUserSet(false);
            DepartureDB.getInstance().setRegoCo("gcj02");
            DepartureDB.getInstance().setRgeoLatlng(latLng);
            // Forced for VALID_TIMER and VALID_CHANGE callers, and also for the cancel-branch
            // callers that pass the same test.
            if (force) {
                // A forced task resolves the point with absorb enabled, using the scene zoom and
                // the current map padding.
                departurePin.departureController.forcePerformTask(true, "gcj02", latLng,
                        departurePin.sceneParam.zoomLevel, departurePin.getMapPadding());
            } else if (departurePin.switchBizForReload(departurePin.sceneParam.bizIdGetter.getBizId(), "gcj02", latLng,
                    departurePin.sceneParam.zoomLevel, departurePin.getMapPadding())) {
                // switchBizForReload has already started a forced task, so nothing more is done
                // here.
                L.i(TAG, "departurepin 切换业务线强制反解...");
                L.i("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: " + latLng);
            } else {
                // Same biz: the fence visibility is refreshed for the current product before the
                // pin moves to the point with absorb and notify enabled.
                L.i(TAG, "departurepin 非切换业务线，changeDepartureLocation...");
                departurePin.updateFenceVisibility();
                departurePin.departureController.changeDepartureLocation(latLng, "gcj02", departurePin.getMapPadding(),
                        true, true, false, departurePin.sceneParam.zoomLevel);
            }
        }
    }

    /**
     * Copies the fix field by field into the selector's Location model. didiLocation must be
     * non-null.
     */
    @NonNull
    public static Location convertLocation(DIDILocation didiLocation) {
        Location location = new Location();
        location.longtitude = didiLocation.getLongitude();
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
     * The controller's not-user-set argument is derived as the negation of isUserSet.
     */
    public void setDepartureLocation(LatLng latLng, boolean isUserSet, Float zoomLevel, boolean absorb, boolean needNotify, String coType) {
        setDepartureLocation(latLng, isUserSet, zoomLevel, absorb, needNotify, !isUserSet, coType);
    }

    /**
     * Records the point in DepartureDB as both the reverse-geocode and the pin point with the same
     * type and the current time, then moves the pin now if shown or keeps the move as pending
     * otherwise. A later call while hidden replaces any earlier pending move.
     */
    public void setDepartureLocation(LatLng latLng, boolean isUserSet, Float zoomLevel, boolean absorb, boolean needNotify, boolean isNotUserSet, String coType) {
        L.i("departurepin", "setDepartureLocation set loc move to: %s", latLng == null ? "no_latlng" : latLng.toString());

        // reset runs first and the writes follow, so the values written here are not undone by the
        // reset.
        DepartureDB.reset();
        DepartureDB.getInstance().setIsUserSet(isUserSet);
        DepartureDB.getInstance().setRegoCo(coType);
        DepartureDB.getInstance().setRgeoLatlng(latLng);
        DepartureDB.getInstance().setAbsorb(absorb);

        DepartureDB.getInstance().setPinCo(coType);
        // The two-argument form records the current time with the point; onDepartureAddressChanged
        // uses the one-argument form for change_sub_product results.
        DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis());

        // While not shown only one pending move is kept; validateStartPoint consumes it on the
        // next show().
        if (status != 2) {
            // isNotUserSet is not kept in the task, and validateStartPoint passes the negation of
            // task.isUserSet when it replays the move.
            pendingMoveTask = new PendingMoveTask();
            pendingMoveTask.latLng = latLng;
            pendingMoveTask.isUserSet = isUserSet;
            pendingMoveTask.zoomLevel = zoomLevel;
            pendingMoveTask.absorb = absorb;
            pendingMoveTask.needNotify = needNotify;
            pendingMoveTask.coType = coType;
            L.i("departurepin", "setDepartureLocation by pending", pendingMoveTask.toString());
            return;
        }
        // Logs the point together with the operation currently held by DepartureLocationStore.
        L.i("departurepin", "latLng" + latLng + "op=" + DepartureLocationStore.getInstance().getOperation());
        // Applied immediately only when status is 2, with the padding computed at this moment.
        departureController.changeDepartureLocation(latLng, coType, getMapPadding(), absorb, needNotify, isNotUserSet, zoomLevel);
        L.i("departurepin", "setDepartureLocation latlng:%s", latLng == null ? "no_latlng" : latLng.toString());
    }

    public void setDisplayNameWithAdsorbPoint(boolean displayNameWithAdsorbPoint) {
        if (departureController != null) {
            departureController.setDisplayNameWithAdsorbPoint(displayNameWithAdsorbPoint);
        }
    }

    /**
     * Ignored unless the controller exists and is started, so calls made before the first start
     * are dropped.
     */
    public void setStationV3FunctionAreaFence(StationV3FunctionArea functionArea, Padding padding, float zoomLevel) {
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFunctionAreaFence(functionArea, padding, true, zoomLevel);
        }
    }

    /**
     * Same started-controller guard as the V3 variant above.
     */
    public void setStationFunctionAreaFence(StationV2FunctionAreaList functionAreaList, StationV2FunctionArea
            functionArea, Padding padding, float zoomLevel) {
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFunctionAreaFence(functionAreaList, functionArea, padding, zoomLevel);
        }
    }

    /**
     * Same started-controller guard; the poi is dropped when the controller has not started.
     */
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float zoomLevel) {
        if (departureController != null && departureController.isStarted()) {
            departureController.setStationFencePoi(stationFencePoi, padding, zoomLevel);
        }
    }

    /**
     * The controller receives true only when fromOrigin equals 0x42 exactly, and false for every
     * other value.
     */
    public void startMapStyleAnimation(long mapStyleKeepTime, Padding padding, DepartureAnimationCallback
            departureAnimationCallback, int fromOrigin) {
        if (departureController != null) {
            // The boolean passed here is computed from fromOrigin on each call.
            departureController.startMapStyleAnimation(mapStyleKeepTime, padding, departureAnimationCallback,
                    fromOrigin == 0x42);
        }
    }

    public void startMapStyleAnimation(Padding padding) {
        if (departureController != null) {
            departureController.startMapStyleAnimation(padding);
        }
    }

    /**
     * A null config enables fences and clears the caller id and extend params; a non-null config
     * sets them from its fields.
     */
    public void setBusinessConfig(BusinessConfig config) {
        if (departureController != null) {
            // Ignored entirely before create().
            if (config != null) {
                departureController.setFenceEnable(config.enabled);
                departureController.setCallerIdAndExtendParams(config.callerId, config.extendParam);
            } else {
                // Null config restores the enabled fence and clears the caller parameters.
                departureController.setFenceEnable(true);
                departureController.setCallerIdAndExtendParams(null, null);
            }
        }
    }

    /**
     * Uses LOCATION_NOT_EFFECT_CODE and an empty ErrInfo.
     */
    public void setStartNotEffect(@MapFlowOmegaUtils.DEPARTURE_REASON String reason) {
        setStartNotEffect(LOCATION_NOT_EFFECT_CODE, new ErrInfo(), reason);
    }

    /**
     * Declares the current start point not effective: it notifies the scene, clears the bubble,
     * fence and recommend marker, closes all cards and traces the reason for the "homepage" page.
     * The pin position and DepartureDB stay unchanged.
     */
    public void setStartNotEffect(int errorNo, ErrInfo errInfo, @MapFlowOmegaUtils.DEPARTURE_REASON String reason) {
        L.i(TAG, "departurepin setStartNotEffect errorNo: " + errorNo + " errInfo: " + errInfo + " mMainPageSceneParam: " + sceneParam + " locchange: " + (sceneParam != null ? sceneParam.locationListener : ""));
        // The scene's effect listener is optional, and it is notified before the map elements are
        // cleared.
        if (sceneParam != null && sceneParam.mDepartureEffectListener != null) {
            sceneParam.mDepartureEffectListener.onDepartureInEffective();
        }
        // Skipped before create(); the cards are still closed and the trace is still sent.
        if (departureController != null) {
            departureController.removeDepartureBubble();
            departureController.removeCurrentFenceInfo();
            departureController.removeRecommendMarker();
        }
        // Closes every card dialog held by the card manager, not only the pin's own cards.
        MapFlowCardManger.getInstance().closeAllCardDialog();
        MapFlowOmegaUtils.trace_departure_not_effect("homepage", reason);
    }

    /**
     * Passed through to the controller, and ignored before create().
     */
    public void setAllowDragTrigger(boolean isTrigger) {
        if (departureController != null) {
            departureController.setAllowDragTrigger(isTrigger);
        }
    }

    /**
     * Stops the controller without changing status. validateStartPoint, switchBizForReload and the
     * gesture listener start it again whenever isStarted() reports false.
     */
    public void hideDeparture() {
        if (departureController != null) {
            departureController.stop();
            L.i("departurepin", "hideDeparture");
        }
    }

    /**
     * Only forwards onLocating to the scene's location listener when one is set; the pin itself is
     * untouched.
     */
    public void setLocating() {
        L.i(TAG, "departurepin setLocating mMainPageSceneParam: " + sceneParam + " locchange: " + (sceneParam != null ? sceneParam.locationListener : ""));
        if (sceneParam != null && sceneParam.locationListener != null) {
            sceneParam.locationListener.onLocating();
        }
    }

    /**
     * Single-slot record of a move requested while the pin was not shown. A null zoomLevel makes
     * the switchBizForReload replay use the scene zoom, and absorb and needNotify default to true.
     */
    public static class PendingMoveTask {
        public LatLng latLng;
        public boolean isUserSet;
        /**
         * Null means the zoom was not given by the caller.
         */
        public Float zoomLevel = null;
        public boolean absorb = true;
        public boolean needNotify = true;
        public String coType;

        /**
         * Used only for logging in setDepartureLocation and validateStartPoint.
         */
        @Override
        public String toString() {
            return "PendingMoveTask{" +
                    "latLng=" + latLng +
                    ", isUserSet=" + isUserSet +
                    ", zoomLevel=" + zoomLevel +
                    ", absorb=" + absorb +
                    ", needNotify=" + needNotify +
                    ", cotype='" + coType + '\'' +
                    '}';
        }
    }

    /**
     * Written by setDepartureLocation while status is not 2, and read and cleared exactly once by
     * validateStartPoint.
     */
    public PendingMoveTask pendingMoveTask;

    /**
     * Forces a resolution only when bizId differs from the static productId. It returns false
     * without side effects when latLng is null, coType is empty or the id is unchanged. For
     * example, starting from 0, a first call with some id switches with "default", and a second
     * call with the same id returns false.
     */
    public final boolean switchBizForReload(int bizId, String coType, LatLng latLng, float zoom, Padding padding) {
        // Checked before touching productId, so an invalid point never consumes a biz switch.
        if (latLng == null || TextUtils.isEmpty(coType)) {
            return false;
        }
        L.i("departurepin", "switchBizForReloadPoiinfo---mProductId== " + productId + "---bizId==" + bizId);
        // The stored id is updated before any controller work, so a re-entrant call with the same
        // id returns false.
        if (productId != bizId) {
            productId = bizId;
            String op;
            // Only the first switch in the process gets "default" and may enable the first-launch
            // behaviour.
            if (isFirstBizSwitch) {
                op = "default";
                isFirstBizSwitch = false;
                // 这几个业务线首次启动不默认弹起点围栏
                if (bizId != 261
                        && bizId != 309
                        && bizId != 363) {
                    // The same three ids also hide the fence in updateFenceVisibility.
                    departureController.setIsFirstLaunch(true);
                } else{
                    departureController.setIsFirstLaunch(false);
                }
            } else {
                // Later switches drop the first-launch behaviour, hide the fence and clear caller
                // parameters before resolving.
                departureController.setIsFirstLaunch(false);
                departureController.setShowFence(false);
                departureController.setCallerIdAndExtendParams(null, null);
                op = "change_product";
            }
            // The chosen operation is set before the start and the forced task, so both see it.
            departureController.setOperation(op);
            // Lazy start; the stored bubble click listener is re-applied because a started
            // controller does not carry one over.
            if (!departureController.isStarted()) {
                departureController.start();
                if (pinHeaderClickListener != null) {
                    departureController.setBubbleClick(pinHeaderClickListener);
                }
            }
            // The user-set flag decides whether the first switch may replace the point with the
            // location; isUseLocation is only logged.
            boolean isOperation = DepartureDB.getInstance().getIsUserSet();
            //需要使用定位
            boolean isUseLocation = !isOperation;
            // The given coType and point become the reverse-geocode point, although the forced
            // task below always uses "gcj02".
            DepartureDB.getInstance().setRegoCo(coType);
            DepartureDB.getInstance().setRgeoLatlng(latLng);
            // Cleared again on every switch, including the first, after any earlier
            // setBusinessConfig.
            departureController.setCallerIdAndExtendParams(null, null);
            // Replacement with the location is requested only on the first switch and only when
            // the user has not placed the pin.
            if ("default".equalsIgnoreCase(op) && !isOperation){
                departureController.setIsReplaceWithLocation(true);
            }
            // Always absorbs and always passes "gcj02" as the coordinate type.
            departureController.forcePerformTask(true, "gcj02", latLng, zoom, padding);
            L.i("departurepin",
                    "switchBizForReloadPoiinfo start:%s op:%s productid:%d isUseLocation:%s",
                    latLng.toString(), op, productId, isUseLocation);
            // True tells callers that a forced resolution was issued, so they skip their own move.
            return true;
        }
        return false;
    }

    /**
     * Decides how the start point is refreshed. Each branch returns, so the first match wins:
     * external point, pending move, return from the order-confirm scene, the two scene-pair
     * switches, the cancel flag, and finally the check against the poi-age limit. The controller
     * is started even when the status check then returns.
     */
    public final void validateStartPoint(@Nullable DIDILocation location, @VALID_TYPE String validType) {
        boolean isStartPin;
        // A controller stopped by hideDeparture or rebuilt by update() is started here again, and
        // the bubble click listener is re-applied.
        if (!departureController.isStarted()) {
            L.i(TAG, "departurepin mPin not started validType: " + validType);
            departureController.start();
            if (pinHeaderClickListener != null) {
                departureController.setBubbleClick(pinHeaderClickListener);
            }
            // True only when this call started the controller. VALID_CHANGE then forces a
            // resolution from the stored points, which otherwise would not happen.
            isStartPin = true;
        } else {
            isStartPin = false;
        }
        // Location fixes, the timer and show() all end here when the pin is hidden, after the
        // controller has been started.
        if (status != 2) {
            L.i(TAG, "departurepin 反解组件非展示态直接return，status: " + status + " validType: " + validType);
            return;
        }
        // A point set from outside is used once: the pin moves to it as change_product, and then
        // it is cleared from DepartureDB.
        LatlngCotype userSetLatlngCotype = DepartureDB.getInstance().getUserSetLatlngCotype();
        if (userSetLatlngCotype != null) {
            L.i(TAG, "departurepin 外部设置了经纬度set latLngCotype validType: " + validType);
            setPinOperation("change_product");
            departureController.changeDepartureLocation(userSetLatlngCotype.latLng,
                    userSetLatlngCotype.coType,
                    getMapPadding(),
                    true,
                    true,
                    false,
                    sceneParam.zoomLevel);
            DepartureDB.getInstance().setUserSetLatlngCotype(null);
            return;
        }
        // The cached fix, when effective, is given to the controller before any branch, so every
        // resolution below sees the latest position.
        DIDILocation mLastLocation = LocationHelper.getInstance(context).getLastLocation();

        if (mLastLocation != null && mLastLocation.isEffective()) {
            departureController.updateCurrentLocation(convertLocation(mLastLocation));
        }

        // Cleared before it is replayed, so the task runs once even if the replay leads back into
        // this method.
        if (pendingMoveTask != null) {
            L.i(TAG, "departurepin mPendingMoveTask not null validType: " + validType);
            PendingMoveTask task = pendingMoveTask;
            pendingMoveTask = null;
            // A biz switch takes precedence, using the task's zoom or else the scene zoom;
            // otherwise the pin moves with the task's own absorb, notify and user-set values.
            if (switchBizForReload(sceneParam.bizIdGetter.getBizId(), task.coType, task.latLng,
                    task.zoomLevel != null ? task.zoomLevel : sceneParam.zoomLevel, getMapPadding())) {
                L.i("departurepin", "updateAndStartDeparturePin for first time in pending task: " + task.toString());
            } else {
                // Fence visibility follows the current productId before the non-switch move.
                updateFenceVisibility();
                departureController.changeDepartureLocation(task.latLng, task.coType, getMapPadding(), task.absorb, task.needNotify, !task.isUserSet, task.zoomLevel);
                L.i("departurepin", "updateAndStartDeparturePin for pendingtask task: " + task.toString());
            }
            return;
        }
        // 来自6.0冒泡页返回
        boolean isFrom6CToFirstPage = "ORDER_CONFIRM_SCENE".equalsIgnoreCase(SceneSwitcher.preSceneId);
        // When not user-set, the current location decides the point and the stored pin is the
        // fallback. When user-set, the stored pin is always re-resolved.
        if (isFrom6CToFirstPage) {
            if (!DepartureDB.getInstance().getIsUserSet()) {
                // LocationUtil supplies either a valid fix or an invalid signal, and one of the
                // two callbacks below decides the point.
                LocationUtil.getLastEffectiveLocation(context, new LocationUtil.EffectiveLocationListener() {
                    @Override
                    public void onLocationValid(DIDILocation didiLocation) {
                        L.i(TAG, "departurepin 从6.0冒泡返回首页，根据当前定位反解 onLocating validType: " + validType);
                        setPinOperation("bubble_to_firstpage");
                        // Status and the user-set flag are checked again inside the callback, in
                        // case either changed before it ran.
                        if (status == 2 && !DepartureDB.getInstance().getIsUserSet()) {
                            // The fix's coordinate type is converted for the controller instead of
                            // assuming gcj02.
                            departureController.changeDepartureLocation(new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()),
                                    MapUtil.convert2Coordinatetype(didiLocation.getCoordinateType()),
                                    getMapPadding(), true, true, false, sceneParam.zoomLevel);
                        }
                    }

                    @Override
                    public void onLocationInvalid() {
                        // 定位无效时按上车点反解
                        L.i(TAG, "departurepin 从6.0冒泡返回首页，根据上车点反解 onLocating validType: " + validType);
                        setPinOperation("bubble_to_firstpage");
                        // With no valid fix, the stored pin or reverse-geocode point is
                        // re-resolved; nothing happens if neither is stored.
                        requestPinDeparturePoi();
                    }
                });
            } else {
                // A user-placed pin is kept: it is re-resolved from DepartureDB rather than
                // replaced by the location.
                L.i(TAG, "departurepin 从6.0冒泡返回首页，根据上车点反解 onLocating validType: " + validType);
                setPinOperation("bubble_to_firstpage");
                requestPinDeparturePoi();
            }
            L.i(TAG, "departurepin 命中从6.0冒泡页返回首页");
            return;
        }
        // Matches a switch between these two scene ids in either direction, comparing preSceneId
        // with this pin's sceneId.
        boolean isFrom0FTo250 = "SFCAR_MAINPAGE_SCENE_ID".equalsIgnoreCase(SceneSwitcher.preSceneId)
                && "CAR_MAINPAGE_NOLOC_SCENE_ID".equalsIgnoreCase(getSceneId());
        boolean isFrom250To0F = "SFCAR_MAINPAGE_SCENE_ID".equalsIgnoreCase(getSceneId())
                && "CAR_MAINPAGE_NOLOC_SCENE_ID".equalsIgnoreCase(SceneSwitcher.preSceneId);
        // Either direction drops the current fence and re-resolves the stored point under
        // change_sub_product.
        if (isFrom0FTo250 || isFrom250To0F) {
            L.i(TAG, "departurepin 命中顺风车乘客首页返回大首页之间切换 validType: " + validType);
            //重新设置状态
            setPinOperation("change_sub_product");
            //切换子线需要移除围栏
            removeAndHideCurrentFence();
            // Uses the stored pin, or else the reverse-geocode point; it does nothing when neither
            // exists.
            requestPinDeparturePoi();
            L.i(TAG, "departurepin 命中从顺风车首页返回首页");
            return;
        }


        // Same handling as the pair above, for a different pair of scene ids.
        boolean isFrom5ToNolocation = "DDRIVE_MAINPAGE_SCENE_ID".equalsIgnoreCase(SceneSwitcher.preSceneId)
                && "CAR_MAINPAGE_NOLOC_SCENE_ID".equalsIgnoreCase(getSceneId());
        boolean isFromNolcationTo5 = "DDRIVE_MAINPAGE_SCENE_ID".equalsIgnoreCase(getSceneId())
                && "CAR_MAINPAGE_NOLOC_SCENE_ID".equalsIgnoreCase(SceneSwitcher.preSceneId);
        // Either direction re-resolves the stored point after removing the fence.
        if (isFrom5ToNolocation || isFromNolcationTo5) {
            L.i(TAG, "departurepin 命中聚合代驾乘客首页返回大首页之间切换 validType: " + validType);
            setPinOperation("change_sub_product");
            removeAndHideCurrentFence();
            requestPinDeparturePoi();
            L.i(TAG, "departurepin 命中从聚合代驾首页返回首页");
            return;
        }

        // When location requests are cancelled, there are three cases. A freshly started
        // controller under VALID_CHANGE re-resolves the stored point. After any resolution has
        // already happened, nothing is done. Otherwise the stored point is re-resolved if present,
        // or a location is fetched only when no point is stored.
        if (isCancelLocationRequest) {
            L.i(TAG, "departurepin 起点有效性验证取消 isCancelLocationRequest：true validType: " + validType);
            // Takes precedence over the isFirstDeparture check, so a fresh start on show() always
            // re-resolves.
            if (isStartPin && VALID_CHANGE.equalsIgnoreCase(validType)) {
                L.i(TAG, "departurepin reverseDeparturePoi isStartPin true requestDeparturePoiByDepartureDB false return");
                setPinOperation("change_product");
                requestPinDeparturePoi();
            } else if (!isFirstDeparture) {
                // isFirstDeparture turns false on the first onDepartureLoading, so after that the
                // cancel branch leaves the pin alone.
                L.i(TAG, "departurepin reverseDeparturePoi isFirstDeparture false return");
            } else {
                // The pin point is preferred, then the reverse-geocode point, the same order
                // requestPinDeparturePoi uses.
                if ((DepartureDB.getInstance().getPinLatLng() != null ? DepartureDB.getInstance().getPinLatLng() : DepartureDB.getInstance().getRgeoLatlng()) != null) {
                    L.i(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " requestDeparturePoiByDepartureDB");
                    setPinOperation("change_product");
                    requestPinDeparturePoi();
                } else {
                    L.i(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " requestDeparturePoiByLocation");
                    // Location is used only when DepartureDB holds no point. The result is
                    // reverse-located, forced for the timer and change kinds, and a failure marks
                    // the start not effective.
                    getLastEffectiveLocation(context, validType, location, new LocationHelper.LocationListener() {
                        @Override
                        public void onLocationUpdate(DIDILocation didiLocation) {
                            if (didiLocation != null && didiLocation.isEffective()) {
                                // VALID_LOCATION does not force, so reverseLocate may switch biz
                                // or move the pin instead.
                                reverseLocate(DeparturePinV2.this, new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()),
                                        VALID_TIMER.equalsIgnoreCase(validType) || VALID_CHANGE.equalsIgnoreCase(validType));
                            } else {
                                // A missing or non-effective fix is reported as not effective,
                                // with the reason chosen by getDepartureReason.
                                setStartNotEffect(LOCATION_NOT_EFFECT_CODE, new ErrInfo(), getDepartureReason(validType));
                            }
                        }

                        @Override
                        public void onLocationErr(int errNo, ErrInfo errInfo) {
                            // The location SDK's own error number and info are passed on
                            // unchanged.
                            setStartNotEffect(errNo, errInfo, getDepartureReason(validType));
                        }

                        @Override
                        public void onLocating() {

                        }

                        @Override
                        public void onStatusUpdate(String s, int i, String s1) {

                        }
                    });
                }
            }
            return;
        }

        // A poi time of 0 means nothing was resolved yet. diffTime is then the current epoch
        // milliseconds, which exceeds any limit below that, so isInTimes is false.
        long poiTime = DepartureDB.getInstance().getPoiTime();
        // Read from DepartureDB again rather than reusing poiTime.
        long diffTime = System.currentTimeMillis() - DepartureDB.getInstance().getPoiTime();
        L.i(TAG, "departurepin 验证起点有效性，poiTime: " + poiTime + " diffTime: " + diffTime + "ms validType: " + validType);
        // 当前时间和拉取起点时间在Apollo配置的有效时长之内
        boolean isInTimes = diffTime < MapFlowApolloUtils.getStartPointEffectiveTimeLimit();
        // True when no point is stored or the poi time is 0, so the location is the only source
        // for the pin.
        boolean isOnlyRequestLocation = (DepartureDB.getInstance().getPinLatLng() == null
                && DepartureDB.getInstance().getRgeoLatlng() == null)
                || (DepartureDB.getInstance().getPoiTime() == 0);
        // Inside the limit with a user-placed pin, no location is fetched. Only a fresh start
        // under VALID_CHANGE re-resolves the stored point, and every other case keeps the pin.
        if (isInTimes && DepartureDB.getInstance().getIsUserSet()) {
            L.i(TAG, "departurepin 当前在5分钟之内，且反解点为用户设置，复用之前反解点 validType: " + validType);
            handleValidChange(validType, isStartPin);
        } else {
            // Every other case first obtains a fix according to validType, and the branches below
            // decide from it.
            getLastEffectiveLocation(context, validType, location, new LocationHelper.LocationListener() {
                @Override
                public void onLocationUpdate(final DIDILocation didiLocation) {
                    // Inside the limit with an effective fix. When inside the limit with no
                    // effective fix, neither branch below runs and the call ends with no change.
                    if (isInTimes && didiLocation != null && didiLocation.isEffective()) {
                        // The fix is taken as given, without converting its coordinate type;
                        // reverseLocate treats it as gcj02.
                        LatLng startLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                        // Reads the pin point first, then the reverse-geocode point, for the
                        // distance check that follows.
                        LatlngCotype latlngCotype = getPinLatlngAndCotype();

                        // 首次反解且定位点距已有上车点在有效距离内时，不按定位点重新反解
                        boolean skipRecentlyFirstDeparture = isFirstDeparture && latlngCotype.latLng != null
                                && (MapUtil.getDistance(startLatLng, latlngCotype.latLng) <= MapFlowApolloUtils.getStartPointEffectiveDistance());
                        // The location is used only when it is the sole source and this is not a
                        // first departure already close to the stored point. For example, with an
                        // effective distance of 50 and a stored point 30 away, the first departure
                        // skips reverse-locating and falls to handleValidChange.
                        if (isOnlyRequestLocation && !skipRecentlyFirstDeparture) {
                            L.i(TAG, "departurepin 根据本地定位点反解 validType: " + validType + " isStartPin: " + isStartPin);
                            // 根据本地定位点反解
                            reverseLocate(DeparturePinV2.this, startLatLng,
                                    VALID_TIMER.equalsIgnoreCase(validType) || VALID_CHANGE.equalsIgnoreCase(validType));
                        } else {
                            L.i(TAG, "departurepin reverseDeparturePoi时间在有效时长内 validType: " + validType + " 需要判断反解，非用户设置");
                            handleValidChange(validType, isStartPin);
                        }
                    } else if (!isInTimes) {
                        // Past the limit the stored pin is considered stale, so an effective fix
                        // always replaces it, and a missing fix marks the start not effective.
                        L.i(TAG, "departurepin reverseDeparturePoi 时间超过有效时长 validType: " + validType + " 根据定位点反解");
                        if (didiLocation != null && didiLocation.isEffective()) {
                            reverseLocate(DeparturePinV2.this, new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()),
                                    VALID_TIMER.equalsIgnoreCase(validType) || VALID_CHANGE.equalsIgnoreCase(validType));
                        } else {
                            // Same not-effective report as for a failed location request, using
                            // LOCATION_NOT_EFFECT_CODE.
                            setStartNotEffect(LOCATION_NOT_EFFECT_CODE, new ErrInfo(), getDepartureReason(validType));
                        }
                    }
                }

                @Override
                public void onLocationErr(int errNo, ErrInfo errInfo) {
                    // Location errors always mark the start not effective, whatever branch was
                    // expected.
                    setStartNotEffect(errNo, errInfo, getDepartureReason(validType));
                }

                @Override
                public void onLocating() {

                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {

                }
            });
        }
    }

    /**
     * Acts only while shown, only on a freshly started controller and only for VALID_CHANGE,
     * re-resolving the stored point. Every other combination keeps the current pin as it is.
     */
    public final void handleValidChange(@VALID_TYPE String validType, boolean isStartPin) {
        // Rechecked because this may run from a location callback after hide().
        if (status != 2) {
            return;
        }
        // pin刚启动且为VALID_CHANGE时，按DB中的点反解上车点
        if (isStartPin && VALID_CHANGE.equalsIgnoreCase(validType)) {
            // The operation is set before the request so the resolution is marked as
            // change_product.
            L.i(TAG, "departurepin isStartPin true requestDeparturePoiByDepartureDB false");
            setPinOperation("change_product");
            requestPinDeparturePoi();
        }
    }

    /**
     * Re-resolves the stored pin point, or the reverse-geocode point when the pin point is null,
     * using the stored absorb flag, the scene zoom and "gcj02". Nothing happens before create(),
     * without a scene parameter, or when no point is stored.
     */
    public final void requestPinDeparturePoi() {
        // Guards both fields that the forced task below needs.
        if (departureController == null || sceneParam == null) {
            return;
        }
        L.i(TAG, "departurepin 反解上车点...");
        // Pin first, then reverse-geocode, matching getPinLatlngAndCotype.
        LatLng latLng = DepartureDB.getInstance().getPinLatLng() != null ? DepartureDB.getInstance().getPinLatLng() : DepartureDB.getInstance().getRgeoLatlng();
        String coType = TextUtils.isEmpty(DepartureDB.getInstance().getPinCo()) ? DepartureDB.getInstance().getPinCo() : DepartureDB.getInstance().getRegoCo();
        // Returning here leaves the drag counters and the controller untouched.
        if (latLng == null) {
            return;
        }
        // Both static drag counters are reset before a forced task, as in reverseLocate.
        DepartureController.resetMapDragTimes();
        DepartureController60.resetMapDragTimes();
        // Coordinates are always passed as gcj02; the absorb flag comes from the last
        // onDepartureAddressChanged or setDepartureLocation.
        departureController.forcePerformTask(DepartureDB.getInstance().getAbsorb(), "gcj02", latLng, sceneParam.zoomLevel, getMapPadding());
    }

    /**
     * Computes the padding for every move and forced task. A GOOGLE map without tiles gets a fixed
     * padding, and every other case gets the main-page default built from the scene's padding.
     * sceneParam must be non-null for the second branch.
     */
    public final Padding getMapPadding() {
        MapVendor mapVendor = map.getMapVendor();
        Padding paddingValue;
        // The fixed padding is 5 dp left and right, 0 top and 112 dp bottom, each converted to
        // pixels through MapUtil.
        if (mapVendor == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
            paddingValue = new Padding(
                    MapUtil.dpToPx(context, GOOGLE_LEFT_PADDING),
                    0,
                    MapUtil.dpToPx(context, GOOGLE_LEFT_PADDING),
                    MapUtil.dpToPx(context, 112)
            );
        } else {
            // The scene padding is copied field by field into a new Padding, so MapUtil never
            // receives the scene's own object.
            Padding padding;
            // Without a padding getter, null is passed and the default depends only on the
            // context.
            if (sceneParam.paddingGetter != null) {
                padding = new Padding();
                padding.left = sceneParam.paddingGetter.getPadding().left;
                padding.top = sceneParam.paddingGetter.getPadding().top;
                padding.right = sceneParam.paddingGetter.getPadding().right;
                padding.bottom = sceneParam.paddingGetter.getPadding().bottom;
            } else {
                padding = null;
            }
            // Both branches return MapUtil's main-page default, fed with the copied or null
            // padding.
            paddingValue = MapUtil.getMainPageDefaultPadding(context, padding);
        }
        return paddingValue;
    }

    /**
     * Consumes no gestures, since every handler returns false. A scroll starts a stopped
     * controller once per gesture, and onMapStable ends the gesture.
     */
    public class MapGestureListener implements Map.OnMapGestureListener {
        /**
         * Set on the first scroll event of a gesture and cleared when the map becomes stable, so
         * start is posted at most once per gesture.
         */
        public boolean isScrolling = false;

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // Later scroll events of the same gesture skip the started check entirely.
            if (!isScrolling) {
                // Checked at the first scroll, because hideDeparture or update() can leave the
                // controller stopped.
                if (!departureController.isStarted()) {
                    // The start is posted to the main thread, so it runs after this callback
                    // returns; the bubble click listener is re-applied after the start.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DeparturePinV2.this.departureController.start();
                            if (DeparturePinV2.this.pinHeaderClickListener != null) {
                                departureController.setBubbleClick(DeparturePinV2.this.pinHeaderClickListener);
                            }
                        }
                    });
                }
                // Set even when the controller was already started, so no post happens for the
                // rest of the gesture.
                isScrolling = true;
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            // Re-enables the started check for the next gesture.
            isScrolling = false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    }

    /**
     * Uses the static productId, so it follows the last biz handled by switchBizForReload or set
     * through setProductId. The fence is hidden for the three listed ids and shown for every other
     * id, including 0.
     */
    public final void updateFenceVisibility() {
        if (productId != 261
                && productId != 309
                && productId != 363) {
            departureController.setShowFence(true);
        } else {
            departureController.setShowFence(false);
        }
    }


    /**
     * Records the point being loaded in DepartureDB with the current time, then notifies pin
     * listeners and departure listeners in that order.
     */
    @Override
    public void onDepartureLoading(LatLng latLng, String coType) {
        L.i(TAG, "updateDeparturePin onDepartureLoading...");
        L.i("departurepin", "onDepartureLoading: %s", latLng == null ? "no_pinlocation" : latLng.toString());
        // From here on the cancel branch in validateStartPoint leaves the pin alone, and the
        // first-departure distance skip no longer applies.
        isFirstDeparture = false;
        // The timestamped form refreshes the stored time together with the point.
        DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis());
        DepartureDB.getInstance().setPinCo(coType);
        // Pin listeners receive only the point; departure listeners also receive the coordinate
        // type.
        if (!CollectionUtil.isEmpty(pinListeners)) {
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onPinLoading(latLng);
            }
        }

        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onDepartureLoading(latLng, coType);
            }
        }
    }


    /**
     * Marks the pin as user-set, so location fixes stop moving it and validateStartPoint keeps it
     * within the time limit. Both listener lists are notified afterwards.
     */
    @Override
    public void onStartDragging() {
        L.i("departurepin", "onStartDragging");
        // Set before notifying, so listeners already see the pin as user-set.
        DepartureDB.getInstance().setIsUserSet(true);

        if (!CollectionUtil.isEmpty(pinListeners)) {
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onStartDragging();
            }
        }
        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onStartDragging();
            }
        }
    }

    /**
     * Builds a fallback address named with the localized current-location string at the failed
     * point and sends it to both listener lists. latLng must be non-null, because its coordinates
     * are read directly.
     */
    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        L.i(TAG, "updateDeparturePin onFetchAddressFailed...");
        L.i("departurepin", "onFetchAddressFailed");
        Resources resources = context.getResources();
        // The same resource string fills the display name, address, full name and bubble text.
        String locName = resources.getString(R.string.mfv_current_location);
        Address address = new Address();
        address.displayName = locName;
        address.address = locName;
        address.fullName = locName;
        // The uid "rgeo_default" and srcTag "android_default" mark this address as the local
        // fallback.
        address.uid = "rgeo_default";
        address.srcTag = "android_default";
        address.latitude = latLng.latitude;
        address.longitude = latLng.longitude;
        address.language = LocaleCodeHolder.getInstance().getCurrentLang();

        // A separate base info is built only for the tracking calls.
        RpcPoiBaseInfo base_info = new RpcPoiBaseInfo();
        base_info.poi_id = "rgeo_default";
        base_info.srctag = "android_default";
        base_info.displayname = locName;
        base_info.coordinate_type = "gcj02";
        base_info.lat = latLng.latitude;
        base_info.lng = latLng.longitude;
        base_info.is_recommend_absorb = 0;
        // The failure is tracked once per call, before any listener is notified.
        DepartureTrack.trackDeparturePoiInfo(false, false, "fetchfail", "fetchfail", "fetchfail", base_info);

        // This poi becomes both the pin listeners' address poi and the departure listeners' model.
        RpcPoi poi = new RpcPoi();
        RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
        rpcPoiBaseInfo.poi_id = "rgeo_default";
        rpcPoiBaseInfo.srctag = "android_default";
        rpcPoiBaseInfo.displayname = locName;
        rpcPoiBaseInfo.address = locName;
        rpcPoiBaseInfo.addressAll = locName;
        rpcPoiBaseInfo.coordinate_type = "gcj02";
        rpcPoiBaseInfo.lat = latLng.latitude;
        rpcPoiBaseInfo.lng = latLng.longitude;
        rpcPoiBaseInfo.is_recommend_absorb = 0;
        address.language = LocaleCodeHolder.getInstance().getCurrentLang();
        poi.base_info = rpcPoiBaseInfo;
        poi.extend_info = new RpcPoiExtendInfo();
        poi.extend_info.startBubbleInfo = new StartBubbleInfo();
        poi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
        poi.extend_info.startBubbleInfo.bubbleTop.content = locName;
        // An eight-digit ARGB string: fully opaque white.
        poi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";
        // The pin listeners' address is built only when at least one pin listener exists.
        if (!CollectionUtil.isEmpty(pinListeners)) {
            // The address carries its own StartBubbleInfo with only the top content set, separate
            // from the poi's bubble that also sets a color.
            DepartureAddress departureAddress = new DepartureAddress(address, false, false, locName);
            departureAddress.poi = poi;
            departureAddress.startBubbleInfo = new StartBubbleInfo();
            departureAddress.startBubbleInfo.bubbleTop = new ContentAndColor();
            departureAddress.startBubbleInfo.bubbleTop.content = context.getResources().getString(R.string.mfv_current_location);
            for (IPinPoiChangedListener listener : pinListeners) {
                // The send-to-biz tracking runs once per listener, so two listeners produce two
                // events.
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_fail", "fetchfail",base_info);
                listener.onPinFetchPoiFailed(departureAddress);
            }
        }

        // Departure listeners receive the selector's model wrapped around the same fallback poi.
        if (!CollectionUtil.isEmpty(departureListeners)) {
            // Built once and shared by all departure listeners.
            com.didi.sdk.map.mappoiselect.model.DepartureAddress address1 = new com.didi.sdk.map.mappoiselect.model.DepartureAddress(poi, false, locName);
            for (IDepartureChangeListener listener : departureListeners) {
                // Tracked once per departure listener, as for pin listeners.
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_fail","fetchfail",base_info);
                listener.onFetchAddressFailed(address1);
            }
        }
    }


    /**
     * 反解上车点成功
     */
    @Override
    public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
        // Stores the resolved point in DepartureDB when the base info is present, then converts it
        // for pin listeners and passes the raw model to departure listeners. A null or incomplete
        // address still notifies both lists, and pin listeners then receive null.
        L.i(TAG, "updateDeparturePin onDepartureAddressChanged operation: " + (departureAddress == null ? "null" : departureAddress.getOperation()));
        // Missing address parts skip the DepartureDB update but not the notifications.
        if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
            RpcPoiBaseInfo baseInfo = departureAddress.getAddress().base_info;
            LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
            DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
            // change_sub_product results use the setter without a time; every other operation
            // records the current time along with the point.
            if ("change_sub_product".equalsIgnoreCase(departureAddress.getOperation())) {
                DepartureDB.getInstance().setPinLatLng(latLng);
            } else {
                DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis());
            }

            // City id and the absorb flag are stored for later forced tasks; absorb is true only
            // when is_recommend_absorb equals 1.
            DepartureDB.getInstance().setCityId(baseInfo.city_id);
            DepartureDB.getInstance().setAbsorb(baseInfo.is_recommend_absorb == 1);
            L.i("departurepin", "onDepartureAddressChanged: %s", baseInfo.toString());
        }
        // Returns null for the same missing parts that skip the DepartureDB update above.
        DepartureAddress address = convertDepartureAddress(departureAddress);
        // The bubble info comes from the poi's extend info and overrides nothing else on the
        // converted address.
        if (address != null && departureAddress.getAddress() != null && departureAddress.getAddress().extend_info != null) {
            address.startBubbleInfo = departureAddress.getAddress().extend_info.startBubbleInfo;
        }
        // Send-to-biz tracking runs only when at least one pin listener exists and the address
        // converted successfully.
        if (!CollectionUtil.isEmpty(pinListeners)) {
            // is_recommend_absorb is always 0 in this tracking copy, whatever the resolved poi
            // says.
            RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
            if (address != null && address.address != null) {
                rpcPoiBaseInfo.poi_id = address.address.uid;
                rpcPoiBaseInfo.srctag = address.address.srcTag;
                rpcPoiBaseInfo.displayname = address.departureDisplayName;
                rpcPoiBaseInfo.coordinate_type = MapUtil.convert2Coordinatetype(address.address.cotype);
                rpcPoiBaseInfo.lat = address.address.latitude;
                rpcPoiBaseInfo.lng = address.address.longitude;
                rpcPoiBaseInfo.is_recommend_absorb = 0;
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_sucess", address.address.searchId,rpcPoiBaseInfo);
            }

            // Pin listeners are notified even when address is null.
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onPinPoiChanged(address);
            }
        }

        // Departure listeners receive the raw model, including a null one.
        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (IDepartureChangeListener listener : departureListeners) {
                // Null entries are skipped here only; the other loops in this class do not check
                // for them.
                if (listener != null)
                    listener.onDepartureAddressChanged(departureAddress);
            }
        }

    }

    //反解城市变换
    @Override
    public void onDepartureCityChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
        // Pin listeners receive the converted address, which may be null, and departure listeners
        // receive the raw model. The scene's city listener is called last, if one is set.
        if (!CollectionUtil.isEmpty(pinListeners)) {
            DepartureAddress address = convertDepartureAddress(departureAddress);
            for (IPinPoiChangedListener listener : pinListeners) {
                listener.onPinCityChanged(address);
            }
        }

        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (IDepartureChangeListener listener : departureListeners) {
                listener.onDepartureCityChanged(departureAddress);
            }
        }
        // The scene listener is optional and is called after both lists.
        if (sceneParam != null && sceneParam.mDepartureCityChangedListener != null) {
            L.i("departurepin", "onDepartureCityChanged" + (departureAddress != null ? departureAddress.getAddress() : null));
            sceneParam.mDepartureCityChangedListener.onDepartureCityChanged(departureAddress);
        }
    }


    /**
     * Converts the selector's model into the app-level DepartureAddress and returns null when the
     * address or its base info is missing. Fields are copied from base info; the recommendations,
     * geofence, extend-info texts, station data and guidance are added when present, and the poi
     * may be swapped for a station V3 match.
     */
    public final DepartureAddress convertDepartureAddress(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
        // These are the only null checks on the top-level objects; later reads of getAddress()
        // rely on them.
        if (departureAddress == null || departureAddress.getAddress() == null || departureAddress.getAddress().base_info == null) {
            return null;
        }
        Address address = new Address();
        address.uid = departureAddress.getAddress().base_info.poi_id;
        address.displayName = departureAddress.getAddress().base_info.displayname;
        address.address = departureAddress.getAddress().base_info.address;
        address.fullName = departureAddress.getAddress().base_info.addressAll;
        address.latitude = departureAddress.getAddress().base_info.lat;
        address.longitude = departureAddress.getAddress().base_info.lng;
        address.srcTag = departureAddress.getAddress().base_info.srctag;
        // Recommendation flag 1 for a recommended poi, and 0 otherwise.
        address.isRecommendTag = departureAddress.isRecommendPoi() ? 1 : 0;
        // The base info's coordinate type string is converted into the Address cotype by MapUtil.
        address.cotype = MapUtil.convert2Cotype(departureAddress.getAddress().base_info.coordinate_type);
        address.weight = departureAddress.getAddress().base_info.weight;
        address.cityId = departureAddress.getAddress().base_info.city_id;
        address.cityName = departureAddress.getAddress().base_info.city_name;
        address.language = departureAddress.getLanguage();
        address.airportStr = departureAddress.getAddress().specialPoiList;
        address.searchId = departureAddress.getAddress().searchId;
        address.category = departureAddress.getAddress().base_info.category;
        address.categoryCode = departureAddress.getAddress().base_info.categoryCode;
        address.eswId = departureAddress.getAddress().base_info.esw_id;
        address.isLocInaccurate = departureAddress.getAddress().isLocInaccurate();

        // rawtag stays unset when there is no extend info.
        if (departureAddress.getAddress().extend_info != null) {
            address.rawtag = departureAddress.getAddress().extend_info.rawtag;
        }

        // The geofence is copied into a new array, so changes to the source array do not reach the
        // converted address.
        if (departureAddress.getAddress().geofence != null && !CollectionUtil.isEmpty(departureAddress.getAddress().geofence)) {
            int size = departureAddress.getAddress().geofence.length;
            int[] geofence = new int[size];
            for (int i = 0; i < size; i++) {
                geofence[i] = departureAddress.getAddress().geofence[i];
            }
            address.geofence = geofence;
        }
        // The same flag feeds two constructor arguments and isCrossRecommendPoi.
        boolean isCrossRecPoi = departureAddress.isRecommendPoi();

        // Each recommended destination becomes an Address tagged 1 and carries the parent's
        // language and search id.
        ArrayList<Address> recommendArrayList = new ArrayList();
        if (!CollectionUtil.isEmpty(departureAddress.getRecommendDestinations())) {
            for (RpcPoi poi : departureAddress.getRecommendDestinations()) {
                // Recommendations without base info are skipped rather than failing the
                // conversion.
                if (poi == null || poi.base_info == null) {
                    continue;
                }
                String language = departureAddress.getLanguage();
                Address recommendAddress = new Address();
                recommendAddress.uid = poi.base_info.poi_id;
                recommendAddress.displayName = poi.base_info.displayname;
                recommendAddress.address = poi.base_info.address;
                recommendAddress.fullName = poi.base_info.addressAll;
                recommendAddress.latitude = poi.base_info.lat;
                recommendAddress.longitude = poi.base_info.lng;
                recommendAddress.srcTag = poi.base_info.srctag;
                recommendAddress.cotype = MapUtil.convert2Cotype(poi.base_info.coordinate_type);
                recommendAddress.weight = poi.base_info.weight;
                recommendAddress.cityId = poi.base_info.city_id;
                recommendAddress.cityName = poi.base_info.city_name;
                recommendAddress.eswId = poi.base_info.esw_id;
                recommendAddress.language = language;
                // Every recommended destination is tagged 1, regardless of its own data.
                recommendAddress.isRecommendTag = 1;
                recommendAddress.geofence = poi.geofence;
                recommendAddress.searchId = departureAddress.getAddress().searchId;

                recommendArrayList.add(recommendAddress);
            }
        }

        // Geofence tags are copied into a new list, and the field is set only when the list is
        // non-empty.
        ArrayList<String> specialLocations = new ArrayList();
        ArrayList<String> geofenceTags = departureAddress.getGeofenceTags();
        if (!CollectionUtil.isEmpty(geofenceTags)) {
            specialLocations.addAll(geofenceTags);
        }
        // The display name comes from the converted base info.
        DepartureAddress mAddress = new DepartureAddress(address, isCrossRecPoi, isCrossRecPoi, address.displayName, 1);
        mAddress.isCrossRecommendPoi = isCrossRecPoi;
        // destinations and special_locations keep their defaults when nothing was collected.
        if (!CollectionUtil.isEmpty(recommendArrayList)) {
            mAddress.destinations = recommendArrayList;
        }
        if (!CollectionUtil.isEmpty(specialLocations)) {
            mAddress.special_locations = specialLocations;
        }

        // The guidance is copied into a new AboardInfo field by field.
        if (departureAddress.getSpecialPoiGuidance() != null) {
            AboardInfo specialPoiGuidance = new AboardInfo();
            specialPoiGuidance.type = departureAddress.getSpecialPoiGuidance().type;
            specialPoiGuidance.title = departureAddress.getSpecialPoiGuidance().title;
            specialPoiGuidance.icon = departureAddress.getSpecialPoiGuidance().icon;
            specialPoiGuidance.description = departureAddress.getSpecialPoiGuidance().description;
            specialPoiGuidance.guidance = departureAddress.getSpecialPoiGuidance().guidance;
            mAddress.aboardInfo = specialPoiGuidance;
        }

        //低精度Tip
        DIDILocation didiLocation = LocationHelper.getInstance(context).getLastLocation();
        // The low-accuracy tip is added only for an effective cached fix, a pin not placed by the
        // user and an accuracy above 200. For example, 250 adds the tip and 150 does not.
        if (didiLocation != null && didiLocation.isEffective() && !DepartureDB.getInstance().getIsUserSet() && didiLocation.getAccuracy() > 200.0F) {
            mAddress.tip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
        }

        // Each extend-info text is copied only when non-empty, so empty strings leave the defaults
        // in place.
        if (departureAddress.getAddress().extend_info != null) {
            RpcPoiExtendInfo extendInfo = departureAddress.getAddress().extend_info;
            // Empty parking text leaves the default untouched.
            if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                mAddress.start_parking_property = extendInfo.start_parking_property;
            }

            if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                mAddress.bubble_desc = extendInfo.bubble_desc;
            }

            if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                mAddress.start_right_side_desc = extendInfo.start_right_side_desc;
            }

            // A non-empty bottom text is also tracked as a parking_violation event together with
            // the search id.
            if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                mAddress.start_bottom_side_desc = extendInfo.start_bottom_side_desc;
                // The event map holds the search id and the shown message.
                HashMap<String, Object> parking_violation = new HashMap();
                parking_violation.put("from_searchid", mAddress.address.searchId);
                parking_violation.put("show_msg", extendInfo.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", parking_violation);
            }
        }

        // Copied first, because the station info below reuses it.
        mAddress.showStationInfo = departureAddress.getShowStationInfo();
        mAddress.fenceInfo = departureAddress.getFenceInfo();

        StationInfo stationInfo = departureAddress.getStationInfo();
        // Kept only when it has function areas. The flag is written into the StationInfo object
        // returned by departureAddress itself.
        if (stationInfo != null && !CollectionUtil.isEmpty(stationInfo.functionAreas)) {
            mAddress.stationInfo = stationInfo;
            mAddress.stationInfo.showStationInfo = mAddress.showStationInfo;
        } else {
            mAddress.stationInfo = null;
        }
        // Kept only when its station list is non-empty; otherwise the field is set to null.
        StationV2Info stationv2Info = departureAddress.getStationv2Info();
        if (stationv2Info != null && !CollectionUtil.isEmpty(stationv2Info.stationList)) {
            mAddress.stationV2Info = departureAddress.getStationv2Info();
        } else {
            mAddress.stationV2Info = null;
        }
        // Always true here after the early return, so the country fields are copied from base
        // info.
        if (departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
            mAddress.countryId = departureAddress.getAddress().base_info.countryId;
            mAddress.countryCode = departureAddress.getAddress().base_info.countryCode;
        }

        // The card info is copied, and the card is shown only when its flag equals 1.
        mAddress.departureRecInfor = departureAddress.getDepartureRecCardInfor();

        // False when the card info is missing.
        mAddress.isShowDepartureRecCard = departureAddress.getDepartureRecCardInfor() != null
                && departureAddress.getDepartureRecCardInfor().isShowDeparureCard == 1 ? true : false;
        mAddress.carPoolExtraMsg = departureAddress.getCarPoolExtraMsg();
        mAddress.poi = departureAddress.getAddress();

        StationV3Info stationV3Info = departureAddress.getStationV3Info();
        // mAddress.poi is non-null here because getAddress() was checked at the top.
        if (stationV3Info != null && mAddress.poi != null) {
            // A station V3 poi matching the base info replaces the original poi; without a match
            // the original is kept.
            RpcPoi rpcPoi = stationV3Info.getRpcPoiFromPoiId(mAddress.poi.base_info);
            if (rpcPoi != null) {
                mAddress.poi = rpcPoi;
            }
        }

        return mAddress;
    }

    /**
     * Registered in show() and cleared in stopUpdateDeparturePinTimer. Each new poi rearms the
     * timer for the time that remains.
     */
    public final DepartureDB.DeparturePoiChangeListener poiChangeListener = new DepartureDB.DeparturePoiChangeListener() {
        @Override
        public void onDeparturePoiChanged(LatLng latLng) {
            // false means an already expired poi is validated immediately instead of after a full
            // period.
            startEffectiveTimer(false);
        }
    };

    /**
     * 根据上次拉取起点的时间启动起点有效性定时校验
     *
     * @param hasDelay true 已超出有效时长时按完整有效时长延迟
     *                 false 已超出有效时长时立即校验
     */
    public final void startEffectiveTimer(boolean hasDelay) {
        // The remaining validity is computed from the stored poi time. For example, with a limit
        // of 300000 and a poi 100000 old, the delay is 200000. With a poi 400000 old, the delay is
        // 300000 when hasDelay is true and 0 when it is false.
        long curTime = System.currentTimeMillis();
        long delayTime;
        // A value of 0 or less means no poi has been resolved yet.
        long poiTime = DepartureDB.getInstance().getPoiTime();
        // Without a poi time no timer is posted, and any timer already posted is left in place.
        if (poiTime > 0) {
            long diffTime = curTime - poiTime;
            // An expired poi either waits a full period (from show()) or is validated at once
            // (from poiChangeListener).
            if (diffTime > MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
                // hasDelay only matters once the limit is exceeded.
                delayTime = hasDelay ? MapFlowApolloUtils.getStartPointEffectiveTimeLimit() : 0;
            } else {
                // Otherwise the timer fires exactly when the poi reaches the limit.
                delayTime = MapFlowApolloUtils.getStartPointEffectiveTimeLimit() - diffTime;
            }
            L.i(TAG, "departurepin 启动起点有效性Timer，startUpdateDeparturePinInner postDelayed delay: " + delayTime);

            // Always non-null, because the field is final and initialised.
            if (handler != null) {
                // Both removals run before posting, so only one timerTask is ever pending, and any
                // other message on this handler is dropped.
                handler.removeCallbacks(timerTask);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timerTask, delayTime);
            }
        } else {
            // Logged only; the caller gets no signal that no timer was armed.
            L.i(TAG, "departurepin 启动起点有效性Timer，startUpdateDeparturePinInner poiTime error poiTime: " + poiTime);
        }
    }

    /**
     * 停止起点有效性定时校验
     */
    public void stopUpdateDeparturePinTimer() {
        // Called by hide() and destroy(). After it, the timer is not armed again until show()
        // runs.
        L.i(TAG, "departurepin stopUpdateDeparturePinTimer...");
        // Drops the pending timerTask and every other message on this handler.
        if (handler != null) {
            handler.removeCallbacks(timerTask);
            handler.removeCallbacksAndMessages(null);
        }
        // Detaches poiChangeListener, so new pois no longer rearm the timer until show() registers
        // it again.
        DepartureDB.getInstance().setDeparturePoiChangeListener(null);
    }
}
