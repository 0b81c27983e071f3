package com.didi.casper.core.base.protocol

import android.app.Activity

/**
 * Pass the same listener object to remove that was added; Kotlin lambdas compare by identity, so
 * an equal-looking new lambda won't match.
 */
interface CACasperAppStateChangedHandlerProtocol {

    /** The listener gets true when the app comes to the foreground, false when it leaves. */
    fun registerAppStateChangedListener(changed: (Boolean) -> Unit)

    fun unRegisterAppStateChangedListener(changed: (Boolean) -> Unit)

    /** Whether the app is in the foreground; a handler that does not track it answers true. */
    fun appIsActive(): Boolean = true

    /** The activity on top, when the handler tracks it. */
    fun topActivity(): Activity? = null
}
