/*
 * Idle task whose init starts the offline package manager singleton. It never reads the context
 * and only passes it through. offerRequest asks the scheduler to run it on the main thread.
 */
package com.didi.sdk.app.initialize.idle.task

import android.content.Context
import com.didi.sdk.app.initialize.idle.DeferTask
import com.didi.sdk.app.initialize.idle.IdleTask
import com.didi.sdk.app.initialize.idle.TaskRequest
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.pkg.download.OfflinePkgMgr

@ServiceProvider(DeferTask::class, alias = "fusion_offline")
class FusionOfflineTask():IdleTask{
    override fun beforeInit(context: Context): Context {
        return context
    }

    override fun init(input: Context): Context {
        OfflinePkgMgr.getInstance().init()
        return input
    }
    override fun afterInit(res: Context): Boolean{
        return true
    }

    override fun offerRequest(): TaskRequest {
        // Only isRunOnMain is set, so every other request option keeps the builder's default.
        val taskRequest = TaskRequest.Builder().isRunOnMain(true).build()
        return taskRequest
    }

}
