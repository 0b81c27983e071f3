package com.didi.map.synctrip.sdk.common;

import androidx.annotation.NonNull;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.walknavigation.IWalkInfoProvider;

import java.util.List;

/**
 * Travel module interface.
 */
public interface ITravelController extends IController {

    void show();

    void hide();

    void clear();

    /**
     * This takes a whole SyncTripOrderProperty, while the walk navigation variant adds a flag for
     * updating the route.
     */
    void updateOrderProperty(@NonNull SyncTripOrderProperty orderProperty);

    void setPushAbilityProvider(IPushAbilityProvider externalPushAbilityProvider);

    /**
     * This takes the raw push payload; handlePushMessage below takes an already parsed
     * SyncTripPushMessage.
     */
    void handlePushData(byte[] pushData);

    void handlePushMessage(SyncTripPushMessage pushMessage);

    void updateRoute(List<LatLng> points, List<IMapElement> lines);

    void setWalkInfoProvider(IWalkInfoProvider walkInfoProvider);

    void setOrderId(String orderId);

    void setTravelId(String travelId);

    void setWalkLineVisible(boolean isWalkLineVisible);

    void setRouteInfoChangedListener(IRouteInfoChangedListener routeInfoChangedListener);

    void setMarkerIcon(BitmapDescriptor iconBitmap);

    /**
     * Same names as the marker resource id getters of SyncTripCommonInitInfo.
     */
    int getStartMarkerResId();

    int getEndMarkerResId();

    Marker getStartMarker();

    boolean isRunning();

    /**
     * Arguments go left, top, right, bottom, the same order IWalkNavigationController uses.
     */
    void setMapPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    void updateRectPosition(RectPositionParam rectPositionParam);
}
