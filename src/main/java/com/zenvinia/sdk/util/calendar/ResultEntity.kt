/*
 * Carries the outcome of a calendar write: a ResultStatus code, a message, a step count and
 * permission details; equals and hashCode use all five. Only the no-argument constructor is
 * public.
 */
package com.zenvinia.sdk.util.calendar

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

/**
 * 日历写入结果实体类
 */
class ResultEntity private constructor(
    errNo: Int,
    errMsg: String,
    stepCount: Int,
    permission: Boolean,
    permissionType: Int
) {
    private var logger: Logger = LoggerFactory.getLogger("calendar", "ResultEntity")
    // 结果status
    private var errNo: Int = ResultStatus.ERROR

    // 结果描述
    private var errMsg: String = errMsg

    // 日历写入步骤
    private var stepCount: Int = 0

    // 日历写入权限
    private var permission: Boolean = false

    // 权限类型
    private var permissionType: Int = 0

    /**
     * Delegates with ERROR, UNKNOWN_ERROR_MSG, 0, false and 0.
     */
    constructor() : this(ResultStatus.ERROR, ResultStatus.UNKNOWN_ERROR_MSG, 0, false, 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultEntity) return false

        return errNo == other.errNo &&
                errMsg == other.errMsg &&
                stepCount == other.stepCount &&
                permission == other.permission &&
                permissionType == other.permissionType
    }

    /**
     * Folds the five fields with the multiplier 31 and counts permission as 1 for true and 0 for
     * false, so entities that are equal by equals hash the same.
     */
    override fun hashCode(): Int {
        var result = errNo
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        result = 31 * result + stepCount
        result = 31 * result + (if (permission) 1 else 0)
        result = 31 * result + permissionType
        return result
    }

    override fun toString(): String {
        return "ResultEntity(errNo=$errNo, errMsg=$errMsg, stepCount=$stepCount, permission=$permission, permissionType=$permissionType)"
    }
}
