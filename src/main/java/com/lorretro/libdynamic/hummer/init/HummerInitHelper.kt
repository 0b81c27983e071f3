package com.lorretro.libdynamic.hummer.init

import com.didi.hummer.Hummer
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.log.DynamicLogger
import kotlin.jvm.JvmStatic

object HummerInitHelper {

    const val NAME_SPACE = "kf-hummer-android"

    @JvmStatic
    fun init(
        config: KfDynamicConfig
    ) {
        val logDelegate = DynamicLogger.logDelegate
        // A null hummerConfig passes a null namespace and http adapter. JS logs and exceptions are
        // dropped while logDelegate is null.
        val hummerConfig = com.didi.hummer.HummerConfig.Builder()
            .setNamespace(config.hummerConfig?.nameSpace)
            .setJSLogger { level, msg -> logDelegate?.log(level, msg) }
            .setExceptionCallback { e -> logDelegate?.onException(e) }
            .setHttpAdapter(config.hummerConfig?.hummerHttpDelegate)
            .builder()
        Hummer.init(config.application, hummerConfig)
    }
}
