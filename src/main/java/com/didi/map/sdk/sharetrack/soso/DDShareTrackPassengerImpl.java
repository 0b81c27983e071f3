package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.map.outer.map.MapView;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRoutePersonalCallback;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.external.ISyncTripPassenger;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiRoutePersonalCallback;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiSCTXRoutePassenger;
import com.didi.map.synctrip.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger tracker of the DiDi map, which DiFactory loads by name: it hands the sync trip's
 * calls to DidiSCTXRoutePassenger on the map's view, converting the common map types to the DiDi
 * map's and back.
 */
public class DDShareTrackPassengerImpl extends ISyncTripPassenger {
    private final DidiSCTXRoutePassenger passenger;
    private final MapView mapView;
    private com.didi.map.outer.model.Marker carMarkerSource;
    private Marker carMarker;

    public DDShareTrackPassengerImpl(Context context, Map map, String psgId) {
        mapView = (MapView) map.getView();
        passenger = new DidiSCTXRoutePassenger(context, mapView, psgId);
    }

    private static DidiPassPointInfo toDidi(PassPointInfo info) {
        return info == null ? null : CommonUtils.convertePassPointInfoToDiDi(info);
    }

    @Override
    public void hide() {
        passenger.hide();
    }

    @Override
    public void show() {
        passenger.show();
    }

    @Override
    public boolean isShown() {
        return passenger.isShown();
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> destPointList, List<IMapElement> rmElements) {
        passenger.zoomToNaviRoute(Converter.convertToDidiLatLngs(destPointList), Converter.convertToDidiMapElements(rmElements));
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return passenger.isAutoZoom();
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        passenger.setAutoZoom(autoZoom);
    }

    @Override
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId) {
        passenger.setOrderProperty(orderId, bizType, orderStage, Converter.convert(orderStartPosition), Converter.convert(orderPsgPosition), Converter.convert(orderDestPosition), token, driverId);
    }

    @Override
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId) {
        setOrderProperty(orderId, bizType, orderStage, orderStartPosition, orderPsgPosition, orderDestPosition, token, driverId, travelId, lastOrderId, null);
    }

    @Override
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPsgPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, PsgSyncTripType syncTripType) {
        passenger.setOrderPropertyEx(orderId, bizType, orderStage, Converter.convert(orderStartPosition), Converter.convert(orderPsgPosition), Converter.convert(orderDestPosition), token, driverId, travelId, lastOrderId, syncTripType);
    }

    @Override
    public void setOrderProperty(PsgOrderProperty p) {
        passenger.setOrderPropertyEx(p.getOrderId(), p.getBizType(), p.getOrderStage(), Converter.convert(p.getOrderStartPosition()), Converter.convert(p.getOrderGetonPosition()),
                Converter.convert(p.getOrderDestPosition()), p.getToken(), p.getDriverId(), p.getTravelId(), p.getLastOrderId(), p.getTripType(), p);
    }

    @Override
    public void setOrderRouteResponse(byte[] data) {
        passenger.setOrderRouteResponse(data);
    }

    @Override
    public long getCurrentRouteId() {
        return passenger.getCurrentRouteId();
    }

    @Override
    public void setRouteChangeCallback(final SctxPsgRouteChangeCallback callback) {
        passenger.setRouteChangeCallback(callback == null ? null : new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteChanged(com.didi.map.outer.model.LatLng start, com.didi.map.outer.model.LatLng pickup, com.didi.map.outer.model.LatLng dest, PassPointInfo passPointInfo) {
                callback.onRouteChange(Converter.convertFromDidiLatLng(start), Converter.convertFromDidiLatLng(pickup), Converter.convertFromDidiLatLng(dest), toDidi(passPointInfo));
            }
        });
    }

    @Override
    public void setRoutePassPointInfoCallback(final SctxPsgPassPointInfoCallback callback) {
        passenger.setPassPointInfoCallback(callback == null ? null : new DidiSCTXRoutePassenger.DidiSctxRoutePassPointInfoCallback() {
            @Override
            public void onPassPointInfo(List<PassPointInfo> list) {
                List<DidiPassPointInfo> infos = new ArrayList<>();
                for (PassPointInfo info : list) {
                    infos.add(toDidi(info));
                }
                callback.onPassPointInfo(infos);
            }
        });
    }

    @Override
    public void setRoutePersonalCallback(final SctxPsgRoutePersonalCallback callback) {
        passenger.setRoutePersonalCallback(callback == null ? null : new DidiRoutePersonalCallback() {
            @Override
            public void onRouteResult(int errno, String result) {
                callback.onRoutePersonal(errno, result);
            }
        });
    }

    @Override
    public void setCarLocationCallback(SctxPsgCarLocationCallback callback) {
        passenger.setCarLocationCallback(callback);
    }

    @Override
    public void setPsgBizType(int plgBizType) {
        passenger.setPsgBizType(plgBizType);
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        return Converter.convertFromDidiLatLng(passenger.getCurrentDriverPosition());
    }

    @Override
    public void onResume() {
        passenger.onResume();
    }

    @Override
    public void onPause() {
        passenger.onPause();
    }

    @Override
    public byte[] getOrderRouteRequest() {
        return passenger.getOrderRouteRequest();
    }

    @Override
    public int getOrderRouteParseRet() {
        return passenger.getRouteResponseRet();
    }

    @Override
    public int getOrderStage() {
        return passenger.getOrderStage();
    }

    /** The DiDi map's tracker has nothing to change when the driver arrives. */
    @Override
    public void onDriverArrived() {
    }

    @Override
    public void setZoomPointsElements(List<LatLng> zoomPoints, List<IMapElement> viewLogicElements) {
        passenger.setZoomPointsElements(Converter.convertToDidiLatLngs(zoomPoints), Converter.convertToDidiMapElements(viewLogicElements));
    }

    @Override
    public int getLeftEta() {
        return passenger.getEta();
    }

    @Override
    public int getLeftDistance() {
        return passenger.getDistance();
    }

    @Override
    public void destroy() {
        passenger.destroy();
    }

    @Override
    public void setClientVersion(String vnumber) {
        passenger.setDidiVersion(vnumber);
    }

    /** Global (non-DiDi) map modes are the Google trackers' concern. */
    @Override
    public void setGlobal(boolean isGlobal) {
    }

    @Override
    public void setCarAnimateDuration(int milliseconds) {
        passenger.setCarAnimateDuration(milliseconds);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor markerBitmap) {
        passenger.setCarMarkerBitmap(Converter.convertToDidiBitmapDescriptor(markerBitmap));
    }

    /** The car marker of the DiDi map as a common marker, one wrapper per marker. */
    @Override
    public Marker getCarMarker() {
        com.didi.map.outer.model.Marker marker = passenger.getCarMarker();
        if (marker == null) {
            return null;
        }
        if (marker != carMarkerSource) {
            carMarkerSource = marker;
            carMarker = new Marker(new MarkerDelegate(marker, marker.getOptions(), mapView.getMap()));
        }
        return carMarker;
    }

    @Override
    public boolean isCarMarkerVisible() {
        com.didi.map.outer.model.Marker marker = passenger.getCarMarker();
        return marker != null && marker.isVisible();
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        passenger.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void handleBusinessMsg(PsgBusinessMsgType msgType) {
        passenger.handleBusinessMsg(msgType);
    }

    @Override
    public void showRouteName(boolean shownm) {
        passenger.setRouteFeatureEnabled(shownm);
    }
}
