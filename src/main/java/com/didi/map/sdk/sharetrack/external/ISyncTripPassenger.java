/*
 * Sets the passenger-side tracker contract that DiFactory returns. It covers showing the route and
 * zooming to it, taking order data and route bytes, driver position and remaining figures, car
 * marker control, callbacks and lifecycle. Core operations are abstract, so each concrete tracker
 * must supply them. The others have empty bodies or fixed returns, so a subclass that skips one
 * silently ignores the call. Subclasses that DiFactory loads also need a (Context, Map, String)
 * constructor.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRoutePersonalCallback;
import com.didi.map.sdk.sharetrack.callback.onAttachRouteListener;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;

import java.util.List;
import java.util.Map;

/**
 * 乘客端tracker
 */
public abstract class ISyncTripPassenger {

    public abstract void hide();

    public abstract void show();

    public abstract boolean isShown();

    public abstract void zoomToNaviRoute(List<LatLng> destPointList, List<IMapElement> rmElements);

    public abstract boolean isAutoZoomToNaviRoute();

    public abstract void setAutoZoomToNaviRoute(boolean autoZoom);

    /**
     * Both abstract overloads take the start, passenger and destination positions directly, and
     * the second adds travel and last order ids.
     */
    public abstract void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId);

    public abstract void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId);
    
    /**
     * The default does nothing, so the trip type reaches a tracker only if the subclass overrides
     * this overload.
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, PsgSyncTripType syncTripType) {}
    
    /**
     * Empty by default: a PsgOrderProperty passed to a subclass that does not override this is
     * dropped.
     */
    public void setOrderProperty(PsgOrderProperty orderProperty) {}

    /**
     * 设置整个导航数据
     */
    public abstract void setOrderRouteResponse(byte[] data);

    /**
     * The two-argument form has an empty default, and only the one-argument form must be
     * implemented.
     */
    public void setOrderRouteResponse(byte[] data, boolean needUpdateView) {}

    public abstract long getCurrentRouteId();

    public abstract void setRouteChangeCallback(SctxPsgRouteChangeCallback callback);

    public abstract void setRoutePassPointInfoCallback(SctxPsgPassPointInfoCallback callback);

    public abstract void setRoutePersonalCallback(SctxPsgRoutePersonalCallback callback);

    /**
     * A no-op by default, unlike the abstract setRoutePassPointInfoCallback that takes the same
     * callback type, so a subclass that does not override it drops the callback.
     */
    public void setPassPointInfoCallback(SctxPsgPassPointInfoCallback callback) {
    }

    public void setCarLocationCallback(SctxPsgCarLocationCallback callback) {
    }

    public void setAttachRouteCallback(onAttachRouteListener onAttachRouteListener) {
    }


    /**
     * 设置乘客业务线
     */
    public abstract void setPsgBizType(int plgBizType);

    public abstract LatLng getCurrentDriverPosition();

    public abstract void onResume();

    public abstract void onPause();


    public abstract byte[] getOrderRouteRequest();

    public abstract int getOrderRouteParseRet();

    public abstract int getOrderStage();

    public abstract void onDriverArrived();

    public abstract void setZoomPointsElements(List<LatLng> zoomPoints
            , List<IMapElement> viewLogicElements);

    public abstract int  getLeftEta();

    public abstract int  getLeftDistance();

    public abstract void destroy();

    public abstract void setClientVersion(String vnumber);

    /**
     * Ignored unless a subclass overrides it.
     */
    public void setCountryId(String contryId) {
    }

    public abstract void setGlobal(boolean isGlobal);

    public abstract void setCarAnimateDuration(int milliseconds);

    public abstract void setCarMarkerBitmap(BitmapDescriptor markerBitmap);

    public abstract  Marker getCarMarker();

    public abstract boolean isCarMarkerVisible();

    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * This and the setters below default to doing nothing.
     */
    public void setOnPause(boolean isPause) {
    }

    public void setDebug(boolean isDebug) {
    }

    public void setDebugUrls(boolean isBeta) {
    }

    public void setProductId(String productId) {
    }

    public void setEraseHistoryTrack(boolean needErase) {
    }

    public void handleBusinessMsg(PsgBusinessMsgType msgType) {
    }

    public void showRouteName(boolean shownm) {
    }

    public void setAutoZoomToLeftRoute(boolean autoZoom){
    }

    /**
     * Returns false by default whatever setAutoZoomToLeftRoute received, because that setter
     * stores nothing, so override both together.
     */
    public boolean isAutoZoomToLeftRoute() {
        return false;
    }

    /**
     * Takes java.util.Map, not the map-view Map type that DiFactory passes to constructors.
     */
    public void setGlobalOmegaHashMapParams(Map<String,Object>map){
    }

    /**
     * By default this returns an empty string rather than null.
     */
    public String getSubBubbleInfo() {
        return "";
    }
}
