package com.didiglobal.lolly

/**
 * Address list handed out by [Lolly.lookup] after reordering. It carries the load time of the
 * HttpDns record the addresses came from, and its toString starts with "HttpDnsArrayList" so
 * listeners can tell HttpDns results from system DNS ones.
 */
class HttpDnsArrayList<E> : ArrayList<E>() {

    // load time of the source record, 0 when unknown
    @JvmField
    var dnsLoadTime: Long = 0L

    override fun toString(): String {
        return "HttpDnsArrayList" + super.toString()
    }
}
