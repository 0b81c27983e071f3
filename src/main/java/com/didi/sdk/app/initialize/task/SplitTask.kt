/*
 * Initializes WindowSplitManager with the application as a startup task. initSdk always returns 1
 * and afterInitSdk always returns true, so the task reports success unless the init call throws.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask
import com.zenvinia.sdk.split.WindowSplitManager

class SplitTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {

        // splitWindow
        WindowSplitManager.init(application)

        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<SplitTask>() {
        override fun instance(): SplitTask {
            return SplitTask()
        }
    }
}
