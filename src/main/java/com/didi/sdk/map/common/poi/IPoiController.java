package com.didi.sdk.map.common.poi;

import androidx.annotation.NonNull;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Controls the pin of the poi search page: its bubble, marker and listeners, and moves it with or
 * without a reverse geocoding of the new place.
 */
public interface IPoiController {
    void removeDestinationMarker();

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener addressChangedListener);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener addressChangedListener);

    <T extends BaseBubble> T createDestinationBubble(Class<T> tClass, String string);

    void removeDestinationBubble(boolean animate);

    void start();

    boolean isStarted();

    void setOperation(String operation);

    void doGuideBestView(Padding padding, LatLng destLatlng, List<IMapElement> addMarkers);

    boolean isDragState();

    void stop();

    void changeDestinationLocationNoReverse(LatLng latLng, Padding padding, boolean animate, Float zoom);

    void setSugRecPoi(RpcPoi rpcPoi);

    void changeDestinationLocationNoReverse(RpcPoi rpcPoi, String triggerRgoOperation, Padding padding,
                                            boolean needNotifyDestination, boolean loading, Float zoom);

    void changeDestinationLocation(@NonNull LatLng latLng, String triggerRgoOperation, Padding padding,
                                   boolean needNotifyDestination, boolean loading, Float zoom);

    void setGuideAbsorbAddress(RpcPoi rpcPoi, String moveReason);
}
