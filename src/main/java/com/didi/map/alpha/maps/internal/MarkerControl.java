package com.didi.map.alpha.maps.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controls the markers of a map: creates them, and keeps the state each Marker pushes by its
 * markerId (position, rotation, visibility, info window, listeners). The renderer is not part of
 * this build, so nothing is drawn and screen rects stay empty.
 */
public class MarkerControl {

    /** Told when a marker is added to or removed from the map. */
    public interface OnMarkerChangeListener {
        void onMarkerAdded(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private static final class MarkerState {
        final Marker marker;
        MarkerOptions options;
        LatLng position;
        float rotateAngle;
        boolean visible = true;
        boolean clickable = true;
        boolean infoWindowShown;
        float alpha = 1.0F;
        float zIndex;
        float anchorU;
        float anchorV;
        PointF scale;
        PointF offset;
        BitmapDescriptor icon;
        Animation animation;
        Animation.AnimationListener animationListener;
        DidiMap.OnMarkerClickListener clickListener;

        MarkerState(Marker marker, MarkerOptions options) {
            this.marker = marker;
            this.options = options;
            if (options != null) {
                this.position = options.getPosition();
                this.rotateAngle = options.getRotation();
                this.visible = options.isOnMap();
                this.alpha = options.getAlpha();
                this.zIndex = options.getZIndex();
                this.anchorU = options.getAnchorU();
                this.anchorV = options.getAnchorV();
                this.scale = options.getScale();
                this.offset = options.getOffset();
                this.icon = options.getIcon();
            }
        }
    }

    private final MarkerManager markerManager;
    private final Map<String, MarkerState> markers = new ConcurrentHashMap<>();
    private OnMarkerChangeListener changeListener;
    private InfoWindowAnimationManager infoWindowAnimationManager;
    private boolean infoWindowUnique;
    private int nextId;

    public MarkerControl(MarkerManager markerManager) {
        this.markerManager = markerManager;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public void setOnMarkerChangeListener(OnMarkerChangeListener listener) {
        this.changeListener = listener;
    }

    public Marker addMarker(MarkerOptions options, MarkerControl control) {
        if (options == null) {
            return null;
        }
        String id;
        synchronized (this) {
            id = "marker_" + (nextId++);
        }
        Marker marker = new Marker(options, control, id);
        markers.put(id, new MarkerState(marker, options));
        if (changeListener != null) {
            changeListener.onMarkerAdded(marker);
        }
        return marker;
    }

    public void remove(String markerId) {
        MarkerState state = markers.remove(markerId);
        if (state != null && changeListener != null) {
            changeListener.onMarkerRemoved(state.marker);
        }
    }

    public void clearMarkers() {
        Iterator<Map.Entry<String, MarkerState>> iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            MarkerState state = iterator.next().getValue();
            iterator.remove();
            if (changeListener != null) {
                changeListener.onMarkerRemoved(state.marker);
            }
        }
    }

    public void exit() {
        clearMarkers();
        changeListener = null;
    }

    public synchronized InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (infoWindowAnimationManager == null) {
            infoWindowAnimationManager = new InfoWindowAnimationManager();
        }
        return infoWindowAnimationManager;
    }

    /** With unique set, showing one marker's info window hides the others. */
    public void setInfoWindowUnique(boolean unique) {
        this.infoWindowUnique = unique;
    }

    public void onSetTouchableContent(Marker marker) {
        // A marker whose touchable content is set becomes known to the accessibility tracking.
        if (marker != null && changeListener != null && markers.containsKey(marker.getMarkerId())) {
            changeListener.onMarkerAdded(marker);
        }
    }

    public boolean startAnimation(String markerId) {
        MarkerState state = markers.get(markerId);
        if (state == null || state.animation == null) {
            return false;
        }
        // Without a renderer the animation has nothing to run: its listener sees it start and end.
        if (state.animationListener != null) {
            state.animationListener.onAnimationStart2();
            state.animationListener.onAnimationFinish2();
        }
        return true;
    }

    public Rect getBound(String markerId) {
        return new Rect();
    }

    public Rect getScreenRect(String markerId) {
        return markers.containsKey(markerId) ? new Rect() : null;
    }

    public RectF getInfoWindowScreenRect(String markerId) {
        MarkerState state = markers.get(markerId);
        return state != null && state.infoWindowShown ? new RectF() : null;
    }

    public void showInfoWindow(String markerId) {
        MarkerState state = markers.get(markerId);
        if (state == null) {
            return;
        }
        if (infoWindowUnique) {
            for (MarkerState other : markers.values()) {
                other.infoWindowShown = false;
            }
        }
        state.infoWindowShown = true;
    }

    public void hideInfoWindow(String markerId) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.infoWindowShown = false;
        }
    }

    public boolean isInfoWindowShown(String markerId) {
        MarkerState state = markers.get(markerId);
        return state != null && state.infoWindowShown;
    }

    public float getRotateAngle(String markerId) {
        MarkerState state = markers.get(markerId);
        return state == null ? 0.0F : state.rotateAngle;
    }

    public void setRotateAngle(String markerId, float angle) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.rotateAngle = angle;
        }
    }

    public void setAnchor(String markerId, float anchorU, float anchorV) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.anchorU = anchorU;
            state.anchorV = anchorV;
        }
    }

    public void setScale(String markerId, PointF scale) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.scale = scale;
        }
    }

    public void setOffset(String markerId, PointF offset) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.offset = offset;
        }
    }

    public void setOnClickListener(String markerId, DidiMap.OnMarkerClickListener listener) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.clickListener = listener;
        }
    }

    /** Hands a tap on the marker to its click listener; false when it has none. */
    public boolean onClick(String markerId) {
        MarkerState state = markers.get(markerId);
        if (state == null || !state.clickable || state.clickListener == null) {
            return false;
        }
        return state.clickListener.onMarkerClick(state.marker);
    }

    public void setIcon(String markerId, BitmapDescriptor icon) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.icon = icon;
        }
    }

    public void setMarkerOptions(String markerId, MarkerOptions options) {
        MarkerState state = markers.get(markerId);
        if (state != null && options != null) {
            state.options = options;
            state.position = options.getPosition();
            state.rotateAngle = options.getRotation();
            state.visible = options.isOnMap();
            state.alpha = options.getAlpha();
            state.anchorU = options.getAnchorU();
            state.anchorV = options.getAnchorV();
            state.icon = options.getIcon();
        }
    }

    public void setAnimation(String markerId, Animation animation) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.animation = animation;
        }
    }

    public void setAnimationListener(String markerId, Animation.AnimationListener listener) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.animationListener = listener;
        }
    }

    public void setNaviState(String markerId, boolean onNavi, boolean isExpandIcon) {
        // Navigation display states are a renderer matter; nothing to keep here.
    }

    public LatLng getPosition(String markerId) {
        MarkerState state = markers.get(markerId);
        return state == null ? null : state.position;
    }

    public void setPosition(String markerId, LatLng position) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.position = position;
        }
    }

    public void setVisible(String markerId, boolean visible) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.visible = visible;
        }
    }

    public void setZIndex(String markerId, float zIndex) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.zIndex = zIndex;
        }
    }

    public void setAlpha(String markerId, float alpha) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.alpha = alpha;
        }
    }

    public void setClickable(String markerId, boolean clickable) {
        MarkerState state = markers.get(markerId);
        if (state != null) {
            state.clickable = clickable;
        }
    }
}
