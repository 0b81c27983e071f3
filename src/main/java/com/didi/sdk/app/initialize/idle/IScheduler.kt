/*
 * Contract for schedulers: enqueue collects items, and then schedule starts draining them.
 */
package com.didi.sdk.app.initialize.idle

interface IScheduler<T> {
    fun enqueue(taskWrapper: T)
    fun schedule()
}
