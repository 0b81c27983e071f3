/*
 * Configures and starts the Protection library once per call, giving it a version string, excluded
 * file and directory names, a separate UI process and activity, and a logger. A fresh Config is
 * built each time, so calling this twice hands Protection two independent configurations. The
 * logger bridge sends library messages into LogUtil: debug keeps the tag as its own argument,
 * while error and info embed the tag in the message text.
 */
package com.zenvinia.sdk.app.protector

import android.content.Context
import com.didi.sdk.util.SystemUtil
import com.didi.soda.protection.Protection
import com.zenvinia.sdk.app.launch.ProtectorActivity
import com.zenvinia.sdk.util.LogUtil

class ProtectorManager {

    /**
     * Needs a Context because the app version is read from it and Protection.init receives it
     * directly.
     */
    fun initProtectionSdk(context: Context) {
        val excludeFiles: MutableList<String> = ArrayList()
        //添加不想加密的一些文件
        excludeFiles.add("privacy_policy_ok.xml")
        // Names are plain file names with no path, passed as the file exclusion list.
        excludeFiles.add("privacy_policy.xml")
        excludeFiles.add("sp_user_state.xml")
        excludeFiles.add("user_state_server_state.xml")
        excludeFiles.add("privacy_policy_visitor_v2.xml")
        excludeFiles.add("privacy_policy_launch_data.xml")

        // Directory exclusions are kept in a list separate from file exclusions, matching the two
        // builder methods.
        val excludeDirs: MutableList<String> = ArrayList()
        // 添加不想加密的部分目录
        excludeDirs.add("alpha_nc")
        // 添加不想加密的部分目录
        excludeDirs.add("tombstones")
        LogUtil.d("ProtectorManager Protection.init")
        // hasUI(true) goes with the uiConfig below, which names the process "protection" and
        // ProtectorActivity as the screen class.
        Protection.init(
            context,
            Protection.Config.Builder()
                .hasUI(true)
                .appVersion(SystemUtil.getVersionName(context))
                .excludeDirs(excludeDirs)
                .excludeFiles(excludeFiles)
                .uiConfig(
                    Protection.UIConfig.Builder()
                        .protectionProcessName("protection")
                        .protectActivityClass(ProtectorActivity::class.java)
                        .build()
                )
                .logger(object : Protection.ILogger {
                    override fun debug(message: String) {
                        LogUtil.d("Protection_tag", message)
                    }

                    // Errors and info use the f-prefixed LogUtil calls, unlike debug, which uses
                    // plain d.
                    override fun error(message: String) {
                        LogUtil.fe("Protection_tag:$message")
                    }

                    override fun info(message: String) {
                        LogUtil.fi("Protection_tag:$message")
                    }
                })
                .build()
        )
    }
}
