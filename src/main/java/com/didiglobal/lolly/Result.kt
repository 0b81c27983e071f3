/*
 * Mutable holder for a change flag, lists of added, removed, updated and expired DnsRecord
 * entries, and host names that failed.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.data.DnsRecord

internal class Result {

    // 是否数据发生变化
    var hasChanged = false

    // 新增的数据
    val addedRecords = arrayListOf<DnsRecord>()

    // 移除的数据
    val removedRecords = arrayListOf<DnsRecord>()

    // 更新的数据
    val updatedRecords = arrayListOf<DnsRecord>()

    // 过期的数据
    val expiredRecords = arrayListOf<DnsRecord>()

    // 失败的域名
    val failedHosts = arrayListOf<String>()
}
