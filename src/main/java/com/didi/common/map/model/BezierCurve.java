package com.didi.common.map.model;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/** A curved line on a Map from its option's start to its end. */
public class BezierCurve extends DelegatedElement<IBezierCurveDelegate, BezierCurveOption> {

    public BezierCurve(IBezierCurveDelegate delegate, BezierCurveOption options) {
        super(delegate, options != null ? options : new BezierCurveOption());
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (newOptions instanceof BezierCurveOption) {
            options = (BezierCurveOption) newOptions;
        }
    }

    @Override
    public List<LatLng> getBounderPoints() {
        List<LatLng> points = new ArrayList<>();
        if (options.getStart() != null) {
            points.add(options.getStart());
        }
        if (options.getEnd() != null) {
            points.add(options.getEnd());
        }
        return points;
    }
}
