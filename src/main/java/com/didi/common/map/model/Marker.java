package com.didi.common.map.model;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker on a Map. Each change is kept in its options and pushed to the engine's delegate;
 * engine errors are reported and the call does nothing.
 */
public class Marker implements IMapElement {
    private final IMarkerDelegate delegate;
    private final Map map;
    private MarkerOptions options;
    private InfoWindow infoWindow;
    private boolean infoWindowEnabled = true;
    private boolean infoWindowShown;
    private Map.InfoWindowAdapter infoWindowAdapter;
    private Map.OnMarkerClickListener clickListener;
    private Map.OnInfoWindowClickListener infoWindowClickListener;
    private MarkerInfoWindowOptions markerInfoWindowOptions;
    private Object tag;
    private PointF offset;
    private PointF scale;

    public Marker(IMarkerDelegate delegate) {
        this(delegate, null, null);
    }

    public Marker(IMarkerDelegate delegate, MarkerOptions options, Map map) {
        this.delegate = delegate;
        this.options = options != null ? options : new MarkerOptions();
        this.map = map;
    }

    public IMarkerDelegate getDelegate() {
        return delegate;
    }

    public Map getMap() {
        return map;
    }

    @Override
    public Object getElement() {
        return delegate != null ? delegate.getElement() : null;
    }

    @Override
    public String getId() {
        try {
            return delegate != null ? delegate.getId() : null;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        try {
            if (delegate != null) {
                delegate.setPosition(position);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        options.icon(icon);
        try {
            if (delegate != null) {
                delegate.setIcon(context, icon);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    /** Sets the icon; the map's own context is used to load it. */
    public void setIcon(BitmapDescriptor icon) {
        setIcon(map != null ? map.getContext() : null, icon);
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
        try {
            if (delegate != null) {
                delegate.setAnchor(u, v);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setInfoWindowAnchor(float u, float v) {
        options.infoWindowAnchor(u, v);
        try {
            if (delegate != null) {
                delegate.setInfoWindowAnchor(u, v);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
        try {
            if (delegate != null) {
                delegate.setOffset(offset);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setRotation(float rotation) {
        options.rotation(rotation);
        try {
            if (delegate != null) {
                delegate.setRotation(rotation);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public float getRotation() {
        return options.getRotation();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
        try {
            if (delegate != null) {
                delegate.setAlpha(alpha);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    public void setFlat(boolean flat) {
        options.flat(flat);
        try {
            if (delegate != null) {
                delegate.setFlat(flat);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setSnippet(String snippet) {
        options.snippet(snippet);
        try {
            if (delegate != null) {
                delegate.setSnippet(snippet);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setContentDescription(String contentDescription) {
        options.contentDescription(contentDescription);
    }

    public String getTitle() {
        return options.getTitle();
    }

    @Override
    public boolean isVisible() {
        return options.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        options.visible(visible);
        try {
            if (delegate != null) {
                delegate.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
        if (!visible && infoWindowShown) {
            hideInfoWindow();
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        options.zIndex(zIndex);
        try {
            if (delegate != null) {
                delegate.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public int getZIndex() {
        return options.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return options.isClickable();
    }

    public void setClickable(boolean clickable) {
        options.clickable(clickable);
        if (delegate != null) {
            delegate.setClickable(clickable);
        }
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (!(newOptions instanceof MarkerOptions)) {
            return;
        }
        this.options = (MarkerOptions) newOptions;
        try {
            if (delegate != null) {
                delegate.setMarkerOptions(options);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public List<LatLng> getBounderPoints() {
        try {
            List<LatLng> points = delegate != null ? delegate.getBounderPoints() : null;
            if (points != null) {
                return points;
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
        List<LatLng> own = new ArrayList<>();
        if (options.getPosition() != null) {
            own.add(options.getPosition());
        }
        return own;
    }

    public Rect getScreenRect() {
        try {
            if (delegate == null) {
                return null;
            }
            Rect rect = delegate.getScreenRect();
            return rect != null ? rect : delegate.getBoundsRect();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    // ---- info window ----

    public void setInfoWindowEnabled(boolean enabled) {
        this.infoWindowEnabled = enabled;
        if (!enabled) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnabled() {
        return infoWindowEnabled;
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        try {
            if (delegate != null) {
                delegate.setInfoWindowAdapter(adapter, this);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    /** The adapter for this marker on map; the marker's own map is used whatever map is given. */
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Map map) {
        setInfoWindowAdapter(adapter);
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) {
        this.markerInfoWindowOptions = infoWindowOptions;
        options.infoWindowOptions(infoWindowOptions);
    }

    public MarkerInfoWindowOptions getMarkerInfoWindowOptions() {
        return markerInfoWindowOptions;
    }

    /**
     * Whether this marker's info window moves aside to avoid other annotations. Kept in the info
     * window options, which are made when the marker has none yet.
     */
    public void setDodgeInfoWindowEnabled(boolean enabled) {
        if (markerInfoWindowOptions == null) {
            setMarkerInfoWindowOptions(new MarkerInfoWindowOptions());
        }
        markerInfoWindowOptions.setDodgeEnabled(enabled);
    }

    public InfoWindow showInfoWindow() {
        if (!infoWindowEnabled || delegate == null) {
            return null;
        }
        try {
            com.didi.common.map.model.InfoWindow shown = delegate.showInfoWindow();
            infoWindow = new InfoWindow(this, shown != null ? shown.getViews() : buildViews());
            infoWindow.setShown(true);
            infoWindowShown = true;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
        return infoWindow;
    }

    private android.view.View[] buildViews() {
        return infoWindowAdapter != null
                ? infoWindowAdapter.getInfoWindow(this, Map.InfoWindowAdapter.Position.TOP) : null;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        if (infoWindow != null) {
            infoWindow.setShown(false);
        }
        try {
            if (delegate != null) {
                delegate.hideInfoWindow();
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
        try {
            if (delegate != null) {
                delegate.setOnInfoWindowClickListener(listener, this);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public Map.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    // ---- clicks and animation ----

    public void setOnClickListener(Map.OnMarkerClickListener listener) {
        setOnMarkerClickListener(listener);
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        this.clickListener = listener;
        try {
            if (delegate != null) {
                delegate.setOnMarkerClickListener(listener, this);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public Map.OnMarkerClickListener getOnMarkerClickListener() {
        return clickListener;
    }

    public void setAnimationListener(AnimationListener listener) {
        try {
            if (delegate != null) {
                delegate.setAnimationListener(listener);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void startAnimation(Animation animation) {
        try {
            if (delegate != null && animation != null) {
                delegate.startAnimation(animation);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setInfoWindowType(int type) {
        options.setInfoWindowType(type);
    }

    public int getInfoWindowType() {
        return options.getInfoWindowType();
    }

    /** The tag of the info window: this marker's id with an "_infowindow" suffix. */
    public String getInfoWindowTag() {
        String id = getId();
        return id == null ? null : id + "_infowindow";
    }

    public android.graphics.Rect getInfoWindowScreenRect() {
        if (!infoWindowShown || infoWindow == null || infoWindow.getView() == null) {
            return null;
        }
        android.view.View v = infoWindow.getView();
        Rect own = getScreenRect();
        if (own == null) {
            return null;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        int left = own.centerX() - w / 2;
        return new Rect(left, own.top - h, left + w, own.top);
    }

    public void setOffset(int x, int y) {
        setOffset(new PointF(x, y));
    }

    public PointF getOffset() {
        return offset;
    }

    public void setScale(PointF scale) {
        this.scale = scale;
    }

    public PointF getScale() {
        return scale;
    }

    /** The anchor as (u, v), fractions of the icon's width and height. */
    public PointF getAnchor() {
        return new PointF(options.getAnchorU(), options.getAnchorV());
    }

    /** Puts the marker above all others, or back to its own z-index. */
    public void setToTop(boolean top) {
        try {
            if (delegate != null) {
                delegate.setZIndex(top ? Integer.MAX_VALUE : options.getZIndex());
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public Map.OnMarkerClickListener getOnClickListener() {
        return clickListener;
    }

    /** The icon's size in pixels, 0 x 0 without an icon. */
    public MarkerSize getMarkerSize() {
        BitmapDescriptor icon = options.getIcon();
        if (icon == null || icon.getBitmap() == null) {
            return new MarkerSize(0, 0);
        }
        return new MarkerSize(icon.getBitmap().getWidth(), icon.getBitmap().getHeight());
    }

    public MarkerSize getSize() {
        return getMarkerSize();
    }

    /** Builds the info window view from the adapter, without showing it. */
    public InfoWindow buildInfoWindow(Map map, Context context) {
        if (infoWindowAdapter == null) {
            return null;
        }
        infoWindow = new InfoWindow(this, buildViews());
        return infoWindow;
    }

    public void destroy() {
        remove();
        infoWindowAdapter = null;
        clickListener = null;
        infoWindowClickListener = null;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
        } else {
            removeFromMap();
        }
    }

    /** Removes the engine's marker only; Map calls this after dropping it from its groups. */
    public void removeFromMap() {
        infoWindowShown = false;
        try {
            if (delegate != null) {
                delegate.remove();
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    /** The info window this marker shows. */
    public static class InfoWindow extends com.didi.common.map.model.InfoWindow {
        public InfoWindow(Marker marker, android.view.View... views) {
            super(marker, views);
        }
    }

    /** A width and height in pixels. */
    public static class MarkerSize {
        public final int width;
        public final int height;

        public MarkerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
