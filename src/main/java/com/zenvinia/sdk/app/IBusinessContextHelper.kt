/*
 * Declares a callback through which implementers receive a BusinessContextHelper instance.
 */
package com.zenvinia.sdk.app

/**
 * 业务上下文实例, 实现此接口之后, 会获取到一个实例so业务判断
 */
interface IBusinessContextHelper {
    fun setBusinessContextHelper(helper: BusinessContextHelper)
}
