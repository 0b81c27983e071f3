/*
 * Warms up native-backed code at startup by initializing the DIDILocationManager and QuickJS
 * classes, then loading c++_shared through ReLinker.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.security.quickjs.QuickJS
import com.getkeepsafe.relinker.ReLinker

class PreLoadSoTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {
        // 预加载这个类
        val locationManager = DIDILocationManager::class.java
        // Class.forName with one argument also initializes the class, which runs its static
        // initializers now; the ::class.java reference alone only loads it.
        Class.forName(locationManager.name)
        LogPrinter.fi("DIDILocationManager load finish")

        val quickJs = QuickJS::class.java
        Class.forName(quickJs.name)

        //加载c++_shared
        ReLinker.force().loadLibrary(application, "c++_shared")
        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<PreLoadSoTask>() {
        override fun instance(): PreLoadSoTask {
            return PreLoadSoTask()
        }
    }
}
