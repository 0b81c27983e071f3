package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Told by a location strategy about each new location, with the time it was requested (0: not
 * requested).
 */
interface LocationUpdateInternalListener {
    void onLocationUpdate(DIDILocation location, long requestTime);
}
