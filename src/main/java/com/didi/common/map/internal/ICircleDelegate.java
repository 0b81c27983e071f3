package com.didi.common.map.internal;

import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/** The engine side of a Circle. */
public interface ICircleDelegate extends IMapElementDelegate {
    void setCircleOptions(CircleOptions options) throws MapNotExistApiException;

    void setCenter(LatLng center) throws MapNotExistApiException;

    void setFillColor(int color) throws MapNotExistApiException;

    void setRadius(double radius) throws MapNotExistApiException;

    void setStrokeColor(int strokeColor) throws MapNotExistApiException;

    void setStrokeWidth(float strokeWidth) throws MapNotExistApiException;
}
