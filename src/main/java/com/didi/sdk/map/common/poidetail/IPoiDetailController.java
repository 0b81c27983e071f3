package com.didi.sdk.map.common.poidetail;

import com.didi.common.map.model.Padding;

/** Map controller of the POI detail page. */
public interface IPoiDetailController {

    /** Moves the map to the user's location. */
    void backToLocation();

    /** Removes everything the controller drew. */
    void destroy();

    /** Fits the main POI, the sub POIs and the area outline into the map within the padding. */
    void resetToBestView(Padding padding);

    void setMapGestureListener(IPoiDetailMapListener mapListener);

    /** Draws the page's POIs and area. */
    void setPoiDetailInfo(PoiDetailInfo poiDetailInfo);

    /** Marks the chosen POI with its bubble. */
    void updateSelectPoi(SelectedPoiInfo selectedPoiInfo);
}
