/*
 * Location listener that forwards each fix to myLocation.updateLocation and ignores errors and
 * status changes; myLocation must be set before the first fix arrives.
 */
package com.sdk.address;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

class MyLocation$1 implements DIDILocationListener {
    MyLocation myLocation;


    @Override
    public final void onLocation(DIDILocation location) {
        myLocation.updateLocation(location);
    }

    @Override
    public final void onError(int errorCode, ErrInfo errInfo) {
    }

    @Override
    public final void onStatusUpdate(String name, int status, String description) {
    }
}
