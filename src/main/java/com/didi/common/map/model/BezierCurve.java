package com.didi.common.map.model;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/** A curved line on a Map from its option's start to its end. */
public class BezierCurve extends DelegatedElement<IBezierCurveDelegate, BezierCurveOption> {

    /** How much of the curve is drawn, 0..1; all of it until update says otherwise. */
    private float progress = 1f;

    public BezierCurve(IBezierCurveDelegate delegate, BezierCurveOption options) {
        super(delegate, options != null ? options : new BezierCurveOption());
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (newOptions instanceof BezierCurveOption) {
            options = (BezierCurveOption) newOptions;
        }
    }

    /** Shows the curve drawn from its start up to progress (0..1) of its length. */
    public void update(float progress) {
        this.progress = progress;
        try {
            if (delegate != null) {
                delegate.update(progress);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the curve's opacity, 0 (clear) to 1 (solid). */
    public void setAlpha(float alpha) {
        if (options != null) {
            options.alpha(alpha);
        }
        try {
            if (delegate != null) {
                delegate.setAlpha(alpha);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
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
