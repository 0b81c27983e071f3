/*
 * Declares the controller for the search page's destination pin. start, stop and isStarted form
 * its lifecycle, and listeners on destination address changes can be added and removed. The other
 * calls move the pin, set the operation or guide data, fit the best view, and remove the marker or
 * bubble.
 */
package com.didi.sdk.map.common.search;

import androidx.annotation.NonNull;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Controls the destination pin of the search page: its bubble, marker and listeners, and where it
 * stands on the map.
 */
public interface ISearchController
{
    void start();

    void stop();

    boolean isStarted();

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    /**
     * latLng is marked non-null, while zoom is a boxed Float and so may be passed as null.
     */
    void changeDestinationLocation(@NonNull LatLng latLng, String operation, Padding padding,
                                   boolean notify, boolean move, Float zoom);

    boolean isDragState();

    void setOperation(String operation);

    void setGuideAbsorbAddress(RpcPoi address, String operation);

    void setSugRecPoi(RpcPoi poi);

    void doGuideBestView(Padding padding, LatLng centerMapLatlng, List<IMapElement> iMapElementList);

    void removeDestinationMarker();

    void removeDestinationBubble(boolean isWithAnim);
}
