package com.didiglobal.lolly.data

/**
 * One address of a [DnsRecord], as sent by the HttpDns server and stored (as JSON) in the ips
 * column.
 */
class IpRecord(
    var ip: String = ""
) {
    override fun toString(): String = ip
}
