/*
 * Single entry point that forwards init and common parameters to InitImpl and hands out the SDK's
 * singleton objects behind their interfaces. Each accessor returns the same object on every call,
 * so callers may keep the reference, and launch and operation are marked for main-thread use.
 */
package com.didi.webx.api

import android.app.Application

import androidx.annotation.Keep
import androidx.annotation.MainThread

import com.didi.webx.core.DataLink
import com.didi.webx.core.InitImpl
import com.didi.webx.core.ListenerManager
import com.didi.webx.core.WebxParams
import com.didi.webx.core.launch.Launch
import com.didi.webx.core.operation.Operation
import com.didi.webx.core.router.WebxRouter
import com.didi.webx.entity.InitResult

/**
 * webx功能api
 *
 */
@Keep
object WebxNaSDK {

    /**
     * 初始化函数
     *
     * @param context 上下文
     * @param xenv 服务端环境
     * @param launchSchemes 唤端参数列表
     * @param operationSchemes 运营位上报参数列表
     * @param callback 初始化结果
     */
    fun init(
        context: Application,
        xenv: Xenv,
        launchSchemes: List<String>,
        operationSchemes: List<String>,
        callback: (InitResult) -> Unit,
    ) {
        // launchSchemes and operationSchemes are passed on unchanged, in this order.
        InitImpl.init(context, xenv, launchSchemes, operationSchemes, callback)
    }

    /**
     * 设置公共参数
     *
     * @param params 公共参数
     */
    fun setCommonParams(params: ICommonParams) {
        InitImpl.setCommonParams(params)
    }

    /**
     * 监听h5资源加载完毕事件
     */
    fun function(): IFunction {
        // Returning ListenerManager as IFunction limits callers to adding and removing
        // load-complete listeners.
        return ListenerManager
    }

    /**
     * 唤端功能
     */
    @MainThread
    fun launch(): ILaunch {
        return Launch
    }

    /**
     * 埋点能力
     */
    fun dataLink(): IDataLink {
        return DataLink
    }

    /**
     * 运营位监控能力
     */
    @MainThread
    fun operation(): IOperation {
        return Operation
    }

    /**
     * webx参数存储
     */
    fun paramStore(): IWebxParams {
        // Through IWebxParams, callers can read the stored values, look up h5 resource parameters
        // by short URL, and clear the h5 resource cache.
        return WebxParams
    }

    /**
     * 路由能力
     */
    fun router(): IRouter {
        return WebxRouter
    }
}
