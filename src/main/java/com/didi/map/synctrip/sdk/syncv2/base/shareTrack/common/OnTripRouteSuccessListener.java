/*
 * Callback that receives the raw response bytes of a successful trip route request.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common;

public interface OnTripRouteSuccessListener {
    void onLoadTripRouteRequestSuccess(byte[] result);
}
