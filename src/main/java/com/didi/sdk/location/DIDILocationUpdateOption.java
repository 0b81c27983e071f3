package com.didi.sdk.location;

/**
 * Empty subclass exposing the SDK's option type in this package.
 */
public class DIDILocationUpdateOption extends com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption {}
