/*
 * Lets JS write to the native log: each logInfo call reads a message and a numeric level from the
 * map and routes the message, prefixed with the module name, to the matching LogUtil method.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOneLogSpec
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.util.LogUtil

class KFTurboLogModule(reactContext: ReactApplicationContext) : NativeTurboOneLogSpec(reactContext) {

    init {
        LogUtil.d("KFTurboLogModule init")
    }

    override fun logInfo(readableMap: ReadableMap) {
        val logMsg = readableMap.getStringOrNull("logMsg")
        val level = readableMap.getIntOrNull("level")
        // Levels 1 to 4 map to d, fi, fw and fe; a missing level or any other value, such as 0 or
        // 7, falls back to fi.
        when (level) {
            1 -> LogUtil.d("KFTurboLogModule: $logMsg")
            2 -> LogUtil.fi("KFTurboLogModule: $logMsg")
            3 -> LogUtil.fw("KFTurboLogModule: $logMsg")
            4 -> LogUtil.fe("KFTurboLogModule: $logMsg")
            else -> LogUtil.fi("KFTurboLogModule: $logMsg")
        }
    }
}
