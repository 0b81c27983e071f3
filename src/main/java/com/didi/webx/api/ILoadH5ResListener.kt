package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 资源加载完毕监听器
 *
 */
@Keep
interface ILoadH5ResListener {

    /**
     * 资源加载完毕
     */
    fun loadComplete(map: Map<String, Any>)
}
