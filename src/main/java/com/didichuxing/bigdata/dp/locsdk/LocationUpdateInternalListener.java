package com.didichuxing.bigdata.dp.locsdk;

/**
 * Told by a location strategy about each new location, with the time it was requested (0: not
 * requested).
 */
public interface LocationUpdateInternalListener {
    void onLocationUpdate(DIDILocation location, long requestTime);
}
