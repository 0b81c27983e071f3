/*
 * Caches a remote feature toggle and its experiment parameters in the private SharedPreferences
 * file "startup_stat" so that later checks read only local storage. init must run first, because
 * sp and editor are lateinit, and it registers two Apollo listeners that both call the same sync.
 * The sync copies the toggle state, and the cpu and memory flags and blacklists when the toggle is
 * on. isCpuMemStatEnabled and isModelBlacklisted read that cache.
 */
package com.didi.tool.startup.detect.utils

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo

object ApolloUtil {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var sp: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    /**
     * 将apollo开关缓存到sharedPreferences。
     */
    private fun syncCpuMemStatCache() {
        val isCacheEnabled = sp.getBoolean("open_cpu_mem_stat", false)
        val cpuMemStatToggle = Apollo.getToggle("startup_cpu_mem_stat")
        val apolloEnable = cpuMemStatToggle.allow()
        LogUtil.log("apollo enableStartupStat cache is $apolloEnable")
        // Writes happen only when the cached flag flips, so changed parameters under an unchanged
        // flag are not re-copied. Turning the toggle off stores only false and leaves the older
        // sub-flags and blacklists in place.
        if (isCacheEnabled != apolloEnable) {
            LogUtil.log("after update sp cache:$apolloEnable")
            editor.putBoolean("open_cpu_mem_stat", apolloEnable)
            if (apolloEnable) {
                // The parameter must equal exactly 1.0, for example 1.0 enables it, while 0.5 or a
                // missing value (default 0.0) does not.
                val openCpuStat = cpuMemStatToggle.experiment.getDoubleParam("cpu", 0.0) == 1.0
                editor.putBoolean("open_cpu_stat", openCpuStat)
                if (openCpuStat) {
                    editor.putString(
                        "cpu_model_blacklist",
                        cpuMemStatToggle.experiment.getStringParam("cpu_model_blacklist", "")
                    )
                }
                val openMemStat = cpuMemStatToggle.experiment.getDoubleParam("memory", 0.0) == 1.0
                editor.putBoolean("open_mem_stat", openMemStat)
                if (openMemStat) {
                    editor.putString(
                        "mem_model_blacklist",
                        cpuMemStatToggle.experiment.getStringParam("mem_model_blacklist", "")
                    )
                }
            }
            SystemUtils.a(editor)
        }
    }

    fun isCpuMemStatEnabled(): Boolean {
        val enabled = sp.getBoolean("open_cpu_mem_stat", false)
        LogUtil.log("use sp cache is $enabled")
        return enabled
    }

    fun init(context: Context) {
        sp = SystemUtils.getSharedPreferences(context, "startup_stat", Context.MODE_PRIVATE)
        editor = sp.edit()
        // 1、监听并更新Apollo变化
        Apollo.addToggleStateChangeListener {
            syncCpuMemStatCache()
        }
        // 2、监听缓存Apollo缓存加载事件，更新apollo变化
        Apollo.addCacheLoadedListener {
            syncCpuMemStatCache()
        }
    }

    /**
     * 检查模型是否在黑名单中
     */
    fun isModelBlacklisted(key: String): Boolean {
        // The sync writes blacklists under the keys cpu_model_blacklist and mem_model_blacklist. A
        // missing or empty entry returns false before any device lookup.
        val blacklistString = sp.getString(key,"")!!
        if(blacklistString.isEmpty()){
            return false
        }
        val model = WsgSecInfo.t(WsgSecInfo.a) ?: ""
        if(model.isEmpty()){
            return false
        }
        // Entries are comma-separated, trimmed and compared exactly, with case mattering. For
        // example, "A1, B2" matches "B2" but not "b2".
        val models = blacklistString.split(",")
        for (mpt in models) {
            val trimmed = mpt.trim()
            LogUtil.log("mpt=$trimmed, model=$model, mpt == model:${trimmed == model}")
            if (trimmed == model) {
                return true
            }
        }
        return false
    }
}
