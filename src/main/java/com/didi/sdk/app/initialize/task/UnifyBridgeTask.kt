/*
 * Initializes UniBridge with the application. It uses an InitParam built from KFConst.APP_ID as a
 * string, with KfUnifyBridgeDelegate as its JS module.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didichuxing.unifybridge.core.InitParam
import com.didichuxing.unifybridge.core.UniBridge
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.drn.KfUnifyBridgeDelegate

class UnifyBridgeTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {
        val appId = KFConst.APP_ID.toString() + ""
        val initParam = InitParam(appId)
        // The module is set on the parameters before UniBridge.init is called, so the init call
        // receives it.
        initParam.setJsModule(KfUnifyBridgeDelegate::class.java)
        UniBridge.init(application, initParam)

        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<UnifyBridgeTask>() {
        override fun instance(): UnifyBridgeTask {
            return UnifyBridgeTask()
        }
    }
}
