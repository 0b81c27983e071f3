package com.didi.map.turbo.renderView.gesture;

/**
 * Holds which map gestures are enabled.
 */
public class GestureSetting {
    /**
     * Defaults: rotate and tilt start off; scroll, zoom and the all flag start on.
     */
    public boolean rotateGesturesEnabled;
    public boolean tiltGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean zoomGesturesEnabled;
    public boolean allGesturesEnabled;

    public GestureSetting() {
        rotateGesturesEnabled = false;
        tiltGesturesEnabled = false;
        scrollGesturesEnabled = true;
        zoomGesturesEnabled = true;
        allGesturesEnabled = true;
    }

    /**
     * copy from other gesture setting
     *
     * @param setting setting
     */
    public void copyFrom(GestureSetting setting) {
        // The all flag is assigned directly, not through setAllGesturesEnabled, because that
        // setter would overwrite the four individual flags. Copying each flag afterwards makes
        // this object match the source exactly, even when the source's flags disagree with its all
        // flag.
        this.allGesturesEnabled = setting.allGesturesEnabled;
        this.setRotateGesturesEnabled(setting.rotateGesturesEnabled);
        this.setZoomGesturesEnabled(setting.zoomGesturesEnabled);
        this.setTiltGesturesEnabled(setting.tiltGesturesEnabled);
        this.setScrollGesturesEnabled(setting.scrollGesturesEnabled);
    }

    /**
     * get all gesture enable status
     *
     * @return enable --true,else --false
     */
    public boolean isAllGestureEnabled() {
        // Returns only the value last set by setAllGesturesEnabled, copyFrom or the constructor.
        // The individual setters never update it, so it can be true while some gestures are off.
        return allGesturesEnabled;
    }

    /**
     * Returns whether rotate gestures are enabled or not.
     *
     * @return <code>true</code> if enabled, <code>false</code> if not enabled
     */
    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;

    }

    /**
     * Returns whether scroll gestures are enabled or not.
     *
     * @return <code>true</code> if enabled, <code>false</code> if not enabled
     */
    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;

    }

    /**
     * Returns whether tilt gestures are enabled or not.
     *
     * @return <code>true</code> if enabled, <code>false</code> if not enabled
     */
    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;

    }

    /**
     * Returns whether zoom gestures are enabled or not.
     *
     * @return <code>true</code> if enabled, <code>false</code> if not enabled
     */
    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;

    }

    /**
     * Sets all gesture enable status
     *
     * @param enable --true,else --false
     */

    public void setAllGesturesEnabled(boolean enable) {
        // Sets all four flags to the same value. A later individual setter can change one flag
        // without touching allGesturesEnabled.
        this.allGesturesEnabled = enable;
        setRotateGesturesEnabled(enable);
        setZoomGesturesEnabled(enable);
        setTiltGesturesEnabled(enable);
        setScrollGesturesEnabled(enable);
    }

    /**
     * Sets whether rotate gestures are enabled.
     *
     * @param enabled <code>true</code> to set enabled, <code>false</code> to set not enabled
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    /**
     * Sets whether scroll gestures are enabled.
     *
     * @param enabled <code>true</code> to set enabled, <code>false</code> to set not enabled
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;

    }

    /**
     * Sets whether tilt gestures are enabled.
     *
     * @param enabled <code>true</code> to set enabled, <code>false</code> to set not enabled
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;

    }

    /**
     * Sets whether zoom gestures are enabled.
     *
     * @param enabled <code>true</code> to set enabled, <code>false</code> to set not enabled
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;

    }

    @Override
    public String toString() {
        return "GestureSetting{" +
                "isRotateGesturesEnabled=" + rotateGesturesEnabled +
                ", isScrollGesturesEnabled=" + scrollGesturesEnabled +
                ", isTiltGesturesEnabled=" + tiltGesturesEnabled +
                ", isZoomGesturesEnabled=" + zoomGesturesEnabled +
                ", isAllGestureEnabled=" + allGesturesEnabled +
                '}';
    }
}
