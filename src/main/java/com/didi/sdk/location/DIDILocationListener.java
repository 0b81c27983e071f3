/*
 * Callbacks a location request delivers: a new fix, an error with its details, or a status change.
 */
package com.didi.sdk.location;

/**
 * 定位回调接口
 */
public interface DIDILocationListener {

    void onLocationChanged(DIDILocation location);

    void onError(int errNo, ErrInfo errInfo);

    void onStatusUpdate(String provider, int status, String extras);

}
