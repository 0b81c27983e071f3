/*
 * Sets up base services that SwarmTask waits on, and through it most other startup tasks: the
 * application context, DRouter, the security and face SDKs, and the app locale. It then reports 1.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.drouter.api.DRouter
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.dependency.ConstantHolder
import com.didi.sdk.dependency.ConstantListener
import com.didi.sdk.map.language.LocaleCodeHolder
import com.zenvinia.sdk.diface.DiFaceManager
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.sdk.wsg.WirelessSecurityManager

class BasicTask : AbsTask<Application, Int>() {

    companion object Key : AbsKey<BasicTask>() {
        override fun instance() = BasicTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        // The constant list always has exactly one entry: the current locale code, or an empty
        // string when MultiLocaleStore returns null.
        ConstantHolder.getInstance().setConstantListener(object : ConstantListener { override fun getConstants() = arrayOf(MultiLocaleStore.getInstance().getLocaleCode() ?: "") })
        ContextUtils.initApplicationContext(application)
        DRouter.init(application)
        WirelessSecurityManager.init()
        DiFaceManager.init()

        LogPrinter.fi("---- initLocale ----start")
        MultiLocaleStore.getInstance().getLocaleHelper().initAppLocale(application)
        // The listener reads MultiLocaleStore each time it is called, so later locale changes show
        // through without registering again.
        LocaleCodeHolder.getInstance().setLocaleCodeListener { MultiLocaleStore.getInstance().getLocaleCode() }
        LogPrinter.fi("---- initLocale ---- end")
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
