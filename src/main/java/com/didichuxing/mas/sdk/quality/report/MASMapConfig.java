package com.didichuxing.mas.sdk.quality.report;

/**
 * Holds no state, and IConfig declares no methods to implement.
 */
public class MASMapConfig {

    public MASMapConfig() {

    }

    public static interface IConfig {

    }
}
