package com.didi.common.map.internal;

/** The engine side of a BezierCurve on a Map. */
public interface IBezierCurveDelegate extends IMapElementDelegate {
    void setWidth(float width) throws com.didi.common.map.model.throwable.MapNotExistApiException;

    /** Draws the curve from its start up to progress (0..1); engines without it draw it whole. */
    default void update(float progress) throws com.didi.common.map.model.throwable.MapNotExistApiException {
    }

    /** Opacity of the drawn curve; engines without it leave the curve as drawn. */
    default void setAlpha(float alpha) throws com.didi.common.map.model.throwable.MapNotExistApiException {
    }
}
