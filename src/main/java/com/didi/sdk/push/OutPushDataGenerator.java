package com.didi.sdk.push;

/**
 * Stands in for the SDK's missing data provider type of the outside push channels. A data
 * generator registers under it (see AbsNimbleDataGenerator and the DRouter service table); no
 * caller asks it for anything yet, so it declares no members.
 */
public interface OutPushDataGenerator {
}
