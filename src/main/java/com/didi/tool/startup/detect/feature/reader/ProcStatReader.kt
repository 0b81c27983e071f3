/*
 * Reads system-wide busy and idle time from the aggregate first line of /proc/stat, and
 * per-process time from /proc/<pid>/stat. Both convert kernel clock ticks to milliseconds with the
 * inherited tick rate.
 */
package com.didi.tool.startup.detect.feature.reader

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

@SuppressLint("LongLogTag")
class ProcStatReader: AbsCpuReader() {

    override fun readCpuUsage(): LinkedHashMap<String, Long> {
        val procStatFile = File("/proc/stat")
        checkReadable(procStatFile)
        val reader = BufferedReader(FileReader(procStatFile))
        // 这里只取第一行
        val procStatLine = reader.readLine()
        // stat1FirstLineSegments: "cpu  1500021 6050 323915 36521508 4895 11 7829 0 0 0"
        val stat1FirstLineSegments = procStatLine.trim().split(" ")
        reader.close()

        // 第3个参数 user
        val user = stat1FirstLineSegments[2].toLong()
        // 第4个参数 nice
        val nice = stat1FirstLineSegments[3].toLong()
        // 第5个参数 system
        val system = stat1FirstLineSegments[4].toLong()
        // 第7个参数 iowait
        val iowait = stat1FirstLineSegments[6].toLong()
        // 第8个参数 irq
        val irq = stat1FirstLineSegments[7].toLong()
        // 第10个参数 steal
        val steal = stat1FirstLineSegments[9].toLong()
        // With the sample line at 100 ticks per second: 1500021+6050+323915+4895+11+0 = 1834892
        // ticks, which gives 18348920 ms.
        val cpuUsage = (user + nice + system + iowait + irq + steal) * 1000 / clockTicks
        // 第6个参数 idle
        val cpuIdle = stat1FirstLineSegments[5].toLong() * 1000 / clockTicks
        return linkedMapOf(
                Pair(ICpuReader.KEY_OVERALL_CPU_USAGE, cpuUsage),
                Pair(ICpuReader.KEY_OVERALL_CPU_IDLE, cpuIdle))
    }

    override fun readProcessCpuTime(pid: Int): Long {
        val pidStatFile = File("/proc/${pid}/stat")
        checkReadable(pidStatFile)
        val reader1 = BufferedReader(FileReader(pidStatFile))
        val pidStatLine = reader1.readLine()
        val pidStatSegments = pidStatLine.trim().split(" ")
        reader1.close()

        // 第14个参数 utime
        val uTime = pidStatSegments[13].toLong()
        // 第15个参数 stime
        val sTime = pidStatSegments[14].toLong()
        // 第16个参数 cutime
        val cuTime = pidStatSegments[15].toLong()
        // 第17个参数 cstime
        val csTime = pidStatSegments[16].toLong()
        // cutime and cstime add the time of waited-for children, so 40+10+5+5 ticks at 100 Hz give
        // 600 ms.
        return (uTime + sTime + cuTime + csTime) * 1000 / clockTicks
    }
}
