/*
 * Keeps resolved DNS records in a ConcurrentHashMap keyed by host and mirrors every write to a
 * Room table through the DAO. init loads all stored rows into the map on the DNS thread. It must
 * finish before any write, because the lateinit dao is assigned there. Writes are also queued on
 * the DNS thread, while reads come straight from the map.
 */
package com.didiglobal.lolly

import android.content.Context

import androidx.annotation.WorkerThread

import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.data.DnsRecordDao
import com.didiglobal.lolly.data.RoomDb
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl

import java.util.concurrent.ConcurrentHashMap

object CacheManager {

    private lateinit var dao: DnsRecordDao

    // 内存 cache
    internal val cache = ConcurrentHashMap<String, DnsRecord>()

    // 插入或更新结果（db 、cache）
    fun insertOrUpdateRecord(records: List<DnsRecord>) {
        runOnDnsThread {
            records.forEach {
                // A record for a host that is already stored replaces the old one in both the map
                // and the table.
                cache[it.host] = it
                dao.insertOrUpdate(it)
            }
        }
    }

    // 根据实体删除解析结果（db 、cache）
    fun deleteRecord(records: List<DnsRecord>) {
        runOnDnsThread {
            records.forEach {
                // Only hosts present in the map are deleted from the table; rows that are missing
                // from the map are left untouched.
                if (cache.containsKey(it.host)) {
                    dao.delete(it)
                    cache.remove(it.host)
                }
            }
        }
    }

    // 根据 host 删除解析结果（db 、cache）
    fun deleteRecordByHosts(hosts: List<String>) {
        runOnDnsThread {
            hosts.forEach {
                if (cache.containsKey(it)) {
                    // The DAO receives the cached entity, not the host string.
                    dao.delete(cache[it]!!)
                    cache.remove(it)
                }
            }
        }
    }

    // 根据 host 查询解析结果
    @WorkerThread
    fun getRecordByHost(host: String): DnsRecord? {
        return cache[host]
    }

    // 根据 hosts 批量查询解析结果
    @WorkerThread
    fun getRecordByHosts(hosts: Set<String>): Map<String, DnsRecord?> {
        val map = mutableMapOf<String, DnsRecord?>()
        // Every requested host gets an entry, which is null when nothing is cached.
        hosts.forEach {
            map[it] = cache[it]
        }
        return map
    }

    fun init(context: Context) {
        runOnDnsThread {
            val start = System.currentTimeMillis()
            var errMsg = ""
            var err: Throwable? = null
            try {
                RoomDb.init(context)
                // A null instance makes !! throw, and the catch below records that as the init
                // error.
                dao = RoomDb.instance?.dnsRecordDao()!!
                val records = dao.getAllRecord()
                records?.forEach {
                    cache[it.host] = it
                }
            } catch (throwable: Throwable) {
                errMsg = throwable.toString()
                err = throwable
            }
            err?.let {
                Logger.e("CacheManager", "init db error", it)
            }

            val cost = System.currentTimeMillis() - start
            Logger.i("CacheManager", "init db, size=${cache.size} cost=${cost} ms")

            // Reports the map size, the load time in milliseconds and the failure text, which
            // stays empty on success.
            val map = HashMap<String, Any>()
            map["record_size"] = cache.size
            map["time_cost"] = cost
            map["failure_msg"] = errMsg
            OmgUtl().track(1.0 / 200, "tech_lolly_dns_init_db", map)
        }
    }
}
