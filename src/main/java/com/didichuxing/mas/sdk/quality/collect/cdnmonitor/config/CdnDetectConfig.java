/*
 * Mutable static CDN-detection settings: an enabled flag and one day in milliseconds.
 */
package com.didichuxing.mas.sdk.quality.collect.cdnmonitor.config;

public class CdnDetectConfig {

    public static boolean enabled = true;
    public static long millisPerDay = 86400000L;
}
