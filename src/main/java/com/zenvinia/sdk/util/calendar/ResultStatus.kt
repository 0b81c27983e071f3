/*
 * Integer result codes passed to CalendarManager's callbacks, plus the default message used by
 * ResultEntity.
 */
package com.zenvinia.sdk.util.calendar

/**
 *  写入日历的结果码
 */
class ResultStatus {
    companion object {
        /** 写入成功  */
        const val SUCCESS = 0

        /** 无日历权限  */
        const val NO_PERMISSION = 1

        /** 异常  */
        const val ERROR = 5

        /** 未知错误结果描述信息  */
        const val UNKNOWN_ERROR_MSG = "unknown error"
    }
}
