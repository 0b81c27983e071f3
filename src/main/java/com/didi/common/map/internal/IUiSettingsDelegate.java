package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/** The engine's UI switches (controls, gestures, logo). Switches an engine lacks do nothing. */
public interface IUiSettingsDelegate {
    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    void setScaleControlsEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    void setLogoPosition(int logoAnchor);

    void setMyLocationButtonEnabled(boolean enable) throws MapNotExistApiException;

    void setIndoorSwitchEnabled(boolean enable) throws MapNotExistApiException;

    default void setControlsEnabled(boolean enabled) throws MapNotExistApiException {
        setZoomControlsEnabled(enabled);
        setScaleControlsEnabled(enabled);
        setCompassEnabled(enabled);
        setMyLocationButtonEnabled(enabled);
    }

    default void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    default void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    default void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    default void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    /** Whether the scale view follows zoom gestures while they run. */
    default void setUseGestureScale(boolean use) {
    }

    /** Distance in pixels from the map's left edge to the logo. */
    default void setLogoLeft(int left) {
    }

    /** Distance in pixels from the map's bottom edge to the logo. */
    default void setLogoBottom(int bottom) {
    }

    /** Distance in pixels from the map's left edge to the scale view. */
    default void setScaleViewLeft(int left) {
    }

    /** Distance in pixels from the map's bottom edge to the scale view. */
    default void setScaleViewBottom(int bottom) {
    }

    /** The engine's preset placement of scale view and logo. */
    default void setScaleAndLogoMode(int mode) {
    }
}
