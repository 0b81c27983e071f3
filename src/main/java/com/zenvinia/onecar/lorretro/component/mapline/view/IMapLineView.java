package com.zenvinia.onecar.lorretro.component.mapline.view;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.LocationMarkerRender;

/**
 * Stands in for the missing view contract of the "map_line" component, as MapLineView implements
 * it: start/end markers, the route curve, the water ripple and the location marker.
 */
public interface IMapLineView extends IView {
    void setLocationMarkerRender(LocationMarkerRender render);

    void refreshLocationMarker();

    void hideLocationMarker();

    void disableMapGestures();

    void clearAll();

    Marker addStartMarker(LatLng loc, String pName, int imgStyle);

    void clearStartMarker();

    Marker addEndMarker(LatLng loc, String pName, int imgStyle);

    void clearEndMarker();

    void showWaterRipple(LatLng loc);

    void hideWaterRipple();

    void drawRouteCurve(LatLng src, LatLng dst);

    void removeRouteCurve();
}
