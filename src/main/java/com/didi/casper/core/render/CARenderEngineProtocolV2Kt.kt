/*
 * Builds a V2 render engine reflectively from a class, logging failures instead of throwing.
 */
@file:JvmName("CARenderEngineProtocolV2Kt")

package com.didi.casper.core.render

import com.didi.casper.core.base.protocol.onCALogE

/**
 * 创建默认V2渲染引擎
 * @receiver Class<out Any?>?
 * @return CARenderEngineProtocolV2?
 */
internal fun Class<out Any?>?.newRenderEngineV2Instance(): CARenderEngineProtocolV2? {
    val result = runCatching {
        this?.newInstance() as? CARenderEngineProtocolV2
    }
    result.exceptionOrNull()?.run { onCALogE(this) }
    // Null for a null receiver, a non-V2 instance, or a constructor that threw.
    return result.getOrNull()
}
