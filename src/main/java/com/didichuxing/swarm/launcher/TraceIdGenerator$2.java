/*
 * Declares a final implementation of TraceIdGenerator.InetAddressFilter that adds nothing beyond a
 * public no-argument constructor.
 */
package com.didichuxing.swarm.launcher;

final class TraceIdGenerator$2 implements TraceIdGenerator.InetAddressFilter {
    public TraceIdGenerator$2() {
    }
}
