/*
 * Contract for CPU time sources: system-wide usage and idle time keyed by the constants below,
 * plus per-process time, all in milliseconds.
 */
package com.didi.tool.startup.detect.feature.reader

interface ICpuReader {
    /**
     * 返回的结构为Pair<key, val> 为cpu使用时间，单位毫秒
     */
    fun readCpuUsage(): LinkedHashMap<String, Long>

    /**
     * 读取进程的cpu使用时间，单位毫秒
     */
    fun readProcessCpuTime(pid: Int): Long

    companion object {
        const val KEY_OVERALL_CPU_USAGE = "overall_cpu_usage"
        const val KEY_OVERALL_CPU_IDLE = "overall_cpu_idle"
    }
}
