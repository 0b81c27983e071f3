/*
 * Derives system CPU time from per-core sysfs statistics instead of /proc/stat. Busy time is
 * summed from the cpufreq time_in_state files and idle time from the cpuidle state counters, over
 * every core counted on first use. Per-process time comes from /proc/<pid>/stat and is converted
 * with the inherited clock tick rate.
 */
package com.didi.tool.startup.detect.feature.reader

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.regex.Pattern

class KernelCpuSpeedReader: AbsCpuReader() {
    /**
     * Counts entries named cpu followed by digits. A null listing gives 0, which makes
     * readCpuUsage return zeros, while an exception falls back to the runtime processor count.
     */
    private val cpuCores by lazy {
        try {
            File("/sys/devices/system/cpu/").listFiles { pathname ->
                Pattern.matches("cpu[0-9]+", pathname.name)
            }?.size ?: 0
        } catch (e: Exception) {
            Runtime.getRuntime().availableProcessors()
        }
    }

    /**
     * Idle states are counted only under cpu0, and that count is applied to every core.
     */
    private val cpuIdleStates by lazy {
        File("/sys/devices/system/cpu/cpu0/cpuidle/").listFiles { pathname ->
            Pattern.matches("state[0-9]+", pathname.name)
        }?.size ?: 0
    }

    override fun readCpuUsage(): LinkedHashMap<String, Long> {
        var cpuTime = 0L
        var cpuIdle = 0L
        for (i in 0 until cpuCores) {
            val file = File("/sys/devices/system/cpu/cpu$i/cpufreq/stats/time_in_state")
            checkReadable(file)
            val reader = BufferedReader(FileReader(file))
            var line = reader.readLine() ?: ""
            var total = 0L
            // Each line holds a frequency and a time. The loop stops at end of file or at the
            // first empty line. Example: lines "300000 120" and "600000 80" give a total of 200,
            // which is 2000 ms.
            while (line.isNotEmpty()) {
                val segments = line.trim().split(" ")
                // 在每个频率上花费的时间 singleFreqTime, 单位10ms
                total += segments[1].toLong()
                line = reader.readLine() ?: ""
            }
            reader.close()

            // 统一转成ms
            cpuTime += 10 * total

            var cpuIdleTime = 0L
            for (j in 0 until cpuIdleStates) {
                val idleStateFile = File("/sys/devices/system/cpu/cpu${i}/cpuidle/state${j}/time")
                checkReadable(idleStateFile)
                val stateTimeReader = BufferedReader(FileReader(idleStateFile))
                // 在这个idleState花费的时间 singleStateTime, 单位微秒
                val singleStateTime = stateTimeReader.readLine().toLong()
                cpuIdleTime += singleStateTime
                stateTimeReader.close()
            }
            // Converts microseconds to milliseconds per core, truncating; 1500000 plus 500000 µs
            // across two states adds 2000 ms.
            cpuIdle += (cpuIdleTime / 1000)
        }
        return linkedMapOf(
                Pair(ICpuReader.KEY_OVERALL_CPU_USAGE, cpuTime),
                Pair(ICpuReader.KEY_OVERALL_CPU_IDLE, cpuIdle)
        )
    }

    /**
     * 不支持获取被系统kill掉的进程的cpu时间，
     * 因为被系统kill掉的进程的/proc/${pid}/stat文件会立即消失。
     */
    override fun readProcessCpuTime(pid: Int): Long {
        val procStatFile = File("/proc/${pid}/stat")
        checkReadable(procStatFile)
        val reader = BufferedReader(FileReader(procStatFile))
        // statLine里面就包含一行内容
        val statLine = reader.readLine()
        // Splits on single spaces, so indexes 13 to 16 hold utime, stime, cutime and cstime in
        // clock ticks.
        val pidStatSegments = statLine.trim().split(" ")
        reader.close()

        // 第14个参数 utime
        val uTime = pidStatSegments[13].toLong()
        // 第15个参数 stime
        val sTime = pidStatSegments[14].toLong()
        // 第16个参数 cutime
        val cuTime = pidStatSegments[15].toLong()
        // 第17个参数 cstime
        val csTime = pidStatSegments[16].toLong()
        // Multiplying before dividing keeps precision: 250 ticks at 100 Hz give 2500 ms.
        return (uTime + sTime + cuTime + csTime) * 1000 / clockTicks
    }
}
