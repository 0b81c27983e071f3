/*
 * Adapts the PassengerController interface onto a PassengerController_V2 that each adapter builds
 * for itself in its constructor. Every interface method first writes one line through
 * NaviUtils.logKeepNav in the form "PassengerControllerV3: name (arg1,arg2)". It then makes a
 * single delegate call and returns that call's result unchanged. Several interface methods map to
 * differently named delegate methods, such as startNavi to startNavigation or hasOverlay to
 * hasNaviOverlay. Apart from the delegate reference and the constant type field, no state is kept
 * here, and this class adds no checks on call order of its own.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawiinav.SDKSystem;
import com.didi.hawiinav.camera.NaviUtils;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

/**
 * Logs every call and forwards it to a {@link PassengerController_V2}.
 */
@ClassLogInject
public final class PassengerControllerV3 implements PassengerController {

    /**
     * Fixed at -1 by the only constructor, so every instance carries the same value.
     */
    public final int type;

    /**
     * Created once in the constructor and never replaced, so every interface call below ends in
     * exactly one call on this object.
     */
    private final PassengerController_V2 delegate;

    public PassengerControllerV3(Context context) {
        type = -1;
        // Runs before the delegate is built, so SDK setup with this context always precedes the
        // delegate's construction with the same context.
        SDKSystem.init(context);
        delegate = new PassengerController_V2(context);

        // The constructor is logged last, after the delegate exists, so if init or the delegate
        // constructor throws, no log line is written for it.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("PassengerControllerV3").append(" (").append(context).append(")").toString());
    }

    @Override
    public void setMapView(MapView map) {
        // StringBuffer.append(Object) goes through String.valueOf, so a null map is logged as
        // "null" rather than throwing; the same holds for every object argument below.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setMapView").append(" (").append(map).append(")").toString());
        // The interface name and the delegate name differ here: setMapView lands in attachMapView.
        delegate.attachMapView(map);
    }

    @Override
    public void startNavi() {
        // No-argument methods append an empty string, so the line reads "PassengerControllerV3:
        // startNavi ()".
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("startNavi").append(" (").append("").append(")").toString());
        // Logging comes before the delegate call, so the entry is written even when
        // startNavigation then throws.
        delegate.startNavigation();
    }

    @Override
    public void stopNavi() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("stopNavi").append(" (").append("").append(")").toString());
        delegate.stopNavigation();
    }

    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute passengerRoute) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("parseRouteData").append(" (").append(passengerRoute).append(")").toString());
        // Returns the delegate's descriptor as is; this adapter neither checks nor caches it.
        return delegate.createPlanDescriptor(passengerRoute);
    }

    @Override
    public void setTrafficData(NavigationData data) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setTrafficData").append(" (").append(data).append(")").toString());
        // setTrafficData becomes updateRouteData on the delegate.
        delegate.updateRouteData(data);
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setDriverPhoneNumber").append(" (").append(phoneNumber).append(")").toString());
        delegate.setDriverPhoneNumber(phoneNumber);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor navigationPlanDescriptor, boolean update) {
        // Arguments are joined with commas and no spaces, so setRoute(plan, true) logs
        // "PassengerControllerV3: setRoute (<plan>,true)", where <plan> is whatever the
        // descriptor's toString gives.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setRoute").append(" (").append(navigationPlanDescriptor).append(",").append(update).append(")").toString());
        delegate.setRoute(navigationPlanDescriptor, update);
    }

    @Override
    public long getCurrentRouteId() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("getCurrentRouteId").append(" (").append("").append(")").toString());
        // The id comes straight from the delegate on each call; nothing is remembered here.
        return delegate.getCurrentRouteId();
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        // Arguments are logged in call order, so ("gps", 2, null) gives "(gps,2,null)".
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("onStatusUpdate").append(" (").append(provider).append(",").append(status).append(",").append(extras).append(")").toString());
        delegate.onStatusUpdate(provider, status, extras);
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String str) {
        // This and the next method are overloads; Java picks one by the static argument types, a
        // NavigationGpsDescriptor here and a LatLng with three numbers below.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("onLocationChanged").append(" (").append(navigationGpsDescriptor).append(",").append(i).append(",").append(str).append(")").toString());
        delegate.onLocationChanged(navigationGpsDescriptor, i, str);
    }

    @Override
    public void onLocationChanged(LatLng latLng, int i, int i2, float f) {
        // The float is appended with its Float.toString form, so 1.5f shows as "1.5".
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("onLocationChanged").append(" (").append(latLng).append(",").append(i).append(",").append(i2).append(",").append(f).append(")").toString());
        delegate.onLocationChanged(latLng, i, i2, f);
    }

    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("getCarPosAndTruePolineClearPos").append(" (").append("").append(")").toString());
        // The delegate's list reference is handed back directly, with no copy made here.
        return delegate.getCarPosAndTruePolineClearPos();
    }

    @Override
    public void clearRoute() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("clearRoute").append(" (").append("").append(")").toString());
        delegate.clearRoute();
    }

    @Override
    public boolean hasOverlay() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("hasOverlay").append(" (").append("").append(")").toString());
        // The answer comes from delegate.hasNaviOverlay, not from a method named hasOverlay.
        return delegate.hasNaviOverlay();
    }

    @Override
    public void createOverlay() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("createOverlay").append(" (").append("").append(")").toString());
        // createOverlay maps to createNaviOverlay on the delegate.
        delegate.createNaviOverlay();
    }

    @Override
    public void onResume() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("onResume").append(" (").append("").append(")").toString());
        // No work of its own is done here; any resume handling happens inside the delegate.
        delegate.onResume();
    }

    @Override
    public void removeLineFromMap() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("removeLineFromMap").append(" (").append("").append(")").toString());
        // Same name on both sides, unlike removeFromMap further down, which calls
        // removeNaviOverlay.
        delegate.removeLineFromMap();
    }

    @Override
    public void setCompassMode(boolean b) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setCompassMode").append(" (").append(b).append(")").toString());
        // Booleans are appended as "true" or "false", so this logs "setCompassMode (true)" for an
        // enabled compass.
        delegate.setCompassMode(b);
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setCarAnimateDuration").append(" (").append(duration).append(")").toString());
        // The duration is passed through without a range check here, so zero or negative values
        // reach the delegate unchanged.
        delegate.setCarAnimateDuration(duration);
    }

    @Override
    public boolean isNavigationLineNull() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("isNavigationLineNull").append(" (").append("").append(")").toString());
        // The boolean passes back unchanged from the delegate.
        return delegate.isNavigationLineNull();
    }

    @Override
    public void setUseDefaultRes(boolean b) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setUseDefaultRes").append(" (").append(b).append(")").toString());
        delegate.setUseDefaultRes(b);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setCarAnimateEnable").append(" (").append(enable).append(")").toString());
        // Only forwards the flag; whether animation actually turns on is decided by the delegate.
        delegate.setCarAnimateEnable(enable);
    }

    @Override
    public void setShowNaviBar(boolean flag) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setShowNaviBar").append(" (").append(flag).append(")").toString());
        delegate.setShowNaviBar(flag);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setCarMarkerBitmap").append(" (").append(bitmapDescriptor).append(")").toString());
        // The descriptor is logged through its toString, and the delegate receives the same object
        // reference.
        delegate.setCarMarkerBitmap(bitmapDescriptor);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("restoreCarMarkerBitmap").append(" (").append("").append(")").toString());
        // Takes no argument; the delegate alone knows which bitmap to put back.
        delegate.restoreCarMarkerBitmap();
    }

    @Override
    public void addToMap(DidiMap didiMap, boolean enabled) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("addToMap").append(" (").append(didiMap).append(",").append(enabled).append(")").toString());
        // The map is logged before the flag, for example "(<map>,false)", matching the delegate's
        // parameter order.
        delegate.addToMap(didiMap, enabled);
    }

    @Override
    public boolean restroreHideRoute(String str) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("restroreHideRoute").append(" (").append(str).append(")").toString());
        // Returns the delegate's boolean; the string argument is also written to the log in full.
        return delegate.restroreHideRoute(str);
    }

    @Override
    public void showMapLight(DidiMap didiMap, boolean z) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("showMapLight").append(" (").append(didiMap).append(",").append(z).append(")").toString());
        // The flag z is forwarded alongside the map without any interpretation here.
        delegate.showMapLight(didiMap, z);
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setIsEraseLine").append(" (").append(isEraseLine).append(")").toString());
        delegate.setIsEraseLine(isEraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setMarkerOvelayVisible").append(" (").append(visible).append(")").toString());
        // The visibility flag is passed unchanged to the delegate method of the same name.
        delegate.setMarkerOvelayVisible(visible);
    }

    @Override
    public void set3D(boolean is3D) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("set3D").append(" (").append(is3D).append(")").toString());
        // set3D forwards the flag with no state kept in this adapter.
        delegate.set3D(is3D);
    }

    @Override
    public void setNavigationLineMargin(int naviLineLeftMargin, int naviLineTopMargin, int naviLineRightMargin, int naviLineBottomMargin) {
        // The margins are logged in left, top, right, bottom order, so (10,20,10,40) logs as
        // "(10,20,10,40)", the same order the delegate receives.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setNavigationLineMargin").append(" (").append(naviLineLeftMargin).append(",").append(naviLineTopMargin).append(",").append(naviLineRightMargin).append(",").append(naviLineBottomMargin).append(")").toString());
        delegate.setNavigationLineMargin(naviLineLeftMargin, naviLineTopMargin, naviLineRightMargin, naviLineBottomMargin);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> driverAndPassenger, List<IMapElement> elements) {
        // Both lists are logged through List.toString, which for the usual list types prints every
        // element, so long lists produce long log lines.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("zoomToLeftRoute").append(" (").append(driverAndPassenger).append(",").append(elements).append(")").toString());
        delegate.zoomToLeftRoute(driverAndPassenger, elements);
    }

    @Override
    public void moveToCarPosition(List<LatLng> driverAndPassenger) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("moveToCarPosition").append(" (").append(driverAndPassenger).append(")").toString());
        // The same list is logged element by element and then passed on unchanged.
        delegate.moveToCarPosition(driverAndPassenger);
    }

    @Override
    public void removeFromMap() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("removeFromMap").append(" (").append("").append(")").toString());
        // removeFromMap calls removeNaviOverlay, not a method of the same name.
        delegate.removeNaviOverlay();
    }

    @Override
    public void setNavigationLineWidth(int width) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setNavigationLineWidth").append(" (").append(width).append(")").toString());
        // The width reaches the delegate unchanged, with no bounds applied here.
        delegate.setNavigationLineWidth(width);
    }

    @Override
    public void setNavigationLineColor(@ColorInt int color) {
        // A @ColorInt is logged as a signed decimal int, so opaque colors show as negative
        // numbers; for example, 0xFFFF0000 logs as -65536.
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setNavigationLineColor").append(" (").append(color).append(")").toString());
        delegate.setNavigationLineColor(color);
    }

    @Override
    public LatLng getCarPosition() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("getCarPosition").append(" (").append("").append(")").toString());
        // The delegate's LatLng is returned directly, and a null from it passes straight through.
        return delegate.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("getCarMarker").append(" (").append("").append(")").toString());
        // Hands back the delegate's Marker object itself, so changes a caller makes act on the
        // delegate's marker.
        return delegate.getCarMarker();
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng latLng, float f) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("showDefaultPosition").append(" (").append(didiMap).append(",").append(latLng).append(",").append(f).append(")").toString());
        // The map, position and float are logged in that order and forwarded in the same order.
        delegate.showDefaultPosition(didiMap, latLng, f);
    }

    @Override
    public void updateDefaultPosition(LatLng latLng, float f, int i) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("updateDefaultPosition").append(" (").append(latLng).append(",").append(f).append(",").append(i).append(")").toString());
        // The int is logged last, after the position and the float, matching the parameter list.
        delegate.updateDefaultPosition(latLng, f, i);
    }

    @Override
    public boolean isOutScreen(LatLng latLng) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("isOutScreen").append(" (").append(latLng).append(")").toString());
        // The on-screen test is done entirely by the delegate.
        return delegate.isOutScreen(latLng);
    }

    @Override
    public boolean isBubbleOutScreen() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("isBubbleOutScreen").append(" (").append("").append(")").toString());
        return delegate.isBubbleOutScreen();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> driverAndPassenger, List<IMapElement> elements) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("getDeltaZoomLevelCurTarget").append(" (").append(driverAndPassenger).append(",").append(elements).append(")").toString());
        // The float result is returned as the delegate computed it, without rounding or clamping.
        return delegate.getDeltaZoomLevelCurTarget(driverAndPassenger, elements);
    }

    @Override
    public boolean isNavigation() {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("isNavigation").append(" (").append("").append(")").toString());
        // isNavigation is answered by delegate.isNavigationStarted.
        return delegate.isNavigationStarted();
    }

    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setRouteAttachCallback").append(" (").append(callback).append(")").toString());
        // The callback object passes through untouched; logging it prints only its toString.
        delegate.setRouteAttachCallback(callback);
    }

    @Override
    public void setNavContext(NavContext navContext) {
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setNavContext").append(" (").append(navContext).append(")").toString());
        // Forwarded as is; this adapter keeps no reference to the context.
        delegate.setNavContext(navContext);
    }

    @Override
    public void setTrafficEventData(byte[] bArr) {
        // A byte array has no content-printing toString, so the log shows a type-and-hash form
        // such as "[B@1b6d3586" rather than the bytes, and a null array logs as "null".
        NaviUtils.logKeepNav(new StringBuffer("PassengerControllerV3: ").append("setTrafficEventData").append(" (").append(bArr).append(")").toString());
        delegate.setTrafficEventData(bArr);
    }
}
