/*
 * Holds shared network constants: result codes for success and no data, and response field names
 * for trace id, errors and messages.
 */
package com.lorretro.pubmodule.foundation.network.http

class KFPubNetworkService {

    companion object {
        const val OK = 0
        const val NO_DATA = -800
        const val TRACE_ID = "trace_id"
        const val ERROR_CODE = "errno"
        const val ERROR = "error"
        const val ERROR_MSG = "errmsg"
        const val SUCCESS_MSG = "success_msg"

        const val MAP_TYPE = "soso"
    }
}
