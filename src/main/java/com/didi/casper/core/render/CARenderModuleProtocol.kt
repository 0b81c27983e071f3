package com.didi.casper.core.render

import android.app.Application

/**
 * Both hooks default to no-ops, so implementers override only what they need.
 */
interface CARenderModuleProtocol {

    /** 初始化任务 */
    fun initTask() {}

    /**
     * 初始化任务
     * @param application Application
     */
    fun initTaskWithApplication(application: Application) {}
}
