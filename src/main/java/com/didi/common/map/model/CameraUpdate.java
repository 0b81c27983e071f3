package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

/** A camera move made by {@link CameraUpdateFactory}; the map engine reads its params. */
public class CameraUpdate {
    private final CameraUpdateParams params;

    public CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public CameraUpdateParams getParams() {
        return params;
    }

    public CameraUpdateParams getCameraUpdateParams() {
        return params;
    }

    /** What to do and with which values; fields unused by a type keep their defaults. */
    public static class CameraUpdateParams {
        public enum CameraUpdateType {
            ZOOM_IN, ZOOM_OUT, ZOOM_TO, ZOOM_BY, CENTER, CENTER_ZOOM, BOUNDS, BOUNDS_RECT,
            SCROLL_BY, ROTATE_TO, ELEMENTS_BOUNDS_RECT, CAMERA_POSITION
        }

        public CameraUpdateType type;
        public double zoom;
        public LatLng target;
        /** The centre asked for; the factory sets it equal to target. */
        public LatLng latLng;
        public float tilt;
        public float bearing;
        public LatLngBounds bounds;
        public int padding;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public double scrollX;
        public double scrollY;
        public List<IMapElement> elements;
        /** Animate even a short move, which the map may otherwise jump to. */
        public boolean alwaysAnimate;
        /** Pixels the target is shifted down from the view center. */
        public int verticalOffset;

        public void setVerticalOffset(int verticalOffset) {
            this.verticalOffset = verticalOffset;
        }

        public int getPadding() {
            return padding;
        }

        @Override
        public String toString() {
            return "CameraUpdateParams{type=" + type + ", zoom=" + zoom + ", target=" + target
                    + ", bounds=" + bounds + ", padding=" + padding + "}";
        }
    }
}
