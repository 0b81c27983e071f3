/*
 * Subtracts two nullable counters and treats a missing value as zero, so diff(500, null) is 500.
 */
@file:JvmName("CpuStatFeatureKt")

package com.didi.tool.startup.detect.feature

fun diff(v1:Long?,v2:Long?):Long{
    return (v1?:0L) -(v2?:0L)
}
