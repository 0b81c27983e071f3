/*
 * Callbacks the SDK uses internally to report either a location result or an error.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public interface LocationUpdateInternalListener {

    /**
     * SDK内部回调接口
     *
     * @param result DIDILocation
     */
    void onLocationUpdated(DIDILocation result, long requestTime);

    /**
     * Error counterpart of onLocationUpdated, with the same request time.
     */
    void onLocationError(ErrInfo error, long requestTime);
}
