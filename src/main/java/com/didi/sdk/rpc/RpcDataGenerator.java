package com.didi.sdk.rpc;

/**
 * Stands in for the SDK's missing data provider type of the request layer. A data generator
 * registers under it (see AbsNimbleDataGenerator and the DRouter service table); no caller asks it
 * for anything yet, so it declares no members.
 */
public interface RpcDataGenerator {
}
