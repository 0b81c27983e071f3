/*
 * Builds a startup detection config once and then runs every configured feature to report CPU and
 * memory figures. The init method reads a main switch through ApolloUtil. If the switch is on and
 * no config exists yet, it assembles the feature list on a background thread and publishes it into
 * the shared config reference. The detect method reads that reference and runs each feature on a
 * worker thread, merging their maps into one result. The callback fires at most once: from the
 * worker if it finishes, or with a partial copy if waiting fails.
 */
package com.didi.tool.startup.detect

import android.content.Context
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.tool.startup.detect.feature.MemStatFeature
import com.didi.tool.startup.detect.utils.ApolloUtil
import com.didi.tool.startup.detect.utils.LogUtil
import com.didi.tool.startup.detect.utils.StabilityMonitor
import com.didi.tools.performance.launch.ResultCallback
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object StartupCore {
    /**
     * Stays null until init's background task publishes a config, and detect treats null as not
     * ready.
     */
    val config = AtomicReference<StartupConfig>(null)

    @JvmStatic
    fun detect(context: Context,callback:ResultCallback) {
        // Read once, so every feature in this call comes from the same config even if the field
        // changes meanwhile.
        val config = config.get()
        if (config==null){
            SystemUtils.log(Log.ERROR,"startup_detect","not initialization complete or initialization failed", null)
            callback(mapOf())  //给了一个空值
            return
        }
        // All feature results land here in insertion order, and a later feature overwrites an
        // earlier one's value for the same key.
        val map = LinkedHashMap<String, Any>()
        // Shared by the worker and the timeout handler, so the first one to flip it delivers and
        // the other skips the callback.
        val delivered = AtomicBoolean(false)
        //异步执行采集数据任务
        val future = StabilityMonitor.monitorInThread {
            config.features.forEach{
                StabilityMonitor.monitorAction{
                    val result = it.detect(context)
                    // Locked because the timeout path may copy the map while the worker is still
                    // writing into it.
                    synchronized(map) { map.putAll(result) }
                }
            }
            LogUtil.log(map.toString())
            if (delivered.compareAndSet(false, true)) {
                callback(map)
            }
        }
        // Any Throwable from get, not only a timeout, lands in the catch and is treated the same
        // way.
        try {
            //最多等2秒，超时则抛出异常
            future.get(2,TimeUnit.SECONDS)
            LogUtil.log("2秒后任务已完成")
        }catch(e:Throwable){
            //超时则取消任务，返回已采集的数据
            future.cancel(true)
            if (delivered.compareAndSet(false, true)) {
                // The copy is made under the same lock as the worker's writes, so the callback
                // receives a snapshot the worker can no longer change.
                callback(synchronized(map) { LinkedHashMap(map) })
            }
            LogUtil.log("任务超时，已被取消")
        }
    }

    @JvmStatic
    fun init(context: Context) {
        // Stays false unless the guarded block reaches the assignment, so init stops early in that
        // case.
        var mainSwitch = false
        StabilityMonitor.monitorAction{
            ApolloUtil.init(context)
            mainSwitch = ApolloUtil.isCpuMemStatEnabled()
        }
        if (!mainSwitch){
            return  // 主开关没开启，不采集
        }

        if (config.get()!=null){
            return  // 已初始化过，不用重复
        }
        // Runs asynchronously, so a detect call made before this block finishes sees a null config
        // and returns an empty map.
        StabilityMonitor.monitorInThread{
            val builder = StartupConfig.Builder()
            builder.enabled = true
            val enableFilterAB = ApolloUtil.isCpuMemStatEnabled()
            if (!builder.enabled){
                StabilityMonitor.monitorAction(CpuStatAction(builder))
            }else if (enableFilterAB){
                val enableCpuStat = ApolloUtil.sp.getBoolean("open_cpu_stat",false)
                // A feature is added only when its stored flag is on and the model is not on the
                // matching blacklist, e.g. open_cpu_stat true with the model blacklisted gives
                // enableFilter true and no CPU feature.
                val enableFilter = enableCpuStat && ApolloUtil.isModelBlacklisted("cpu_model_blacklist")
                if (enableCpuStat && !enableFilter){
                    StabilityMonitor.monitorAction(CpuStatAction(builder))
                }
            }
            if (!builder.enabled){
                builder.features.add(MemStatFeature())
            }else if (enableFilterAB){
                val enableMemStat = ApolloUtil.sp.getBoolean("open_mem_stat", false)
                val enableFilter = enableMemStat && ApolloUtil.isModelBlacklisted("mem_model_blacklist")
                if (enableMemStat && !enableFilter) {
                    builder.features.add(MemStatFeature())
                }
            }
            // Publishing is the last step, so detect never sees a half-built feature list.
            config.set(StartupConfig(builder.features))
        }
    }

}
