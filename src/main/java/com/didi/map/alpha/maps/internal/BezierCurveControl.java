/*
 * Forwards Bezier curve calls to the IBezierCurveDelegate given at construction and keeps no state
 * of its own beyond that delegate. Adding a curve passes this control to the delegate along with
 * the options. Removing by id, styling and clearing pass only their own arguments.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

public class BezierCurveControl {

    private IBezierCurveDelegate delegate;

    public BezierCurveControl(IBezierCurveDelegate iBezierCurveDelegate) {
        delegate = iBezierCurveDelegate;
    }

    public final BezierCurve addBezierCurve(BezierCurveOption option) {
        return this.delegate.addBezierCurve(option, this);
    }

    public final void remove(String id) {
        delegate.remove(id);
    }

    public final void setStyle(String style) {
        delegate.setStyle(style);
    }

    public final void setStyleWithWidth(String style, float width) {
        delegate.setStyleWithWidth(style, width);
    }

    public final void clear() {
        this.delegate.clear();
    }
}
