/*
 * Contract for a component that receives bill-page intents of type T.
 */
package com.kf.universal.pay.onecar.manager

/**
 *     desc   : 账单页intent
 */
interface IHandleBillIntent<T> {
    fun handleBillIntent(intent: T)
}
