/*
 * Runs once per process to find deferred tasks through ServiceLoader, admit only those whose
 * annotation alias is whitelisted, queue them on the idle or immediate scheduler by task type, and
 * then start both schedulers. The Configuration built here is the one object that every scheduler,
 * wrapper and executor shares.
 */
package com.didi.sdk.app.initialize.idle

import android.app.Application
import android.content.Context
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.util.concurrent.atomic.AtomicBoolean

// 《延迟加载核心类》
// 所有要求延迟加载的任务必须先进行注册，增加如下注解即可生效：
// @ServiceProvider(alias = "延迟加载前缀")
// 请在 Configuration 的 allowedHosts 中同时将延迟加载前缀配置到白名单，作为任务准入的前置校验。
object DefferTaskManager {

    private lateinit var mConfiguration: Configuration
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    fun init(context: Context) {
        // compareAndSet lets only the first caller initialize, and any later call, from any
        // thread, returns without doing anything.
        if (this.initialized.compareAndSet(false, true)) {
            val mContext = context.applicationContext as Application
            this.mConfiguration = Configuration(mContext)
            mConfiguration.logger.i("DefferTaskManager", "DefferTaskManager init begin ...")
            val tasks = ServiceLoader.load(DeferTask::class.java)
            mConfiguration.logger.i("DefferTaskManager", "loadTasks begin ...")
            tasks.forEach {
                val serviceProvider = it.javaClass.getAnnotation(ServiceProvider::class.java)
                // A provider without the annotation gets the host "null", which is not
                // whitelisted, so it is rejected below.
                val host = serviceProvider?.alias?:"null"
                if(mConfiguration.checkTaskPermission(host)) {
                    // 注册
                    when (it) {
                        is IdleTask -> mConfiguration.idleScheduler.enqueue(
                            TaskWrapper(it,context,host,mConfiguration)
                        )
                        is ImmediateTask -> mConfiguration.immediateScheduler.enqueue(
                            TaskWrapper(it,context,host,mConfiguration)
                        )
                        else -> mConfiguration.logger.e("DefferTaskManager", "$it **** Task类型非法！！！")
                    }
                }else{
                    mConfiguration.logger.e("DefferTaskManager", "Task未在白名单中！！！ $it ------ host:$host")
                }
            }
            // The idle scheduler only registers a handler here, while the immediate scheduler then
            // runs its main-thread tasks inline, so the caller must be on a thread that has a
            // Looper.
            mConfiguration.idleScheduler.schedule()
            mConfiguration.immediateScheduler.schedule()
            mConfiguration.logger.i("DefferTaskManager", "schedule begin ...")
        }
    }
}
