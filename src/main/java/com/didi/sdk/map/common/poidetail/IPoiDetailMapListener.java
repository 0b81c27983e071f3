package com.didi.sdk.map.common.poidetail;

/** Told when the user changes the map of the POI detail page. */
public interface IPoiDetailMapListener {

    /** The user changed the zoom level. */
    void onZoomChanged();

    /** The user dragged the map and it came to rest. */
    void onMapDragged();
}
