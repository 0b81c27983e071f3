// The host's log sink for the DRN engine (set through DRNSDKConfig.Builder.setLogger).
package com.didi.drn.api.logger

interface DRNLogger {
    fun log(s: String)
}
