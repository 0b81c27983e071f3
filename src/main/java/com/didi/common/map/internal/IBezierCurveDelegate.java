package com.didi.common.map.internal;

/** The engine side of a BezierCurve on a Map. */
public interface IBezierCurveDelegate extends IMapElementDelegate {
    void setWidth(float width) throws com.didi.common.map.model.throwable.MapNotExistApiException;
}
