/*
 * Declares a final implementation of TraceIdGenerator.NetworkInterfaceFilter that adds nothing
 * beyond a public no-argument constructor.
 */
package com.didichuxing.swarm.launcher;

final class TraceIdGenerator$1 implements TraceIdGenerator.NetworkInterfaceFilter {
    public TraceIdGenerator$1() {
    }
}
