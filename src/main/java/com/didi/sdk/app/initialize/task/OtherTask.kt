/*
 * Runs assorted startup wiring in one task, in this order: a Hydra callback,
 * StatusBarLightingCompat logging sent to SystemUtils at INFO level, the
 * DepartureAddressChangeManager singleton and ActivityLifecycleManager. initSdk returns 1 and
 * afterInitSdk always returns true.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import android.content.Context
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.hydra.HydraCallBack
import com.didi.hydra.HydraStore
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.initialize.templet.AbsTask
import com.zenvinia.sdk.app.delegate.DepartureAddressChangeManager
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.didi.sdk.apm.SystemUtils

class OtherTask : AbsTask<Application, Int>() {

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {

        // hydra
        HydraStore.setCallBack(object : HydraCallBack {
            override fun isEnabled(): Boolean {
                return true
            }

            override fun getCityId(): Int {
                return ReverseLocationStore.getsInstance().cityId
            }

            fun getSelectBiz(): Int {
                return 430
            }

            override fun getContext(): Context {
                return application
            }
        })

        // lighting
        StatusBarLightingCompat.setLightningLogging { tag, message -> SystemUtils.log(android.util.Log.INFO, tag, message, null) }

        // 外部地址回填
        DepartureAddressChangeManager.getInstance()

        ActivityLifecycleManager.init(application)
        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    companion object Key : AbsTask.AbsKey<OtherTask>() {
        override fun instance(): OtherTask {
            return OtherTask()
        }
    }
}
