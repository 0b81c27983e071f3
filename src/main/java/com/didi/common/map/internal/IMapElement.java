package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Something drawn on a {@code com.didi.common.map.Map}: marker, line, circle, polygon ... */
public interface IMapElement {
    /** The engine-side object behind this element, if any. */
    Object getElement();

    /** Points that bound the element, used to frame the camera around it. */
    List<LatLng> getBounderPoints();

    String getId();

    boolean isVisible();

    void setVisible(boolean visible);

    void setZIndex(int zIndex);

    int getZIndex();

    boolean isClickable();

    void setOptions(IMapElementOptions options);

    IMapElementOptions getOptions();
}
