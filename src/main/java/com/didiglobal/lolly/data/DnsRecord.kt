package com.didiglobal.lolly.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.didiglobal.lolly.HttpDnsManager

/**
 * Resolved addresses of one host. t is the TTL in seconds given by the server; loadTime is the
 * time (seconds) the record was received. The TTL is floored at the configured min TTL. A record
 * is soft expired after three quarters of it (refresh while still serving), expired after all of
 * it, and abandoned once forceAbandonTTL seconds have passed.
 */
@Entity(tableName = "dns_record")
@TypeConverters(RoomConverters::class)
class DnsRecord(
    @PrimaryKey
    @ColumnInfo(name = "host")
    var host: String = "",
    @ColumnInfo(name = "ips")
    var ips: List<IpRecord> = ArrayList(),
    @ColumnInfo(name = "t")
    var t: Int = 0,
    @ColumnInfo(name = "load_time")
    var loadTime: Long = System.currentTimeMillis() / 1000L
) {

    private fun age(): Long = System.currentTimeMillis() / 1000L - loadTime

    private fun ttl(): Long {
        val minTtl = HttpDnsManager.state?.minTTL ?: 0
        return maxOf(t, minTtl).toLong()
    }

    val isSoftExpired: Boolean
        get() = age() >= ttl() * 3 / 4

    val isExpired: Boolean
        get() = age() >= ttl()

    fun needForceAbandon(): Boolean {
        val abandon = HttpDnsManager.state?.forceAbandonTTL ?: (8 * 24 * 3600)
        return age() >= abandon
    }

    override fun toString(): String {
        return "DnsRecord(host=$host, ips=$ips, t=$t, loadTime=$loadTime)"
    }
}
