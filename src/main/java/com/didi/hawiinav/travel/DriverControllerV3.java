/*
 * Implements the DriverController interface by handing every call to one DriverController_V2
 * object. Most methods pass their arguments through unchanged and return V2's result as is,
 * without adding checks, defaults or ordering of their own. The V2 object is created once in the
 * constructor from the given Context and held in a final field, so all route, overlay, camera and
 * navigation state lives there rather than in this class. Only setTestData and setMultipleRoutes
 * have empty bodies and never reach V2. IsMandatoryLocalNav is the only method that also makes an
 * explicit log call.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.lang.reflect.Modifier;
import java.util.List;

// 将所有调用转发给DriverController_V2，公有方法的调用日志由@ClassLogInject注入
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
public final class DriverControllerV3 implements DriverController {

    /**
     * This field is final and non-null, so every call made through this wrapper reaches the same
     * V2 object for the wrapper's whole life. Because the field is public, code holding a
     * DriverControllerV3 can also call the V2 object directly, without going through this class's
     * methods.
     */
    public @NonNull
    final DriverController_V2 v2Controller;


    public DriverControllerV3(Context context) {
        // Each wrapper builds its own V2 controller from the Context it receives, so two
        // DriverControllerV3 instances share no state through this class.
        v2Controller = new DriverController_V2(context);
    }

    @Override
    public void moveToCarPosition(List<LatLng> routePoints) {
        v2Controller.moveToCarPosition(routePoints);
    }

    @Override
    public Marker getCarMarker() {
        return v2Controller.getCarMarker();
    }

    @Override
    public LatLng getCarPosition() {
        return v2Controller.getCarPosition();
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        v2Controller.setWayPoints(wayPoints);
    }

    @Override
    public void setVehicle(String planeNumber) {
        v2Controller.setVehicle(planeNumber);
    }

    @Override
    public void setNavigationLineMargin(int top, int left, int right, int bottom) {
        v2Controller.setNavigationLineMargin(top, left, right, bottom);
    }

    @Override
    public void setNaviBarHigh(int height, int width) {
        v2Controller.setNaviBarHigh(height, width);
    }

    @Override
    public void setShowNaviBar(boolean showNaviBar) {
        v2Controller.setShowNaviBar(showNaviBar);
    }

    @Override
    public void createOverlay() {
        v2Controller.createOverlay();
    }

    @Override
    public void addToMap(DidiMap map, boolean markerIgnoreLine) {
        // The DidiMap reference is not stored here; only V2 receives it. removeFromMap therefore
        // takes no map argument and depends on whatever V2 recorded during this call.
        v2Controller.addToMap(map, markerIgnoreLine);
    }

    @Override
    public void removeFromMap() {
        v2Controller.removeFromMap();
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        v2Controller.updateOverlayView(mapView);
    }

    @Override
    public boolean calculateRoute(int calLimit) {
        // calLimit is passed through without any range check in this class, and V2's boolean
        // result comes straight back to the caller.
        return v2Controller.calculateRoute(calLimit);
    }

    @Override
    public void clearRoute() {
        v2Controller.clearRoute();
    }

    @Override
    public void stopCalcuteRouteTask() {
        v2Controller.stopCalcuteRouteTask();
    }

    @Override
    public void startNavi() {
        v2Controller.startNavi();
    }

    @Override
    public void stopNavi() {
        v2Controller.stopNavi();
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor naviGpsData, int directRefresh, String from) {
        // The GPS fix is forwarded directly on the caller's thread. directRefresh and from are not
        // inspected here, so all handling of those values is up to V2.
        v2Controller.onLocationChanged(naviGpsData, directRefresh, from);
    }

    /**
     * The byte array is never read, so passing null, an empty array or real data makes no
     * difference to this wrapper.
     */
    @Override
    @Deprecated
    public void setTestData(byte[] data) {
        // 空实现，不转发给DriverController_V2
    }

    @Override
    public void simulateNavi() {
        v2Controller.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        v2Controller.stopSimulateNavi();
    }

    @Override
    public boolean calculateRoute() {
        // The no-argument overload forwards to V2's no-argument calculateRoute, not to
        // calculateRoute(int) in this class, so no default limit is chosen here.
        return v2Controller.calculateRoute();
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        v2Controller.setTtsListener(listener);
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        v2Controller.setDriverPhoneNumber(phoneNumber);
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter lastLocationGetter) {
        v2Controller.setOnLocationChangedListener(lastLocationGetter);
    }

    @Override
    public void setNavigationLineWidth(int lineWidth) {
        v2Controller.setNavigationLineWidth(lineWidth);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor naviPath, boolean isCalculate) {
        v2Controller.setRoute(naviPath, isCalculate);
    }

    @Override
    public void set3D(boolean is3DShow) {
        v2Controller.set3D(is3DShow);
    }

    /**
     * setCompassMode and getCompassMode both go to V2, so the value read back reflects V2's state
     * rather than a copy kept here.
     */
    @Override
    public void setCompassMode(boolean isGpsMode) {
        v2Controller.setCompassMode(isGpsMode);
    }

    @Override
    public void setAsistCompassMode(boolean needCompass) {
        v2Controller.setAsistCompassMode(needCompass);
    }

    @Override
    public boolean IsMandatoryLocalNav(){
        // V2's IsMandatoryLocalNav is called twice, once to build this log message and once for
        // the return value. The flag that is logged and the flag that is returned therefore come
        // from separate calls.
        HWLog.i("nv","drivercontrollerv3 nav  " +
                "parse navi data mandatory ++++ "+v2Controller.IsMandatoryLocalNav());
        return v2Controller.IsMandatoryLocalNav();
    }

    @Override
    public void setOrder(NavigationExtendInfo orderInfo) {
        v2Controller.setOrder(orderInfo);
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return v2Controller.getCurrentRoute();
    }

    @Override
    public void setTrafficData(NavigationData trafficData) {
        v2Controller.setTrafficData(trafficData);
    }

    @Override
    public String getVersion() {
        return v2Controller.getVersion();
    }

    @Override
    // 是否偏航
    public boolean isOffRouting() {
        // The off-route state is read from V2 on each call, because this class keeps no flag of
        // its own that could hold a stale value.
        return v2Controller.isOffRouting();
    }

    /**
     * 打开或关闭偏航重算功能
     */
    @Override
    public void setOffRouteEnable(boolean enable) {
        v2Controller.setOffRouteEnable(enable);
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck) {
        v2Controller.setSearchRouteCallbck(searchRouteCallbck);
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        v2Controller.setSearchOffRouteCallback(searchOffRouteCallback);
    }

    @Override
    public void resetCancelTaskFlag() {
        v2Controller.resetCancelTaskFlag();
    }

    @Override
    public void setRetryCount(int retryCount) {
        v2Controller.setRetryCount(retryCount);
    }

    /**
     * 开启或关闭路口放大功能
     */
    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        v2Controller.setCrossingEnlargePictureEnable(enable);
    }

    /**
     * 开启或关闭电子眼功能
     */
    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        v2Controller.setElectriEyesPictureEnable(enable);

    }

    @Override
    public void setServiceErrorCode(int errorCode) {
        v2Controller.setServiceErrorCode(errorCode);
    }

    @Override
    public int getRemainingDistance(int currRouteId) {
        // currRouteId selects the route V2 reports on, and the int result is returned with no unit
        // conversion here. getRemainingTime below takes the same kind of id.
        return v2Controller.getRemainingDistance(currRouteId);
    }

    @Override
    public int getRemainingTime(int currRouteId) {
        return v2Controller.getRemainingTime(currRouteId);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        return v2Controller.setPassPointNavMode(mode);
    }

    /**
     * 获取上一个经过的路点在路径中的index
     */
    @Override
    public int getRecentlyPassedIndex() {
        return v2Controller.getRecentlyPassedIndex();
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        v2Controller.setCarMarkerBitmap(bitmapDescriptor);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        // This wrapper stores no bitmap, so which image counts as the one to restore is tracked
        // inside V2. The same holds for replaceCarMarkerBitmap.
        v2Controller.restoreCarMarkerBitmap();
    }

    @Override
    public void setDrawPolyline(boolean isNeedDrawPolyline) {
        v2Controller.setDrawPolyline(isNeedDrawPolyline);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> startPt) {
        return v2Controller.getDeltaZoomLevelCurTarget(startPt);
    }

    @Override
    public void removeLineFromMap() {
        v2Controller.removeLineFromMap();
    }

    @Override
    public void setAutoSwitch(boolean isAutoSwitch, boolean isRegeocode) {
        v2Controller.setAutoSwitch(isAutoSwitch, isRegeocode);
    }

    @Override
    public void replaceCarMarkerBitmap(final BitmapDescriptor bitmapDescriptor) {
        v2Controller.replaceCarMarkerBitmap(bitmapDescriptor);
    }

    /**
     * 获取当前路径id
     */
    @Override
    public long getCurrentRouteId() {
        // This returns a long, while getRemainingDistance and getRemainingTime take an int route
        // id. This class does no narrowing between the two, so a caller passing this id there must
        // convert it.
        return v2Controller.getCurrentRouteId();
    }


    @Override
    public void setAutoChooseNaviRoute(boolean isAutoChooseNaviRoute) {
        v2Controller.setAutoChooseNaviRoute(isAutoChooseNaviRoute);
    }

    @Override
    public boolean isOutScreen(LatLng carPt) {
        // The car point is handed to V2 unchanged, and the screen-bounds test happens there
        // against whatever map view V2 holds.
        return v2Controller.isOutScreen(carPt);
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        v2Controller.setIsEraseLine(isEraseLine);
    }

    @Override
    public long getNaviDestinationId() {
        return v2Controller.getNaviDestinationId();
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
        v2Controller.onStatusUpdate(provider, status, msg);
    }

    @Override
    public void setMapView(MapView mapView) {
        // This sets the map view used by V2. updateOverlayView also passes a MapView to V2
        // separately, and this class keeps neither reference.
        v2Controller.setMapView(mapView);
    }

    @Override
    public void setDestinationPosition(LatLng destinationPosition) {
        v2Controller.setDestinationPosition(destinationPosition);
    }

    /**
     * 显示默认位置展示
     */
    @Override
    public void showDefaultPosition(DidiMap mDidiMap, LatLng latLng, float zoomLevel) {
        v2Controller.showDefaultPosition(mDidiMap, latLng, zoomLevel);
    }

    @Override
    public void updateDefaultPosition(LatLng latLng, float zoomLevel) {
        v2Controller.updateDefaultPosition(latLng, zoomLevel);
    }

    @Override
    public boolean isBubbleOutScreen() {
        return v2Controller.isBubbleOutScreen();
    }

    /**
     * 设置marker所有图层visibility
     */
    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        v2Controller.setMarkerOvelayVisible(visible);
    }

    /**
     * The flag is dropped, so multiple-route display cannot be switched through this method. Any
     * such setting can only reach V2 through the public field.
     */
    @Override
    public void setMultipleRoutes(boolean multipleRoutes) {
        // 空实现，不转发给DriverController_V2
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        v2Controller.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    @Override
    public void setCarAnimateDuration(int carAnimateDuration) {
        v2Controller.setCarAnimateDuration(carAnimateDuration);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        v2Controller.setCarAnimateEnable(enable);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        v2Controller.setCarMarkerZIndex(zIndex);
    }

    @Override
    public boolean hasOverlay() {
        return v2Controller.hasOverlay();
    }

    /**
     * 当前是否有画线
     */
    @Override
    public boolean isNavigationLineNull() {
        return v2Controller.isNavigationLineNull();
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> curStartPt, List<IMapElement> listEle, int serviceId
            , DriverController.CalculateDeltaZoomLevelCallback callback) {
        // The callback object is given to V2 unchanged, and when and on which thread it fires is
        // decided there. serviceId is not inspected in this class.
        v2Controller.getDeltaZoomLevelCurTargetAsyns(curStartPt, listEle, serviceId, callback);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson dataDownloader) {
        v2Controller.setRouteDownloader(dataDownloader);
    }

    @Override
    public void setBusUserPoints(List<LatLng> userPoints) {
        v2Controller.setBusUserPoints(userPoints);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor startPosition) {
        v2Controller.setStartPosition(startPosition);
    }

    /**
     * Unlike setTestData, this deprecated setter still forwards its flag to V2.
     */
    @Override
    @Deprecated
    public void setUseDefaultRes(boolean needUseInternalRes) {
        v2Controller.setUseDefaultRes(needUseInternalRes);
    }

    @Override
    public void setNaviCallback(NavigationCallback callback) {
        v2Controller.setNaviCallback(callback);
    }

    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback naviDynamicChangedCallback) {
        // Start and stop of dynamic updates are paired only inside V2. This class does not track
        // whether an update is running, so repeated starts or a stop without a start reach V2 as
        // made.
        v2Controller.startNavDynamicUpdate(naviDynamicChangedCallback);
    }

    @Override
    public void stopNavDynamicUpdate() {
        v2Controller.stopNavDynamicUpdate();
    }

    @Override
    public long getRemainTime() {
        // Unlike getRemainingTime, this takes no route id and returns a long, passed through from
        // V2's own method of the same name.
        return v2Controller.getRemainTime();
    }

    @Override
    public void setTrafficDataForPush(byte[] trafficData) {
        // This class makes no copy of the push traffic bytes; V2 receives the caller's array
        // itself.
        v2Controller.setTrafficDataForPush(trafficData);
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener) {
        v2Controller.setTrafficForPushListener(trafficForPushListener);
    }

    @Override
    public void arriveDestination() {
        // Arrival is reported to V2 immediately, and this class does not check whether navigation
        // was started before forwarding it.
        v2Controller.arriveDestination();
    }

    /**
     * 强制切换到下一段子路
     */
    @Override
    public boolean forcePassNext() {
        // The boolean from V2 is returned as is, so any failure to move to the next sub-route is
        // visible only through that return value.
        return v2Controller.forcePassNext();
    }

    @Override
    public boolean getCompassMode() {
        return v2Controller.getCompassMode();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> curStartPt, List<IMapElement> listEle) {
        // Each getDeltaZoomLevelCurTarget overload, whether it takes one, two or three arguments,
        // maps to V2's overload with the same parameters. No argument is defaulted or reordered
        // between them.
        return v2Controller.getDeltaZoomLevelCurTarget(curStartPt, listEle);
    }

    @Override
    public int getNaviBarHight() {
        return v2Controller.getNaviBarHight();
    }

    @Override
    public void setKeDaXunFei(boolean keDaXunFei) {
        v2Controller.setKeDaXunFei(keDaXunFei);
    }

    @Override
    public boolean notifyResearchRouteFail() {
        return v2Controller.notifyResearchRouteFail();
    }

    @Override
    public void zoomToNaviRoute() {
        v2Controller.zoomToNaviRoute();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> curStartPt) {
        // As with the zoom-level getters, each zoomToLeftRoute overload forwards to the V2
        // overload with the same parameter list. A caller with no element list therefore reaches
        // V2's single-list version, not an overload given an empty list.
        v2Controller.zoomToLeftRoute(curStartPt);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> paramList, List<IMapElement> paramList1) {
        v2Controller.zoomToLeftRoute(paramList, paramList1);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> paramList, List<IMapElement> paramList1, int paramInt) {
        // paramInt is forwarded without inspection, so its meaning and valid range are defined
        // only by V2.
        return v2Controller.getDeltaZoomLevelCurTarget(paramList, paramList1, paramInt);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> paramList, List<IMapElement> paramList1, int paramInt) {
        // This is the last of the three zoomToLeftRoute overloads. Like the others, it returns
        // nothing and adds no logic, so any camera change it causes comes from V2 alone.
        v2Controller.zoomToLeftRoute(paramList, paramList1, paramInt);
    }
}
