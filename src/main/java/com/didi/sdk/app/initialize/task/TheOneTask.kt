/*
 * Defines a startup task that does no work: beforeInitSdk returns the application unchanged,
 * initSdk returns 1 at once and afterInitSdk returns true.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask

class TheOneTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {

        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<TheOneTask>() {
        override fun instance(): TheOneTask {
            return TheOneTask()
        }
    }
}
