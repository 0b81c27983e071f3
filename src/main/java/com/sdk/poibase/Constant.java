package com.sdk.poibase;

public class Constant {
    /**
     * The literal does not end in "-SNAPSHOT", so this is always false.
     */
    public static final boolean isSnapshot = "5.0.0".endsWith("-SNAPSHOT");

    public class SidConverter {
    }
}
