/*
 * Starts HTTP DNS setup on a background coroutine so the calling thread isn't blocked.
 */
package com.didi.sdk.netintegration.basecore

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseUtil {

    fun initHttpDns(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            // Exceptions from setup are caught and dropped, so the caller never learns of a
            // failure.
            runCatching { NetIntegration.initHttpDns(context) }
        }
    }
}
