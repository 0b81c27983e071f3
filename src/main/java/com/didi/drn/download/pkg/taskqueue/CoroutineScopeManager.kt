/*
 * Shares one IO-dispatched coroutine scope whose supervisor job keeps one failing child from
 * cancelling the others.
 */
package com.didi.drn.download.pkg.taskqueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

object CoroutineScopeManager {
    val downloadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun destroy() {
        // Once cancelled, coroutines later launched in this scope are cancelled at once.
        downloadScope.cancel()
    }
}
