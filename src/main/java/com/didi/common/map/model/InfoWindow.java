package com.didi.common.map.model;

import android.view.View;

/** The info window a marker shows: its views and the marker it belongs to. */
public class InfoWindow {
    private final Marker marker;
    private View[] views;
    private boolean shown;

    public InfoWindow(Marker marker, View... views) {
        this.marker = marker;
        this.views = views;
    }

    public Marker getMarker() {
        return marker;
    }

    /** The marker that shows this window. */
    public Marker getInfoWindowMarker() {
        return marker;
    }

    public View[] getViews() {
        return views;
    }

    public View getView() {
        return views != null && views.length > 0 ? views[0] : null;
    }

    public void setViews(View... views) {
        this.views = views;
    }

    /** Replaces the window's views by the single view. */
    public void setContentView(View view) {
        this.views = new View[]{view};
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isShowing() {
        return shown;
    }
}
