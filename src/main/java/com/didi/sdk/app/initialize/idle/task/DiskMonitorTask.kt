/*
 * Registers an idle task with the deferred-task service. Its init passes the application context
 * to the performance detector and writes a debug log. The other two hooks pass the context through
 * unchanged and report success.
 */
package com.didi.sdk.app.initialize.idle.task

import android.app.Application
import android.content.Context
import com.didi.sdk.app.initialize.idle.DeferTask
import com.didi.sdk.app.initialize.idle.IdleTask
import com.didi.sdk.args.detect.OnePerformanceDetect
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.LogUtil

@ServiceProvider(DeferTask::class, alias = "disk_monitor")
class DiskMonitorTask() : IdleTask {
    override fun beforeInit(context: Context): Context {
        return context
    }

    override fun init(input: Context): Context {
        // The cast throws ClassCastException if applicationContext is not an Application instance.
        OnePerformanceDetect.getInstance().init(input.applicationContext as Application)
        LogUtil.d("ArgsPerformanceDetect", "initDiskMonitorTask")
        return input
    }
    override fun afterInit(res: Context?): Boolean{
        return true
    }

}
