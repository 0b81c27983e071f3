/*
 * Registers a deferred-task provider typed as an immediate task: init registers fonts with the
 * given context and returns that context, and the other two hooks pass it through and always
 * report success.
 */
package com.didi.sdk.app.initialize.idle.task

import android.content.Context
import com.didi.sdk.app.initialize.idle.DeferTask
import com.didi.sdk.app.initialize.idle.ImmediateTask
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.font.FontRegister

@ServiceProvider(DeferTask::class, alias = "font_preload")
class FontPreloadTask() : ImmediateTask {
    override fun beforeInit(context: Context): Context {
        return context
    }

    override fun init(input: Context): Context {
        FontRegister.init(input)
        return input
    }

    override fun afterInit(t: Context?): Boolean{
        return true
    }

}
