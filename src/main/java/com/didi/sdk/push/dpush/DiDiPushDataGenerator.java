package com.didi.sdk.push.dpush;

/**
 * Stands in for the SDK's missing data provider type of the app's own push channel. A data
 * generator registers under it (see AbsNimbleDataGenerator and the DRouter service table); no
 * caller asks it for anything yet, so it declares no members.
 */
public interface DiDiPushDataGenerator {
}
