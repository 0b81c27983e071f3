/*
 * Starts logging first and the driver component after it. Both logging initialisers get the same
 * config. That config carries the logging host and a user-id supplier. The printing settings for
 * the "theone" logger are then applied. The task returns 1 and afterInitSdk reports true.
 */
package com.didi.sdk.app.initialize.task.temp

import android.app.Application

import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.log.LogLevel
import com.didi.sdk.log.Logger
import com.didi.sdk.logging.LoggerConfig
import com.didi.sdk.logging.LoggerFactory
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.driver.DriverInitializer

import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.logging.util.Supplier

class HighPriorityIOTask :
    AbsTask<Application, Int>() {
    companion object Key : AbsKey<HighPriorityIOTask>() {
        override fun instance(): HighPriorityIOTask {
            return HighPriorityIOTask()
        }
    }

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {
        // The uid is given as a Supplier, so it is fetched when the logger asks for it. A login
        // after startup is therefore picked up.
        val loggerConfig: LoggerConfig =
            LoggerConfig.newBuilder().uid(Supplier<String> { CoreLoginFacade.getUid() }).serverHost(KFConst.LOGGING_HOST).build()

        // Both init calls share this single config object.
        LoggerFactory.init(application, loggerConfig)
        LoggerFactory.init2(application, loggerConfig)

        // Prints two stack lines per entry, without thread info, at every log level.
        Logger.settings("theone")
                .setMethodCount(2)
                .hideThreadInfo()
                .setLogLevel(LogLevel.FULL)

        DriverInitializer.init(application)

        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
