/*
 * Reports CPU use between two points in time as deltas of cumulative counters. Construction
 * records a baseline of system-wide idle and busy time plus this process's CPU time. Each collect
 * reads the counters again, subtracts the stored baseline, and turns the deltas into percentages.
 * It then makes the new reading the baseline, so the next call measures only the time after this
 * one.
 */
package com.didi.tool.startup.detect.feature

import android.content.Context
import android.os.Build
import android.os.Process
import com.didi.tool.startup.detect.feature.reader.AbsCpuReader
import com.didi.tool.startup.detect.feature.reader.KernelCpuSpeedReader
import com.didi.tool.startup.detect.feature.reader.ProcStatReader

class CpuStatFeature : AbsDetectFeature(){
    /**
     * The reader is picked by SDK level: KernelCpuSpeedReader from 26 upward and ProcStatReader
     * below that.
     */
    val reader : AbsCpuReader = if (Build.VERSION.SDK_INT >=26) KernelCpuSpeedReader() else ProcStatReader()

    //任务开始上个事件点 cpu时间和 process cpu使用时间
    var lastStats: Map<String, Long?>

    /**
     * Runs at construction, so the first collect measures from when the feature was created.
     */
    init{
        val pid = Process.myPid()
        val stats = reader.readCpuUsage()
        stats += ("app_cpu_usage" to reader.readProcessCpuTime(pid))
        lastStats = stats
    }

    override fun collect(context: Context): Map<String, Any> {
        val pid = Process.myPid()
        val stats = reader.readCpuUsage()
        stats += ("app_cpu_usage" to reader.readProcessCpuTime(pid))

        val overallIdle = diff(stats["overall_cpu_idle"],lastStats["overall_cpu_idle"])
        val overallUsage = diff(stats["overall_cpu_usage"],lastStats["overall_cpu_usage"])
        val appUsage = diff(stats["app_cpu_usage"],lastStats["app_cpu_usage"])
        // Float division, so a zero overall delta gives Infinity or NaN instead of throwing. For
        // example, appUsage 50 and overallUsage 200 give 25.0.
        val appRate = 100f* appUsage / overallUsage

        lastStats = stats    //更新上个事件点 stats_old

        val cpuDetail = mapOf("overallCpuIdle"  to "${overallIdle}ms",
            "overallCpuUsage" to "${overallUsage}ms",
            "appCpuUsage" to "${appUsage}ms"
        )

        // Busy share of total time, e.g. usage 300 and idle 100 give "75.00%".
        val overallCpuRate = String.format("%.2f%%", 100f* overallUsage/(overallUsage+overallIdle))  //浮点运算
        val appCpuRate = String.format("%.2f%%",appRate)
        return mapOf(
            "cpuDetail"  to cpuDetail,
            "overallCpuRate" to overallCpuRate,
            "appCpuRate" to appCpuRate

        )

    }

}
