package com.kf.universal.pay.onecar.manager

/**
 * Handles the intents a view sends.
 */
interface IHandleViewIntent<T> {
    fun handleViewIntent(intent: T)
}
