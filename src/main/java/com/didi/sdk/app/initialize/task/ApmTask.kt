/*
 * Starts the APM service manager with the application on the UI thread and reports 1, which
 * afterInitSdk always accepts; the companion Key builds a new ApmTask for the graph.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.apm.ApmServiceManager
import com.didi.sdk.app.initialize.templet.AbsTask

class ApmTask : AbsTask<Application, Int>() {

    companion object Key : AbsKey<ApmTask>() {
        override fun instance() = ApmTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        ApmServiceManager.getInstance().init(application).start()
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
