/*
 * Collects device facts for trace reports. GC counters and the current CPU frequency are read
 * fresh on each call, while OS version, phone model, core count and device tier are cached in
 * volatile fields after the first read. Each reader catches failures and returns -1 or an empty
 * string instead of throwing. deviceTier gathers memory, heap, core and CPU-frequency figures and
 * passes them to classifyDeviceTier, a side-effect-free function that checks the low rules, then
 * high, then mid_low.
 */
package com.didi.drn.trace.system

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.security.safecollector.WsgSecInfo
import java.io.File

/**
 * 系统信息快照：CPU 频率 / GC 计数 / OS 版本 / 机型 / 机型档位。
 *
 * 机型档位、OS 版本、机型与核数在首次读取后缓存。
 */
object DRNSystemSnapshot {

    @Volatile
    private var cachedDeviceTier: String? = null
    @Volatile
    private var cachedPhoneModel: String? = null
    @Volatile
    private var cachedOsVersion: String? = null
    @Volatile
    private var cachedCoreCount: Int = -1

    /**
     * 当前累计 GC 次数（ART 运行时）。读不到或失败返回 -1。
     */
    fun gcCountNow(): Long = runCatching {
        // getRuntimeStat yields the counter as a string, so a null or a non-numeric value both
        // become -1.
        Debug.getRuntimeStat("art.gc.gc-count")?.toLongOrNull() ?: -1L
    }.getOrDefault(-1L)

    /**
     * 当前累计 GC 耗时（毫秒）。读不到或失败返回 -1。
     */
    fun gcTimeNow(): Long = runCatching {
        Debug.getRuntimeStat("art.gc.gc-time")?.toLongOrNull() ?: -1L
    }.getOrDefault(-1L)

    /**
     * 操作系统版本。获取失败时返回空串。
     */
    fun osVersion(): String {
        cachedOsVersion?.let { return it }
        val v = runCatching { WsgSecInfo.osVersion() }.getOrNull().orEmpty()
        cachedOsVersion = v
        return v
    }

    /**
     * 手机型号。获取失败时返回空串。
     *
     * 同 [osVersion]：直调 [WsgSecInfo.model] 静态方法。
     */
    fun phoneModel(): String {
        cachedPhoneModel?.let { return it }
        val v = runCatching { WsgSecInfo.model() }.getOrNull().orEmpty()
        cachedPhoneModel = v
        return v
    }

    /**
     * 各核心当前频率（scaling_cur_freq）中的最大值（kHz）。失败或读不到任何核频率返回 -1。
     */
    fun cpuFreqKhz(): Long = runCatching {
        val cpuRoot = File("/sys/devices/system/cpu/")
        // Only directories named cpu plus digits count, e.g. cpu0 or cpu7. A null listing returns
        // -1 from the whole function.
        val cpuDirs = cpuRoot.listFiles { file ->
            file.isDirectory && file.name.matches(Regex("cpu\\d+"))
        } ?: return -1L

        var maxFreq = -1L
        for (dir in cpuDirs) {
            val freqFile = File(dir, "cpufreq/scaling_cur_freq")
            if (!freqFile.exists()) continue
            // Cores whose file is missing or non-numeric are skipped; if no core yields a value,
            // maxFreq stays -1.
            val value = freqFile.readText().trim().toLongOrNull() ?: continue
            if (value > maxFreq) maxFreq = value
        }
        maxFreq
    }.getOrDefault(-1L)

    /**
     * 机型档位：
     * - low：`isLowRamDevice` / 总内存 < 4GB / 堆上限 < 256MB / 核数 <= 4
     * - high：12GB+ 内存 + 512MB 堆上限 + 8 核以上 + CPU ≥ 2.8GHz
     * - mid_low：总内存 < 6GB / 堆上限 < 384MB / 核数 < 8 / CPU < 2.2GHz
     * - mid：其余
     *
     * 总内存与 CPU 频率未知（<= 0）时不参与对应判断。
     */
    internal fun classifyDeviceTier(
        isLowRamDevice: Boolean,
        totalMemMb: Long,
        javaHeapMaxMb: Long,
        cores: Int,
        maxCpuFreqKHz: Long
    ): String {
        // Order matters: any low rule wins before high is tested, so a 16 GB device with 4 cores
        // is low.
        return when {
            isLowRamDevice -> "low"
            // The lower bound of 1 lets an unknown total of -1 skip this rule, while 3072 MB
            // counts as low.
            totalMemMb in 1..<4 * 1024L -> "low"
            javaHeapMaxMb < 256 -> "low"
            cores <= 4 -> "low"
            totalMemMb >= 12 * 1024L &&
                javaHeapMaxMb >= 512 &&
                cores >= 8 &&
                maxCpuFreqKHz >= 2_800_000L -> "high"
            totalMemMb in 1..<6 * 1024L -> "mid_low"
            javaHeapMaxMb < 384 -> "mid_low"
            cores < 8 -> "mid_low"
            // An unknown frequency of -1 falls outside 1..<2200000 and cannot cause mid_low, but
            // it still rules out high because -1 is below 2800000.
            maxCpuFreqKHz in 1..<2_200_000L -> "mid_low"
            else -> "mid"
        }
    }

    /**
     * 机型档位，见 [classifyDeviceTier]。结果会缓存。
     */
    fun deviceTier(context: Context?): String {
        // Only the final tier is cached. A null context still computes and caches a tier with
        // total memory -1, and later calls return that tier even with a context.
        cachedDeviceTier?.let { return it }

        val activityManager = context
            ?.let { SystemUtils.getSystemService(it, Context.ACTIVITY_SERVICE) }
            ?.let { it as? ActivityManager }

        val totalMemoryMb = if (activityManager == null) {
            -1L
        } else {
            val memInfo = ActivityManager.MemoryInfo()
            runCatching {
                activityManager.getMemoryInfo(memInfo)
                // totalMem is in bytes, so dividing by 1024*1024 gives MB; e.g. 8589934592 becomes
                // 8192.
                memInfo.totalMem / (1024L * 1024L)
            }.getOrDefault(-1L)
        }

        val maxHeapMb = Runtime.getRuntime().maxMemory() / (1024L * 1024L)

        // cachedCoreCount starts at -1, so the first call asks the runtime and stores the count.
        val coreCount = if (cachedCoreCount > 0) {
            cachedCoreCount
        } else {
            Runtime.getRuntime().availableProcessors().also { cachedCoreCount = it }
        }

        // 扫描所有核心：每个核心依次尝试 max / cpuinfo_max / cur 频率，取第一个正值，再取各核最大值。
        val maxCpuFreqKhz = runCatching {
            val cpuRoot = File("/sys/devices/system/cpu/")
            val cpuDirs = cpuRoot.listFiles { file ->
                file.isDirectory && file.name.matches(Regex("cpu\\d+"))
            } ?: return@runCatching -1L

            var maxFreq = -1L
            for (dir in cpuDirs) {
                val freqCandidates = listOf(
                    File(dir, "cpufreq/scaling_max_freq"),
                    File(dir, "cpufreq/cpuinfo_max_freq"),
                    File(dir, "cpufreq/scaling_cur_freq")
                )
                val freqValue = freqCandidates.firstNotNullOfOrNull { candidate ->
                    if (!candidate.exists()) return@firstNotNullOfOrNull null
                    candidate.readText().trim().toLongOrNull()?.takeIf { it > 0L }
                } ?: continue

                if (freqValue > maxFreq) {
                    maxFreq = freqValue
                }
            }
            maxFreq
        }.getOrDefault(-1L)

        val isLowRamDevice = activityManager?.isLowRamDevice ?: false

        // For example, 8192 MB total, 512 MB heap, 8 cores and 2400000 kHz pass every low and
        // mid_low rule and miss high, giving mid.
        val tier = classifyDeviceTier(isLowRamDevice, totalMemoryMb, maxHeapMb, coreCount, maxCpuFreqKhz)
        cachedDeviceTier = tier
        return tier
    }
}
