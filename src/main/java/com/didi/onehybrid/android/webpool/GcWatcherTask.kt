/*
 * Runs after a garbage collection is noticed and, when checkMemory reports true, calls the pool's
 * destroy with half its current size.
 */
package com.didi.onehybrid.android.webpool

import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog

internal object GcWatcherTask : Runnable {

    override fun run() {
        FusionLog.log("FusionWebViewPool", "GC happened, webView pool size ${FusionWebViewPool.size()}")
        if (Util.checkMemory()) {
            // Integer division rounds down: a size of 3 passes 1, and a size of 1 passes 0.
            FusionWebViewPool.destroy(FusionWebViewPool.size() / 2)
            FusionLog.log("FusionWebViewPool","webView pool destroy ,size ${FusionWebViewPool.size()}")
        }
    }
}
