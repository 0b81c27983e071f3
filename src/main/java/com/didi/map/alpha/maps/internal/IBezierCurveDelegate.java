/*
 * Defines what BezierCurveControl forwards: adding a curve, which also receives the calling
 * control, plus removing by id, styling and clearing.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

public interface IBezierCurveDelegate {
    BezierCurve addBezierCurve(BezierCurveOption option, BezierCurveControl bezierCurveControl);

    void remove(String id);

    void setStyle(String style);

    void setStyleWithWidth(String style, float width);

    void clear();
}
