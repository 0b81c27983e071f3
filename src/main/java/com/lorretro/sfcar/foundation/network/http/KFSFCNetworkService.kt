/*
 * Holds response field names and status codes. OK (0) is the value that both base models'
 * isAvailable checks, and NO_DATA (-800) equals their errno before any parse.
 */
package com.lorretro.sfcar.foundation.network.http

class KFSFCNetworkService {

    companion object{
        const val ERROR_CODE = "errno"
        const val ERROR_MSG = "errmsg"
        const val TRACE_ID = "trace_id"
        const val SUCCESS_MSG = "success_msg"
        const val ERROR = "error"
        const val OK = 0
        const val MSG_ERROR = -1
        const val NO_DATA = -800

        // 乘客身份无效
        const val INVALID_TOKEN_PSG = 101
        // 司机身份无效
        const val INVALID_TOKEN_DRV = 2112
        /**
         * Same value that KFSFCBaseObject.isCityClose compares errNo against.
         */
        const val CITY_NOT_OPEN = 1016
        /**
         * Matches the map_type value that createCommonParams sends.
         */
        const val MAP_TYPE = "soso"
    }
}
