/*
 * One insertion-ordered map stores handlers under their protocol Class and render-engine classes
 * under an engine name String. Registering under an existing key replaces the earlier entry, and a
 * lookup returns null when nothing is registered.
 */
package com.didi.casper.core.engine

import com.didi.casper.core.render.CARenderEngineProtocol
import com.didi.casper.core.render.CARenderEngineProtocolV2

/**
 * CASPER框架Handler管理工厂
 */
internal object CAHandlerFactory {

    private val registry = LinkedHashMap<Any, Any>()

    fun handlerForProtocol(protocol: Class<*>): Any? {
        return registry[protocol]
    }

    fun registerHandler(handler: Any, protocol: Class<*>) {
        registry[protocol] = handler
    }

    fun classForEngineName(engine: String): Class<*>? {
        // as? gives null when the key holds something that is not a Class.
        return registry[engine] as? Class<*>
    }

    fun registerRenderEngine(engine: String, clazz: Class<out CARenderEngineProtocol>) {
        registry[engine] = clazz
    }

    fun registerRenderEngineV2(engine: String, clazz: Class<out CARenderEngineProtocolV2>) {
        registry[engine] = clazz
    }
}
