package com.didi.sdk.map.common.minibus;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.sdk.poibase.model.RpcPoi;

/**
 * Controls the destination pin of the mini bus page: its bubble, marker, listeners, mode and the
 * current location it is placed against.
 */
public interface IDestinationController {
    void updateCurrentLocation(CommonLocation currentLocation);

    void start();

    void stop();

    void changeDestinationLocation(LatLng latLng, String latLngType, Padding padding, boolean animate,
                                   boolean bindCommonAddress, boolean needSensitive, Float zoomLevel);

    void doGuideBestView(Padding padding, LatLng startPoiBase);

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void removeDestinationMarker();

    void removeDestinationBubble(boolean immediately);

    <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String bubbleTag);

    boolean isStarted();

    void setSugRecPoi(RpcPoi poi);

    void setOperation(String operation);

    void setDragGuidePoi(RpcPoi poi);

    void setMode(@NonNull String mode);

    void setGuideAbsorbAddress(RpcPoi poi, String processStr);

    void setSupportDragReverse(boolean supportDragReverse);

    void setStationMarkerClickListener(CollisionMarker.OnCollisionMarkerClickListener stationMarkerClickListener);

    void setDestinationAlpha(float alpha);
}
