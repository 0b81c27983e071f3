/*
 * Keeps boot settings in an MMKV store named didi_boot_monitor and gives typed get and put helpers
 * over it. init opens the store once, reads the stored boot type, sets a new-start flag, and after
 * 7 seconds reads the Apollo toggle hxz_new_startup_init to write boot type, basestore_perf and
 * lazy-login values. Listeners rewrite those values when the toggle or its cache changes, so a
 * launch reads what an earlier run stored.
 */
package com.didi.sdk.app.initialize

import android.app.Application
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

internal object BootMonitor {

    private var mmkv: MMKV? = null
    /**
     * Makes init run its body only on the first call.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Read once on first use and cached; if the store is not open yet the result is false and
     * stays false for the rest of the process.
     */
    private val loginStatus by lazy {
        try {
            mmkv?.decodeInt("is_allow_login_lazy", 0) == 1
        } catch (e: Exception) {
            false
        }
    }

    /**
     * -1 means not loaded yet; getBootType loads it on first call.
     */
    private var bootType = -1


    val loginLazyState: Boolean
        get() = loginStatus


    fun getBootType(): Int {
        if (bootType == -1) {
            updateBootType()
        }
        LogPrinter.fi("--> bootType is  = $bootType")
        return bootType
    }


    private fun updateBootType() {
        loginStatus //触发配置读取
        // 4 is used when nothing is stored or the store is not open.
        bootType = mmkv?.decodeInt("type_boot", 4) ?: 4
    }


    /**
     * 更新启动Type
     */
    fun updateBootApollo() {
        val toggle = Apollo.getToggle("hxz_new_startup_init")
        // EmptyToggle：数据未拉取到
        if (toggle !is EmptyToggle) {
            val allow = toggle.allow()
            val hitGroup = toggle.experiment.hitGroup
            LogPrinter.fi("--> updateState listener #allow = $allow ,hitGroup= $hitGroup ")
            if (allow) {
                // A hit group whose name contains "group" selects type 4 and any other selects 1;
                // a disallowed toggle always stores 1.
                mmkv?.encode("type_boot", if (hitGroup!!.contains("group")) 4 else 1)
                mmkv?.encode("basestore_perf", toggle.experiment.getIntParam("basestore_perf", 1))
                mmkv?.encode("is_allow_login_lazy", toggle.experiment.getIntParam("is_allow_login_lazy", 0))
            } else {
                mmkv?.encode("type_boot", 1)
            }
        }
        // 开关变化或缓存加载后重新写入启动配置
        Apollo.addToggleStateChangeListener { refreshBootConfig() }
        Apollo.addCacheLoadedListener { refreshBootConfig() }
    }

    private fun refreshBootConfig() {
        val toggle = Apollo.getToggle("hxz_new_startup_init")
        val allow = toggle.allow()
        val hitGroup = toggle.experiment.hitGroup
        if (allow) {
            mmkv?.encode("type_boot", if (hitGroup!!.contains("group")) 4 else 1)
            mmkv?.encode("basestore_perf", toggle.experiment.getIntParam("basestore_perf", 1))
            mmkv?.encode("is_allow_login_lazy", toggle.experiment.getIntParam("is_allow_login_lazy", 0))
        } else {
            mmkv?.encode("type_boot", 1)
        }
    }

    fun init(application: Application) {
        if (initialized.compareAndSet(false, true)) {
            try {
                MMKV.initialize(application)
                mmkv = MMKV.mmkvWithID("didi_boot_monitor")
                // If the previous launch left boot_new_starting at 1 and nothing cleared it with
                // hasLastBootInfo(true), this launch uses type 1 and does not set the flag again.
                if (hasLastBootInfo()) {
                    bootType = 1
                }
                if (getBootType() != 1) {
                    mmkv?.encode("boot_new_starting", 1)
                }
                // Runs after startup; since bootType is already cached, the values it writes take
                // effect on later launches.
                UiThreadHandler.postDelayed({
                    updateBootApollo()
                }, 7000L)
            } catch (ignored: Throwable) {

            }
        }
    }

    /**
     * True only when the stored flag is exactly 1; with isClear the flag is removed after it is
     * read, so the value returned is the one from before removal.
     */
    fun hasLastBootInfo(isClear: Boolean = false): Boolean {
        val bootNewStarting: Int? = mmkv?.decodeInt("boot_new_starting", 0)
        LogPrinter.fi("--> bootNewStarting = $bootNewStarting")
        if (isClear) {
            LogPrinter.fi("--> bootNewStarting#isClear = $isClear")
            mmkv?.remove("boot_new_starting")
        }
        return bootNewStarting != null && bootNewStarting == 1
    }


    const val BASESTORE_PERF = "basestore_perf"

    /**
     * These accessors return the default when the store is not open or decoding throws, and writes
     * are dropped silently in the same cases.
     */
    fun getBoolValue(key: String, defaultVal: Boolean = false): Boolean {
        return try {
            mmkv?.decodeBool(key, defaultVal) ?: defaultVal
        } catch (e: Exception) {
            defaultVal
        }
    }

    fun putBoolValue(key: String, value: Boolean) {
        try {
            mmkv?.encode(key, value)
        } catch (ignored: Exception) {
        }
    }

    fun getStringValue(key: String, default: String = ""): String {
        return try {
            mmkv?.decodeString(key, default) ?: default
        } catch (e: Exception) {
            default
        }
    }

    fun putStringValue(key: String, value: String){
        try {
            mmkv?.encode(key, value)
        } catch (ignored: Exception) {
        }
    }

    fun putIntValue(key: String, value: Int){
        try {
            mmkv?.encode(key, value)
        } catch (ignored: Exception) {
        }
    }

    fun getIntValue(key: String, defaultVal: Int = -1): Int {
        return try {
            mmkv?.decodeInt(key, defaultVal) ?: defaultVal
        } catch (e: Exception) {
            defaultVal
        }
    }
}
