package com.didi.common.map.model;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/** A circle on a Map; its radius is in metres. */
public class Circle extends DelegatedElement<ICircleDelegate, CircleOptions> {

    public Circle(ICircleDelegate delegate, CircleOptions options) {
        super(delegate, options != null ? options : new CircleOptions());
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public void setCenter(LatLng center) {
        options.center(center);
        try {
            if (delegate != null) {
                delegate.setCenter(center);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void setRadius(double radius) {
        options.radius(radius);
        try {
            if (delegate != null) {
                delegate.setRadius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public void setFillColor(int color) {
        options.fillColor(color);
        try {
            if (delegate != null) {
                delegate.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
        try {
            if (delegate != null) {
                delegate.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
        try {
            if (delegate != null) {
                delegate.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (!(newOptions instanceof CircleOptions)) {
            return;
        }
        options = (CircleOptions) newOptions;
        try {
            if (delegate != null) {
                delegate.setCircleOptions(options);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    /** The four points north, south, east and west of the centre at the radius. */
    @Override
    public List<LatLng> getBounderPoints() {
        List<LatLng> points = new ArrayList<>();
        LatLng c = options.getCenter();
        if (c == null) {
            return points;
        }
        double dLat = Math.toDegrees(options.getRadius() / 6378137.0);
        double dLng = dLat / Math.max(Math.cos(Math.toRadians(c.latitude)), 1e-6);
        points.add(new LatLng(c.latitude + dLat, c.longitude));
        points.add(new LatLng(c.latitude - dLat, c.longitude));
        points.add(new LatLng(c.latitude, c.longitude + dLng));
        points.add(new LatLng(c.latitude, c.longitude - dLng));
        return points;
    }
}
