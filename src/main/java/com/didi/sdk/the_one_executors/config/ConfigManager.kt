/*
 * Builds an ExecutorConfig from one of three sources: the experiment parameters of the remote
 * Apollo toggle, a private SharedPreferences file, or fixed defaults. Both readers fall back to
 * getDefaultConfig on any exception. The remote reader also falls back when the toggle is not
 * allowed. saveConfig2Sp copies the remote result into the preferences file, so a later
 * getConfigFromSp returns it. The preference keys are not the Apollo parameter names (io_max_size
 * versus ioMaxSize), so each reader must keep its own spelling.
 */
package com.didi.sdk.the_one_executors.config

import android.content.Context
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.the_one_executors.util.LogUtil
import com.didichuxing.apollo.sdk.Apollo

object ConfigManager {
    /**
     * 用于动态下发 配置
     */
    fun getConfigFromApollo(): ExecutorConfig {
        return try {
            val toggle = Apollo.getToggle("the_one_executors_config")
            // When the toggle is off, no parameters are read and the defaults apply.
            if (toggle.allow()) {
                val e = toggle.experiment
                val cpuCoreOpt = e.getParam("cpuCoreOpt", -1)
                val ioMaxSize = e.getParam("ioMaxSize", 128)
                val cpuCacheSize = e.getParam("cpuCacheSize", 128)
                val keepAliveTime = e.getParam("keepAliveTime", 15000L)
                // trace is read as an Int. In the constructor call below, only 0 turns tracing
                // off: 0 gives false, while 1 or a null value gives true.
                val trace = e.getParam("trace", 0)
                val cpuPriority = e.getParam("cpuPriority", -1)
                val ioPriority = e.getParam("ioPriority", -1)
                val strategy = e.getParam("strategy", -1)
                ExecutorConfig(
                    cpuCoreOpt,
                    ioMaxSize,
                    cpuCacheSize,
                    keepAliveTime,
                    trace == null || trace != 0,
                    cpuPriority,
                    ioPriority,
                    strategy
                )
            } else {
                getDefaultConfig()
            }
        } catch (e: Exception) {
            LogUtil.e("Apollo getConfig error: " + e.message)
            getDefaultConfig()
        }
    }

    /**
     * 从本地缓存获得配置
     */
    fun getConfigFromSp(context: Context): ExecutorConfig {
        // Any exception while reading falls back to the defaults. For example, SharedPreferences
        // throws ClassCastException when a key holds a value of another type.
        val c = try {
            val sp = SystemUtils.getSharedPreferences(context, SP_CONFIG_NAME, Context.MODE_PRIVATE)
            val cpuCoreOpt = sp.getInt("cpuCoreOpt", -1)
            val ioMaxSize = sp.getInt("io_max_size", 128)
            val cpuCacheSize = sp.getInt("cpu_cache_size", 128)
            val keepAliveTime = sp.getLong("keep_alive_time", 15000L)
            val trace = sp.getBoolean("trace", false)
            val cpuPriority = sp.getInt("cpu_priority", -1)
            val ioPriority = sp.getInt("io_priority", -1)
            val strategy = sp.getInt("strategy", -1)

            ExecutorConfig(
                cpuCoreOpt,
                ioMaxSize,
                cpuCacheSize,
                keepAliveTime,
                trace,
                cpuPriority,
                ioPriority,
                strategy
            ).also {
                LogUtil.i("readFromSp: $it")
            }
        } catch (e: Exception) {
            LogUtil.e("getConfigSP failed ${e.message}")
            getDefaultConfig()
        }
        return c
    }

    fun getDefaultConfig(): ExecutorConfig {
        // These values match the fallbacks used by both readers: -1 for cpuCoreOpt and the
        // priority and strategy options, 128 for both sizes, and 15 * 1000 = 15000 for
        // keepAliveTime.
        return ExecutorConfig(-1, 128, 128, 15 * 1000L, false, -1, -1, -1)
    }

    fun saveConfig2Sp(context: Context) {
        // Whatever getConfigFromApollo returns is stored. If the toggle is off or the read fails,
        // the defaults overwrite any previously saved values.
        val apolloConfig = getConfigFromApollo()
        LogUtil.i("save to sp : $apolloConfig")
        val sp = SystemUtils.getSharedPreferences(context, SP_CONFIG_NAME, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putInt("cpuCoreOpt", apolloConfig.cpuCoreOpt)
        edit.putInt("io_max_size", apolloConfig.ioMaxSize)
        edit.putInt("cpu_cache_size", apolloConfig.cpuCacheSize)
        edit.putLong("keep_alive_time", apolloConfig.keepAliveTime)
        edit.putBoolean("trace", apolloConfig.trace)
        edit.putInt("cpu_priority", apolloConfig.cpuPriority)
        edit.putInt("io_priority", apolloConfig.ioPriority)
        edit.putInt("strategy", apolloConfig.strategy)
        edit.apply()
    }

    const val SP_CONFIG_NAME = "the_one_executors_config"
}
