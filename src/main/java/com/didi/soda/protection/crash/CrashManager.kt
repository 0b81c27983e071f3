/*
 * Starts crash protection through the shared CrashHandler and, when interception is enabled, takes
 * back the default handler slot once more after ten seconds.
 */
package com.didi.soda.protection.crash

import android.content.Context

import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger

import java.util.concurrent.TimeUnit

class CrashManager {

    fun init(context: Context) {
        PLogger.debug(TAG, "init")
        CrashHandler.getInstance().init(context)
        if (ConfigManager.getInstance().isIntercept()) {
            // The delay lets a handler installed by other code during startup become the delegate
            // before CrashHandler reinstalls itself.
            Thread(Runnable {
                Thread.sleep(TimeUnit.SECONDS.toMillis(10))
                CrashHandler.getInstance().updateDefaultHandler()
            }, TAG).start()
        }
    }

    object SingleInstance {
        val instance by lazy {
            CrashManager()
        }
    }

    companion object {

        private const val TAG = "CrashManager"

        fun getInstance(): CrashManager = SingleInstance.instance
    }
}
