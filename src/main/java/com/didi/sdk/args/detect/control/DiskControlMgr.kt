/*
 * Schedules and runs disk cleanup tasks. init stores the Application and initialises ABTestConfig
 * and ConfigManager. When diskSwitch is on, it posts an automatic, non-manual TasksExecutor run to
 * the main looper after cleanDelay. manualClear runs the tasks flagged as manual. init must be
 * called first, because app is lateinit and the tasks read it.
 */
package com.didi.sdk.args.detect.control

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.didi.sdk.args.detect.control.utils.ABTestConfig
import com.didi.sdk.args.detect.control.utils.ConfigManager
import com.didi.sdk.args.detect.control.utils.TasksExecutor

/**
 * 磁盘空间管理器，根据服务端下发的配置清理端上配置的数据项。
 */
object DiskControlMgr {
    const val TAG = "DiskControlMgr"
    lateinit var app: Application

    fun init(app: Application) {
        try {
            this.app = app
            ABTestConfig.init(app)
            val configMgr = ConfigManager
            configMgr.init()
            if (configMgr.diskSwitch != true) {
                return
            }
            // cleanDelay is in seconds, so a value of 5 posts the run 5000 ms later.
            val handler = Handler(Looper.getMainLooper())
            // 延迟执行自动清理
            handler.postDelayed({ TasksExecutor.executeTasks(false) }, configMgr.cleanDelay * 1000L)
        } catch (e: Exception) {
        }
    }

    /**
     * 手动执行清理任务
     * @param onComplete 所有任务执行完毕后的回调
     */
    fun manualClear(onComplete: () -> Unit) {
        try {
            // When the switch is off, onComplete is called right away.
            if (!ConfigManager.diskSwitch) {
                onComplete()
                return
            }
            TasksExecutor.executeTasks(true, onComplete)
        } catch (e: Exception) {
            onComplete()
        }
    }
}
