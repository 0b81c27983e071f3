package com.didichuxing.bigdata.dp.locsdk.ntp;

/** Where a trusted time came from. */
public enum TimeSource {
    NTP, HTTP, GPS
}
