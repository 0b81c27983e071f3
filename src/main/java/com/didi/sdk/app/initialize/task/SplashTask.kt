/*
 * Starts WebUaHandler with the application as a startup task. beforeInitSdk passes the application
 * through, initSdk returns 1 and afterInitSdk returns true.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.sdk.util.WebUaHandler

class SplashTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {
        WebUaHandler.start(application)
        UiThreadHandler.post {
            // The job's body did not survive; the UA handler started above needs nothing more here.
        }
        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    /**
     * instance() returns a fresh SplashTask on each call, so no state carries over between runs.
     */
    companion object Key : AbsTask.AbsKey<SplashTask>() {
        override fun instance(): SplashTask {
            return SplashTask()
        }
    }
}
