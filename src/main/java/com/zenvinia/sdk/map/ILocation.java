package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Controls for the own-location marker, plus the listener types that the helper classes implement
 * for Location.
 */
public interface ILocation {
    void setLocationVisible(boolean visible);

    void hideLocationCircle();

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
