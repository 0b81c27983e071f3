package com.didi.sdk.data;

/**
 * Stands in for the SDK's missing user-location data provider type. A data generator registers
 * under it (see AbsNimbleDataGenerator and the DRouter service table); no caller asks it for
 * anything yet, so it declares no members.
 */
public interface UserLocationDataGenerator {
}
