/*
 * Adapts the common circle interface onto a wrapped SDK circle. Each setter first checks the
 * circle and silently returns when none was wrapped. Otherwise it forwards the value, converting
 * the common LatLng and CircleOptions through Converter. Queries on a missing circle fall back to
 * null or false rather than throwing.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Circle;

public class CircleDelegate implements ICircleDelegate {

    /**
     * May be null; every method checks for that before touching it.
     */
    private Circle circle;

    public CircleDelegate(Circle circle) {
        this.circle = circle;
    }

    @Override
    public final void setCenter(LatLng latLng) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        // Converter maps the common coordinate type to the SDK's own LatLng before it reaches the
        // circle.
        circle.setCenter(Converter.toDidiLatLng(latLng));
    }

    @Override
    public final void setStrokeColor(int i) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.setStrokeColor(i);
    }

    @Override
    public final void setRadius(double v) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.setRadius(v);
    }

    @Override
    public final void setFillColor(int i) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.setFillColor(i);
    }

    @Override
    public final void setStrokeWidth(float v) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.setStrokeWidth(v);
    }

    @Override
    public final void setCircleOptions(CircleOptions circleOptions) throws MapNotExistApiException {
        if (null != circle) {
            // Replaces the circle's settings in one call, using options converted to SDK form
            // rather than setting each property separately.
            circle.setOptions(Converter.toDidiCircleOptions(circleOptions));
        }
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (null == circle) {
            return null;
        }

        // Circle不支持该方法
        return null;
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.remove();
    }

    @Override
    public final void setZIndex(int i) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        // The common interface takes an int z-index while the SDK circle takes a float, so for
        // example 3 becomes 3.0f.
        circle.setZIndex((float) i);
    }

    @Override
    public final void setVisible(boolean b) throws MapNotExistApiException {
        if (null == circle) {
            return;
        }

        circle.setVisible(b);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (null == circle) {
            // With no circle wrapped, the circle is reported as not visible.
            return false;
        }

        return circle.isVisible();
    }

    @Override
    public final Object getRawInstance() {
        return null;
    }
}
