package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 功能api, 包含监听h5资源加载完毕事件
 */
@Keep
interface IFunction {

    /**
     * 添加h5资源加载完成监听器
     */
    fun addLaunchLoadH5ResListener(listener: ILoadH5ResListener)

    /**
     * 移除监听器
     */
    fun removeLaunchLoadH5ResListener(listener: ILoadH5ResListener)
}
