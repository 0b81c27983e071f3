/*
 * Holds the timing state of one call, keyed by id and start time; copy() builds a new instance
 * that carries over all three mutable fields.
 */
package com.didiglobal.teemo

class CallRecord(val id: String, val startTime: Long) {

    var httpRTT = -1

    var rttReportTime = 0L

    // 是否存在数据交换
    var isTrans = false

    fun copy(): CallRecord {
        val record = CallRecord(id, startTime)
        record.httpRTT = httpRTT
        record.rttReportTime = rttReportTime
        record.isTrans = isTrans
        return record
    }
}
