/*
 * Sends every message to SystemUtils.i at INFO level with tag startup_detect.
 */
package com.didi.tool.startup.detect.utils

import android.util.Log
import com.didi.sdk.apm.SystemUtils

object LogUtil {
    fun log(msg: String){
        SystemUtils.i(Log.INFO,"startup_detect",msg,null)
    }
}
