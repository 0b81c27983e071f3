package com.didi.common.map.model;

/** Where the map camera looks: centre, zoom level, tilt and bearing (degrees). */
public class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final float tilt;
    public final float bearing;
    /** Whether the engine's surface is drawn as a media overlay (above other surfaces of the window). */
    private boolean mediaOverlay;

    public CameraPosition(LatLng target, double zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public void setMediaOverlay(boolean mediaOverlay) {
        this.mediaOverlay = mediaOverlay;
    }

    public boolean isMediaOverlay() {
        return mediaOverlay;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(CameraPosition from) {
        return new Builder(from);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng target;
        private double zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder(CameraPosition from) {
            target = from.target;
            zoom = from.zoom;
            tilt = from.tilt;
            bearing = from.bearing;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
