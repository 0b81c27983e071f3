/*
 * Contract for a component that takes part in handling result-page intents of type T.
 */
package com.kf.universal.pay.onecar.manager

/**
 *     desc   : 参与处理结果页面的Intent
 */
interface IHandleResultIntent<T> {
    fun handleResultIntent(intent: T)
}
