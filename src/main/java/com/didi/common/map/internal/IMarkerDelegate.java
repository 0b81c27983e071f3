package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * The engine side of a Marker. Calls an engine does not offer have defaults that do nothing or
 * return null.
 */
public interface IMarkerDelegate extends IMapElementDelegate {
    void setPosition(LatLng latLng) throws MapNotExistApiException;

    InfoWindow showInfoWindow() throws MapNotExistApiException;

    void hideInfoWindow() throws MapNotExistApiException;

    void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Marker marker) throws MapNotExistApiException;

    void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, Marker marker) throws MapNotExistApiException;

    void setOffset(PointF point) throws MapNotExistApiException;

    void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException;

    void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException;

    /** Where the info window hangs off the marker; engines that place it themselves ignore it. */
    default void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
    }

    void setRotation(float rotateAngle) throws MapNotExistApiException;

    void setAlpha(float alpha) throws MapNotExistApiException;

    void setAnimationListener(AnimationListener listener) throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    /** The marker's rectangle on screen, or null when the engine gives it only as getBoundsRect. */
    default Rect getScreenRect() throws MapNotExistApiException {
        return null;
    }

    void setMarkerOptions(MarkerOptions options) throws MapNotExistApiException;

    void setOnMarkerClickListener(Map.OnMarkerClickListener listener, Marker marker) throws MapNotExistApiException;

    void setClickable(boolean clickable);

    default void setSnippet(String snippet) throws MapNotExistApiException {
    }

    default void setScreenPoint(PointF pointF) {
    }

    default PointF getScreenPoint() throws MapNotExistApiException {
        return null;
    }

    default Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    default void setGrounded(boolean grounded) throws MapNotExistApiException {
    }

    default void setFlat(boolean flat) throws MapNotExistApiException {
    }

    default void setContent(String content) {
    }

    default List<LatLng> getBoundaryPoints() throws MapNotExistApiException {
        return null;
    }

    default List<LatLng> getBounderPoints() throws MapNotExistApiException {
        return getBoundaryPoints();
    }

    default Rect getBoundsRect() throws MapNotExistApiException {
        return getScreenRect();
    }

    default Rect getContentRect() throws MapNotExistApiException {
        return getScreenRect();
    }
}
