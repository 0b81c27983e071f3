/*
 * Handle to a curve owned by a BezierCurveControl; remove and setWidth pass the curve's id to the
 * control, which does the work.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.BezierCurveControl;

public class BezierCurve {

    private BezierCurveControl control;
    private BezierCurveOption option;
    private String id;

    public BezierCurve(BezierCurveOption option, BezierCurveControl control, String id) {
        this.option = option;
        this.control = control;
        this.id = id;
    }

    public final void remove() {
        control.remove(id);
    }

    public final void setWidth(float width) {
        this.control.setStyleWithWidth(id, width);
    }
}
