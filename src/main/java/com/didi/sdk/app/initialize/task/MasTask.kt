/*
 * Initializes MAS with the application on the UI thread after SwarmTask, reports 1 and always
 * accepts that result; Key builds a new MasTask for the graph.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask
import com.zenvinia.sdk.util.init.MASInit

class MasTask : AbsTask<Application, Int>() {

    companion object Key : AbsKey<MasTask>() {
        override fun instance() = MasTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        MASInit.init(application)
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
