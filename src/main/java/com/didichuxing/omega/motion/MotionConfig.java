/*
 * Holds the defaults and the active values for window length and report period, both in
 * milliseconds, and for the level handed to the native queue; MotionActivator overwrites the
 * active ones.
 */
package com.didichuxing.omega.motion;

public class MotionConfig {


    /**
     * 远程采集时长
     */

    public static long DEFAULT_SENSOR_DURATION = 3000;


    /**
     * 远程上报端的上报频率
     */
    public static long DEFAULT_REPORT_INTERVAL = 60 *1000;

    /**
     * 本地上报粒度，一分钟一上报
     */
    public static long REPORT_INTERVAL = DEFAULT_REPORT_INTERVAL;

    /**
     * 采集时长
     */
    public static long SENSOR_DURATION = DEFAULT_SENSOR_DURATION;

    /**
     * 远程上报端的上报粒度
     */
    public static int DEFAULT_REPORT_WITHIN = 0;

    /**
     * 上报粒度
     */
    public static int REPORT_WITHIN = DEFAULT_REPORT_WITHIN;

}
