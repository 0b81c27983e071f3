/*
 * Holds SDK-wide constants: version strings for the passenger and driver SDKs, the platform name,
 * driver level values that rise from 0 to 3 with strength, and client type values 0 and 1.
 */
package com.dalterio.sdk.safetyguard.util;

public class SgConstants {

    public static final String PSG_SDKVERSION = "guardSdk_v3.1.1";
    public static final String DRV_SDKVERSION = "1.0.0";
    public static final String PLATFORM = "android";
    public static final String BLANK_STRING = "";

    /**
     * 等级类型 默认
     */
    public static final int DRIVER_LEVEL_DEFAULT = 0;
    /**
     * 等级类型 一般
     */
    public static final int DRIVER_LEVEL_NORMAL = 1;
    /**
     * 等级类型 较强
     */
    public static final int DRIVER_LEVEL_STRONG = 2;
    /**
     * 等级类型 最强
     */
    public static final int DRIVER_LEVEL_STRONGEST = 3;

    /**
     * 乘客端
     */
    public static final int CLIENT_PSG = 0;
    /**
     * 司机端
     */
    public static final int CLIENT_DRV = 1;
}
