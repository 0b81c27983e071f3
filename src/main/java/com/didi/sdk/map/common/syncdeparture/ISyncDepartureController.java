/*
 * Declares the contract for a map controller that keeps a departure point in sync with the map. It
 * covers starting and stopping, listeners for departure address changes, the departure bubble and
 * marker, moving the departure location with padding, animation and zoom, station function-area
 * fences, and a parking-line callback. Only updatePoiMapInfo has a body, and that body does
 * nothing.
 */
package com.didi.sdk.map.common.syncdeparture;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

public interface ISyncDepartureController {
    void start();

    void stop();

    void addDepartureAddressChangedListener(final OnDepartureAddressChangeListener listener);

    void removeDepartureAddressChangedListener(final OnDepartureAddressChangeListener listener);

    /**
     * The flag tells the implementation whether its cached state goes along with the bubble.
     */
    void removeDepartureBubble(final boolean clearCache);

    void updateCurrentLocation(CommonLocation location);

    <T extends BaseBubble> T createDepartureBubble(Class<T> bubbleClass, String imageUrl);

    boolean isStarted();

    /**
     * The second overload is the same operation plus an explicit scaleLevel for the camera zoom.
     */
    void changeDepartureLocation(final LatLng latLng, final Padding padding, final boolean needAnimate,
                                 final boolean scalable, boolean immediately);

    void changeDepartureLocation(final LatLng latLng, final Padding padding, final boolean needAnimate,
                                 final boolean scalable, boolean immediately, float scaleLevel);

    void removeDepartureMarker();

    void setTargetStartPoint(RpcPoi targetStartPoint);

    void setStationFunctionAreaFence(final StationV3FunctionArea functionArea , final Padding padding ,
                                     final boolean needAnimate, float level);

    /**
     * Implementations that have nothing to do with a POI update need not override this.
     */
    default void updatePoiMapInfo(RpcPoi poi) {
    }

    void setOperation(String operation);

    /**
     * The callback type is nested in SyncDepartureController, so the interface depends on that
     * concrete class.
     */
    void setDepartureParkingCallBack(SyncDepartureController.DepartureParkingCallBack departureParkingCallBack);
}
