/*
 * Prepares configuration stores at startup. It first installs a ConstantHolder listener that
 * supplies Constant.NAMES, then logs and initializes MisConfigStore with the application.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.dependency.ConstantHolder
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.Constant
import com.didi.sdk.dependency.ConstantListener

class StoreTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {

        //常量替换
        ConstantHolder.getInstance().setConstantListener(object : ConstantListener {
            override fun getConstantNames(): Array<String> = Constant.NAMES
        })

        // mis store
        LogPrinter.fi("--> initMisCfg")
        // If getInstance() yields null, the init is skipped without error and initSdk still
        // returns 1.
        MisConfigStore.getInstance()?.init(application)

        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<StoreTask>() {
        override fun instance(): StoreTask {
            return StoreTask()
        }
    }
}
