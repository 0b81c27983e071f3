/*
 * Test helpers behind a global flag: a fixed list of core host names, a cache dump to the log, a
 * loop that repeats that dump, and a bounded run of buffered queries over the host list.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import kotlinx.coroutines.delay

object TestUtil {

    /**
     * This flag gates only printCache; the other helpers ignore it.
     */
    private var testMode = false

    fun setTest(test: Boolean) {
        testMode = test
    }

    fun isTest() = testMode

    /**
     * The getter builds a new list on every access.
     */
    val coreHosts: List<String>
        get() = arrayOf(
            "api.app-main.example",
            "api.app-second.example",
            "ucenter.app-main.example",
            "common.app-main.example",
            "conf.app-main.example",
            "daijia.app-third.example",
            "epassport.app-main.example",
            "notice.app-main.example",
            "pay.app-main.example",
            "smsgw.corp-infra.example",
            "as.corp-infra.example",
            "bus.corp-infra.example",
            "gwp.corp-infra.example",
            "omgup.corp-infra.example",
            "poi.map.corp-infra.example",
            "map.app-main.example",
            "mpx.corp-infra.example",
            "msggate.corp-infra.example",
            "api.map.app-main.example",
            "lion.app-carpool.example",
            "api.app-carpool.example",
            "yun-hl.3g.qq.com",
            "ct.corp-infra.example",
            "iov.corp-infra.example",
            "sofa.app-main.example",
            "safety.corp-infra.example",
            "pay.app-second.example",
            "res.corp-infra.example",
        ).toList()

    fun printCache() {
        if (!testMode) return
        // Current time in seconds, minus each entry's loadTime, is logged as loadBefore.
        val curtime = System.currentTimeMillis() / 1000L
        CacheManager.cache.forEach {
            "host=${it.key} ips.size=${it.value.ips.size}".run {
                " t=${it.value.t} loadBefore=${curtime - it.value.loadTime} isSoftExpired=${it.value.isSoftExpired} isExpired=${it.value.isExpired}".let {
                    Logger.i("TestUtil", this + it)
                }
            }
        }
    }

    /**
     * Prints the cache every 5 seconds and never returns on its own. It stops only when the
     * coroutine is cancelled at delay.
     */
    suspend fun loopPrintCache() {
        while (true) {
            delay(5 * 1000L)
            runOnDnsThread {
                printCache()
            }
        }
    }

    /**
     * i is incremented before use, so index 0 is never queried. With the 28 listed hosts, indices
     * 1 through 19 are queried 200 ms apart, and the loop breaks when i reaches 20. A list of 20
     * or fewer hosts would wrap i back to 0 before it reaches 20, and the loop would never end.
     */
    suspend fun testBufferQuery() {
        var i = 0
        val hostList = coreHosts
        // 循环查询核心域名，索引到 20 时结束
        while (true) {
            i++
            if (i >= hostList.size) {
                i = 0
            }
            if (i == 20) {
                break
            }
            runOnDnsThread {
                BufferQuery.queryHost(hostList[i])
            }
            delay(200L)
        }
    }

    fun startTest() {
    }
}
