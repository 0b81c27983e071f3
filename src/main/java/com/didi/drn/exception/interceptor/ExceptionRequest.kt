package com.didi.drn.exception.interceptor

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.exception.type.DRNException
import com.facebook.react.runtime.DRNReactHostDelegate
import org.json.JSONObject

/**
 * exception 异常信息
 * container 包含Url、rootView，用于异常上报到容器层
 * extra 上报时的extraInfo数据补充，非必要
 * engine RN 错误白屏时需要
 */
data class ExceptionRequest(
    val exception: DRNException,
    val container: DRNContainer? = null,
    val extra: JSONObject? = null,
    val engine: DRNReactHostDelegate? = null,
    val isLocalBundle: Int = -1
)
