/*
 * Receives the raw UnionPay result string, or null if none arrived.
 */
package com.kf.universal.pay.sdk.method.unionpay

interface IUPPayCallBack {
    fun onResult(result: String?)
}
