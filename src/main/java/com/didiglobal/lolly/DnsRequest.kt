/*
 * Carries one host lookup through resolution: resolvers fill record, list, code and the message
 * fields, then onEnd reports the outcome and writes a single log line whose cost runs from
 * construction to that call.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.HttpSender
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.net.InetAddress

class DnsRequest(val host: String, private val readCache: Boolean = false) {

    var record: DnsRecord? = null

    var byLocalDns = false

    private val tag = "DnsRequest"

    /**
     * Starts as OK, so a request that no resolver marks as failed counts as succeeded.
     */
    var code: Code = Code.OK

    var succeedMsg = ""

    var resetMsg = ""

    private val startTime = System.currentTimeMillis()

    var list: List<InetAddress> = ArrayList()


    private fun reportLookup(type: String) {
        val cache = HashMap<String, Any?>()
        cache["host"] = host
        cache["look_type"] = type
        cache["lookup_error"] = code.ordinal
        cache["lookup_error_msg"] = code.name
        cache["first_done"] = HttpSender.firstDone.get()
        // Before init sets initTime it is zero, so this value is then the raw clock time.
        cache["after_init"] = System.currentTimeMillis() - HttpDnsManager.initTime
        OmgUtl().track(0.005, "tech_lolly_dns_lookup_error", cache)
    }

    val isOk: Boolean get() = code == Code.OK


    fun onEnd() {
        // Any exception from reporting or logging is swallowed, so onEnd does not throw to its
        // caller.
        runCatching {
            val type = if (readCache) "ReadCache" else "Lookup"
            reportLookup(type)
            val msg1 = if (isOk) "Succeed" else "Fail"
            val msg2 = "[msg=${if (isOk) succeedMsg else code.name}]"
            val msg3 = "[cost=${System.currentTimeMillis() - startTime}ms]"
            val msg4 = if (byLocalDns) "[byLocal]" else "[byHttp]"
            // Cache reads leave out the local or HTTP source tag, which only describes lookups.
            val msg5 = if (readCache) "" else msg4
            Logger.i(
                tag,
                "[$type $msg1] [$host] $msg2 $msg3 $msg5 $resetMsg"
            )
        }.exceptionOrNull()
    }
}
