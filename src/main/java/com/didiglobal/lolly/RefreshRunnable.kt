/*
 * Launches HttpDnsManager's core-host loop in a GlobalScope coroutine each time it is run.
 */
package com.didiglobal.lolly

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object RefreshRunnable : Runnable {
    override fun run() {
        GlobalScope.launch {
            HttpDnsManager.startCoreHostLoop()
        }
    }
}
