/*
 * Declares a public class with no members, so it holds no state and does nothing.
 */
package com.didichuxing.mas.sdk.quality.collect.netmonitor;

public class HeartbeatInfoCollector {
}
