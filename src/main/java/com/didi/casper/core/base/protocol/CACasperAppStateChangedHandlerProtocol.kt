package com.didi.casper.core.base.protocol

/**
 * Pass the same listener object to remove that was added; Kotlin lambdas compare by identity, so
 * an equal-looking new lambda won't match.
 */
interface CACasperAppStateChangedHandlerProtocol {

    fun addAppStateListener(listener:(Boolean)->Unit)

    fun removeAppStateListener(listener:(Boolean)->Unit)
}
