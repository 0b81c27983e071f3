/*
 * Holds three counters named for threads created, the highest task count and the completed task
 * count.
 */
package com.didi.sdk.the_one_executors

data class PoolTraceRecord(val createThreadNum: Int, val maxTaskNum: Int, val completeTaskNum: Long)
