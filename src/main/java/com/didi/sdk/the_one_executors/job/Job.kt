package com.didi.sdk.the_one_executors.job

import com.didi.sdk.the_one_executors.util.LogUtil

/** Stands in for a fire-and-forget task of the shared executors: a Runnable or a Kotlin block. */
class Job {
    val task: Runnable?
    val job: (() -> Unit)?

    constructor(job: () -> Unit) {
        this.job = job
        this.task = null
    }

    constructor(job: Runnable) {
        this.task = job
        this.job = null
    }

    internal fun realRun() {
        when {
            task != null -> task.run()
            job != null -> job.invoke()
            else -> LogUtil.e("you must set job or task on Job.")
        }
    }
}
