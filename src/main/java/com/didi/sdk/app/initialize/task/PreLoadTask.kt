/*
 * Initializes SoundEngine with the application, then loads each native library in soLibNames
 * through one logging ReLinker instance.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.app.initialize.templet.AbsTask
import com.getkeepsafe.relinker.ReLinker
import com.zenvinia.sdk.login.utils.SoundEngine

class PreLoadTask : AbsTask<Application, Int>() {

    /**
     * The libraries load in array order; if one load throws, the libraries after it are not
     * loaded.
     */
    val soLibNames = arrayOf("conceal", "didiwsg", "signkey")

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {

        SoundEngine.getInstance().init(application)
        // Routes ReLinker messages to SystemUtils at INFO level under the tag relinker; force()
        // re-extracts each library rather than reusing a cached copy.
        val inst = ReLinker.log { message -> SystemUtils.log(android.util.Log.INFO, "relinker", message, null) }

        soLibNames.forEach { libName ->
            inst.force().loadLibrary(application, libName)
        }
        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<PreLoadTask>() {
        override fun instance(): PreLoadTask {
            return PreLoadTask()
        }
    }
}
