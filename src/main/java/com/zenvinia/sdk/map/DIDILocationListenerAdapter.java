/*
 * Adapter over DIDILocationListener that forwards onLocation to onLocationChanged and onError to
 * onLocationError. Those two and onStatusUpdate have empty defaults, so subclasses override only
 * the callbacks they need.
 */
package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public abstract class DIDILocationListenerAdapter
        implements DIDILocationListener {

    @Override
    public void onLocation(DIDILocation location) {
        onLocationChanged(location);
    }

    @Override
    public void onError(int errNo, ErrInfo errInfo) {
        onLocationError(errNo, errInfo);
    }

    public void onLocationChanged(DIDILocation location){

    }
    @Override
    public void onStatusUpdate(String provider, int status, String extras){

    }

    public void onLocationError(int type, ErrInfo errInfo) {

    }
}
