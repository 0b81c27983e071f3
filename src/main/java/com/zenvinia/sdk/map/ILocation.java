package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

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
        /** A status change, without its details. */
        default void onLocateStatus() {
        }

        /** The location SDK's status update (provider name, status, description); passes on to onLocateStatus(). */
        default void onLocateStatus(String provider, int status, String description) {
            onLocateStatus();
        }
    }

    interface ILocationChangedListener {
        void onLocationChanged(DIDILocation didiLocation);
    }

    interface ILocationErrorListener {
        /** A location failure, without its details. */
        default void onLocationError() {
        }

        /** The location SDK's error number and info; passes on to onLocationError(). */
        default void onLocationError(int errNo, ErrInfo errInfo) {
            onLocationError();
        }
    }

}
