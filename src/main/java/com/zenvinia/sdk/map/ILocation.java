package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Controls for the own-location marker, plus the listener types that the helper classes implement
 * for Location.
 */
public interface ILocation {
    void setLocationVisible(boolean visible);

    /** Same as {@link #setLocationVisible(boolean)}. */
    default void setVisible(boolean visible) {
        setLocationVisible(visible);
    }

    void hideLocationCircle();

    /** Whether the camera follows the user's fixes. */
    void setTracking(boolean isTracking);

    /** Paused: no location updates are asked for until it is resumed. */
    void setPaused(boolean paused);

    interface ILocateStatusListener {
        void onLocateStatus();
    }

    interface ILocationChangedListener {
        void onLocationChanged(DIDILocation didiLocation);
    }

    interface ILocationErrorListener {
        void onLocationError();
    }

}
