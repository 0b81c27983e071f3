/*
 * Base for modules driven by a remote toggle: start registers one runnable that runs when the
 * toggle cache loads and whenever a toggle changes. The runnable reads the toggle named apolloName
 * and, only while it is allowed, every listenApollo key with its default. It calls onApolloRefresh
 * only when that result differs from the last values delivered. allow is updated before the
 * callback, so subclasses read the current state inside it.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.carrot.util.CarrotApolloUtil
import com.didiglobal.carrot.util.Logger
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

/**
 * Apollo驱动的模块基类，可用于快速创建针对Apollo开关的监控模块
 */
abstract class CarrotBaseModule {

    /**
     * 日志标签，默认使用类名
     */
    internal open val tag: String = javaClass.simpleName

    /**
     * Apollo开关名称
     */
    internal open var apolloName: String = ""

    /**
     * 监控模块的事件名称
     */
    internal open var omegaName: String = ""

    /**
     * 用来标记是否已启动
     */
    private val started = AtomicBoolean(false)

    /**
     * 用来标记Apollo开关是否开启
     */
    internal val allow = AtomicBoolean(false)

    /**
     * 用来存储已读取的 key 和 value
     */
    private val cachedValues = LinkedHashMap<String, Any>()

    /**
     * 开关值在参数表中的Key
     */
    private val allowKey: String = "carrot_${javaClass.name}_key_allow"

    /**
     * 需要监听的Apollo参数名及默认值
     */
    abstract var listenApollo : Map<String, Any>

    /**
     * APOLLO参数解析完事件回调
     */
    @Throws(JSONException::class)
    abstract fun onApolloRefresh(map : Map<String, Any>)

    fun setApolloName(name: String) {
        apolloName = name
    }

    fun setOmegaName(name: String) {
        omegaName = name
    }

    /**
     * 启动监听 , 可以重复启动不影响
     */
    internal fun start() {
        // Only the first call, from any thread, registers the listeners, so the runnable is added
        // once.
        if (started.compareAndSet(false, true)){

            val runnable = Runnable {
                val values = LinkedHashMap<String, Any>()
                try {
                    val toggle = Apollo.getToggle(apolloName)

                    // 首先读取并设置开关状态
                    val allowToggle = toggle.allow()
                    // Storing the allow state under allowKey means a toggle flip alone changes the
                    // map, so a refresh fires even with no listened keys.
                    values[allowKey] = allowToggle
                    allow.set(allowToggle)

                    // 如果开关开启才读取具体参数
                    if (allowToggle) {
                        listenApollo.forEach { (k, v) ->
                            values[k] = toggle.getExperiment().getParam(k, v)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(tag, "readApollo error", e)
                    // A read failure skips the callback and keeps the cache, though allow may
                    // already hold the new state.
                    return@Runnable
                }

                // 比较上次读到的值，相同则不触发回调
                val cached = cachedValues
                try {
                    // Example: cached {allowKey=true, a=1} against new {allowKey=true, a=2}
                    // differs in one value, so the callback runs; equal maps skip it.
                    if (values.size != cached.size || !values.all { cached.containsKey(it.key) && cached[it.key] == it.value }) {
                        Logger.d(tag, "apolloName=$apolloName values=${Gson().toJson(values)}")
                        onApolloRefresh(values)
                        // The cache is replaced only after onApolloRefresh returns, so a callback
                        // that throws leaves the old values and the next trigger retries.
                        cached.clear()
                        cached.putAll(values)
                    }
                } catch (e: Exception) {
                    Logger.e(tag, "readApollo error", e)
                }
            }
            // 初始化缓存完成 和 开关结果修改 回调的监听
            CarrotApolloUtil.addCacheLoadedListener(runnable)
            CarrotApolloUtil.addToggleStateChangeListener(runnable)

        }
    }

}
