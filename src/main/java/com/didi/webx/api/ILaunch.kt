package com.didi.webx.api

import androidx.annotation.Keep

import com.didi.webx.entity.ConvertResult

/**
 * 唤端+资源加载接口
 */
@Keep
interface ILaunch {

    /**
     * 转换短链
     *
     * @param shortLink 短链接
     * @param isOutsideUrl 是否唤端的scheme
     * @param map 外部传入的扩展参数
     * @param callback 回调，返回转换结果
     */
    fun convertUrl(shortLink: String, isOutsideUrl: Boolean = true, map: MutableMap<String, Any>? = null, callback: (ConvertResult) -> Unit)


    /**
     * 预加载短链对应的h5资源
     *
     * @param shortUrl shortUrl
     * @param map 业务方透传的自定义参数
     */
    fun loadH5Res(shortUrl: String, map: MutableMap<String, Any>? = null)
}
