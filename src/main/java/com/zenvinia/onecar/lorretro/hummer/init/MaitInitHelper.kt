/*
 * Installs the Mait SDK, choosing the environment and Hummer version from debug preferences. The
 * debug environment and the stored version override take effect only when the hummer_env flag is
 * set and the build is debuggable. In every other case the release environment and HUMMER_VERSION
 * are used.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import android.content.Context
import com.didi.mait.sdk.Mait
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.LogUtil
import kotlin.jvm.JvmStatic

object MaitInitHelper {

    const val APP_ID = "YOUR_MAIT_APP_ID"

    const val HUMMER_VERSION = "1.0.1"

    @JvmStatic
    fun init(context: Context) {
        val hummerEnv = MaitPrefs(context).hummerEnv

        //2为调试环境，1为正式环境
        val config = Mait.ExtConfig.Builder().setEnv(
            if (hummerEnv && ConstantKit.isDebuggable()) {
                LogUtil.logErrorRemote("MaitInitHelper DEBUG")
                2
            } else {
                LogUtil.logErrorRemote("MaitInitHelper RELEASE")
                1
            }
        ).builder()
        LogUtil.logDebugRemote("MaitInitHelper mConfig ${config.env}")

        // A second MaitPrefs instance reads the same preference file as the one above.
        val hummerVersion = MaitPrefs(context).hummerVersion
        Mait.install(
            context, APP_ID, if (hummerVersion?.isNotBlank() == true && hummerEnv && ConstantKit.isDebuggable()) {
               hummerVersion
            } else {
                HUMMER_VERSION
            }, "hummer/lorretro", config
        )
    }
}
