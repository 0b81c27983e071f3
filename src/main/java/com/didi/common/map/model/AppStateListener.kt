package com.didi.common.map.model

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse
import com.didi.drn.util.Logger
import com.didi.hawaii.log.HWLog
import com.didi.hawiinav.swig.ng_uint64Array

/**
 * Shared helpers of the debug panel's commands, which the commands reach under this name:
 * filling a response's status and logging a labelled value; the navigation wrapper logs its calls through it.
 */
object AppStateListener {
    /** Sets the response's code from status and its message. */
    fun fill(status: DebugPanelStatus, response: DebugPanelResponse, message: String) {
        response.code = status.status
        response.message = message
    }

    /** Logs prefix followed by value under tag. */
    fun logWithPrefix(prefix: String, value: String?, logger: Logger, tag: String) {
        logger.log(tag, prefix + value)
    }

    /** Logs prefix + value + suffix under tag (value given last). */
    @JvmStatic
    fun logWithBoolean(prefix: String, suffix: String, tag: String, value: Boolean) {
        HWLog.i(tag, prefix + value + suffix)
    }

    /** Logs prefix + value + suffix under tag (value given first). */
    @JvmStatic
    fun logWithInt(value: Int, prefix: String, suffix: String, tag: String) {
        HWLog.i(tag, prefix + value + suffix)
    }

    /** Logs prefix + value + suffix under tag (a list printed through its toString, null as "null"). */
    @JvmStatic
    fun logWithValue(prefix: String, value: List<*>?, suffix: String, tag: String) {
        HWLog.i(tag, prefix + value + suffix)
    }

    /**
     * Copies count link ids of src from srcIndex on into dst from dstIndex on (as longs; unsigned
     * ids above Long.MAX_VALUE turn negative) and returns the source index after them. A slot
     * at or past dst's end is appended.
     */
    @JvmStatic
    fun copyLinkIds(src: ng_uint64Array, srcIndex: Int, dst: java.util.ArrayList<Long>, dstIndex: Int, count: Int): Int {
        for (k in 0 until count) {
            val id = src.getitem(srcIndex + k).toLong()
            val at = dstIndex + k
            if (at < dst.size) {
                dst[at] = id
            } else {
                dst.add(id)
            }
        }
        return srcIndex + count
    }
}
