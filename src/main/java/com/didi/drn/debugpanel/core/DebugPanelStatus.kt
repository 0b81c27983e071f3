/*
 * Status codes sent back to the debug panel caller: zero is success, negative codes are
 * native-side failures, and positive codes are request errors.
 */
package com.didi.drn.debugpanel.core

enum class DebugPanelStatus(val status: Int) {

    // 成功
    SUCCESS(0),

    // native发生未知错误
    UNEXPECTED_NATIVE_ERROR(-1),

    // 返回promise.resolve(null)
    ROUTE_RETURNED_NULL_RESULT(-2),


    // 未找到指定command
    COMMAND_NOT_FOUND(1),

    // 传入参数不完整
    MISSING_PARAMETERS(2),

    // 传入参数不正确
    INCORRECT_PARAMETERS(3),

    // 接口被禁用
    COMMAND_DISABLED(4)
}
