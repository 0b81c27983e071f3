/*
 * Adapts WebStorage.QuotaUpdater to IQuotaUpdater; updateQuota passes the quota through and does
 * nothing when no updater is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.WebStorage
import com.didi.onehybrid.api.wrapper.IQuotaUpdater

class QuotaUpdaterImpl(val origin: WebStorage.QuotaUpdater?):IQuotaUpdater {
    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun updateQuota(quota: Long) {
        origin?.updateQuota(quota)
    }
}
