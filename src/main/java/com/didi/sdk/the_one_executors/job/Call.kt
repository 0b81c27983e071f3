/*
 * Wraps one unit of work, either a Kotlin lambda or a Callable. Each constructor sets one of the
 * two and leaves the other null.
 */
package com.didi.sdk.the_one_executors.job

import com.didi.sdk.the_one_executors.util.LogUtil
import java.util.concurrent.Callable

class Call<T> {
    val task: Callable<T>?
    val job: (() -> T)?

    constructor(job: () -> T) {
        this.job = job
        this.task = null
    }

    constructor(job: Callable<T>) {
        this.task = job
        this.job = null
    }

    @Throws(Exception::class)
    internal fun realCall(): T? {
        // Runs whichever job is set. Exceptions thrown by the work reach the caller unchanged.
        // Otherwise it logs an error and returns null.
        return if (job == null && task != null) {
            task.call()
        } else if (job != null && task == null) {
            job.invoke()
        } else {
            LogUtil.e("you must set job or task on Call.")
            null
        }
    }
}
