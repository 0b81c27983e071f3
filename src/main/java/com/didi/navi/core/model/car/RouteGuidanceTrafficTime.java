/*
 * Mutable holder pairing a segment index with a time in seconds.
 */
package com.didi.navi.core.model.car;

/**
 *
 * 车机的交通信息类
 */
public class RouteGuidanceTrafficTime {
    public int segmentIndex;
    public int timeSeconds;
}
