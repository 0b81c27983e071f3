package com.didichuxing.mas.sdk.quality.report.collector;

import java.util.TimeZone;

/** Time facts of the device for reports. */
public class TimeCollector {

    /** Offset of the device's time zone from UTC right now (daylight saving included), in minutes. */
    public static long getTimeZoneOffsetMinutes() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000);
    }
}
