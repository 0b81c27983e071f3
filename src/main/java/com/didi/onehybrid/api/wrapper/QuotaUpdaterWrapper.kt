/*
 * Passes a new storage quota value straight to the delegate's updateQuota, with no checks.
 */
package com.didi.onehybrid.api.wrapper

class QuotaUpdaterWrapper(delegate: IQuotaUpdater) : IQuotaUpdater {

    protected val delegate: IQuotaUpdater = delegate

    override fun updateQuota(newQuota: Long) {
        delegate.updateQuota(newQuota)
    }

    override fun getOriginEntity(): Any? = delegate.originEntity
}
