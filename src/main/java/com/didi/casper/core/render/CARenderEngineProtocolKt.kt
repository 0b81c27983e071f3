/*
 * Builds a render engine reflectively from a class, logging failures instead of throwing.
 */
@file:JvmName("CARenderEngineProtocolKt")

package com.didi.casper.core.render

import com.didi.casper.core.base.protocol.onCALogE

/**
 * 创建默认渲染引擎
 * @receiver Class<out Any?>?
 * @return CARenderEngineProtocol?
 */
internal fun Class<out Any?>?.newRenderEngineInstance(): CARenderEngineProtocol? {
    val result = runCatching {
        this?.newInstance() as? CARenderEngineProtocol
    }
    result.exceptionOrNull()?.run { onCALogE(this) }
    // Null for a null receiver, a non-engine instance, or a constructor that threw.
    return result.getOrNull()
}
