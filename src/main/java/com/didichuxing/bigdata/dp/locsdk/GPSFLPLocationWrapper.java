package com.didichuxing.bigdata.dp.locsdk;

/**
 * Holds the given DIDILocation unchanged for later retrieval.
 */
public class GPSFLPLocationWrapper {
    private DIDILocation location;

    public GPSFLPLocationWrapper(DIDILocation l) {
        this.location = l;
    }

    public final DIDILocation getLocation() {
        return this.location;
    }
}
