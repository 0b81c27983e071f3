package com.didiglobal.lolly.data

/**
 * Body of the HttpDns reply. errno 0 means success; ttlstrategy is the forced TTL flag (2 turns
 * it on), absent when the server sends none.
 */
class DnsResponse {
    var errno: Int = -1

    var errmsg: String? = null

    var list: List<DnsRecord>? = null

    var ttlstrategy: Int? = null
}
