/*
 * Builds the disk-cleaning task configuration from remote toggles and registers the matching
 * tasks. init first checks the A/B group and the disk toggle. It then reads the clean delay and a
 * JSON map of task keys, and registers a no-op task for each key that is not marked as ignored. An
 * optional quota map is merged into tasksConfig, and tasks found through ServiceLoader are
 * registered only if their key appears in that merged map.
 */
package com.didi.sdk.args.detect.control.utils

import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.args.detect.control.task.ITask
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.spi.ServiceLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean

object ConfigManager {

    // 配置静止时间
    var cleanDelay = 8
    var diskSwitch = false
    private val initialized = AtomicBoolean(false)

    // 从config中获取的Task有效配置项
    var tasksConfig: MutableMap<String, String> = mutableMapOf()

    fun init() {
        // initialized is set only at the end, so any early return below leaves later calls free to
        // try again.
        if (initialized.get()) return
        // 启动的A/B开关
        if (!ABTestConfig.allowDiskOpt()) return

        val diskToggle = Apollo.getToggle("disk_control_toggle") ?: return
        diskSwitch = diskToggle.allow()
        if (!diskSwitch) return

        val experiment = diskToggle.experiment
        // Stays 8 when the experiment has no clean_delay parameter.
        cleanDelay = experiment.getParam("clean_delay", 8)
        val raw = experiment.getParam("tasks", "")

        val parsed: Map<String, String> = parseMap(raw)

        // 创建 ZombieTask
        if (parsed.isNotEmpty()) {
            parsed.forEach { (key, _) ->
                if (CleanStateMgr.shouldIgnore(key)) return@forEach
                val task = object : ITask {
                    override val key: String = key

                    // Placeholder until a real task with this key is loaded; it has nothing to clean.
                    override suspend fun onClean(manual: Boolean, ruleJson: String) {
                    }
                }
                TasksRegister.register(key, task)
            }
        }

        // 获取Disk Quota的apollo，整合配置表
        tasksConfig.putAll(parsed)
        val quotaToggle = Apollo.getToggle("disk_quota_toggle_android")
        if (quotaToggle != null && quotaToggle.allow()) {
            val quotaExperiment = quotaToggle.experiment
            val quotaRaw = quotaExperiment.getParam("configs", "")
            val quotaParsed: Map<String, String> = parseMap(quotaRaw)
            // Quota entries are added after the task map, so for a key present in both the quota
            // value wins.
            tasksConfig.putAll(quotaParsed)
        }

        val tasks = ServiceLoader.load(ITask::class.java).toList()
        if (tasks.isNotEmpty()) {
            val loaded = tasks.filter { task ->
                // 基于 tasksConfig 过滤无需解析的任务
                if (!tasksConfig.containsKey(task.key)) {
                    SystemUtils.log(
                        Log.INFO,
                        "DiskControlMgr",
                        "[ConfigCenter] 忽略未匹配任务: ${task.key}",
                        null
                    )
                    return@filter false
                }
                true
            }
            TasksRegister.registerAll(loaded)
        }
        initialized.set(true)
    }

    @JvmStatic
    fun parseMap(rawString: String): Map<String, String> {
        return try {
            // An empty or malformed string yields an empty map: Gson returns null for empty input,
            // which orEmpty turns into an empty map, and parse errors fall into the catch. For
            // example, {"a":"x"} gives a map of a to x.
            Gson().fromJson<Map<String, String>>(
                rawString,
                object : TypeToken<Map<String, String>>() {}.type
            )
                .orEmpty()
        } catch (e: Exception) {
            SystemUtils.log(
                Log.ERROR,
                "DiskControlMgr",
                "[taskConfig] JSON解析失败: ${e.message}",
                null
            )
            emptyMap()
        }
    }

}
