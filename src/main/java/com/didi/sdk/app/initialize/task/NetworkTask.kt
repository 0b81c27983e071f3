/*
 * Registers network setup as a startup task: initSdk initializes DDRpcServiceHelper with the
 * application and then CarrotInit, returns 1, and afterInitSdk reports true whatever value it
 * gets.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask
import com.zenvinia.sdk.common.DDRpcServiceHelper
import com.zenvinia.sdk.newnet.core.CarrotInit

class NetworkTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {


        // 网络
        DDRpcServiceHelper.init(application)

        CarrotInit.init()
        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    /**
     * Each instance() call builds a new NetworkTask.
     */
    companion object Key : AbsTask.AbsKey<NetworkTask>() {
        override fun instance(): NetworkTask {
            return NetworkTask()
        }
    }
}
