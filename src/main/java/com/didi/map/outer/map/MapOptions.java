/*
 * Carries the settings a map is created with. Fluent public setters store flags for the hosting
 * view, navigation, night style, theme and display density, plus the starting camera.
 * defaultOptions starts from a fixed camera at zoom 17 with bearing and tilt 0 and turns the three
 * UI controls off.
 */
package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

public class MapOptions {

    private boolean zoomControlsEnabled;

    private boolean compassEnabled;

    private boolean myLocationButtonEnabled;

    /** The map is hosted inside a React Native Fabric view. */
    private boolean rnFabric;

    /** The map renders into a TextureView instead of a SurfaceView. */
    private boolean textureMapView;

    /** The map is shown for navigation (follow mode, navigation styles). */
    private boolean navi;

    /** The map starts in its night style. */
    private boolean night;

    /** Style (theme) id the map is drawn with; 0 is the default style. */
    private int mapTheme;

    /** The map renders at the device's full density. */
    private boolean betterDisplay;

    /**
     * Same fixed target and zoom 17 as defaultOptions, so a plain new MapOptions() starts there
     * too.
     */
    private CameraPosition cameraPosition = new CameraPosition(
            new LatLng(40.053036, 116.306178), 17f, 0f, 0f);

    /**
     * Leaves every flag false and mapTheme at 0; only the field-initialised camera is set.
     */
    public MapOptions() {
    }

    public static MapOptions defaultOptions() {
        CameraPosition defaultCamera = new CameraPosition(
                new LatLng(40.053036, 116.306178), 17f, 0f, 0f);
        return new MapOptions()
                .setZoomControlsEnabled(false)
                .setCompassEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setCameraPosition(defaultCamera);
    }

    private MapOptions setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    private MapOptions setZoomControlsEnabled(boolean enabled) {
        // Stores false whatever is passed, as do the compass and my-location setters below, and no
        // public method writes these three flags.
        this.zoomControlsEnabled = false;
        return this;
    }

    private MapOptions setCompassEnabled(boolean enabled) {
        this.compassEnabled = false;
        return this;
    }

    private MapOptions setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = false;
        return this;
    }

    public MapOptions setRNFabric(boolean rnFabric) {
        this.rnFabric = rnFabric;
        return this;
    }

    public boolean isRNFabric() {
        return rnFabric;
    }

    public MapOptions useTextureMapView(boolean use) {
        this.textureMapView = use;
        return this;
    }

    public boolean isTextureMapView() {
        return textureMapView;
    }

    /**
     * Public entry to the private setter; the position is stored as given, and null is not
     * rejected.
     */
    public MapOptions cameraPosition(CameraPosition cameraPosition) {
        return setCameraPosition(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * A setter despite its name; the no-argument isNavi reads the flag back.
     */
    public MapOptions isNavi(boolean navi) {
        this.navi = navi;
        return this;
    }

    public boolean isNavi() {
        return navi;
    }

    public MapOptions isNight(boolean night) {
        this.night = night;
        return this;
    }

    public boolean isNight() {
        return night;
    }

    public MapOptions setMapTheme(int mapTheme) {
        this.mapTheme = mapTheme;
        return this;
    }

    public int getMapTheme() {
        return mapTheme;
    }

    public MapOptions useBetterDisplay(boolean use) {
        this.betterDisplay = use;
        return this;
    }

    public boolean isBetterDisplay() {
        return betterDisplay;
    }

}
