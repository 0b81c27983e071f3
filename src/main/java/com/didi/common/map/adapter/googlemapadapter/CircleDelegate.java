/*
 * Adapts a Google Maps Circle to the common ICircleDelegate interface, forwarding each setter to
 * the wrapped circle and converting the common LatLng through Converter. Every operation tolerates
 * a null circle: setters do nothing, getId returns null and isVisible returns false, so a delegate
 * built around null does nothing rather than throwing.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.Circle;

public class CircleDelegate implements ICircleDelegate {

    /**
     * The wrapped Google circle, stored as given and possibly null.
     */
    private Circle circle;

    public CircleDelegate(Circle circle) {
        this.circle = circle;
    }

    @Override
    public final void setCircleOptions(CircleOptions option) throws MapNotExistApiException {

    }

    @Override
    public final void setCenter(LatLng center) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        // The common LatLng must be converted to Google's LatLng type before the Google circle
        // accepts it.
        circle.setCenter(Converter.toGoogleLatLng(center));
    }

    @Override
    public final void setFillColor(int color) throws MapNotExistApiException {
        if (circle == null){
            return;
        }
        circle.setFillColor(color);
    }

    @Override
    public final void setRadius(double radius) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        // The radius is passed through unchanged, and Google Maps reads it in meters.
        circle.setRadius(radius);
    }

    @Override
    public final void setStrokeColor(int strokeColor) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setStrokeColor(strokeColor);
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) throws MapNotExistApiException {
        if (circle == null){
            return;
        }
        // The width is forwarded as is, and Google Maps reads it in screen pixels.
        circle.setStrokeWidth(strokeWidth);
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (circle == null){
            return null;
        }
        return circle.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (circle == null){
            return;
        }
        // remove() leaves the field set, so getId and getElement still answer from the removed
        // circle afterwards.
        circle.remove();
    }

    @Override
    public final void setZIndex(int z) throws MapNotExistApiException {
        if (circle == null){
            return;
        }
        circle.setZIndex(z);
    }

    @Override
    public final void setVisible(boolean visible) throws MapNotExistApiException {
        if (circle == null){
            return;
        }
        circle.setVisible(visible);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (circle == null){
            return false;
        }
        return circle.isVisible();
    }

    /**
     * Returns the native Google Circle, or null when none was wrapped, for callers that need the
     * platform object.
     */
    @Override
    public final Object getElement() {
        return circle;
    }
}
