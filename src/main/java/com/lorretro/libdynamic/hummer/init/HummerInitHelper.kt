/*
 * Initializes Hummer from a KfDynamicConfig, taking the namespace and HTTP adapter from its
 * hummerConfig and routing JS logs and exceptions to DynamicLogger before calling Hummer.init.
 */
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
        // As a local function, it looks up the delegate at each log call instead of capturing it
        // at init; a null delegate drops the message.
        fun logDelegate() = DynamicLogger.logDelegate
        val hummerConfig = com.didi.hummer.HummerConfig.Builder()
            .setNamespace(config.hummerConfig?.nameSpace)
            .setJSLogger { level, msg ->
                when (level) {
                    // Levels other than error, warn and info, including verbose, fall through to
                    // debug.
                    android.util.Log.ERROR -> logDelegate()?.e("HummerJS", msg)
                    android.util.Log.WARN -> logDelegate()?.w("HummerJS", msg)
                    android.util.Log.INFO -> logDelegate()?.i("HummerJS", msg)
                    else -> logDelegate()?.d("HummerJS", msg)
                }
            }
            .setExceptionCallback { e -> logDelegate()?.e("HummerJS", e?.message, e) }
            .setHttpAdapter(config.hummerConfig?.hummerHttpDelegate)
            .builder()
        Hummer.init(config.application, hummerConfig)
    }
}
