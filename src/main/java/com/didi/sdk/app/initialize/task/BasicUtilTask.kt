/*
 * Initializes with the application the utility singletons that other tasks read: login store
 * context, device, security, system, window and preferences. It then changes how AsyncTask's
 * shared pool handles rejected tasks. It runs on an IO thread with no dependencies, and LoginTask
 * waits for it.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import android.os.AsyncTask
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.util.DefaultPreferences
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.config.Preferences
import com.didi.support.device.DeviceUtils
import com.didi.unifylogin.store.LoginStore
import com.zenvinia.sdk.Constant
import com.zenvinia.sdk.util.AnalysisAPK
import com.sdk.poibase.PoiLibDomainManager
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger

class BasicUtilTask : AbsTask<Application, Int>() {

    companion object Key : AbsKey<BasicUtilTask>() {
        override fun instance() = BasicUtilTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        LoginStore.setContext(application)
        DeviceUtils.init(application)
        SecurityUtil.init(application)
        SystemUtil.init(application)
        WindowUtil.init(application)
        Constant.initScreenPixes(application)
        AnalysisAPK.checkBuildType(application)
        DefaultPreferences.init(application)
        Preferences.getInstance().init(application)
        // for asyncTask punish
        resetAsyncTaskExecutor()

        PoiLibDomainManager.switchToKingFlower()
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true

    /**
     * Swaps the rejection handler of AsyncTask's shared executor. ThreadPoolExecutor's default
     * policy answers a task that a saturated pool refuses with RejectedExecutionException; here
     * such a task is handed to an unbounded cached pool instead. The cast throws
     * ClassCastException if that executor is not a ThreadPoolExecutor.
     */
    private fun resetAsyncTaskExecutor() {
        val backupExecutor = Executors.newCachedThreadPool(object : ThreadFactory {
            // Starts at 1, so backup threads are named BackupAsyncTask #1, #2 and so on.
            private val threadNumber = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "BackupAsyncTask #" + threadNumber.getAndIncrement())
            }
        })

        (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).rejectedExecutionHandler = RejectedExecutionHandler { r, _ -> backupExecutor.execute(r) }
    }
}
