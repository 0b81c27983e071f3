package com.didi.one.netdetect.model;

/**
 * One traceroute result kept on disk (as JSON) until it has been reported.
 */
public class TraceRouteCacheItem {
}
