/*
 * Idle task that triggers image preloading in init and requests main-thread execution through
 * offerRequest. It takes and returns nullable contexts without reading them.
 */
package com.didi.sdk.app.initialize.idle.task

import android.content.Context
import com.didi.sdk.app.initialize.idle.DeferTask
import com.didi.sdk.app.initialize.idle.IdleTask
import com.didi.sdk.app.initialize.idle.TaskRequest
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.app.preload.ImagePreloadManager

@ServiceProvider(DeferTask::class, alias = "image_preload")
class ImagePreloadTask():IdleTask{
    override fun beforeInit(context: Context?): Context?{
        return context
    }
    override fun init(input: Context?): Context?{
        // The preload call takes no context, so a null input still triggers it and is returned
        // unchanged.
        ImagePreloadManager.preloadImage()
        return input
    }
    override fun afterInit(res: Context?): Boolean{
        return true
    }
    override fun offerRequest(): TaskRequest {
        val taskRequest= TaskRequest.Builder().isRunOnMain(true).build()
        return taskRequest
    }

}
