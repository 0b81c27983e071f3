/*
 * Forwards each of the three safe-browsing answers to the delegate together with its reporting
 * flag: going back to safety, proceeding, or showing the interstitial.
 */
package com.didi.onehybrid.api.wrapper

class SafeBrowsingResponseWrapper(delegate: ISafeBrowsingResponse) : ISafeBrowsingResponse {

    protected val delegate: ISafeBrowsingResponse = delegate

    override fun backToSafety(report: Boolean) {
        delegate.backToSafety(report)
    }

    override fun proceed(report: Boolean) {
        delegate.proceed(report)
    }

    override fun showInterstitial(allowReporting: Boolean) {
        delegate.showInterstitial(allowReporting)
    }

    override fun getOriginEntity(): Any? = delegate.originEntity
}
