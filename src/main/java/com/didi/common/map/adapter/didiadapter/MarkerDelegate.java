/*
 * Adapts the common marker interface onto a wrapped SDK Marker and the DidiMap it belongs to. Most
 * methods check for a missing marker and then forward, converting common positions, icons, options
 * and animations through Converter. SDK callbacks are turned into calls on common listeners, which
 * receive the model Marker given at registration. Screen and bounds queries convert SDK geometry
 * into Android and common types. The map is used only to read a marker's boundary points.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {

    /**
     * May be null; almost every method then does nothing or returns null or false.
     */
    private Marker marker;
    /**
     * Taken from the creation options' z-index when the delegate is built.
     */
    private int order = 0;
    /**
     * Map that owns the marker, used by getBounderPoints.
     */
    private DidiMap map;
    /**
     * Last listener registered through setOnMarkerClickListener; getOnMarkerClickListener returns
     * it.
     */
    private Map.OnMarkerClickListener markerClickListener;

    public MarkerDelegate(Marker marker, MarkerOptions options, DidiMap map) {
        this.map = map;
        this.marker = marker;
        // The options must be non-null, since they are read here without a check.
        order = options.getZIndex();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        // A shown info window is closed first, and only then is the marker removed.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (null == marker) {
            return null;
        }

        return marker.getMarkerId();
    }

    @Override
    public final void setPosition(LatLng latLng) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setPosition(Converter.toDidiLatLng(latLng));
    }

    @Override
    public final InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (null == marker) {
            return null;
        }

        marker.showInfoWindow();
        return null;
    }

    @Override
    public final void hideInfoWindow() throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.hideInfoWindow();
    }

    @Override
    public final void setInfoWindowAdapter(final Map.InfoWindowAdapter infoWindowAdapter, final com.didi.common.map.model.Marker modelMarker)
            throws MapNotExistApiException {
        // Without both an adapter and a model marker nothing is installed, and any adapter already
        // on the SDK marker stays in place.
        if (null == infoWindowAdapter || null == modelMarker) {
            return;
        }
        if (null == marker) {
            return;
        }
        // Wraps the common adapter in the SDK's multi-position adapter. The SDK's window request
        // maps to position TOP and its contents request maps to BOTTOM, each returning the Views
        // the common adapter builds for the model marker.
        marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public final View[] getInfoWindows(Marker didiMarker) {
                return infoWindowAdapter.getInfoWindow(modelMarker, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public final View[] getInfoContents(Marker marker) {
                return infoWindowAdapter.getInfoWindow(modelMarker, Map.InfoWindowAdapter.Position.BOTTOM);
            }

            @Override
            public final View getInfoWindowView(Marker marker) {
                // No single view is supplied; views come only from the two array methods above.
                return null;
            }
        });
    }

    @Override
    public final void setOnInfoWindowClickListener(final Map.OnInfoWindowClickListener infoWindowClickListener, final com.didi.common.map.model.Marker modelMarker) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        if (null == infoWindowClickListener) {
            // A null listener clears the SDK-side info-window click listener and stops there.
            marker.setInfoWindowClickListener((DidiMap.OnInfoWindowClickListener) null);
            return;
        }

        marker.setInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public final void onInfoWindowClick(Marker marker) {
                // If the SDK passes a null marker, the click is dropped instead of reaching the
                // listener.
                if (null == infoWindowClickListener || null == marker || null == modelMarker) {
                    //[兼容调用侧空参数检查]
                } else {
                    infoWindowClickListener.onInfoWindowClick(modelMarker);
                }
            }

            @Override
            public final void onInfoWindowClickLocation(int x, int y, int viewWidth, int viewHeight) {
                if (null != infoWindowClickListener) {
                    infoWindowClickListener.onInfoWindowClickLocation(x, y, viewWidth, viewHeight);
                }
            }
        });
    }

    @Override
    public final void setVisible(boolean b) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setVisible(b);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (null == marker) {
            return false;
        }

        return marker.isVisible();
    }

    @Override
    public final void setAnchor(float v, float v1) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setAnchor(v, v1);
    }

    @Override
    public final void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setIcon(Converter.toDidiBitmapDescriptor(bitmapDescriptor));
    }

    @Override
    public final void setRotation(float v) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setRotation(v);
    }

    @Override
    public final void setAlpha(float v) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setAlpha(v);
    }

    @Override
    public final void setAnimationListener(final AnimationListener animationListener) throws MapNotExistApiException {
        // Nothing is installed when no marker is wrapped.
        if (null == marker) {
        } else {
            // A null listener reaches the SDK as null, clearing it. Otherwise the SDK's start and
            // finish callbacks map to the common onAnimationStart and onAnimationEnd.
            marker.setAnimationListener(null == animationListener ? null : new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart2() {
                    animationListener.onAnimationStart();
                }

                @Override
                public final void onAnimationFinish2() {
                    animationListener.onAnimationEnd();
                }
            });
        }
    }

    @Override
    public final void startAnimation(com.didi.common.map.model.animation.Animation animation) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        // The converted animation is set before starting, so startAnimation runs the animation
        // just passed in.
        marker.setAnimation(Converter.toDidiAnimation(animation));
        marker.startAnimation();
    }

    @Override
    public final void setFlat(boolean b) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        marker.setFlat(b);
    }

    @Override
    public final void setZIndex(int zIndex) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        // The int z-index widens to float for the SDK.
        marker.setZIndex((float) zIndex);
    }

    @Override
    public final Object getRawInstance() {
        return marker;
    }


    @Override
    public final void setMarkerOptions(com.didi.common.map.model.MarkerOptions options) throws MapNotExistApiException {
        if (null == marker) {
            return;
        }

        // The whole options object is converted to SDK form and applied to the existing marker in
        // one update.
        com.didi.map.outer.model.MarkerOptions markerOptions = Converter.toDidiMarkerOptions(options);
        marker.updateOptions(markerOptions);
    }

    @Override
    public final void setOnMarkerClickListener(final Map.OnMarkerClickListener listener, final com.didi.common.map.model.Marker modelMarker)
            throws MapNotExistApiException {
        // Stored before the null check, so getOnMarkerClickListener returns it even when there is
        // no marker.
        markerClickListener = listener;
        if (null == marker) {
            return;
        }
        if (null == listener) {
            marker.setOnMarkerClickListener((DidiMap.OnMarkerClickListener) null);
        } else {
            marker.setOnMarkerClickListener(new DidiMap.OnMarkerClickListener() {
                @Override
                public final boolean onMarkerClick(Marker marker) {
                    listener.onMarkerClick(modelMarker);
                    // The SDK always receives false here, whatever the common listener does.
                    return false;
                }
            });
        }
    }

    @Override
    public final Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // The marker argument is ignored; the single stored listener is returned.
        return markerClickListener;
    }

    @Override
    public final void setClickable(boolean enable) {
        if (null == marker) {
            return;
        }
        marker.setClickable(enable);
    }

    @Override
    public final List<LatLng> getBounderPoints() throws MapNotExistApiException {
        // Asks the map for the marker's boundary points and rebuilds each non-null one as a common
        // LatLng from its latitude and longitude. Null entries are skipped, so two SDK points
        // where one is null give a one-point list.
        List<com.didi.map.outer.model.LatLng> didiLatLngs = map.getBounderPoints(marker);
        if (didiLatLngs != null) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (com.didi.map.outer.model.LatLng didiLatLng : didiLatLngs) {
                if (didiLatLng != null) {
                    latLngs.add(new LatLng(didiLatLng.latitude, didiLatLng.longitude));
                }
            }
            return latLngs;
        }
        // A null result from the map gives null, which differs from the empty list returned when
        // the map returns no points.
        return null;
    }

    @Override
    public final void setScreenPoint(PointF pointF) {
        if (null != marker) {
            marker.setScreenPoint(pointF);
        }
    }

    @Override
    public final PointF getScreenPoint() throws MapNotExistApiException {
        if (null != marker) {
            // Copies the SDK screen point's x and y into a new PointF as floats; a null screen
            // point gives null.
            return marker.getScreenPoint() == null ? null : new PointF((float) marker.getScreenPoint().x, (float) marker.getScreenPoint().y);
        }

        return null;
    }

    @Override
    public final void setOffset(PointF pointF) {
        if (null != marker) {
            marker.setOffset(pointF);
        }
    }

    @Override
    public final void setContent(String content) {
        if (null != marker) {
            // The content string is forwarded as the marker's touchable content.
            marker.setTouchableContent(content);
        }
    }

    @Override
    public final Rect getBoundsRect() throws MapNotExistApiException {
        if (null != marker) {
            // The bounds rect is returned exactly as the SDK provides it.
            return marker.getBounds();
        }

        return null;
    }

    @Override
    public final Rect getContentRect() throws MapNotExistApiException {
        if (null != marker) {
            // The info window's float screen rect is truncated to int by casting, so a left edge
            // of 10.7 becomes 10. With no rect, the result is null.
            RectF rectF = marker.getInfoWindowScreenRect();
            if (rectF != null) {
                return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            }
        }

        return null;
    }
}
