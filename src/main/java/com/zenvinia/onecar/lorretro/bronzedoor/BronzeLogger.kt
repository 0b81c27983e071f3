/*
 * Forwards BronzeDoor SDK log calls to the app's remote logging as "[tag] msg" plus the
 * throwable's message, or nothing after msg when tr is null.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.zenvinia.onecar.utils.LogUtil

class BronzeLogger : BDLogger.LogDelegate {
    override fun d(tag: String, msg: String, tr: Throwable?) {
        LogUtil.logDebugRemote( "[$tag] $msg ${tr?.message ?: ""}")
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        LogUtil.logErrorRemote( "[$tag] $msg ${tr?.message ?: ""}")
    }

    /**
     * Info has no remote call of its own here and goes through the debug channel, the same as d.
     */
    override fun i(tag: String, msg: String, tr: Throwable?) {
        LogUtil.logDebugRemote( "[$tag] $msg ${tr?.message ?: ""}")
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        LogUtil.logWarnRemote( "[$tag] $msg ${tr?.message ?: ""}")
    }
}
