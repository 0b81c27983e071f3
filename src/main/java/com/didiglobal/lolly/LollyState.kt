/*
 * Builds a fixed snapshot of DNS settings from the Apollo experiment named in a LollyConfig, and
 * compares two snapshots. parse reads three separate groups of parameters: core hosts and their
 * interval, IPv6 flags, and HTTPDNS and TTL tuning. Each group has its own try block, so a failure
 * inside one group leaves only that group's remaining values at their defaults. Integer flags
 * count as on only when they equal 1. same compares every field, and treats host sets as equal
 * regardless of order.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IExperiment
import com.didiglobal.lolly.utils.Logger
import org.json.JSONArray

/**
 * [LollyState] 对应 Apollo 的配置
 */
class LollyState(
    // 预置域名列表
    val preHosts: Set<String>,
    // 核心域名列表
    val coreHosts: Set<String>,
    // 核心域名定时请求时间
    val coreHostsInterval: Int,
    // ipv6 全局设置
    val ipv6Enable: Boolean,
    // ipv6 bug 上报开关
    val bugReport: Boolean,
    // ipv6 过滤域名列表
    val ipv6BlackHosts: Set<String>,
    // httpDns 全局开关
    val httpdnsEnable: Boolean,
    // ttl过期强制抛弃时间
    val forceAbandonTTL: Int,
    // 最小 ttl
    val minTTL: Int,
    // 是否延长 ttl
    val extendTTL: Boolean,
    // 缓冲时间
    val bufferTime: Int,
    // 缓冲次数
    val bufferCount: Int,
    // 清理的周期
    val cleanInterval: Long
) {

    companion object {
        private const val TAG = "LollyState"

        @JvmStatic
        fun parse(config: LollyConfig): LollyState {
            // Every parameter below is read from this one experiment object.
            val apollo = Apollo.getToggle(config.apolloName).experiment
            // These defaults survive if the try block throws before reassigning them. For example,
            // malformed core_hosts JSON leaves the set empty and the interval at 180.
            var coreHostSet = LinkedHashSet<String>()
            var loopInterval = 180
            try {
                coreHostSet = parseHostSet(apollo, "core_hosts")
                loopInterval = apollo.getIntParam("loop_interval", 180)
                // Floor of 60, so a configured 30 becomes 60, while 240 stays 240.
                loopInterval = loopInterval.coerceAtLeast(60)
            } catch (e: Throwable) {
                Logger.e(TAG, "coreApollo parse error", e)
            }

            var ipv6Enable = false
            var bugReport = true
            var ipv6BlackHosts = LinkedHashSet<String>()
            try {
                // Only the value 1 enables IPv6; 0, 2 or -1 all give false.
                ipv6Enable = apollo.getIntParam(
                    "ipv6_enable", 0
                ) == 1
                // The parameter default is 0, so a missing key gives false. The initial true
                // remains only when a call in this block throws before this assignment.
                bugReport = apollo.getIntParam(
                    "bug_report", 0
                ) == 1
                ipv6BlackHosts = parseHostSet(apollo, "ipv6_black_hosts")
            } catch (e: Throwable) {
                Logger.e(TAG, "blackApollo parse error", e)
            }

            // 解析失败时保留已解析的值，其余使用默认值
            var httpdnsEnable = true
            // Eight days in seconds, 691200.
            var forceAbandonTTL = 8 * 24 * 3600
            var minTTL = 3 * 60
            var extendTTL = true
            var bufferTime = 10
            var bufferCount = 15
            var cleanInterval = 60 * 1000L
            try {
                httpdnsEnable = apollo.getIntParam(
                    "enable", 1
                ) == 1
                forceAbandonTTL = apollo.getIntParam(
                    "force_abandon_ttl", 8 * 24 * 3600
                )
                // Floor of one day, 86400 seconds, so a configured 3600 is raised to 86400.
                forceAbandonTTL = forceAbandonTTL.coerceAtLeast(1 * 24 * 3600)
                minTTL = apollo.getIntParam("min_ttl", 3 * 60)
                extendTTL = apollo.getIntParam("extend_ttl", 1) == 1
                bufferTime = apollo.getIntParam("buffer_time", 10)
                bufferCount = apollo.getIntParam("buffer_count", 15)
                // Read as an Int with default 60000, then widened to Long for the field.
                cleanInterval = apollo.getIntParam(
                    "clean_interval", 60 * 1000
                ).toLong()
            } catch (e: Throwable) {
                Logger.e(TAG, "commonApollo parse error", e)
            }

            // The preset hosts come from the config, not from Apollo, and toSet drops duplicates.
            return LollyState(
                config.preHost.toSet(),
                coreHostSet,
                loopInterval,
                ipv6Enable,
                bugReport,
                ipv6BlackHosts,
                httpdnsEnable,
                forceAbandonTTL,
                minTTL,
                extendTTL,
                bufferTime,
                bufferCount,
                cleanInterval
            )
        }

        /**
         * Reads a JSON array string into an insertion-ordered set, collapsing duplicate entries.
         * An empty string gives an empty set. Malformed JSON makes JSONArray throw, and the try
         * block in parse catches it.
         */
        private fun parseHostSet(experiment: IExperiment, key: String): LinkedHashSet<String> {
            val set = LinkedHashSet<String>()
            val listStr = experiment.getStringParam(key, "")
            if (listStr.isEmpty()) {
                return set
            }
            val jsonArray = JSONArray(listStr)
            for (i in 0 until jsonArray.length()) {
                // optString turns a non-string element into its string form.
                val string = jsonArray.optString(i, "")
                set.add(string)
            }
            return set
        }

        /**
         * Order-insensitive equality: a size check first, then a check that each element of set1
         * is in set2. {a,b} and {b,a} match; {a,b} and {a,c} do not.
         */
        fun sameHostSet(set1: Set<String>, set2: Set<String>): Boolean {
            if (set1.size != set2.size) return false
            set1.forEach { value: String ->
                if (!set2.contains(value)) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns false at the first differing field and true only when all 13 fields match.
         */
        internal fun LollyState.same(other: LollyState): Boolean {
            if (!sameHostSet(preHosts, other.preHosts)) return false
            if (!sameHostSet(coreHosts, other.coreHosts)) return false
            if (coreHostsInterval != other.coreHostsInterval) return false
            if (ipv6Enable != other.ipv6Enable) return false
            if (bugReport != other.bugReport) return false
            if (!sameHostSet(ipv6BlackHosts, other.ipv6BlackHosts)) return false
            if (httpdnsEnable != other.httpdnsEnable) return false
            if (forceAbandonTTL != other.forceAbandonTTL) return false
            if (minTTL != other.minTTL) return false
            if (extendTTL != other.extendTTL) return false
            if (bufferTime != other.bufferTime) return false
            if (bufferCount != other.bufferCount) return false
            if (cleanInterval != other.cleanInterval) return false
            return true
        }
    }

    fun isIpv6Permit(): Boolean {
        return ipv6Enable
    }

    /**
     * Only the sizes of the host sets are printed, not their contents.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.apply {
            // 预置域名列表
            append("preHosts.size=${preHosts.size}")
            // 核心域名列表
            append(" coreHosts.size=${coreHosts.size}")
            // 核心域名定时请求时间
            append(" coreHostsInterval=$coreHostsInterval")
            // ipv6 全局设置
            append(" ipv6Enable=$ipv6Enable")
            // ipv6 bug 上报开关
            append(" bugReport=$bugReport")
            // ipv6 过滤域名列表
            append(" ipv6BlackHosts.size=${ipv6BlackHosts.size}")
            // httpDns 全局开关
            append(" httpdnsEnable=$httpdnsEnable")
            // ttl 过期强制抛弃时间
            append(" forceAbandonTTL=$forceAbandonTTL")
            // 最小 ttl
            append(" minTTL=$minTTL")
            // 是否延长 ttl
            append(" extendTTL=$extendTTL")
            // 缓冲时间
            append(" bufferTime=$bufferTime")
            // 缓冲次数
            append(" bufferCount=$bufferCount")
            // 清理的周期
            append(" cleanInterval=$cleanInterval")
        }
        return builder.toString()
    }
}
