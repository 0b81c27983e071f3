/*
 * Pairs one trace record for the CPU pool with one for the IO pool; either may be null.
 */
package com.didi.sdk.the_one_executors

data class PoolTrace(
    val cpuTraceRecord: PoolTraceRecord?,
    val ioTraceRecord: PoolTraceRecord?
)
