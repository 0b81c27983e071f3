/*
 * Adapts the common bezier-curve interface onto a wrapped SDK curve. Width changes and removal are
 * forwarded to the curve when one was supplied. The other calls answer with fixed values and never
 * touch the curve.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.BezierCurve;

public class BezierCurveDelegate implements IBezierCurveDelegate {

    /**
     * May be null; setWidth and remove then do nothing instead of throwing.
     */
    private BezierCurve curve;

    public BezierCurveDelegate(BezierCurve curve) {
        this.curve = curve;
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        // DidiMap不提供该方法
        return null;
    }

    @Override
    public final void setWidth(float width) throws MapNotExistApiException {
        // A delegate built with null neither throws nor has any effect here.
        if (null != this.curve) {
            curve.setWidth(width);
        }
    }

    @Override
    public final void setZIndex(int zIndex) throws MapNotExistApiException {
        // DidiMap不提供该方法
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null != this.curve) {
            curve.remove();
        }
    }

    @Override
    public final void setVisible(boolean visible) throws MapNotExistApiException {
        // DidiMap不提供该方法
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        // DidiMap不提供该方法
        return false;
    }

    @Override
    public final Object getRawInstance() {
        return null;
    }
}
